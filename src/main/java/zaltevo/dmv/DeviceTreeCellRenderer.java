/*
 * Paints each device tree row as a panel with an icon label on the left and a name label in the
 * centre, chosen from the row's domain node type and status. The constructor loads all icons once
 * and computes the tallest icon plus spacing as the fixed row height that DeviceTree applies. Each
 * render call sets the focus border, selection colours, a tool tip built from the node's address
 * data, the type icon, the name and an alert marker, then returns the same reused panel.
 * hideSelection lets the owning tree suppress selection highlighting.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.internal.SANicAndLocationInfo;
import zaltevo.dmv.internal.UnidentifiedDeviceNode;
import zaltevo.dmv.internal.sd.SDClusterNode;
import zaltevo.dmv.internal.sd.SDDeviceNode;
import zaltevo.dmv.util.DoubleIcons;

import java.awt.BorderLayout;
import java.awt.Component;
import java.net.InetAddress;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.TreeCellRenderer;

class DeviceTreeCellRenderer extends JPanel
    implements TreeCellRenderer
{
    private static final int ROW_SEPARATOR_SPACE = 4; //prevent rows from being squished together
    private static final int NODE_DECORATOR_INDEX = 0;
    /**
     * ALERT_DECORATOR_INDEX equals NODE_DESCRIPTION_INDEX, so the alert icon goes on the label
     * that also holds the node name.
     */
    private static final int ALERT_DECORATOR_INDEX = 1;
    private static final int NODE_DESCRIPTION_INDEX = 1;
    private static final int LAYOUT_HGAP = 2;
    private static final int LAYOUT_VGAP = 2;
    private Icon m_SysImage;
    private Icon m_OptimalImage;
    private Icon m_RootImage;
    private Icon m_UnidentifiedDevImage;
    private Icon m_UnresponsiveImage;
    private Icon m_NeedsAttnImage;
    private Icon m_FixingImage;
    private Icon m_InitializingImage;
    private Icon m_AlertSetImage;
    private Icon m_ArrayDirectAttachedOrganizerImage;
    private Icon m_ArrayHostAttachedOrganizerImage;
    private Icon m_DirectorOrganizerImage;
    private Icon m_ClusterNodeImage;
    /**
     * Line border for the focused row; the 1-pixel empty border used otherwise keeps both states
     * the same size so content does not shift.
     */
    private Border m_FocusBorder = BorderFactory.createLineBorder(UIManager.getColor("Tree.selectionBorderColor"));
    private Border m_NoFocusBorder = BorderFactory.createEmptyBorder(1,1,1,1);
    private int m_MaxRowHeight;
    /**
     * Index 0 is placed at WEST for the type icon and index 1 at CENTER for the name.
     */
    private JLabel[] m_NodeLabels = new JLabel[2];
    private boolean m_SelectionHidden = false;
