/*
 * A modal dialog that moves one host into a different host group, or out of any group, on a
 * storage array. The constructor builds the group list, with a placeholder entry for no group
 * first and the array's groups after it sorted by label, and preselects the host's current group.
 * OK opens a confirmation box. Its listener closes the box, shows the busy window and starts
 * moveHost on a BackgroundTask, which turns the placeholder into a null group for the facade.
 * done() then selects the parent of the tree node that was selected when the dialog was built.
 */
package zaltevo.v0840api09.sam.mapping;

import zaltevo.dmv.util.ConfirmationBox;
import zaltevo.v0840api09.sam.jal.ClusterInfo;
import zaltevo.v0840api09.sam.jal.HostInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.sam.util.EtchedSeparator;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.Cluster;
import zaltevo.v0840api09.symbol.UnicodeTranslator;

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

class MoveHostDialog extends MappingModalDialog implements ActionListener {

  StorageArrayFacade m_Facade;
  javax.swing.JComboBox m_ClusterCombo;

  private ClusterComboRenderer m_ClusterRenderer;
  private JLabel m_HostLabel;
  private JButton m_OkButton;
  private JButton m_CancelButton;
  private JButton m_HelpButton;
  HostInfo m_SelectedHost;
  /**
   * Placeholder that stands for no group. It is found by reference in the renderer and in moveHost
   * and is never passed to the facade.
   */
  ClusterInfo m_NullCluster;
  /**
   * Index 0 holds the placeholder and the remaining slots hold the array's groups sorted by label.
   */
  private ClusterInfo[] m_ClusterChoices;
  private JTree m_OwningTree;
  /**
   * Taken at the end of the constructor, before any move, so done() can work out the parent node
   * from it.
   */
  private TreePath m_CurrentSelectionPath;

  public MoveHostDialog( final Window parent,
                         final StorageArrayFacade facade,
                         final StorageArrayInfo info,
                         final JTree clientTree,
                         final HostInfo host,
                         final HelpBroker helpBroker ) {
    super( parent, info );

    final int WIDTH = 300;
    final int HEIGHT = 160;
    Object[] oneArgument = new Object[ 1 ];
    // One slot more than the array has groups, for the placeholder: three groups give a length of
    // 4.
    m_ClusterChoices = new ClusterInfo[ info.getClusterInfos().length + 1 ];
    m_NullCluster = new ClusterInfo( new Cluster() );
    m_NullCluster.getLabel().setValue( UnicodeTranslator.getBytes( "Null Group" ) );
    m_ClusterChoices[ 0 ] = m_NullCluster;
    for ( int i = 0; i < info.getClusterInfos().length; i++ ) {
      m_ClusterChoices[ i + 1 ] = info.getClusterInfos()[ i ];
    }
    // The range starts at 1, so the placeholder is left out of the sort and stays first while only
    // the real groups are ordered by label.
    StringSorter.sortArraySubset( m_ClusterChoices, 1, m_ClusterChoices.length,
                                  new CompareInterface() {
                                    public int compareObjects( final Object objectA,
                                                               final Object objectB ) {
                                      return ( ( ClusterInfo ) objectA ).getClusterLabel().compareTo(
                                            ( ( ClusterInfo ) objectB ).getClusterLabel() );
                                    }
                                  } );

    // Title and window geometry.
    setTitle( Resource.getString( "MOVE_HOST_TITLE" ) );
    getContentPane().setLayout( new BoxLayout( getContentPane(), BoxLayout.X_AXIS ) );
    getContentPane().add( Box.createHorizontalStrut( 20 ) );
    if ( helpBroker != null ) {
      // Binds the help key on the whole dialog to the same help ID that the Help button uses.
      helpBroker.enableHelpKey( getRootPane(), "spool_move_host", null );
    }

    // Create the contents of the dialog.
    Box vertBox = Box.createVerticalBox();
    vertBox.add( Box.createVerticalStrut( 15 ) );

    // Host name identification.
    Box horizBox = Box.createHorizontalBox();
    oneArgument[ 0 ] = host.getHostLabel();
    m_HostLabel = new WorkaroundJLabel( MessageFormat.format( Resource.getString( "MOVE_HOST_HOST_LABEL" ), oneArgument ) );
    horizBox.add( m_HostLabel );
    horizBox.add( Box.createHorizontalGlue() );
    vertBox.add( horizBox );
    vertBox.add( Box.createVerticalStrut( 10 ) );

    // Host group label.
    horizBox = Box.createHorizontalBox();
    JLabel label = new WorkaroundJLabel( Resource.getString( "MOVE_HOST_CLUSTER_LABEL" ) );
    label.setDisplayedMnemonic( Resource.getChar( "MOVE_HOST_CLUSTER_LABEL_MNEMONIC" ) );
    horizBox.add( label );
    horizBox.add( new EtchedSeparator() );
    vertBox.add( horizBox );
    vertBox.add( Box.createVerticalStrut( 10 ) );

    // Host group combo
    horizBox = Box.createHorizontalBox();
    m_ClusterCombo = new JComboBox( m_ClusterChoices );
    m_ClusterRenderer = new ClusterComboRenderer( this );
    m_ClusterCombo.setRenderer( m_ClusterRenderer );
    // Shows three rows before the list scrolls.
    m_ClusterCombo.setMaximumRowCount( 3 );
    // A host with no group starts on the placeholder, so pressing OK with no change keeps the host
    // ungrouped.
    if ( host.getClusterInfo() == null ) {
      m_ClusterCombo.setSelectedItem( m_NullCluster );
    } else {
      m_ClusterCombo.setSelectedItem( host.getClusterInfo() );
    }
    label.setLabelFor( m_ClusterCombo );
    horizBox.add( m_ClusterCombo );
    setInitialFocus( m_ClusterCombo );
    horizBox.add( Box.createHorizontalGlue() );
    horizBox.add( Box.createHorizontalStrut( 150 ) );
    vertBox.add( horizBox );
    vertBox.add( Box.createVerticalStrut( 10 ) );

    // OK/Cancel/Help buttons
    horizBox = Box.createHorizontalBox();
    m_OkButton = new JButton( Resource.getString( "OK" ) );
    m_OkButton.addActionListener( this );
    horizBox.add( m_OkButton );
    horizBox.add( Box.createHorizontalStrut( 10 ) );
    m_CancelButton = new JButton( Resource.getString( "CANCEL" ) );
    m_CancelButton.addActionListener( this );
    horizBox.add( m_CancelButton );
    horizBox.add( Box.createHorizontalStrut( 10 ) );
    m_HelpButton = new JButton( Resource.getString( "HELP" ) );
    m_HelpButton.setMnemonic( Resource.getChar( "HELP_MNEMONIC" ) );
    horizBox.add( m_HelpButton );
    if ( helpBroker != null ) {
      helpBroker.enableHelpOnButton( m_HelpButton, "spool_move_host", null );
    }
    CSH.setHelpIDString( m_HelpButton, "spool_move_host" );
    vertBox.add( horizBox );
    vertBox.add( Box.createVerticalStrut( 10 ) );

    // Vertically place all the components we just created, then we're done.
    getContentPane().add( vertBox );
    getContentPane().add( Box.createHorizontalStrut( 20 ) );

    // Escape handling is attached to the combo, which is also the component given the initial
    // focus.
    createEscapeListener( m_ClusterCombo );

    setSize( WIDTH, HEIGHT );
    setResizable( false );
    m_Facade = facade;
    m_SelectedHost = host;
    m_OwningTree = clientTree;
    m_CurrentSelectionPath = m_OwningTree.getSelectionPath();
  }

