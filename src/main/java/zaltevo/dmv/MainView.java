package zaltevo.dmv;

import java.awt.Window;

import javax.help.HelpBroker;

/**
 * The main window as the actions, the view and the worker threads of DMV see it.
 */
public interface MainView
{
    /**
     * Shows or hides the busy window over the main window.
     */
    public void displayBusyWindow(boolean visibility);

    /**
     * The window that owns the dialogs and popup menus.
     */
    public Window getContainingWindow();

    public DeviceView getDeviceView();

    /**
     * Null when the help set could not be loaded.
     */
    public HelpBroker getHelpBroker();

    public MessageHandler getMessageHandler();

    public DMVProgressBar getProgressBar();

    public DMVProgressLabel getProgressLabel();

    public void setPopupMenusVisible(boolean flag);

    /**
     * Enables or disables the sort items of the View menu.
     */
    public void setViewMenuItemsEnabled(boolean flag);
}
