package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * This dialog shows available network configuration options.
 */
public class AdvancedNetworkConfigDialog
   extends ParentModalDialog
   implements ActionListener
{
   /**
    * The left and top insets also pad the dialog size in the constructor, so the panel border does
    * not eat into the preferred size.
    */
   private static final int BASE_PANEL_LEFT_INSET = 20;
   private static final int BASE_PANEL_RIGHT_INSET = 20;
   private static final int BASE_PANEL_TOP_INSET = 20;
   private static final int BASE_PANEL_BOTTOM_INSET = 10;

   // constructor input fields
   ControllerInfo m_ControllerInfo;                    /** The controller information. */
   int m_Port;                                         /** The port number of the target controller. */

   // member variables
   JCheckBox m_RloginCheckBox;
   boolean m_RloginEnabled;

   JButton m_OKButton;
   JButton m_CancelButton;

   /**
    * Constructor for this dialog. This class produces modal dialog box.
    *
    * @param  parent            Parent Frame or Dialog of this Dialog.
    * @param  controllerInfo    The controller information.
    * @param  port              The port number of the target controller.
    * @param  rloginEnabled     The last known configuration for rlogin access.
    */
   public AdvancedNetworkConfigDialog( Window parent, ControllerInfo controllerInfo, int port, boolean rloginEnabled )
   {
      // Fields must be set before createBasePanel runs, because it reads the port, the controller
      // info and the rlogin state to build the checkbox.
      super( parent );
      m_Port = port;
      m_ControllerInfo = controllerInfo;
      m_RloginEnabled = rloginEnabled;

      setTitle( Resource.getString("NET_ADV_TITLE") );
      getContentPane().setLayout( new BorderLayout() );

      // The base panel goes in "Center" and the buttons in "South"; the dialog is then sized to
      // preferred size plus the left and top insets.
      createBasePanel();
      createButtonPanel();

      // setSize the dialog box.
      setSize( getPreferredSize().width + BASE_PANEL_LEFT_INSET,
         getPreferredSize().height + BASE_PANEL_TOP_INSET );
   }

   /**
    * Traps window button actions
    *
    * @param  event             The action event.
    */
   public void actionPerformed( ActionEvent event )
   {
      // Only OK copies the checkbox state; Cancel leaves m_RloginEnabled at the value passed to
      // the constructor.
      if ( event.getSource() == m_OKButton)
      {
         m_RloginEnabled = m_RloginCheckBox.isSelected();
      }
      // Both buttons close the dialog by posting WINDOW_CLOSING, so they take the same path as the
      // window's close box.
      dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
   }

   /**
    * This method prepares base panel and adds it to the content pane of this
    * dialog box.
    */
   private void createBasePanel()
   {
      GridBagLayout gridBagLayout = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      Object[] args = new Object[ 2 ];
      Component textArea;

      // Create base panel with gridbag layout to roughly align things
      JPanel basePanel = new JPanel( gridBagLayout );
      basePanel.setBorder( BorderFactory.createEmptyBorder( BASE_PANEL_TOP_INSET,
         BASE_PANEL_LEFT_INSET, BASE_PANEL_BOTTOM_INSET, BASE_PANEL_RIGHT_INSET ));

      // add textarea describing advanced options
      textArea = new TextAreaNoFocus( basePanel.getBackground(), Resource.getString("NET_ADV_MSG") );
      textArea.setSize( new Dimension( 255, 280 ) );
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridheight = 1;
      gbc.gridwidth = 1;
      gbc.weightx = 100;
      gbc.weighty = 100;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.anchor = GridBagConstraints.WEST;
      gridBagLayout.setConstraints( textArea, gbc );
      basePanel.add( textArea );

      m_RloginCheckBox = new JCheckBox();
      // The label shows the port plus one, e.g. port 22 gives "23", followed by the controller
      // slot name.
      args[0] = Integer.toString(m_Port+1);
      args[1] = m_ControllerInfo.getControllerSlotName();
      m_RloginCheckBox.setText( MessageFormat.format( Resource.getString( "NET_ADV_ALLOW_RLOGIN" ), args ) );
      m_RloginCheckBox.setMnemonic( Resource.getChar( "NET_ADV_ALLOW_RLOGIN_MNEMONIC" ) );
      m_RloginCheckBox.setSelected( m_RloginEnabled );
      // Reuses the text area's constraints, so the weights and the WEST anchor carry over; only
      // the row and fill change.
      gbc.gridy = 1;
      gbc.fill = GridBagConstraints.NONE;
      gridBagLayout.setConstraints( m_RloginCheckBox, gbc );

      // Pressing Enter on the checkbox accepts the setting and closes the dialog

      m_RloginCheckBox.addKeyListener( new KeyAdapter()
      {
         public void keyPressed( KeyEvent e )
         {
            if ( e.getKeyCode() == KeyEvent.VK_ENTER )
            {
               // Enter acts like OK: it keeps the checkbox state, then closes.
               m_RloginEnabled = m_RloginCheckBox.isSelected();
               dispatchEvent( new WindowEvent( AdvancedNetworkConfigDialog.this, WindowEvent.WINDOW_CLOSING ) );
            }
         }
      });
      basePanel.add( m_RloginCheckBox  );

      getContentPane().add( "Center", basePanel );
   }

   /**
    * This method prepares a panel with OK and Cancel buttons and adds it to
    * the content pane of this dialog box.
    */
   private void createButtonPanel()
   {
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 20, 12 ) );

      m_OKButton = new JButton();
      m_OKButton.setText( SamResource.getGlobalString("OK") );
      m_OKButton.addActionListener( this );
      buttonPanel.add( m_OKButton );

      m_CancelButton = new JButton();
      m_CancelButton.setText( Resource.getString( "CANCEL" ) );
      m_CancelButton.addActionListener( this );
      buttonPanel.add( m_CancelButton );

      getContentPane().add( "South", buttonPanel );
   }

   /**
    * Gets the rloginEnabled request from the user.
    *
    * @return      True if rlogin is allowed.
    */
   public boolean getRloginEnabled()
   {
      // Returns the constructor value unless OK or Enter was used.
      return( m_RloginEnabled );
   }


}
