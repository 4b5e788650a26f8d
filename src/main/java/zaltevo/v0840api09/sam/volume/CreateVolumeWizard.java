package zaltevo.v0840api09.sam.volume;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.DecimalSpinBox;
import zaltevo.v0840api09.sam.FixedLengthDocument;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SpinBox;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.FreeExtentInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.BackgroundTaskAdapter;
import zaltevo.v0840api09.sam.util.CapacityConverter;
import zaltevo.v0840api09.sam.util.DefaultHostTypeDialog;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WizardDialog;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.ControllerStatus;
import zaltevo.v0840api09.symbol.VolumeCandidate;
import zaltevo.v0840api09.symbol.VolumeUsageHint;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * class CreateVolumeWizard - Implements the Create Volume dialog.
 */
public class CreateVolumeWizard extends WizardDialog implements ActionListener, ListSelectionListener, ItemListener {

    /**
     * The write zeros flag passed along when a volume is created.
     */
    public static final boolean WRITE_ZEROS_ON_VOLUME = false;
    private static final String SELECT_FREE_SPACE_CARD = "SelectFreeSpaceCard";
    private static final String CREATE_VOLUME_GROUP_CARD = "CreateVolumeGroupCard";
    private static final String VOLUME_PARAMETERS_CARD = "VolumeParametersCard";
    private static final String CUSTOMIZE_PARAMETERS_CARD = "CustomizeParametersCard";
    private static final double NON_ZERO_MINIMUM = 0.001; // This prevents the SpinBox text editor from containing "0.0"
    /**
     * This range bounds the read ahead spin box, and gatherVolumeParameters checks values against
     * it again.
     */
    private static final int READ_AHEAD_MINIMUM = 0;
    private static final int READ_AHEAD_MAXIMUM = 65535;
    // Time to wait after creating a volume before the array information
    // is refreshed.
    private static final int VOLUME_CREATE_WAIT_TIME_MIL = 3000; // 3 second
    /**
     * This is the divisor used to convert from segment sizes stored in bytes to
     * segment sizes expressed in KB.
     */
    private static final int SEGMENT_SIZE_DIVISOR = 1024;
    private static final int DIALOG_DEFAULT_WIDTH = 600;
    private static final int DIALOG_DEFAULT_HEIGHT = 475;
    /**
     * Capacities are compared in thousandths of a unit. See onNextFinish.
     */
    private static final int DECIMAL_DIGITS_DIVISOR = 1000;
    /**
     * A task value to represent no task is in progress.
     */
    private static final int TASK_NO_TASK = 1;
    /**
     * A task value to represent the creation of a volume.
     */
    private static final int TASK_CREATE_VOLUME = 2;
    /**
     * A task value to represent the reinitialization of the wizard.
     */
    private static final int TASK_REINIT_WIZARD = 3;
    /**
     * The parent window of this dialog.
     */
    private Window m_Parent;
    private HelpBroker m_HelpBroker;
    /**
     * Created anew for each successful volume creation and read again when it closes.
     */
    SuccessfulDialog m_SuccessfulDialog = null;
    /**
     * The StorageArrayFacade that this wizard accesses.
     */
    StorageArrayFacade m_Facade;
    /**
     * A local reference to the StorageArrayInfo object retrieved from
     * StorageArrayFacade. This holds a snapshot of all the information about
     * the volumes and drives on the storage array; it is refreshed after each
     * volume creation.
     */
    StorageArrayInfo m_StorageArrayInfo;
    /**
     * A flag used to determine if the volume candidates need to be retrieved.
     */
    boolean m_GetVolumeCandidates = true;
    /**
     * Drives supplied by the caller for the new volume group. This is cleared once the user
     * responds to the success dialog.
     */
    private DriveInfo[] m_DefaultDriveInfo;
    /**
     * The task currently in progress (one of the TASK_ values).
     */
    int m_CurrentTask = TASK_NO_TASK;

    /**
     * m_SelectFreeSpaceCard is the card panel for the first step of the wizard.
     */
    private JPanel m_SelectFreeSpaceCard = new JPanel();
    /**
     * m_SelectFreeSpacePanel contains the free space list in the first card of
     * the wizard.
     */
    private SelectFreeSpacePanel m_SelectFreeSpacePanel;
    /**
     * Created in createCreateVolumeGroupCard. It is null until that method has run.
     */
    private VolumeCandidatePanel m_VolumeCandidatePanel = null;
    /**
     * A reference to the selected VolumeCandidate.
     */
    VolumeCandidate m_VolumeCandidate = null;
    /**
     * This flag indicates if the user has selected the unconfigure capacity or
     * not.
     */
    private boolean m_NewVolumeGroup = false;
    /**
     * m_CreateVolumeGroupCard is the card panel for the second step of the
     * wizard.
     */
    private JPanel m_CreateVolumeGroupCard = new JPanel();
    /**
     * m_VolumeParametersCard is the card panel for the third step of the
     * wizard.
     */
    private JPanel m_VolumeParametersCard = new JPanel();
    /**
     * The combo box used to specify what units to use when creating a volume.
     */
    private CapacityUnitsJComboBox m_CapacityUnitsComboBox = null;
    /**
     * The spin box to specify the size of the volume to create.
     */
    private DecimalSpinBox m_CapacitySpinBox = new DecimalSpinBox();
    /**
     * The field to specify the name of the new volume.
     */
    JTextField m_VolumeNameField = new JTextField();
    /**
     * The button that selects the "Recommended Parameters" option on the 3rd
     * card.
     */
    private JRadioButton m_RecommendedRadioButton = new JRadioButton();
    /**
     * The button that selects the "Customize Parameters" option on the 3rd
     * card.
     */
    private JRadioButton m_CustomizeRadioButton = new JRadioButton();
    /**
     * The label on the volume parameters card that shows the maximum capacity
     * available for a volume.
     */
    private JLabel m_MaximumCapacityLabel = new WorkaroundJLabel();
    /**
     * The label on the volume parameters card that shows the Raid Level of the
     * selected VolumeCandidate.
     */
    private JLabel m_VolumeGroupRaidLevel = new WorkaroundJLabel();
    /**
     * m_CustomizeParametersCard is the card panel for the fourth step of the
     * wizard.
     */
    private JPanel m_CustomizeParametersCard = new JPanel();
    /**
     * This is a SpinBox that contains the read ahead parameter.
     */
    private SpinBox m_ReadAheadSpinBox = new SpinBox();
    /**
     * This corresponds to the slot A button on the 4th card and allows the user
     * to specify that the volume will be owned by the controller in slot A for
     * load balancing purposes.
     */
    private JRadioButton m_SlotARadioButton = new JRadioButton();
    /**
     * This corresponds to the slot B button on the 4th card and allows the user
     * to specify that the volume will be owned by the controller in slot B for
     * load balancing purposes.
     */
    private JRadioButton m_SlotBRadioButton = new JRadioButton();
    /**
     * This corresponds to the Automatic button on the 4th card and allows the
     * user to specify that the volume to map is automatic.
     */
    private JRadioButton m_AutomaticMappingRadioButton = new JRadioButton();
    /**
     * This corresponds to the Map Later button on the 4th card and allows the
     * user to specify they wish to map the volume at a later time.
     */
    JRadioButton m_MapLaterRadioButton = new JRadioButton();
    /**
     * This corresponds to the file system button on the 4th card and allows the
     * user to select the file system usage hint.
     */
    private JRadioButton m_FileSystemRadioButton = new JRadioButton();
    /**
     * This corresponds to the database button on the 4th card and allows the
     * user to select the database usage hint.
     */
    private JRadioButton m_DatabaseRadioButton = new JRadioButton();
    /**
     * This corresponds to the multimedia button on the 4th card and allows the
     * user to select the muttimedia usage hint.
     */
    private JRadioButton m_MultimediaRadioButton = new JRadioButton();
    /**
     * This corresponds to the custom button on the 4th card and allows the user
     * to select a custom read ahead and a custom segment size.
     */
    private JRadioButton m_CustomRadioButton = new JRadioButton();
    /**
     * This is a combo box that allows the user to select a segment size for a
     * new volume.
     */
    private JComboBox m_SegmentSizeComboBox = new JComboBox();
    /**
     * An array of supported segment sizes.
     */
    private int[] m_SegmentSizes;
    private JLabel m_VolumeNameLabel = new WorkaroundJLabel();
    private JLabel m_VolumeCapacityLabel = new WorkaroundJLabel();
    /**
     * m_ControllerInfo contains the ControllerInfo object for the selected
     * (through the Slot A and Slot B buttons on the fourth wizard card)
     * controller.
     */
    ControllerInfo m_ControllerInfo = null;
    /**
     * m_Capacity contains the capacity selected by the user on the third card
     * of the wizard.
     */
    long m_Capacity = 0;
    /**
     * m_SegmentSize contains the segment size selected by the user on the
     * fourth card of the wizard.
     */
    int m_SegmentSize = 0;
    /**
     * m_ReadAhead contains the read ahead multiplier selected by the user on
     * the fourth card of the wizard.
     */
    int m_ReadAhead = 0;

