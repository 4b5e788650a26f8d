/*
 * Builds a modal dialog that shows one host port's label, identifier and current host type, and
 * lets the user pick a new host type from a combo box. The constructor translates the array's host
 * port types into display labels and keeps them twice: in the array's own order in
 * m_HostTypeChoices, and sorted in m_SortedHostTypeArray, which is what the combo shows. Pressing
 * OK makes actionPerformed check the choice against the array's default type and its partition
 * support. If the check passes, changeHostPortType runs the facade update in a BackgroundTask.
 * Because the combo is sorted, indexInArray maps each chosen label back to its position in the
 * array's type list before it is sent or compared.
 */
package zaltevo.v0840api09.sam.mapping;

import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.jal.HostPortInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.sam.util.HostTypeLabelTranslator;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.UserAssignedLabel;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

//====================================================================================
//  Class: ChangeHostPortTypeDialog
//====================================================================================
//
class ChangeHostPortTypeDialog extends MappingModalDialog
    implements ActionListener
{

    /**
     * Assigned at the end of the constructor and read by actionPerformed and by the background
     * task.
     */
    StorageArrayFacade m_Facade;

    // Fields
    //
    private JButton m_OkButton;
    private JButton m_CancelButton;

    /**
     * The port whose type is changed; it is handed to setHostPortType together with the chosen
     * type's index.
     */
    HostPortInfo m_SelectedPort;
    private JTree m_OwningTree;
    private TreePath m_CurrentSelectionPath;

    JComboBox m_HostTypeCombo;
    /**
     * Labels in the same order as info.getHostPortType(), so a position here is also a position in
     * the array's own type list.
     */
    String [] m_HostTypeChoices;
    private Window m_ParentWindow;


    /**
     * The same labels in sorted order; when any label is non-empty, combo index i shows entry i of
     * this array.
     */
    String [] m_SortedHostTypeArray;

    /**
     * Label of the port's current type; it stays null when the port's type index matches no
     * position in the type list.
     */
    private String m_HostPortType;

    public ChangeHostPortTypeDialog(Window parent, StorageArrayFacade facade,
                    StorageArrayInfo info ,
                    JTree clientTree,
                    HostPortInfo hostPort, HelpBroker helpBroker )
    {
        super(parent, info);

        final int width = 370;
        final int height = 200;

        // Stays true only when there are no types or every translated label is empty; the combo
        // then holds a single default placeholder.
        boolean emptyTypeString = true;
        Object[] oneArgument = new Object[1];

        m_ParentWindow = parent;
        m_HostTypeChoices = new String[info.getHostPortType().length];
        m_SortedHostTypeArray = new String[info.getHostPortType().length];
        {
            int i;

            for (i = 0; i < info.getHostPortType().length; i++) {
                m_HostTypeChoices[i] = HostTypeLabelTranslator.
                    getTranslatedLabel(info.getHostPortType()[i].getValue());

                m_SortedHostTypeArray[i] = new String(m_HostTypeChoices[i]);

                // For example, a port type index of 2 selects the third translated label as the
                // current type.
                if (i==hostPort.getHostPortTypeIndex() ) {
                    m_HostPortType = m_HostTypeChoices[i];
                }

                if (m_HostTypeChoices[i].length() > 0) {
                    emptyTypeString = false;
                }
            }
            // The combo is filled from this sorted copy, so combo indexes follow sorted order
            // rather than the array's order.
            StringSorter.sortStringArray(m_SortedHostTypeArray);

        }

        setTitle( Resource.getString( "CHANGE_HOST_PORT_TYPE_TITLE") );


        // Specify the layout manager, the layout manager,
        // and add the fields.
        //
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
        getContentPane().add(Box.createHorizontalStrut(20));

        // The help key is only bound when a broker is supplied, but the help ID on the Help button
        // is set either way.
        if( helpBroker != null ) {
            helpBroker.enableHelpKey( getRootPane(), "change_hostport_type", null );
        }

        final Box vertBox = Box.createVerticalBox();
        vertBox.add(Box.createVerticalStrut(15));


        final Box horizBox = Box.createHorizontalBox();


        // One argument array is reused for each MessageFormat call and refilled before each one.
        oneArgument[0] = hostPort.getHostPortLabel();

        final JLabel portNameLabel =
            new WorkaroundJLabel( MessageFormat.format(
                                      Resource.getString( "CHANGE_HOST_PORT_TYPE_PORT_LABEL"),
                                      oneArgument));

        horizBox.add(portNameLabel);
        horizBox.add(Box.createHorizontalGlue());

        vertBox.add(horizBox);

        vertBox.add(Box.createVerticalStrut(2));

        final Box horizBox2 = Box.createHorizontalBox();


        oneArgument[0] = hostPort.getHostPortIdentifier();

        final JLabel portIdentifierLabel =
            new WorkaroundJLabel( MessageFormat.format(
                                      Resource.getString( "CHANGE_HOST_PORT_TYPE_PORT_ID"),
                                      oneArgument));

        horizBox2.add(portIdentifierLabel);
        horizBox2.add(Box.createHorizontalGlue());

        vertBox.add(horizBox2);

        vertBox.add(Box.createVerticalStrut(2));

        final Box horizBox3 = Box.createHorizontalBox();



        // The else branch indexes m_HostTypeChoices with the port's type index, which is only
        // known to be in range once m_HostPortType was found.
        if (emptyTypeString || m_HostPortType == null) {
            oneArgument[0] = "";
        } else {
            oneArgument[0] = m_HostTypeChoices[hostPort.getHostPortTypeIndex()];
        }

        // Host Port type notifier
        final JLabel currentHostTypeLabel =
            new WorkaroundJLabel( MessageFormat.format(
                                      Resource.getString( "CHANGE_HOST_PORT_TYPE_CURRENT_PORT_TYPE"),
                                      oneArgument));

        horizBox3.add(currentHostTypeLabel);
        horizBox3.add(Box.createHorizontalGlue());

        vertBox.add(horizBox3);

        vertBox.add(Box.createVerticalStrut(10));


        final JLabel comboLabel =
            new WorkaroundJLabel( Resource.getString(
                "CHANGE_HOST_PORT_TYPE_PORT_TYPE"));

        comboLabel.setDisplayedMnemonic( Resource.getChar(
                    "CHANGE_HOST_PORT_TYPE_PORT_TYPE_MNEMONIC"));

        final Box horizBox4 = Box.createHorizontalBox();

        horizBox4.add(comboLabel);
        horizBox4.add(Box.createHorizontalGlue());

        vertBox.add(horizBox4);

        vertBox.add(Box.createVerticalStrut(2));

        final Box horizBox5 = Box.createHorizontalBox();


        m_HostTypeCombo = new JComboBox();
        comboLabel.setLabelFor( m_HostTypeCombo );

        // Items are added in sorted order, and the port's current label is preselected as it goes
        // by.
        if (!emptyTypeString) {
            int i;

            for (i=0; i<m_SortedHostTypeArray.length; i++) {
                m_HostTypeCombo.addItem(m_SortedHostTypeArray[i]);


                // If a label occurs more than once, the last matching position ends up selected.
                if (m_SortedHostTypeArray[i].equals(m_HostPortType)) {
                    m_HostTypeCombo.setSelectedIndex(i);
                }
            }
            // Shows at most three rows at a time; longer lists scroll.
            m_HostTypeCombo.setMaximumRowCount( 3 );


        } else {
            // With no usable labels, the combo holds only this placeholder string.
            m_HostTypeCombo.addItem(Resource.getString(
                    "CREATE_HOST_PORT_DEFAULT_HOST_TYPE"));
        }

        horizBox5.add( m_HostTypeCombo );

        setInitialFocus( m_HostTypeCombo );



        horizBox5.add(Box.createHorizontalStrut(100));

        vertBox.add(horizBox5);

        vertBox.add(Box.createVerticalStrut(10));



        final Box horizBox6 = Box.createHorizontalBox();


        m_OkButton = new JButton( Resource.getString( "OK"));
        m_OkButton.addActionListener( this );

        horizBox6.add(m_OkButton);

        horizBox6.add(Box.createHorizontalStrut(10));

        m_CancelButton = new JButton( Resource.getString( "CANCEL" ) );
        m_CancelButton.addActionListener( this );
        horizBox6.add(m_CancelButton);

        horizBox6.add(Box.createHorizontalStrut(10));


        final JButton helpButton = new JButton( Resource.getString( "HELP" ) );
        helpButton.setMnemonic( Resource.getChar( "HELP_MNEMONIC" ) );
        horizBox6.add(helpButton);

        if(helpBroker != null)
            helpBroker.enableHelpOnButton( helpButton ,"change_hostport_type", null );
        CSH.setHelpIDString( helpButton, "change_hostport_type" );


        vertBox.add(horizBox6);

        vertBox.add(Box.createVerticalStrut(10));

        getContentPane().add(vertBox);
        getContentPane().add(Box.createHorizontalStrut(20));

        // Escape handling is bound through the combo, which is the component that holds focus on
        // open.
        createEscapeListener( m_HostTypeCombo );

        // Set size and appearance of form.
        //
        setSize( width, height);
        setResizable( false );


        // Remember the names of some objects for when we need them later.
        //
        m_Facade = facade;
        m_SelectedPort = hostPort;
        m_OwningTree = clientTree;
        // The tree selection is captured here, when the dialog is built, not when OK is pressed.
        m_CurrentSelectionPath = m_OwningTree.getSelectionPath();
    }

    //------------------------------------------------------------------------------------
    //  Implementation: ActionListener
    //------------------------------------------------------------------------------------

    public void actionPerformed( ActionEvent e )
    {
        final Object object = e.getSource();

        if( object == m_OkButton ) {
            // This default index is a position in the array's unsorted type list, so it is
            // compared against a choice mapped back into that list.
            final int defaultHostOSTypeIndex = m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex();

            final int selectedHostTypeIndex = m_HostTypeCombo.getSelectedIndex();

            // Example: choices {"Linux","AIX","Windows"} sort to {"AIX","Linux","Windows"};
            // picking "AIX" (combo index 0) maps to 1 here.
            final int selectedIndexInChoices = indexInArray(m_HostTypeCombo.getSelectedItem(), m_HostTypeChoices);

            // Without any partitions feature, only the default type is accepted; any other choice
            // shows a message, resets the combo and leaves the dialog open.
            if ( selectedIndexInChoices != defaultHostOSTypeIndex &&
                 !m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled()) {

                final MessageBox messageBox = new MessageBox( this,
                                                              Resource.getString( "OPERATION_NOT_ALLOWED" ),
                                                              Resource.getString( "CHANGE_HOST_PORT_HET_HOSTS_DISABLED" ),
                                                              18,
                                                              4,
                                                              10);
                messageBox.setVisible( true );

                // Puts the combo back on the default type's label so the next OK passes the check.
                m_HostTypeCombo.setSelectedItem(m_HostTypeChoices[defaultHostOSTypeIndex]);
                return;
            }

            // Set before the task starts, so the dialog closes once the change completes.
            m_CloseAfterOperation = true;

            showBusyWindow();

            changeHostPortType();

        } else if( object == m_CancelButton ) {
            // Cancel sends a window-closing event, so it takes the same path as closing the window
            // frame.
            dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
        }

    }

    //------------------------------------------------------------------------------------
    //  Methods
    //------------------------------------------------------------------------------------

    public void changeHostPortType()
    {
        // This is not a one-liner, so we need to set up a background task.
        //
        new BackgroundTask( this )
        {

            public void performOp()
                throws ManagementOperationFailedException
            {
                // The combo index selects a sorted label, which is mapped back to its array
                // position; with the example above, combo index 2 ("Windows") sends 2.
                m_Facade.setHostPortType( m_SelectedPort, indexInArray(m_SortedHostTypeArray[m_HostTypeCombo.getSelectedIndex()],
                                                                       m_HostTypeChoices));

            }

        }.start();
    }

    /**
     * Adds nothing of its own; completion handling is the superclass's.
     */
    @Override
    public void done()
    {
        super.done();

    }


    /**
     * Linear scan that keeps the last match, so {"A","B","A"} searched for "A" gives 2; it returns
     * -1 when nothing matches.
     */
    final int indexInArray(Object obj, Object[] objArray)
    {
        int index = -1;

        for (int i=0; i<objArray.length; i++) {
            if (objArray[i].equals(obj)) {
                index = i;
            }
        }

        return index;
    }

    /**
     * Renders a list value by casting it to UserAssignedLabel and showing the translated label for
     * its value.
     */
    static class HostTypeComboRenderer extends DefaultListCellRenderer
    {

        // Fields
        //
        private final ChangeHostPortTypeDialog dialog;


        // Construction
        //
        HostTypeComboRenderer( ChangeHostPortTypeDialog dialog )
        {
            this.dialog = dialog;
        }


        // Methods
        //
        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
            // The superclass call applies the selection and focus colors and border; the text it
            // sets is then replaced.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);


            setText(HostTypeLabelTranslator.getTranslatedLabel(((UserAssignedLabel)value).getValue()));

            return this;
        }
    }
}
