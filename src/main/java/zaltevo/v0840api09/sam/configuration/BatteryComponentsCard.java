package zaltevo.v0840api09.sam.configuration;

import zaltevo.dmv.util.ConfirmationBox;
import zaltevo.v0840api09.sam.jal.BatteryInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.profile.Profile;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.BatteryParamsUpdateDescriptor;
import zaltevo.v0840api09.symbol.BatteryStatus;
import zaltevo.v0840api09.symbol.ComponentRef;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * BatteryComponentsCard is used to display BatteryCells within a StorageArray.
 * A BatteryComponentsCard displays a list of Battery components. Each entry in
 * the list will display the battery status and a button to reset the
 * battery age.
 */
public class BatteryComponentsCard extends ComponentsCard implements ActionListener
{
  /**
   *  <code>BatteryComponentsCard</code> constructor calls super, sets fields
   */
  public BatteryComponentsCard(Object[] componentList,
                               StorageArrayFacade storageArrayFacade,
                               Window parent)
  {
    // Field initializers such as m_BatteryCounter = 0 run only after this super call returns, so
    // the card's own fields are set up below it.
    super(componentList);

    m_StorageArrayFacade = storageArrayFacade;
    m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
    m_Parent = parent;
    // These three arrays share one length and one index: m_BatteryCounter while entries are built,
    // m_ResetBatteryOffset when a reset runs. They must exist before buildComponentCard() runs.
    m_BatteryInfos = new BatteryInfo[ componentList.length ];
    m_ResetButtons = new JButton[ componentList.length ];
    m_BatteryTextAreas = new TextAreaNoFocus[ componentList.length ];

    buildComponentCard();
  }

  /**
   *  Asks for confirmation before resetting the age of the battery whose
   *  reset button was pressed
   */
  public void actionPerformed(ActionEvent e)
  {
    String confirmationMessage;
    Object[] confirmationMessageArgs = new Object[ 1 ];

    // Finds which battery's button was pressed. If the source matches no button, the offset keeps
    // its previous value, or -1 if none was ever set.
    for( int i = 0; i < m_BatteryInfos.length; i++ )
    {
      if( e.getSource() == m_ResetButtons[ i ] )
      {
        m_ResetBatteryOffset = i;
        break;
      }
    }

    // With more than one battery, offset 0 is named controller A and every other offset controller
    // B. For example, pressing the second button gives offset 1 and the CONTROLLER_B text.
    if( m_BatteryInfos.length > 1 )
    {
      confirmationMessageArgs[ 0 ] = ( m_ResetBatteryOffset == 0 ) ?
                                     Resource.getString( "CONTROLLER_A" ) :
                                     Resource.getString( "CONTROLLER_B" );

      confirmationMessage =
        MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_CONFIRM_DUAL_RESET_TEXT" ),
                              confirmationMessageArgs );
    }
    else
    {
      confirmationMessage = Resource.getString( "TRAY_COMPONENTS_CONFIRM_RESET_TEXT" );
    }

    m_ResetMessageBox = new ConfirmationBox(
                               m_Parent,
                               Resource.getString( "TRAY_COMPONENTS_CONFIRM_RESET_TITLE" ),
                               confirmationMessage,
                               3,
                               8,
                               11 );

    // The listener reads m_ResetBatteryOffset only once the user confirms, so the battery chosen
    // above is the one that gets reset.
    m_ResetMessageBox.setActionListener( new ResetBatteryListener() );

