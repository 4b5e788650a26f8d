package zaltevo.dmv;

/**
 * A view that has a selected device node.
 */
public interface DeviceNodeView
{
    /**
     * The node selected in the component that has the selection, or null.
     */
    public DeviceNode getSelectedNode();
}
