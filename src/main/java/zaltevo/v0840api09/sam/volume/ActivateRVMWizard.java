package zaltevo.v0840api09.sam.volume;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeCandidateInfo;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.CapacityConverter;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.VolumeLimitChecker;
import zaltevo.v0840api09.sam.util.WizardDialog;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.RAIDLevel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard that creates the metadata volume and then activates remote mirroring. The first card
 * picks existing free capacity or asks for a new volume group, the optional second card picks a
 * new-group candidate, and the last card confirms.
 */
public class ActivateRVMWizard
  extends WizardDialog
  implements ListSelectionListener
{
  // RAID levels offered when a new volume group is created for the
  // metadata volume.
  private static final RAIDLevel SUPPORTED_RAID_LEVELS[] =
  {
    new RAIDLevel(RAIDLevel.RAID5),
    new RAIDLevel(RAIDLevel.RAID3),
    new RAIDLevel(RAIDLevel.RAID1)
  };

  /** The default width for this dialog */
  private static final int DIALOG_DEFAULT_WIDTH = 600;

  /** The default height for this dialog */
  private static final int DIALOG_DEFAULT_HEIGHT = 480;

  /**
   * Card keys passed to addCard, setNextCard and setBackCard and compared in
   * showingCard/showedCard; the same string must be used everywhere.
   */
  private static final String SELECT_FREE_SPACE_CARD = "SelectFreeSpaceCard";
  private static final String CREATE_VOLUME_GROUP_CARD = "CreateVolumeGroupCard";
  private static final String CONFIRM_CARD = "ActivateRVMConfirmCard";

  private HelpBroker m_HelpBroker;
  StorageArrayFacade m_Facade;  // package access for confirm card

  private BusyWindow m_BusyWindow;

  // user selects a free capacity object that SAM must use to create a new
  // volume. Package access for confirm card.
  VolumeCandidateInfo m_VolumeCandidate;
  /**
   * True when the user asked for a new volume group instead of existing free capacity. It decides
   * the card after the first one and the back card of the confirm card.
   */
  private boolean m_NewVolumeGroup;

  /**
   * True while the candidate lists still need filling. Showing the confirm card clears it, and so
   * does filling the volume group tables, so going back keeps the user's selections. Choosing a
   * new volume group sets it again.
   */
  private boolean m_GetVolumeCandidates = true;

  /**
   * 8*1024*1024 = 8,388,608 bytes (8 MB), kept only if the array query in the constructor fails.
   */
  private long m_MetadataSize = 8*1024*1024;
  private ActivateRVMConfirmCard m_ConfirmCard;
  private SelectFreeSpacePanel m_SelectFreeSpacePanel;
  private VolumeCandidatePanel m_VolumeCandidatePanel;

  public ActivateRVMWizard(
    Window           owner,
    StorageArrayFacade facade,
    HelpBroker       helpBroker)
  {
    super(owner, Resource.getString("ACTIVATE_MIRRORING_INTRO_TITLE"), helpBroker,
                                   "activate_remote_mirror_intro");

     m_HelpBroker = helpBroker;
     m_Facade = facade;

     try
     {
       // Must run before the cards are built, because createSelectFreeSpaceCard reads
       // m_MetadataSize for the minimum size and the intro text.
       m_MetadataSize = facade.getMetadataVolumeNeededCapacity();
     }
     catch (ManagementOperationFailedException mofe)
     {
       // use 8MB if we can't get back actual value.
     }

     // information card
     addCard(
       createSelectFreeSpaceCard(), SELECT_FREE_SPACE_CARD,
       "activate_remote_mirror_intro");

     // create volume group card
     addCard(
       createVolumeGroupCard(),
       CREATE_VOLUME_GROUP_CARD,"activate_remote_mirror_create_vg");

     // confirm warning card and confirmation table
     m_ConfirmCard = new ActivateRVMConfirmCard(this, m_Facade);
     addCard(m_ConfirmCard, CONFIRM_CARD,"activate_remote_mirror_preview");

     setSize(DIALOG_DEFAULT_WIDTH, DIALOG_DEFAULT_HEIGHT);
  }

  /**
   * The select free space panel. This contains the free capacity lists and
   * allows the user to select a free capacity to create the metadata volume
   * with
   */
  private JPanel createSelectFreeSpaceCard()
  {
    JPanel returnPanel = new JPanel(new BorderLayout());
    JLabel capacityLabel = new WorkaroundJLabel();
    JPanel middlePanel  = new JPanel();

    JLabel graphicsLabel = new WorkaroundJLabel();
    String messageArgs[] = new String[2];

    m_SelectFreeSpacePanel = new SelectFreeSpacePanel(this, m_Facade, true);
    m_SelectFreeSpacePanel.setDefaultUnconfiguredCapacity(false);
    m_SelectFreeSpacePanel.setMinimumVolumeSize(m_MetadataSize);
    m_SelectFreeSpacePanel.addListSelectionListener(this);

    middlePanel.setLayout(
      new BoxLayout(middlePanel, BoxLayout.Y_AXIS));

    // set icon
    graphicsLabel.setIcon(
      Resource.getIcon(getClass(), "ACTIVATE_MIRRORING_INTRO_ICON"));
    returnPanel.add(graphicsLabel, BorderLayout.WEST);

    // set message text
    messageArgs[0] =
      CapacityConverter.convertToString(m_MetadataSize, 0);
    messageArgs[1] = Resource.getString("CAPACITY_UNITS_MB");
    // The intro text gets the converted metadata size as {0} and the MB label as {1}.
    JComponent infoText = new TextAreaNoFocus(
      middlePanel.getBackground(), MessageFormat.format(
        Resource.getString("ACTIVATE_MIRRORING_INTRO_TEXT"), messageArgs));

    infoText.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    // An oversized preferred size lets BoxLayout give the text area the room left over by the
    // fixed-size rows.
    infoText.setPreferredSize(new Dimension(32767, 32767));
    middlePanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 15, 15));
    middlePanel.add(infoText);

    middlePanel.add(Box.createVerticalStrut(20));

    capacityLabel.setText(Resource.getString("ACTIVATE_MIRRORING_INTRO_CAPACITY_LABEL"));

    capacityLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    middlePanel.add(capacityLabel);

    middlePanel.add(m_SelectFreeSpacePanel);
    returnPanel.add(middlePanel, BorderLayout.CENTER);

    return returnPanel;
  }

  /**
   * The create volume group panel. The top holds the icon and the
   * introduction text, the center holds the volume candidate tables.
   */
  private JPanel createVolumeGroupCard()
  {
    JPanel returnPanel = new JPanel();

    GridBagConstraints  gridBagConstraints   = new GridBagConstraints();
    JLabel              graphicsLabel        = new WorkaroundJLabel();
    JPanel              panel1               = new JPanel(new GridBagLayout());
    JPanel              topPanel             = new JPanel(new GridBagLayout());

    returnPanel.setLayout(new BorderLayout());
    returnPanel.add(topPanel, BorderLayout.NORTH);

    graphicsLabel.setIcon(
      Resource.getIcon(getClass(), "CREATE_VOLUME_NEW_GROUP_CARD_ICON"));

    // RELATIVE gridwidth puts the icon next to the last cell in the row, which the intro text
    // fills.
    gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 15, 5, 15);

    ((GridBagLayout)topPanel.getLayout()).setConstraints(
      graphicsLabel, gridBagConstraints);
    topPanel.add(graphicsLabel);

    JComponent intro = new TextAreaNoFocus(panel1.getBackground(),
      Resource.getString("ACTIVATE_MIRRORING_CREATE_VOLUME_GROUP_TEXT"));
    gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    // REMAINDER ends the row after the intro text.
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.insets = new Insets(0, 0, 5, 15);

    ((GridBagLayout)topPanel.getLayout()).setConstraints(
      intro, gridBagConstraints);
    topPanel.add(intro);

    ////////////////////////////////////////////////////////////
    // create titled border for panel.
    panel1.setBorder(
      new TitledBorder(
        BorderFactory.createEtchedBorder(),
        Resource.getString("CREATE_VOLUME_NEW_GROUP_PANEL_TITLE")));

    returnPanel.add(panel1, BorderLayout.CENTER);

    ////////////////////////////////////////////////////////////
    // populate volume candidate panel
    m_VolumeCandidatePanel =
      new VolumeCandidatePanel(m_Facade, this, SUPPORTED_RAID_LEVELS);

    gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 10, 10, 10);

    ((GridBagLayout)panel1.getLayout()).setConstraints(
      m_VolumeCandidatePanel, gridBagConstraints);
    panel1.add(m_VolumeCandidatePanel);

    m_VolumeCandidatePanel.addListSelectionListener(this);

    return returnPanel;
  }

  /**
   * finish button was hit, create the metadata volume and then
   * activate mirroring
   */
  public void onFinish()
  {
    showBusyWindow(true);
    new BackgroundTask(new CreateMetadataVolumeComplete()) {
      public void performOp() throws ManagementOperationFailedException
      {
         // Activation is started only from CreateMetadataVolumeComplete, so the metadata volume
         // always comes first.
         m_Facade.createMetadataVolume( m_VolumeCandidate );
      }
    }.start();
  }

  /**
  * method to display or close the busy window
  */
  private void showBusyWindow(boolean bShow)    {
    if (bShow) {
      if (m_BusyWindow == null) {
        m_BusyWindow = new BusyWindow(this);
      }
      m_BusyWindow.setVisible(true);
      m_BusyWindow.toFront();
    }
    else {
      if (m_BusyWindow != null) {
        m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
        m_BusyWindow = null;
      }
    }
   }

  /**
   * The route past the first card is set each time that card is shown. It follows
   * m_NewVolumeGroup: new group goes to the group card, otherwise straight to confirm.
   */
  public void showedCard(String cardName)
  {
    if (cardName.equals(SELECT_FREE_SPACE_CARD))
    {
      if (m_NewVolumeGroup)
      {
        // go to create volume group page
        setNextCard(CREATE_VOLUME_GROUP_CARD);
      }
      else
      {
        // go to confirm card
        setNextCard(CONFIRM_CARD);
      }
    }
    else
    {
      super.showedCard(cardName);
    }
  }

  /**
   * Indicates that the wizard is showing a new card.
   */
  public void showingCard(String cardName)
  {
    if (cardName.equals(SELECT_FREE_SPACE_CARD))
    {
      // intro screen
      setTitle(Resource.getString("ACTIVATE_MIRRORING_INTRO_TITLE"));

      // Filled on entry so that selections made earlier do not carry over.
      if (m_GetVolumeCandidates)
      {
        // note - this populate is run before any selections are made,
        // so that the user does not see a history of selections.
        m_SelectFreeSpacePanel.populateFreeExtentList();
      }
    }
    else if (cardName.equals(CREATE_VOLUME_GROUP_CARD))
    {
      setTitle(Resource.getString("ACTIVATE_MIRRORING_CREATE_VOLUME_GROUP_TITLE"));

      if (m_GetVolumeCandidates)
      {
        // note - this populate is run before any selections are made,
        // so that the user does not see a history of selections.
        m_VolumeCandidatePanel.populateTables();
        m_GetVolumeCandidates = false;
      }
    }
    else if (cardName.equals(CONFIRM_CARD))
    {
      setTitle(Resource.getString("ACTIVATE_MIRRORING_PREVIEW_TITLE"));
      m_GetVolumeCandidates = false;
    }

    /////////////////////////////////////////////////////////
    // set the back card of the confirm card.
    if (cardName.equals(CONFIRM_CARD))
    {
      // With existing free capacity the group card was skipped, so Back must lead to the first
      // card. With a new group the default back card is kept.
      if (m_NewVolumeGroup)
      {
        super.showingCard(cardName);
      }
      else
      {
        // go back to the select free space card
        setBackCard(SELECT_FREE_SPACE_CARD);
      }

    }
    else
    {
      super.showingCard(cardName);
    }
  }

  /**
   * Called when the selection changes in the free space panel or the
   * volume candidate panel. Updates the current volume candidate, the
   * Next/Finish button and the confirm card.
   * @param event contains the information for the ListSelectionListener.
   */
  public void valueChanged(ListSelectionEvent event)
  {
    // Events come from either m_SelectFreeSpacePanel or m_VolumeCandidatePanel.
    Component comp = (Component)event.getSource();

    // Only settled selections update the candidate and the button state. The confirm card update
    // below runs for every event.
    if (!event.getValueIsAdjusting())
    {
      if (comp == m_SelectFreeSpacePanel)
      {
        m_VolumeCandidate = m_SelectFreeSpacePanel.getVolumeCandidate();
        m_NewVolumeGroup = m_SelectFreeSpacePanel.isNewVolumeGroup();
        if (m_NewVolumeGroup)
        {
          m_GetVolumeCandidates = true;
        }
        setNextCard(m_NewVolumeGroup ? CREATE_VOLUME_GROUP_CARD : CONFIRM_CARD);
        // No candidate without a new group means no free capacity can hold the metadata volume.
        // The error names the needed size, and closing it closes the wizard.
        if (m_VolumeCandidate == null && !m_NewVolumeGroup)
        {
          // show error message
          String messageArgs[] = new String[2];
          messageArgs[0] =
            CapacityConverter.convertToString(m_MetadataSize, 0);
          messageArgs[1] = Resource.getString("CAPACITY_UNITS_MB");
          MessageBox msgBox = new MessageBox(this,
            SamResource.getGlobalString("ERROR"),
            MessageFormat.format(
              Resource.getString("ACTIVATE_MIRRORING_NOT_ENOUGH_CAPACITY"),
              messageArgs),
              18, 4, 10, true);
          msgBox.addWindowListener(
            new WindowAdapter()
            {
             public void windowClosed(WindowEvent wevt)
             {
             // Closing the message box sends WINDOW_CLOSING to the wizard, ending it.
             dispatchEvent(new WindowEvent(ActivateRVMWizard.this, WindowEvent.WINDOW_CLOSING));
             }
            });
          msgBox.setVisible(true);
        }
      }
      else if (comp == m_VolumeCandidatePanel)
      {
        m_VolumeCandidate = (VolumeCandidateInfo)
          m_VolumeCandidatePanel.getVolumeCandidate();

        if ( Trace.isTracing(64) )
        {
          Trace.println( 64,
          "VolumeCandidatePanel valueChanged event, VolumeCandidate: "
          + m_VolumeCandidate );
        }
      }

      // On the first card, Next is allowed once a new group was chosen, since its candidate is
      // picked on the next card. Otherwise a candidate is needed.
      if (comp == m_SelectFreeSpacePanel)
      {
        // if m_VolumeCandidate is null then volume cannot be
        // created on array for some reason.
        if (!m_NewVolumeGroup && m_VolumeCandidate == null)
        {
          // Disable buttons
          m_NextFinishButton.setEnabled(false);
        }
        else
        {
          m_NextFinishButton.setEnabled(true);
        }
      }
      else
      {
        // the volume candidate panel needs a selected candidate to go on.
        if (m_VolumeCandidate == null)
        {
          // Disable buttons
          m_NextFinishButton.setEnabled(false);
        }
        else
        {
          m_NextFinishButton.setEnabled(true);
        }
      }
    }

    // keep the confirm card in step with the current selection.
    m_ConfirmCard.setVolumeCandidate(m_VolumeCandidate);
    m_ConfirmCard.setNewVolumeGroup(m_NewVolumeGroup);
  }

  // --------------------------------------------------------------------------

  class CreateMetadataVolumeComplete
    implements BackgroundTaskComplete
  {
      /**
       * Second step: runs only after the metadata volume exists, in a new background task.
       */
      public void done()
      {
        new BackgroundTask(new ActivateRVMComplete()) {
          public void performOp() throws ManagementOperationFailedException
          {
            m_Facade.activateMirroring();
          }
        }.start();
     }

     public void handleException(Exception exceptionObject)
      {
        showBusyWindow(false);
        String    msg;

        // what type of exception was generated?
        if (exceptionObject instanceof ManagementOperationFailedException)
        {
          // ManagementOperationFailedException
          ManagementOperationFailedException sme =
            (ManagementOperationFailedException) exceptionObject;
          msg = SamResource.getErrorString(sme.getJALReturnCode());
          // Return code value 160 is not shown as an error. The flow moves on to activation as if
          // creation had worked.
          if (sme.getJALReturnCode().getValue() == 160)
          {
            done(); // activate it anyway
            return;
          }
        }
        else
        {
          // some other exception
          msg = exceptionObject.toString();
        }

        MessageBox    msgBox;
        msgBox = new MessageBox(ActivateRVMWizard.this,
          SamResource.getGlobalString("ERROR"),
          msg,
          18, 4, 10, true);
        msgBox.addWindowListener(
          new WindowAdapter()
          {
           public void windowClosed(WindowEvent wevt)
           {
           dispatchEvent(new WindowEvent(ActivateRVMWizard.this, WindowEvent.WINDOW_CLOSING));
           }
          });
        msgBox.setVisible(true);
      }
  }

  /**
   * Final step: reports success or failure of activation, and the wizard closes when that box is
   * closed.
   */
  class ActivateRVMComplete
    implements BackgroundTaskComplete
  {
      public void done()
      {
        String message;
        Object msgArgs[] = new Object[1];
        // perform VolumeLimitChecker limit check
        VolumeLimitChecker limitsChecker =
          new VolumeLimitChecker(m_Facade.getStorageArrayInfo());

        // Integer.MAX_VALUE means no mirror limit, so the plain text is used. Any lower limit is
        // named in the message.
        if (limitsChecker.getLimitMirrors() < Integer.MAX_VALUE)
        {
          msgArgs[0] = new Integer( limitsChecker.getLimitMirrors() );
          message = MessageFormat.format(
            Resource.getString("ACTIVATE_MIRRORING_COMPLETE_TEXT_LIMITS"), msgArgs );
        }
        else
        {
          message = Resource.getString("ACTIVATE_MIRRORING_COMPLETE_TEXT");
        }

        // Closed before the result box so it does not stay over it.
        showBusyWindow(false);
        MessageBox msgBox = new MessageBox(ActivateRVMWizard.this,
          Resource.getString("ACTIVATE_MIRRORING_COMPLETE_TITLE"),
          message, 2, 4, 10, true);
        msgBox.addWindowListener(
          new WindowAdapter()
          {
           public void windowClosed(WindowEvent wevt)
           {
           dispatchEvent(new WindowEvent(
                 ActivateRVMWizard.this,
                 WindowEvent.WINDOW_CLOSING));
           }
          });

        msgBox.setVisible(true);
      }

     public void handleException(Exception exceptionObject)
      {
        showBusyWindow(false);
        String    msg;

        // what type of exception was generated?
        if (exceptionObject instanceof ManagementOperationFailedException)
        {
          // ManagementOperationFailedException
          ManagementOperationFailedException sme =
            (ManagementOperationFailedException) exceptionObject;
          msg = SamResource.getErrorString(sme.getJALReturnCode());
        }
        else
        {
          // some other exception
          msg = exceptionObject.toString();
        }

        MessageBox    msgBox;
        msgBox = new MessageBox(ActivateRVMWizard.this,
          SamResource.getGlobalString("ERROR"),
          msg,
          18, 4, 10, true);
        msgBox.addWindowListener(
          new WindowAdapter()
          {
           public void windowClosed(WindowEvent wevt)
           {
           dispatchEvent(new WindowEvent(ActivateRVMWizard.this, WindowEvent.WINDOW_CLOSING));
           }
          });
        msgBox.setVisible(true);
      }
  }
}