    /**
     * Constructor that specifies the owner Frame, the StorageArrayFacade that
     * this wizard will be accessing and the FreeExtentInfo object to be
     * preselected.
     * @param parent the parent window of this dialog
     * @param facade the StorageArrayFacade that this wizard will be using.
     * @param info the FreeExtentInfo in the select free space card that will be pre-selected.
     */
    public CreateVolumeWizard(Window parent, StorageArrayFacade facade, FreeExtentInfo info, HelpBroker helpBroker) {
        this(parent, facade, helpBroker);
        // The given free extent, rather than unconfigured capacity, becomes the default selection
        // on the first card.
        m_SelectFreeSpacePanel.setDefaultUnconfiguredCapacity(false);
        m_SelectFreeSpacePanel.setDefaultFreeExtent(info);
    }

    /**
     * Constructor that specifies the parent dialog and the StorageArrayFacade
     * used by this wizard to create volumes.
     * @param parent the parent window of this dialog
     * @param facade the StorageArrayFacade that this wizard will be using.
     */
    public CreateVolumeWizard(Window parent, StorageArrayFacade facade, HelpBroker helpBroker) {
        // m_StorageArrayInfo has to be set before the cards are built, because the customize card
        // reads controllers, segment sizes and usage hints from it.
        super(parent, Resource.getString("CREATE_VOLUME_FIRST_CARD_TITLE"), helpBroker, "create_vol_wiz_intro");
        // Set up members variables connection to StorageArrayFacade sourced data
        m_Parent = parent;
        m_Facade = facade; // Connect to the SA source of information
        m_HelpBroker = helpBroker;
        // Create a local copy of the StorageArrayinfo object
        m_StorageArrayInfo = m_Facade.getStorageArrayInfo();
        // Set the dialog height and width
        setSize(DIALOG_DEFAULT_WIDTH, DIALOG_DEFAULT_HEIGHT);
        // Initialize wizard internals
        createSelectFreeSpaceCard();
        createCreateVolumeGroupCard();
        createVolumeParametersCard();
        createCustomizeParametersCard();
        // The listener can be added only here, since the volume candidate panel is created in
        // createCreateVolumeGroupCard.
        m_VolumeCandidatePanel.addListSelectionListener(this);
    }

    /**
     * Constructor that specifies the parent dialog, the StorageArrayFacade used
     * by this wizard to create volumes, and an array of DriveInfo objects to
     * initialize the volume group.
     * @param parent the parent window of this dialog
     * @param facade the StorageArrayFacade that this wizard will be using.
     * @param drives in DriveInfo format to initialize the volume group with.
     */
    public CreateVolumeWizard(Window parent, StorageArrayFacade facade, DriveInfo[] drives, HelpBroker helpBroker) {
        this(parent, facade, helpBroker);
        // The drives are applied only when the volume group card is shown and its tables are
        // populated.
        m_DefaultDriveInfo = drives;
    }