/**
 * Constructor for DeviceTreeCellRenderer.
 */
    DeviceTreeCellRenderer() {
        for (int index = 0; index < m_NodeLabels.length; index++) {
            m_NodeLabels[index] = new JLabel();
        }

        setAlignmentY(CENTER_ALIGNMENT);
        setLayout(new BorderLayout(LAYOUT_HGAP,LAYOUT_VGAP));
        add(BorderLayout.WEST, m_NodeLabels[NODE_DECORATOR_INDEX]);
        add(BorderLayout.CENTER, m_NodeLabels[NODE_DESCRIPTION_INDEX]);

        m_SysImage = SalsaResource.getIcon(getClass(), "ICON_SERVER");
        m_OptimalImage = SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_OPTIMAL");
        m_RootImage = SalsaResource.getIcon(getClass(), "ICON_DMV_CLIENT");
        m_UnidentifiedDevImage = SalsaResource.getIcon(getClass(), "ICON_UNIDENTIFIED_DEVICE");
        m_UnresponsiveImage = SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_NO_RESPONSE");
        m_NeedsAttnImage = SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_NEEDS_ATTENTION");
        m_FixingImage = SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_FIXING");
        m_InitializingImage = SalsaResource.getIcon(getClass(), "ICON_INITIALIZATION");
        m_AlertSetImage = SalsaResource.getIcon(getClass(), "ICON_ALERT_SET");
        m_ArrayDirectAttachedOrganizerImage = SalsaResource.getIcon(getClass(), "ICON_DIRECT_MANAGED_STORAGE_ARRAY_ORGANIZER");
        m_ArrayHostAttachedOrganizerImage = SalsaResource.getIcon(getClass(), "ICON_HOST_MANAGED_STORAGE_ARRAY_ORGANIZER");
        m_DirectorOrganizerImage = SalsaResource.getIcon(getClass(), "ICON_DIRECT_MANAGED_SAN_DIRECTOR_ORGANIZER");
        Icon haBaseImage = SalsaResource.getIcon(getClass(), "ICON_HA_BASE");

        // cluster icon combines the director organizer icon with the HA icon
        m_ClusterNodeImage = new DoubleIcons(m_DirectorOrganizerImage, haBaseImage,1);


        // Row height is the tallest of the thirteen loaded icons plus ROW_SEPARATOR_SPACE; for
        // example, if the tallest icon is 16 pixels the height becomes 20.
        m_MaxRowHeight = Math.max(m_SysImage.getIconHeight(), m_OptimalImage.getIconHeight());
        m_MaxRowHeight  = Math.max(m_MaxRowHeight, m_RootImage.getIconHeight());
        m_MaxRowHeight  = Math.max(m_MaxRowHeight, m_UnidentifiedDevImage.getIconHeight());
        m_MaxRowHeight  = Math.max(m_MaxRowHeight, m_UnresponsiveImage.getIconHeight());
        m_MaxRowHeight  = Math.max(m_MaxRowHeight, m_NeedsAttnImage.getIconHeight());
        m_MaxRowHeight  = Math.max(m_MaxRowHeight, m_FixingImage.getIconHeight());
        m_MaxRowHeight  = Math.max(m_MaxRowHeight, m_InitializingImage.getIconHeight());
        m_MaxRowHeight  = Math.max(m_MaxRowHeight, m_AlertSetImage.getIconHeight());
        m_MaxRowHeight  = Math.max(m_MaxRowHeight, m_ArrayDirectAttachedOrganizerImage.getIconHeight());
        m_MaxRowHeight  = Math.max(m_MaxRowHeight, m_ArrayHostAttachedOrganizerImage.getIconHeight());
        m_MaxRowHeight  = Math.max(m_MaxRowHeight, m_DirectorOrganizerImage.getIconHeight());
        m_MaxRowHeight  = Math.max(m_MaxRowHeight, m_ClusterNodeImage.getIconHeight());
        m_MaxRowHeight += ROW_SEPARATOR_SPACE;

        setBackground(UIManager.getColor("window"));
        m_SelectionHidden = false;
    }

/**
 * Constructs a string containing ip addresses of direct-attached array.
 * The format is the string "hostname (ipaddress), hostname(ipaddress).
 * If construction fails then null is returned
 * @return - IP address string of direct-attached array
 */
    private static String buildDirectAttachedArrayToolTipString(SADeviceNode aDeviceNode) {
        StringBuffer toolTipString = new StringBuffer();
        Object[] inetAddressComponents = new Object[2];
        // Node info is cast to an array of NIC and location entries; a null array yields a null
        // tool tip.
        SANicAndLocationInfo[] arrayInfo = (SANicAndLocationInfo[])aDeviceNode.getNodeInfo();

        if (arrayInfo == null) {
            return null;
        }

        // Each entry is formatted with INET_ADDRESS_FORMAT from its host name and NIC address
        // text, with the separator only between entries; three entries give e0, sep, e1, sep, e2.
        for (int i=0; i<arrayInfo.length; i++) {
            inetAddressComponents[0] = arrayInfo[i].getHostName(); //hosts associated with array
            inetAddressComponents[1] = arrayInfo[i].getNicIp().getHostAddress();

            toolTipString.append(MessageFormat.format(SalsaResource.getString("INET_ADDRESS_FORMAT"),
                                 inetAddressComponents));

            if (i != arrayInfo.length -1) {
                //separate the ip address with comma
                toolTipString.append(SalsaResource.getString("INET_ADDRESS_LIST_SEPARATOR"));
            }
        }

        // The partially managed note follows the address list, even when the list is empty.
        if (aDeviceNode.hasIncompletePath()) {
            toolTipString.append(SalsaResource.getString("TOOL_TIP_PARTIALLY_MANAGED"));
        }
        return toolTipString.toString();
    }

    /**
     * Builds an SD device tool tip from its IP list, formatting each host name and numeric address
     * like the array variant; a null list returns null.
     */
    private String buildDirectAttachedSDToolTipString(SDDeviceNode aDeviceNode) {
        StringBuffer toolTipString = new StringBuffer();
        Object[] inetAddressComponents = new Object[2];
        InetAddress[] deviceAddresses = aDeviceNode.getIPList();

        if (deviceAddresses == null) {
            return null;
        }

        for (int i=0; i<deviceAddresses.length; i++) {
            inetAddressComponents[0] = deviceAddresses[i].getHostName(); //host name of the device address
            inetAddressComponents[1] = deviceAddresses[i].getHostAddress();

            toolTipString.append(MessageFormat.format(SalsaResource.getString("INET_ADDRESS_FORMAT"),
                                 inetAddressComponents));

            if (i != deviceAddresses.length -1) {
                //separate the ip address with comma
                toolTipString.append(SalsaResource.getString("INET_ADDRESS_LIST_SEPARATOR"));
            }
        }
        return toolTipString.toString();
    }