  public void actionPerformed( final ActionEvent e ) {
    Object obj = e.getSource();
    if ( obj == m_OkButton ) {
      // Set before the confirmation box appears, and left set even if the user then declines.
      m_CloseAfterOperation = true;
      ConfirmationBox cb = new ConfirmationBox( this, Resource.getString( "MOVE_HOST_TITLE" ),
                                                Resource.getString( "MOVE_HOST_CONFIRMATION" ),
                                                3,
                                                8,
                                                11 );
      // The move itself starts only from this listener, not directly from the OK press.
      cb.setActionListener( new MoveHostConfirmation( cb ) );
      cb.setVisible( true );
    } else if ( obj == m_CancelButton ) {
      // Cancel goes through a window-closing event, so the same close handling runs as for the
      // window's close control.
      dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
    }
  }

  /**
   * Copies every path element except the last, so a selection path [root, group, host] becomes
   * [root, group]. The copy is made before super.done() runs, and the new selection is applied
   * after it.
   */
  public void done() {
    // Select the parent of the previously selected node once the dialog is done.
    Object[] selectedNodePath = m_CurrentSelectionPath.getPath();
    Object[] selectedNodeParentPath = new Object[ selectedNodePath.length - 1 ];
    for ( int i = 0; i < selectedNodePath.length - 1; i++ ) {
      selectedNodeParentPath[ i ] = selectedNodePath[ i ];
    }
    super.done();
    m_OwningTree.setSelectionPath( new TreePath( selectedNodeParentPath ) );
  }

  /**
   * Runs the facade call through BackgroundTask instead of inline. The check against the
   * placeholder is by reference, so only that exact object maps to a null group.
   */
  public void moveHost() {
    new BackgroundTask( this ) {
      public void performOp() throws ManagementOperationFailedException {
        if ( m_ClusterCombo.getSelectedItem() != m_NullCluster ) {
          m_Facade.moveHost( m_SelectedHost,
                             ( ClusterInfo ) m_ClusterCombo.getSelectedItem() );
        } else {
          m_Facade.moveHost( m_SelectedHost, null );
        }
      }
    }.start();
  }

  /**
   * Confirmation listener that runs the move once the user accepts.
   */
  class MoveHostConfirmation implements ActionListener {
    ConfirmationBox m_MessageBox;

    public MoveHostConfirmation( final ConfirmationBox messageBox ) {
      m_MessageBox = messageBox;
    }

    /**
     * The box is closed first, the busy window is shown next, and the background move is started
     * last.
     */
    public void actionPerformed( final ActionEvent e ) {
      m_MessageBox.done();
      showBusyWindow();
      moveHost();
    }
  }

  /**
   * Shows the localized no-group text for the placeholder and the group label for every other
   * entry. It keeps the dialog so it can recognise the placeholder by reference.
   */
  static class ClusterComboRenderer extends DefaultListCellRenderer {
    private final MoveHostDialog dialog;

    ClusterComboRenderer( final MoveHostDialog dialog ) {
      this.dialog = dialog;
    }

    public Component getListCellRendererComponent( final JList list,
                                                   final Object value,
                                                   final int index,
                                                   final boolean isSelected,
                                                   final boolean cellHasFocus ) {
      super.getListCellRendererComponent(
                    list, value, index, isSelected, cellHasFocus );
      if ( value == dialog.m_NullCluster ) {
        setText( Resource.getString( "MOVE_HOST_NULL_CLUSTER" ) );
      } else {
        setText( ( ( ClusterInfo ) value ).getClusterLabel() );
      }
      return this;
    }
  }
}