    /**
     * For this class the actionPerformed method updates the state of the cards
     * and button labels to match the current card.
     */
    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();
        if (object == m_RecommendedRadioButton) {
            // Recommended settings make this card the last one, so the button becomes Finish.
            changeNextToFinish();
            setNextCard(VOLUME_PARAMETERS_CARD);
        } else if (object == m_CustomizeRadioButton) {
            changeFinishToNext();
            setNextCard(CUSTOMIZE_PARAMETERS_CARD);
            // Choosing Customize resets every control on the customize card to its defaults.
            resetCustomizeParametersCard();
        } else if (object == m_FileSystemRadioButton) {
            // The argument is matched against the array's usage hint values in
            // setSegmentSizeAndReadAhead. Preset hints lock both controls.
            setSegmentSizeAndReadAhead(3);
            m_SegmentSizeComboBox.setEnabled(false);
            m_ReadAheadSpinBox.setEnabled(false);
        } else if (object == m_DatabaseRadioButton) {
            setSegmentSizeAndReadAhead(2);
            m_SegmentSizeComboBox.setEnabled(false);
            m_ReadAheadSpinBox.setEnabled(false);
        } else if (object == m_MultimediaRadioButton) {
            setSegmentSizeAndReadAhead(1);
            m_SegmentSizeComboBox.setEnabled(false);
            m_ReadAheadSpinBox.setEnabled(false);
        } else if (object == m_CustomRadioButton) {
            // Only the custom hint lets the user edit the segment size and read ahead.
            m_SegmentSizeComboBox.setEnabled(true);
            m_ReadAheadSpinBox.setEnabled(true);
        }
    }

    /**
     * The cancel method is called by the super class whenever the cansel
     * operation is invoked. The method pretends that the window is being
     * closed, canceling the wizard.
     */
    public void cancel() {
        // Cancelling sends WINDOW_CLOSING, so it takes the same path as closing the window.
        this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * This method creates the contents of the m_CreateVolumeGroupCard panel.
     */
    private void createCreateVolumeGroupCard() {
        GridBagConstraints constraints = new GridBagConstraints();
        JLabel titleLabel = new WorkaroundJLabel();
        JPanel titlePanel = new JPanel(new GridBagLayout());
        JPanel contentsPanel = new JPanel(new GridBagLayout());
        TextAreaNoFocus introText;
        // Set the layout manager for the card
        m_CreateVolumeGroupCard.setLayout(new BorderLayout());
        m_CreateVolumeGroupCard.add(titlePanel, BorderLayout.NORTH);
        titleLabel.setIcon(Resource.getIcon(this.getClass(), "CREATE_VOLUME_NEW_GROUP_CARD_ICON"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 15, 5, 15);
        // Add the icon
        ((GridBagLayout) titlePanel.getLayout()).setConstraints(titleLabel, constraints);
        titlePanel.add(titleLabel);
        // Add the information text
        introText = new TextAreaNoFocus(contentsPanel.getBackground(), Resource.getString("CREATE_VOLUME_CREATE_VOLUME_GROUP_CARD_INTRO_TEXT"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0, 0, 5, 15);
        // Add the text
        ((GridBagLayout) titlePanel.getLayout()).setConstraints(introText, constraints);
        titlePanel.add(introText);
        contentsPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), Resource.getString("CREATE_VOLUME_NEW_GROUP_PANEL_TITLE")));
        m_CreateVolumeGroupCard.add(contentsPanel, BorderLayout.CENTER);
        // Create the VolumeCandidatePanel
        m_VolumeCandidatePanel = new VolumeCandidatePanel(m_Facade, this);
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 10, 10, 10);
        // Add the table
        ((GridBagLayout) contentsPanel.getLayout()).setConstraints(m_VolumeCandidatePanel, constraints);
        contentsPanel.add(m_VolumeCandidatePanel);
        // Store new card
        addCard(m_CreateVolumeGroupCard, CREATE_VOLUME_GROUP_CARD, "create_vol_wiz_vgparam");
    }

    /**
     * This method creates the contents of the m_CustomizeParametersCard panel.
     */
    private void createCustomizeParametersCard() {
        GridBagConstraints constraints = new GridBagConstraints();
        JLabel titleLabel = new WorkaroundJLabel();
        JPanel titlePanel = new JPanel(new GridBagLayout());
        JPanel contentsPanel = new JPanel(new GridBagLayout());
        JPanel volumeCharacteristics = new JPanel(new GridBagLayout());
        JPanel preferredPanel = new JPanel(new GridBagLayout());
        JPanel mappingPanel = new JPanel(new GridBagLayout());
        JPanel volumeCharacteristicsPanel = new JPanel(new GridBagLayout());
        TextAreaNoFocus introText;
        // The controllers are read once from the snapshot current at construction.
        // resetCustomizeParametersCard reads them again later.
        ControllerInfo[] controllerInfos = m_StorageArrayInfo.getControllerInfos();
		ButtonGroup usageHintGroup = new ButtonGroup();
		ButtonGroup controllerGroup = new ButtonGroup();
		ButtonGroup mappingBG = new ButtonGroup();
        JLabel segSizeTypeLabel_2 = new WorkaroundJLabel();
        JLabel segSizeTypeLabel_3 = new WorkaroundJLabel();;

        // Set the layout manager for the card
        m_CustomizeParametersCard.setLayout(new BorderLayout());
        m_CustomizeParametersCard.add(titlePanel, BorderLayout.NORTH);
        titleLabel.setIcon(Resource.getIcon(this.getClass(), "CREATE_VOLUME_ADVANCED_CARD_ICON"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(10, 15, 15, 10);
        // Add the icon
        ((GridBagLayout) titlePanel.getLayout()).setConstraints(titleLabel, constraints);
        titlePanel.add(titleLabel);
        // Add the information text
        introText = new TextAreaNoFocus(contentsPanel.getBackground(), Resource.getString("CREATE_VOLUME_CUSTOMIZE_PARAMETERS_CARD_INTRO_TEXT"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(10, 15, 15, 10);
        // Add the text
       ((GridBagLayout) titlePanel.getLayout()).setConstraints(introText, constraints);
        titlePanel.add(introText);

        // Setup the content panel
        m_CustomizeParametersCard.add(contentsPanel, BorderLayout.CENTER);
        // Setup the volume name field
        m_VolumeNameLabel.setText(Resource.getString("CREATE_VOLUME_VOLUME_NAME"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(10, 15, 0, 15);
        // Add the field
        ((GridBagLayout) contentsPanel.getLayout()).setConstraints(m_VolumeNameLabel, constraints);
        contentsPanel.add(m_VolumeNameLabel);
        // Setup the volume capacity value
        m_VolumeCapacityLabel.setText(Resource.getString("CREATE_VOLUME_VOLUME_CAPACITY"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 15, 20, 15);
        // Add the field
        ((GridBagLayout) contentsPanel.getLayout()).setConstraints(m_VolumeCapacityLabel, constraints);
        contentsPanel.add(m_VolumeCapacityLabel);

        // Set up the segment type panel
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 15, 0, 15);
        ((GridBagLayout) contentsPanel.getLayout()).setConstraints(volumeCharacteristics, constraints);
        contentsPanel.add(volumeCharacteristics);
        volumeCharacteristics.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), Resource.getString("CREATE_VOLUME_VOLUME_CHARACTERISTICS_BORDER")));

        m_FileSystemRadioButton.setText(Resource.getString("CREATE_VOLUME_FILE_SYSTEM_BUTTON"));
        m_FileSystemRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_FILE_SYSTEM_MNEMONIC"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout) volumeCharacteristics.getLayout()).setConstraints(m_FileSystemRadioButton, constraints);
        volumeCharacteristics.add(m_FileSystemRadioButton);

        // Add the Read Ahead Multiplier text field
        segSizeTypeLabel_2.setText(Resource.getString("CREATE_VOLUME_READ_AHEAD_MULTIPLIER"));
        segSizeTypeLabel_2.setDisplayedMnemonic(Resource.getChar("CREATE_VOLUME_READ_AHEAD_MULTIPLIER_MNEMONIC"));
        segSizeTypeLabel_2.setLabelFor(m_ReadAheadSpinBox);
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout) volumeCharacteristics.getLayout()).setConstraints(segSizeTypeLabel_2, constraints);
        volumeCharacteristics.add(segSizeTypeLabel_2);

        m_DatabaseRadioButton.setText(Resource.getString("CREATE_VOLUME_DATABASE_BUTTON"));
        m_DatabaseRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_DATABASE_MNEMONIC"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout) volumeCharacteristics.getLayout()).setConstraints(m_DatabaseRadioButton, constraints);
        volumeCharacteristics.add(m_DatabaseRadioButton);

        // Configure the Read Ahead SpinBox
         m_ReadAheadSpinBox.setPreferredSize(new Dimension(100, 23));
        m_ReadAheadSpinBox.setMinimum(READ_AHEAD_MINIMUM);
        m_ReadAheadSpinBox.setMaximum(READ_AHEAD_MAXIMUM);
        m_ReadAheadSpinBox.setPosition(READ_AHEAD_MINIMUM);
        m_ReadAheadSpinBox.setEnabled(false);
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0, 15, 5, 200);
        ((GridBagLayout) volumeCharacteristics.getLayout()).setConstraints(m_ReadAheadSpinBox, constraints);
        volumeCharacteristics.add(m_ReadAheadSpinBox);
        m_MultimediaRadioButton.setText(Resource.getString("CREATE_VOLUME_MULTIMEDIA_BUTTON"));
        m_MultimediaRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_MULTIMEDIA_MNEMONIC"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout) volumeCharacteristics.getLayout()).setConstraints(m_MultimediaRadioButton, constraints);
        volumeCharacteristics.add(m_MultimediaRadioButton);

        // Setup the segment size combo box
		segSizeTypeLabel_3.setText(Resource.getString("CREATE_VOLUME_SEGMENT_SIZE"));
		segSizeTypeLabel_3.setDisplayedMnemonic(Resource.getChar("CREATE_VOLUME_SEGMENT_SIZE_MNEMONIC"));
		segSizeTypeLabel_3.setLabelFor(m_SegmentSizeComboBox);
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0,15,0,10);
		((GridBagLayout)volumeCharacteristics.getLayout()).setConstraints(segSizeTypeLabel_3,constraints);
		volumeCharacteristics.add(segSizeTypeLabel_3);

        m_CustomRadioButton.setText(Resource.getString("CREATE_VOLUME_CUSTOM_BUTTON"));
        m_CustomRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_CUSTOM_MNEMONIC"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout) volumeCharacteristics.getLayout()).setConstraints(m_CustomRadioButton, constraints);
        volumeCharacteristics.add(m_CustomRadioButton);

		// m_SegmentSizes must be filled before setSegmentSizeAndReadAhead below searches it.
		populateSegmentSizesComboBox();
        constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0,15,5,200);
        ((GridBagLayout) volumeCharacteristics.getLayout()).setConstraints(m_SegmentSizeComboBox, constraints);
        volumeCharacteristics.add(m_SegmentSizeComboBox);

		// The file system hint is the initial selection, and it is applied below with
		// setSegmentSizeAndReadAhead(3).
		m_FileSystemRadioButton.setSelected(true); // This is needed for the dialog initialization.
		m_DatabaseRadioButton.setSelected(false);
		m_MultimediaRadioButton.setSelected(false);
		m_CustomRadioButton.setSelected(false);

		setSegmentSizeAndReadAhead(3);

        // Now that the radio buttons are ready, assign them to a group.
		usageHintGroup.add(m_FileSystemRadioButton);
		usageHintGroup.add(m_DatabaseRadioButton);
		usageHintGroup.add(m_MultimediaRadioButton);
		usageHintGroup.add(m_CustomRadioButton);
        // Then add the action listener

        m_FileSystemRadioButton.addActionListener(this);
        m_DatabaseRadioButton.addActionListener(this);
        m_MultimediaRadioButton.addActionListener(this);
        m_CustomRadioButton.addActionListener(this);

        // this sets the tab key order
        m_DatabaseRadioButton.setNextFocusableComponent(m_MultimediaRadioButton);
        m_CustomRadioButton.setNextFocusableComponent(m_ReadAheadSpinBox);
        m_SegmentSizeComboBox.setNextFocusableComponent(m_SlotARadioButton);
        m_ReadAheadSpinBox.setNextFocusableComponent(m_SegmentSizeComboBox);

        // Create the ownership and mapping panel.
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth  = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(10, 15, 0, 10);
        ((GridBagLayout) contentsPanel.getLayout()).setConstraints(volumeCharacteristicsPanel, constraints);
        contentsPanel.add(volumeCharacteristicsPanel);

        // Setup the preferred owner panel
        preferredPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), Resource.getString("CREATE_VOLUME_VOLUME_PREFERRED_BORDER")));

        // Add the A button
        m_SlotARadioButton.setText(Resource.getString("CREATE_VOLUME_SLOT_A_BUTTON"));
        m_SlotARadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_SLOT_A_MNEMONIC"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth  = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout) preferredPanel.getLayout()).setConstraints(m_SlotARadioButton, constraints);
        preferredPanel.add(m_SlotARadioButton);
        // Add the B button
        m_SlotBRadioButton.setText(Resource.getString("CREATE_VOLUME_SLOT_B_BUTTON"));
        m_SlotBRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_SLOT_B_MNEMONIC"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth  = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout) preferredPanel.getLayout()).setConstraints(m_SlotBRadioButton, constraints);
        preferredPanel.add(m_SlotBRadioButton);

        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 0.9;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) volumeCharacteristicsPanel.getLayout()).setConstraints(preferredPanel, constraints);
        volumeCharacteristicsPanel.add(preferredPanel);

		// Setup the mapping panel
		mappingPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),Resource.getString("CREATE_VOLUME_VOLUME_MAPPING_BORDER")));
		m_AutomaticMappingRadioButton.setText(Resource.getString("CREATE_VOLUME_AUTOMATIC_BUTTON"));
		m_AutomaticMappingRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_AUTOMATIC_MNEMONIC"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth  = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0,15,0,10);
		((GridBagLayout)mappingPanel.getLayout()).setConstraints(m_AutomaticMappingRadioButton,constraints);
		mappingPanel.add(m_AutomaticMappingRadioButton);

		m_MapLaterRadioButton.setText(Resource.getString("CREATE_VOLUME_MAP_LATER_BUTTON"));
		m_MapLaterRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_MAP_LATER_MNEMONIC"));
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0,15,0,10);
		((GridBagLayout)mappingPanel.getLayout()).setConstraints(m_MapLaterRadioButton,constraints);
		mappingPanel.add(m_MapLaterRadioButton);

        constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 0.1;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0,10,0,0);
		((GridBagLayout)volumeCharacteristicsPanel.getLayout()).setConstraints(mappingPanel,constraints);
		volumeCharacteristicsPanel.add(mappingPanel);

		// Both slots start disabled. Only controllers that pass the status check below enable
		// their slot.
		m_SlotARadioButton.setEnabled(false);
		m_SlotBRadioButton.setEnabled(false);

		controllerGroup.add(m_SlotARadioButton);
		controllerGroup.add(m_SlotBRadioButton);

		// Enable the slot buttons of the controllers whose status value is 1
		for (int i = 0; i < controllerInfos.length; i++) {
			if (controllerInfos[i].getStatus().getValue() == ControllerStatus.CONT_STAT_OPTIMAL) {
				if (controllerInfos[i].getControllerSlotName().equals("A")) {
					m_SlotARadioButton.setEnabled(true);
				} else if (controllerInfos[i].getControllerSlotName().equals("B")) {
					m_SlotBRadioButton.setEnabled(true);
				}
			}
		}

		// Exactly one mapping button starts selected: Map Later when the partitions feature is
		// enabled, Automatic otherwise.
		m_AutomaticMappingRadioButton.setSelected(!m_StorageArrayInfo.isAnyPartitionsFeatureEnabled());
		m_MapLaterRadioButton.setSelected(m_StorageArrayInfo.isAnyPartitionsFeatureEnabled());

		mappingBG.add(m_AutomaticMappingRadioButton);
		mappingBG.add(m_MapLaterRadioButton);

        // Store new card
        addCard(m_CustomizeParametersCard, CUSTOMIZE_PARAMETERS_CARD, "create_vol_wiz_adv_param");
    }

    /**
     * This method creates the contents of the m_SelectFreeSpaceCard panel.
     */
    private void createSelectFreeSpaceCard() {
        // Create an informational label
        JLabel capacityLabel = new WorkaroundJLabel();
        // Create the card's contents panel
        JPanel contentsPanel = new JPanel();
        // Create the introduction text area
        TextAreaNoFocus introTextArea = new TextAreaNoFocus(contentsPanel.getBackground(), Resource.getString("CREATE_VOLUME_SELECT_FREE_SPACE_CARD_INTRO_TEXT"));
        JLabel graphicsLabel = new WorkaroundJLabel();

        // Create a select free space panel and add the selection listener
        m_SelectFreeSpacePanel = new SelectFreeSpacePanel(this, m_Facade, false);
        // This wizard also listens to the free space panel, so the selected candidate and the
        // new-group choice are tracked in valueChanged.
        m_SelectFreeSpacePanel.addListSelectionListener(this);

        // Apply layout managers to the panels
        m_SelectFreeSpaceCard.setLayout(new BorderLayout());
        contentsPanel.setLayout(new BoxLayout(contentsPanel, BoxLayout.Y_AXIS));

        // Set up introduction graphic
        graphicsLabel.setIcon(Resource.getIcon(this.getClass(), "CREATE_VOLUME_INTRO_CARD_ICON"));

        // Add the introductory graphic
        m_SelectFreeSpaceCard.add(graphicsLabel, BorderLayout.WEST);

        // Set up text area
        introTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
        // The large preferred size lets the intro text take up the space left over in the vertical
        // box.
        introTextArea.setPreferredSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));

        // Set up content panel
        contentsPanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 15, 15));
        contentsPanel.add(introTextArea);
        contentsPanel.add(Box.createVerticalStrut(20));

        // Set up capacity label
        capacityLabel.setText(Resource.getString("CREATE_VOLUME_INTRO_CARD_CAPACITY_LABEL"));
        capacityLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        // Add the capacity label
        contentsPanel.add(capacityLabel);

        // Add the free space panel
        contentsPanel.add(m_SelectFreeSpacePanel);

        // Add the content panel
        m_SelectFreeSpaceCard.add(contentsPanel, BorderLayout.CENTER);

        // Store new card
        addCard(m_SelectFreeSpaceCard, SELECT_FREE_SPACE_CARD, "create_vol_wiz_intro");
    }

    /**
     * This method creates the contents of the m_VolumeParametersCard panel.
     */
    private void createVolumeParametersCard() {
        JLabel volumeNameLabel = new WorkaroundJLabel();
        GridBagConstraints constraints = new GridBagConstraints();
        JPanel titlePanel = new JPanel(new GridBagLayout());
        JPanel contentsPanel = new JPanel(new GridBagLayout());
        ButtonGroup buttonGroup = new ButtonGroup();
        JLabel titleLabel = new WorkaroundJLabel();
        JLabel newCapacityLabel = new WorkaroundJLabel();
        JLabel otherParametersLabel = new WorkaroundJLabel();
        JLabel unitLabel = new WorkaroundJLabel();
        TextAreaNoFocus introText;

        // Set the layout manager for the card
        m_VolumeParametersCard.setLayout(new BorderLayout());
        m_VolumeParametersCard.add(titlePanel, BorderLayout.NORTH);

        // Add the icon to the card
        titleLabel.setIcon(Resource.getIcon(this.getClass(), "CREATE_VOLUME_PARAMETERS_CARD_ICON"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(10, 15, 0, 10);
        // Add the icon
        ((GridBagLayout) titlePanel.getLayout()).setConstraints(titleLabel, constraints);
        titlePanel.add(titleLabel);

        // Add the text
        introText = new TextAreaNoFocus(contentsPanel.getBackground(), Resource.getString("CREATE_VOLUME_PARAMETERS_CARD_INTRO_TEXT"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(10, 15, 0, 10);

        // Add the text
        ((GridBagLayout) titlePanel.getLayout()).setConstraints(introText, constraints);
        titlePanel.add(introText);

        // Add the content panel
        m_VolumeParametersCard.add(contentsPanel, BorderLayout.CENTER);

        // Add the Volume Group RAID label
        m_VolumeGroupRaidLevel.setText(Resource.getString("CREATE_VOLUME_GROUP_RAID"));
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(10, 15, 0, 15);
        contentsPanel.add(m_VolumeGroupRaidLevel, constraints);

        // Add the Maximum Capacity label
        m_MaximumCapacityLabel.setText(Resource.getString("CREATE_VOLUME_MAX_CAPACITY"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(3, 15, 15, 15);
        // Add the label
        ((GridBagLayout) contentsPanel.getLayout()).setConstraints(m_MaximumCapacityLabel, constraints);
        contentsPanel.add(m_MaximumCapacityLabel);

        // Add the New Volume Capacity label
        newCapacityLabel.setText(Resource.getString("CREATE_VOLUME_NEW_VOLUME_CAPACITY"));
        newCapacityLabel.setDisplayedMnemonic(Resource.getChar("CREATE_VOLUME_NEW_VOLUME_CAPACITY_MNEMONIC"));
        newCapacityLabel.setLabelFor(m_CapacitySpinBox);
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(10, 15, 0, 15);
        // Add the label
        ((GridBagLayout) contentsPanel.getLayout()).setConstraints(newCapacityLabel, constraints);
        contentsPanel.add(newCapacityLabel);

        // Add the New Volume Capacity Units label
        unitLabel.setText(Resource.getString("CREATE_VOLUME_NEW_VOLUME_CAPACITY_UNITS"));
        unitLabel.setDisplayedMnemonic(Resource.getChar("CREATE_VOLUME_NEW_VOLUME_CAPACITY_UNITS_MNEMONIC"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(10, 15, 0, 300);
        // Add the label
        ((GridBagLayout) contentsPanel.getLayout()).setConstraints(unitLabel, constraints);
        contentsPanel.add(unitLabel);

        // Configure the SpinBox
        m_CapacitySpinBox.setPreferredSize(new Dimension(100, 23));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 15, 0, 15);
        // Add the SpinBox
        ((GridBagLayout) contentsPanel.getLayout()).setConstraints(m_CapacitySpinBox, constraints);
        contentsPanel.add(m_CapacitySpinBox);
        // Eliminate the focus listener (which resets the SpinBox model to the old value)
        m_CapacitySpinBox.removeFocusListener();
        // Turn off the SpinBox's own Enter key handling
        m_CapacitySpinBox.setWatchEnterKey(false);

        // Configure the Capacity Units ComboBox
        m_CapacityUnitsComboBox = new CapacityUnitsJComboBox();
        unitLabel.setLabelFor(m_CapacityUnitsComboBox);
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 15, 0, 300);
        // Add the ComboBox
        ((GridBagLayout) contentsPanel.getLayout()).setConstraints(m_CapacityUnitsComboBox, constraints);
        contentsPanel.add(m_CapacityUnitsComboBox);

        // Set up the volume name label
        volumeNameLabel.setText(Resource.getString("CREATE_VOLUME_MAX_NAME_LENGTH"));
        volumeNameLabel.setDisplayedMnemonic(Resource.getChar("CREATE_VOLUME_MAX_NAME_LENGTH_MNEMONIC"));
        volumeNameLabel.setLabelFor(m_VolumeNameField);
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(15, 15, 0, 15);
        // Add the label
        ((GridBagLayout) contentsPanel.getLayout()).setConstraints(volumeNameLabel, constraints);
        contentsPanel.add(volumeNameLabel);

        // Set up the text field
        m_VolumeNameField.setDocument(new FixedLengthDocument(30));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 15, 0, 300);
        // Add the text field
        ((GridBagLayout) contentsPanel.getLayout()).setConstraints(m_VolumeNameField, constraints);
        contentsPanel.add(m_VolumeNameField);

        // Create the "customize parameters" label
        otherParametersLabel.setText(Resource.getString("CREATE_VOLUME_RECOMMENDED_CUSTOMIZ_LABEL"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(20, 15, 0, 15);
        // Add the label
        ((GridBagLayout) contentsPanel.getLayout()).setConstraints(otherParametersLabel, constraints);
        contentsPanel.add(otherParametersLabel);

        // Create and add the recommended parameters radio button
        m_RecommendedRadioButton.setText(Resource.getString("CREATE_VOLUME_RECOMMENDED_SETTINGS"));
        m_RecommendedRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_RECOMMENDED_SETTINGS_MNEMONIC"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 15, 0, 15);
        ((GridBagLayout) contentsPanel.getLayout()).setConstraints(m_RecommendedRadioButton, constraints);
        contentsPanel.add(m_RecommendedRadioButton);

        // Create and add the customized parameters radio button
        m_CustomizeRadioButton.setText(Resource.getString("CREATE_VOLUME_CUSTOMIZE_SETTINGS"));
        m_CustomizeRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_CUSTOMIZE_SETTINGS_MNEMONIC"));
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 15, 0, 15);
        ((GridBagLayout) contentsPanel.getLayout()).setConstraints(m_CustomizeRadioButton, constraints);
        contentsPanel.add(m_CustomizeRadioButton);

        // Set the radio button selection such that the "recommended" button is selected
        m_RecommendedRadioButton.setSelected(true);
        m_CustomizeRadioButton.setSelected(false);
        // Add the buttons to the button group
        buttonGroup.add(m_RecommendedRadioButton);
        buttonGroup.add(m_CustomizeRadioButton);

        // Add listeners to the combo box and radio buttons
        m_CapacityUnitsComboBox.addItemListener(this);
        // Recommended starts selected, so the wizard can finish from the volume parameters card
        // without visiting the customize card.
        m_RecommendedRadioButton.addActionListener(this);
        m_CustomizeRadioButton.addActionListener(this);

        // Store new card
        addCard(m_VolumeParametersCard, VOLUME_PARAMETERS_CARD, "create_vol_wiz_volparam");
    }

    /**
     * This method stores the slot, size, etc choosen by the user and stores
     * them in the class members that will be retrieved by the background task
     * that will actually create the volume.
     */
    private void gatherVolumeParameters() {
        // This copies the Swing control values into member fields before the background task
        // starts. m_Capacity is the spin box value times the byte divisor for the selected unit,
        // cast to long so any fractional byte is dropped. Example: 1.5 in a unit whose divisor is
        // 1024 gives 1536. This requires at least one controller and at least one supported
        // segment size, because index 0 of each array is read unconditionally.
        int index;
        ControllerInfo[] controllerInfos = m_StorageArrayInfo.getControllerInfos();
        // Set up the controller first
        m_ControllerInfo = controllerInfos[0];

        // Slot A matches physical slot 1 and slot B matches slot 2. If neither button is selected,
        // or no controller has the matching slot, the first controller in the array is used.
        for (int i = 0; i < controllerInfos.length; i++) {
            if (m_SlotARadioButton.isSelected()
                && (controllerInfos[i].getPhysicalLocation().getSlot() == 1)) {
                // The Slot A button has been selected and the "i"th slot is a match
                m_ControllerInfo = controllerInfos[i];
                break;
            } else if (m_SlotBRadioButton.isSelected()
                && (controllerInfos[i].getPhysicalLocation().getSlot() == 2)) {
                // The Slot B button has been selected and the "i"th slot is a match
                m_ControllerInfo = controllerInfos[i];
                break;
            }
        }
        // Then set up the segment size
        index = m_SegmentSizeComboBox.getSelectedIndex();
        // A combo index is also an index into m_SegmentSizes, because the combo lists those sizes
        // in order from index 0. A missing selection (-1) or an out-of-range index falls back to
        // the first supported size.
        if ((index != -1) && (index < m_SegmentSizes.length)) {
            m_SegmentSize = m_SegmentSizes[index];
        } else {
            m_SegmentSize = m_SegmentSizes[0];
        }
        // The set up the capacity for the volume
        m_Capacity = (long) (m_CapacitySpinBox.getValue()
            * CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS[m_CapacityUnitsComboBox.getUnit()]);
        // Now use the read ahead multiplier
        if ((m_ReadAheadSpinBox.getValue() >= READ_AHEAD_MINIMUM) && (m_ReadAheadSpinBox.getValue() <= READ_AHEAD_MAXIMUM)) {
            // Only values in READ_AHEAD_MINIMUM..READ_AHEAD_MAXIMUM are passed on; anything else
            // becomes 0.
            m_ReadAhead = m_ReadAheadSpinBox.getValue();
        } else {
            // Something was wrong with the SpinBox values
            m_ReadAhead = 0;
        }
    }

    /**
     * This method generates a volume label unique to this storage array. The
     * label value is a integer converted to a String starting with 1 and
     * continuing upward. It is guaranteed to be unique because it is generated
     * by scanning the list of volumes on the storage array. The volume is
     * stored in this class by assigning it to m_VolumeNameField.
     */
    private void generateUniqueVolumeName() {
        // Names are the smallest positive integer not yet used as a label by any volume or
        // snapshot volume. Example: if "1", "2" and "4" are taken, "3" is chosen.
        VolumeInfo[] volumeInfos = m_StorageArrayInfo.getVolumeInfos();
        SnapshotVolumeInfo[] snapshotVolumeInfos = m_StorageArrayInfo.getSnapshotVolumeInfos();
        boolean done = false;
        int number = 0;
        String volumeName = null;

        // This loop will be repeated until all the volumes have checked against the current
        // candidate name without finding a match. Once that happens, the "done" flag will be
        // set and the while loop will exit.
        while (!done) {
            done = true;  // This is now a valid volume name.
            number++;
            volumeName = Integer.toString(number);
            // Now check this name against the volumes currently in this array
            for (int i = 0; i < volumeInfos.length; i++) {
                if (volumeName.equals(volumeInfos[i].getUserAssignedLabel())) {
                    // This pre-existing name has been used already, so change done to false
                    // and break out of the for loop.
                    done = false;
                    break;
                }
            }
            // Now check this against the snapshot volumes if everything's OK so far
            if (done) {
                for (int i = 0; i < snapshotVolumeInfos.length; i++) {
                    if (volumeName.equals(snapshotVolumeInfos[i].getUserAssignedLabel())) {
                        // This pre-existing name has been used already, so change done to false
                        // and break out of the for loop.
                        done = false;
                        break;
                    }
                }
            }
        }

        // The generated name is selected so that typing replaces it.
        m_VolumeNameField.setText(volumeName);
        m_VolumeNameField.selectAll();
    }

    /**
     * Selection 1 ends the wizard with the closing message. Selection 2 returns to the volume
     * parameters card for the same group. Selection 3 restarts at the free space card. Any other
     * value does nothing.
     */
    final void handleSuccessSelection(int selection) {

        // The drives given to the constructor are applied only up to the first volume created;
        // after that, candidate tables are built without them.
        m_DefaultDriveInfo = null;

        switch (selection) {
            case 1:
                showFinalMessage(false);
                break;

            case 2:
                reSelectVolumeParametersCard();
                break;

            case 3:
                reSelectSelectFreeSpaceCard();
                break;

            default:
                break;
        }
    }

    /**
     * This method initializes the default volume name, the "Map Later" option
     * and the owning controller selection.
     */
    private void initWizard() {
        // Initialize the default volume name
        generateUniqueVolumeName();
        // Determine if the "Map Later" option should be enabled
        m_MapLaterRadioButton.setEnabled(m_StorageArrayInfo.isAnyPartitionsFeatureEnabled());
        // Select the default controller option button
        selectDefaultOwningController();
    }

    /**
     * This method tracks changes in the capacity ComboBox that specifies which
     * size to use when creating a volume.
     */
    public void itemStateChanged(ItemEvent event) {
        Object object = event.getSource();
        if (object == m_CapacityUnitsComboBox) {
            // A change of units rescales the spin box bounds and keeps the value typed by the
            // user.
            updateSpinBox(false);
        }
    }

    /**
     * This method checks the volume group that contains the volume just created
     * and launches a dialog suggesting things to do depending on the additional
     * capacity left over on that volume group.
     */
    final void launchSuccessDialog() {

        boolean groupContainsFreeSpace = false;
        boolean otherGroupsContainFreeSpace = false;
        boolean arrayContainsFreeDrives = false;
        String volumeName = m_VolumeNameField.getText().trim();
        VolumeInfo[] volumeInfos = m_StorageArrayInfo.getVolumeInfos();
        VolumeGroupInfo info = null;
        FreeExtentInfo[] freeExtentInfos = m_StorageArrayInfo.getFreeExtentInfos();

        // First check for free drives in the array
        arrayContainsFreeDrives = m_StorageArrayInfo.containsFreeDrives();

        // The new volume is found by its trimmed name in the refreshed array information. If no
        // volume matches, the group is treated as having no free space.
        for (int i = 0; i < volumeInfos.length; i++) {
            if (volumeName.equals(volumeInfos[i].getUserAssignedLabel())) {
                info = volumeInfos[i].getVolumeGroupInfo();
                groupContainsFreeSpace = info.getContainsFreeExtents();
                break;
            }
        }

        // Then scan if there's other volume groups with free extents
        if (!arrayContainsFreeDrives && (info != null)) {
            // This scan runs only when the array has no free drives. When free drives exist,
            // unallocated capacity is already known to exist. A free extent whose group sequence
            // number differs from the new volume's group counts as space elsewhere.
            for (int i = 0; i < freeExtentInfos.length; i++) {
                // A free extent on a volume group other than the one holding the
                // new volume means other volume groups still contain free space.
                if (info.getSequenceNum() != freeExtentInfos[i].getVolumeGroupInfo().getSequenceNum()) {
                    otherGroupsContainFreeSpace = true;
                    break;
                }
            }
        }
        // The free space card will preselect unconfigured capacity next time only if free drives
        // remain.
        m_SelectFreeSpacePanel.setDefaultUnconfiguredCapacity(arrayContainsFreeDrives);

        // With no space anywhere, a closing message is shown instead of the success dialog with
        // its follow-up choices.
        if (!groupContainsFreeSpace && !arrayContainsFreeDrives && !otherGroupsContainFreeSpace) {
            // There's no free space left on the volume group or on the drives. A different message
            // will be created to reflect this.
            showFinalMessage(true);
            return;
        }

        // Something besides the "no space left" case.
        boolean unallocatedCapacityExists = arrayContainsFreeDrives || otherGroupsContainFreeSpace;
        // Show the dialog with the remaining space on the current volume group (groupContainsFreeSPace)
        // and whether or not there's additional unallocated capacity left over.
        m_SuccessfulDialog = new SuccessfulDialog(this, groupContainsFreeSpace, unallocatedCapacityExists, m_HelpBroker, "create_volume");
        // The user's choice is acted on only after the success dialog has closed.
        m_SuccessfulDialog.addWindowListener(new WindowAdapter() {

            public void windowClosed(WindowEvent event) {
                handleSuccessSelection(m_SuccessfulDialog.getSelection());
            }
        });

        m_SuccessfulDialog.setVisible(true);
    }

    /**
     * Finish processing pressed, which actually is more of a Create Volume
     * request.
     */
    protected void onFinish() {
        // The task value must be set before the background task starts, because success()
        // dispatches on it.
        m_CurrentTask = TASK_CREATE_VOLUME;
        gatherVolumeParameters();

        new BackgroundTaskAdapter(this) {

            // If the password prompt is cancelled, the whole wizard closes through the normal
            // window-closing path.
            public void passwordCancel() {
                CreateVolumeWizard.this.dispatchEvent(new WindowEvent(CreateVolumeWizard.this, WindowEvent.WINDOW_CLOSING));
            }

            public void performOp() throws ManagementOperationFailedException {
                if (Trace.isTracing(10)) {
                    Trace.println(10, "Create volume parameters: \n"
                        + "   Controller in slot: " + m_ControllerInfo.getControllerSlotName() + "\n"
                        + "       Volume name: " + m_VolumeNameField.getText().trim() + "\n"
                        + "       Capacity: " + m_Capacity + "\n"
                        + "       Segment size: " + m_SegmentSize + "\n" + "       Read ahead: " + m_ReadAhead + "\n"
                        + "       Write zeros flag: " + WRITE_ZEROS_ON_VOLUME + "\n" + "       Mappings flag: "
                        + m_MapLaterRadioButton.isSelected());
                }
                // The name and the mapping flag are read from the controls here, not from the
                // gathered members.
                m_Facade.createVolume(m_ControllerInfo, m_VolumeCandidate, m_VolumeNameField.getText().trim(),
                    m_Capacity, m_SegmentSize, m_ReadAhead, WRITE_ZEROS_ON_VOLUME,
                    m_MapLaterRadioButton.isSelected());
                // After a volume is created, the free extent list and the candidate tables are
                // rebuilt the next time their cards are shown.
                m_GetVolumeCandidates = true;
                Thread.yield(); // Give up the processor
                // Wait a moment after the volume creation before refreshing the array information.
                try {
                    // The array information is refreshed only after this fixed 3 second wait.
                    Thread.sleep(VOLUME_CREATE_WAIT_TIME_MIL);
                } catch (InterruptedException e) {
                }
                // Now refresh the array information so it includes the just created volume.
                m_Facade.refresh();
                // launchSuccessDialog depends on this refreshed snapshot to find the new volume
                // and the remaining free space.
                m_StorageArrayInfo = m_Facade.getStorageArrayInfo();
            }

            public void success() {
                // Only a volume creation leads to the success dialog; other task values are
                // ignored.
                switch (m_CurrentTask) {
                    case TASK_CREATE_VOLUME:
                        launchSuccessDialog();
                        break;

                    default:
                        break;
                }
            }
        }.start();
    }

    /**
     * The size check applies only when a candidate exists. A failed check shows the error and
     * stays on the current card.
     */
    protected void onNextFinish() {
        if(m_VolumeCandidate != null) {
	    	long usableSize = m_VolumeCandidate.getUsableSize();
	        // Both sides are compared in thousandths of the selected unit. The typed text is
	        // truncated and the maximum is rounded, so they meet at three decimals. Example: text
	        // "12.3456" gives 12345, and a usable size of 12.3454 units gives 12345, so it passes.
	        // Text "12.346" gives 12346, which exceeds it, and the error reports 12.345.
	        long currentPosition;
	        try {
	            currentPosition = (long)(Double.parseDouble(m_CapacitySpinBox.getTextValue()) * (double)DECIMAL_DIGITS_DIVISOR);
	        } catch (NumberFormatException e) {
	            // Text that is empty or not a number is treated as exceeding the maximum.
	            currentPosition = Long.MAX_VALUE;
	        }
	        long max =  Math.round(CapacityConverter.convertToUnit(usableSize,m_CapacityUnitsComboBox.getUnit()) * (double)DECIMAL_DIGITS_DIVISOR);

	        if(currentPosition > max) {
	        	Object[] args = new Object[2];
	        	// The limit shown is the rounded maximum converted back from thousandths, so it
	        	// matches the value the comparison used.
	        	args[0] = new Double(max/(double)DECIMAL_DIGITS_DIVISOR);
				args[1] = m_CapacityUnitsComboBox.getCapacityUnitsAsString();
				String errorString = MessageFormat.format(Resource.getString("CREATE_VOLUME_VOLUME_EXCEEDED_SIZE"),args);

	        	MessageBox messageBox = new MessageBox(this,SamResource.getGlobalString("ERROR"),
	        	                                       errorString,18,
                                                   4,10,
                                                   false);

	        	messageBox.setVisible(true);
				return;
			}
		}

        // After the base class moves on, Next stays enabled only while a candidate is selected.
        super.onNextFinish();
        m_NextFinishButton.setEnabled(m_VolumeCandidate != null);
    }

	/**
	 * This method populates the input combo box with segment sizes.
	 */
	private void populateSegmentSizesComboBox() {
		int segmentSize = 0;
		Object[] oneArg = new Object[1];
		// Items are cleared first, so repopulating after a refresh does not duplicate entries.
		m_SegmentSizeComboBox.removeAllItems();
		m_SegmentSizes = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
		int numberOfStandardSegmentSizes = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();
		// Only the first getNumStandardSegSizes entries are listed, so every combo index is a
		// valid index into m_SegmentSizes.
		for (int i= 0 ;i < numberOfStandardSegmentSizes;i++) {
			segmentSize = m_SegmentSizes[i];
			// Sizes are stored in bytes and shown in KB. Example: 65536 is shown as "64".
			segmentSize /= SEGMENT_SIZE_DIVISOR;
			oneArg[0] = Integer.toString(segmentSize);
			m_SegmentSizeComboBox.addItem(MessageFormat.format(Resource.getString("CREATE_VOLUME_SEGMENT_SIZE_BOX"),oneArg));
		}

		// The combo starts disabled because only the custom usage hint enables it.
		m_SegmentSizeComboBox.setEnabled(false);
	}

    private void reSelectSelectFreeSpaceCard() {
        // The preselected free extent is cleared so that this restart does not jump back to the
        // previous choice.
        m_SelectFreeSpacePanel.setDefaultFreeExtent(null);
        generateUniqueVolumeName();
        m_MapLaterRadioButton.setEnabled(m_StorageArrayInfo.isAnyPartitionsFeatureEnabled());
        selectDefaultOwningController();
        updateSpinBox(true);
        // Setting the Back target and calling onBack moves straight to the free space card.
        setBackCard(SELECT_FREE_SPACE_CARD);
        onBack();
    }

    private void reSelectVolumeParametersCard() {
        // This will be reached after the successful creation of a volume. This routine reselects
        // the volume parameters card inorder to allow the creation of an additional volume on the
        // corresponding volume group.

        // Scan the list of volumes for the corresponding volume group.
        VolumeInfo[] volumeInfos = m_StorageArrayInfo.getVolumeInfos();
        String volumeName = m_VolumeNameField.getText().trim();
        VolumeGroupInfo info = null;

        for (int i = 0; i < volumeInfos.length; i++) {
            if (volumeName.equals(volumeInfos[i].getUserAssignedLabel())) {
                info = volumeInfos[i].getVolumeGroupInfo();
                break;
            }
        }
        // Clearing the unconfigured-capacity default lets the default volume group, which is the
        // group holding the volume just created, be the one reselected. If no volume carries the
        // trimmed name, info stays null.
        m_SelectFreeSpacePanel.setDefaultUnconfiguredCapacity(false);
        m_SelectFreeSpacePanel.setDefaultVolumeGroup(info);
        // This must be set before the free extent list is repopulated. valueChanged looks for this
        // task value on the next settled selection event, and then either returns to the volume
        // parameters card or reinitializes the wizard.
        m_CurrentTask = TASK_REINIT_WIZARD;
        // This will just try to re-select the original volume group using the default
        // reselection mechanism. If the corresponding volume group doesn't have any
        // more free space (i.e. not on the list) or if the volume group doesn't exist
        // any longer for some reason, then the wizard will be re-initialized.
        m_SelectFreeSpacePanel.populateFreeExtentList();
    }

    /**
     * This method resets the controls on the customize parameters card to
     * their defaults.
     */
    private void resetCustomizeParametersCard() {
        // This runs each time the customize option is chosen, so earlier custom choices are
        // replaced with the defaults.
        ControllerInfo[] controllerInfos = m_StorageArrayInfo.getControllerInfos();

        m_FileSystemRadioButton.setSelected(true);
        m_DatabaseRadioButton.setSelected(false);
        m_MultimediaRadioButton.setSelected(false);
        m_CustomRadioButton.setSelected(false);
        m_ReadAheadSpinBox.setEnabled(false);

        // The combo is repopulated before the usage hint is applied, so the selected index refers
        // to the current item list.
        populateSegmentSizesComboBox();
        setSegmentSizeAndReadAhead(3);

        // Slot availability is recomputed from the current controller status before
        // selectDefaultOwningController, which relies on isEnabled.
        m_SlotARadioButton.setEnabled(false);
        m_SlotBRadioButton.setEnabled(false);

        for (int i = 0; i < controllerInfos.length; i++) {
            if (controllerInfos[i].getStatus().getValue() == ControllerStatus.CONT_STAT_OPTIMAL) {
                if (controllerInfos[i].getControllerSlotName().equals("A")) {
                    m_SlotARadioButton.setEnabled(true);
                } else if (controllerInfos[i].getControllerSlotName().equals("B")) {
                    m_SlotBRadioButton.setEnabled(true);
                }
            }
        }

        selectDefaultOwningController();

        // The mapping default follows the partitions feature: Map Later when it is enabled,
        // Automatic otherwise.
        if (m_StorageArrayInfo.isAnyPartitionsFeatureEnabled()) {
            m_MapLaterRadioButton.setSelected(true);
        } else {
            m_AutomaticMappingRadioButton.setSelected(true);
        }
    }

    /**
     * This method decides which controller the new volume should belong to.
     * The default choice is the controller with fewer volumes.
     */
    private void selectDefaultOwningController() {
        int volumesOnControllerA = 0;
        int volumesOnControllerB = 0;
        int slot = 0;

        // Volumes are counted only when both slots are available. Ties go to slot A. Example: A
        // owns 3 volumes and B owns 2, so B is selected; with 2 and 2, A is selected.
        if (m_SlotARadioButton.isEnabled() && m_SlotBRadioButton.isEnabled()) {
            VolumeInfo[] volumeInfos = m_StorageArrayInfo.getVolumeInfos();
            // Sequentially check each volume and see which slot owned that volume.
            for (int i = 0; i < volumeInfos.length; i++) {
                if ((volumeInfos[i].getPreferredManagerInfo() != null)
                    && (volumeInfos[i].getPreferredManagerInfo().getPhysicalLocation() != null)) {
                    slot = volumeInfos[i].getPreferredManagerInfo().getPhysicalLocation().getSlot();
                    // Any volume that doesn't belong to the slot A controller
                    // is counted for the slot B controller.
                    if (slot == 1) {
                        // Volumes with no preferred manager or no physical location are not
                        // counted for either controller.
                        volumesOnControllerA++;
                    } else {
                        volumesOnControllerB++;
                    }
                }
            }
            // Once both controllers are tallied up, the one with fewer volumes
            // gets selected.
            if (volumesOnControllerA > volumesOnControllerB) {
                m_SlotBRadioButton.setSelected(true);
            } else {
                m_SlotARadioButton.setSelected(true);
            }
        } else {
            // With only one slot enabled, that slot is chosen. With neither enabled, slot A is
            // still selected.
            if (m_SlotBRadioButton.isEnabled()) {
                m_SlotBRadioButton.setSelected(true);
            } else {
                m_SlotARadioButton.setSelected(true);
            }
        }
    }

    /**
     * This method sets the segment size and read ahead spin box based on the
     * usage hint value specified. This method is used to handle how a change
     * of the selected volume usage method affects the appearance of the combo
     * box and spin box in the fourth card of the wizard.
     */
    private void setSegmentSizeAndReadAhead(int usageHint) {
        // This selects the read ahead and segment size of the usage hint whose value equals
        // usageHint. If no hint matches, m_ReadAhead and m_SegmentSize keep their previous values.
        // If the segment size is not a supported size, the combo selection is left unchanged.
        VolumeUsageHint[] usageHints = m_StorageArrayInfo.getUsageHints();
        for (int i = 0; i < usageHints.length; i++) {
            if (usageHints[i].getUsageHint().getValue() == usageHint) {
                m_ReadAhead = usageHints[i].getReadAhead();
                m_ReadAheadSpinBox.setPosition(m_ReadAhead);
                m_SegmentSize = usageHints[i].getSegmentSize();
                break; // Leave the for loop.
            }
        }
        // Search the supported segment sizes list to see if this segment size is in it.
        for (int i = 0; i < m_SegmentSizes.length; i++) {
            // Sizes are compared in bytes, as reported by the array, not in the KB shown in the
            // combo box.
            if (m_SegmentSize == m_SegmentSizes[i]) {
                m_SegmentSizeComboBox.setSelectedIndex(i);
                break; // Leave the for loop
            }
        }
    }

    /**
     * Shows or hides the wizard. When the wizard is first shown, the default
     * host type dialog is displayed too unless the stored preference says
     * otherwise.
     */
    public void setVisible(boolean b) {
        if (b) {
            generateUniqueVolumeName();
            m_MapLaterRadioButton.setEnabled(m_StorageArrayInfo.isAnyPartitionsFeatureEnabled());
            selectDefaultOwningController();
            // The host type check runs only when the wizard goes from hidden to shown. The name,
            // mapping and controller defaults are refreshed on every show request.
            if (!isVisible()) {
                boolean displayDialog = true;
            	// The parent must implement PreferenceStoreProvider, because it is cast
            	// unconditionally. A missing preference counts as true, and it is stored as true
            	// below.
            	Object preferenceStoreObject = ((PreferenceStoreProvider) m_Parent).getPreferenceStore().get("zaltevo.v0840api09.sam.volume.CreateVolumeWizard_HOST_DIALOG");
                if(preferenceStoreObject == null) {
                    displayDialog = true;
                } else if(preferenceStoreObject != null && ((Boolean) preferenceStoreObject).booleanValue()) {
                    displayDialog = true;
                } else {
                    displayDialog = false;
                }
                if(preferenceStoreObject == null) {
            		((PreferenceStoreProvider)m_Parent).getPreferenceStore().put("zaltevo.v0840api09.sam.volume.CreateVolumeWizard_HOST_DIALOG", new Boolean(true));
            	}
            	// The wizard is shown first so that the host type dialog, created with the wizard
            	// as owner, appears over it.
            	super.setVisible(true);
	            if(displayDialog) {
	                // Display the Default Host Type dialog for the storage array
		            DefaultHostTypeDialog defaultHostTypeDialog = new DefaultHostTypeDialog(this, m_Parent, m_Facade, m_StorageArrayInfo, m_HelpBroker, true);
		            defaultHostTypeDialog.setVisible(true);
            	}
            }
        } else {
            super.setVisible(false);
        }
    }

    private void showFinalMessage(boolean displayNoSpaceLeft) {
        MessageBox box;
        String message = "";

        if (displayNoSpaceLeft) {
            message = Resource.getString("VOLUME_CREATED_NO_SPACE_LEFT");
        } else {
            message = Resource.getString("VOLUME_CREATED_MESSAGE");
        }

        // Closing this message box also closes the wizard, through the listener below.
        box = new MessageBox(this, Resource.getString("VOLUME_CREATED_TITLE"), message, 3,
            4, 10, true);

        box.addWindowListener(new WindowAdapter() {

            public void windowClosed(WindowEvent event) {
                dispatchEvent(new WindowEvent(CreateVolumeWizard.this, WindowEvent.WINDOW_CLOSING));
            }
        });

        box.setVisible(true);
    }

    protected void showedCard(String cardName) {

        // Sets the card that the Next button leads to from the card just shown.

        if (cardName.equals(SELECT_FREE_SPACE_CARD)) {
            // The choice made on the free space card decides whether the volume group card is
            // inserted before the volume parameters card.
            if (m_NewVolumeGroup) {
				setNextCard(CREATE_VOLUME_GROUP_CARD);
            } else {
            	setNextCard(VOLUME_PARAMETERS_CARD);
            }
        } else if (cardName.equals(CREATE_VOLUME_GROUP_CARD)) {
            setNextCard(VOLUME_PARAMETERS_CARD);
        } else if (cardName.equals(VOLUME_PARAMETERS_CARD)) {
            if (m_RecommendedRadioButton.isSelected()) {
                setNextCard(VOLUME_PARAMETERS_CARD);
            } else {
                setNextCard(CUSTOMIZE_PARAMETERS_CARD);
            }
        } else if (cardName.equals(CUSTOMIZE_PARAMETERS_CARD)) {
            setNextCard(CUSTOMIZE_PARAMETERS_CARD);
        }
    }

    /**
     * Every card starts with an enabled button labelled Next. The volume parameters card then
     * relabels it Finish if the recommended settings are chosen.
     */
    protected void showingCard(String cardName) {
    	// A new card is being shown, this method needs to configure the dialog appropriately.
        Object[] oneArg = new Object[1];

        m_NextFinishButton.setEnabled(true);
        changeFinishToNext();

        if (cardName.equals(SELECT_FREE_SPACE_CARD)) {
            setTitle(Resource.getString("CREATE_VOLUME_SELECT_FREE_SPACE_CARD_TITLE"));
            // Get the list of free spaces to choose from
            if (m_GetVolumeCandidates) {
                // The free extent list is rebuilt only on the first visit or after a volume was
                // created.
                m_SelectFreeSpacePanel.populateFreeExtentList();
            }
        } else if (cardName.equals(CREATE_VOLUME_GROUP_CARD)) {
            setTitle(Resource.getString("CREATE_VOLUME_CREATE_VOLUME_GROUP_CARD_TITLE"));
            setBackCard(SELECT_FREE_SPACE_CARD);
            // This sets up the information needed to update the spin box
            m_VolumeCandidate = m_VolumeCandidatePanel.getVolumeCandidate();
            // The candidate is read and the spin box updated before the tables are repopulated.
            // Next stays disabled until a candidate exists.
            updateSpinBox(true);
            m_NextFinishButton.setEnabled(m_VolumeCandidate != null);
            // m_GetVolumeCandidates is used as a kind of a flag to determine
            // if the candidates must be generated.
            if (m_GetVolumeCandidates) {
                // The drives passed to the constructor, or null after the first creation, seed the
                // candidate tables. This happens once per rebuild.
                m_VolumeCandidatePanel.setUserDefinedDrives(m_DefaultDriveInfo);
                m_VolumeCandidatePanel.populateTables();
                m_GetVolumeCandidates = false;
            }
        } else if (cardName.equals(VOLUME_PARAMETERS_CARD)) {
            // This card is reached only with a candidate selected, because Next is disabled
            // otherwise. The candidate is dereferenced without a check.
            setTitle(Resource.getString("CREATE_VOLUME_PARAMETERS_CARD_TITLE"));
            if (m_RecommendedRadioButton.isSelected()) {
                changeNextToFinish(); // Restate the current button as "Finish"
            }
            // Back leads to whichever card came before this one, depending on the choice made on
            // the free space card.
            if (m_NewVolumeGroup) {
                // The CreateVolumeGroupCard was shown before this card, so make sure
                // that card can be shown by pressing Back while on this card.
                setBackCard(CREATE_VOLUME_GROUP_CARD);
            } else {
                setBackCard(SELECT_FREE_SPACE_CARD);
            }
            // Update the fields in regards to the volume candidate
            oneArg[0] = CapacityConverter.convertToGBString(m_VolumeCandidate.getUsableSize());
            m_MaximumCapacityLabel.setText(MessageFormat.format(Resource.getString("CREATE_VOLUME_MAX_CAPACITY"),
                oneArg));
            oneArg[0] = new Integer(m_VolumeCandidate.getRaidLevel().getValue());
            m_VolumeGroupRaidLevel.setText(MessageFormat.format(Resource.getString("CREATE_VOLUME_GROUP_RAID"),
                oneArg));
        } else if (cardName.equals(CUSTOMIZE_PARAMETERS_CARD)) {
            setTitle(Resource.getString("CREATE_VOLUME_CUSTOMIZE_PARAMETERS_CARD_TITLE"));
            oneArg[0] = m_VolumeNameField.getText().trim();
            m_VolumeNameLabel.setText(MessageFormat.format(Resource.getString("CREATE_VOLUME_VOLUME_NAME"), oneArg));
            // The capacity is computed the same way as in gatherVolumeParameters, without the
            // truncation to whole bytes.
            double volumeSize = m_CapacitySpinBox.getValue()
                * CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS[m_CapacityUnitsComboBox.getUnit()];
            oneArg[0] = CapacityConverter.convertToGBString(volumeSize);
            m_VolumeCapacityLabel.setText(MessageFormat.format(Resource.getString("CREATE_VOLUME_VOLUME_CAPACITY"),
                oneArg));
            setBackCard(VOLUME_PARAMETERS_CARD);
        }
    }

    /**
     * This method synchronizes the SpinBox with the volume candidate that was
     * selected in either of the first two dialogs. It requires a reference to
     * at least the "m_VolumeCandidate" VolumeCandidate object and could be
     * expanded to include other parameters to this method.
     */
    private void updateSpinBox(boolean setPosition) {
        // With no candidate the maximum is left as it was; only the minimum and the position are
        // reset.
        if (m_VolumeCandidate == null) {
            m_CapacitySpinBox.setMinimum(0.0);
            m_CapacitySpinBox.setPosition(0.0);
        } else {
            long usableSize = m_VolumeCandidate.getUsableSize();
            // The maximum is the candidate's usable bytes expressed in the unit currently chosen
            // in the combo box.
            double max = CapacityConverter.convertToUnit(usableSize, m_CapacityUnitsComboBox.getUnit());
            m_CapacitySpinBox.setMaximum(max);
            // Below NON_ZERO_MINIMUM, the minimum drops to 0.0 so that it never exceeds the
            // maximum.
            if (max < NON_ZERO_MINIMUM) {
                m_CapacitySpinBox.setMinimum(0.0);
                if (setPosition) {
                    m_CapacitySpinBox.setPosition(0.0);
                }
            } else {
                // A setPosition of false, used when only the units change, keeps the current value
                // and changes only the bounds.
                m_CapacitySpinBox.setMinimum(NON_ZERO_MINIMUM);
                if (setPosition) {
                    m_CapacitySpinBox.setPosition(max);
                }
            }
            m_CapacitySpinBox.revalidate();
        }
    }

    /**
     * This method tracks selection changes in the free space panel of the
     * first card and the volume candidate panel of the second card, and keeps
     * the selected volume candidate, the Next/Finish button and the capacity
     * SpinBox in step with them.
     */
    public void valueChanged(ListSelectionEvent event) {
        // The adjusting parameter indicates if there's more events coming.
        Object source = event.getSource();
        // Events still adjusting are ignored, so only the final selection updates the candidate.
        // Every settled change also resets the capacity spin box to the full usable size of the
        // new candidate, replacing any value the user typed.
        if (!event.getValueIsAdjusting()) {
            if (source == m_VolumeCandidatePanel) {
                // Use the new user initiated changes to the RAID group
                m_VolumeCandidate = m_VolumeCandidatePanel.getVolumeCandidate();
                m_NextFinishButton.setEnabled(m_VolumeCandidate != null);
            } else if (source == m_SelectFreeSpacePanel) {
                m_VolumeCandidate = m_SelectFreeSpacePanel.getVolumeCandidate();
                // When the user chose a new volume group, Next stays enabled even with no
                // candidate, because the drives are picked on the next card.
                m_NewVolumeGroup = m_SelectFreeSpacePanel.isNewVolumeGroup();
                // This if statement ensures the user can only go to the next card if a new volume group is desired
                // or a non null candidate has been selected.
                if (!m_NewVolumeGroup) {
                    m_NextFinishButton.setEnabled(m_VolumeCandidate != null);
                } else {
                    // The user must be prompted for drives before continueing
                    m_NextFinishButton.setEnabled(true);
                }
            }
            // Always update the SpinBox
            updateSpinBox(true);
            // Check if this happens again while in the post-create-a-volume-to-increase-capacity mode.
            if (m_CurrentTask == TASK_REINIT_WIZARD) {
                // The task is cleared first so that this reinitialization runs for only one
                // selection event.
                m_CurrentTask = TASK_NO_TASK;
                // A null candidate means the reselected group is no longer offered. The wizard
                // then restarts from the free space card with a new name and controller. Otherwise
                // it returns to the volume parameters card for another volume on the same group.
                if (m_VolumeCandidate == null) {
                    // The corresponding volume group went away or doesn't have any
                    // free space left. This wizard needs to be reinitialized.
                    m_SelectFreeSpacePanel.setDefaultFreeExtent(null);
                    generateUniqueVolumeName();
                    m_MapLaterRadioButton.setEnabled(m_StorageArrayInfo.isAnyPartitionsFeatureEnabled());
                    selectDefaultOwningController();
                    updateSpinBox(true);
                    // Go back to the select free space card.
                    setBackCard(SELECT_FREE_SPACE_CARD);
                    onBack();
                } else {
                    // This makes the volume name unique by generating a new one.
                    generateUniqueVolumeName();
                    m_MapLaterRadioButton.setEnabled(m_StorageArrayInfo.isAnyPartitionsFeatureEnabled());
                    selectDefaultOwningController();
                    // Go back to the volume parameters card.
                    setBackCard(VOLUME_PARAMETERS_CARD);
                    onBack();
                }
            }
        }
    }
}