/**
 * Constructs a string containing a list of ip address.
 * The format of the tooltip is a commaning separated list of
 * ip addresses
 * @param aDeviceNode - tree node we want to build a tooltip for
 * @return - a string containing the node's IP address(es)
*/
private String buildToolTipAddressString(DomainNode aDeviceNode) {
    // An SA device gets an address tool tip only when its first to-node has type 5, the type drawn
    // with the direct-attached organizer icon; no to-nodes or another type gives null.
    if (aDeviceNode instanceof SADeviceNode) {
        DomainNode[] toNodes = aDeviceNode.getToNodes();

        if (toNodes == null || toNodes.length == 0) {
            return null;
        }

        DomainNode nodeParent = toNodes[0];

        // parent is the direct-attached array organizer
        if (nodeParent.getNodeType() == 5) {
            return buildDirectAttachedArrayToolTipString((SADeviceNode)aDeviceNode);
        }
        return null;
    } else if (aDeviceNode instanceof SDDeviceNode) {
        return buildDirectAttachedSDToolTipString((SDDeviceNode)aDeviceNode);
    } else if (aDeviceNode instanceof SDClusterNode) {
       // For a cluster node, node info element 0 is a Boolean; true gives the partially managed
       // text, false an empty string rather than null.
       if (((Boolean)aDeviceNode.getNodeInfo()[0]).booleanValue()) {
           return SalsaResource.getString("TOOL_TIP_PARTIALLY_MANAGED_NO_COMMA");
       } else {
           return "";
       }
    } else if (aDeviceNode instanceof UnidentifiedDeviceNode) {
        return null;
    }

    // Any other type must carry an InetAddress array as node info, listed by numeric address only,
    // with the separator between entries; a single address gives no separator.
    InetAddress[] ipAddresses = (InetAddress[])aDeviceNode.getNodeInfo();
    if (ipAddresses == null) {
        return null;
    }

    StringBuffer toolTipString = new StringBuffer();
    for (int i=0; i<ipAddresses.length; i++) {
        toolTipString.append(ipAddresses[i].getHostAddress());
        if (i != ipAddresses.length -1) {
            //format the string so the ip addresses are in a comma-separated list
            toolTipString.append(SalsaResource.getString("INET_ADDRESS_LIST_SEPARATOR"));
        }
    }
    return toolTipString.toString();
}

/**
 * Maps status codes 0 to 4 to icons; any other value falls back to the optimal icon, so status 3
 * and unknown codes look the same.
 */
private Icon getIcon(int status) {
    switch (status) {
        case 3:
            return m_OptimalImage;
        case 2:
            return m_NeedsAttnImage;
        case 4:
            return m_UnresponsiveImage;
        case 1:
            return m_FixingImage;
        case 0:
            return m_InitializingImage;
    }
    return m_OptimalImage;
}

/**
 * Fixed at construction; DeviceTree uses it as its row height.
 */
public int getMaxRowHeight() {
    return m_MaxRowHeight;
}

/**
 * Renders tree information with appropiate icons.
 */
