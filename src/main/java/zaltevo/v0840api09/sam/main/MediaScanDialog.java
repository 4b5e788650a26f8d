/*
 * Reads the array's current media scan period and the allowed minimum and maximum through the
 * facade, and shows them as a checkbox plus a day spin box. On OK, a changed value is written back
 * with setSAMediaScanPeriod inside a BackgroundTask, while a busy window is shown. The task then
 * calls done or handleException, and both of these close the busy window. A period of 0 means
 * scanning is off: an unchecked box sends 0, and an array that reports 0 opens with the box
 * unchecked. m_InitialPosition is set in the constructor and checked on OK, so an unchanged value
 * closes the dialog without calling the array.
 */
package zaltevo.v0840api09.sam.main;

import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SpinBox;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.FeatureParams;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This dialog lets the user change the Media Scan Rate (the number of days
 * between checks).
 */

public class MediaScanDialog extends ParentModalDialog
        implements ActionListener, BackgroundTaskComplete
{
    /**
     * Shown in the spin box when the array reports scanning off, so enabling the box offers a
     * starting value; it is sent only if the user enables scanning and presses OK.
     */
    private final int SUGGESTED_RATE = 15;
    /**
     * The same 0 is both read from the array as "off" and written back when the checkbox is
     * cleared.
     */
    private final int SCAN_DISABLED = 0;

    private JButton m_OkButton = new JButton();
    private JButton m_CancelButton = new JButton();
    private JButton m_HelpButton = new JButton();
    private JCheckBox m_EnableCheckBox = new JCheckBox();
    private SpinBox m_DaysSpinBox = new SpinBox();
    /**
     * Period read from the array at construction; OK compares against it to skip a write when
     * nothing changed.
     */
    private int m_InitialPosition = SCAN_DISABLED;

    /**
     * Stays null until OK starts a change, which is why closeBusyWindow checks for null.
     */
    private BusyWindow m_BusyWindow = null;

    // The StorageArrayFacade.
    StorageArrayFacade m_Array;

    public MediaScanDialog(Window parent, StorageArrayFacade facade,
            HelpBroker helpBroker)
    {
        super(parent);

        final JPanel mainPanel = new JPanel(new GridBagLayout());
        final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,
                12, 12));
        final JLabel spinBoxLabel = new WorkaroundJLabel();

        final int leftMargin = 12;
        final int rightMargin = 12;
        final int prefWidth = 330;
        Object[] messageArgs = new Object[2];

        getContentPane().setLayout(new BorderLayout());

        setVisible(false);
        setResizable(false);
        // Temporary size only; the last step of the constructor resizes the dialog from its
        // preferred size.
        setSize(200, 200);

        m_Array = facade;

        /* - make grid bag constraints */
        GridBagConstraints gridBagConstraints;

        // Passing the panel background makes the text area blend into the panel.
        TextAreaNoFocus ta = new TextAreaNoFocus(mainPanel.getBackground(),
                Resource.getString("MEDIA_SCAN_STATIC_TEXT"));

        // Add the text area.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // REMAINDER ends the row, so the text area gets a full-width row of its own.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(10, leftMargin, 10, rightMargin);
        ((GridBagLayout)mainPanel.getLayout()).setConstraints(ta,
                gridBagConstraints);
        mainPanel.add(ta);

        // enable the help key -- default button
        if (helpBroker != null)
            helpBroker.enableHelpKey(getRootPane(), // the container
                    "media_scan_rate",              // String ID
                    null);                          // lastActiveWindow

        // Add the "enable checkbox"
        m_EnableCheckBox.setText(Resource.getString(
                "MEDIA_SCAN_CHECK_BOX_LABEL"));
        m_EnableCheckBox.setMnemonic(Resource.getChar(
                "MEDIA_SCAN_CHECK_BOX_MNEMONIC"));
        m_EnableCheckBox.addActionListener(this);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(0, leftMargin, 10, 10);
        ((GridBagLayout)mainPanel.getLayout()).setConstraints(
                m_EnableCheckBox, gridBagConstraints);
        mainPanel.add(m_EnableCheckBox);

        // Add the spin box.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // RELATIVE makes the spin box the next-to-last cell, so the days label added later
        // (gridwidth REMAINDER) finishes the same row to its right.
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.insets = new Insets(0, leftMargin, 10, 10);
        ((GridBagLayout)mainPanel.getLayout()).setConstraints(m_DaysSpinBox,
                gridBagConstraints);
        mainPanel.add(m_DaysSpinBox);
        FeatureParams p;
        // The allowed range comes from the array's feature parameters, and the same values are
        // also formatted into the label text below.
        p=facade.getStorageArrayInfo().getFeatureParameters();
        m_DaysSpinBox.setMaximum(p.getMaxMediaScanPeriod());
        m_DaysSpinBox.setMinimum(p.getMinMediaScanPeriod());
        m_InitialPosition = facade.getStorageArrayInfo().getMediaScanPeriod();
        // For example, a reported period of 0 shows 15 with the spinner disabled and the box
        // cleared, while a reported 7 shows 7 with both enabled.
        if (m_InitialPosition == SCAN_DISABLED)
        {
            m_DaysSpinBox.setPosition(SUGGESTED_RATE);
            m_DaysSpinBox.setEnabled(false);
            m_EnableCheckBox.setSelected(false);
        }
        else
        {
            m_DaysSpinBox.setPosition(m_InitialPosition);
            m_DaysSpinBox.setEnabled(true);
            m_EnableCheckBox.setSelected(true);
        }
        // Step of one day per spin click.
        m_DaysSpinBox.setIncrement(1);

        // Add the 'Days' label
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(0, 0, 10, rightMargin);
        ((GridBagLayout)mainPanel.getLayout()).setConstraints(spinBoxLabel,
                gridBagConstraints);
        mainPanel.add(spinBoxLabel);

        // These strings fill the {0} and {1} placeholders of the label pattern. For example, a
        // minimum of 1 and a maximum of 30 become "1" and "30" in the text.
        messageArgs[0] = Integer.toString(p.getMinMediaScanPeriod());
        messageArgs[1] = Integer.toString(p.getMaxMediaScanPeriod());
        spinBoxLabel.setText(MessageFormat.format(
                Resource.getString("MEDIA_SCAN_SPINBOX_LABEL"), messageArgs));
        spinBoxLabel.setDisplayedMnemonic(Resource.getChar(
                "MEDIA_SCAN_SPINBOX_LABEL_MNEMONIC"));
        // Ties the label's mnemonic to the spin box, so the key moves focus there.
        spinBoxLabel.setLabelFor(m_DaysSpinBox);

        // Add the main panel.
        getContentPane().add("Center", mainPanel);

        // set up the OK button
        m_OkButton.setText(SamResource.getGlobalString("OK"));
        m_OkButton.addActionListener(this);
        buttonPanel.add(m_OkButton);

        // set up the Cancel button
        m_CancelButton.setText(SamResource.getGlobalString("CANCEL"));
        m_CancelButton.addActionListener(this);
        buttonPanel.add(m_CancelButton);

        // set up the Help button
        m_HelpButton.setText(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        buttonPanel.add(m_HelpButton);

        // enable contextual help on this button
        if (helpBroker != null)
            helpBroker.enableHelpOnButton(m_HelpButton,
                    "media_scan_rate", null);
        // The help ID is set even when no HelpBroker was passed; only the key and button bindings
        // depend on it.
        CSH.setHelpIDString(m_HelpButton, "media_scan_rate");

        // Add the button panel.
        getContentPane().add("South", buttonPanel);

        setTitle(Resource.getString("MEDIA_SCAN_TITLE"));

        // Set the right size for the text area.
        int width = buttonPanel.getPreferredSize().width - leftMargin -
                rightMargin;
        // We need to set the height to something small.
        ta.setSize(new Dimension(width, 12));

        // set the buttons...
        m_HelpButton.setNextFocusableComponent(m_EnableCheckBox);

        // Keeps the dialog at least 330 wide. For example, a preferred width of 300 gives 330 by
        // the preferred height, and a preferred width of 400 is used unchanged.
        if (getPreferredSize().width < prefWidth)
            setSize(prefWidth, getPreferredSize().height);
        else
            setSize(getPreferredSize());
    }

    /**
     * Only the Cancel, checkbox and OK sources are handled; the Help button is not registered with
     * this listener.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == m_CancelButton)
        {
            closeDialog();
            return;
        }

        if (e.getSource() == m_EnableCheckBox)
        {
            // Only the spin box's enabled state changes; its value is kept, so re-checking the box
            // restores the earlier number.
            if (m_EnableCheckBox.isSelected())
                m_DaysSpinBox.setEnabled(true);
            else
                m_DaysSpinBox.setEnabled(false);
            return;
        }

        if (e.getSource() == m_OkButton)
        {
            MediaScanDialog mediaScanDialog = this;
            // Same rule as getCurrentValue: the spinner value when checked, otherwise 0.
            int currentValue  =
                    (m_EnableCheckBox.isSelected() ? m_DaysSpinBox.getValue()
                    : SCAN_DISABLED);
            // If we're already there, then just leave...
            if (currentValue == m_InitialPosition)
            {
                // Nothing changed, so no array call and no busy window.
                closeDialog();
                return;
            }

            // The busy window is shown before the task starts and is closed again in done or
            // handleException.
            m_BusyWindow = new BusyWindow(this);
            m_BusyWindow.setVisible(true);
            m_BusyWindow.toFront();

            (new BackgroundTask(this)
            {
                // This runs in the task started below and calls getCurrentValue again, so the
                // value sent is read from the checkbox and spin box at that moment.
                public void performOp() throws ManagementOperationFailedException
                {
                    m_Array.setSAMediaScanPeriod(getCurrentValue());
                }
            }).start();
        }
    }

    /**
     * The window is closed by posting WINDOW_CLOSING to it; the field is not cleared, so a later
     * call posts the event again.
     */
    private void closeBusyWindow()
    {
        if (m_BusyWindow != null)
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
                    WindowEvent.WINDOW_CLOSING));
    }

    /**
     * The busy window is closed first, then WINDOW_CLOSING is sent to this dialog, the same event
     * a title-bar close produces.
     */
    private void closeDialog()
    {
        closeBusyWindow();
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Success path of the background task: it closes both windows and shows no confirmation.
     */
    public void done()
    {
        closeDialog();
    }

    /**
     * Package-private and final so that the anonymous task can read it.
     */
    final int getCurrentValue()
    {
        if (!m_EnableCheckBox.isSelected())
            return SCAN_DISABLED;
        return m_DaysSpinBox.getValue();
    }

    /**
     * The busy window is closed but the dialog stays open, so the user can press OK again or
     * cancel.
     */
    public void handleException(Exception e)
    {
        closeBusyWindow();

        if (e instanceof ManagementOperationFailedException)
        {
            ManagementOperationFailedException sme =
                    (ManagementOperationFailedException)e;
            MessageBox mb;

            // For a management failure, the shown text is looked up from the return code instead
            // of the exception's own text.
            mb = new MessageBox(this, SamResource.getGlobalString("ERROR"),
                    SamResource.getErrorString(sme.getJALReturnCode()),
                    18, 4, 10);
            mb.setVisible(true);

        }
        else
        {
            MessageBox mb;

            // Any other exception is shown with its toString text.
            mb = new MessageBox(this, SamResource.getGlobalString("ERROR"),
                    e.toString(), 18, 4, 10);
            mb.setVisible(true);
        }
    }

    /**
     * The OK button gets focus each time the dialog is shown, so Enter or Space can confirm at
     * once.
     */
    public void setVisible(boolean visibleFlag)
    {
        super.setVisible(visibleFlag);
        if (visibleFlag)
            m_OkButton.requestFocus();
    }
}