    m_ResetMessageBox.setVisible( true );
  }

  /**
   *  Builds a text area with status information on the battery
   *  @return the panel holding the battery's status text and reset button
   */
  protected JComponent buildComponentEntry(Object componentArtifact)
  {
    JLabel nextLine;
    JPanel panelForBatteries = new JPanel( new GridBagLayout() );

    nextLine = new WorkaroundJLabel();

    // Each call fills the next slot, so calls must not exceed componentList.length, and each
    // artifact must be a BatteryInfo or the cast fails.
    m_BatteryInfos[ m_BatteryCounter ] = ( BatteryInfo ) componentArtifact;
    JPanel batteryPanel = new JPanel( new GridBagLayout() );
    GridBagConstraints batteryPanelConstraints = new GridBagConstraints();

    // set up constraants for battery panel
    batteryPanelConstraints.gridx = GridBagConstraints.RELATIVE;
    batteryPanelConstraints.weightx = 1.0;
    batteryPanelConstraints.weighty = 0.1;
    batteryPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
    batteryPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
    batteryPanelConstraints.insets = new Insets( 15, 15, 0, 15 );

    // add battery panel to the panel for batteries
    ( ( GridBagLayout ) panelForBatteries.getLayout() ).
           setConstraints( batteryPanel, batteryPanelConstraints );

    panelForBatteries.add( batteryPanel );

    m_ResetButtons[ m_BatteryCounter ] = new JButton();
    m_ResetButtons[ m_BatteryCounter ].
      setText( Resource.getString( "TRAY_COMPONENTS_RESET" ) );

    // assign each button its own mnemonic derived from the resource bundle
    if( m_BatteryCounter == 0 )
    {
      m_ResetButtons[ m_BatteryCounter ].
        setMnemonic( Resource.getChar( "TRAY_COMPONENTS_RESET_MNEMONIC" ) );
    }
    else
    {
      m_ResetButtons[ m_BatteryCounter ].
        setMnemonic( Resource.getChar( "TRAY_COMPONENTS_RESET_B_MNEMONIC" ) );
    }

    // add listener to be able to update battery status in UI
    m_ResetButtons[ m_BatteryCounter ].addActionListener( this );

    // build the battery text area in the panel with the status of
    // of the battery

    m_BatteryTextAreas[ m_BatteryCounter ] =
           new TextAreaNoFocus( batteryPanel.getBackground(),
                                buildStatusText( ( BatteryInfo ) componentArtifact ) );

    m_BatteryTextAreas[ m_BatteryCounter ].revalidate();

    // In this class the counters are only ever incremented, here once per entry. A later reset
    // updates the text area but not the counts behind the list label icon.
    updateStatusCounters( m_BatteryInfos[ m_BatteryCounter ] );

    // place the battery text area in column 1, and fill the area
    // both horizontally and vertically
    batteryPanelConstraints = new GridBagConstraints();
    batteryPanelConstraints.gridx = 1;
    batteryPanelConstraints.weightx = 1.0;
    batteryPanelConstraints.weighty = 1.0;
    batteryPanelConstraints.fill = GridBagConstraints.BOTH;
    batteryPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
    batteryPanelConstraints.insets = new Insets( 0, 15, 0, 15 );

    // add battery text area to GridBagLayout
    ( ( GridBagLayout ) batteryPanel.getLayout() ).
            setConstraints( m_BatteryTextAreas[ m_BatteryCounter ],
                            batteryPanelConstraints );

    batteryPanel.add( m_BatteryTextAreas[ m_BatteryCounter ] );

    batteryPanelConstraints = new GridBagConstraints();
    batteryPanelConstraints.gridx = GridBagConstraints.RELATIVE;
    batteryPanelConstraints.weightx = 1.0;
    batteryPanelConstraints.weighty = 1.0;
    batteryPanelConstraints.fill = GridBagConstraints.NONE;
    batteryPanelConstraints.anchor = GridBagConstraints.EAST;
    batteryPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
    batteryPanelConstraints.insets = new Insets( 5, 15, 5, 15 );

    ( ( GridBagLayout ) batteryPanel.getLayout() ).
            setConstraints( m_ResetButtons[ m_BatteryCounter ],
                            batteryPanelConstraints );

    batteryPanel.add( m_ResetButtons[ m_BatteryCounter ] );

    // Advanced only after every array slot for this entry is written, so the next entry starts on
    // a fresh index.
    m_BatteryCounter++;

    // The spaces keep the title text clear of the border line.
    TitledBorder border =
      new TitledBorder( new StringBuffer().append( ' ' ).
                        append( Resource.getString( "TRAY_COMPONENTS_BORDER_BATTERY" ) ).
                        append( ' ' ).toString() );

    border.setTitlePosition( TitledBorder.TOP );
    border.setTitleJustification( TitledBorder.LEFT );
    border.setTitleColor( UIManager.getColor( "textText" ) );
    batteryPanel.setBorder( border );

    return panelForBatteries;
  }

  /**
   * No label is required for Battery
   *
   * @return null
   */
  protected JLabel buildComponentPanelLabel()
  {
    return null;
  }

  /**
   * Build status of battery profile
   *
   * @return String
   */
  final String buildStatusText( BatteryInfo batteryInfo )
  {
    // One line per profile entry, each ending in a newline; an empty profile gives an empty
    // string.
    String text = "";
    Vector batteryProfileData =
           Profile.getBatteryPropertiesFor( batteryInfo, m_StorageArrayInfo );

    for( int i = 0; i < batteryProfileData.size(); i++ )
    {
      text += batteryProfileData.elementAt( i ).toString() + '\n';
    }

    // Clears the vector returned by Profile once its contents have been copied into the text.
    batteryProfileData.removeAllElements();

    return text;
  }

  /**
   * Build Battery label with appropriate status icon
   *
   * @return JLabel
   */
  protected JLabel buildTrayComponentsListLabel()
  {
    JLabel theLabel = new WorkaroundJLabel();

    // Failed or removed batteries take precedence. One failed and one near-expiration battery
    // therefore shows the failed icon, not the needs-attention one.
    if( ( m_FailedCount > 0 ) || ( m_RemovedCount > 0 ) )
    {
      theLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_BATTERY_FAILED" ) );
    }
    else if( ( m_UnknownCount > 0 ) || ( m_NearExpirationCount > 0 ) )
    {
      theLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_BATTERY_NEEDS_ATTENTION" ) );
    }
    else
    {
      theLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_BATTERY_OPTIMAL" ) );
    }

    theLabel.setText( Resource.getString( "TRAY_COMPONENTS_BATTERY" ) );

    theLabel.setDisplayedMnemonic(
           Resource.getChar( "TRAY_COMPONENTS_BATTERY_MNEMONIC" ) );

    return theLabel;
  }

  /**
   *  Increments the <code>NearExpiration, Failed, Removed, UnknownCount</code> fields.
   *
   * @param batteryInfo
   */
  private final void updateStatusCounters( BatteryInfo batteryInfo )
  {
    // Only status values 3 to 6 are counted; any other value leaves all counters unchanged.
    switch( batteryInfo.getStatus().getValue() ) {
    case BatteryStatus.BATTERY_STAT_NEAR_EXPIRATION:
      m_NearExpirationCount++;
      break;

    case BatteryStatus.BATTERY_STAT_FAILED:
      m_FailedCount++;
      break;

    case BatteryStatus.BATTERY_STAT_REMOVED:
      m_RemovedCount++;
      break;

    case BatteryStatus.BATTERY_STAT_UNKNOWN:
      m_UnknownCount++;
      break;
    }
  }

  /**
   * ResetBatteryListener takes the action to reset the battery's age
   *
   */
  class ResetBatteryListener implements ActionListener
  {
    public void actionPerformed( ActionEvent e )
    {
      BackgroundTask resetBatteryTask =
        new BackgroundTask( m_ResetMessageBox )
        {
          public void performOp() throws ManagementOperationFailedException
          {
            // Uses the offset recorded when the button was pressed. The same ref is used below to
            // look the battery up again after the refresh.
            ComponentRef batteryRef = m_BatteryInfos[ m_ResetBatteryOffset ].getBatteryRef();

            // describe the battery parameter update
            BatteryParamsUpdateDescriptor batteryParamUpdateDescriptor =
                                    new BatteryParamsUpdateDescriptor();

            // declare we want to reset battery's age
            batteryParamUpdateDescriptor.setResetBatteryAge( true );

            // give component to alter
            batteryParamUpdateDescriptor.setComponent( batteryRef );

            // set the battery's parameters
            m_StorageArrayFacade.setBatteryParams( batteryParamUpdateDescriptor );

            // Set the StorageArrayFacade to refresh
            m_StorageArrayFacade.refresh();

            // Get the StorageArrayInfo
            m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();

            // Get the BatteryInfos
            m_BatteryInfos[ m_ResetBatteryOffset ] =
                                m_StorageArrayInfo.getBatteryInfoFor( batteryRef );

            // set the battery text area in the UI to the new profile results
            m_BatteryTextAreas[ m_ResetBatteryOffset ].
              setText( buildStatusText( m_BatteryInfos[ m_ResetBatteryOffset ] ) );
          }
        };

      // The reset, refresh and text update run in performOp of this task, tied to the confirmation
      // box.
      resetBatteryTask.start();
    }
  }

  ConfirmationBox m_ResetMessageBox;

  Window m_Parent;

  StorageArrayFacade m_StorageArrayFacade;

  StorageArrayInfo m_StorageArrayInfo;

  BatteryInfo[] m_BatteryInfos;

  JButton[] m_ResetButtons;

  TextAreaNoFocus[] m_BatteryTextAreas;

  int m_BatteryCounter = 0;

  int m_ResetBatteryOffset = -1;
}
