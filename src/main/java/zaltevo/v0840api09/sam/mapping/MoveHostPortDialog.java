/*
 * A modal dialog that moves one host port to another host and, when a partitions feature is
 * enabled, also sets the port's host type. The constructor sorts a copy of the hosts by label and
 * translates each of the array's host port types to a display string. It shows the port's label,
 * identifier, current type and current host, then fills a host combo and a type combo. OK rejects
 * any non-default type unless partitions are enabled; otherwise it shows the busy window and runs
 * moveHostPort in the background. Escape on either combo closes an open popup or else clicks
 * Cancel. done() then selects the parent of the tree node that was selected when the dialog
 * opened.
 */
package zaltevo.v0840api09.sam.mapping;

import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.jal.HostInfo;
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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

class MoveHostPortDialog extends MappingModalDialog implements ActionListener {

  StorageArrayFacade m_Facade;

  private JButton m_OkButton;
  private JButton m_CancelButton;
  /**
   * The port being moved, passed to both facade calls in moveHostPort.
   */
  HostPortInfo m_SelectedPort;
  private JTree m_OwningTree;
  private TreePath m_CurrentSelectionPath;
  /**
   * Holds HostInfo objects directly, rendered by label through HostComboRenderer.
   */
  javax.swing.JComboBox m_HostCombo;
  /**
   * Holds translated type strings, or one default string when no type has a non-empty translation.
   */
  javax.swing.JComboBox m_HostTypeCombo;

