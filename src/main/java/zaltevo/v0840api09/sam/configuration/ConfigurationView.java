/*
 * Shows one storage array as a Swing panel, with a logical tree on the left of a split pane and a
 * physical view on the right. The tree holds volume groups, volumes, mirrors, snapshots, free
 * extents and placeholder nodes for missing volumes. Each notify call rebuilds the tree in place:
 * it marks existing nodes inactive, re-adds or updates nodes from the new array info, then removes
 * the nodes still inactive, so surviving nodes keep their expansion and selection. Selections in
 * either view become SelectionEvents sent to registered listeners, and popup clicks become
 * LaunchPopupEvents. Search, keyboard expansion and per-array saving of expanded volume groups
 * complete the view.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.FindCriteria;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.PreferenceStore;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.DiscoveredController;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.FreeExtentInfo;
import zaltevo.v0840api09.sam.jal.GhostVolumeInfo;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.jal.VolumeModification;
import zaltevo.v0840api09.sam.util.IconFrameHelpBroker;
import zaltevo.v0840api09.sam.util.LaunchPopupEvent;
import zaltevo.v0840api09.sam.util.LaunchPopupListener;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.sam.util.SelectionEvent;
import zaltevo.v0840api09.sam.util.SelectionListener;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.AbstractVolRef;
import zaltevo.v0840api09.symbol.Drive;
import zaltevo.v0840api09.symbol.RAIDLevel;
import zaltevo.v0840api09.symbol.RemoteVolume;
import zaltevo.v0840api09.symbol.SAIdentifier;
import zaltevo.v0840api09.symbol.SYMbolRef;
import zaltevo.v0840api09.symbol.VolumeGroupRef;
import zaltevo.v0840api09.symbol.VolumeStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Owns the tree model and the physical view. The parent window passed to the constructor must also
 * implement PreferenceStoreProvider, because both the saving and the restoring of expanded volume
 * groups cast it to that type.
 */
public class ConfigurationView extends JPanel //
{

    // Tree node constants
    static final int NO_CHILD_NODE_INDEX = -1;
    /**
     * Index passed when the unconfigured-capacity node is inserted under the root, so that node is
     * requested as the root's first child.
     */
    static final int UNCONFIGURED_NODE_INDEX = 0;
    static final int GHOST_NODE_INDEX_WITHOUT_UNCONFIG_SPACE = 0; // Used
    // for Ghost
    // position
    // if
    // there is
    // no
    // unconfigured
    // space
    static final int GHOST_NODE_INDEX_WITH_UNCONFIG_SPACE = 1;
    /**
     * Index requested for a mirror's secondary node when it is inserted under its primary node.
     */
    static final int PRIMARY_MIRROR_SECONDARY_CHILD_INDEX = 0;
    static final int PRIMARY_MIRROR_SNAPSHOT_INDEX = 1;

    /**
     * Tree shown in the left pane over m_TreeModel. initializeTree builds it and dispose sets it
     * to null.
     */
    ToolTipJTree m_LogicalViewTree;

    JPanel m_LogicalViewPanel;

    JPanel m_MiddlePanel;

    JSplitPane m_SplitPane;

    StorageArrayFacade m_StorageArrayFacade = null;

    /**
     * Array snapshot the tree is built from. Each notify call replaces it, and almost every helper
     * reads it, including the preference-store key lookup.
     */
    StorageArrayInfo m_StorageArrayInfo = null;

    /**
     * Right-hand pane. It receives association highlights from tree selections and reports its own
     * selections through m_PhysicalPanelListener.
     */
    PhysicalViewPanel m_PhysicalView = null;

    DiscoveredController[] m_ControllerList = null;

    /**
     * Same object as m_TreeModel's root. Its label and info are refreshed through update rather
     * than replaced, so the model keeps a single root.
     */
    LogicalViewTreeNode m_RootNode = null;

    DefaultTreeModel m_TreeModel = null;

    VolumeGroupInfo m_SelectedVolumeGroup = null;

    VolumeInfo m_SelectedVolume = null;

    IconFrameHelpBroker m_MainHelpBroker = null;

    boolean m_ComponentsAdjusted = false;

    /**
     * Criteria read by find and matchesCriteria. findVolume swaps in a temporary one for a single
     * search.
     */
    FindCriteria m_FindCriteria;

    /**
     * Last event sent through postSelectionEvent, kept so postCurrentSelection can send it again.
     */
    SelectionEvent m_CurrentSelection;

    /**
     * Path of the latest tree selection, set by the tree listener and by doThisBeforeVisible.
     */
    TreePath m_SelectedTreePath;

    /**
     * Node at the end of m_SelectedTreePath. removeInactiveChildNodes compares against it so the
     * selection moves to the root before that node is removed.
     */
    LogicalViewTreeNode m_SelectedTreeNode;

    PhysicalPanelListener m_PhysicalPanelListener = null;

    LogicalViewTreeListener m_LogicalViewTreeListener = null;

    ConfigViewExecutor m_ConfigViewExecutor;

    /**
     * While true, imageUpdate returns false, which tells image producers that this component wants
     * no further updates.
     */
    boolean m_MainFrameDisposed = false;

    /**
     * While true, createImage returns null instead of an offscreen image.
     */
    boolean m_NoRepaint = false;

    Window m_Parent = null;

    /**
     * Receivers of SelectionEvents. addSelectionListener rejects duplicates, and events reach them
     * in registration order.
     */
    Vector m_SelectionListeners = new Vector(1);

    /**
     * Receivers of LaunchPopupEvents, kept without duplicates and called in registration order.
     */
    Vector m_LaunchPopupListeners = new Vector(1);

    /**
     * Set by every tree selection change. updateMenusAndTreeViewText consumes it to post one
     * generic event when a change left nothing selected.
     */
    boolean m_IsTreeValueChanged = false;

    /**
     * Static, so one value is shared by every ConfigurationView instance. populateTree clears it
     * and sets it again when any drive capacity is available.
     */
    public static boolean m_HasUnconfiguredCapacity = false;

    /**
     * True until the first notify has populated the tree. While true, populateTree reads every
     * volume of each group, and notify restores the saved expansion once it turns false.
     */
    boolean m_IsFirstTimeDisplayingTree = true;

    /**
     * Only read and written through getNotified and setNotified in this class.
     */
    private boolean m_HasBeenNotified = false;

    /**
     * Volume changes handed to the two-argument notify; the one-argument notify leaves the last
     * value in place. setChildNodesInactive uses it to pick changed volume nodes for rebuilding,
     * and calculateNewVolumes turns it into the volumes to re-add.
     */
    private VolumeModification[] m_ModifiedVolumes = null;

    /**
     * When true, the next populateTree marks every node inactive and reads all volumes of each
     * group, so the whole tree is matched afresh. populateTree sets it back to false when it
     * finishes.
     */
    private boolean m_ClearAllInactiveNodes = false;

    // Cached class of this view, used to find the help set
    static Class configurationViewClass;

    /**
     * Constructor for a ConfigurationView.
     * 
     * @param parent
     *            the owning frame
     * @param saf
     *            the storage array facade
     */
    public ConfigurationView(JFrame parent, StorageArrayFacade saf) {
        // Stays null if the help set cannot be loaded, in which case the help broker is never
        // created.
        HelpSet mainHelpSet = null;

        m_Parent = parent;
        m_StorageArrayFacade = saf;
        m_MainFrameDisposed = false;
        m_NoRepaint = false;
        // Read before createSplitPane runs, because initializeTree and createRootNode build the
        // root node from this info.
        m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
        setLayout(new BorderLayout(0, 0));

        // The class object is cached in the static configurationViewClass, so only the first
        // construction calls classForName. Its class loader then locates the help set resource.
        try {
            // Create a helpset
            ClassLoader classLoader = (configurationViewClass != null ? configurationViewClass
                    : (configurationViewClass = classForName("zaltevo.v0840api09.sam.configuration.ConfigurationView")))
                    .getClassLoader();

            URL helpSetURL = HelpSet.findHelpSet(classLoader,
                    "zaltevo/v0840api09/sam/help/sam");

            mainHelpSet = new HelpSet(classLoader, helpSetURL);

            // Registering IconFrameHelpBroker under the helpBroker/class key makes
            // createHelpBroker return that class, which the cast below depends on.
            mainHelpSet.setKeyData(HelpSet.implRegistry, "helpBroker/class",
                    "zaltevo.v0840api09.sam.util.IconFrameHelpBroker");

            // Get the help broker for this helpset and initialize it's
            // presentation
            m_MainHelpBroker = (IconFrameHelpBroker) mainHelpSet
                    .createHelpBroker();

            m_MainHelpBroker.initPresentation();

        }
        catch (HelpSetException e) {
            // On failure a modal message box is shown and m_MainHelpBroker stays null. dispose
            // checks for that null, and the executor below still receives it.
            Trace.println(8,
                    "ConfigurationView - caught HelpSetException getting help set");
            new MessageBox(
                    m_Parent, //
                    Resource.getString("MB_HELPSET_EXCEPTION_TITLE"),
                    Resource.getString("MB_HELPSET_EXCEPTION_TEXT"),
                    2, //
                    4, //
                    10, true //
            ).setVisible(true);
        }

        // Built after the help broker so that it receives the broker, or null if loading failed.
        m_ConfigViewExecutor = new ConfigViewExecutor(parent, saf,
                m_MainHelpBroker);
        // Create the panel to hold the split pane and put it
        // in the Center.

        m_MiddlePanel = new JPanel();
        m_MiddlePanel.setLayout(new BorderLayout(0, 0));
        // The middle panel fills the Center and holds only the split pane, which createSplitPane
        // adds next.
        add("Center", m_MiddlePanel);

        // Make the split pane the only thing in the Center
        createSplitPane();

        // This actually does the layout
        validate();
    } // ConfigurationView()

    /**
     * Add a Ghost Mirror Node
     */
    private LogicalViewTreeNode addGhostMirrorToTree(
            LogicalViewTreeNode parent, MirrorProxyVolumeInfo info) {
        Object[] oneArgument = new Object[1];
        GhostVolumeInfo baseVolumeInfo = (GhostVolumeInfo) info
                .getBaseVolumeInfo();
        String label;
        int mirrorNodeTreePosition = NO_CHILD_NODE_INDEX;
        // The local role decides the shape. Role 0 builds a placeholder primary with the remote
        // secondary beneath it, role 1 builds a single placeholder secondary, and role 2 only
        // traces. Role 2 and any other value return null.
        int mirrorRoleValue = info.getLocalRole().getValue();
        int ghostVolumeType;
        LogicalViewTreeNode theGhostNode = null;

        if (mirrorRoleValue == 0) {
            label = MessageFormat.format(Resource//
                    .getString("TREE_NODE_MISSING_PRIMARY_MIRROR_VOLUME"),
                    oneArgument);
            ghostVolumeType = 15;

            LogicalViewTreeNode newPrimaryVolume = new LogicalViewTreeNode(
                    label);

            newPrimaryVolume.setType(ghostVolumeType);
            newPrimaryVolume.setInfoObject(baseVolumeInfo);
            // Reassigned because addNodeToDataModel may return an existing matching node, and the
            // secondary must be added under the node that is actually in the tree.
            newPrimaryVolume = addNodeToDataModel(parent, newPrimaryVolume,
                    NO_CHILD_NODE_INDEX);

            LogicalViewTreeNode newSecondaryVolume = new LogicalViewTreeNode(
                    info.getRemoteUserLabel());

            newSecondaryVolume.setType(14);
            newSecondaryVolume.setInfoObject(info);
            newSecondaryVolume = addNodeToDataModel(newPrimaryVolume,
                    newSecondaryVolume,
                    PRIMARY_MIRROR_SECONDARY_CHILD_INDEX);

            // Expands the placeholder primary so its secondary child is visible straight away.
            expandNode(newPrimaryVolume);
            theGhostNode = newPrimaryVolume;
        }
        else if (mirrorRoleValue == 1) {
            label = MessageFormat//
                    .format(Resource//
                            .getString("TREE_NODE_MISSING_SECONDARY_MIRROR_VOLUME"),
                            oneArgument);
            ghostVolumeType = 16;

            LogicalViewTreeNode newSecondaryVolume = new LogicalViewTreeNode(
                    label);

            newSecondaryVolume.setType(ghostVolumeType);
            newSecondaryVolume.setInfoObject(baseVolumeInfo);
            theGhostNode = addNodeToDataModel(parent, newSecondaryVolume,
                    NO_CHILD_NODE_INDEX);
        }
        else if (mirrorRoleValue == 2) {
            Trace
                    .println(
                            64,
                            "Attempted to add a missing volume for a mirror in an invalid role.");
        }
        // Marked active so that removeInactiveChildNodes keeps it at the end of populateTree.
        if (theGhostNode != null)
            theGhostNode.setActive(true);
        return theGhostNode;
    }