public Component getTreeCellRendererComponent(JTree tree,Object value,
   boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

   // value must be a DeviceNode whose domain node is non-null, since both are dereferenced without
   // checks.
   DeviceNode node = (DeviceNode)value;
   DomainNode domainNode = node.getDomainNode();

   // Border is chosen per call because one panel paints every row.
   if (hasFocus) {
       setBorder(m_FocusBorder);
   }else {
       setBorder(m_NoFocusBorder);
   }

   // After hideSelection(true), selected rows get the same window and text colours as unselected
   // rows.
   if (selected && !m_SelectionHidden) {
       setBackground(UIManager.getColor("textHighlight"));
       for(int i = 0; i < m_NodeLabels.length; i++) {
           m_NodeLabels[i].setForeground(UIManager.getColor("textHighlightText"));
       }
   }else {
       setBackground(UIManager.getColor("window"));
       for(int i = 0; i < m_NodeLabels.length; i++) {
           m_NodeLabels[i].setForeground(UIManager.getColor("textText"));
       }
   }

   // Set on every call so a row never keeps a previous row's tool tip; a null string leaves this
   // row without one.
   setToolTipText(buildToolTipAddressString(domainNode));

   // Set the correct icon
   switch (domainNode.getNodeType()) {
        case 0 : {
            m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_RootImage);
            break;
        }

        case 1 : {
            m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_SysImage);
            break;
        }

        // Types 2 and 4 show the unresponsive icon when the edge to the parent has status 3,
        // otherwise the icon for the node's own status; parent edge 3 with node status 2 still
        // shows unresponsive.
        case 2 : {
            m_NodeLabels[NODE_DECORATOR_INDEX].setIcon((node.getParentEdgeStatus() ==
                3) ? m_UnresponsiveImage : getIcon(domainNode.getStatus()));
            break;
        }

        case 3 : {
            m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_UnidentifiedDevImage);
            break;
        }

        case 4: {
            m_NodeLabels[NODE_DECORATOR_INDEX].setIcon((node.getParentEdgeStatus() ==
                3) ? m_UnresponsiveImage : getIcon(domainNode.getStatus()));
            break;
        }

        case 5: {
            m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_ArrayDirectAttachedOrganizerImage);
            break;
        }

        case 6: {
            m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_ArrayHostAttachedOrganizerImage);
            break;
        }

        case 7: {
            m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_DirectorOrganizerImage);
            break;
        }

        case 8:{
            m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_UnidentifiedDevImage);
            break;
        }

        case 9:{
            m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_ClusterNodeImage);
            break;
        }

        // Types outside 0 to 9 load an icon by the node's optimal icon name on every render, or
        // use the unidentified icon when that name is null.
        default : {

            if (domainNode.getOptimalIconName() != null) {
                m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(SalsaResource.getIcon(getClass(), domainNode.getOptimalIconName()));
            } else {
                m_NodeLabels[NODE_DECORATOR_INDEX].setIcon(m_UnidentifiedDevImage);
            }
        }
   }

   // Display the node name
   String nodeDisplayName = node.getDisplayName();

   // An empty display name is replaced with the localized unnamed label; getDisplayName must not
   // return null here.
   if (nodeDisplayName.equals("")) {
	   nodeDisplayName = SalsaResource.getString("NODE_UNNAMED_NAME");
   }

   m_NodeLabels[NODE_DESCRIPTION_INDEX].setText(nodeDisplayName + " ");

   // The alert marker sits on the name label; null or empty settings clear any icon left from a
   // previous row.
   AlertSetting[] theAlertSettings = domainNode.getAlertSettings();

   if (theAlertSettings == null || theAlertSettings.length == 0) {
       m_NodeLabels[ALERT_DECORATOR_INDEX].setIcon(null);
   }else {
       // There are alerts set on this device
       m_NodeLabels[ALERT_DECORATOR_INDEX].setIcon(m_AlertSetImage);
   }

   // The same panel serves every row, so each call above overwrites border, colours, tool tip,
   // icons and text.
   return this;
}
/**
 * Only stores the flag; it takes effect on the next render call, which this method does not
 * request.
 */
public void hideSelection(boolean flag){
    m_SelectionHidden = flag;
    return;
}
}