  public MoveHostPortDialog( final Window parent,
                             final StorageArrayFacade facade,
                             final StorageArrayInfo info,
                             final JTree clientTree,
                             final HostPortInfo hostPort,
                             final HelpBroker helpBroker ) {
    super( parent, info );

    final int WIDTH = 370;
    final int HEIGHT = 280;
    // Stays true only if every translated type label is empty, or there are no types. In that case
    // the current type shows as empty and the type combo gets a single default entry.
    boolean emptyHostTypeString = true;
    final Object[] oneArgument = new Object[ 1 ];
    // Hosts are sorted in a separate array rather than in the one returned by info.
    HostInfo[] sortedHostInfo = new HostInfo[ info.getHostInfos().length ];
    int i;
    for ( i = 0; i < info.getHostInfos().length; i++ ) {
      sortedHostInfo[ i ] = info.getHostInfos()[ i ];
    }
    StringSorter.sortArray( sortedHostInfo,
                            new CompareInterface() {
                              public int compareObjects( final Object objectA,
                                                         final Object objectB ) {
                                return ( ( HostInfo ) objectA ).getHostLabel().compareTo(
                                      ( ( HostInfo ) objectB ).getHostLabel() );
                              }
                            } );
    // hostTypes[i] is the label for type number i, so the port's type index selects its own label.
    // That match lasts only until hostTypes is sorted further down.
    String[] hostTypes = new String[ info.getHostPortType().length ];
    for ( i = 0; i < info.getHostPortType().length; i++ ) {
      hostTypes[ i ] = HostTypeLabelTranslator.getTranslatedLabel( info.getHostPortType()[ i ].getValue() );
      // For example, the labels "", "" and "X" set the flag to false because of the third entry.
      if ( hostTypes[ i ].length() > 0 ) {
        emptyHostTypeString = false;
      }
    }

    // Title and window geometry.
    setTitle( Resource.getString( "MOVE_HOST_PORT_TITLE" ) );
    getContentPane().setLayout( new BoxLayout( getContentPane(), BoxLayout.X_AXIS ) );
    getContentPane().add( Box.createHorizontalStrut( 20 ) );
    if ( helpBroker != null ) {
      helpBroker.enableHelpKey( getRootPane(), "spool_move_hostport", null );
    }

    // Create the contents of the dialog.
    Box vertBox = Box.createVerticalBox();
    vertBox.add( Box.createVerticalStrut( 15 ) );

    // Host port name
    Box horizBox = Box.createHorizontalBox();
    oneArgument[ 0 ] = hostPort.getHostPortLabel();
    JLabel label = new WorkaroundJLabel( java.text.MessageFormat.format( Resource.getString( "MOVE_HOST_PORT_PORT_LABEL" ), oneArgument ) );
    horizBox.add( label );
    horizBox.add( Box.createHorizontalGlue() );
    vertBox.add( horizBox );
    vertBox.add( Box.createVerticalStrut( 2 ) );

    // Host port ID.
    horizBox = Box.createHorizontalBox();
    oneArgument[ 0 ] = hostPort.getHostPortIdentifier();
    label = new WorkaroundJLabel( java.text.MessageFormat.format( Resource.getString( "MOVE_HOST_PORT_PORT_ID" ), oneArgument ) );
    horizBox.add( label );
    horizBox.add( Box.createHorizontalGlue() );
    vertBox.add( horizBox );
    vertBox.add( Box.createVerticalStrut( 2 ) );

    // Current host port host type.
    horizBox = Box.createHorizontalBox();
    if ( emptyHostTypeString ) {
      oneArgument[ 0 ] = "";
    } else {
      // Looked up before the sort below, while each index still matches its type number.
      oneArgument[ 0 ] = hostTypes[ hostPort.getHostPortTypeIndex() ];
    }
    label = new WorkaroundJLabel( java.text.MessageFormat.format( Resource.getString( "MOVE_HOST_PORT_CURRENT_PORT_TYPE" ), oneArgument ) );
    horizBox.add( label );
    horizBox.add( Box.createHorizontalGlue() );
    vertBox.add( horizBox );
    vertBox.add( Box.createVerticalStrut( 2 ) );

    // Current host port host identifier
    horizBox = Box.createHorizontalBox();
    oneArgument[ 0 ] = hostPort.getHostInfo().getHostLabel();
    label = new WorkaroundJLabel( MessageFormat.format( Resource.getString( "MOVE_HOST_PORT_CURRENT_HOST" ), oneArgument ) );
    horizBox.add( label );
    horizBox.add( Box.createHorizontalGlue() );
    vertBox.add( horizBox );
    vertBox.add( Box.createVerticalStrut( 15 ) );

    // New host port host identifier label
    horizBox = Box.createHorizontalBox();
    label = new WorkaroundJLabel( Resource.getString( "MOVE_HOST_PORT_HOST_LABEL" ) );
    label.setDisplayedMnemonic( Resource.getChar( "MOVE_HOST_PORT_HOST_LABEL_MNEMONIC" ) );
    horizBox.add( label );
    horizBox.add( Box.createHorizontalGlue() );
    vertBox.add( horizBox );
    vertBox.add( Box.createVerticalStrut( 2 ) );

    // New host port host identifier combo
    horizBox = Box.createHorizontalBox();
    m_HostCombo = new JComboBox();
    label.setLabelFor( m_HostCombo );
    for ( i = 0; i < sortedHostInfo.length; i++ ) {
      m_HostCombo.addItem( sortedHostInfo[ i ] );
    }
    m_HostCombo.setRenderer( new HostComboRenderer( this ) );
    m_HostCombo.setMaximumRowCount( 3 );
    // Preselects the port's current host so an unchanged OK keeps the same host.
    m_HostCombo.setSelectedItem( hostPort.getHostInfo() );
    horizBox.add( m_HostCombo );
    setInitialFocus( m_HostCombo );
    horizBox.add( Box.createHorizontalStrut( 100 ) );
    vertBox.add( horizBox );
    vertBox.add( Box.createVerticalStrut( 10 ) );

    // New port type label.
    horizBox = Box.createHorizontalBox();
    label = new WorkaroundJLabel( Resource.getString( "MOVE_HOST_PORT_PORT_TYPE" ) );
    label.setDisplayedMnemonic( Resource.getChar( "MOVE_HOST_PORT_PORT_TYPE_MNEMONIC" ) );
    horizBox.add( label );
    horizBox.add( Box.createHorizontalGlue() );
    vertBox.add( horizBox );
    vertBox.add( Box.createVerticalStrut( 2 ) );

    // New host port host type combo
    horizBox = Box.createHorizontalBox();
    m_HostTypeCombo = new JComboBox();
    label.setLabelFor( m_HostTypeCombo );
    if ( !emptyHostTypeString ) {
      // The current label is read before the in-place sort reorders the array. For example, with
      // ["B", "A"] and index 0 it picks "B", whereas after the sort index 0 would give "A".
      String currentSelection = hostTypes[ hostPort.getHostPortTypeIndex() ];
      StringSorter.sortStringArray( hostTypes );
      for ( i = 0; i < hostTypes.length; i++ ) {
        m_HostTypeCombo.addItem( hostTypes[ i ] );
      }
      m_HostTypeCombo.setMaximumRowCount( 3 );
      // Selection is by the saved label, which still matches after the sort.
      m_HostTypeCombo.setSelectedItem( currentSelection );
    } else {
      m_HostTypeCombo.addItem( Resource.getString( "CREATE_HOST_PORT_DEFAULT_HOST_TYPE" ) );
    }
    horizBox.add( m_HostTypeCombo );
    horizBox.add( Box.createHorizontalStrut( 100 ) );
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
    JButton helpButton = new JButton( Resource.getString( "HELP" ) );
    helpButton.setMnemonic( Resource.getChar( "HELP_MNEMONIC" ) );
    horizBox.add( helpButton );
    if ( helpBroker != null ) {
      helpBroker.enableHelpOnButton( helpButton, "spool_move_hostport", null );
    }
    CSH.setHelpIDString( helpButton, "spool_move_hostport" );
    vertBox.add( horizBox );
    vertBox.add( Box.createVerticalStrut( 10 ) );

    // Vertically place all the components we just created, then we're done.
    getContentPane().add( vertBox );
    getContentPane().add( Box.createHorizontalStrut( 20 ) );

    // Each combo gets its own listener so Escape checks the popup of the combo that has focus.
    m_HostCombo.addKeyListener( new EscKeyListener( this, m_HostCombo ) );
    m_HostTypeCombo.addKeyListener( new EscKeyListener( this, m_HostTypeCombo ) );

    setSize( WIDTH, HEIGHT );
    setResizable( false );
    m_Facade = facade;
    m_SelectedPort = hostPort;
    m_OwningTree = clientTree;
    m_CurrentSelectionPath = m_OwningTree.getSelectionPath();
  }

