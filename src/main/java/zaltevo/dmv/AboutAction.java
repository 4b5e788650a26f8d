/*
 * Builds the About text from the version stamp and shows it in a message box owned by the parent
 * window, with two icons.
 */
package zaltevo.dmv;

import zaltevo.dmv.util.MessageBoxWithTraceHook;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Icon;

// =====================================================================
class AboutAction extends AbstractAction
{
    /**
     * Owner of the About box; set once in the constructor.
     */
    Window      m_Parent;

    //-----------------------------------------------------------------------------
    public AboutAction(Window parent) 
    {
        // No icon is passed, so this action shows only its menu text.
        super(SalsaResource.getString("MENU_ITEM_ABOUT"), null);
        m_Parent = parent;
    }

    //-----------------------------------------------------------------------------
    // Display the About DMV message box.
    //-----------------------------------------------------------------------------
    public void actionPerformed(ActionEvent e) 
    {
        Object[]    twoArgument = new Object[2];
        Icon        aboutIcon = SalsaResource.getIcon(this.getClass(), "ICON_ABOUT_DMV");
        Icon        logoIcon  = SalsaResource.getIcon(this.getClass(), "ICON_LOGO_ABOUT");
        String      displayString;
    
        // Index 0 fills any {0} placeholder in the message pattern and index 1 fills any {1}.
        twoArgument[0] = VersionStamp.getVersion();
        twoArgument[1] = VersionStamp.getBuildTime();

        // Icons and text are looked up again on every click rather than cached.
        displayString = MessageFormat.format(SalsaResource.getString("MESSAGE_ABOUT_DMV"), twoArgument);

        (new MessageBoxWithTraceHook(m_Parent, SalsaResource.getString("TITLE_ABOUT_DMV"), displayString, aboutIcon, logoIcon, 6, 11)).setVisible(true);
    }
}
