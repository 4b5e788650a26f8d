/*
 * Fills an editable combo box with the identifiers of unnamed host ports, fetched through a
 * BackgroundTask while a busy window covers the parent window. The constructor shows the busy
 * window and starts the task, whose performOp stores the facade's result in m_Choices. This object
 * is passed to the task as its completion listener. done() then turns those identifiers into
 * sorted hex strings under a prompt entry, and handleException() reports a failure instead. Both
 * completion paths close the busy window before showing anything to the user.
 */
package zaltevo.v0840api09.sam.mapping;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.symbol.HostPortName;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JTextField;

class PortComboInitializer implements BackgroundTaskComplete
{
    //
    // Members
    //
    StorageArrayFacade m_Facade;
    JComboBox m_Combo;
    Window m_Window;
    /**
     * Written only inside performOp and read in done(); handleException never reads it and never
     * touches the combo.
     */
    HostPortName[] m_Choices;
    /**
     * Created lazily by showBusyWindow and reused; closeBusyWindow checks it for null before use.
     */
    BusyWindow m_BusyWindow;

    //------------------------------------------------------------------------------------
    public PortComboInitializer(Window blockingWindow,
                                StorageArrayFacade facade,
                                JComboBox combo)
    //------------------------------------------------------------------------------------
    {
        m_Window = blockingWindow;
        m_Facade = facade;
        m_Combo = combo;

        // Shown before the task starts, so the parent is covered for the whole fetch.
        showBusyWindow();

        new BackgroundTask(this)
        {
            public void performOp() throws ManagementOperationFailedException
            {
                // Only this assignment runs inside the task; the combo itself is changed later, in
                // done().
                m_Choices = m_Facade.getUnnamedHostPortIDs();
            }
        }.start();
    }


    //------------------------------------------------------------------------------------
    private void closeBusyWindow()
    //------------------------------------------------------------------------------------
    {
        if(m_BusyWindow != null)
        {
            // Sends a window-closing event instead of hiding the window, so the busy window's own
            // closing handling runs.
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
        }
    }
    //------------------------------------------------------------------------------------
    public void done()
    //------------------------------------------------------------------------------------
    {

        Trace.println(18, "Port Identifier Combo box initializing");

        // Clears earlier entries, such as a placeholder item, so repeated loads do not stack
        // duplicates.
        if(m_Combo.getItemCount() != 0)
        {
            m_Combo.removeAllItems();
        }

        //
        // Create a sorted array of strings for display
        //
        String[] names = new String[m_Choices.length];

        for(int inx = 0; inx < m_Choices.length; inx++)
        {
            // Each identifier becomes a hex string with no separators; these strings are what the
            // user picks or edits.
            names[inx] = Convert.toHexNoSpaces(m_Choices[inx].getValue());
        }

        // After sorting, names[inx] no longer lines up with m_Choices[inx]; only the length is
        // shared, so the loops below must read names and not m_Choices.
        StringSorter.sortStringArray(names);

        // The prompt goes in first, so with two unnamed ports the combo ends with three items: the
        // prompt, then the two sorted IDs. As the first item added to an emptied model, the prompt
        // also becomes the selection shown in the editor.
        m_Combo.addItem(Resource.getString("TYPE_OR_SELECT_FROM_LIST"));

        for(int inx = 0; inx < m_Choices.length; inx++)
        {
            Trace.println(18, "Identifier " + inx + ": " + names[inx]);
            m_Combo.addItem(names[inx]);
        }

        closeBusyWindow();

        // Focus plus select-all lets typing overwrite the prompt at once. The cast below assumes
        // the combo is editable and uses a JTextField editor.
        m_Combo.requestFocus();

        // this is the actual text widget for the combo box
        ((JTextField)(m_Combo.getEditor().getEditorComponent())).selectAll();
    }

    //------------------------------------------------------------------------------------
    public void handleException(Exception e)
    //------------------------------------------------------------------------------------
    {
        // Closed first so the busy window no longer covers the error box.
        closeBusyWindow();

        // Array-side failures map their JAL return code to a localized message; any other
        // exception shows its toString(). Both paths use the same title and layout values.
        if(e instanceof ManagementOperationFailedException)
        {
            ManagementOperationFailedException exc =
                                (ManagementOperationFailedException)e;

            MessageBox errorBox = new MessageBox(m_Window,
                                                 SamResource.getGlobalString("ERROR"),
                                                 SamResource.getErrorString(exc.getJALReturnCode()),
                                                 18,
                                                 4,
                                                 10);

            errorBox.setVisible(true);
            return;
        }

        MessageBox errorBox = new MessageBox(m_Window,
                                             SamResource.getGlobalString("ERROR"),
                                             e.toString(),
                                             18,
                                             4,
                                             10);

        errorBox.setVisible(true);
    }

    //------------------------------------------------------------------------------------
    void showBusyWindow()
    //------------------------------------------------------------------------------------
    {
        // One BusyWindow is kept per initializer; toFront keeps it above the parent window.
        if(m_BusyWindow == null)
        {
            m_BusyWindow = new BusyWindow(m_Window);
        }

        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();
    }
}