  /**
   * A first Escape closes an open popup; with no popup open, Escape clicks Cancel, which closes
   * the dialog through a window-closing event.
   */
  static class EscKeyListener extends KeyAdapter {
    private final MoveHostPortDialog dialog;
    javax.swing.JComboBox m_JCB;

    public EscKeyListener( final MoveHostPortDialog dialog, final javax.swing.JComboBox jcb ) {
      this.dialog = dialog;
      m_JCB = jcb;
    }

    public void keyPressed( final KeyEvent e ) {
      if ( e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
        if ( m_JCB.isPopupVisible() ) {
          m_JCB.hidePopup();
        } else {
          dialog.m_CancelButton.requestFocus();
          dialog.m_CancelButton.doClick();
        }
      }
    }
  }

  public void actionPerformed( final ActionEvent e ) {
    Object obj = e.getSource();
    if ( obj == m_OkButton ) {
      // Without any partitions feature, only the default host type is accepted. Any other
      // choice shows a message, puts the combo back on the default type, and leaves the dialog
      // open without moving the port.
      int hotIndex = m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex();
      // The combo lists the types sorted by label, so its index is mapped back to a type number.
      if ( ( m_Facade.getStorageArrayInfo().getHostTypeNumber( ( String ) m_HostTypeCombo.getSelectedItem() ) != hotIndex ) && ( !m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled() ) ) {
        // Only reached when partitions are disabled and the chosen type is not the default one.
        new MessageBox( this, Resource.getString( "OPERATION_NOT_ALLOWED" ),
                        Resource.getString( "CHANGE_HOST_PORT_HET_HOSTS_DISABLED" ),
                        18, 4, 10 ).setVisible( true );

        // Reset to the default host type.
        m_HostTypeCombo.setSelectedItem( HostTypeLabelTranslator.getTranslatedLabel( m_Facade.getStorageArrayInfo().getHostPortType()[ hotIndex ].getValue() ) );
        return;
      }
      // Set only after the type check passes, so a rejected choice leaves the dialog open with the
      // flag unchanged.
      m_CloseAfterOperation = true;
      showBusyWindow();
      // The busy window is shown before the background task starts, and the work itself runs in
      // moveHostPort.
      moveHostPort();
    } else if ( obj == m_CancelButton ) {
      dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
    }
  }

  /**
   * Works like MoveHostDialog.done(): it drops the last element of the selection path saved at
   * construction, calls super.done(), and then selects that parent path.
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
   * Makes two facade calls in order. If moving the port throws, performOp exits with the exception
   * and the type is not set. The partitions check is read again from the facade's current info at
   * run time.
   */
  public void moveHostPort() {
    new BackgroundTask( this ) {
      public void performOp() throws ManagementOperationFailedException {
        StorageArrayInfo sai = m_Facade.getStorageArrayInfo();
        // Move the port, then set its host type if partitions are enabled.
        m_Facade.moveHostPort( m_SelectedPort, ( HostInfo ) m_HostCombo.getSelectedItem() );
        // Without partitions the type is not sent, because actionPerformed has already limited the
        // choice to the default type.
        if ( sai.isAnyPartitionsFeatureEnabled() ) {
          // The combo holds sorted strings rather than indexes, so the selected label is mapped
          // back to its type number.
          int hostTypeIndex = sai.getHostTypeNumber( ( String ) m_HostTypeCombo.getSelectedItem() );
          m_Facade.setHostPortType( m_SelectedPort, hostTypeIndex );
        }
      }
    }.start();
  }

  /**
   * Renders each HostInfo in the host combo by its host label.
   */
  static class HostComboRenderer extends DefaultListCellRenderer {
    private final MoveHostPortDialog dialog;

    HostComboRenderer( final MoveHostPortDialog dialog ) {
      this.dialog = dialog;
    }

    public Component getListCellRendererComponent( final JList list,
                                                   final Object value,
                                                   final int index,
                                                   final boolean isSelected,
                                                   final boolean cellHasFocus ) {
      super.getListCellRendererComponent(
                    list, value, index, isSelected, cellHasFocus );
      setText( ( ( HostInfo ) value ).getHostLabel() );
      return this;
    }
  }

  /**
   * Renders a UserAssignedLabel value as its translated host type label.
   */
  static class HostTypeComboRenderer extends DefaultListCellRenderer {
    private final MoveHostPortDialog dialog;

    HostTypeComboRenderer( final MoveHostPortDialog dialog ) {
      this.dialog = dialog;
    }

    public Component getListCellRendererComponent( final JList list,
                                                   final Object value,
                                                   final int index,
                                                   final boolean isSelected,
                                                   final boolean cellHasFocus ) {
      super.getListCellRendererComponent(
                    list, value, index, isSelected, cellHasFocus );
      setText( HostTypeLabelTranslator.getTranslatedLabel( ( ( UserAssignedLabel ) value ).getValue() ) );
      return this;
    }
  }
}
