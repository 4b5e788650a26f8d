/*
 * Builds a modal dialog that asks for a name and creates a cluster with it, staying open so that
 * several names can be added in turn. NameDocumentListener enables the Add button only while the
 * name field holds a character other than a space. Pressing Add, or Enter while Add is enabled,
 * shows the busy window and calls createClient, which sends the trimmed name through the facade in
 * a BackgroundTask. The field is then cleared for the next entry. createClient and the label and
 * text setters are the points CreateHostDialog replaces or reuses to create hosts with the same
 * layout.
 */
package zaltevo.v0840api09.sam.mapping;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.FixedLengthDocument;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

class CreateClusterDialog extends MappingModalDialog
    implements BackgroundTaskComplete
                   ,ActionListener
{
    /**
     * Added to the preferred width when the dialog is sized.
     */
    private final static int WIDTH_PADDING = 10;
    /**
     * Added to the preferred height, and also used as the left and right inset of the intro text.
     */
    private final static int HEIGHT_PADDING = 15;

    /**
     * Initial size of the intro text area, before the grid bag layout places it.
     */
    private final static int TEXTAREA_WIDTH = 325;
    private final static int TEXTAREA_HEIGHT = 70;

    StorageArrayFacade m_Facade;

    JTextField m_NameField;
    TextAreaNoFocus m_TextArea;
    JButton m_AddButton;
    JButton m_CloseButton;
    JButton m_HelpButton;
    JLabel m_Label;

    public CreateClusterDialog( Window parent, StorageArrayFacade facade, HelpBroker helpBroker )
    {
        // The superclass receives the array info taken from the facade.
        super( parent, facade.getStorageArrayInfo() );


        GridBagConstraints gbc = new GridBagConstraints();
        final JPanel dataPanel = new JPanel( new GridBagLayout() );
        final JPanel buttonPanel = new JPanel( new FlowLayout() );

        // Set the title for this dialog.
        //
        setTitle( Resource.getString( "CREATE_CLUSTER_DIALOG_TITLE" ) );


        // Specify the layout manager, the layout manager,
        // and add the fields.
        //
        getContentPane().setLayout( new BorderLayout() );

        // Enable help key for this dialog, if needed
        if( helpBroker != null ) {
            helpBroker.enableHelpKey( super.getRootPane(), "spool_def_cluster", null );
        }
        // The text area takes the content pane's background so the intro reads as plain text.
        m_TextArea = new TextAreaNoFocus( getContentPane().getBackground(), Resource.getString( "CREATE_CLUSTER_INTRO" ) );
        m_TextArea.setFont( new Font( "SansSerif", Font.PLAIN, 12) );
        m_TextArea.setSize( new Dimension( TEXTAREA_WIDTH, TEXTAREA_HEIGHT ) );

        // REMAINDER width puts each component on its own row; weighty 1.0 lets the intro take
        // extra vertical space.
        gbc.gridx = GridBagConstraints.RELATIVE;

        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets( 10, HEIGHT_PADDING, 0, HEIGHT_PADDING );

        ((GridBagLayout)dataPanel.getLayout()).setConstraints( m_TextArea, gbc );
        dataPanel.add( m_TextArea );


        m_Label = new WorkaroundJLabel( Resource.getString( "CREATE_CLUSTER_CLUSTER_LABEL" ) );
        m_Label.setDisplayedMnemonic( Resource.getChar( "CREATE_CLUSTER_CLUSTER_LABEL_MNEMONIC" ) );

        gbc.gridx = GridBagConstraints.RELATIVE;

        gbc.weightx = 1.0;
        // A weight of zero keeps the label's height fixed while the other rows absorb extra space.
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets( 15, 15, 0, 15 );

        ((GridBagLayout)dataPanel.getLayout()).setConstraints( m_Label, gbc );
        dataPanel.add( m_Label );


        m_NameField = new JTextField();
        m_NameField.setMargin( new Insets( 0, 5, 0, 5 ) );
        // Handles Enter and Escape on the field itself.
        m_NameField.addKeyListener(new EnterKeyListener(this));
        // The document is replaced before the listener is added; a listener added earlier would
        // stay on the discarded document and never fire.
        m_NameField.setDocument( new FixedLengthDocument( 30 ) );
        m_NameField.getDocument().addDocumentListener( new NameDocumentListener() );
        m_Label.setLabelFor( m_NameField );
        setInitialFocus( m_NameField );

        gbc.gridx = GridBagConstraints.RELATIVE;

        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets( 5, 15, 0, 15 );

        ((GridBagLayout)dataPanel.getLayout()).setConstraints( m_NameField, gbc );

        dataPanel.add( m_NameField );


        // Buttons.
        //
        m_AddButton = new JButton( Resource.getString( "ADD" ) );
        m_AddButton.addActionListener( this );
        m_AddButton.setMnemonic( Resource.getChar( "ADD_MNEMONIC" ) );
        // Add starts disabled because the field starts empty; the document listener turns it on.
        m_AddButton.setEnabled( false );
        buttonPanel.add( m_AddButton );

        m_CloseButton = new JButton( Resource.getString( "CLOSE" ) );
        m_CloseButton.setMnemonic( Resource.getChar( "CLOSE_MNEMONIC" ) );
        m_CloseButton.addActionListener( this );
        buttonPanel.add( m_CloseButton );

        m_HelpButton = new JButton( Resource.getString( "HELP" ) );
        m_HelpButton.setMnemonic( Resource.getChar( "HELP_MNEMONIC" ) );
        // Enable help on button if needed
        if( helpBroker != null ) {
            helpBroker.enableHelpOnButton( m_HelpButton, "spool_def_cluster", null );
        }

        CSH.setHelpIDString( m_HelpButton, "spool_def_cluster" );

        buttonPanel.add( m_HelpButton );

        getContentPane().add( dataPanel, BorderLayout.NORTH );
        getContentPane().add( buttonPanel, BorderLayout.SOUTH );


        getInsets();
        // Example: a preferred size of 340 by 200 gives a dialog of 350 by 215.
        Dimension size = getPreferredSize();

        setSize( size.width + WIDTH_PADDING, size.height + HEIGHT_PADDING );

        // Keep the dialog open after each add and remember the facade.
        //
        m_CloseAfterOperation = false;
        m_Facade = facade;
        m_NameField.requestFocus();

        setResizable( false );
    }

    //------------------------------------------------------------------------------------
    //  Implementation: ActionListener
    //------------------------------------------------------------------------------------

    public void actionPerformed( ActionEvent e )
    {
        Object object = e.getSource();

        if( object == m_AddButton ) {
            m_CloseAfterOperation = false;

            showBusyWindow();

            // The name is read before the task starts, so clearing the field after the short
            // pause that follows does not change what is sent.
            createClient();

            try {
                // Blocks the calling thread for 100 ms before the field is cleared.
                Thread.sleep( 100 );
            } catch( InterruptedException interruptedException ) {}

            // Clearing the field fires removeUpdate, which disables Add again until a new name is
            // typed.
            m_NameField.setText( "" );
            m_NameField.requestFocus();

        } else if( object == m_CloseButton ) {
            // Close sends a window-closing event, so it shares the normal close handling.
            dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
        }
    }
    //------------------------------------------------------------------------------------
    //  Methods
    //------------------------------------------------------------------------------------

    public void createClient()
    {
        // This is not a one-liner, so we need to set up a background task.
        //
        final String name = getNameFieldText();
        // The name is captured in a final local, so the task sends the value read now, not
        // whatever the field holds later.
        new BackgroundTask( this )
        {

            public void performOp()
                throws ManagementOperationFailedException
            {
                m_Facade.createCluster( name );
            }

        }.start();
    }


    public String getNameFieldText()
    {
        // Surrounding whitespace is dropped, so "  Alpha " is sent as "Alpha".
        return m_NameField.getText().trim();
    }


    /**
     * Lets a subclass reuse this layout with a different prompt.
     */
    public void setLabelText( String labelText )
    {
        m_Label.setText( labelText );
    }


    public void setTextAreaText( String areaText )
    {
        m_TextArea.setText( areaText );
    }

    //
    //  Listeners
    //
    //------------------------------------------------------------------------------------
    //  Class: EnterKeyListener
    //------------------------------------------------------------------------------------
    //  This listener is for trapping "Enter" and "Escape" keys on the
    //  name text field.
    //
    private static class EnterKeyListener extends KeyAdapter
    {

        // Fields
        //
        private final CreateClusterDialog dialog;


        // Construction
        //
        EnterKeyListener( CreateClusterDialog dialog )
        {
            // Holds the dialog so the static listener can reach its fields and methods.
            this.dialog = dialog;
        }


        // Methods
        //
        public void keyPressed( KeyEvent keyEvent )
        {
            // If "Enter" was pressed.
            //
            if( keyEvent.getKeyCode() == KeyEvent.VK_ENTER && dialog.m_AddButton.isEnabled() ) {
                // Enter follows the same steps as the Add button, but only while Add is enabled,
                // so a blank name is never sent this way.
                dialog.m_CloseAfterOperation = false;

                dialog.showBusyWindow();

                dialog.createClient();

                try {
                    Thread.sleep( 100 );
                } catch( InterruptedException interruptedException ) {}

                dialog.m_NameField.setText( "" );
                dialog.m_NameField.requestFocus();

                // If "Escape" was pressed.
                //
            } else if( keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE ) {
                // Escape closes through the same window-closing event as the Close button.
                dialog.dispatchEvent( new WindowEvent( dialog, WindowEvent.WINDOW_CLOSING ) );
            }
            return;
        }
    }

    //------------------------------------------------------------------------------------
    //  Class: NameDocumentListener
    //------------------------------------------------------------------------------------
    //  Callback to keep the "Add" button enabled only when there is
    //  text in the text field.
    //
    class NameDocumentListener implements DocumentListener {
        /**
         * Attribute changes leave the text unchanged, so they need no check.
         */
        public void changedUpdate( DocumentEvent e ) {}

        public void insertUpdate( DocumentEvent e )
        {
            checkLength();
        }

        public void removeUpdate( DocumentEvent e )
        {
            checkLength();
        }

        /**
         * Re-reads the whole document on every insert or removal and enables Add once any
         * character other than a space is found.
         */
        private void checkLength()
        {
            int nameDocLength = 0;
            boolean nameBlank = true;
            String name = null;


            nameDocLength = m_NameField.getDocument().getLength();
            try {
                name = m_NameField.getDocument().getText( 0, nameDocLength );
            } catch ( BadLocationException e) {
                Trace.println(79, "CreateClusterDialog: checkLength - bad location excep." );
                Trace.printStackTrace(79,e);
            }

            // Only the space character counts as blank: "   " disables Add, while " a" or a lone
            // tab enables it.
            for( int i = 0; i < name.length(); i++ ) {
                if(name.charAt( i ) != ' ') {
                    nameBlank = false;
                    break;
                }
            }

            if( nameBlank )
                m_AddButton.setEnabled( false );
            else
                m_AddButton.setEnabled( true );

        }
    }
}
