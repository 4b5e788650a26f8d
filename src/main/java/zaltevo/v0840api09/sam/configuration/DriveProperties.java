/*
 * A modal dialog that lists one drive's properties, one text label per row, inside a scroll pane,
 * with Close and Help buttons along the bottom. The constructor builds the layout, hooks up
 * JavaHelp only when a broker is given, and fills the labels through addDriveProfileData. It then
 * sizes the window to fit those rows. Close does not hide the dialog itself: it posts a
 * window-closing event, so it takes the same path as the title-bar close box.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.profile.Profile;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DriveProperties
    extends ParentModalDialog
{
    JPanel        m_LabelsPanel;
    JPanel        m_ButtonsPanel;
    JButton       m_CloseButton;
    JButton       m_HelpButton;
    JPanel        m_GridBagPanel;

    class ButtonListener
        implements ActionListener
    {
        public void actionPerformed( ActionEvent e )
        {
            Object source = e.getSource();

            if ( source == m_CloseButton )
            {
                // Posting WINDOW_CLOSING to this dialog sends the Close button through the
                // window's normal close handling, so the default close operation and any window
                // listeners apply.
                dispatchEvent( new WindowEvent( DriveProperties.this, WindowEvent.WINDOW_CLOSING ) );
            }
        }
    }

    public DriveProperties( Window parent, DriveInfo currentDrive, HelpBroker hb )
    {
        super(parent);

        Container cp = getContentPane();
        cp.setLayout( new BorderLayout() );
        // The dialog stays hidden while it is built; showing it is left to the caller.
        setVisible(false);
        setSize( 360, 320 );
        setResizable( false );

        // Construct ButtonsPanel, buttons
        //
        m_ButtonsPanel = new JPanel();
        m_ButtonsPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 20, 12 ) );
        cp.add("South", m_ButtonsPanel);

        // Add the helpKey.
        if( hb != null )
            hb.enableHelpKey(this.getRootPane(),"drive_properties",null);


        // Close Button
        m_CloseButton = new JButton();
        m_CloseButton.setText( Resource.getString( "CLOSE" ) );
        m_CloseButton.setMnemonic( Resource.getChar( "CLOSE_MNEMONIC" ) );
        m_ButtonsPanel.add( m_CloseButton );

        // Help Button
        m_HelpButton = new JButton();
        m_HelpButton.setText( Resource.getString( "HELP" ) );
        m_HelpButton.setMnemonic( Resource.getChar( "HELP_MNEMONIC" ) );
        m_ButtonsPanel.add( m_HelpButton );
        if( hb != null )
            hb.enableHelpOnButton(m_HelpButton, "drive_properties",null);
        // The help ID is set even when hb is null, so context-sensitive help can still find the ID
        // on the button.
        CSH.setHelpIDString( m_HelpButton, "drive_properties" );

        m_CloseButton.addActionListener( new ButtonListener() );

        // Construct LabelsPanel inside a scroll pane
        //
        m_GridBagPanel = new JPanel();
        m_GridBagPanel.setLayout( new GridBagLayout() );
        cp.add("Center", m_GridBagPanel);

        m_LabelsPanel = new JPanel();
        // One row to start with; addDriveProfileData later sets the row count to the number of
        // labels, giving a single column with one label per row.
        m_LabelsPanel.setLayout( new GridLayout( 1, 1 ) );
        m_GridBagPanel.add( m_LabelsPanel);

        GridBagConstraints scrollPaneCos = new GridBagConstraints();
        scrollPaneCos.gridx = GridBagConstraints.RELATIVE;
        scrollPaneCos.gridwidth = GridBagConstraints.REMAINDER;
        scrollPaneCos.fill = GridBagConstraints.BOTH;
        scrollPaneCos.weightx = 1.0;
        scrollPaneCos.weighty = 1.0;
        scrollPaneCos.insets = new Insets( 20, 20, 5, 20 );

        JScrollPane scrollPane = new JScrollPane();
        m_GridBagPanel.add(scrollPane, scrollPaneCos);
        // Adding m_LabelsPanel to the viewport takes it out of m_GridBagPanel, where it was added
        // above, because a component has only one parent; it ends up shown only inside the scroll
        // pane.
        scrollPane.getViewport().add(m_LabelsPanel);

        // Establish DriveProperties' title.
        setTitle(Resource.getString("DRIVE_PROPERTIES_TITLE"));

        addDriveProfileData(currentDrive);
        // The width stays at the initial 360 unless the content needs more, and the height always
        // becomes the preferred height plus 50. A preferred size of 300x200 gives 360x250; 420x200
        // gives 420x250.
        if( getPreferredSize().width < getSize().width )
            setSize(getSize().width,getPreferredSize().height + 50);
        else
            setSize(getPreferredSize().width, getPreferredSize().height + 50);
        super.setInitialFocusTo( m_CloseButton );
    }
    private void addDriveProfileData( DriveInfo currentDrive )
    {
        int numberOfRows = 0;
        // Each element is shown through its toString. If the vector is empty, no labels are added
        // and the row count becomes 0, which GridLayout accepts because it has one column.
        Vector data = Profile.getDrivePropertiesFor( currentDrive );
        String tabbedLabel = "   ";
        for( int index = 0; index < data.size(); index++ )
        {
            // Each value is padded with three spaces on both sides so the text does not touch the
            // scroll pane's edges.
            m_LabelsPanel.add(new WorkaroundJLabel( tabbedLabel + data.elementAt( index ).toString() + "   " ));
            numberOfRows++;
        }

        ( ( GridLayout ) m_LabelsPanel.getLayout() ).setRows( numberOfRows );
    }
}
