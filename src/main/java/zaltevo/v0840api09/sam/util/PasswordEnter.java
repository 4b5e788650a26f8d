package zaltevo.v0840api09.sam.util;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.FixedLengthDocument;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.PasswordEntry;
import zaltevo.v0840api09.symbol.SYMbolAPIConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * A class to prompt for a current password.  If the password has been tried already, 
 * then a different message is shown.
 */
public class PasswordEnter extends ParentModalDialog
                           implements PasswordEntry, SYMbolAPIConstants, ActionListener 
{
   /**
    * This stays null until OK is pressed, and cancel resets it to null. enterPassword therefore
    * returns null on cancel.
    */
   private String m_CurrentPassword;

   private String m_InstructionText = "";

   /** Instructions for entering the current password. */
   private TextAreaNoFocus m_Instructions;

   /** Text field for entering the current password. */
   JPasswordField m_CurrentPasswordField;

   private JButton m_OkButton;

   private JButton m_CancelButton;
   /**
    * This text replaces the instructions when enterPassword is called with isFirstEntry false.
    */
   private String m_ReEnterString = "";
   private FocusListener m_FocusListener;

/**
 * Create an instance with the default message.
 */
   public PasswordEnter() 
   {
      this( Resource.getString( "PASSWORD_ENTER_TITLE" ),
            Resource.getString( "PASSWORD_ENTER_INSTRUCTIONS" ), 
            Resource.getString( "PASSWORD_ENTER_FAILED_INSTRUCTIONS" ), 
            Resource.getString( "PASSWORD_ENTER_LABEL" ),
            null );
   }

/**
 * Create an instance with the provided message.
 */
   public PasswordEnter( String messageTitle, 
                         String messageText, 
                         String reEnterText, 
                         String labelText,
                         Icon icon ) 
   {

      super( (java.awt.Frame)null, true);
      Trace.println(8, "PasswordEnter - creating instance");
      
      m_InstructionText = messageText;
      m_ReEnterString = reEnterText;

      setSize(350, 175);
      setResizable(false);
   
      getContentPane().setLayout(new BorderLayout());
      JPanel passwordPanel = new JPanel(new GridBagLayout());
      GridBagConstraints constraints;
      JLabel icn;
      if( icon == null )
         icn = new WorkaroundJLabel( Resource.getIcon( this.getClass(), "ICON_PASSWORD" ));
      else
         icn = new WorkaroundJLabel( icon );
      
      constraints = new GridBagConstraints();
      constraints.gridx=GridBagConstraints.RELATIVE;
      // The near-zero weight gives the icon column almost none of the extra width. The instruction
      // area, with weight 1.0, takes nearly all of it.
      constraints.weightx = 0.001;
      constraints.weighty = 1;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(15,15,5,0);
      ((GridBagLayout)passwordPanel.getLayout()).setConstraints(icn,constraints);
      passwordPanel.add(icn);

      m_Instructions = new TextAreaNoFocus(getContentPane().getBackground(), m_InstructionText);
      m_Instructions.setSize(275,50); 
      constraints = new GridBagConstraints();
      constraints.gridx=GridBagConstraints.RELATIVE;
      constraints.weightx = 1.0;
      constraints.weighty = 1;
      constraints.fill = GridBagConstraints.BOTH;
      // REMAINDER ends the row, so the label and the password field below each get a full row of
      // their own.
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.insets = new Insets(15,15,0,15);
      ((GridBagLayout)passwordPanel.getLayout()).setConstraints(m_Instructions,constraints);
      passwordPanel.add(m_Instructions);

      JLabel jiLabel = new WorkaroundJLabel();
      jiLabel.setBackground(getContentPane().getBackground());
      jiLabel.setBackground(m_Instructions.getBackground());
      jiLabel.setText( labelText );
      jiLabel.setDisplayedMnemonic(Resource.getChar( "PASSWORD_ENTER_LABEL_MNEMONIC" ));
      constraints = new GridBagConstraints();
      constraints.gridx=GridBagConstraints.RELATIVE;
      constraints.weightx = 1.0;
      constraints.weighty = 1;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.insets = new Insets(15,15,0,15);
      ((GridBagLayout)passwordPanel.getLayout()).setConstraints(jiLabel,constraints);
      passwordPanel.add(jiLabel);

      // The final 30 is the visible column count. Input length is left to the FixedLengthDocument.
      m_CurrentPasswordField = new JPasswordField(new FixedLengthDocument(30), "", 30);
      jiLabel.setLabelFor(m_CurrentPasswordField);
      m_CurrentPasswordField.setMargin(new Insets(2,5,2,5));
      constraints = new GridBagConstraints();
      constraints.gridx=GridBagConstraints.RELATIVE;
      constraints.weightx = 1.0;
      constraints.weighty = 0;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.insets = new Insets(0,15,0,15);
      ((GridBagLayout)passwordPanel.getLayout()).setConstraints(m_CurrentPasswordField,constraints);
      passwordPanel.add(m_CurrentPasswordField);
      
      getContentPane().add("Center", passwordPanel);

      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
      getContentPane().add("South", buttonPanel);

      m_OkButton = new JButton(SamResource.getGlobalString("OK"));
      m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
      
      buttonPanel.add(m_OkButton);
      buttonPanel.add(m_CancelButton);

      // Tabbing past Cancel returns focus to the password field instead of leaving the dialog's
      // components.
      m_CancelButton.setNextFocusableComponent(m_CurrentPasswordField);
      
      setTitle( messageTitle );

      m_OkButton.addActionListener(this);
      m_CancelButton.addActionListener(this);
      // Pressing Enter in the field fires an action event, which actionPerformed treats the same
      // as OK.
      m_CurrentPasswordField.addActionListener(this);

      super.setInitialFocusTo(m_CurrentPasswordField);

      // Whenever the dialog itself gains focus, focus is passed on to the password field so that
      // typing lands there.
      m_FocusListener = new FocusAdapter() {
         public void focusGained(FocusEvent e) {
            m_CurrentPasswordField.requestFocus();
         }
      };      
      addFocusListener(m_FocusListener);
      
      // This replaces the 350x175 size set earlier, now that every component has been added.
      setSize(getPreferredSize());
   }


/**
 * Handles a button event.  The following events are supported:<br>
 * <ul><li>Hitting enter on the text</li>
 * <li>Hitting the Ok button</li>
 * <li>Hitting the Cancel button</li></ul>
 * Part of the java.awt.event.ActionListener interface.<br>
 * <br>
 * @param e The event to handle.
 */
   public void actionPerformed(ActionEvent e) 
   {
      Object eventSource = e.getSource();

      // Enter or OK on an empty field returns an empty string, not null. Only cancel yields null.
      if( eventSource == m_OkButton || eventSource == m_CurrentPasswordField ) {

         okButtonPressed();
         
      } else if( eventSource == m_CancelButton ) {

         cancelButtonPressed();
         
      }
      return;
   }   
   
/**
 * Method invoked if cancel button is pressed.
 *
  */
   public void cancelButtonPressed()
   {
      m_CurrentPassword = null;
      // Closing by dispatching WINDOW_CLOSING, rather than hiding the dialog directly, sends
      // cancel down the same path as a title-bar close.
      dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
   }
   
/**
 * Sets the invisible state for this instance.
 */
   protected void closeWindow() 
   {
      setVisible(false);
   }

/**
 * Disposes of this dialog and detaches this instance from some of its listeners.
 */   
   public void dispose() 
   {
      // Removing this dialog from the components' listener lists stops their events from reaching
      // it after disposal.
      super.dispose();
      m_OkButton.removeActionListener(this);
      m_CancelButton.removeActionListener(this);
      m_CurrentPasswordField.removeActionListener(this);
      removeFocusListener(m_FocusListener);
      m_FocusListener = null;
   }

/**
 * Prompts the user for a password.
   */
   public String enterPassword(boolean isFirstEntry) 
   {
      Trace.println(8, "PasswordEnter - enterPassword(" + isFirstEntry + ")");
      // Both the stored result and the field are cleared, so an earlier entry can never be
      // returned or shown again.
      m_CurrentPassword = null;
      // Clear the password field
      m_CurrentPasswordField.setText("");
      m_CurrentPasswordField.setCaretPosition(0);
      if( isFirstEntry == false)
      {
         // setText(null) empties the area and insert at offset 0 supplies the new text, so the old
         // instructions are fully replaced.
         m_Instructions.setText(null);
         m_Instructions.insert(m_ReEnterString,0);
      }
      else
      {
         m_Instructions.setText(null);
         m_Instructions.insert(m_InstructionText,0);
      }
     
      // The password is read as soon as setVisible(true) returns. That call must therefore not
      // return until OK or cancel has closed the dialog.
      setVisible(true);
      // At this point the user has pushed the OK or CANCEL button.
      // If they pushed OK then the password is in m_CurrentPassword.
      return m_CurrentPassword;
   }

/**
 * Method invoked if the ok button is pressed.
 *
 * @note If you override this method include a call to this one
 *       or you must dispatch a WINDOW_CLOSING event to make
 *       this class know the dialog has closed.
 */
   public void okButtonPressed()
   {
      m_CurrentPassword = new String(m_CurrentPasswordField.getPassword());
      Trace.println(8, "PasswordEnter - password entered");   
      dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
   }

/**
 * Sets the instructions text of this PasswordEntry to the new instructions
 * text.
 *
 * @param instructionText The new instruction text.
 */
   public void setInstruction( String instructionText ) 
   {
      // This only stores the text. The text on screen changes at the next enterPassword(true), not
      // now.
      m_InstructionText = instructionText;
   }
}
