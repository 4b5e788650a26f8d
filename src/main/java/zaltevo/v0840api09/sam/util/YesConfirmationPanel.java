package zaltevo.v0840api09.sam.util;

import zaltevo.v0840api09.sam.SamResource;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/*
    This class creates a panel used to confirm destructive operations by entering
    the word yes in a text field.  Clients of this class do not set the message,
    just instantiate this with the main button to enable when the word yes is presented.
 */
public class YesConfirmationPanel extends JPanel
{
    JTextField m_ConfirmationTextField = null;
    JButton m_ButtonToEnable = null;
    JLabel m_ContinueMessage = null;

    public YesConfirmationPanel(JButton buttonToEnable)
    {
	    m_ButtonToEnable = buttonToEnable;
	    // m_ButtonToEnable must be non-null here, because buildPanel reads its text for the
	    // message.
	    buildPanel();
    }

    private void buildPanel()
    {
	    Object [] oneArgument = new Object[1];

	    this.setLayout(new FlowLayout(FlowLayout.CENTER));

	    // Uses the button text at construction; updateButtonLabelInConfirmationText replaces it
	    // later.
	    oneArgument[0] = m_ButtonToEnable.getText();

	    // Sized in columns to the length of the match string, so the expected word just fits.
	    m_ConfirmationTextField = new JTextField(SamResource.getString("CD_GENERIC_CONFIRM_MATCH_STRING").length());
	    m_ConfirmationTextField.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
	    // Capping the size at the preferred size keeps the vertical Box from stretching the field
	    // to the panel width.
	    m_ConfirmationTextField.setMaximumSize(m_ConfirmationTextField.getPreferredSize());
	    m_ConfirmationTextField.setMargin(new Insets(0,1,0,0));
            // Pressing Enter in the text field clicks the button to enable
            m_ConfirmationTextField.addKeyListener(new EnterKeyListener(this));
	    m_ConfirmationTextField.addCaretListener(new CaretListener()
	    {
		    public void caretUpdate(CaretEvent event)
		    {
		        YesConfirmationPanel.this.confirmationTextFieldCaretUpdate(event);
		    }
	    });

	    m_ContinueMessage = new WorkaroundJLabel(MessageFormat.format(SamResource.getGlobalString("CD_GENERIC_CONFIRM_MSG"),oneArgument));
	    m_ContinueMessage.setDisplayedMnemonic(SamResource.getGlobalChar("CD_GENERIC_CONFIRM_ACCEL_KEY"));
	    m_ContinueMessage.setLabelFor(m_ConfirmationTextField);

	    Box verticalBox = Box.createVerticalBox();
	    Box horizontalBox = Box.createHorizontalBox();
	    horizontalBox.add(Box.createHorizontalGlue());
	    horizontalBox.add(m_ContinueMessage);
	    horizontalBox.add(Box.createHorizontalGlue());
	    verticalBox.add(horizontalBox);
	    verticalBox.add(Box.createVerticalStrut(8));
	    verticalBox.add(m_ConfirmationTextField);
	    this.add(verticalBox);
    }

    // Clear the contents of the confirmation text field
    public void clearConfirmationText()
    {
	    m_ConfirmationTextField.setText("");
    }

    private void confirmationTextFieldCaretUpdate(CaretEvent event)
    {
	    // Trimmed and compared ignoring case, so " YES " or "Yes" also enables the button.
	    String confirmationText = m_ConfirmationTextField.getText().trim();

	    boolean enable = confirmationText.equalsIgnoreCase(SamResource.getString("CD_GENERIC_CONFIRM_MATCH_STRING"));

	    // Recomputed on every caret move, so any edit that breaks the match disables the button
	    // again.
	    m_ButtonToEnable.setEnabled(enable);
    }

    // Give focus to the text field
    public void requestFocusOnTextField()
    {
	    m_ConfirmationTextField.requestFocus();
    }

    // Change the label on the button in the confirmation text
    public void updateButtonLabelInConfirmationText(String labelName)
    {
	    Object [] oneArgument = new Object[1];
	    oneArgument[0] = labelName;

	    m_ContinueMessage.setText(MessageFormat.format(SamResource.getGlobalString("CD_GENERIC_CONFIRM_MSG"),oneArgument));
	    // New label text can change the preferred size, so the layout is redone.
	    this.revalidate();
    }
    
    private static class EnterKeyListener extends KeyAdapter
    {
        private final YesConfirmationPanel panel;
        
        EnterKeyListener(YesConfirmationPanel panel)
        {
            this.panel = panel;
        }
        
        @Override
        public void keyPressed(KeyEvent e)
        {
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
            {
                // With the default button model, doClick on a disabled button fires no action, so
                // Enter acts only after the text matches.
                panel.m_ButtonToEnable.doClick();
            }
        }
    }
}
