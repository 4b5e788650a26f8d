/*
 * Draws and describes the nodes of the logical view tree. The constructor installs the inner
 * renderer and registers the tree with the shared ToolTipManager. Swing then asks getToolTipText
 * for the text under the mouse, and asks the renderer how each row looks. Both paths act only on
 * LogicalViewTreeNode values: the renderer maps a node to a key with the static getIconKey and
 * loads that key as a global icon, while the tool tip pairs the node's name with a capacity. Any
 * other node keeps the default icon and gets no tool tip.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.FreeExtentInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import zaltevo.v0840api09.symbol.VolumeStatus;

/**
 * The tree of the logical view. Each LogicalViewTreeNode is drawn with the
 * icon of its type (and, for a volume, of its state), and the node under the
 * mouse tells its name, and its capacity where it has one, in a tool tip.
 */
public class ToolTipJTree extends JTree
{
    StorageArrayFacade m_Facade;

    public ToolTipJTree(DefaultTreeModel model, StorageArrayFacade facade)
    {
        super(model);
        m_Facade = facade;
        setCellRenderer(new LogicalViewTreeCellRenderer());
        // Without this registration Swing never calls getToolTipText for this tree.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public String getToolTipText(MouseEvent event)
    {
        TreePath path = getPathForLocation(event.getX(), event.getY());
        // No tip is shown when the mouse is over no row, or over a node of another kind.
        if (path == null || !(path.getLastPathComponent() instanceof LogicalViewTreeNode))
            return null;

        LogicalViewTreeNode node = (LogicalViewTreeNode) path.getLastPathComponent();
        Object info = node.getInfoObject();
        Object[] args = new Object[2];
        args[0] = String.valueOf(node.getUserObject());

        // The root shows the array's own label instead of its user object.
        if (node.getType() == LogicalViewTreeNode.NODE_ROOT)
            args[0] = m_Facade.getStorageArrayInfo().getUserAssignedLabel();

        // Volumes give their capacity and free extents their raw capacity; a volume named Data,
        // for example, gets both its name and its capacity string in TREE_NODE_TOOLTIP. Any other
        // info object, or none, gives the name alone.
        if (info instanceof VolumeInfo)
            args[1] = SamResource.createCapacityString((float) ((VolumeInfo) info).getCapacity());
        else if (info instanceof FreeExtentInfo)
            args[1] = SamResource.createCapacityString((float) ((FreeExtentInfo) info).getRawCapacity());
        else
            return (String) args[0];

        return MessageFormat.format(Resource.getString("TREE_NODE_TOOLTIP"), args);
    }

    /**
     * The icon key of a node: its type and, for a volume, its state.
     */
    static String getIconKey(LogicalViewTreeNode node)
    {
        switch (node.getType())
        {
            case LogicalViewTreeNode.NODE_ROOT:
                return "ICON_STORAGE_ARRAY";
            // All four volume kinds share one rule. Degraded, failed and impaired each have their
            // own icon, and any other status, or a node without a VolumeInfo, falls through to the
            // optimal icon.
            case LogicalViewTreeNode.NODE_VOLUME:
            case LogicalViewTreeNode.NODE_MIRROR_PRIMARY_VOLUME:
            case LogicalViewTreeNode.NODE_MIRROR_SECONDARY_LOCAL_VOLUME:
            case LogicalViewTreeNode.NODE_MIRROR_REPOSITORY_VOLUME:
                if (node.getInfoObject() instanceof VolumeInfo)
                {
                    switch (((VolumeInfo) node.getInfoObject()).getStatus().getValue())
                    {
                        case VolumeStatus.VOL_STATUS_DEGRADED:
                            return "ICON_VOLUME_DEGRADED";
                        case VolumeStatus.VOL_STATUS_FAILED:
                            return "ICON_VOLUME_FAILED";
                        case VolumeStatus.VOL_STATUS_IMPAIRED:
                            return "ICON_VOLUME_IMPAIRED";
                    }
                }
                return "ICON_VOLUME_OPTIMAL";
            case LogicalViewTreeNode.NODE_VOLUME_GROUP:
                // The group counts as offline only when its info is a VolumeGroupInfo that reports
                // offline; otherwise it gets the plain group icon.
                if (node.getInfoObject() instanceof VolumeGroupInfo
                    && ((VolumeGroupInfo) node.getInfoObject()).getOffline())
                    return "ICON_VOLUME_GROUP_OFFLINE";
                return "ICON_VOLUME_GROUP";
            case LogicalViewTreeNode.NODE_FREE_EXTENT:
                return "ICON_FREE_CAPACITY";
            case LogicalViewTreeNode.NODE_UNCONFIGURED:
                return "ICON_UNCONFIGURED_CAPACITY";
            case LogicalViewTreeNode.NODE_SNAPSHOT:
                return "ICON_SNAPSHOT_VOLUME";
            case LogicalViewTreeNode.NODE_REPOSITORY:
                return "ICON_REPOSITORY_VOLUME";
            case LogicalViewTreeNode.NODE_GHOST_VOLUME_GROUP:
                return "ICON_VOLUME_GROUP_MISSING";
            case LogicalViewTreeNode.NODE_MIRROR_SECONDARY_REMOTE_VOLUME:
                return "ICON_REMOTE_MIRROR_VOLUME";
            default:
                // the missing (ghost) volumes of every kind
                return "ICON_VOLUME_MISSING";
        }
    }

    class LogicalViewTreeCellRenderer extends DefaultTreeCellRenderer
    {
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                      boolean selected, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus)
        {
            // The super call sets the row's text, colours and default icon. The icon is replaced
            // only when a global icon exists for the key, so an unknown key keeps the default. The
            // method returns this because one label is restamped for every row.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

            if (value instanceof LogicalViewTreeNode)
            {
                LogicalViewTreeNode node = (LogicalViewTreeNode) value;
                Icon icon = SamResource.getGlobalIcon(getIconKey(node));
                if (icon != null)
                    setIcon(icon);
            }
            return this;
        }
    }
}
