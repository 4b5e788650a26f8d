/*
 * Shows the combined health of tracked type 2 nodes as a row of icons. While initialization is
 * flagged, only the initialization icon is shown. Otherwise the panel shows an unresponsive icon,
 * a needs-attention icon, or the optimal icon when neither count is above zero. Nodes enter and
 * leave tracking through the provider's domain change events, direct add and remove calls, and a
 * full rebuild in refreshOverallHealth, while node state events update their recorded status. Two
 * index-aligned vectors hold each node and the status it was counted under, and two counters tally
 * statuses 2 and 4. Display changes are queued on the Swing event thread through
 * OverallHealthStatusUpdate.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeStateChangeEvent;
import zaltevo.dmv.internal.NodeStateChangeListener;
import zaltevo.trace.Trace;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class OverallHealthStatusPanel extends JPanel
{
    /**
     * Entry i here and entry i of m_StoredNodeStatuses describe the same node; both vectors are
     * changed together while holding this vector's lock.
     */
    private Vector m_TrackedNodes = null;
    /**
     * Keeps the status each node was counted under, so a later decrement undoes exactly what was
     * added even if the node already reports a different status.
     */
    private Vector m_StoredNodeStatuses = null;
    /**
     * Number of tracked nodes whose stored status is 2; m_NumUnresponsiveDevices below counts
     * stored status 4.
     */
    private int m_NumNeedsAttentionDevices = 0;
    private int m_NumUnresponsiveDevices = 0;
    /**
     * While true, the display shows only the initialization icon, whatever the counts are.
     */
    private boolean m_ShowInitLabel = true;

    private JLabel m_OptimalLabel;
    private JLabel m_NeedsAttentionLabel;
    private JLabel m_UnresponsiveLabel;
    private JLabel m_InitializationLabel;

    private Frame m_ParentFrame = null;
    private OverallHealthDomainChangeListener m_DomainChangeListener = null;
    private OverallHealthStateChangeListener m_NodeStateChangeListener = null;

    public OverallHealthStatusPanel(Frame parent, NodeProvider theNodeProvider)
    {
        m_ParentFrame = parent;

        m_TrackedNodes = new Vector();
        m_StoredNodeStatuses = new Vector();
        m_NumNeedsAttentionDevices = 0;
        m_NumUnresponsiveDevices = 0;
        setBorder(new BevelBorder(BevelBorder.LOWERED));
        setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));
        setPreferredSize(new Dimension(48, 24));

        m_OptimalLabel = new JLabel(SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_OPTIMAL"));
        m_NeedsAttentionLabel = new JLabel(SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_NEEDS_ATTENTION"));
        m_UnresponsiveLabel = new JLabel(SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_NO_RESPONSE"));
        m_InitializationLabel = new JLabel(SalsaResource.getIcon(getClass(), "ICON_INITIALIZATION"));

        m_OptimalLabel.setToolTipText(SalsaResource.getString("TOOL_TIP_OVERALL_HEALTH_STATUS_OPTIMAL"));
        m_NeedsAttentionLabel.setToolTipText(SalsaResource.getString("TOOL_TIP_OVERALL_HEALTH_STATUS_NEEDS_ATTENTION"));
        m_UnresponsiveLabel.setToolTipText(SalsaResource.getString("TOOL_TIP_OVERALL_HEALTH_STATUS_UNRESPONSIVE"));
        m_InitializationLabel.setToolTipText(SalsaResource.getString("TOOL_TIP_INITIALIZATION"));

        add(m_OptimalLabel);
        add(m_NeedsAttentionLabel);
        add(m_UnresponsiveLabel);
        add(m_InitializationLabel);

        // With a null provider no listeners are registered and no nodes are tracked, so the counts
        // stay at zero.
        if (theNodeProvider != null)
        {
            // Listeners are registered before the initial scan. A node that is both scanned and
            // announced by a discovery event is still counted once, because addDeviceNoDisplay
            // skips nodes already tracked.
            m_DomainChangeListener = new OverallHealthDomainChangeListener();
            theNodeProvider.addDomainChangeListener(m_DomainChangeListener);

            m_NodeStateChangeListener = new OverallHealthStateChangeListener();
            theNodeProvider.addNodeStateChangeListener(m_NodeStateChangeListener);

            // The labels themselves are only updated later on the event thread, once the queued
            // update runs.
            initializeTrackedNodes(theNodeProvider);

        }
        
        // force a repaint dispatch
        SwingUtilities.invokeLater(new OverallHealthStatusUpdate());
    }

	/**
	* Adds a new device to the overall health tracking and forces
	* a repaint dispatch.
	**/
    public void addDevice(DomainNode newNode)
    {
        // Queuing the update means the labels are changed on the Swing event thread even when a
        // device is added from another thread.
        addDeviceNoDisplay(newNode);

        // force a repaint dispatch
        SwingUtilities.invokeLater(new OverallHealthStatusUpdate());
        
    }

    /**
     * Add a new device without forcing a repaint dispatch.
     * @param newNode The new node to be added.  
     */
    private void addDeviceNoDisplay(DomainNode newNode)
    {
        // Matching uses equals, so a node equal to one already tracked is ignored and the counters
        // are never raised twice for it.
        boolean fFound = false;

        synchronized (m_TrackedNodes)
        {
            for (int i = 0; i < m_TrackedNodes.size(); i++)
            {
                if (newNode.equals((DomainNode) m_TrackedNodes.elementAt(i)))
                {
                    fFound = true;
                    break;
                }

            }

            // add a new tracked device if it isn't already in the tracked device list
            if (!fFound)
            {
                if (Trace.isTracing(33))
                    Trace.printf(33, "Adding device %s\n", newNode.getName());
                m_TrackedNodes.addElement(newNode);
                // The status is read once and stored beside the node, so removal and state changes
                // can reverse this exact increment.
                int nodeStatus = newNode.getStatus();
                m_StoredNodeStatuses.addElement(new Integer(nodeStatus));
                incrementNodeStatusCount(nodeStatus);
            }
        }
    }

    /** This method subtracts from the total number of devices in an increasing
	* level of importance (needs attention, unresponsive, etc).
	**/
    private void decrementNodeStatusCount(int aNodeStatus)
    {
        // Only statuses 2 and 4 are counted; any other value changes nothing. For example,
        // removing a node stored with status 4 lowers the unresponsive count by one.
        switch (aNodeStatus)
        {
            case 2 :
                m_NumNeedsAttentionDevices--;
                if (Trace.isTracing(33))
                    Trace.printf(
                        33,
                        "Decrement needs attn count to %d\n",
                        new Integer(m_NumNeedsAttentionDevices));
                break;
            case 4 :
                m_NumUnresponsiveDevices--;
                if (Trace.isTracing(33))
                    Trace.printf(
                        33,
                        "Decrement unresponsive count to %d\n",
                        new Integer(m_NumUnresponsiveDevices));
                break;
            default :
                break;
        }
    }
    /** Method used to add to the total number of devices in an increasing
	* level of importance (needs attention, unresponsive, etc).
	**/

    private void incrementNodeStatusCount(int aNodeStatus)
    {
        // Mirror of decrementNodeStatusCount: values other than 2 and 4 raise neither counter, so
        // such nodes never block the optimal icon.
        switch (aNodeStatus)
        {
            case 2 :
                m_NumNeedsAttentionDevices++;
                if (Trace.isTracing(33))
                    Trace.printf(
                        33,
                        "Increment needs attn count to %d\n",
                        new Integer(m_NumNeedsAttentionDevices));
                break;
            case 4 :
                m_NumUnresponsiveDevices++;
                if (Trace.isTracing(33))
                    Trace.printf(
                        33,
                        "Increment unresponsive count to %d\n",
                        new Integer(m_NumUnresponsiveDevices));
                break;
            default :
                break;
        }
    }

    /**
     * Add arrays to tracked devices
     * @param nodeProvider The node provider to access the data from
     */
    private void initializeTrackedNodes(NodeProvider nodeProvider)
    {
        if (Trace.isTracing(33))
            Trace.println(33, "Initializing tracked nodes");

        // Null entries are skipped and only nodes of type 2 are tracked, the same filter the
        // discovery events apply.
        DomainNode[] nodes = nodeProvider.getNodes();
        for (int i = 0; i < nodes.length; i++)
        {
            if (nodes[i] == null)
                continue;
            if (nodes[i].getNodeType() == 2)
                addDeviceNoDisplay(nodes[i]);

        }
    }

    public void refreshOverallHealth(NodeProvider theNodeProvider)
    {
        // Nodes, stored statuses and counters are cleared together under the lock, so the rebuild
        // below starts from zero.
        synchronized (m_TrackedNodes)
        {
            m_TrackedNodes.removeAllElements();
            m_StoredNodeStatuses.removeAllElements();
            m_NumNeedsAttentionDevices = 0;
            m_NumUnresponsiveDevices = 0;
        }
        // The listeners currently held are unregistered from this provider before new ones are
        // added. Unlike the constructor, this method needs a non-null provider.
        removeOverallHealthListeners(theNodeProvider);

        m_DomainChangeListener = new OverallHealthDomainChangeListener();
        theNodeProvider.addDomainChangeListener(m_DomainChangeListener);

        m_NodeStateChangeListener = new OverallHealthStateChangeListener();
        theNodeProvider.addNodeStateChangeListener(m_NodeStateChangeListener);

        initializeTrackedNodes(theNodeProvider);

        // force a repaint dispatch
        SwingUtilities.invokeLater(new OverallHealthStatusUpdate());
    }

	/**
	* Removes a device from the overall health tracking and forces
	* a repaint dispatch.
	**/
    public void removeDevice(DomainNode nodeToRemove)
    {
        removeDeviceNoDisplay(nodeToRemove);
        
        // force a repaint dispatch
        SwingUtilities.invokeLater(new OverallHealthStatusUpdate());
    }

    /**
     * Remove a device from the overall health without forcing a repaint dispatch.
     * @param nodeToRemove The node to be removed.  
     */
    private void removeDeviceNoDisplay(DomainNode nodeToRemove)
    {
        synchronized (m_TrackedNodes)
        {
            // Only the first equal entry is removed, and the status stored at the same index
            // decides which counter drops. A node that is not tracked changes nothing.
            for (int i = 0; i < m_TrackedNodes.size(); i++)
            {
                if (nodeToRemove.equals((DomainNode) m_TrackedNodes.elementAt(i)))
                {
                    if (Trace.isTracing(33))
                        Trace.printf(33, "Removing device %s\n", nodeToRemove.getName());
                    m_TrackedNodes.removeElementAt(i);

                    int nodeStatus = ((Integer)m_StoredNodeStatuses.elementAt(i)).intValue();
                    m_StoredNodeStatuses.removeElementAt(i);
                    decrementNodeStatusCount(nodeStatus);
                    break;
                }
            }
        }
    }

    /**
     * Unregisters the domain and node state listeners from the node provider.
     */
    public void removeOverallHealthListeners(NodeProvider theNodeProvider)
    {
        // Each listener is unregistered only if it is set, and its field is then cleared, so a
        // second call does nothing.
        if (m_DomainChangeListener != null)
        {
            theNodeProvider.removeDomainChangeListener(m_DomainChangeListener);
            m_DomainChangeListener = null;
        }
        if (m_NodeStateChangeListener != null)
        {
            theNodeProvider.removeNodeStateChangeListener(m_NodeStateChangeListener);
            m_NodeStateChangeListener = null;
        }
    }

    /**
     * To show the initialization label.
     * @param show If true, then show the initialization label.
     */
    public void showInitializationLabel(boolean show)
    {
        // Only stores the flag; the icons change on the next updateOverallHealthStatusDisplay,
        // which this method does not schedule.
        m_ShowInitLabel = show;
    }

	/** Updates the overall health status display immediately.
	**/
    public void updateOverallHealthStatusDisplay()
    {
        // Changes Swing labels, so it is meant for the event thread, where
        // OverallHealthStatusUpdate runs it; the counters are read here without taking the lock.
        if (Trace.isTracing(33))
            Trace.printf(33, "Overall health update, #unresponsive = %d\n", new Integer(m_NumUnresponsiveDevices));
        if (Trace.isTracing(33))
            Trace.printf(33, "...#need attn = %d\n", new Integer(m_NumNeedsAttentionDevices));
        if (m_ShowInitLabel)
        {
            // always show initialization label during initialization
            m_InitializationLabel.setVisible(true);
            m_UnresponsiveLabel.setVisible(false);
            m_NeedsAttentionLabel.setVisible(false);
            m_OptimalLabel.setVisible(false);
            revalidate();
            return;
        }
        else
        {
            // hide the initialization label once initialization is over
            m_InitializationLabel.setVisible(false);
        }

        // The unresponsive and needs-attention icons are decided separately, so both can show at
        // once. For example, 1 unresponsive and 2 needing attention shows both and hides optimal.
        if (m_NumUnresponsiveDevices > 0)
        {
            m_UnresponsiveLabel.setVisible(true);
        }
        else
        {
            m_UnresponsiveLabel.setVisible(false);
        }

        if (m_NumNeedsAttentionDevices > 0)
        {
            m_NeedsAttentionLabel.setVisible(true);
        }
        else
        {
            m_NeedsAttentionLabel.setVisible(false);
        }

        // Optimal shows only when both counts are zero, which includes the case of no tracked
        // nodes at all.
        if ( (m_NumNeedsAttentionDevices == 0)
         && (m_NumUnresponsiveDevices == 0))
        {
            m_OptimalLabel.setVisible(true);
        }
        else
        {
            m_OptimalLabel.setVisible(false);
        }

        revalidate();
    }

    /**
     * Domain event types 1 and 6 add discovered nodes and type 5 removes nodes; every other type
     * is ignored.
     */
    private class OverallHealthDomainChangeListener implements DomainChangeListener
    {
        OverallHealthDomainChangeListener()
        {

        }

        public void domainChanged(DomainChangeEvent domainChangeEvent)
        {

            switch (domainChangeEvent.getEventType())
            {
                // discovery events are treated as a discovery of new nodes
                case 1 :
                case 6 :

                    // assumes that fromNode is always desired
                    Edge [] discoveredEdges = domainChangeEvent.getDiscoveredEdges();
                    // A null or an empty edge array queues no repaint; otherwise one repaint is
                    // queued after all edges are handled.
                    if (discoveredEdges != null)
                    {
                    	if (discoveredEdges.length == 0)
                    	{
                            // nothing discovered, no repaint needed
                            break;
                    	}
                        
                        for (int i = 0; i < discoveredEdges.length; i++)
                        {
                            // Each edge contributes only its from-node; to-nodes are not looked
                            // at.
                            DomainNode discoveredNode = discoveredEdges[i].getFromNode();
                            if (discoveredNode != null)
                            {
                                if (Trace.isTracing(33))
                                    Trace.printf(33, "Discovered new device %s\n", discoveredNode.getName());
                                // Only type 2 nodes are tracked, matching initializeTrackedNodes.
                                if (discoveredNode.getNodeType() == 2)  
                                    addDeviceNoDisplay(discoveredNode);
                            }

                        }
                        // force a repaint dispatch
                        SwingUtilities.invokeLater(new OverallHealthStatusUpdate());
                    }
                    break;

                case 5 :
                    // A repaint is queued for every type 5 event, even one whose array lists no
                    // edges.
                    Edge [] removedEdges = domainChangeEvent.getRemovedEdges();
                    for (int i = 0; i < removedEdges.length; i++)
                    {
                        DomainNode removedNode = removedEdges[i].getFromNode();
                        if (removedNode != null)
                        {
                            if (Trace.isTracing(33))
                                Trace.printf(33, "Removed node %s\n", removedNode.getName());
                            // Removal decrements by the stored status, so the right counter drops
                            // even if the node's status changed after it was counted.
                            if (removedNode.getNodeType() == 2)  
                                removeDeviceNoDisplay(removedNode);
                        }

                    }
                    // force a repaint dispatch
                    SwingUtilities.invokeLater(new OverallHealthStatusUpdate());
                    break;
                default :
                    break;
            }
        }
    }

    private class OverallHealthStateChangeListener implements NodeStateChangeListener
    {
        OverallHealthStateChangeListener()
        {

        }

        public void nodeStateChanged(NodeStateChangeEvent nodeStateChangeEvent)
        {

            // The event source is taken as the changed node; a null source is ignored.
            DomainNode changedNode = (DomainNode) nodeStateChangeEvent.getSource();
            if (changedNode == null)
                return;

            // Only state events of type 2 update the counts.
            if (nodeStateChangeEvent.getEventType() == 2)
            {
                if (Trace.isTracing(33))
                    Trace.printf(33, "Received node state change for %s\n", changedNode.getName());
                synchronized (m_TrackedNodes)
                {
                    for (int i = 0; i < m_TrackedNodes.size(); i++)
                    {
                        // The scan does not stop at a match, but addDeviceNoDisplay keeps nodes
                        // unique, so at most one entry matches.
                        if (changedNode.equals((DomainNode) m_TrackedNodes.elementAt(i)))
                        {
                            if (Trace.isTracing(33))
                                Trace.printf(33, "Node tracked at index %d\n", new Integer(i));
                            // Example: a stored status of 2 and a new status of 4 lower
                            // needs-attention by one and raise unresponsive by one; an unchanged
                            // status makes the two calls cancel out. Storing the new value lets
                            // the next change reverse this one.
                            int oldStatus = ((Integer) m_StoredNodeStatuses.elementAt(i)).intValue();
                            int newStatus = changedNode.getStatus();
                            m_StoredNodeStatuses.setElementAt(new Integer(newStatus), i);
                            decrementNodeStatusCount(oldStatus);
                            incrementNodeStatusCount(newStatus);
                            // force a repaint dispatch
                            SwingUtilities.invokeLater(new OverallHealthStatusUpdate());
                        }
                    }
                }
            }
        }
    }

    /**
     * Run through SwingUtilities.invokeLater so label changes happen on the event dispatch thread.
     * Each queued run recomputes from the current counts, so extra queued runs only repeat the
     * same result.
     */
    class OverallHealthStatusUpdate implements Runnable
    {
        public void run()
        {
            updateOverallHealthStatusDisplay();
        }
    }

}