    /**
     * Add a listener for LaunchPopupEvents to the view's list
     */
    public void addLaunchPopupListener(LaunchPopupListener listener) {
        // Duplicates are kept out of the view's own list, but the listener is passed on to the
        // physical view on every call.
        if (!m_LaunchPopupListeners.contains(listener))
            m_LaunchPopupListeners.addElement(listener);

        m_PhysicalView.addPopupMenuListener(listener);
    }

    /**
     * Add a Mirror Node
     */
    private LogicalViewTreeNode addMirrorToTree(LogicalViewTreeNode parent,
            MirrorProxyVolumeInfo info) {
        Object[] msgFormatThreeArguments = new Object[3];
        // The base volume supplies the local name and actual capacity. The mirror proxy supplies
        // the usable capacity and the remote side.
        VolumeInfo baseVolumeInfo = (VolumeInfo) info.getBaseVolumeInfo();
        RemoteVolume remoteVolumeInfo = info.getRemoteVolumeInfo();
        LogicalViewTreeNode theMirrorNode = null;

        int mirrorRoleValue = info.getLocalRole().getValue();

        msgFormatThreeArguments[0] = baseVolumeInfo.getUserAssignedLabel();
        msgFormatThreeArguments[1] = Resource.createCapacityString(
                baseVolumeInfo.getCapacity());
        msgFormatThreeArguments[2] = Resource.createCapacityString(
                info.getUsableCapacity());

        String label;
        // Compares the formatted strings, not the raw numbers. Two capacities that format to the
        // same text therefore get the shorter actual-only template, and any visible difference
        // selects the actual-and-usable template.
        if (msgFormatThreeArguments[1].equals(msgFormatThreeArguments[2]))
            label = MessageFormat.format(Resource
                    .getString("TREE_NODE_MIRROR_VOLUME_ACTUAL_ONLY"),
                    msgFormatThreeArguments);
        else
            label = MessageFormat.format(Resource
                    .getString("TREE_NODE_MIRROR_VOLUME_ACTUAL_AND_USABLE"),
                    msgFormatThreeArguments);

        // Role 0 places the primary among its volume group's children by the base volume's sector
        // offset. It then adds the remote secondary under it, labelled with the remote name and
        // remote capacity.
        if (mirrorRoleValue == 0) {
            LogicalViewTreeNode newPrimaryVolume = new LogicalViewTreeNode(
                    label);

            newPrimaryVolume.setType(12);
            newPrimaryVolume.setInfoObject(info);
            newPrimaryVolume = addNodeToDataModel(parent, newPrimaryVolume,
                    findVGInsertLocation(parent, newPrimaryVolume));

            // The argument array is reused for the remote side: remote label, remote volume
            // capacity, then the same usable capacity as before.
            msgFormatThreeArguments[0] = info.getRemoteUserLabel();
            msgFormatThreeArguments[1] = Resource.createCapacityString(
                    remoteVolumeInfo.getRemoteVolCapacity());
            msgFormatThreeArguments[2] = Resource.createCapacityString(
                    info.getUsableCapacity());

            String remoteVolLabel;

            if (msgFormatThreeArguments[1].equals(msgFormatThreeArguments[2]))
                remoteVolLabel = MessageFormat.format(Resource
                        .getString("TREE_NODE_MIRROR_VOLUME_ACTUAL_ONLY"),
                        msgFormatThreeArguments);
            else
                remoteVolLabel = MessageFormat.format(Resource
                        .getString("TREE_NODE_MIRROR_VOLUME_ACTUAL_AND_USABLE"),
                        msgFormatThreeArguments);

            LogicalViewTreeNode newSecondaryVolume = new LogicalViewTreeNode(
                    remoteVolLabel);

            newSecondaryVolume.setType(14);
            newSecondaryVolume.setInfoObject(info);
            // Added under the returned primary, which may be an existing node that
            // addNodeToDataModel reactivated rather than the one just built.
            newSecondaryVolume = addNodeToDataModel(newPrimaryVolume,
                    newSecondaryVolume,
                    PRIMARY_MIRROR_SECONDARY_CHILD_INDEX);
            theMirrorNode = newPrimaryVolume;
        }
        else if (mirrorRoleValue == 1) {
            LogicalViewTreeNode newSecondaryVolume = new LogicalViewTreeNode(
                    label);

            newSecondaryVolume.setType(13);
            newSecondaryVolume.setInfoObject(info);
            theMirrorNode = addNodeToDataModel(parent, newSecondaryVolume,
                    findVGInsertLocation(parent, newSecondaryVolume));
        }
        // Marked active so the final removal pass in populateTree keeps the node.
        theMirrorNode.setActive(true);
        return theMirrorNode;
    }

    /*
     * addNodeToDataModel. This will check to see if the node is already present, and if so, check to see if it needs to be changed. If not, the node is inserted.
     * This also sets the nodes Active flag
     */
    private LogicalViewTreeNode addNodeToDataModel(LogicalViewTreeNode parent,
            LogicalViewTreeNode node, int insertAt) {
        LogicalViewTreeNode childNode = null;
        // First check to see if the node is already there
        for (int i = 0; i < parent.getChildCount(); i++) {
            childNode = (LogicalViewTreeNode) parent.getChildAt(i);
            if (!childNode.isActive() && childNode.equals(node)) {
                // Only a node that isDifferent reports (checked before the update copies the new
                // node in) is announced to the model's listeners.
                boolean different = childNode.isDifferent(node);
                childNode.update(node);
                childNode.setActive(true);

                if (different)
                    m_TreeModel.nodeChanged(childNode);
                // Callers reassign their variable from this return value, so children are added
                // under the node that lives in the tree rather than under the discarded new one.
                return childNode;
            }
        }

        // Set Active
        node.setActive(true);

        // Guess not there, put it in the right position
        if (node.getType() == LogicalViewTreeNode.NODE_VOLUME
                || node.getType() == LogicalViewTreeNode.NODE_REPOSITORY
                || node.getType() == LogicalViewTreeNode.NODE_FREE_EXTENT) {
            // Volumes, repositories and free extents are placed by sector offset, and insertAt is
            // ignored for them.
            return addVolumeOrCapacityNode(parent, node);
        }
        else if (node.getType() == LogicalViewTreeNode.NODE_VOLUME_GROUP) {
            // Volume groups are placed by sequence number, and insertAt is ignored for them too.
            return addVolumeGroup(parent, node);
        }
        else if (node.getType() == LogicalViewTreeNode.NODE_GHOST_VOLUME
                || node.getType() == LogicalViewTreeNode.NODE_BASE_GHOST_VOLUME) {
            // NO_CHILD_NODE_INDEX appends after the existing children. Any other value is used as
            // the exact child index.
            if (insertAt == NO_CHILD_NODE_INDEX)
                m_TreeModel.insertNodeInto(node, parent,
                        parent.getChildCount());
            else
                m_TreeModel.insertNodeInto(node, parent, insertAt);
            return node;
        }
        else {
            if (insertAt == NO_CHILD_NODE_INDEX)
                m_TreeModel.insertNodeInto(node, parent,
                        parent.getChildCount());
            else
                m_TreeModel.insertNodeInto(node, parent, insertAt);
            // Row 0 is the root. Expanding it makes newly inserted children reachable in the tree.
            if (!m_LogicalViewTree.isExpanded(0))
                m_LogicalViewTree.expandRow(0);
            return node;
        }
    }

    /**
     * Add a listener for SelectionEvents to the view's list
     */
    public void addSelectionListener(SelectionListener listener) {
        // Duplicates are ignored, so a listener is called once per event however often it is
        // added.
        if (!m_SelectionListeners.contains(listener))
            m_SelectionListeners.addElement(listener);
    }

    /**
     * Add Snapshots to a given Base Volume, or mirror.
     * 
     * @param infos
     */
    private void addSnapshotsToNode(LogicalViewTreeNode baseNode,
            SnapshotVolumeInfo[] infos) {
        // One argument pair is refilled for each snapshot: the snapshot's name and its extent
        // size.
        Object[] twoArgs = new Object[2];

        for (int i = 0; i < infos.length; i++) {
            twoArgs[0] = infos[i].getUserAssignedLabel();
            twoArgs[1] = Resource.createCapacityString(infos[i]
                    .getExtentSize());
            LogicalViewTreeNode snapshotNode;

            // Under a placeholder base volume, each snapshot gets the missing-snapshot text and
            // type 11. Otherwise it gets the normal volume text and type 5.
            if (baseNode.getType() == LogicalViewTreeNode.NODE_BASE_GHOST_VOLUME) {
                snapshotNode = new LogicalViewTreeNode(MessageFormat
                        .format(Resource
                                .getString("TREE_NODE_MISSING_SNAPSHOT_VOLUME"),
                                twoArgs));
                snapshotNode.setType(11);
            }
            else {
                snapshotNode = new LogicalViewTreeNode(MessageFormat.format(
                        Resource.getString("TREE_NODE_VOLUME"), twoArgs));
                snapshotNode.setType(5);
            }
            snapshotNode.setInfoObject(infos[i]);
            // Requested with no particular index. The result is not needed afterwards because
            // snapshots have no children of their own here.
            snapshotNode = addNodeToDataModel(baseNode, snapshotNode,
                    NO_CHILD_NODE_INDEX);
        }
    }

    /*
     * addVolumeGroup. Volume Groups need special help to get inserted in the right order
     */
    private LogicalViewTreeNode addVolumeGroup(LogicalViewTreeNode parent,
            LogicalViewTreeNode node) {
        // Keeps volume groups in ascending sequence order: the new group goes before the first
        // child whose tracked sequence number is larger.
        long groupSequenceNumber = -1;
        long testSequenceNumber = -1;
        boolean nodeInserted = false;
        groupSequenceNumber = ((VolumeGroupInfo) node.getInfoObject())
                .getSequenceNum();
        for (int i = 0; i < parent.getChildCount(); i++) {
            LogicalViewTreeNode childNode = (LogicalViewTreeNode) parent
                    .getChildAt(i);
            // Non-group children do not reset testSequenceNumber. They carry the last group's
            // number, or -1 before any group, so leading unconfigured or ghost nodes never trigger
            // an insert. Example: children [unconfigured, group 1, group 3] and a new group 2 give
            // -1, then 1, then 3 > 2, so it lands at index 2.
            if (childNode.getType() == LogicalViewTreeNode.NODE_VOLUME_GROUP)
                testSequenceNumber = ((VolumeGroupInfo) childNode
                        .getInfoObject()).getSequenceNum();
            if (testSequenceNumber > groupSequenceNumber) {
                m_TreeModel.insertNodeInto(node, parent, i);
                nodeInserted = true;
                break;
            }
        }
        // No larger sequence number was found, so the group goes after all existing children.
        if (!nodeInserted)
            m_TreeModel.insertNodeInto(node, parent, parent.getChildCount());

        node.setActive(true);
        return node;
    }

    /**
     * Add a Volume (normal or repository) to the parent, in the right order
     */
    private LogicalViewTreeNode addVolumeOrCapacityNode(
            LogicalViewTreeNode parent, LogicalViewTreeNode node) {
        // The position is the first sibling with a larger sector offset, so volumes and free
        // capacity stay in on-disk order.
        int insertPoint = findVGInsertLocation(parent, node);
        node.setActive(true);
        m_TreeModel.insertNodeInto(node, parent, insertPoint);
        return node;
    }

    /**
     * Calculate the volumes that will be on the screen after this is done processing. The volumes returned will be a list of the new volumes that will exist once
     * the operation is processed.
     * 
     * @return VolumeInfo[] array of volume info objects to display on the screen
     */
    private VolumeInfo[] calculateNewVolumes() {
        // Every modification except MODIFICATION_TYPE_DELETE is kept. A deleted volume's node was
        // already marked inactive by setChildNodesInactive and is dropped by
        // removeInactiveChildNodes. A null or empty m_ModifiedVolumes yields an empty array.
        if ((m_ModifiedVolumes != null) //
                && (m_ModifiedVolumes.length != 0)) {
            Vector volumes = new Vector();

            for (int i = 0; i < m_ModifiedVolumes.length; i++)
                if (m_ModifiedVolumes[i]
                        .getModificationType() != VolumeModification.MODIFICATION_TYPE_DELETE)
                    volumes.addElement(m_ModifiedVolumes[i].getVolume());

            VolumeInfo[] infos = new VolumeInfo[volumes.size()];
            volumes.copyInto(infos);
            return infos;
        }
        return new VolumeInfo[0];
    } // calculateNewVolumes()

