package zaltevo.v0840api09.sam.mapping;

import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.ConfirmationBox;
import zaltevo.v0840api09.sam.FixedLengthDocument;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SortableJTable;
import zaltevo.v0840api09.sam.SortableTableModel;
import zaltevo.v0840api09.sam.jal.AccessVolumeInfo;
import zaltevo.v0840api09.sam.jal.ClusterInfo;
import zaltevo.v0840api09.sam.jal.HostInfo;
import zaltevo.v0840api09.sam.jal.LunMappingInfo;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.TopologyElement;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.util.CapacityConverter;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.VolumeMapping;
import zaltevo.v0840api09.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0840api09.sam.util.VolumeOperationThread;
import zaltevo.v0840api09.sam.util.WizardDialog;
import zaltevo.v0840api09.sam.util.WorkaroundEditableJComboBox;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.Cluster;
import zaltevo.v0840api09.symbol.MirrorProxyRole;
import zaltevo.v0840api09.symbol.MirrorProxyVolume;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * This class displays the storage partition wizard for the client, allowing the
 * user to assign a volume to a specific host or host group. In order to become
 * a host group, there must be a minimum of one Host Cluster node with a
 * minimum of one associated Host Port.
 */
public class StoragePartitionWizard extends WizardDialog
    implements ActionListener, ListSelectionListener
{
  /** This is the name for the main card
     */
  private static final String INTRO_CARD = "FirstCard";
  /** This is the name for the middle card
     */
  private static final String SELECT_HOST_CARD = "SecondCard";
  /** This is the name for the last card
     */
  private static final String SELECT_VOLUME_CARD = "ThirdCard";
  /**
   * This variable stores the value for the first card
   */
  private static final int INT_INTRO_CARD = 1;
  /**
   * This variable stores the value for the second card
   */
  private static final int INT_SELECT_HOST_CARD = 2;
  /**
   * This variable stores the value for the third card
   */
  private static final int INT_SELECT_VOLUME_CARD = 3;
  /** This value is used for checking if one item is selected.
   */
  private static final int ONE_ITEM = 1;
  /**
   * This value is used for setting the length of a Fixed Length Document string.
   */
  private static final int FIXED_DOC_LENGTH = 3;
  /**
   * This value is used for the length of the Spin Box.
   */
  private static final int SPINBOX_MAX_CHARACTERS = 3;
  /**
   * This value is used for the width of the Spin Box.
   */
  private static final int SPINBOX_WIDTH = 60;
  /**
   * This value is used for the number of rows that the LUN ComboBox will show.
   */
  private static final int COMBOBOX_MAX_ROWS = 10;
  /** Spacing value (used in layout).
   */
  private static final int COMPONENT_SPACING_8 = 8;
  /** Spacing value (used in layout).
   */
  private static final int COMPONENT_SPACING_16 = 16;
  /**
   * This variable will be used to determine LUN mapping in storage
   * partitioning. More specifically, it represents a default, starting LUN
   * value.
   */
  private static final int STORAGE_POOLS_4 = 4;
  /**
   * This variable will be used to determine LUN mapping in storage
   * partitioning. More specifically, it represents a default, starting LUN
   * value.
   */
  private static final int STORAGE_POOLS_8 = 8;
  /**
   * This variable will be used to determine LUN mapping in storage
   * partitioning. More specifically, it represents a default, starting LUN
   * value.
   */
  private static final int STORAGE_POOLS_2 = 2;
  /**
   * This variable will be used to determine LUN mapping in storage
   * partitioning. More specifically, it represents a default, starting LUN
   * value.
   */
  private static final int STORAGE_POOLS_64 = 64;
  /**
   * This variable will be used to detemine LUN mapping in storage partitioning.
   * More specifically, it represents a default, ending LUN value.
   */
  private static final int STORAGE_POOLS_16 = 16;

  private static final String COMMA_SPACE = ", ";
  private static final String COMMA_ELIPSES = ", ...";

  private JButton m_AddButton;
  private JButton m_RemoveButton;
  private BusyWindow m_BusyWindow = null;
  private StorageArrayFacade m_Facade;
  private StorageArrayInfo m_StorageArrayInfo;
  private Window m_Parent;
  private JTable m_VolumeTable;
  private VolumeTableModel m_VolumeModel;
  private int m_CardShowing = INT_INTRO_CARD;
  private TextAreaNoFocus m_IntroTextArea;
  private Box m_HostGroupBox;
  private String m_ColumnHeadings[] = { Resource
      .getString("PATITION_WIZARD_VOLUME_NAME_COLUMN"),
      Resource.getString("PARTITION_VOLUME_ID_COLUMN"), };
  /**
   * Mappings entered on the third card, one per table row and in the same order. The table model
   * reads it and onFinish copies it.
   */
  private Vector m_VolumeMappingVector = new Vector();
  private JPanel m_FirstCard = new JPanel();
  private JPanel m_SecondCard = new JPanel();
  private JPanel m_ThirdCard = new JPanel();
  private HelpBroker m_HelpBroker;
  private JRadioButton m_HostsRadioButton = new JRadioButton();
  private JRadioButton m_HostGroupsRadioButton = new JRadioButton();
  private JList m_HostsJList = null;
  private Vector m_HostsForJList = new Vector();
  private JList m_HostGroupsJList = null;
  private Vector m_HostGroupsForJList = new Vector();
  private JList m_VolumesJList = null;
  private DefaultListModel m_VolumesForJList = new DefaultListModel();
  /**
   * Null while no host or group is chosen, which the volume and LUN logic treats as the default
   * group; otherwise a HostInfo or ClusterInfo.
   */
  private Object m_ChosenCandidate = null;
  private String m_CurrentCardName = "";
  private JLabel m_HostGroupLabel = new WorkaroundJLabel();
  private JLabel m_HostsLabel = new WorkaroundJLabel();
  private HostInfo m_Hosts[];
  private String m_HostNames = "";
  private boolean m_FailOpen = false;
  private boolean m_CloseEventSent = false;
  private JComboBox m_LUNComboBox = null;
  private JLabel m_LUNComboBoxLabel;
  /**
   * Number of LUNs offered; valid LUNs run from 0 to this value minus 1.
   */
  private int m_MaximumVisibleLUNs;
  /**
   * Table rows selected at the last valueChanged. Remove reads them and removeVolumes rewrites
   * them.
   */
  private int[] m_SelectedTableRowIndices = null;
  private int m_SelectedTableRows = 0;
  private TopologyElement m_TreeSelectedElement = null;
  /**
   * True when the last tree selection matched an entry in the host or host group list.
   */
  private boolean m_SelectedElement = false;

  /**
   * Constructs the Storage Partition Wizard given a parent component, a
   * facade, and a help broker. The wizard displays 3 cards, for the user to
   * configure the storage partitioning.
   *
   * @param parent is the parent frame of the wizard.
   * @param facade is the storage array facade used throughout the SAM process.
   * @param helpBroker used to display the help context sensitive topics.
   */
  public StoragePartitionWizard(
      Window parent,
      StorageArrayFacade facade,
      HelpBroker helpBroker)
  {

    super(parent, "", helpBroker, "spwiz_major_steps");

    m_Parent = parent;
    m_Facade = facade;
    m_HelpBroker = helpBroker;
    setSize(600, 400);

    // The array info and host list must be loaded before the cards are built, since card creation
    // queries them.
    m_StorageArrayInfo = m_Facade.getStorageArrayInfo();
    m_Hosts = m_StorageArrayInfo.getHostInfos();

    createFirstCard();
    createSecondCard();
    createThirdCard();

    // On the intro card this changes nothing; the buttons are set once the third card shows.
    enableAddRemoveButtons();

  }

  /**
   * This method handles the radio button, Add and Remove button actions.
   *
   * @param event is the action event being done.
   */
  public void actionPerformed(ActionEvent event)
  {

    Object object = event.getSource();
    int order = 0;
    boolean showMappingTargetVolumeDialog = false;
    MirrorProxyVolume volume = null;
    SnapshotVolumeInfo info = null;

    // A radio button enables its own list and clears and disables the other, so only one list can
    // supply the chosen candidate. A list with a single entry gets that entry selected.
    if (object == m_HostsRadioButton) {

      m_HostsJList.setEnabled(true);

      if (m_HostsJList.getModel().getSize() == ONE_ITEM) {
        m_HostsJList.setSelectedIndex(m_HostsJList.getFirstVisibleIndex());
      }

      m_HostGroupsJList.clearSelection();
      m_HostGroupsJList.setEnabled(false);

      m_IntroTextArea.setText(
          Resource.getString("PARTITION_WIZARD_SPECIFY_VOLUMES_HOST"));

    } else if (object == m_HostGroupsRadioButton) {

      m_HostGroupsJList.setEnabled(true);

      if (m_HostGroupsJList.getModel().getSize() == ONE_ITEM) {
        m_HostGroupsJList.setSelectedIndex(m_HostGroupsJList.getFirstVisibleIndex());
      }

      m_HostsJList.clearSelection();
      m_HostsJList.setEnabled(false);

      m_IntroTextArea.setText(
          Resource.getString("PARTITION_WIZARD_SPECIFY_VOLUMES_GROUP"));

    } else if (object == m_AddButton) {

      // The LUN is checked before any dialog, so an invalid entry stops the add at once.
      if (!checkEnteredLUN()) {
        return;
      }

      Object volume1 = m_VolumesJList.getSelectedValue();

      // The access volume skips the mirror and snapshot checks, so volume and info stay null for
      // it.
      if (!((volume1) instanceof AccessVolumeInfo)) {
        // For a volume of type 0, the mirror proxy is looked up for the secondary-role check
        // below, and role 3 requests the mapping-target dialog.
        if (((VolumeInterface) volume1).getVolumeType() == 0) {
          volume = m_StorageArrayInfo.getMirrorProxyVolumeInfoFor(new VolumeInfo((VolumeInfo) volume1));
          if (((VolumeInterface) volume1).hasVolumeRole(3)) {
            showMappingTargetVolumeDialog = true;
          }
        }

        if (((VolumeInterface) volume1).getVolumeType() == 3) {
          info = (SnapshotVolumeInfo) volume1;
          if (info.hasVolumeRole(3)) {
            showMappingTargetVolumeDialog = true;
          }
        }
      }

      /*
       * This is the notification dialog displayed if the user selects a volume
       * with a 'secondary' status.
       */
      if (volume != null && volume.getLocalRole().getValue() == MirrorProxyRole.MIRROR_SECONDARY) {

        // When either confirmation box is shown, the mapping-target dialog is skipped;
        // AddConfirmation adds the volume directly once the box is confirmed.
        ConfirmationBox box = new ConfirmationBox(
            this,
            Resource.getString("SELECTED_SECONDARY_TITLE"),
            Resource.getString("SELECTED_SECONDARY_CONFIRMATION"),
            3, 7,
            10);

        box.setActionListener(new AddConfirmation(box));
        box.setVisible(true);

        /*
         * This dialog box is displayed if the user selects a snapshot volume
         * whose base or repository volume is missing.
         */
      } else if (info != null
          && (!(info.getBaseVolumeInfo() instanceof VolumeInfo)
              || !(info.getRepositoryVolumeInfo() instanceof VolumeInfo))) {

        ConfirmationBox box = new ConfirmationBox(
            this,
            Resource.getString("SELECTED_FAIL_SNAPSHOT_TITLE"),
            Resource.getString("SELECTED_FAIL_SNAPSHOT_CONFIRMATION"),
            3, 7,
            10);

        box.setActionListener(new AddConfirmation(box));
        box.setVisible(true);

      } else {

        if (checkEnteredLUN()) {
          if (showMappingTargetVolumeDialog) {
            displayMappingTargetVolumeDialog(volume1);
          } else {
            addOneVolume(volume1);
          }
        }
      }

    } else if (object == m_RemoveButton) {

      /*
       * If the remove button is selected, remove any
       * selected items and add them to the volume list,
       */
      if (m_VolumeTable.getSelectionModel().isSelectionEmpty()) {
        return;
      }

      // Each selected row puts its volume object back in the volume list and its LUN back in the
      // LUN combo box, at the position that keeps the items ascending. This must run before
      // removeVolumes, which drops the rows and overwrites the cached indices. The indices come
      // from the last valueChanged call, not from the live table selection.
      for (int i = 0; i < m_SelectedTableRows; i++) {
        m_VolumesForJList.addElement(m_VolumeModel.getObjectAt(
            m_SelectedTableRowIndices[i],
            0));
        // compareNumbers also selects an item in the combo box, so after the loop the selection is
        // reset to the first LUN.
        order = compareNumbers((Integer) m_VolumeModel.getValueAt(
            m_SelectedTableRowIndices[i],
            1));
        m_LUNComboBox.insertItemAt(
            m_VolumeModel.getValueAt(m_SelectedTableRowIndices[i], 1),
            order);

      }

      m_VolumeModel.removeVolumes();
      m_LUNComboBox.setSelectedIndex(0);

    }

    // Every action ends by refreshing the buttons and host labels. This includes LUN combo box
    // events, which match none of the branches above.
    enableAddRemoveButtons();
    updateHostAndHostGroupLabel();
  }

  /**
   * This method sets the grid position and size in the GridBagConstraints
   * and adds the component to the panel.
   *
   * @param component Component to added to the panel.
   * @param panel Panel for the component to be added on.
   * @param gbc the GridBagConstraints for the layout.
   * @param x the x coordinate of the cell to be modified.
   * @param y the y coordinate of the cell to be modified.
   * @param w the width of the component.
   * @param h the height of the component.
   */
  private void addGBC(Component component, JPanel panel, GridBagConstraints gbc,
      int x, int y, int w, int h)
  {

    gbc.gridx = x;
    gbc.gridy = y;
    gbc.gridwidth = w;
    gbc.gridheight = h;

    panel.add(component, gbc);
  }

  /**
   * This method adds one volume to the end of the list of mappings the user
   * has entered. This method will also remove the volume from the JList of
   * available volumes.
   *
   * @param volume the Object selected from the Volumes JList.
   */
  final void addOneVolume(Object volume)
  {

    // The mapping takes the LUN before the loop below removes that LUN from the combo box and
    // resets its selection.
    m_VolumeModel.addVolume(volume,
        Integer.parseInt(m_LUNComboBox.getSelectedItem().toString()));
    // The row removed is the current selection in the volume list, so callers must pass the value
    // still selected there; the Add handler and AddConfirmation both do.
    m_VolumesForJList.removeElementAt(m_VolumesJList.getSelectedIndex());
    /*
     * Find the selected LUN value and remove it from the LUN combo box.
     * This LUN value will no longer be available to the user.
     */
    for (int i = 0; i < m_LUNComboBox.getItemCount(); i++) {
      // The selected item is a String when the user typed the LUN and an Integer when it was
      // picked from the list, so both sides are compared through parseInt of toString.
      if (Integer.parseInt(m_LUNComboBox.getSelectedItem().toString()) == Integer.parseInt(m_LUNComboBox.getItemAt(i).toString()))
      {
        m_LUNComboBox.removeItemAt(i);
        break;
      }
    }
    // When the last free LUN is used, the combo box is left empty, which disables Add in
    // enableAddRemoveButtons.
    if (m_LUNComboBox.getItemCount() > 0) {
      m_LUNComboBox.setSelectedIndex(0);
    }
  }

  /**
   * Check the LUN entered in the LUN combo box. Return true can enter LUN value.
   *
   * @return true if the LUN value entered is valid.
   */
  private boolean checkEnteredLUN()
  {

    int lun = -1;
    // Valid LUNs run from 0 to the count minus 1. With a count of 32, 31 is the highest allowed,
    // and that number is shown in the error text.
    int maxLUN = m_MaximumVisibleLUNs - 1;
    boolean isFreeLUN = false;
    Object[] oneArg = new Object[1];
    boolean isValid = true;
    String errorString = "";

    try {
      // Text that is not a number gets the same range message as an out-of-range number.
      lun = Integer.parseInt(m_LUNComboBox.getSelectedItem().toString());
    } catch (NumberFormatException e) {
      oneArg[0] = String.valueOf(maxLUN);
      errorString = MessageFormat.format(
          Resource.getString("LUN_ENTRY_INVALID"),
          oneArg);
      isValid = false;
    }

    if (isValid && (lun < 0 || lun > maxLUN)) {
      oneArg[0] = String.valueOf(maxLUN);
      errorString = MessageFormat.format(
          Resource.getString("LUN_ENTRY_INVALID"),
          oneArg);
      isValid = false;
    }

    // A LUN in range is still refused when it is not in the combo box list, because it was removed
    // as already used. The selection then moves to the lowest free LUN, which the message names.
    // With no free LUN left, a separate message is shown.
    if (isValid) {
      for (int i = 0; i < m_LUNComboBox.getItemCount(); i++) {
        if (Integer.parseInt(m_LUNComboBox.getItemAt(i).toString()) == lun) {
          isFreeLUN = true;
          break;
        }
      }
      if (!isFreeLUN) {
        if (m_LUNComboBox.getItemCount() > 0) {
          oneArg[0] = String.valueOf(Integer.parseInt(
              m_LUNComboBox.getItemAt(0).toString()));
          m_LUNComboBox.setSelectedIndex(0);
          errorString = MessageFormat.format(
              Resource.getString("LUN_IN_USE"),
              oneArg);
        } else {
          errorString = Resource.getString("NO_LUNS_AVAILABLE");
        }
        isValid = false;
      }
    }
    if (!isValid) {
      new MessageBox(this, SamResource.getGlobalString("ERROR"),
          errorString, 18, 4,
          10).setVisible(true);
    }
    return isValid;
  }

  /**
   * This method takes an array of LUN mapping information for a Toplogy Element,
   * along with the Volume that is being added, and determine if there is already
   * a LUN mapping for that volume.
   *
   * @param infos is an array of LUN mapping infomration for the parent node of
   * the mapped volumes being checked. 
   * @param volume is the volume involved with the mapping process.
   *
   * @return true if there is already an existing mapping.
   */
  private boolean checkMappings(
      LunMappingInfo[] infos,
      Object volume)
  {

    ManagementObjectReference reference = null;
    boolean answer = false;

    // Only VolumeInfo and SnapshotVolumeInfo supply a reference here. For the access volume the
    // reference stays null and no mapping matches.
    if (volume instanceof VolumeInfo) {
      reference = ((VolumeInfo) volume).getReference();
    } else if (volume instanceof SnapshotVolumeInfo) {
      reference = ((SnapshotVolumeInfo) volume).getReference();
    }

    for (int i = 0; i < infos.length; i++) {
      // Only mapping types 1 and 3 are compared. A type 3 mapping counts only while its snapshot
      // still has both a base and a repository VolumeInfo.
      if (infos[i].getMappingType() == 1) {
        if (infos[i].getVolumeInfo().getReference().equals(reference)) {
          answer = true;
          return answer;
        }
      } else if (infos[i].getMappingType() == 3) {
        if (infos[i].getSnapshotVolumeInfo().getBaseVolumeInfo() instanceof VolumeInfo
            && infos[i].getSnapshotVolumeInfo().getRepositoryVolumeInfo() instanceof VolumeInfo)
        {
          if (infos[i].getSnapshotVolumeInfo().getReference().equals(
              reference))
          {
            answer = true;
            return answer;
          }
        }
      }
    }

    return answer;
  }

  /**
   * This method checks to see if the volumes are valid when being mapped.
   * @param volume the volume being checked.
   *
   * @return true if the volume is mapped in the default group.
   */
  private boolean checkValidVolumesInDefaultGroup(Object volume)
  {

    boolean isMappedToDefaultGroup = false;

    isMappedToDefaultGroup = checkMappings(
        LunMappingInfo.getDefaultMappings(m_StorageArrayInfo),
        volume);

    return isMappedToDefaultGroup;
  }

  /**
   * This method checks to see if the volumes are valid when being mapped to a
   * host group from the host group level (third screen).
   * @param volume the volume being checked.
   *
   * @return true if the volume is mapped to the host goup that is being
   * configured.
   */
  private boolean checkValidVolumesInHGForHG(Object volume)
  {
    boolean isVolumeMappedToHostGroupInHG = false;

    isVolumeMappedToHostGroupInHG = checkMappings(((ClusterInfo) m_ChosenCandidate).getMappings(m_StorageArrayInfo),
        volume);

    return isVolumeMappedToHostGroupInHG;

  }

  /**
   * This method checks to see if the volumes are valid when being mapped to a
   * host from the host level (third screen).
   * @param volume the volume being checked.
   *
   * @return true if the volume is mapped to the host group of the host that
   * is being configured.
   */
  private boolean checkValidVolumesInHGForHost(Object volume)
  {
    boolean isVolumeMappedToHostGroupInHost = false;
    // A host outside any group has no group mappings, so the answer is false.
    if (((HostInfo) m_ChosenCandidate).getClusterInfo() != null) {
      isVolumeMappedToHostGroupInHost = checkMappings(((HostInfo) m_ChosenCandidate).getClusterInfo().getMappings(
              m_StorageArrayInfo),
          volume);
    }
    return isVolumeMappedToHostGroupInHost;
  }

  /**
   * This method checks to see if the volumes are valid when being mapped to a
   * host group, checking the hosts of that group (third screen).
   * @param volume the volume being checked.
   *
   * @return true if the volume is mapped to one of the hosts of the host group
   * being configured.
   */
  private boolean checkValidVolumesInHostForHG(Object volume)
  {
    boolean isVolumeMappedToHostInHG = false;
    // Stops at the first host of the group that already maps the volume.
    for (int i = 0; i < ((ClusterInfo) m_ChosenCandidate).getChildCount(m_StorageArrayInfo); i++) {
      isVolumeMappedToHostInHG = checkMappings(((ClusterInfo) m_ChosenCandidate).getChild(m_StorageArrayInfo, i).getMappings(
              m_StorageArrayInfo),
          volume);
      if (isVolumeMappedToHostInHG) {
        break;
      }
    }
    return isVolumeMappedToHostInHG;
  }

  /**
   * This method checks to see if the volumes are valid when being mapped to a
   * host from the host level (third screen).
   * @param volume the volume being checked.
   *
   * @return true if the volume is mapped to the host that is being configured.
   */
  private boolean checkValidVolumesInHostForHost(
      Object volume)
  {
    boolean isVolumeMappedToHostInHost = false;

    isVolumeMappedToHostInHost = checkMappings(
        ((HostInfo) m_ChosenCandidate).getMappings(m_StorageArrayInfo),
        volume);
    return isVolumeMappedToHostInHost;
  }

  /**
   * Find the index in the LUN combo box where the given number can be
   * inserted so that the items stay in ascending order.
   * @param intNumber the integer we want to insert to the comboBox.
   *
   * @return the index where the number can be inserted.
   */
  private int compareNumbers(
      Integer intNumber)
  {

    int currentIndex = 0;

    for (int i = 0; i < m_LUNComboBox.getItemCount(); i++) {
      // Items are compared as Integer, so the combo box must hold only Integer items;
      // setLunComboBoxValue and the Remove handler add only Integer values. Example: with items 0,
      // 2 and 5, the number 3 goes at index 2 and 7 goes at index 3. With no items the result is
      // 0.
      if (intNumber.intValue() < ((Integer) m_LUNComboBox.getItemAt(i)).intValue()) {
        m_LUNComboBox.setSelectedItem(m_LUNComboBox.getItemAt(i));
        currentIndex = m_LUNComboBox.getSelectedIndex();
        break;
      }
      currentIndex = m_LUNComboBox.getItemCount();
    }

    return currentIndex;
  }

  /**
   * This private method creates the main introduction panel for the wizard.
   */
  private void createFirstCard()
  {

    JPanel middlePanel = new JPanel(new BorderLayout());
    JLabel graphicsLabel = new WorkaroundJLabel();

    middlePanel.setBorder(BorderFactory.createEmptyBorder(
        25,
        20,
        0,
        COMPONENT_SPACING_16 - 1));

    m_FirstCard.setLayout(new BorderLayout());
    graphicsLabel.setIcon(Resource.getIcon(getClass(), "SP_ICON_INTRO"));
    m_FirstCard.add(graphicsLabel, BorderLayout.WEST);

    TextAreaNoFocus introTextArea = new TextAreaNoFocus(
        middlePanel.getBackground(),
        Resource.getString("PARTITION_WIZARD_INTRO_EXPL"));

    middlePanel.add(introTextArea, BorderLayout.CENTER);

    m_FirstCard.add(middlePanel, BorderLayout.CENTER);

    addCard(m_FirstCard, INTRO_CARD, "spwiz_major_steps");
  }

  /**
   * This private method creates the second panel of the wizard, and its main
   * function is to manage the host and host groups and create the JList of
   * available host nodes and host cluster group.
   */
  private void createSecondCard()
  {

    JPanel middlePanel = new JPanel(new GridBagLayout());
    ButtonGroup buttonGroup = new ButtonGroup();
    SelectListRenderer renderer = new SelectListRenderer(this, m_Facade);

    m_SecondCard.setLayout(new BorderLayout());

    /* Currently, neither of the radio buttons has been selected.
     */
    buttonGroup.add(m_HostsRadioButton);
    buttonGroup.add(m_HostGroupsRadioButton);

    m_HostsRadioButton.addActionListener(this);
    m_HostGroupsRadioButton.addActionListener(this);

    m_HostsRadioButton.setText(Resource.getString("PARTITION_HOSTS_RADIO_BUTTON"));
    m_HostsRadioButton.setMnemonic(Resource.getChar("PARTITION_HOSTS_RADIO_BUTTON_MNEMONIC"));

    m_HostGroupsRadioButton.setText(Resource.getString("PARTITION_HOST_GROUPS_RADIO_BUTTON"));
    m_HostGroupsRadioButton.setMnemonic(Resource.getChar("PARTITION_HOST_GROUPS_RADIO_BUTTON_MNEMONIC"));

    /** Set up the host JList.
     */
    Vector hostsOrGroups = getValidHosts();

    for (int i = 0; i < hostsOrGroups.size(); i++) {
      m_HostsForJList.addElement((HostInfo) hostsOrGroups.elementAt(i));
    }

    m_HostsJList = new JList(m_HostsForJList);
    m_HostsJList.addListSelectionListener(this);
    m_HostsJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_HostsJList.setCellRenderer(renderer);

    /** Set up the host group JList.
     */
    hostsOrGroups = getValidHostGroups();

    for (int i = 0; i < hostsOrGroups.size(); i++) {
      m_HostGroupsForJList.addElement((ClusterInfo) hostsOrGroups.elementAt(i));
    }

    m_HostGroupsJList = new JList(m_HostGroupsForJList);
    m_HostGroupsJList.addListSelectionListener(this);
    m_HostGroupsJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_HostGroupsJList.setCellRenderer(renderer);

    if (m_HostGroupsForJList.isEmpty()) {
      m_HostGroupsJList.setEnabled(false);
      m_HostGroupsRadioButton.setEnabled(false);
    }

    if (m_HostsForJList.isEmpty()) {
      m_HostsJList.setEnabled(false);
      m_HostsRadioButton.setEnabled(false);
    }
    /**
     * Prompt the user to choose the host/host group that needs to use
     * volumes, allowing the user to choose multiple volumes for the selected
     * nodes.
     */
    JScrollPane hostsScrollPane = new JScrollPane(m_HostsJList);
    JScrollPane hostGroupsScrollPane = new JScrollPane(m_HostGroupsJList);

    TextAreaNoFocus introTextArea = new TextAreaNoFocus(
        middlePanel.getBackground(),
        Resource.getString("PARTITION_WIZARD_SELECT_HOST"));

    m_SecondCard.add(introTextArea, BorderLayout.NORTH);

    middlePanel.setBorder(BorderFactory.createTitledBorder(
        Resource.getString("PARTITION_HOST_HOSTS_PANEL_TITLE")));

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(
        10,
        15,
        0,
        15);

    addGBC(m_HostGroupsRadioButton, middlePanel, gbc, 0, 0, 1, 1);

    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.insets = new Insets(
        10,
        35,
        0,
        15);

    addGBC(hostGroupsScrollPane, middlePanel, gbc, 0, 1, 1, 1);

    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.insets = new Insets(
        10,
        15,
        0,
        15);
    addGBC(m_HostsRadioButton, middlePanel, gbc, 0, 2, 1, 1);

    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.insets = new Insets(
        10,
        35,
        15,
        15);

    addGBC(hostsScrollPane, middlePanel, gbc, 0, 3, 1, 1);

    m_SecondCard.add(middlePanel, BorderLayout.CENTER);

    addCard(m_SecondCard, SELECT_HOST_CARD, "spwiz_name_hosts");
  }

  /**
   * This method creates the third panel of the wizard, and its primary function
   * is to provide a user interface to create the LUN mapping between the hosts
   * and the volumes of a storage array.
   */
  private void createThirdCard()
  {

    JPanel topPanel = new JPanel(new GridBagLayout());
    JPanel middlePanel = new JPanel(new GridBagLayout());
    SelectListRenderer renderer = new SelectListRenderer(this, m_Facade);
    JLabel selectVolumeLabel = new WorkaroundJLabel(Resource.getString("PARTITION_WIZARD_SELECT_VOLUME"));
    JLabel volumeTableLabel = new WorkaroundJLabel(Resource.getString("PARTITION_WIZARD_INCLUDE_VOLUMES"));

    /* Set up the LUN Combo Box Label
     */
    Object[] oneArgument = new Object[1];
    // This count only sets the initial label. setLunComboBoxValue below replaces it with the
    // default group's count and rewrites the label if the two differ.
    m_MaximumVisibleLUNs = m_StorageArrayInfo.getFeatureParameters().getMappableLUNCount();

    oneArgument[0] = new Integer(m_MaximumVisibleLUNs - 1);
    m_LUNComboBoxLabel = new WorkaroundJLabel(MessageFormat.format(
        Resource.getString("PARTITION_WIZARD_ASSIGN_LUN"),
        oneArgument));

    selectVolumeLabel.setDisplayedMnemonic(Resource.getChar("PARTITION_WIZARD_SELECT_VOLUME_MNEMONIC"));
    m_LUNComboBoxLabel.setDisplayedMnemonic(Resource.getChar("PARTITION_WIZARD_ASSIGN_LUN_MNEMONIC"));
    volumeTableLabel.setDisplayedMnemonic(Resource.getChar("PARTITION_WIZARD_INCLUDE_VOLUMES_MNEMONIC"));

    /* Create the table that shows the mapped hosts/volumes and LUNs.
     */
    m_VolumeModel = new VolumeTableModel(this);
    m_VolumeTable = new SortableJTable(new SortableTableModel(m_VolumeModel));
    // The LUN column is capped at 35 pixels (60 * 7 / 12).
    m_VolumeTable.getColumnModel().getColumn(1).setMaxWidth(SPINBOX_WIDTH * 7 / 12);
    m_VolumeTable.setShowGrid(false);
    m_VolumeTable.setRowSelectionAllowed(true);
    m_VolumeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    m_VolumeTable.getSelectionModel().addListSelectionListener(this);
    m_VolumeTable.setEditingRow(0);

    volumeTableLabel.setLabelFor(m_VolumeTable);

    m_ThirdCard.setLayout(new BorderLayout());

    m_IntroTextArea = new TextAreaNoFocus(
        middlePanel.getBackground(),
        Resource.getString("PARTITION_WIZARD_SPECIFY_VOLUMES_GROUP"));

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.anchor = GridBagConstraints.WEST;
    // Insets derive from the constants: SPINBOX_WIDTH / 5 is 12, SPINBOX_WIDTH / 30 is 2 and
    // COMPONENT_SPACING_8 * 5 / 4 is 10 pixels.
    gbc.insets = new Insets(SPINBOX_WIDTH / 5, 10, 0, SPINBOX_WIDTH / 5);

    addGBC(m_IntroTextArea, topPanel, gbc, 0, 0, 1, 1);

    addGBC(m_HostGroupLabel, topPanel, gbc, 0, 1, 1, 1);

    gbc.insets = new Insets(SPINBOX_WIDTH / 5, 10, SPINBOX_WIDTH / 5, SPINBOX_WIDTH / 5);

    addGBC(m_HostsLabel, topPanel, gbc, 0, 2, 1, 1);
    m_ThirdCard.add(topPanel, BorderLayout.NORTH);

    middlePanel.setBorder(BorderFactory.createTitledBorder(
        Resource.getString("PARTITION_VOLUMES_LUN_PANEL_TITLE")));

    gbc.fill = GridBagConstraints.HORIZONTAL;

    gbc.insets = new Insets(
        COMPONENT_SPACING_8 * 5 / 4,
        COMPONENT_SPACING_8 * 5 / 4,
        0,
        0);

    addGBC(selectVolumeLabel, middlePanel, gbc, 0, 0, 1, 1);

    /* Set up the Volume JList.
     */
    populateVolumeList();

    m_VolumesJList = new JList(m_VolumesForJList);
    m_VolumesJList.addListSelectionListener(this);
    // On an empty list the index is out of range and JList selects nothing, which keeps Add
    // disabled.
    m_VolumesJList.setSelectedIndex(0);
    m_VolumesJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_VolumesJList.setCellRenderer(renderer);

    selectVolumeLabel.setLabelFor(m_VolumesJList);

    JScrollPane volumeScrollPane = new JScrollPane(m_VolumesJList);

    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(SPINBOX_WIDTH / 30, COMPONENT_SPACING_8 * 5 / 4, (COMPONENT_SPACING_8 * 5 / 4), 0);
    volumeScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
    volumeScrollPane.setMinimumSize(new Dimension(150, 130));

    addGBC(volumeScrollPane, middlePanel, gbc, 0, 1, 1, 4);

    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(COMPONENT_SPACING_8 * 5 / 4, COMPONENT_SPACING_8 * 5 / 4, 0, 0);

    addGBC(m_LUNComboBoxLabel, middlePanel, gbc, 1, 0, 2, 1);

    /* Set up the LUN Combo Box
     */
    m_LUNComboBox = new WorkaroundEditableJComboBox();
    m_LUNComboBox.setEditable(true);
    // The wizard also receives combo box actions; they fall through to the refresh at the end of
    // actionPerformed.
    m_LUNComboBox.addActionListener(this);
    m_LUNComboBox.setMaximumRowCount(COMBOBOX_MAX_ROWS);
    m_LUNComboBox.setRenderer(new LunComboBoxListCellRenderer(this));
    ((JTextField) m_LUNComboBox.getEditor().getEditorComponent()).setDocument(new FixedLengthDocument(FIXED_DOC_LENGTH));

    m_LUNComboBoxLabel.setLabelFor(m_LUNComboBox);

    /* Get proper formatting (width) for LUN selection combo box
     */
    Dimension dim = new Dimension();

    if ((m_LUNComboBox.getPreferredSize()).width >= 37) {
      dim.width = 37;
    }

    dim.height = m_LUNComboBox.getPreferredSize().height;
    m_LUNComboBox.setPreferredSize(dim);
    m_LUNComboBox.setMaximumSize(dim);
    m_LUNComboBox.setMinimumSize(dim);

    setLunComboBoxValue();

    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(SPINBOX_WIDTH / 30, (COMPONENT_SPACING_8 * 5 / 4), 0, 5);

    addGBC(m_LUNComboBox, middlePanel, gbc, 1, 1, 1, 1);

    /* Set up the add button
     */
    m_AddButton = new JButton(Resource.getString("PARTITION_WIZARD_ADD_BUTTON"));
    m_AddButton.setMnemonic(Resource.getChar("PARTITION_WIZARD_ADD_MNEMONIC"));

    m_AddButton.addActionListener(this);

    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(COMPONENT_SPACING_8 * 5 / 4, 5, 0, 5);

    addGBC(m_AddButton, middlePanel, gbc, 2, 2, 1, 1);

    /* Set up the remove button
     */
    m_RemoveButton = new JButton(Resource.getString("PARTITION_WIZARD_REMOVE_BUTTON"));
    m_RemoveButton.setMnemonic(Resource.getChar("PARTITION_WIZARD_REMOVE_MNEMONIC"));

    m_RemoveButton.addActionListener(this);

    addGBC(m_RemoveButton, middlePanel, gbc, 2, 3, 1, 1);

    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(COMPONENT_SPACING_8 * 5 / 4, COMPONENT_SPACING_8 * 5 / 4, 0, 0);

    addGBC(volumeTableLabel, middlePanel, gbc, 3, 0, 1, 1);

    JScrollPane tableScrollPane = new JScrollPane(m_VolumeTable);

    tableScrollPane.getViewport().setBackground(UIManager.getColor("window"));

    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(
        SPINBOX_WIDTH / 30,
        (COMPONENT_SPACING_8 * 5 / 4),
        (COMPONENT_SPACING_8 * 5 / 4),
        (COMPONENT_SPACING_8 * 5 / 4));

    addGBC(tableScrollPane, middlePanel, gbc, 3, 1, 0, 4);

    /**
     * Add the volume and LUN panel to the card.
     */
    m_ThirdCard.add(middlePanel, BorderLayout.CENTER);
    addCard(m_ThirdCard, SELECT_VOLUME_CARD, "spwiz_specify_vol_lun");
  }

  /**
   * This method displays the information dialog box, and reiterates
   * some of the actions, when the user clicks the Add button and the item of
   * volume is a mapping target volume.
   * @param volume Object to check if it is a mapping target volume.
   */
  public void displayMappingTargetVolumeDialog(Object volume)
  {

    Object[] argument = new Object[1];
    VolumeCopyInfo volCopyInfos[] = null;
    // Only the first volume copy record is used. When its source is null, the message names an
    // unknown source instead.
    Object sourceInfo = m_Facade.getStorageArrayInfo().getVolumeCopyInfosFor(
        ((VolumeInterface) volume).getSymbolReference())[0].getSourceObjectInfo();

    if (sourceInfo != null) {
      /* The user Label of this source base volume
       */
      argument[0] = ((VolumeInterface) sourceInfo).getDisplayLabel();
    } else {
      argument[0] = Resource.getString("UNKNOWN");
    }
    MessageBox box = new MessageBox(this,
        Resource.getString("MAPPING_TARGET_VOLUME_CONFIRM_HDR"),
        MessageFormat.format(
            Resource.getString("MAPPING_TARGET_VOLUME_CONFIRM_MSG"),
            argument),
        2, 8, 11);

    // The volume is added only when the box closes with response 14; any other response leaves the
    // list and table unchanged. The listener captures volume, so it must stay effectively final.
    box.addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent event)
      {
        if (((MessageBox) event.getSource()).getResponse() == 14) {
          addOneVolume(volume);
        }
      }
    });

    box.setVisible(true);
  }

  /**
   * This method enables or disables the Add and Remove buttons, depending on
   * the current selections and the LUNs still available.
   */
  private void enableAddRemoveButtons()
  {

    boolean enableAdd = true;
    boolean enableRemove = true;

    // Only acts on the third card; elsewhere the buttons keep their state. Add needs a selected
    // volume and a free LUN, and Remove needs a selected table row.
    if (m_CardShowing == INT_SELECT_VOLUME_CARD) {
      if (m_VolumeTable.getSelectedRow() < 0) {
        enableRemove = false;
      }

      if (m_VolumesJList.getSelectedIndex() < 0 || m_LUNComboBox.getItemCount() == 0) {
        enableAdd = false;
      }

      m_AddButton.setEnabled(enableAdd);
      m_RemoveButton.setEnabled(enableRemove);

    }
  }

  /**
   * This private method enables or disables the next button, depending on
   * the current card being shown, and the current contents of each valid list.
   */
  private void enableNextButton()
  {

    boolean isEnableNext = false;
    switch (m_CardShowing) {
    case INT_INTRO_CARD:
      isEnableNext = true;
      break;
    case INT_SELECT_HOST_CARD:
      if (m_HostGroupsJList.getSelectedIndex() >= 0 || m_HostsJList.getSelectedIndex() >= 0) {
        isEnableNext = true;
      }
      break;
    // Finish needs at least one mapping in the table.
    case INT_SELECT_VOLUME_CARD:
      if (m_VolumeTable.getRowCount() > 0) {
        isEnableNext = true;
      }
      break;
    default:
      break;
    }
    m_NextFinishButton.setEnabled(isEnableNext);
  }

  /**
   * This method provides the host nodes for a selected group.
   *
   * @param info is the host group which contains the associated host nodes.
   *
   * @return a String of available hosts.
   */
  protected String getHostsFromHostGroup(ClusterInfo info)
  {

    boolean first = true;
    String hosts = "";
    Object[] oneArgument = new Object[1];
    ManagementObjectReference reference = info.getReference();

    // Hosts belong to the group when their cluster reference equals the group's reference.
    for (int i = 0; i < m_Hosts.length; i++) {
      if (reference.equals(m_Hosts[i].getClusterRef())) {
        oneArgument[0] = m_Hosts[i].getHostLabel();

        if (first) {
          hosts = MessageFormat.format("{0}", oneArgument);
          first = false;
        } else {
          // Once the text reaches 70 characters (SPINBOX_WIDTH * 7 / 6), ", ..." is appended and
          // the remaining hosts are dropped. The check runs before a name is added, so the text
          // can pass 70 by one name. A group with no hosts gives an empty string.
          if (hosts.length() >= (SPINBOX_WIDTH * 7 / 6)) {
            hosts = hosts + COMMA_ELIPSES;
            return hosts;
          }
          hosts = hosts + MessageFormat.format(", {0}", oneArgument);
          first = false;
        }
      }
    }
    return hosts;
  }

  /**
   * This method populates an array of potential host groups that can be
   * assigned for the mapping process.
   *
   * @return an array of Valid Host Groups that are available to map
   * volume assignments to.
   */
  private Vector getValidHostGroups()
  {

    Vector validHostGroups = new Vector();

    ClusterInfo[] clusterInfos = m_StorageArrayInfo.getClusterInfos();
    LunMappingInfo[] lunMappingInfos = m_StorageArrayInfo.getLunMappingInfos();

    Hashtable clientRefs = new Hashtable();
    String[] sortString = null;
    Vector sortedHostGroups = new Vector();
    int i;
    int j;

    // The Hashtable serves as a set of cluster reference strings. A group with any mapping whose
    // type is not 2 is left out.
    for (i = 0; i < lunMappingInfos.length; i++) {
      Object cluster = lunMappingInfos[i].getTopologyElement();

      if (cluster != null
          && cluster instanceof ClusterInfo && lunMappingInfos[i].getMappingType() != 2)
      {
        clientRefs.put(
            ((ClusterInfo) cluster).getClusterRef().toString(),
            new Object());
      }
    }
    for (i = 0; i < clusterInfos.length; i++) {
      // Groups without hosts are left out as well, since they could not pass the host port check
      // in onNextFinish.
      if (!clientRefs.containsKey(clusterInfos[i].getClusterRef().toString()) && clusterInfos[i].getChildCount(m_StorageArrayInfo) > 0) {
        validHostGroups.addElement(clusterInfos[i]);
      }
    }

    /* Sort the list of valid host groups
     */
    sortString = new String[validHostGroups.size()];
    for (i = 0; i < validHostGroups.size(); i++) {
      sortString[i] = ((ClusterInfo) validHostGroups.elementAt(i)).getClusterLabel();
    }

    // The labels are sorted, and each label is then matched back to its group.
    StringSorter.sortStringArray(sortString);
    for (i = 0; i < sortString.length; i++) {
      for (j = 0; j < validHostGroups.size(); j++) {
        if (((ClusterInfo) validHostGroups.elementAt(j)).getClusterLabel().equals(
            sortString[i]))
        {
          sortedHostGroups.addElement(validHostGroups.elementAt(j));
          break;
        }
      }
    }
    return sortedHostGroups;
  }

  /**
   * This method populates an array of potential hosts that can be assigned
   * for the mapping process.
   *
   * @return an array of Valid Hosts that are available to map
   * volume assignments to.
   */
  private Vector getValidHosts()
  {

    Vector validHosts = new Vector();

    HostInfo[] hosts = m_StorageArrayInfo.getHostInfos();
    LunMappingInfo[] lunMappingInfos = m_StorageArrayInfo.getLunMappingInfos();

    Hashtable clientRefs = new Hashtable();
    String[] sortString = null;
    Vector sortedHosts = new Vector();
    int i;
    int j;

    // The Hashtable serves as a set of host reference strings. A host with any mapping whose type
    // is not 2 is left out.
    for (i = 0; i < lunMappingInfos.length; i++) {
      Object host = lunMappingInfos[i].getTopologyElement();

      if (host != null
          && host instanceof HostInfo && lunMappingInfos[i].getMappingType() != 2)
      {
        clientRefs.put(((HostInfo) host).getHostRef().toString(), new Object());
      }
    }
    // Hosts without ports are still listed; onNextFinish rejects them.
    for (i = 0; i < hosts.length; i++) {
      if (!clientRefs.containsKey(hosts[i].getHostRef().toString())) {
        validHosts.addElement(hosts[i]);
      }
    }

    /* Sort the list of valid host
     */
    sortString = new String[validHosts.size()];
    for (i = 0; i < validHosts.size(); i++) {
      sortString[i] = ((HostInfo) validHosts.elementAt(i)).getHostLabel();
    }

    StringSorter.sortStringArray(sortString);
    for (i = 0; i < sortString.length; i++) {
      for (j = 0; j < validHosts.size(); j++) {
        if (((HostInfo) validHosts.elementAt(j)).getHostLabel().equals(
            sortString[i]))
        {
          sortedHosts.addElement(validHosts.elementAt(j));
          break;
        }
      }
    }
    return sortedHosts;
  }

  /**
   * This method collects the snapshot volumes that can still be mapped to
   * the selected host, host group or default group.
   *
   * @return an array of Valid Snapshot Volumes that are available to map
   * volume assignments to.
   */
  private Vector getValidSnapshots()
  {

    Vector snapshotVector = new Vector();
    SnapshotVolumeInfo snapshotVolumeInfos[] = m_StorageArrayInfo.getSnapshotVolumeInfos();
    int maxMappings = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();
    boolean isSnapshotMappedInHost = false;
    boolean isSnapshotMappedInHG = false;
    boolean isMappedToDefaultGroup = false;

    for (int i = 0; i < snapshotVolumeInfos.length; i++) {
      // Same rules as getValidVolumes, applied to snapshot volumes.
      if (snapshotVolumeInfos[i].getPerms().getMapToLUN()
          && snapshotVolumeInfos[i].getNumMappings() < maxMappings)
      {
        /*
         * With no host or host group chosen, check the snapshot against
         * the default group mappings.
         */
        if (m_ChosenCandidate == null) {
          isMappedToDefaultGroup = checkValidVolumesInDefaultGroup(snapshotVolumeInfos[i]);
          if (!isMappedToDefaultGroup) {
            snapshotVector.addElement(snapshotVolumeInfos[i]);
          }

        } else {
          if (m_ChosenCandidate instanceof HostInfo) {
            isSnapshotMappedInHost = checkValidVolumesInHostForHost(snapshotVolumeInfos[i]);

            if (!isSnapshotMappedInHost) {
              /* Now we need to check if the selected host node
               * is in a cluster, and the cluster options.
               */
              isSnapshotMappedInHost = checkValidVolumesInHGForHost(snapshotVolumeInfos[i]);

              if (!isSnapshotMappedInHost) {
                snapshotVector.addElement(snapshotVolumeInfos[i]);
              }
            }
          } else {
            if (m_ChosenCandidate instanceof ClusterInfo) {
              isSnapshotMappedInHG = checkValidVolumesInHGForHG(snapshotVolumeInfos[i]);

              if (!isSnapshotMappedInHG) {
                /* Now we need to check if any of the host nodes
                 * that are in the host group, and the host node
                 * options.
                 */
                isSnapshotMappedInHG = checkValidVolumesInHostForHG(snapshotVolumeInfos[i]);

                if (!isSnapshotMappedInHG) {
                  snapshotVector.addElement(snapshotVolumeInfos[i]);
                }
              }
            }
          }
        }
      }
    }
    return snapshotVector;
  }

  /**
   * This method populates an array of potential volumes that can be assigned
   * for the your selected host or hostgroup.
   *
   * @return Array that contains all the valid volumes
   */
  private Vector getValidVolumes()
  {

    Vector volumesVector = new Vector();
    VolumeInfo volumeInfos[] = m_StorageArrayInfo.getVolumeInfos();
    int maxMappings = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();
    boolean isVolumeMappedInHost = false;
    boolean isVolumeMappedInHG = false;
    boolean isMappedToDefaultGroup = false;

    for (int i = 0; i < volumeInfos.length; i++) {
      // A volume is offered only when it may be mapped to a LUN and has fewer mappings than the
      // per-volume maximum. With no candidate, it must not already be in the default group. For a
      // host, it must not be mapped to the host or to its group. For a host group, it must not be
      // mapped to the group or to any of its hosts.
      if (volumeInfos[i].getPerms().getMapToLUN()
          && volumeInfos[i].getNumMappings() < maxMappings)
      {
        /*
         * With no host or host group chosen, check the volume against
         * the default group mappings.
         */
        if (m_ChosenCandidate == null) {
          isMappedToDefaultGroup = checkValidVolumesInDefaultGroup(volumeInfos[i]);

          if (!isMappedToDefaultGroup) {
            volumesVector.addElement(volumeInfos[i]);
          }

        } else {
          if (m_ChosenCandidate instanceof HostInfo) {
            isVolumeMappedInHost = checkValidVolumesInHostForHost(volumeInfos[i]);

            if (!isVolumeMappedInHost) {
              /* Now we need to check if the selected host node is
               * in a cluster, and the cluster options.
               */
              isVolumeMappedInHost = checkValidVolumesInHGForHost(volumeInfos[i]);

              if (!isVolumeMappedInHost) {
                volumesVector.addElement(volumeInfos[i]);
              }
            }
          } else {
            if (m_ChosenCandidate instanceof ClusterInfo) {
              isVolumeMappedInHG = checkValidVolumesInHGForHG(volumeInfos[i]);

              if (!isVolumeMappedInHG) {
                /* Now we need to check if any of the host
                 * nodes that are in the host group and
                 * the host node options.
                 */
                isVolumeMappedInHG = checkValidVolumesInHostForHG(volumeInfos[i]);

                if (!isVolumeMappedInHG) {
                  volumesVector.addElement(volumeInfos[i]);
                }
              }
            }
          }
        }
      }
    }
    return volumesVector;
  }

  /**
   * This method is used while the back button is pressed.
   */
  protected void onBack()
  {

    super.onBack();
    enableNextButton();
    enableAddRemoveButtons();
  }

  /**
   * This method is used when the wizard is finishing the job.
   */
  protected void onFinish()
  {

    if (m_VolumeMappingVector == null) {
      onCancel();
    }
    // The mappings are copied into an array in table order and handed, with the chosen host or
    // host group, to the operation thread, which reports to the progress dialog.
    VolumeMapping[] mappings = new VolumeMapping[m_VolumeMappingVector.size()];
    m_VolumeMappingVector.copyInto(mappings);
    // The dialog is sized by the table row count, which equals the number of mappings.
    VolumeOperationProgressDialog dialog = new VolumeOperationProgressDialog(
        m_Parent,
        m_VolumeTable.getRowCount(),
        7,
        false);
    VolumeOperationThread thread = new VolumeOperationThread(
        7,
        m_Facade,
        mappings,
        m_ChosenCandidate,
        dialog);
    dialog.setTask(thread);
    dialog.setVisible(true);
    thread.start();
    // The wizard closes itself by dispatching a window closing event after the thread has started.
    dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
  }

  /**
   * This method is used when the next or finish button is pressed. On the
   * host selection card it first checks that the selected host or host group
   * has host ports.
   */
  protected void onNextFinish()
  {

    // Leaving the host card needs a host with at least one port, or a group with at least one such
    // host. Otherwise an error is shown and the wizard stays on the card.
    if (m_CardShowing == INT_SELECT_HOST_CARD) {
      if (!validToplogyElement()) {
        new MessageBox(this, SamResource.getGlobalString("ERROR"),
            Resource.getString("PARTITION_WIZARD_NO_HOSTPORTS"),
            18, 4,
            10, false).setVisible(true);
        return;
      }
    }

    super.onNextFinish();
    enableNextButton();
    enableAddRemoveButtons();
  }

  /**
   * This method populates the Volumes JList with all the available volumes
   * that can have a new volume assignment, at the selected level (host/host
   * group).
   */
  private void populateVolumeList()
  {

    AccessVolumeInfo accessVolumeInfo = m_StorageArrayInfo.getAccessVolumeInfo();
    boolean showAccessVolume = true;
    DefaultMappingsCluster cluster = new DefaultMappingsCluster(
        m_StorageArrayInfo);

    // The model is cleared only on later calls. On the first call, from createThirdCard, the JList
    // does not exist yet and the model is empty.
    if (m_VolumesJList != null) {
      m_VolumesForJList.removeAllElements();
    }

    // The access volume is hidden when a UTM mapping already exists where a new one would apply.
    // With no candidate that is the default group. For a host it is the host itself; then the
    // default group when the host is SA controlled; otherwise the host's group, or the default
    // group when that group is SA controlled.
    if (m_ChosenCandidate == null) {
      if (cluster.hasUTMMapping(m_StorageArrayInfo)) {
        showAccessVolume = false;
      }

    } else {
      if (m_ChosenCandidate instanceof HostInfo) {
        ClusterInfo clusterInfo = ((HostInfo) m_ChosenCandidate).getClusterInfo();

        if (((HostInfo) m_ChosenCandidate).hasUTMMapping(m_StorageArrayInfo)) {
          showAccessVolume = false;
        } else {
          if (((HostInfo) m_ChosenCandidate).getIsSAControlled()) {
            if (cluster.hasUTMMapping(m_StorageArrayInfo)) {
              showAccessVolume = false;
            }
          } else {
            if (clusterInfo != null
                && (clusterInfo.hasUTMMapping(m_StorageArrayInfo) || (clusterInfo.getIsSAControlled() && cluster.hasUTMMapping(m_StorageArrayInfo))))
            {
              showAccessVolume = false;
            }
          }
        }
      } else {
        // For a host group, the group itself is checked first. Then its hosts are checked when the
        // group is not SA controlled, or the default group when it is.
        if (m_ChosenCandidate instanceof ClusterInfo) {
          if (((ClusterInfo) m_ChosenCandidate).hasUTMMapping(m_StorageArrayInfo)) {
            showAccessVolume = false;
          } else {
            if (!((ClusterInfo) m_ChosenCandidate).getIsSAControlled()) {
              for (int i = 0; i < ((ClusterInfo) m_ChosenCandidate).getChildCount(m_StorageArrayInfo); i++) {
                if (((ClusterInfo) m_ChosenCandidate).getChild(m_StorageArrayInfo,
                    i).hasUTMMapping(m_StorageArrayInfo))
                {
                  showAccessVolume = false;
                  break;
                }
              }
            } else if (cluster.hasUTMMapping(m_StorageArrayInfo)) {
              showAccessVolume = false;
            }
          }
        }
      }
    }

    // The access volume, when shown, is always the first entry. Regular volumes follow sorted by
    // label, and snapshots come last in array order.
    if (showAccessVolume) {
      m_VolumesForJList.addElement(accessVolumeInfo);
    }

    Vector volumeVector = getValidVolumes();

    Collections.sort(volumeVector, new VolComparator());

    for (int i = 0; i < volumeVector.size(); i++) {
      m_VolumesForJList.addElement((VolumeInfo) volumeVector.elementAt(i));
    }

    Vector snapshotVector = getValidSnapshots();

    for (int i = 0; i < snapshotVector.size(); i++) {
      m_VolumesForJList.addElement((SnapshotVolumeInfo) snapshotVector.elementAt(i));
    }
  }

  /**
   * This method removes, from the LUN combo box, the LUN numbers that are
   * already in use.  The LUNs in this combo box are LUNs that the user can
   * assign.  The reason that they cannot be used is that they are already in
   * used by other volumes mapped to the same host or host group.
   *
   * @param infos is the LUNMappingInfo corresponding to the host or host group being mapped.
   *
   * @param index is the offset into the LUNMappingInfo array(infos) of the LUN to be removed.
   */
  private void removeLunsFromLunComboBox(
      LunMappingInfo[] infos,
      int index)
  {

    int lunComboCount = m_LUNComboBox.getItemCount();

    // The combo box holds LUNs in ascending order, so the last item is the highest one still free;
    // a mapped LUN above it cannot be in the list and is skipped. An empty combo box is left as it
    // is. A LUN that is already gone, such as one listed in two mapping arrays, finds no match and
    // leaves the list unchanged. Example: with items 0 to 7, a mapping at LUN 10 is skipped and
    // one at LUN 3 removes item 3.
    if (lunComboCount > 0 && infos[index].getLun() <= ((Integer) m_LUNComboBox.getItemAt(lunComboCount - 1)).intValue())        {
      for (int i = 0; i < lunComboCount; i++) {
        if (Integer.parseInt(m_LUNComboBox.getItemAt(i).toString()) == infos[index].getLun()) {
          m_LUNComboBox.removeItem(m_LUNComboBox.getItemAt(i));
          break;
        }
      }
      return;
    }
  }

  /**
   * This private method check if we select a node from the Storage Array
   * Tree, and automatically populate the wizard based off the node type being
   * clicked.
   */
  private void setDefaultTopologyElement()
  {

    // The flag is reset first, so a tree element that is not in either list leaves it false and
    // nothing is preselected from the tree.
    m_SelectedElement = false;

    if (m_TreeSelectedElement == null) {
      return;
    }

    if (m_TreeSelectedElement instanceof ClusterInfo) {
      for (int i = 0; i < m_HostGroupsForJList.size(); i++) {
        if ((((ClusterInfo) m_HostGroupsJList.getModel().getElementAt(i)).getReference()).equals(m_TreeSelectedElement.getReference()))
        {
          // doClick runs the radio button handling before the entry is selected, so the other list
          // is cleared and disabled first. Entries are matched by reference.
          m_HostGroupsRadioButton.doClick();
          m_HostGroupsJList.setSelectedIndex(i);
          m_HostGroupsJList.ensureIndexIsVisible(i);
          m_SelectedElement = true;
          break;
        }
      }
    } else if (m_TreeSelectedElement instanceof HostInfo) {
      for (int i = 0; i < m_HostsForJList.size(); i++) {
        if ((((HostInfo) m_HostsJList.getModel().getElementAt(i)).getReference()).equals(m_TreeSelectedElement.getReference()))
        {
          m_HostsRadioButton.doClick();
          m_HostsJList.setSelectedIndex(i);
          m_HostsJList.ensureIndexIsVisible(i);
          m_SelectedElement = true;
          break;
        }
      }
    }
  }

  /**
   * This method sets the value in the LUN combo box.
   */
  private void setLunComboBoxValue()
  {

    Object[] oneArgument = new Object[1];
    int oldMaximumVisibleLUNs = m_MaximumVisibleLUNs;

    // The list is rebuilt from scratch as 0 up to the maximum minus 1. Only then are the LUNs in
    // use removed, since removeLunsFromLunComboBox reads the highest remaining item. Example: a
    // maximum of 32 gives items 0 to 31 before removals.
    m_LUNComboBox.removeAllItems();

    if (m_ChosenCandidate == null) {
      // With no host or host group chosen, the count comes from the host-specific values of the
      // default host port type, and the default group's LUNs are removed.
      m_MaximumVisibleLUNs = m_StorageArrayInfo.getHostSpecificVals()[m_StorageArrayInfo.getDefaultHostPortTypeIndex()].getMaxRestrictedLUNs();
      for (int i = 0; i < m_MaximumVisibleLUNs; i++) {
        m_LUNComboBox.addItem(new Integer(i));
      }

      setLunValueForDefaultGroup();

    } else {
      if (m_ChosenCandidate instanceof ClusterInfo) {
        m_MaximumVisibleLUNs = MappingUtil.findNumberOfLUNsAllowed(
            m_StorageArrayInfo,
            (ClusterInfo) m_ChosenCandidate);

        for (int i = 0; i < m_MaximumVisibleLUNs; i++) {
          m_LUNComboBox.addItem(new Integer(i));
        }

        // For a host group, the LUNs used by the group itself and by any of its hosts are removed.
        setLunValueInHGForHG();
        setLunValueInHostsForHG();

        // When the group is SA controlled, the LUNs of access-volume mappings in the default group
        // are removed as well.
        if (((ClusterInfo) m_ChosenCandidate).getIsSAControlled()) {
          LunMappingInfo infos[] = new DefaultMappingsCluster(
              m_StorageArrayInfo).getMappings(m_StorageArrayInfo);

          for (int i = 0; i < infos.length; i++) {
            if (infos[i].getAccessVolumeInfo() != null) {
              removeLunsFromLunComboBox(infos, i);
            }
          }
        }
      } else {
        if (m_ChosenCandidate instanceof HostInfo) {
          m_MaximumVisibleLUNs = MappingUtil.findNumberOfLUNsAllowed(
              m_StorageArrayInfo,
              (HostInfo) m_ChosenCandidate);

          for (int i = 0; i < m_MaximumVisibleLUNs; i++) {
            m_LUNComboBox.addItem(new Integer(i));
          }

          // For a host, its own LUNs are removed and, if it belongs to a group, the group's LUNs
          // too. The default group's access-volume LUNs are also removed when the group is SA
          // controlled, or, for a host with no group, when the host is.
          setLunValueInHostForHost();

          Cluster clusterInfo = ((HostInfo) m_ChosenCandidate).getClusterInfo();

          if (clusterInfo != null) {
            setLunValueInHGForHost();

            if (clusterInfo.getIsSAControlled()) {
              LunMappingInfo infos[] = new DefaultMappingsCluster(
                  m_StorageArrayInfo).getMappings(m_StorageArrayInfo);

              for (int i = 0; i < infos.length; i++) {
                if (infos[i].getAccessVolumeInfo() != null) {
                  removeLunsFromLunComboBox(infos, i);
                }
              }
            }
          } else {
            if (((HostInfo) m_ChosenCandidate).getIsSAControlled()) {
              LunMappingInfo infos[] = new DefaultMappingsCluster(
                  m_StorageArrayInfo).getMappings(m_StorageArrayInfo);

              for (int i = 0; i < infos.length; i++) {
                if (infos[i].getAccessVolumeInfo() != null) {
                  removeLunsFromLunComboBox(infos, i);
                }
              }
            }
          }
        }
      }
    }

    // The label shows the highest assignable LUN, which is the count minus 1; it is rewritten only
    // when the count changed.
    if (oldMaximumVisibleLUNs != m_MaximumVisibleLUNs) {
      oneArgument[0] = new Integer(m_MaximumVisibleLUNs - 1);
      m_LUNComboBoxLabel.setText(MessageFormat.format(
          Resource.getString("PARTITION_WIZARD_ASSIGN_LUN"),
          oneArgument));

    }
  }

  /**
   * This method sets the correct LUN value for the default host group.
   */
  private void setLunValueForDefaultGroup()
  {

    LunMappingInfo infos[] = LunMappingInfo.getDefaultMappings(m_StorageArrayInfo);

    for (int i = 0; i < infos.length; i++) {
      removeLunsFromLunComboBox(infos, i);
    }
  }

  /**
   * This private method removes LUN value when the Host Cluster node is
   * chosen.
   */
  private void setLunValueInHGForHG()
  {

    for (int i = 0; i < ((ClusterInfo) m_ChosenCandidate).getMappings(m_StorageArrayInfo).length; i++) {
      removeLunsFromLunComboBox(
          ((ClusterInfo) m_ChosenCandidate).getMappings(m_StorageArrayInfo),
          i);
    }
  }

  /**
   * This private method removes LUN value when the host cluster node's
   * associated host node is chosen.
   */
  private void setLunValueInHGForHost()
  {

    LunMappingInfo infos[] = ((HostInfo) m_ChosenCandidate).getClusterInfo().getMappings(
        m_StorageArrayInfo);
    for (int i = 0; i < infos.length; i++) {
      removeLunsFromLunComboBox(infos, i);
    }
  }

  /**
   * This method removes LUN value when the host node is chosen.
   */
  private void setLunValueInHostForHost()
  {

    for (int i = 0; i < ((HostInfo) m_ChosenCandidate).getMappings(m_StorageArrayInfo).length; i++) {
      removeLunsFromLunComboBox(
          ((HostInfo) m_ChosenCandidate).getMappings(m_StorageArrayInfo),
          i);
    }
  }

  /**
   * This private method removes LUN value when the host node that is
   * associated with the host cluster node is chosen.
   */
  private void setLunValueInHostsForHG()
  {

    for (int i = 0; i < ((ClusterInfo) m_ChosenCandidate).getChildCount(m_StorageArrayInfo); i++) {
      LunMappingInfo infos[] = ((ClusterInfo) m_ChosenCandidate).getChild(
          m_StorageArrayInfo,
          i).getMappings(m_StorageArrayInfo);
      for (int j = 0; j < infos.length; j++) {
        removeLunsFromLunComboBox(infos, j);
      }
    }
  }

  /**
   * Sets the current node in the Topology Tree.
   *
   * @param element a node in the tree.
   */
  public void setSelectedElement(
      TopologyElement element)
  {

    m_TreeSelectedElement = element;
  }

  /**
   * Shows or hides the wizard. When shown, the host or host group selected in
   * the tree, or else a default one, is preselected.
   */
  public void setVisible(
      boolean b)
  {

    super.setVisible(b);
    final boolean hasTreeSelection = m_TreeSelectedElement != null;

    if (b) {
      if (hasTreeSelection) {
        // When called on the event thread, the tree selection is applied after this method
        // returns. The default preselection below therefore runs first, and the tree selection
        // replaces it when it matches a listed entry.
        SwingUtilities.invokeLater(new Runnable() {
          public void run()
          {
            setDefaultTopologyElement();
          }
        });
      }

      // Host groups are preferred over hosts. doClick runs the radio button handling in
      // actionPerformed, which enables the list.
      if (!m_SelectedElement) {
        if (!m_HostGroupsForJList.isEmpty()) {
          m_HostGroupsRadioButton.doClick();

          if (m_HostGroupsForJList.size() == ONE_ITEM) {
            m_HostGroupsJList.setSelectedIndex(0);
          }
        } else if (!m_HostsForJList.isEmpty()) {
          m_HostsRadioButton.doClick();

          if (m_HostsForJList.size() == ONE_ITEM) {
            m_HostsJList.setSelectedIndex(0);
          }
        }
      }
    }
  }

  /**
   * This method is called when a card is shown, setting the title and the
   * card reached by the back button.
   *
   * @param cardName is the name of id of the current card.
   */
  protected void showingCard(
      String cardName)
  {

    Object[] oneArg = new Object[1];

    if (cardName.equals(INTRO_CARD)) {
      oneArg[0] = Resource.getString("PARTITION_WIZARD_INTRO");
      setTitle(MessageFormat.format(
          Resource.getString("PARTITION_WIZARD_WIN_TITLE"),
          oneArg));
      // m_CardShowing drives the rules in enableNextButton and enableAddRemoveButtons.
      m_CardShowing = INT_INTRO_CARD;
    }

    if (cardName.equals(SELECT_HOST_CARD)) {
      oneArg[0] = Resource.getString("PARTITION_WIZARD_SEL_HOSTS");
      setTitle(MessageFormat.format(
          Resource.getString("PARTITION_WIZARD_WIN_TITLE"),
          oneArg));
      setBackCard(INTRO_CARD);
      m_CardShowing = INT_SELECT_HOST_CARD;

    } else if (cardName.equals(SELECT_VOLUME_CARD)) {
      oneArg[0] = Resource.getString("PARTITION_WIZARD_SEL_VOLS");
      setTitle(MessageFormat.format(
          Resource.getString("PARTITION_WIZARD_WIN_TITLE"),
          oneArg));
      setBackCard(SELECT_HOST_CARD);
      m_CardShowing = INT_SELECT_VOLUME_CARD;
    }
  }

  /**
   * This method updates the host and host group labels for the chosen host
   * or host group.
   */
  private void updateHostAndHostGroupLabel()
  {

    Object[] twoArgs = new Object[2];
    Object[] oneArg = new Object[1];
    StringBuffer volText = new StringBuffer(Resource.getString("PARTITION_WIZARD_VOLUMES"));
    String hostsText = Resource.getString("PARTITION_WIZARD_HOSTS");
    String groupText = Resource.getString("PARTITION_WIZARD_HOST_GROUP");

    for (int i = 0; i < m_VolumeTable.getRowCount(); i++) {
      twoArgs[0] = m_VolumeTable.getValueAt(i, 0);
      twoArgs[1] = m_VolumeTable.getValueAt(i, 1);
      volText.append(MessageFormat.format(
          Resource.getString("PARTITION_WIZARD_VOL_LUN"),
          twoArgs));
      if (i < m_VolumeTable.getRowCount() - 1) {
        volText.append(COMMA_SPACE);
      }
    }

    // For a host the group label is blanked. For a group, the host names cached in valueChanged
    // are shown. With no candidate, both labels are left as they are.
    if (m_ChosenCandidate instanceof HostInfo) {
      m_HostGroupLabel.setText("");
      m_HostGroupLabel.revalidate();

      oneArg[0] = ((HostInfo) m_ChosenCandidate).getHostLabel();
      m_HostsLabel.setText(MessageFormat.format(hostsText, oneArg));
      m_HostsLabel.revalidate();
    } else {
      if (m_ChosenCandidate instanceof ClusterInfo) {
        oneArg[0] = ((ClusterInfo) m_ChosenCandidate).getClusterLabel();

        m_HostGroupLabel.setText(MessageFormat.format(groupText, oneArg));
        m_HostGroupLabel.revalidate();

        oneArg[0] = m_HostNames;
        m_HostsLabel.setText(MessageFormat.format(hostsText, oneArg));
        m_HostsLabel.revalidate();
      }
    }
  }

  /**
   * Determine if the associated HostPorts of the selected top node is
   * greater than zero.
   *
   * @return true if the associated HostPorts of the selected top node is
   * greater than zero.
   */
  private boolean validToplogyElement()
  {

    // The selected radio button decides which list is checked; with neither selected, the host
    // list is used.
    if (m_HostGroupsRadioButton.isSelected()) {
      ClusterInfo selectedValue = (ClusterInfo) m_HostGroupsJList.getSelectedValue();

      if (selectedValue == null) {
        return false;
      }

      for (int j = 0; j < selectedValue.getChildCount(m_StorageArrayInfo); j++) {
        if (((HostInfo) selectedValue.getChild(m_StorageArrayInfo, j)).getChildCount(m_StorageArrayInfo) > 0)
        {
          return true;
        }
      }

      return false;
    } else {
      HostInfo selectedValue = (HostInfo) m_HostsJList.getSelectedValue();

      if (selectedValue == null) {
        return false;
      } else {
        if (selectedValue.getChildCount(m_StorageArrayInfo) > 0) {
          return true;
        }
      }

      return false;
    }
  }

  /**
   * This method handles selection changes in the host, host group and volume
   * lists and in the volume table, updating the chosen host or host group,
   * the available volumes and LUNs, and the buttons.
   */
  public void valueChanged(
      ListSelectionEvent event)
  {

    Object object = event.getSource();
    boolean populateJList = false;


    // Adjusting events are skipped, so each selection change is handled once, after it settles.
    if (event.getValueIsAdjusting()) {
      return;
    }

    if (object == m_HostsJList) {
      // A cleared selection, such as the one a radio button causes in the other list, gives -1
      // here and keeps the previous candidate.
      if (m_HostsJList.getSelectedIndex() != -1) {
        m_ChosenCandidate = (HostInfo) m_HostsJList.getSelectedValue();
        m_HostNames = ((HostInfo) m_ChosenCandidate).getHostLabel();
        populateJList = true;
      }
    } else if (object == m_HostGroupsJList) {
      if (m_HostGroupsJList.getSelectedIndex() != -1) {
        m_ChosenCandidate = (ClusterInfo) m_HostGroupsJList.getSelectedValue();
        m_HostNames = getHostsFromHostGroup((ClusterInfo) m_ChosenCandidate);
        populateJList = true;
      }
    }

    if (m_ChosenCandidate != null) {
      updateHostAndHostGroupLabel();

      // Only a newly chosen host or host group rebuilds the volume list and the free LUNs.
      // Selections in the volume list or the table only refresh the labels, the row cache and the
      // buttons.
      if (populateJList) {
        populateVolumeList();
        setLunComboBoxValue();
      }

      // The selected table rows are cached here for the Remove button, which works from this copy.
      // The cache is refreshed only while a host or host group is chosen.
      m_SelectedTableRowIndices = m_VolumeTable.getSelectedRows();
      m_SelectedTableRows = m_SelectedTableRowIndices.length;
    }
    enableAddRemoveButtons();
    enableNextButton();
  }

  /**
   * This class provides a simple TableModel for storing information about the
   * volumes and LUN mapping information. The user can organize the data by
   * selecting the column headings.
   */
  static class VolumeTableModel extends AbstractTableModel
  {
    private final StoragePartitionWizard wizard;

    /**
     * Outer box wizard.
     *
     * @param wizard is the instance of the outer box wizard.
     */
    VolumeTableModel(StoragePartitionWizard wizard)
    {
      this.wizard = wizard;
    }

    /**
     * This method will add the volume name and LUN of a current mapping
     * that is being set up by the user via the panel interface.
     *
     * @param volume is the volume to be used in this mapping.
     *
     * @param LUN is the target LUN used by this mapping.
     */
    public void addVolume(
        Object volume,
        int LUN)
    {

      VolumeMapping mapping = new VolumeMapping(volume, LUN);

      int count = getRowCount();

      count++;

      switch (mapping.getType()) {
      case 1:
        setValueAt(((VolumeInfo) mapping.getVolumeInfo()).getUserAssignedLabel(),
            count,
            0);
        break;

      case 2:
        setValueAt(((SnapshotVolumeInfo) mapping.getVolumeInfo()).getUserAssignedLabel(),
            count,
            0);
        break;

      case 3:
        setValueAt(Resource.getString("ACCESS_VOLUME"), count, 0);
        break;

      default:
        break;
      }

      setValueAt(new Integer(mapping.getLUN()), count, 1);

      // The wizard's mapping vector backs the table; getRowCount and getValueAt read it.
      wizard.m_VolumeMappingVector.addElement(mapping);

      fireTableDataChanged();

      // Selecting the first row fires valueChanged, which refreshes the cached rows and enables
      // Remove.
      wizard.m_VolumeTable.setRowSelectionInterval(0, 0);
    }

    /**
     * Get the number of columns in the table.
     *
     * @return number of columns in the table.
     */
    public int getColumnCount()
    {

      return wizard.m_ColumnHeadings.length;
    }

    /**
     * This method will get the column name, given the index.
     *
     * @param column is the column for assignment.
     *
     * @return a String containing the name of the column.
     */
    public String getColumnName(
        int column)
    {

      return wizard.m_ColumnHeadings[column];
    }

    /**
     * This method will get the volume or its associated LUN value, given
     * the row and column indexes.
     *
     * @param row is the row in the table to retrieve.
     * @param column is the column to retrieve (in the row).
     *
     * @return the LUN for column 1, otherwise the volume of the mapping in
     * the row.
     */
    public Object getObjectAt(
        int row,
        int column)
    {

      // Returns the volume object rather than its label, so Remove can put the same object back in
      // the volume list.
      if (column == 1) {
        return new Integer(((VolumeMapping) wizard.m_VolumeMappingVector.elementAt(row)).getLUN());
      }

      return ((VolumeMapping) wizard.m_VolumeMappingVector.elementAt(row)).getVolumeInfo();
    }

    /**
     * This method will get the total  number of rows in the table.
     *
     * @return an integer value equal to the number of rows in the table.
     */
    public int getRowCount()
    {

      if (wizard.m_VolumeMappingVector == null)
      {
        return 0;
      }

      return wizard.m_VolumeMappingVector.size();
    }

    /**
     * This method will return the object that is at the ro/column index.
     *
     * @param row is the row that contains the entry.
     * @param column is the column that contains the entry (in the row)
     *
     * @return an Object that is at the row/column index.
     */
    public Object getValueAt(
        int row,
        int column)
    {

      VolumeMapping mapping = (VolumeMapping) wizard.m_VolumeMappingVector.elementAt(row);

      if (column == 1) {
        return new Integer(mapping.getLUN());
      }

      // Column 0 shows the label chosen by mapping type; an unknown type gives null.
      switch (mapping.getType()) {
      case 1:
        return ((VolumeInfo) mapping.getVolumeInfo()).getUserAssignedLabel();

      case 2:
        return ((SnapshotVolumeInfo) mapping.getVolumeInfo()).getUserAssignedLabel();

      case 3:
        return Resource.getString("ACCESS_VOLUME");

      default:
        return null;
      }
    }

    /**
     * This method will remove the volumes from the vector volume mapping.
     * This feature is available if the user would like to remove a volume
     * with the mapping table.
     */
    public void removeVolumes()
    {

      int count = 0;

      for (int i = 0; i < wizard.m_SelectedTableRows; i++) {
        // Each removal shifts the later rows down by one, so the number of rows already removed is
        // subtracted from each index. With selected rows 1, 3 and 4, the removals happen at 1, 2
        // and 2. This holds only while the cached indices are ascending, as JTable.getSelectedRows
        // returns them. The wizard's cached index array is rewritten in place.
        wizard.m_SelectedTableRowIndices[i] = wizard.m_SelectedTableRowIndices[i] - count;
        wizard.m_VolumeMappingVector.removeElementAt(wizard.m_SelectedTableRowIndices[i]);
        count++;
      }
      wizard.m_VolumeTable.clearSelection();
      fireTableDataChanged();
    }
  }

  /**
   * This private class overrides DefaultListCellRenderer for rendering
   * list elements.
   */
  static class SelectListRenderer extends DefaultListCellRenderer
  {
    private final StoragePartitionWizard wizard;
    private Icon m_HostLabelIcon;
    private Icon m_HostGroupLabelIcon;
    private Icon m_VolumeLabelIcon;
    private HostInfo m_Hosts[];

    /**
     * Outer box wizard.
     *
     * @param wizard is the instance of the outer box wizard.
     */
    public SelectListRenderer(StoragePartitionWizard wizard, StorageArrayFacade facade)
    {
      this.wizard = wizard;
      m_HostLabelIcon = Resource.getIcon(getClass(), "ICON_HOST_NODE");
      m_HostGroupLabelIcon = Resource.getIcon(getClass(), "ICON_CLUSTER_NODE");
      m_VolumeLabelIcon = SamResource.getGlobalIcon("ICON_VOLUME_OPTIMAL");
      m_Hosts = facade.getStorageArrayInfo().getHostInfos();
    }

    /**
     * This method overrides the method inside DefaultListRenderer to
     * allow for rendering images for the volume labels.
     *
     * @param list is the JList that contains the items to be rendered.
     * @param value the value returned for the cell rendered.
     * @param index is the index of the cell in the list.
     * @param isSelected is true if the cell is selected.
     * @param cellHasFocus is true if the cell leads the selection.
     *
     * @return component is returned by the call to the super class created.
     */
    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
    {

      // The super call sets colors and a default text. The branches below replace the icon and
      // text, and other value types keep the default.
      super.getListCellRendererComponent(
          list,
          value,
          index,
          isSelected,
          cellHasFocus);

      Object[] threeArgs = new Object[3];

      if (value instanceof HostInfo) {
        setIcon(m_HostLabelIcon);
        setText(((HostInfo) value).getHostLabel());
      } else if (value instanceof ClusterInfo) {
        setIcon(m_HostGroupLabelIcon);
        // A host group shows as "label (hosts)"; the third argument is not used by this pattern.
        threeArgs[0] = ((ClusterInfo) value).getClusterLabel();
        threeArgs[1] = wizard.getHostsFromHostGroup((ClusterInfo) value);
        threeArgs[2] = null;
        setText(MessageFormat.format(
            "{0} ({1})",
            threeArgs));
      } else if (value instanceof VolumeInfo) {
        setIcon(m_VolumeLabelIcon);
        threeArgs[0] = ((VolumeInfo) value).getUserAssignedLabel();
        threeArgs[1] = CapacityConverter.convertToGBString(((VolumeInfo) value).getCapacity());
        threeArgs[2] = CapacityConverter.getCapacityUnitsAsString(1);
        setText(MessageFormat.format("{0} {1}{2}", threeArgs));
      } else if (value instanceof SnapshotVolumeInfo) {
        setIcon(m_VolumeLabelIcon);
        threeArgs[0] = ((SnapshotVolumeInfo) value).getUserAssignedLabel();
        // Snapshots show their extent size where regular volumes show capacity.
        threeArgs[1] = CapacityConverter.convertToGBString(((SnapshotVolumeInfo) value).getExtentSize());
        threeArgs[2] = CapacityConverter.getCapacityUnitsAsString(1);
        setText(MessageFormat.format("{0} {1}{2}", threeArgs));
      } else if (value instanceof AccessVolumeInfo) {
        setIcon(m_VolumeLabelIcon);
        setText(Resource.getString("ACCESS_VOLUME"));
      }

      return this;
    }
  }

  /**
   * This class provides a simple renderer for the LUN combo box, converting
   * the text to Right alignment.
   */
  static class LunComboBoxListCellRenderer extends DefaultListCellRenderer
  {
    private final StoragePartitionWizard wizard;

    /**
     * Outer box wizard.
     *
     * @param wizard is the instance of the outer box wizard.
     */
    LunComboBoxListCellRenderer(StoragePartitionWizard wizard)
    {
      this.wizard = wizard;
    }

    /**
     * This method overrides the method inside DefaultListRenderer to
     * allow for rendering the text alignment in a Right; not left, alignment.
     *
     * @param list is the JList that contains the items to be rendered.
     * @param value the value returned for the cell rendered.
     * @param index is the index of the cell in the list.
     * @param isSelected is true if the cell is selected.
     * @param cellHasFocus is true if the cell leads the selection.
     *
     * @return Component is returned by the call to the super class created.
     */
    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
    {

      JLabel theLabel = null;
      theLabel = (JLabel) super.getListCellRendererComponent(
          list,
          value,
          index,
          isSelected,
          cellHasFocus);
      theLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      return theLabel;
    }
  }

  /**
   * This class listens to the confirmation box; it closes the box and adds
   * the selected volume if the entered LUN is valid.
   */
  class AddConfirmation implements java.awt.event.ActionListener
  {
    ConfirmationBox m_MessageBox;

    public AddConfirmation(
        ConfirmationBox messageBox)
    {

      m_MessageBox = messageBox;
    }

    public void actionPerformed(
        ActionEvent e)
    {

      // The box is closed first; then the LUN is checked again and the value still selected in the
      // volume list is added.
      m_MessageBox.done();
      if (checkEnteredLUN()) {
        addOneVolume(m_VolumesJList.getSelectedValue());
      }
    }
  }

  /**
   * This class provides a comparator for sorting volumes.
   */
  class VolComparator implements Comparator
  {
    /**
     * This method will compare two volumes and return the results based
     * on a string compare of the volume names.
     *
     * @param o1 an instance of a VolumeInfo object.
     * @param o2 an instance of a VolumeInfo object.
     *
     * @return an integere value of -1 if the volumes are not of type VolumeInfo,
     * and the result of a string compare if they are.
     */
    public int compare(
        Object o1,
        Object o2)
    {

      // populateVolumeList sorts only VolumeInfo entries with this comparator, so the -1 branch is
      // not reached from there.
      if ((o1 instanceof VolumeInfo)
          && (o2 instanceof VolumeInfo))
      {
        return ((VolumeInfo) o1).getUserAssignedLabel().compareTo(((VolumeInfo) o2).getUserAssignedLabel());
      }
      return -1;
    }

    /**
     * This method will compare two volumes and return true
     * based on no object details.
     *
     * @param obj an instance of a VolumeInfo object.
     *
     * @return always returns false.
     */
    public boolean equals(
        Object obj)
    {

      return false;
    }
  }
}
