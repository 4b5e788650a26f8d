package zaltevo.v0840api09.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.Locate;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.BatteryInfo;
import zaltevo.v0840api09.sam.jal.EsmInfo;
import zaltevo.v0840api09.sam.jal.FanInfo;
import zaltevo.v0840api09.sam.jal.GbicInfo;
import zaltevo.v0840api09.sam.jal.MinihubInfo;
import zaltevo.v0840api09.sam.jal.PowerSupplyInfo;
import zaltevo.v0840api09.sam.jal.SfpInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.ThermalSensorInfo;
import zaltevo.v0840api09.sam.jal.TrayInfo;
import zaltevo.v0840api09.sam.jal.UpsInfo;
import zaltevo.v0840api09.sam.profile.Profile;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.TrayRef;
import zaltevo.v0840api09.symbol.TrayType;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This modal dialog displays the components contained in a tray.
 */

public class TrayComponentsDialog extends ParentModalDialog
    implements ActionListener, KeyListener
{
  public TrayComponentsDialog(Window        parent, 
                              StorageArrayFacade   array,
                              TrayInfo      tray)
  {            
    super(parent);
    m_StorageArrayFacade = array;
    m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
    m_TrayInfo = tray;

    String titleString = "";
    JPanel rightPanel = new JPanel(new BorderLayout());
    JPanel panelForJList = new JPanel(new BorderLayout());

    // Start from the dialog's current width.
    Dimension size = this.getSize();
    double width = size.getWidth();


    FanInfo fanInfos[] = null;
    BatteryInfo batteryInfos[] = null;
    PowerSupplyInfo powerSupplyInfos[] = null;
    ThermalSensorInfo thermalSensorInfos[] = null;
    EsmInfo esmInfos[] = null;
    UpsInfo upsInfos[] = null;
    GbicInfo gbicInfos[] = null;
    SfpInfo sfpInfos[] = null;
    MinihubInfo dsMinihubInfos[] = null;
    MinihubInfo hsMinihubInfos[] = null;

    fanInfos = m_StorageArrayInfo.getFanInfosForTray(m_TrayInfo);

    batteryInfos = m_StorageArrayInfo.getBatteryInfosForTray(m_TrayInfo);

    powerSupplyInfos = m_StorageArrayInfo.getPowerSupplyInfosForTray(m_TrayInfo);

    thermalSensorInfos = m_StorageArrayInfo.getThermalSensorInfosForTray(m_TrayInfo);

    esmInfos = m_StorageArrayInfo.getEsmInfosForTray(m_TrayInfo);

    upsInfos = m_StorageArrayInfo.getUpsInfosForTray(m_TrayInfo);

    gbicInfos = m_StorageArrayInfo.getGbicInfosForTray(m_TrayInfo);

    sfpInfos = m_StorageArrayInfo.getSfpInfosForTray(m_TrayInfo);

    hsMinihubInfos = m_StorageArrayInfo.getHostSideMinihubInfosForTray(m_TrayInfo);

    dsMinihubInfos = m_StorageArrayInfo.getDriveSideMinihubInfosForTray(m_TrayInfo);

    gbicInfos = m_StorageArrayInfo.getGbicInfosForTray(m_TrayInfo);

    sfpInfos = m_StorageArrayInfo.getSfpInfosForTray(m_TrayInfo);


    getContentPane().setLayout(new BorderLayout());

    setVisible( false );

    m_ButtonPanel = new JPanel( new FlowLayout(FlowLayout.CENTER, 20, 15) );
    m_CardsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
    panelForJList.setBorder(new BevelBorder(BevelBorder.LOWERED));
    m_ButtonPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));

    
    // Set Title for the Tray
    if (tray.getTrayId() != -1)
    {
        // A tray ID of -1 leaves the title argument empty, so the title has no number.
        titleString = titleString + java.lang.Integer.toString(tray.getTrayId());
    }
    m_OneArgument[0] = titleString;
    // Type values 1 and 7 are controller trays and 2 and 6 are drive trays. The same grouping is
    // used in createCardForTray. Any other value falls back to the generic title.
    switch(m_TrayInfo.getType().getValue())
    {
        case TrayType.TRAY_TYPE_SYM1000:
        case TrayType.TRAY_TYPE_SYM1200:
            titleString = MessageFormat.format(
                            Resource.getString("TRAY_COMPONENTS_TITLE_CONTROLLER"), m_OneArgument);
            break;

        case TrayType.TRAY_TYPE_SYM2000:
        case TrayType.TRAY_TYPE_SYM2200:
            titleString = MessageFormat.format(
                            Resource.getString("TRAY_COMPONENTS_TITLE_DRIVE"), m_OneArgument);
            break;

        case TrayType.TRAY_TYPE_SYM2772:
        case TrayType.TRAY_TYPE_SYM2882:
            titleString = MessageFormat.format(
                            Resource.getString("TRAY_COMPONENTS_TITLE_2772"), m_OneArgument);
            break;

        default:
            Trace.println(9, "Dialog title set for a generic tray");
            titleString = MessageFormat.format(
                            Resource.getString("TRAY_COMPONENTS_TITLE_GENERIC"), m_OneArgument);
            break;
    }
    setTitle(titleString);

    // The Locate button must exist before createCardForTray runs, because that method hides it for
    // controller trays.
    m_LocateButton = new JButton();
    m_LocateButton.setText(Resource.getString("LOCATE_TRAY"));
    m_LocateButton.setMnemonic(Resource.getChar("LOCATE_MNEMONIC"));
    m_LocateButton.addActionListener(this);
    m_ButtonPanel.add(m_LocateButton);

    m_CloseButton = new JButton();
    m_CloseButton.setText(Resource.getString("CLOSE"));
    m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
    m_CloseButton.addActionListener(this);
    m_ButtonPanel.add(m_CloseButton);

    super.setInitialFocusTo(m_CloseButton);

    // Add tray label
    createCardForTray();


       // Get all the parts contained in a tray.
        if (fanInfos.length > 0)
        {
            ComponentsCard card = new FanComponentsCard(fanInfos);

            m_IconsForJList.addElement(card.getTrayComponentsListLabel());
            // Each card is named after the index its label just took in m_IconsForJList, so the
            // label must be added first. TrayListListener shows the card whose name is the
            // selected list index, so list order and card names must stay in step.
            m_CardsPanel.add(Integer.toString(m_IconsForJList.size()-1), card.getCard());
        }

        // The battery card also depends on batteries being part of the configuration, not just on
        // batteries being reported.
        if (m_StorageArrayInfo.isBatteryPartOfConfig() && batteryInfos.length > 0)
        {
            ComponentsCard card = new BatteryComponentsCard(batteryInfos, m_StorageArrayFacade, this);

            m_IconsForJList.addElement(card.getTrayComponentsListLabel());
            m_CardsPanel.add(Integer.toString(m_IconsForJList.size()-1), card.getCard());
        }

        if (powerSupplyInfos.length > 0)
        {
            ComponentsCard card = new PowerSupplyComponentsCard(powerSupplyInfos);

            m_IconsForJList.addElement(card.getTrayComponentsListLabel());
            m_CardsPanel.add(Integer.toString(m_IconsForJList.size()-1), card.getCard());
        }

        if (thermalSensorInfos.length > 0)
        {
            ComponentsCard card = new ThermalSensorComponentsCard(thermalSensorInfos);

            m_IconsForJList.addElement(card.getTrayComponentsListLabel());
            m_CardsPanel.add(Integer.toString(m_IconsForJList.size()-1), card.getCard());
        }

        if (esmInfos.length > 0)
        {
            ComponentsCard card = new EsmComponentsCard(esmInfos, m_StorageArrayInfo, m_TrayInfo);

            m_IconsForJList.addElement(card.getTrayComponentsListLabel());
            m_CardsPanel.add(Integer.toString(m_IconsForJList.size()-1), card.getCard());
        }

        if (upsInfos.length > 0)
        {
            ComponentsCard card = new UpsComponentsCard(upsInfos);
            m_IconsForJList.addElement(card.getTrayComponentsListLabel());
            m_CardsPanel.add(Integer.toString(m_IconsForJList.size()-1), card.getCard());
        }

        if ((hsMinihubInfos.length > 0) || (dsMinihubInfos.length > 0))
        {
            // Host-side minihubs come first, then drive-side ones, all on one card. For example, 2
            // host-side and 4 drive-side give an array of 6, with drive-side entries starting at
            // index 2.
            MinihubInfo[] minihubs = new MinihubInfo[hsMinihubInfos.length + dsMinihubInfos.length];
            int index=0;
            System.arraycopy(hsMinihubInfos, 0, minihubs, index, hsMinihubInfos.length);
            index = index + hsMinihubInfos.length;
            System.arraycopy(dsMinihubInfos, 0, minihubs, index, dsMinihubInfos.length);

            ComponentsCard card = new MinihubComponentsCard(minihubs, m_StorageArrayInfo);
            m_IconsForJList.addElement(card.getTrayComponentsListLabel());
            m_CardsPanel.add(Integer.toString(m_IconsForJList.size()-1), card.getCard());
        }

        if (gbicInfos.length > 0)
        {
            ComponentsCard card = new GbicComponentsCard(gbicInfos, m_StorageArrayInfo);
            m_IconsForJList.addElement(card.getTrayComponentsListLabel());
            m_CardsPanel.add(Integer.toString(m_IconsForJList.size()-1), card.getCard());
        }

        if (sfpInfos.length > 0)
        {
            ComponentsCard card = new SfpComponentsCard(sfpInfos, m_StorageArrayInfo);
            m_IconsForJList.addElement(card.getTrayComponentsListLabel());
            m_CardsPanel.add(Integer.toString(m_IconsForJList.size()-1), card.getCard());
        }


    // The list is built only after every label is in the vector, so list index i matches card name
    // i.
    m_JListOfComponents = new JList(m_IconsForJList);

    // This will allow only one component to be selected.
    m_JListOfComponents.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    m_JListOfComponents.addListSelectionListener(new TrayListListener());

    // Listen for Alt mnemonic keys
    m_JListOfComponents.addKeyListener(this);
    m_CloseButton.addKeyListener(this);
    // Visibility is already set here by createCardForTray, so a hidden Locate button on a
    // controller tray gets no key listener.
    if( m_LocateButton.isVisible() )
    {
        m_LocateButton.addKeyListener(this);
    }

    m_JListOfComponents.setBackground(m_CardsPanel.getBackground());

    // custom renderer
    m_JListOfComponents.setCellRenderer( new ComponentCellRenderer( this ) );

        // Add list of components on the west side of the dialog.
    getContentPane().add("West",new JScrollPane(m_JListOfComponents));

    // Setup default selected list item
    m_JListOfComponents.setSelectedIndex(0);
    // The focus cycle runs list, Locate, Close, and back to the list.
    m_JListOfComponents.setNextFocusableComponent( m_LocateButton );
    m_LocateButton.setNextFocusableComponent( m_CloseButton );
    setInitialFocusTo( m_JListOfComponents );
    m_CloseButton.setNextFocusableComponent( m_JListOfComponents );

    // Add right panel to the right side of the dialog
    rightPanel.add("Center", m_CardsPanel);
    rightPanel.add("South", m_ButtonPanel);
    getContentPane().add("Center", rightPanel);

    // determine the widest card
    Component[] components=m_CardsPanel.getComponents();
    // The width starts at the dialog's current width and grows to fit the widest card's preferred
    // width.
    for (int i=0; i<components.length; i++) {
       double tmpWidth=components[i].getPreferredSize().getWidth();
       width = Math.max(tmpWidth, width);
    }
    // add room for the JList, with a fixed height
    setSize((int)width+200,400);

  }

  /**
     * Used to handle the action events of the Close and Locate buttons.
     * @param event The action event object.
  */
  public void actionPerformed(ActionEvent     event)
  {
        // locateDriveTray takes an array, so the single tray is wrapped in a one-element array.
        TrayRef[] driveTray = new TrayRef[1];

        //Disposes of the dialog
        if (event.getSource() == m_CloseButton)
  {
            // This event posts a close to the parent window, which is this
      // dialog instance in this case. It goes through the window
      // listener.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));

            // Returning here skips the Locate check, so a Close event does nothing else.
            return;
  }

        // Send the tray to locate
  if (event.getSource() == m_LocateButton)
  {
            driveTray[0] = m_TrayInfo.getTrayRef();
            Locate locate = new Locate(this, m_StorageArrayFacade);
            locate.locateDriveTray(driveTray);
  }
    }

  /*
   * Create card and add it to the m_CardsPanel and a label to the
   * m_JListOfComponents.
   *
   */
  private void createCardForTray()
  {
      StringBuffer buffer =new StringBuffer("");
      int trayType = m_TrayInfo.getType().getValue();
      Profile profile = new Profile(m_StorageArrayFacade);
      m_TrayLabel = new WorkaroundJLabel();

      // If it is a controller tray
      if ( (trayType == 1) ||
      (trayType == 7))
      {

          m_TrayLabel.setText(Resource.getString("TRAY_COMPONENTS_CONTROLLER_TRAY"));
    m_TrayLabel.setDisplayedMnemonic(Resource.getChar("TRAY_COMPONENTS_CONTROLLER_TRAY_MNEMONIC"));
          m_TrayLabel.setIcon(Resource.getIcon(getClass(), "ICON_CONTROLLER_TRAY_OPTIMAL"));
          m_LocateButton.setVisible(false);
      }

      // Else it is a drive tray.
      else
      {
      // A tray ID conflict always gets the failed icon. Without a conflict, the optimal icon is
      // used if the tray label is not valid or non-redundant access is false. Otherwise the failed
      // icon is used.
      if ( !m_TrayInfo.getTrayIDConflict()
           && ( !Profile.isTrayLabelValid(m_TrayInfo, m_StorageArrayInfo) 
                || !m_TrayInfo.getNonRedundantAccess() ) )
      {
          // Set default optimal icon.
          m_TrayLabel.setIcon(SamResource.getGlobalIcon("ICON_DRIVE_TRAY_OPTIMAL"));
      }
      else
      {
          m_TrayLabel.setIcon(Resource.getIcon(getClass(), "ICON_DRIVE_TRAY_FAILED"));
      }

      // Drive tray types 2 and 6 get the drive tray text. Any other non-controller type gets the
      // generic tray text and mnemonic.
      switch(trayType)
      {
        case 2:
        case 6:
            m_TrayLabel.setText(Resource.getString("TRAY_COMPONENTS_DRIVE_TRAY"));
            m_TrayLabel.setDisplayedMnemonic(Resource.getChar("TRAY_COMPONENTS_DRIVE_TRAY_MNEMONIC"));
            break;

        default:
            m_TrayLabel.setText(Resource.getString("TRAY_COMPONENTS_TRAY"));
            m_TrayLabel.setDisplayedMnemonic(Resource.getChar("TRAY_COMPONENTS_TRAY_MNEMONIC"));
            Trace.println(9, "JLabel set for a generic tray");
            break;
      }
      }


       // The tray card shows the tray's profile text in a scrollable text area that does not take
       // focus.
       buffer.append(profile.getTrayProfileFor(m_TrayInfo, m_StorageArrayInfo) );
       TextAreaNoFocus profileTextArea = new TextAreaNoFocus(
           m_CardsPanel.getBackground(),
           buffer.toString());
       profileTextArea.setSize(200,10);
       // The caret is put at the start so the scroll pane opens at the top of the profile text.
       profileTextArea.setCaretPosition(0);

       // Put the textArea into the panel
      m_IconsForJList.addElement(m_TrayLabel);
      JScrollPane jscrollpane = new JScrollPane(profileTextArea);
      jscrollpane.setSize(jscrollpane.getPreferredSize());
      m_CardsPanel.add(Integer.toString(m_IconsForJList.size()-1), jscrollpane);


  }

    public void keyPressed( KeyEvent e )
    {
        // Mnemonic handling runs only while Alt is held. Pressing Alt arms keyTyped, and releasing
        // it disarms it.
        if( (m_ProcessKey == false)
            && ( e.getKeyCode() == KeyEvent.VK_ALT ) )
        {
            // Only process ALT keys to mean the user wants to set focus to this dialog.
            // Then the input next by the user will be used to jump to a tray component.
            m_ProcessKey = true;
        }
    }

    public void keyReleased( KeyEvent e )
    {
        if( this.m_ProcessKey && e.getKeyCode() == KeyEvent.VK_ALT )
        {
            // We have reached the end of the event stream and have completed a desired operation,
            // and are now ready to process another sequence at a later point.  All that needs to
            // be done now is to turn the processing flag off.
            m_ProcessKey = false;
        }
    }

    public void keyTyped( KeyEvent e )
    {
        int lastIndex = m_JListOfComponents.getModel().getSize();
	JLabel thisPiece = null;

        // Only process events if the caller is now looking for one.
        if( m_ProcessKey )
        {
          // Since the desired mnemonics are set for upper case, all comparisons are converted
          // to upper case before comparison and processing.
          int iKey = (int)e.getKeyChar();
          if( iKey >= (int)'a' && iKey <= (int)'z' )
          {
            // Lowercase ASCII letters are 32 above their uppercase forms, e.g. 'c' (99) becomes
            // 'C' (67). Letter key codes equal the uppercase characters, so this can be compared
            // with button mnemonics. Keys outside a–z are ignored.
            iKey -= 32;  // Convert the key to upper case.
                if( iKey == m_CloseButton.getMnemonic() )
                {
                    m_CloseButton.doClick();
                    return;
                }
                // A hidden Locate button must not react to its mnemonic.
                if( m_LocateButton.isVisible()
                    && iKey == m_LocateButton.getMnemonic() )
                {
                    m_LocateButton.doClick();
                    return;
                }

                // Check all of the entries in the scroll list for matching entries
                // and set the list to and appropriate entries that match
                for( int i=0;i<lastIndex;i++ )
                {
                  // Every list element is a JLabel, since only labels are ever added to
                  // m_IconsForJList.
                  thisPiece = (JLabel)this.m_JListOfComponents.getModel().getElementAt(i);

                  // If the mnemonic of this tray component matches the key that was
                  // processed, set the selected item to the item that matched.
          int iMnemonicKey = thisPiece.getDisplayedMnemonic();

          if( iKey == iMnemonicKey )
          {
            // When we get here, we can set the selected index, since we have found what we
            // are looking for.
            m_JListOfComponents.setSelectedIndex(i);
            this.m_JListOfComponents.ensureIndexIsVisible(i); // make sure the item is visible
            m_JListOfComponents.requestFocus(); // give list focus
            // The first matching label wins, and the loop stops there.
            i = lastIndex; // order exit from loop
          }

                }

          }

        }

    }


  /**
   * This sets the font of the text in the component to Bold and increases the size of the font.
   * @param component
   *          the component whose font is changed
   */
  private void setFontToBold(JComponent component)
  {
    Font oldFont;

    // Get current font
    oldFont = component.getFont();

    // Create a Bold version of the same font
    Font newFont = new Font(oldFont.getName(), Font.BOLD, oldFont.getSize() + 2);

    // Set the font to the new Font.
    component.setFont(newFont);

  }


  // private static final variables
  private static final int LOCATION_LEFT = 1;
  private static final int LOCATION_RIGHT = 2;
  StorageArrayFacade  m_StorageArrayFacade     = null;
  StorageArrayInfo m_StorageArrayInfo     = null;
  TrayInfo      m_TrayInfo         = null;

  JLabel               m_TrayLabel     = null;

  // This panel consists of the locate and close buttons.
  JPanel               m_ButtonPanel;

  JButton              m_LocateButton;      // Locate tray button
  JButton              m_CloseButton;       //This close button is displayed at the bottom of the dialog.

  Object []            m_OneArgument = new Object[1];     // used to set dialog title

  // J list of components. It is a list of tray parts.
  JList                m_JListOfComponents      = new JList();

  // This vector stores the labels that are displayed in the JList.
  Vector               m_IconsForJList = new Vector();

  CardLayout   m_Cards    = new CardLayout();
  JPanel       m_CardsPanel = new JPanel(m_Cards); // This displays the card of the part selected in the JList.

  // Keyboard processing for Alt mnemonics
  boolean m_ProcessKey = false;

  // here is our handling of the selected items in the JList
  class TrayListListener implements ListSelectionListener
  {


    /*
     * This event is generated when user clicks on item in the JList.
     * This displays the Card against the item clicked in the JList.
     */
    public void valueChanged( ListSelectionEvent event )
    {
      int selected = m_JListOfComponents.getSelectedIndex();

      // With no selection the index is -1, which passes this check. CardLayout.show ignores a name
      // it has no card for, so nothing changes.
      if (selected < m_IconsForJList.size()){
        m_Cards.show(m_CardsPanel, java.lang.Integer.toString( selected ));
      }
    }
  }


    /**
     * This renderer draws each list entry as its label's icon with the text centred below it. It
     * is one shared JLabel that is reused for every cell.
     */
    static class ComponentCellRenderer extends JLabel
        implements ListCellRenderer
    {
    ComponentCellRenderer( TrayComponentsDialog dialog )
    {
        super();
        m_iHeightOffset = 10;
        m_Dialog = dialog;
        width = 0;
        height = 0;
    }

    public Component getListCellRendererComponent
    (
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus
    )
    {
        if (value instanceof JLabel) {
            JLabel theLabel = (JLabel) value;

            setText(theLabel.getText());
            setIcon(theLabel.getIcon());
            setVerticalTextPosition(SwingConstants.BOTTOM);
            setHorizontalTextPosition(SwingConstants.CENTER);
            setHorizontalAlignment(SwingConstants.CENTER);
            setOpaque(true);
            setEnabled(list.isEnabled());
            setFont(list.getFont());

            setDisplayedMnemonic(theLabel.getDisplayedMnemonic());

            // Width and height only ever grow, and they are kept across calls. Every cell
            // therefore ends up as large as the largest label seen so far, so the entries line up.
            if (theLabel.getPreferredSize().width > width) {
        width = theLabel.getPreferredSize().width;
      }
      if (getPreferredSize().height > height) {
        // The 10-pixel offset is added each time the height grows, giving vertical padding between
        // entries.
        height = getPreferredSize().height + m_iHeightOffset;
      }
            setPreferredSize(new Dimension(width, height));
            }

        // Set background color and text color.
        if ( isSelected )
        {
            // Colours come from the look-and-feel defaults, so selection matches other text
            // components.
            setBackground( UIManager.getColor( "textHighlight" ) );
            setForeground( UIManager.getColor( "textHighlightText" ) );
        }
        else
        {
            // Unselected cells use the list background, which the constructor set to match the
            // cards panel.
            setBackground( list.getBackground() );
            setForeground( UIManager.getColor( "textText" ) );
        }

        // Set the border.
        if ( cellHasFocus )
            setBorder( BorderFactory.createLineBorder(UIManager.getColor( "textText" )) );
        else
            setBorder( null );

        // Return the renderer
        return this;
        }

     private final int m_iHeightOffset;
     private final TrayComponentsDialog m_Dialog;
     int   width;    // sets the width of the JLabels of the JList
     int   height;   // sets the height of the JLabels of the JList
    }
}