    /**
     * Writes its result into the passed info object instead of returning it, so the group node
     * that populateTree creates next carries the computed state.
     */
    private void calculateVolumeGroupState(VolumeGroupInfo volumeGroupInfo) {

        // The volume group state is the worst state of its volumes:
        // a volume with status 2 makes the group state 1, a volume with
        // status 3 makes the group state 2, which ends the check.

        VolumeInfo[] volumeInfosInVolGroup = m_StorageArrayInfo
                .getVolumeInfosInVolGroup(volumeGroupInfo.getVolumeGroupRef());

        // Reset first so that a group whose volumes recovered does not keep an older, worse state.
        volumeGroupInfo.setVolumeGroupState(0);
        // Stops early once the state reaches 2, since no volume can raise it further.
        for (int j = 0; (j < volumeInfosInVolGroup.length) //
                && (volumeGroupInfo
                        .getVolumeGroupState() != 2); j++) {
            VolumeStatus status = volumeInfosInVolGroup[j]
                    .getStatus();
            // If the current status value is greater than the group state,
            // then we want to update the volume group state
            if (volumeGroupInfo.getVolumeGroupState() < status.getValue())
                switch (status.getValue()) {
                    case VolumeStatus.VOL_STATUS_DEGRADED:
                        volumeGroupInfo
                                .setVolumeGroupState(1);
                        break;
                    case VolumeStatus.VOL_STATUS_FAILED:
                        volumeGroupInfo
                                .setVolumeGroupState(2);
                        break;
                    default:
                        break;
                } // switch
        } // for
    } // calculateVolumeGroupState()

    /**
     * Load a class by name, reporting a missing class as NoClassDefFoundError.
     */
    static Class classForName(String _className) {
        try {
            return Class.forName(_className);
        }
        catch (ClassNotFoundException e) {
            // Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError
            // with the same message, so the constructor's help-set lookup needs no extra catch for
            // it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * If repainting is disabled, then toss the Image request
     */
    public Image createImage(int _width, int _height) {
        // Returning null lets callers skip offscreen drawing while repainting is switched off.
        if (m_NoRepaint)
            return null;
        else
            return super.createImage(_width, _height);
    }

    /**
     * Create the root of the tree
     */
    private void createRootNode() {
        Object[] oneArgument = new Object[1];
        String storageArrayLabel = m_StorageArrayInfo.getUserAssignedLabel();

        oneArgument[0] = storageArrayLabel;
        // An empty array label falls back to the UNKNOWN_ARRAY_NAME text, as populateTree does
        // too.
        if (((String) oneArgument[0]).length() < 1)
            oneArgument[0] = Resource.getString("UNKNOWN_ARRAY_NAME");

        LogicalViewTreeNode tempNode = new LogicalViewTreeNode(MessageFormat
                .format(Resource.getString("TREE_NODE_STORAGE_ARRAY"),
                        oneArgument));

        tempNode.setType(0);
        tempNode.setInfoObject(m_StorageArrayInfo.getSaData());
        // The existing root is updated in place, because m_RootNode and the tree model must keep
        // referring to the same object.
        LogicalViewTreeNode rootNode = (LogicalViewTreeNode) m_TreeModel
                .getRoot();
        rootNode.update(tempNode);
    }

    /**
     * Create the split pane holding the logical and physical views
     */
    private void createSplitPane() {
        JPanel panelForPhysicalView = new JPanel();

        // Created before the tree. Its selections come back through PhysicalPanelListener, which
        // clears the tree selection and forwards the event.
        m_PhysicalView = new PhysicalViewPanel(m_Parent, m_StorageArrayFacade);

        m_PhysicalPanelListener = new PhysicalPanelListener();
        m_PhysicalView.addSelectionListener(m_PhysicalPanelListener);

        panelForPhysicalView.setLayout(new BorderLayout());
        // Together with the minimum size of the logical panel, this lets the divider shrink either
        // side down to 50 by 100 pixels.
        panelForPhysicalView.setMinimumSize(new Dimension(50, 100));

        JScrollPane scrollPane = new JScrollPane(m_PhysicalView);

        // Sets how far one scroll-arrow click moves the physical view vertically.
        scrollPane.getVerticalScrollBar().setUnitIncrement(10);
        panelForPhysicalView.add("Center", scrollPane);

        // Creates m_TreeModel and m_LogicalViewTree, which the logical panel below and
        // createRootNode both need, so it must run before them.
        initializeTree();

        m_LogicalViewPanel = new JPanel();
        m_LogicalViewPanel.setLayout(new BorderLayout());
        m_LogicalViewPanel.setMinimumSize(new Dimension(50, 100));

        m_LogicalViewPanel.add("Center",
                new JScrollPane(m_LogicalViewTree));

        JLabel logicalViewPanelLabel = new WorkaroundJLabel(
                Resource.getString("LOGICAL_VIEW_PANEL_LABEL"));

        logicalViewPanelLabel.setBorder(new EmptyBorder(0, 2, 0, 0));
        m_LogicalViewPanel.add("North", logicalViewPanelLabel);
        JLabel physicalViewPanelLabel = new WorkaroundJLabel(
                Resource.getString("PHYSICAL_VIEW_PANEL_LABEL"));

        physicalViewPanelLabel.setBorder(new EmptyBorder(0, 2, 0, 0));
        panelForPhysicalView.add("North", physicalViewPanelLabel);

        m_SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                m_LogicalViewPanel, panelForPhysicalView);
        // With continuous layout off, the panes are laid out again only when the divider drag
        // ends.
        m_SplitPane.setContinuousLayout(false);
        m_SplitPane.setDividerSize(5);
        m_SplitPane.setBorder(BorderFactory.createEmptyBorder());

        m_MiddlePanel.add("Center", m_SplitPane);

        // Runs last because it reads the tree model's root, which initializeTree created.
        createRootNode();
    }

    /*
     * Get rid of everything
     */
    public void dispose() {

        // Unregister the keyboard accelerators
        m_LogicalViewTree
                .unregisterKeyboardAction(KeyStroke.getKeyStroke(
                        KeyEvent.VK_ADD, 0, false));
        m_LogicalViewTree
                .unregisterKeyboardAction(KeyStroke.getKeyStroke(
                        KeyEvent.VK_SUBTRACT, 0, false));

        // Listeners are detached before the fields are nulled, so neither view can call back into
        // a half-cleared object.
        m_PhysicalView.removeSelectionListener(m_PhysicalPanelListener);
        m_PhysicalPanelListener = null;

        m_LogicalViewTree
                .removeTreeSelectionListener(m_LogicalViewTreeListener);
        m_LogicalViewTreeListener = null;

        // From here on the views, model holders, array references and listener vectors are null,
        // so methods that use them cannot be called after dispose.
        m_PhysicalView.dispose();
        m_PhysicalView = null;
        m_LogicalViewTree = null;
        m_LogicalViewPanel = null;
        m_MiddlePanel = null;
        m_SplitPane = null;
        m_StorageArrayFacade = null;
        m_StorageArrayInfo = null;
        // The broker exists only if the help set loaded. It is hidden before being disposed.
        if (m_MainHelpBroker != null) {
            ((DefaultHelpBroker) m_MainHelpBroker).setDisplayed(false);
            m_MainHelpBroker.dispose();
            m_MainHelpBroker = null;
        }
        m_SelectionListeners.removeAllElements();
        m_SelectionListeners = null;
        m_LaunchPopupListeners.removeAllElements();
        m_LaunchPopupListeners = null;
    }

    /**
     * Do stuff before we are made visible
     */
    public void doThisBeforeVisible() {

        // Selecting row 0, the root, goes through LogicalViewTreeListener when the selection
        // changes, so listeners receive the root's event before the view appears.
        m_LogicalViewTree.setSelectionRow(0);
        m_SelectedTreePath = m_LogicalViewTree.getSelectionPath();
        if (m_SelectedTreePath != null)
            m_SelectedTreeNode = (LogicalViewTreeNode) m_SelectedTreePath
                    .getLastPathComponent();
        // Places the divider 300 pixels from the left edge.
        m_SplitPane.setDividerLocation(300);
    }

    /**
     * Expand all the nodes
     */
    private void expandAllNodes() {
        // Expanding a row adds its children as new rows, so one pass can reveal more collapsed
        // rows. The outer loop repeats until a pass leaves the row count unchanged. Example: 3
        // rows grow to 7 after the first pass, a second pass over 7 rows leaves 7, and the loop
        // ends.
        int rows = 0;
        int currentRowCount = m_LogicalViewTree.getRowCount();

        while (rows != currentRowCount) {
            rows = currentRowCount;

            for (int i = 0; i < currentRowCount; i++)
                if (!m_LogicalViewTree.isExpanded(i))
                    m_LogicalViewTree.expandRow(i);
            currentRowCount = m_LogicalViewTree.getRowCount();
        }
    }

    /**
     * Expands a node by making its first child visible, since JTree.makeVisible expands every
     * ancestor on the path. A node without a first child is only traced.
     */
    private void expandNode(LogicalViewTreeNode node) {
        LogicalViewTreeNode childNode = null;
        // The root is expanded first so that paths below it can become visible.
        if (!m_LogicalViewTree.isExpanded(0))
            m_LogicalViewTree.expandRow(0);

        childNode = (LogicalViewTreeNode) node.getFirstChild();

        if (childNode != null) {
            if (Trace.isTracing(8))
                Trace.println(8, new StringBuffer(
                        "ConfigurationView - Expanding node: ").append(node)
                        .toString());
            TreePath path = new TreePath(m_TreeModel.getPathToRoot(childNode));
            m_LogicalViewTree.makeVisible(path);
        }
        else if (Trace.isTracing(8))
            Trace
                    .println(
                            8,
                            new StringBuffer(
                                    "ConfigurationView - Cannot expand node (no child): ")
                                    .append(node).toString());
    }

    /**
     * Expand any volume groups that were expanded last time this window was displayed.
     */
    public void expandSavedVolumeGroups() {
        ArrayList expandedVolumeGroups = null;

        // Entries are Integer sequence numbers written by saveExpandedVolumeGroups. A group that
        // no longer exists is only traced by expandVolumeGroupNode.
        expandedVolumeGroups = readPreferenceStoreExpandedVolumeGroups();
        for (int i = 0; i < expandedVolumeGroups.size(); i++) {
            int sequenceNumber = ((Integer) expandedVolumeGroups.get(i))
                    .intValue();

            expandVolumeGroupNode(sequenceNumber);
        } // for
    } // expandSavedVolumeGroups()

    /**
     * Expand the volume group node with the given sequence number.
     * 
     * @param volumeGroupSequence
     *            sequence number of the volume group
     */
    void expandVolumeGroupNode(int volumeGroupSequence) {
        // Only direct children of the root are searched, which is where populateTree puts volume
        // groups. The first group with a matching sequence number is expanded.
        Enumeration treeNodes = m_RootNode.children();
        LogicalViewTreeNode currentNode = m_RootNode;
        VolumeGroupInfo volumeGroupInfo = null;

        while (treeNodes.hasMoreElements()) {

            currentNode = (LogicalViewTreeNode) treeNodes.nextElement();
            if (currentNode.getType() != LogicalViewTreeNode.NODE_VOLUME_GROUP)
                continue;
            volumeGroupInfo = (VolumeGroupInfo) currentNode.getInfoObject();
            if (volumeGroupInfo.getSequenceNum() == volumeGroupSequence) {
                expandNode(currentNode);
                return;
            }
        }
        if (Trace.isTracing(8))
            Trace
                    .println(
                            8,
                            new StringBuffer(
                                    "ConfigurationView - Error. Cannot expand volume group node with seqNum=")
                                    .append(volumeGroupSequence).toString());

    } // expandVolumeGroupNode()

    /**
     * Find a node, using the criteria
     */
    public void find(Window window) {
        boolean itemFound = false;

        // Set up to do the traversal
        Enumeration treeNodes = m_RootNode.preorderEnumeration();
        // The search starts just after the selected node. With no selection, the root stands in as
        // the start, so the first pass tests every node after the root.
        TreePath selectedPath = m_LogicalViewTree.getSelectionPath();
        LogicalViewTreeNode currentNode = m_RootNode;
        Vector nodesToSearch = new Vector();

        Object[] paths;
        if (selectedPath != null)
            paths = selectedPath.getPath();
        else {
            selectedPath = new TreePath(m_RootNode);
            paths = new Object[1];
            paths[0] = m_RootNode;
        }
        LogicalViewTreeNode selectedNode = (LogicalViewTreeNode) paths[paths.length - 1];

        // Try to search from the last selected node until the end of the tree.
        // Any exception silently ends this pass.

        try {
            // First pass: walk the preorder enumeration up to the selected node, storing every
            // node seen including the selected one, then test only the nodes after it.
            currentNode = (LogicalViewTreeNode) treeNodes.nextElement();
            while (treeNodes.hasMoreElements() && currentNode != selectedNode) {
                // Store all the nodes we see so we don't have to recompute it
                // on a second pass
                nodesToSearch.addElement(currentNode);
                currentNode = (LogicalViewTreeNode) treeNodes.nextElement();
            }
            // Example: preorder R, A, B, C with B selected stores R, A and B, then tests C. If C
            // fails, the second loop tests R, A and B in that order, so the selected node itself
            // is tested last.
            nodesToSearch.addElement(currentNode);

            while (treeNodes.hasMoreElements()) {
                currentNode = (LogicalViewTreeNode) treeNodes.nextElement();
                if (matchesCriteria(currentNode)) {
                    itemFound = true;
                    break;
                }
            }
        }
        catch (Exception e) {
        }

        // Traverse the nodes we skipped at the beginning if we didn't find one
        // at the end
        for (int i = 0; i < nodesToSearch.size() && !itemFound; i++) {
            currentNode = (LogicalViewTreeNode) nodesToSearch.elementAt(i);
            if (matchesCriteria(currentNode)) {
                itemFound = true;
                break;
            }
        }

        // Report the find results. If we found it, display it somehow.
        if (!itemFound) {
            // With no match the selection is left as it was, and only the message box is shown.
            new MessageBox(
                    window, Resource.getString("MB_NO_NODE_FOUND_TITLE"),
                    Resource.getString("MB_NO_NODE_FOUND_TEXT"),
                    2, 4,
                    10 //
            ).setVisible(true);
            return;
        }
        // Setting the selection runs the tree listener, which posts the selection event for the
        // found node. Scrolling then brings it into view.
        m_LogicalViewTree.setSelectionPath(new TreePath(currentNode.getPath()));
        m_LogicalViewTree.scrollPathToVisible(new TreePath(currentNode
                .getPath()));
    }

    /**
     * findVGInsertLocation. This takes the parent node (a volume group node) and a child to insert and finds the location in the child list where it should live.
     * Child volumes and free capacity nodes can be interleaved, as well as mirrors. Therefore, we need to traverse all the children and compare the starting sector
     * offset against the node to be inserted.
     * 
     */

    private int findVGInsertLocation(LogicalViewTreeNode parent,
            LogicalViewTreeNode node) {
        long offset = 0;
        long siblingOffset = 0;

        // The node's own offset comes from its volume or free extent. A mirror node uses its base
        // volume's offset only when that base is a VolumeInfo, otherwise 0, and every other type
        // uses 0.
        switch (node.getType()) {
            case LogicalViewTreeNode.NODE_VOLUME:
            case LogicalViewTreeNode.NODE_REPOSITORY:
            case LogicalViewTreeNode.NODE_MIRROR_REPOSITORY_VOLUME:
                offset = ((VolumeInfo) node.getInfoObject()).getSectorOffset();
                break;
            case LogicalViewTreeNode.NODE_FREE_EXTENT:
                offset = ((FreeExtentInfo) node.getInfoObject())
                        .getSectorOffset();
                break;
            case LogicalViewTreeNode.NODE_MIRROR_PRIMARY_VOLUME:
            case LogicalViewTreeNode.NODE_MIRROR_SECONDARY_LOCAL_VOLUME:
                // Only a VolumeInfo base volume has a sector offset
                Object associatedVolume = ((MirrorProxyVolumeInfo) node
                        .getInfoObject()).getBaseVolumeInfo();

                if (associatedVolume instanceof VolumeInfo)
                    offset = ((VolumeInfo) associatedVolume).getSectorOffset();
                break;
            default:
                offset = 0;
                break;
        }

        // siblingOffset is not reset for each sibling. A sibling of an unlisted type, or a mirror
        // whose base is not a VolumeInfo, keeps the previous sibling's value.
        for (int i = 0; i < parent.getChildCount(); i++) {
            LogicalViewTreeNode siblingNode = (LogicalViewTreeNode) parent
                    .getChildAt(i);

            switch (siblingNode.getType()) {
                case LogicalViewTreeNode.NODE_VOLUME:
                case LogicalViewTreeNode.NODE_REPOSITORY:
                case LogicalViewTreeNode.NODE_MIRROR_REPOSITORY_VOLUME:
                    siblingOffset = ((VolumeInfo) siblingNode.getInfoObject())
                            .getSectorOffset();
                    break;
                case LogicalViewTreeNode.NODE_FREE_EXTENT:
                    siblingOffset = ((FreeExtentInfo) siblingNode
                            .getInfoObject()).getSectorOffset();
                    break;
                case LogicalViewTreeNode.NODE_MIRROR_PRIMARY_VOLUME:
                case LogicalViewTreeNode.NODE_MIRROR_SECONDARY_LOCAL_VOLUME:
                    // Only a VolumeInfo base volume has a sector offset
                    Object associatedVolume = ((MirrorProxyVolumeInfo) siblingNode
                            .getInfoObject()).getBaseVolumeInfo();

                    if (associatedVolume instanceof VolumeInfo)
                        siblingOffset = ((VolumeInfo) associatedVolume)
                                .getSectorOffset();
                    break;
                default:
                    break;
            }
            // Strictly greater, so a new node goes after siblings with an equal offset. Example:
            // siblings at offsets 0 and 2048 and a new node at 1024 give index 1. A new node at
            // 4096 falls through and goes at the end.
            if (siblingOffset > offset)
                return i;
        }

        // Didn't find him, put him at the end
        return parent.getChildCount();
    } // findVGInsertLocation()

    /**
     * Find a volume using the VolRef.
     * 
     * @param ref
     *            AbstractVolRef
     */
    public void findVolume(AbstractVolRef ref) {
        // Save the old FindCriteria and replace with a dummy
        FindCriteria orgCriteria = m_FindCriteria;

        // The temporary criteria has only the volume reference set here, so matchesCriteria can
        // use its reference-only rule. When nothing matches, the message box is owned by m_Parent.
        m_FindCriteria = new FindCriteria();
        m_FindCriteria.setVolumeRef(ref);
        find(m_Parent);

        // Restore the Find Criteria
        m_FindCriteria = orgCriteria;
    }

    /**
     * Return the Object the handles all of the view execute commands
     * 
     * @return ConfigViewExecutor
     */
    public ConfigViewExecutor getConfigExecutor() {
        // Created once in the constructor, so every call returns the same executor.
        return m_ConfigViewExecutor;
    }

    /**
     * Get the set of volume group that are currently expanded.
     * 
     * @return ArrayList seqNum of expanded volume group
     */
    private ArrayList //
    getCurrentExpandedVolumeGroups() {
        ArrayList expandedVolumeGroups = new ArrayList();
        // Only visible rows are scanned. That covers all volume groups while the root is expanded,
        // because they are the root's direct children.
        int currentRowCount = m_LogicalViewTree.getRowCount();

        for (int row = 0; row < currentRowCount; row++) {
            LogicalViewTreeNode node = (LogicalViewTreeNode) m_LogicalViewTree
                    .getPathForRow(row).getLastPathComponent();

            if (node.getType() != LogicalViewTreeNode.NODE_VOLUME_GROUP) {
                continue;
            }
            if (m_LogicalViewTree.isExpanded(row)) {
                int sequenceNumber = ((VolumeGroupInfo) node.getInfoObject())
                        .getSequenceNum();

                // Stored as Integer objects, which is what expandSavedVolumeGroups casts the
                // entries back to.
                expandedVolumeGroups.add(new Integer(sequenceNumber));
                if (Trace.isTracing(8))
                    Trace//
                            .println(
                                    8,//
                                    new StringBuffer(
                                            "ConfigurationView - volumegroup is expanded. node=")//
                                            .append(node).append(
                                                    " sequenceNumber=")//
                                            .append(sequenceNumber).toString());
            }
        }
        return expandedVolumeGroups;
    } // getCurrentExpandedVolumeGroups()

    /**
     * Return the current FindCriteria
     * 
     * @return FindCriteria
     */
    public FindCriteria getFindCriteria() {
        // May return the temporary criteria while a findVolume call is running.
        return m_FindCriteria;
    }

    /**
     * Return the current flag value
     * 
     * @return boolean
     */
    public boolean getNotified() {
        return m_HasBeenNotified;
    } // getNotified()

    /**
     * Ignore image updates once the main frame is disposed
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int w,
            int h) {
        // Once the main frame is disposed, returning false tells image producers to stop sending
        // updates to this component.
        if (m_MainFrameDisposed)
            return false;
        return super.imageUpdate(img, infoflags, x, y, w, h);
    }

    /**
     * Initialize the tree part
     */
    private void initializeTree() {
        Object[] arrayNameArgument = new Object[1];

        arrayNameArgument[0] = m_StorageArrayInfo.getUserAssignedLabel();
        if (((String) arrayNameArgument[0]).length() < 1)
            arrayNameArgument[0] = Resource.getString("UNKNOWN_ARRAY_NAME");

        // The root starts with the raw array label. createRootNode and populateTree later replace
        // it with the formatted storage-array text.
        m_RootNode = new LogicalViewTreeNode(m_StorageArrayInfo
                .getUserAssignedLabel());
        m_RootNode.setType(0);
        m_RootNode.setInfoObject(m_StorageArrayInfo.getSaData());

        m_TreeModel = new DefaultTreeModel(m_RootNode);
        m_LogicalViewTree = new ToolTipJTree(m_TreeModel, m_StorageArrayFacade);
        // Hints the tree UI that the model may be big, so it can cache less per row.
        m_LogicalViewTree.setLargeModel(true);

        // Make sure we don't show the 'handles', only the nodes we actually
        // want.
        m_LogicalViewTree.setShowsRootHandles(false);
        // Uses the look-and-feel's window colour instead of the tree's default background.
        m_LogicalViewTree.setBackground(UIManager.getColor("window"));

        m_LogicalViewTreeListener = new LogicalViewTreeListener();
        // Kept in a field so dispose can remove it later. The mouse listener is not kept and stays
        // on the tree.
        m_LogicalViewTree.addTreeSelectionListener(m_LogicalViewTreeListener);
        m_LogicalViewTree.addMouseListener(new TreeMouseListener(this));

        // Define acceleration keys...
        ActionListener plusKeyTreeListener = new ActionListener() {

            public void actionPerformed(ActionEvent event) {

                TreePath path = m_LogicalViewTree.getLeadSelectionPath();

                if (path != null)
                    m_LogicalViewTree.expandPath(path);
            }
        };

        // The plus key expands the lead selection. WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes it
        // work while focus is in the tree or any component inside it.
        m_LogicalViewTree.registerKeyboardAction(plusKeyTreeListener,
                KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0, false),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        ActionListener minusKeyTreeListener = new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                TreePath path = m_LogicalViewTree.getLeadSelectionPath();
                if (path != null)
                    m_LogicalViewTree.collapsePath(path);
            }
        };
        // The minus key collapses the lead selection, registered the same way as the plus key.
        m_LogicalViewTree.registerKeyboardAction(minusKeyTreeListener,
                KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0, false),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        ActionListener enterKeyTreeListener = new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                TreePath path = m_LogicalViewTree.getLeadSelectionPath();

                if (path == null)
                    return;

                LogicalViewTreeNode node = (LogicalViewTreeNode) path
                        .getLastPathComponent();
                // Enter acts only on nodes of the plain volume type. A volume that is still
                // growing opens the copy performance view, and any other volume opens its
                // properties dialog.
                if (node.getType() != LogicalViewTreeNode.NODE_VOLUME)
                    return;

                VolumeInfo volumeInfo = (VolumeInfo) (node.getInfoObject());
                if (volumeInfo.isDVEInProgress())
                    m_ConfigViewExecutor.showVolumeCopyPerformance(volumeInfo);
                else
                    m_ConfigViewExecutor
                            .showVolumePropertiesDialog(volumeInfo);
            }
        };

        // Enter is registered only for when the tree itself has focus, unlike the plus and minus
        // keys.
        m_LogicalViewTree.registerKeyboardAction(enterKeyTreeListener,
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_FOCUSED);

    }

    /**
     * Given a node, does it match the current search criteria?
     */
    private boolean matchesCriteria(LogicalViewTreeNode node) {
        boolean userLabelMatch = false;
        boolean raidLevelMatch = false;
        boolean capacityMatch = false;
        boolean volRefMatch = false;
        boolean freeExtentCapacity = false;
        boolean retval = false;
        long nodeCapacity = -1;
        // Each criterion is optional: a null label, a null RAID level, a null reference or a
        // negative capacity means that criterion is not used.
        int findCapacityOperator = m_FindCriteria.getCapacityOperator();
        SYMbolRef ref = null;
        SYMbolRef volumeRef = m_FindCriteria.getVolumeRef();
        Object nodeInfo = node.getInfoObject();
        RAIDLevel raidLevel = m_FindCriteria.getRaidLevel();
        RAIDLevel level = null;
        String findUserLabel = m_FindCriteria.getUserLabel();
        String nodeUserLabel = null;
        long findCapacity;

        // Get the capacity of interest.
        if (m_FindCriteria.getVolumeCapacity() >= 0)
            findCapacity = m_FindCriteria.getVolumeCapacity();
        else {
            // A negative volume capacity switches to the free-extent capacity. If that is negative
            // too, findCapacity stays below 0 and capacity takes no part in the match.
            findCapacity = m_FindCriteria.getFreeExtentCapacity();
            freeExtentCapacity = true;
        }

        // Match the tree node type to ICON type and do the appropriate CAST
        // based on type
        switch (node.getType()) {
            // Each node type fills only the values it has; values left null or at -1 cannot match.
            // Labels are lowercased here, and the search label is lowercased at the comparison.
            case LogicalViewTreeNode.NODE_VOLUME:
            case LogicalViewTreeNode.NODE_REPOSITORY:
                nodeCapacity = ((VolumeInfo) nodeInfo).getCapacity();
                level = ((VolumeInfo) nodeInfo).getRaidLevel();
                nodeUserLabel = ((VolumeInfo) nodeInfo).getUserAssignedLabel()
                        .toLowerCase();
                ref = ((VolumeInfo) nodeInfo).getVolumeRef();
                break;
            case LogicalViewTreeNode.NODE_VOLUME_GROUP:
                // A volume group's searchable label is its sequence number as text. Because
                // matching is by substring, searching for 3 matches group 3 and also group 13.
                nodeUserLabel = new Integer(
                        ((VolumeGroupInfo) nodeInfo).getSequenceNum())
                        .toString().toLowerCase();
                break;
            case LogicalViewTreeNode.NODE_FREE_EXTENT:
                nodeCapacity = ((FreeExtentInfo) nodeInfo).getRawCapacity();
                break;
            case LogicalViewTreeNode.NODE_MIRROR_PRIMARY_VOLUME:
            case LogicalViewTreeNode.NODE_MIRROR_SECONDARY_LOCAL_VOLUME:
                Object baseVolume = ((MirrorProxyVolumeInfo) nodeInfo)
                        .getBaseVolumeInfo();
                nodeCapacity = ((MirrorProxyVolumeInfo) nodeInfo)
                        .getUsableCapacity();
                // A mirror whose base is not a VolumeInfo contributes only its usable capacity, so
                // only a capacity search can find it.
                if (baseVolume instanceof VolumeInfo) {
                    nodeUserLabel = ((VolumeInfo) baseVolume)
                            .getUserAssignedLabel().toLowerCase();
                    level = ((VolumeInfo) baseVolume).getRaidLevel();
                    ref = ((VolumeInfo) baseVolume).getVolumeRef();
                }
                break;
            case LogicalViewTreeNode.NODE_MIRROR_SECONDARY_REMOTE_VOLUME:
                nodeCapacity = ((MirrorProxyVolumeInfo) nodeInfo)
                        .getUsableCapacity();
                nodeUserLabel = ((MirrorProxyVolumeInfo) nodeInfo)
                        .getRemoteUserLabel().toLowerCase();
                break;
            case LogicalViewTreeNode.NODE_REPOSITORY_GHOST_VOLUME:
                ref = ((GhostVolumeInfo) nodeInfo).getVolumeRef();
                break;
            case LogicalViewTreeNode.NODE_MIRROR_REPOSITORY_VOLUME:
                nodeCapacity = ((VolumeInfo) nodeInfo).getCapacity();
                level = ((VolumeInfo) nodeInfo).getRaidLevel();
                nodeUserLabel = ((VolumeInfo) nodeInfo).getUserAssignedLabel()
                        .toLowerCase();
                break;
            case LogicalViewTreeNode.NODE_SNAPSHOT:
            case LogicalViewTreeNode.NODE_SNAPSHOT_GHOST_VOLUME:
                Object baseVolume1 = ((SnapshotVolumeInfo) nodeInfo)
                        .getBaseVolumeInfo();
                if (baseVolume1 instanceof VolumeInfo) {
                    nodeCapacity = ((VolumeInfo) baseVolume1).getCapacity();
                    level = ((VolumeInfo) baseVolume1).getRaidLevel();
                }
                // Snapshots are found by their own name and snapshot reference, but capacity and
                // RAID level come from the base volume when that base is a VolumeInfo.
                nodeUserLabel = ((SnapshotVolumeInfo) nodeInfo)
                        .getUserAssignedLabel().toLowerCase();
                ref = ((SnapshotVolumeInfo) nodeInfo).getSnapshotRef();
                break;

            // Hum, we must not care about what he's looking for
            default:
                break;
        }

        // Case insensitive match on user label. Saves time.
        userLabelMatch = (findUserLabel != null && nodeUserLabel != null && nodeUserLabel
                .indexOf(findUserLabel.toLowerCase()) >= 0);

        // RAID Level match...
        raidLevelMatch = ((raidLevel != null) && (level != null) && (raidLevel
                .getValue() == level.getValue()));

        // Volume Reference match...
        volRefMatch = (volumeRef != null) && (ref != null)
                && SamUtilities.areByteArraysEqual(volumeRef.getRefToken(),
                        ref.getRefToken());

        // Finally, capacity. We have to compare operators AND a positive
        // capacity
        if ((findCapacity >= 0) && (nodeCapacity >= 0)
                && ((freeExtentCapacity && node.getType() == LogicalViewTreeNode.NODE_FREE_EXTENT) || (!freeExtentCapacity && node
                        .getType() != LogicalViewTreeNode.NODE_FREE_EXTENT)))
            switch (findCapacityOperator) {
                // Operator 0 needs a strictly smaller node capacity and operator 1 a strictly
                // larger one; any other value never matches. The capacity test applies only to
                // free-extent nodes when the free-extent capacity is in use, and only to other
                // nodes otherwise.
                case 0:
                    capacityMatch = (nodeCapacity < findCapacity);
                    break;
                case 1:
                    capacityMatch = (nodeCapacity > findCapacity);
                    break;
                default:
                    break;
            }

        // Now we have to look if any have been filled in followed by the OR of
        // all possible
        // 'only' combinatinos of criteria
        retval = ((findUserLabel != null)
                && userLabelMatch
                && (raidLevel == null)
                && (findCapacity < 0)
                && (volumeRef == null))
                || ((findUserLabel != null) && userLabelMatch
                        && (raidLevel != null) && raidLevelMatch
                        && (findCapacity < 0) && (volumeRef == null))
                || ((findUserLabel != null) && userLabelMatch
                        && (raidLevel == null) && (findCapacity >= 0)
                        && capacityMatch && (volumeRef == null))
                || ((findUserLabel == null) && (raidLevel != null)
                        && raidLevelMatch && (findCapacity < 0) && (volumeRef == null))
                || ((findUserLabel == null) && (raidLevel == null)
                        && (findCapacity >= 0) && capacityMatch && (volumeRef == null))
                || ((findUserLabel == null) && (raidLevel == null)
                        && (findCapacity < 0) && (volumeRef != null) && volRefMatch);

        // Exactly six combinations can match: label alone, label with RAID level, label with
        // capacity, RAID level alone, capacity alone, or volume reference alone. Any other mix,
        // such as RAID level with capacity or all three of label, RAID and capacity, never
        // matches. Label matching is a case-insensitive substring test, so data matches MyData_01.
        return retval;
    }

    /**
     * Refresh the tree and the physical view from the given storage array info.
     */
    public void notify(StorageArrayInfo storageArrayInfo) {
        // Replaced before populating, because every helper that populateTree calls reads
        // m_StorageArrayInfo.
        m_StorageArrayInfo = storageArrayInfo;
        try {
            populateTree();

            // Saved expansion is restored only once, after the first populate, because the group
            // nodes must exist before they can be expanded. The flag turns off first, so later
            // populates take the modified-volume path.
            if (m_IsFirstTimeDisplayingTree) {

                m_IsFirstTimeDisplayingTree = false;
                expandSavedVolumeGroups();
            }
            // Posts the event for the current selection again so that listeners see the refreshed
            // node data.
            updateMenusAndTreeViewText(m_LogicalViewTree.getSelectionPath());

            // The physical view is updated last, after the tree and the selection event.
            m_PhysicalView.updatePhysicalView();

        }
        catch (Exception e) {
            // Any exception ends the refresh partway through and is only traced, leaving the tree
            // in whatever state it had reached.
            Trace
                    .println(
                            8,
                            "ConfigurationView - Got an exception updating the SAM's main screen");
            Trace.printStackTrace(8, e);
        }
    }

    /**
     * Record the modified volumes, then refresh from the given storage array info.
     * 
     * @param storageArrayInfo
     * @param modifiedVolumes
     */
    public void notify(StorageArrayInfo storageArrayInfo,
            VolumeModification[] modifiedVolumes) {
        // Stored before the one-argument notify runs, because populateTree reads it both when
        // marking nodes inactive and when choosing volumes to re-add.
        m_ModifiedVolumes = modifiedVolumes;
        notify(storageArrayInfo);
    }

    /*
     * populateTree() browse the storage array data structure and populate the tree accordingly.
     */
    private void populateTree() {

        // Instantiate the object array that will be used to pass values
        // to the messageFormatter
        Object[] threeArguments = new Object[3];
        Object[] twoArguments = new Object[2];
        Object[] oneArgument = new Object[1];

        // Instantiate miscellaneous variable(s)
        float unconfiguredBytes = 0;
        String label = null;
        int ghostVolumeType = 0;
        VolumeInfo[] newVolumes = null;

        // Start with no unconfigured capacity;)
        m_HasUnconfiguredCapacity = false;

        // Initialize the active field only
        setChildNodesInactive(null);

        // Reset the root node's info object.
        String storageArrayLabel = m_StorageArrayInfo.getUserAssignedLabel();
        // The root's label is rebuilt on every populate so that a renamed array shows its new
        // name.
        oneArgument[0] = storageArrayLabel;
        if (((String) oneArgument[0]).length() < 1)
            oneArgument[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
        LogicalViewTreeNode tempNode = new LogicalViewTreeNode(MessageFormat
                .format(Resource.getString("TREE_NODE_STORAGE_ARRAY"),
                        oneArgument));
        tempNode.setType(0);
        tempNode.setInfoObject(m_StorageArrayInfo.getSaData());
        LogicalViewTreeNode rootNode = (LogicalViewTreeNode) m_TreeModel
                .getRoot();
        rootNode.update(tempNode);
        // Tells the tree to redraw the root with its possibly new label and info.
        m_TreeModel.nodeChanged(rootNode);

        // --- Unconfigured Capacity Node
        // Get all the drives nodes and calculate the unconfigured capacity
        DriveInfo[] driveInfos = m_StorageArrayInfo.getDriveInfos();

        // Adds up the usable capacity of every drive reporting available, as a float. The
        // unconfigured node exists only when the sum is above zero. Without one, the old node
        // stays inactive and is removed at the end.
        for (int i = 0; i < driveInfos.length; i++) {
            Drive drive = driveInfos[i];

            // Increment unconfiguredBytes if the drive is available
            if (drive.getAvailable())
                unconfiguredBytes += drive.getUsableCapacity();
        }

        // Update Unconfigured Capacity node if any unassigned capacity
        if (unconfiguredBytes > 0) {

            oneArgument[0] = Resource.createCapacityString(unconfiguredBytes);
            label = MessageFormat.format(Resource
                    .getString("TREE_NODE_UNCONFIGURED_CAPACITY"), oneArgument);

            // This is a node never seen before.
            // Need to create the node and insert.
            LogicalViewTreeNode unconfiguredSpace = new LogicalViewTreeNode(
                    label);
            // Requested at index 0 so the unconfigured node comes first under the root.
            unconfiguredSpace.setType(4);
            m_HasUnconfiguredCapacity = true;
            addNodeToDataModel(rootNode, unconfiguredSpace,
                    UNCONFIGURED_NODE_INDEX);
        }

        // --- Ghost Volumes Node
        // Get all of the GhostVolumes
        GhostVolumeInfo[] ghostVolumeInfos = m_StorageArrayInfo
                .getGhostVolumeInfos();

        // Do we have one or more Ghost volumes?
        if (ghostVolumeInfos.length > 0) {

            // Create an new Ghost Volumes folder in the tree node
            LogicalViewTreeNode ghostsNode = new LogicalViewTreeNode(SamResource
                    .getGlobalString("GHOST_VOLUMES"));
            // Placement: with an empty root, or with only the unconfigured node present, the
            // folder is appended. Otherwise it goes to index 1, after the unconfigured node, or to
            // index 0 without one. Example: a root holding the unconfigured node and two groups
            // gets the folder at index 1. An existing inactive folder is matched instead and keeps
            // its position.
            ghostsNode.setType(8);

            // Phase into the tree
            if ((rootNode.getChildCount() < 1)
                    || ((rootNode.getChildCount() < 2) && (unconfiguredBytes > 0)))
                ghostsNode = addNodeToDataModel(rootNode, ghostsNode,
                        NO_CHILD_NODE_INDEX);
            else if (unconfiguredBytes > 0)
                ghostsNode = addNodeToDataModel(rootNode, ghostsNode,
                        GHOST_NODE_INDEX_WITH_UNCONFIG_SPACE);
            else
                ghostsNode = addNodeToDataModel(rootNode, ghostsNode,
                        GHOST_NODE_INDEX_WITHOUT_UNCONFIG_SPACE);

            // Add all ghostVolumeInfos's to this Ghost Volume node
            for (int i = 0; i < ghostVolumeInfos.length; i++) {

                // The world-wide name string is the one argument used by every missing-volume
                // template in this loop.
                oneArgument[0] = ghostVolumeInfos[i].getWorldWideNameString();
                LogicalViewTreeNode ghostVolumeNode = null;
                // Classification order matters: a mirror relationship wins, then mirror-repository
                // metadata, then being a base for snapshots, then being a snapshot repository, and
                // otherwise a standard missing volume.
                MirrorProxyVolumeInfo mirrorProxyVolumeInfoFor //
                        = m_StorageArrayInfo
                                .getMirrorProxyVolumeInfoFor(ghostVolumeInfos[i]
                                        .getVolumeRef());
                SnapshotVolumeInfo[] snapshotVolumeInfosInVolume //
                        = m_StorageArrayInfo
                                .getSnapshotVolumeInfosInVolume(ghostVolumeInfos[i]
                                        .getVolumeRef());

                // Determine if this is a Ghost mirror, mirror repository,
                // base volume for a snapshot volume,
                // ghost repository storage, or a standard ghost volume
                if (mirrorProxyVolumeInfoFor != null)
                    ghostVolumeNode = addGhostMirrorToTree(ghostsNode,
                            mirrorProxyVolumeInfoFor);
                else if (m_StorageArrayInfo
                        .getMetadataVolumeInfoFor(ghostVolumeInfos[i]
                                .getVolumeRef()) != null) {
                    label = MessageFormat
                            .format(
                                    Resource//
                                            .getString("TREE_NODE_MISSING_MIRROR_REPOSITORY_VOLUME"),
                                    oneArgument);
                    ghostVolumeType = 18;
                }
                else if ((snapshotVolumeInfosInVolume != null)
                        && (snapshotVolumeInfosInVolume.length > 0)) {
                    label = MessageFormat.format(Resource
                            .getString("TREE_NODE_MISSING_BASE_VOLUME"),
                            oneArgument);
                    ghostVolumeType = 9;
                }
                else if (m_StorageArrayInfo
                        .getSnapshotVolumeInfoFor(ghostVolumeInfos[i]
                                .getVolumeRef()) != null) {
                    label = MessageFormat.format(Resource
                            .getString("TREE_NODE_MISSING_REPOSITORY_VOLUME"),
                            oneArgument);
                    ghostVolumeType = 10;
                }
                else {
                    label = MessageFormat.format(Resource
                            .getString("TREE_NODE_MISSING_STANDARD_VOLUME"),
                            oneArgument);
                    ghostVolumeType = 7;
                }

                // If no ghost mirror node was created then add a node
                // to the tree
                if (ghostVolumeNode == null) {
                    // Only volumes without a mirror relationship get a node built here.
                    // addGhostMirrorToTree has already added the mirror case.
                    ghostVolumeNode = new LogicalViewTreeNode(label);
                    ghostVolumeNode.setType(ghostVolumeType);
                    ghostVolumeNode.setInfoObject(ghostVolumeInfos[i]);
                    ghostVolumeNode = addNodeToDataModel(ghostsNode,
                            ghostVolumeNode, NO_CHILD_NODE_INDEX);
                }

                // Base volume in a snapshot volume relationship, or ghost
                // mirror
                if ((snapshotVolumeInfosInVolume != null)
                        && (snapshotVolumeInfosInVolume.length > 0)) {
                    // Snapshots of a missing base volume are hung under its node, whichever node
                    // was created or matched above.
                    addSnapshotsToNode(ghostVolumeNode,
                            snapshotVolumeInfosInVolume);
                    snapshotVolumeInfosInVolume = null;
                }
            }
        }

        // --- Volume Groups Nodes
        VolumeGroupInfo[] volumeGroupInfos = m_StorageArrayInfo
                .getVolumeGroupInfos();

        // Sort the volume group nodes by sequence number (bubble sort)
        VolumeGroupInfo[] sortedVolumeGroupInfos = new VolumeGroupInfo[volumeGroupInfos.length];

        // Copied so that sorting does not reorder the array returned by the storage array info.
        for (int i = 0; i < volumeGroupInfos.length; i++) {
            sortedVolumeGroupInfos[i] = volumeGroupInfos[i];
        }

        boolean didASwap = true;

        // Bubble sort into ascending sequence numbers, repeating full passes until one makes no
        // swap. Example: 3, 1, 2 becomes 1, 3, 2 and then 1, 2, 3 in the first pass, and a second
        // pass with no swaps ends the loop.
        while (didASwap) {
            didASwap = false;
            for (int i = 0; i < sortedVolumeGroupInfos.length; i++)
                if (((i + 1) < sortedVolumeGroupInfos.length)
                        && (sortedVolumeGroupInfos[i].getSequenceNum() > sortedVolumeGroupInfos[i + 1]
                                .getSequenceNum())) {
                    didASwap = true;
                    VolumeGroupInfo group = sortedVolumeGroupInfos[i + 1];

                    sortedVolumeGroupInfos[i + 1] = sortedVolumeGroupInfos[i];
                    sortedVolumeGroupInfos[i] = group;
                }
        }

        // Optimization...
        if (!m_IsFirstTimeDisplayingTree)
            newVolumes = calculateNewVolumes();

        // Add a node for each volume group with its volumes and free
        // extents. Existing nodes are reused and updated if necessary.
        for (int i = 0; i < sortedVolumeGroupInfos.length; i++) {

            // The group label takes the sequence number and the numeric RAID level value.
            twoArguments[0] = new Integer(sortedVolumeGroupInfos[i]
                    .getSequenceNum());
            twoArguments[1] = new Integer(sortedVolumeGroupInfos[i]
                    .getRaidLevel().getValue());
            label = MessageFormat.format(Resource
                    .getString("TREE_NODE_VOLUME_GROUP"), twoArguments);

            LogicalViewTreeNode newVolumeGroup = new LogicalViewTreeNode(label);
            newVolumeGroup.setType(2);
            // Computed before the info is attached, so the node carries the current state.
            calculateVolumeGroupState(sortedVolumeGroupInfos[i]);
            newVolumeGroup.setInfoObject(sortedVolumeGroupInfos[i]);
            // Reassigned so that volumes and free extents go under the node that is in the tree,
            // which may be the reactivated existing group node.
            newVolumeGroup = addNodeToDataModel(rootNode, newVolumeGroup,
                    NO_CHILD_NODE_INDEX);

            VolumeInfo[] groupVolumes;

            // Optimization
            // Read all volumes of the group the first time the tree is
            // populated or when all inactive nodes are cleared; otherwise
            // only the modified volumes are processed.
            if (m_IsFirstTimeDisplayingTree || m_ClearAllInactiveNodes)
                groupVolumes = m_StorageArrayInfo
                        .getVolumeInfosInVolGroup(sortedVolumeGroupInfos[i]
                                .getVolumeGroupRef());
            else
                groupVolumes = newVolumes;

            // Loop through each volume and insert the node in the
            // graphical tree. If a corresponding node already exists
            // the values will be updated if necessary
            for (int j = 0; j < groupVolumes.length; j++) {
                // After the first populate, the same modified-volume list serves every group.
                // Entries belonging to other groups are skipped here, and each entry is nulled
                // once placed, so a later group never processes it again.
                if ((groupVolumes[j] == null)
                        || !groupVolumes[j]
                                .getVolumeGroupInfo()
                                .getReference()
                                .equals(sortedVolumeGroupInfos[i].getReference()))
                    continue;

                // A volume that is growing shows its current capacity and the amount it is growing
                // by.
                if (groupVolumes[j].isDVEInProgress()) {
                    threeArguments[0] = groupVolumes[j].getUserAssignedLabel();
                    threeArguments[1] = Resource.createCapacityString(groupVolumes[j]
                            .getCapacity());
                    threeArguments[2] = Resource.createCapacityString(groupVolumes[j]
                            .getGrowingBy());
                    label = MessageFormat.format(Resource
                            .getString("TREE_NODE_VOLUME_DVE"), threeArguments);
                } else {
                    twoArguments[0] = groupVolumes[j].getUserAssignedLabel();
                    twoArguments[1] = Resource
                            .createCapacityString(groupVolumes[j].getCapacity());
                    label = MessageFormat.format(Resource
                            .getString("TREE_NODE_VOLUME"), twoArguments);
                }

                // Plain volume unless it is part of a mirror pair
                LogicalViewTreeNode newVolume;

                // A volume in neither mirror role gets a plain node: type 6 for a repository, 17
                // for volume type 2, otherwise 1. A volume in either role goes through
                // addMirrorToTree instead.
                if (!groupVolumes[j].hasVolumeRole(0)
                        && !groupVolumes[j].hasVolumeRole(1)) {
                    newVolume = new LogicalViewTreeNode(label);
                    if (groupVolumes[j].isRepository())
                        newVolume.setType(6);
                    else if (groupVolumes[j].getVolumeType() == 2)
                        newVolume.setType(17);
                    else
                        newVolume.setType(1);
                    newVolume.setInfoObject(groupVolumes[j]);
                    newVolume = addNodeToDataModel(newVolumeGroup, newVolume,
                            NO_CHILD_NODE_INDEX);
                }
                else
                    // Local volume is in a mirror pair - add mirror info
                    newVolume = addMirrorToTree(newVolumeGroup, //
                            m_StorageArrayInfo
                                    .getMirrorProxyVolumeInfoFor(groupVolumes[j]));

                // Volume has snapshots - handle base volume in snapshot
                // relationship
                if (groupVolumes[j].isBaseVolume()) {

                    // Add all the Snapshots to this volume node
                    SnapshotVolumeInfo[] snapshots = groupVolumes[j]
                            .getSnapshots();

                    // Snapshots go under the volume's node, which for a mirrored volume is the
                    // node that addMirrorToTree returned.
                    if ((snapshots != null) && (snapshots.length > 0)) {
                        addSnapshotsToNode(newVolume, snapshots);
                        snapshots = null;
                    }
                }
                // This volume node has been processed, null out the entry in
                // the list
                groupVolumes[j] = null;
            }

            // Get and loop on all free extents in this volume group.
            FreeExtentInfo[] freeExtentInfosInVolGroup = m_StorageArrayInfo
                    .getFreeExtentInfosInVolGroup(//
                            sortedVolumeGroupInfos[i].getVolumeGroupRef());

            // Free extents are re-added for every group on every populate, unlike volumes. Each is
            // placed by sector offset among the group's volumes.
            for (int k = 0; k < freeExtentInfosInVolGroup.length; k++) {
                oneArgument[0] = Resource
                        .createCapacityString(freeExtentInfosInVolGroup[k]
                                .getRawCapacity());
                label = MessageFormat.format(Resource
                        .getString("TREE_NODE_FREE_CAPACITY"), oneArgument);
                LogicalViewTreeNode newVolume = new LogicalViewTreeNode(label);
                newVolume.setType(3);
                newVolume.setInfoObject(freeExtentInfosInVolGroup[k]);
                addNodeToDataModel(newVolumeGroup, newVolume,
                        NO_CHILD_NODE_INDEX);
            }
        }
        // Removal runs last, after every item still on the array has reactivated or added its
        // node, so only nodes for things that are gone disappear. Resetting the flag makes the
        // clear-all mode last for a single populate.
        removeInactiveChildNodes(null);
        m_ClearAllInactiveNodes = false;
    }

    /**
     * Forces the current selection to be posted, as if the user selected it again.
     */
    public void postCurrentSelection() {
        // Does nothing until a selection event has been posted at least once.
        if (m_CurrentSelection != null)
            postSelectionEvent(m_CurrentSelection);
    }

    /**
     * postLaunchPopupEvent. Passes the event to all LaunchPopupListeners
     */
    private void postLaunchPopupEvent(LaunchPopupEvent event) {
        LaunchPopupListener listener;

        // Listeners are called synchronously in registration order on the calling thread.
        for (int i = 0; i < m_LaunchPopupListeners.size(); i++) {
            listener = (LaunchPopupListener) m_LaunchPopupListeners
                    .elementAt(i);
            listener.performPopup(event);
        }
    }

    /**
     * postSelectionEvent. This is where we mediate all of the SelectionEvents
     */
    private void postSelectionEvent(SelectionEvent event) {
        SelectionListener listener;

        // Save current selection
        m_CurrentSelection = event;

        for (int i = 0; i < m_SelectionListeners.size(); i++) {
            // The event is saved before dispatch, so postCurrentSelection can replay it later.
            listener = (SelectionListener) m_SelectionListeners.elementAt(i);
            listener.actionPerformed(event);
        }
    }

    /**
     * Read the preference store for this screen's saved parameter
     */
    private ArrayList //
    readPreferenceStoreExpandedVolumeGroups() {
        SAIdentifier saId = m_StorageArrayInfo.getSaData().getSaId();
        // The parent window is cast, so it must implement PreferenceStoreProvider.
        PreferenceStore preferenceStore = ((PreferenceStoreProvider) m_Parent)
                .getPreferenceStore();
        ArrayList groupList = null;

        // The key is fixed, and the preference is stored per storage array identifier, so each
        // array keeps its own expansion list.
        groupList = (ArrayList) preferenceStore
                .getApplicationPreference(
                        saId,
                        "zaltevo.v0840api09.sam.configuration.ConfigurationView_TREE_STRUCT");

        if (groupList == null) {
            if (Trace.isTracing(8))
                Trace
                        .println(8,
                                "ConfigurationView - PreferenceStore Read returns null.");
            // A missing preference becomes an empty list, so callers can loop over the result
            // without a null check.
            return new ArrayList(); // Just return valid ArrayList
        }
        return groupList;
    }

    /*
     * Remove all inactive nodes
     */
    private void removeInactiveChildNodes(LogicalViewTreeNode node) {

        // loop through each child of the node to see if it needs to be removed
        // or not
        LogicalViewTreeNode childNode = null;

        // A null argument starts at the root, which is never removed itself. Only its subtrees are
        // examined.
        if (node == null) {
            node = (LogicalViewTreeNode) m_TreeModel.getRoot();

            // Iterates backwards so that removing child i leaves the indices of the children still
            // to visit unchanged.
            for (int i = m_TreeModel.getChildCount(node) - 1; i > -1; i--) {
                childNode = (LogicalViewTreeNode) m_TreeModel
                        .getChild(node, i);
                removeInactiveChildNodes(childNode);
            }
        }

        else if (node.isActive() == false) {
            // Set selection to the root node
            if ((m_SelectedTreePath != null) && (node == m_SelectedTreeNode))
                m_LogicalViewTree.setSelectionRow(0);

            // Removes the whole subtree without visiting it. If it held the selected node, the
            // selection first moves to row 0 so it does not point at a removed node.
            m_TreeModel.removeNodeFromParent(node);
        }

        else
            for (int i = m_TreeModel.getChildCount(node) - 1; i > -1; i--) {
                childNode = (LogicalViewTreeNode) m_TreeModel
                        .getChild(node, i);
                removeInactiveChildNodes(childNode);
            }
    }

    /**
     * Remove a listener for SelectionEvents to the view's list
     */
    public void removeSelectionListener(SelectionListener listener) {
        // Removing a listener that is not registered has no effect.
        m_SelectionListeners.removeElement(listener);
    }

    /**
     * Save the current user's specified expansion state
     */
    public void saveExpandedVolumeGroups() {
        // The saved list holds the sequence numbers of the volume groups expanded right now;
        // expandSavedVolumeGroups reads it back.
        ArrayList expandedVolumeGroups = getCurrentExpandedVolumeGroups();

        writePreferenceStoreExpandedVolumeGroups(expandedVolumeGroups);
    }

    /*
     * Mark the node and its children inactive, except volume nodes whose volume is still on the array and not being modified. When all inactive nodes are to be
     * cleared, every node is marked inactive.
     */
    private void setChildNodesInactive(LogicalViewTreeNode node) {

        LogicalViewTreeNode childNode = null;
        // Fetched again on each recursive call and keyed by reference, so it reflects the array
        // info already stored by notify.
        HashMap volumeHash = m_StorageArrayInfo.getVolumeReferenceHashMap();

        if (node == null)
            node = (LogicalViewTreeNode) m_TreeModel.getRoot();

        int nodeType = node.getType();
        ManagementObjectReference reference = null;
        boolean found = false;
        // In normal mode, only the type numbers that populateTree and addMirrorToTree give to
        // volume and mirror nodes can stay active, and only if their volume is still in the array
        // and not in m_ModifiedVolumes. Every other node is marked inactive so it has to be
        // matched again.
        if (!m_ClearAllInactiveNodes) {
            switch (nodeType) {

                case 1:
                case 6:
                case 17:
                    reference = ((VolumeInterface) node.getInfoObject())
                            .getReference();
                    break;
                case 12:
                case 13:
                    reference = ((VolumeInterface) ((MirrorProxyVolumeInfo) node
                            .getInfoObject()).getBaseVolumeInfo())
                            .getReference();
                    break;
                default:
                    node.setActive(false);
                    found = true;
                    break;
            }
            if (reference != null) {
                VolumeInterface vi;
                // The mirror types look up their base volume's reference. A volume missing from
                // the hash is marked inactive and so gets removed.
                if ((vi = (VolumeInterface) volumeHash.get(reference)) != null) {
                    // Check to see if the volume is in the list of volume
                    // changing operations
                    // in progress
                    for (int i = 0; (m_ModifiedVolumes != null)
                            && (i < m_ModifiedVolumes.length); i++) {
                        // A volume with a pending modification is marked inactive, so
                        // calculateNewVolumes can re-add or update it, or removeInactiveChildNodes
                        // can remove it.
                        if (m_ModifiedVolumes[i].getVolume().getReference()
                                .equals(vi.getReference())) {
                            node.setActive(false);
                            found = true;
                            break;
                        }
                    }
                }
                else {
                    node.setActive(false);
                    found = true;
                }
            }
            // Neither missing nor modified, so the node stays active and is left untouched by this
            // populate.
            if (!found)
                node.setActive(true);
        }
        else
            node.setActive(false);

        // Loop through each child to do the same check
        for (int i = 0; i < node.getChildCount(); i++) {
            // Recurses over every child, so the whole subtree is marked according to the same
            // rules.
            childNode = (LogicalViewTreeNode) node.getChildAt(i);
            setChildNodesInactive(childNode);
        }
    }

    /**
     * Set the clear all inactive nodes flag
     * 
     * @param value
     *            boolean value to set
     */
    public void setClearAllInactiveNodes(boolean value) {
        // Takes effect on the next populateTree, which sets it back to false when done.
        m_ClearAllInactiveNodes = value;
    }

    /**
     * Set the search criteria for the tree.
     */
    public void setFindCriteria(FindCriteria find) {
        // The stored object is used directly by later find calls, so changes made to it afterwards
        // affect them.
        m_FindCriteria = find;
    }

    /**
     * Set the current flag value
     */
    public void setNotified(boolean value) {
        m_HasBeenNotified = value;
    } // setNotified()

    /*
     * updateMenusAndTreeViewText() This posts the SelectionEvent matching what is selected in the tree.
     */
    private void updateMenusAndTreeViewText(TreePath thePath) {
        SelectionEvent selectionEvent = null;

        // Nothing on the configuration screen, ignore it.
        if (thePath == null)
            return;

        // Get the node in question
        if (!m_LogicalViewTree.isSelectionEmpty()) {
            // Each node type maps to its own SelectionEvent. The associated flag is set true for
            // exactly the types that updatePhysicalViewAssociations highlights, and false for
            // ghost, snapshot and remote nodes.
            LogicalViewTreeNode theNode = (LogicalViewTreeNode) thePath
                    .getLastPathComponent();

            // Build the selection event for the node type
            switch (theNode.getType()) {

                // The root is the only listed type that does not touch the associated flag.
                case LogicalViewTreeNode.NODE_ROOT:
                    selectionEvent = new SelectionEvent(m_LogicalViewTree,
                            7, 101);
                    break;
                case LogicalViewTreeNode.NODE_FREE_EXTENT:
                    FreeExtentInfo infoObject = (FreeExtentInfo) theNode
                            .getInfoObject();
                    selectionEvent = new SelectionEvent(m_LogicalViewTree,
                            infoObject);
                    theNode.setAssociated(true);
                    break;
                case LogicalViewTreeNode.NODE_UNCONFIGURED:
                    selectionEvent = new SelectionEvent(m_LogicalViewTree,
                            6);
                    theNode.setAssociated(true);
                    break;
                case LogicalViewTreeNode.NODE_VOLUME:
                    // Selecting a volume or a repository also records it in m_SelectedVolume.
                    // Selecting a volume group records it in m_SelectedVolumeGroup.
                    m_SelectedVolume = (VolumeInfo) theNode.getInfoObject();
                    theNode.setAssociated(true);
                    selectionEvent = new SelectionEvent(m_LogicalViewTree,
                            m_SelectedVolume);
                    break;
                case LogicalViewTreeNode.NODE_VOLUME_GROUP:
                    m_SelectedVolumeGroup = (VolumeGroupInfo) theNode
                            .getInfoObject();
                    theNode.setAssociated(true);
                    selectionEvent = new SelectionEvent(m_LogicalViewTree,
                            m_SelectedVolumeGroup);
                    break;
                case LogicalViewTreeNode.NODE_REPOSITORY:
                    m_SelectedVolume = (VolumeInfo) theNode.getInfoObject();
                    theNode.setAssociated(true);
                    selectionEvent = new SelectionEvent(m_LogicalViewTree,
                            10, m_SelectedVolume,
                            101);
                    break;
                case LogicalViewTreeNode.NODE_MIRROR_PRIMARY_VOLUME:
                    theNode.setAssociated(true);
                    selectionEvent = new SelectionEvent(m_LogicalViewTree,
                            28,
                            (MirrorProxyVolumeInfo) theNode.getInfoObject(),
                            101);
                    break;
                case LogicalViewTreeNode.NODE_MIRROR_SECONDARY_LOCAL_VOLUME:
                    theNode.setAssociated(true);
                    selectionEvent = new SelectionEvent(m_LogicalViewTree,
                            29,
                            (MirrorProxyVolumeInfo) theNode.getInfoObject(),
                            101);
                    break;
                case LogicalViewTreeNode.NODE_MIRROR_SECONDARY_REMOTE_VOLUME:
                    theNode.setAssociated(false);
                    selectionEvent = new SelectionEvent(m_LogicalViewTree,
                            30,
                            (MirrorProxyVolumeInfo) theNode.getInfoObject(),
                            101);
                    break;
                case LogicalViewTreeNode.NODE_SNAPSHOT:
                    theNode.setAssociated(false);
                    selectionEvent = new SelectionEvent(m_LogicalViewTree,
                            9,
                            (SnapshotVolumeInfo) theNode.getInfoObject(),
                            101);
                    break;
                case LogicalViewTreeNode.NODE_MIRROR_REPOSITORY_VOLUME:
                    m_SelectedVolume = (VolumeInfo) theNode.getInfoObject();
                    theNode.setAssociated(true);
                    selectionEvent = new SelectionEvent(m_LogicalViewTree,
                            33, m_SelectedVolume,
                            101);
                    break;
                case LogicalViewTreeNode.NODE_BASE_GHOST_VOLUME:
                    theNode.setAssociated(false);
                    selectionEvent = new SelectionEvent(m_LogicalViewTree,
                            25,
                            (GhostVolumeInfo) theNode.getInfoObject());
                    break;
                case LogicalViewTreeNode.NODE_MIRROR_PRIMARY_GHOST_VOLUME:
                    theNode.setAssociated(false);
                    selectionEvent = new SelectionEvent(m_LogicalViewTree,
                            31,
                            (GhostVolumeInfo) theNode.getInfoObject());
                    break;
                case LogicalViewTreeNode.NODE_MIRROR_REPOSITORY_GHOST_VOLUME:
                    theNode.setAssociated(false);
                    selectionEvent = new SelectionEvent(m_LogicalViewTree,
                            34,
                            (GhostVolumeInfo) theNode.getInfoObject());
                    break;
                case LogicalViewTreeNode.NODE_MIRROR_SECONDARY_GHOST_VOLUME:
                    theNode.setAssociated(false);
                    selectionEvent = new SelectionEvent(m_LogicalViewTree,
                            32,
                            (GhostVolumeInfo) theNode.getInfoObject());
                    break;
                case LogicalViewTreeNode.NODE_GHOST_VOLUME:
                    theNode.setAssociated(false);
                    selectionEvent = new SelectionEvent(m_LogicalViewTree,
                            16,
                            (GhostVolumeInfo) theNode.getInfoObject());
                    break;
                case LogicalViewTreeNode.NODE_REPOSITORY_GHOST_VOLUME:
                    theNode.setAssociated(false);
                    selectionEvent = new SelectionEvent(m_LogicalViewTree,
                            26,
                            (GhostVolumeInfo) theNode.getInfoObject());
                    break;
                case LogicalViewTreeNode.NODE_SNAPSHOT_GHOST_VOLUME:
                    theNode.setAssociated(false);
                    selectionEvent = new SelectionEvent(m_LogicalViewTree,
                            27,
                            (SnapshotVolumeInfo) theNode.getInfoObject(),
                            101);
                    break;
                // Types not listed get a generic event carrying only 1000.
                default:
                    selectionEvent = new SelectionEvent(m_LogicalViewTree,
                            1000);
                    break;
            }

        }

        // Reached when the selection is empty, for example after clearSelection. If a selection
        // change caused it, a generic event is posted once and the flag is cleared.
        if ((selectionEvent == null) && (m_IsTreeValueChanged)) {
            m_IsTreeValueChanged = false;
            selectionEvent = new SelectionEvent(m_LogicalViewTree,
                    1000, 101);
        }
        if (selectionEvent != null) {
            Trace.println(8,
                    new StringBuffer(
                            "ConfigurationView - Posting selection event type ")
                            .append(selectionEvent.getSelectionType())
                            .toString());
            postSelectionEvent(selectionEvent);
        }
    }

    /*
     * updatePhysicalViewAssociations
     */
    private void updatePhysicalViewAssociations(TreePath thePath) {
        LogicalViewTreeNode theNode = (LogicalViewTreeNode) thePath
                .getLastPathComponent();

        // Cleared first, so an empty selection or an unlisted node type leaves nothing
        // highlighted.
        m_PhysicalView.clearAllAssociations();
        m_PhysicalView.clearAllSelections();

        if (m_LogicalViewTree.isSelectionEmpty())
            return;

        switch (theNode.getType()) {

            // A volume group highlights all of its volumes.
            case LogicalViewTreeNode.NODE_VOLUME_GROUP:
                VolumeGroupInfo volumeGroup = (VolumeGroupInfo) theNode
                        .getInfoObject();
                VolumeGroupRef volumeGroupRef = volumeGroup.getVolumeGroupRef();
                VolumeInfo[] volumeInfosInVolGroup = m_StorageArrayInfo
                        .getVolumeInfosInVolGroup(volumeGroupRef);

                m_PhysicalView.showAssociations(volumeInfosInVolGroup);
                break;

            case LogicalViewTreeNode.NODE_UNCONFIGURED:
                // The unconfigured node uses the no-argument form.
                m_PhysicalView.showAssociations();
                break;
            case LogicalViewTreeNode.NODE_MIRROR_PRIMARY_VOLUME:
            case LogicalViewTreeNode.NODE_MIRROR_SECONDARY_LOCAL_VOLUME:

                MirrorProxyVolumeInfo infoObject = ((MirrorProxyVolumeInfo) theNode
                        .getInfoObject());

                // A mirror node highlights its base volume. The cast expects that base to be a
                // VolumeInfo.
                VolumeInfo[] volumeInfoArray //
                = { (VolumeInfo) infoObject.getBaseVolumeInfo() };
                m_PhysicalView.showAssociations(volumeInfoArray);
                break;

            case LogicalViewTreeNode.NODE_REPOSITORY:
            case LogicalViewTreeNode.NODE_VOLUME:
            case LogicalViewTreeNode.NODE_MIRROR_REPOSITORY_VOLUME:
                VolumeInfo[] volumeInfos = { (VolumeInfo) theNode
                        .getInfoObject() };

                m_PhysicalView.showAssociations(volumeInfos);
                break;
            case LogicalViewTreeNode.NODE_FREE_EXTENT:
                FreeExtentInfo infoObject1 = (FreeExtentInfo) theNode
                        .getInfoObject();

                m_PhysicalView.showAssociations(infoObject1);
                break;
            // Other node types leave the physical view cleared.
            default:
                break;
        }

    }

    /**
     * Write the current preferences.
     * 
     * @param expandedGroups
     *            sequence numbers of the expanded volume groups
     */
    private void writePreferenceStoreExpandedVolumeGroups(
            ArrayList expandedGroups) {
        SAIdentifier saId = m_StorageArrayInfo.getSaData().getSaId();
        PreferenceStore preferenceStore = ((PreferenceStoreProvider) m_Parent)
                .getPreferenceStore();
        // Overwrites the list stored for this array under the same key that
        // readPreferenceStoreExpandedVolumeGroups reads.
        preferenceStore //
                .putApplicationPreference(
                        saId,
                        "zaltevo.v0840api09.sam.configuration.ConfigurationView_TREE_STRUCT",
                        expandedGroups);
    } // writePreferenceStoreExpandedVolumeGroups()

    /**
     * An internal class to listen for selections in the logical view tree.
     */
    class LogicalViewTreeListener implements TreeSelectionListener {

        /**
         * Runs on every change to the tree selection, including clearSelection and the selections
         * made by find, the mouse listener and doThisBeforeVisible.
         */
        public void valueChanged(TreeSelectionEvent event) {

            // Lets updateMenusAndTreeViewText post a generic event when this change left the
            // selection empty.
            m_IsTreeValueChanged = true;
            LogicalViewTreeNode node = (LogicalViewTreeNode) m_TreeModel
                    .getRoot();
            Enumeration nodes = node.breadthFirstEnumeration();

            // Breadth-first search for the first node with the associated flag, which is cleared
            // and redrawn before the new selection sets its own. At most one flag is expected,
            // since each selection sets one after clearing the last.
            while (nodes.hasMoreElements()) {
                node = (LogicalViewTreeNode) nodes.nextElement();

                if (node.isAssociated()) {
                    node.setAssociated(false);
                    m_TreeModel.nodeChanged(node);
                    break;
                }
            }

            // Takes the event's path, which for a deselection is the path that was removed.
            m_SelectedTreePath = event.getPath();
            if (m_SelectedTreePath != null)
                m_SelectedTreeNode = (LogicalViewTreeNode) m_SelectedTreePath
                        .getLastPathComponent();

            // Order: first the selection event to listeners, then the physical view highlights,
            // then a popup event that launches no menu.
            updateMenusAndTreeViewText(m_SelectedTreePath);
            updatePhysicalViewAssociations(m_SelectedTreePath);

            // Post an event with no active popup.
            postLaunchPopupEvent(new LaunchPopupEvent(m_LogicalViewTree, 0, 0,
                    -1));
        }
    }

    /**
     * An internal class to listen for selections from the physical view.
     */
    class PhysicalPanelListener implements SelectionListener {

        public void actionPerformed(SelectionEvent event) {
            // Clearing a tree selection runs the tree listener first, which posts a generic event
            // and clears the physical highlights. The physical event is posted afterwards, so it
            // is what listeners see last and what m_CurrentSelection holds.
            m_LogicalViewTree.clearSelection();
            postSelectionEvent(event);
        }
    }

    /**
     * An internal class to listen for mouse events from the tree
     */
    static class TreeMouseListener extends MouseAdapter {
        /**
         * A static class with an explicit back reference, so it reaches the view's tree and
         * postLaunchPopupEvent through configurationView.
         */
        private final ConfigurationView configurationView;

        TreeMouseListener( //
                ConfigurationView configurationView) //
        {
            super();
            this.configurationView = configurationView;
        }

        /**
         * Only popup triggers are handled. Which event counts as a trigger depends on the
         * platform, so a press can be ignored here and its release handled.
         */
        public void mousePressed(MouseEvent event) {
            LaunchPopupEvent event1 = null;

            if (!event.isPopupTrigger())
                return;

            // Do this to make sure we set the selection (and not just post)
            TreePath selPath = configurationView.m_LogicalViewTree
                    .getPathForLocation(event.getX(), event.getY());

            // A click outside every row produces no popup and does not change the selection.
            if (selPath == null)
                return; // we clicked on nothing.

            // The node under the pointer is selected first, so selection listeners update before
            // the popup event is posted.
            configurationView.m_LogicalViewTree.setSelectionPath(selPath);
            // Each node type maps to a popup kind. Snapshot types share one kind, and most ghost
            // types share another. Any other type, such as the ghost folder, produces no popup.
            switch (((LogicalViewTreeNode) selPath.getLastPathComponent())
                    .getType()) {
                case LogicalViewTreeNode.NODE_ROOT:
                    event1 = new LaunchPopupEvent(
                            configurationView.m_LogicalViewTree, 
                            event.getX(), 
                            event.getY(), 0);
                    break;

                case LogicalViewTreeNode.NODE_VOLUME:
                    event1 = new LaunchPopupEvent(
                            configurationView.m_LogicalViewTree, 
                            event.getX(), 
                            event.getY(), 1);
                    break;

                case LogicalViewTreeNode.NODE_VOLUME_GROUP:
                    event1 = new LaunchPopupEvent(
                            configurationView.m_LogicalViewTree, event.getX(),
                            event.getY(), 4);
                    break;

                case LogicalViewTreeNode.NODE_FREE_EXTENT:
                    event1 = new LaunchPopupEvent(
                            configurationView.m_LogicalViewTree, event.getX(),
                            event.getY(), 5);
                    break;

                case LogicalViewTreeNode.NODE_UNCONFIGURED:
                    event1 = new LaunchPopupEvent(
                            configurationView.m_LogicalViewTree, event.getX(),
                            event.getY(), 6);

                    break;
                case LogicalViewTreeNode.NODE_REPOSITORY:
                    event1 = new LaunchPopupEvent(
                            configurationView.m_LogicalViewTree, event.getX(),
                            event.getY(), 8);
                    break;

                case LogicalViewTreeNode.NODE_MIRROR_REPOSITORY_VOLUME:
                    event1 = new LaunchPopupEvent(
                            configurationView.m_LogicalViewTree, event.getX(),
                            event.getY(), 17);
                    break;

                case LogicalViewTreeNode.NODE_MIRROR_PRIMARY_VOLUME:
                    event1 = new LaunchPopupEvent(
                            configurationView.m_LogicalViewTree, event.getX(),
                            event.getY(), 12);
                    break;

                case LogicalViewTreeNode.NODE_MIRROR_SECONDARY_LOCAL_VOLUME:
                    event1 = new LaunchPopupEvent(
                            configurationView.m_LogicalViewTree, event.getX(),
                            event.getY(), 13);
                    break;

                case LogicalViewTreeNode.NODE_MIRROR_SECONDARY_REMOTE_VOLUME:
                    event1 = new LaunchPopupEvent(
                            configurationView.m_LogicalViewTree, event.getX(),
                            event.getY(), 14);
                    break;

                case LogicalViewTreeNode.NODE_SNAPSHOT:
                case LogicalViewTreeNode.NODE_SNAPSHOT_GHOST_VOLUME:
                    event1 = new LaunchPopupEvent(
                            configurationView.m_LogicalViewTree, event.getX(),
                            event.getY(), 7);
                    break;

                case LogicalViewTreeNode.NODE_GHOST_VOLUME:
                case LogicalViewTreeNode.NODE_BASE_GHOST_VOLUME:
                case LogicalViewTreeNode.NODE_MIRROR_PRIMARY_GHOST_VOLUME:
                case LogicalViewTreeNode.NODE_MIRROR_SECONDARY_GHOST_VOLUME:
                case LogicalViewTreeNode.NODE_MIRROR_REPOSITORY_GHOST_VOLUME:
                    event1 = new LaunchPopupEvent(
                            configurationView.m_LogicalViewTree, event.getX(),
                            event.getY(), 11);
                    break;

                case LogicalViewTreeNode.NODE_REPOSITORY_GHOST_VOLUME:
                    event1 = new LaunchPopupEvent(
                            configurationView.m_LogicalViewTree, event.getX(),
                            event.getY(), 10);
                    break;

                default:
                    break;
            }

            if (event1 != null)
                configurationView.postLaunchPopupEvent(event1);
        }

        public void mouseReleased(MouseEvent event) {
            // Handles the release the same way as the press, covering platforms where the release
            // is the popup trigger.
            mousePressed(event);
        }
    }
}
