/*
 * Tree node for the logical view that holds a numeric node type and an info object alongside the
 * DefaultMutableTreeNode user object, whose toString serves as the label. equals decides whether
 * two nodes stand for the same item by a type-specific identity: the reference, plus the sector
 * offset for volumes and free extents. isDifferent decides whether a matched node's shown state
 * has changed, and update copies the info and user object from a newer node of the same type. The
 * active and associated flags are set and read separately and are never touched by these methods.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.FreeExtentInfo;
import zaltevo.v0840api09.sam.jal.GhostVolumeInfo;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;

import javax.swing.tree.DefaultMutableTreeNode;

public class LogicalViewTreeNode extends DefaultMutableTreeNode
{
    /**
     * Type codes stored in m_NodeType through setType. equals and isDifferent branch on them to
     * choose how to cast and compare the info object.
     */
    static final public int	NODE_ROOT                      = 0;
    static final public int	NODE_VOLUME                    = 1;
    static final public int	NODE_VOLUME_GROUP              = 2;
    static final public int	NODE_FREE_EXTENT               = 3;
    static final public int	NODE_UNCONFIGURED              = 4;
    static final public int	NODE_SNAPSHOT                  = 5;
    static final public int	NODE_REPOSITORY                = 6;
    static final public int	NODE_GHOST_VOLUME              = 7;
    static final public int	NODE_GHOST_VOLUME_GROUP        = 8;
    static final public int	NODE_BASE_GHOST_VOLUME         = 9;
    static final public int	NODE_REPOSITORY_GHOST_VOLUME   = 10;
    static final public int    NODE_SNAPSHOT_GHOST_VOLUME     = 11;
    static final public int    NODE_MIRROR_PRIMARY_VOLUME     = 12;
    static final public int    NODE_MIRROR_SECONDARY_LOCAL_VOLUME = 13;
    static final public int    NODE_MIRROR_SECONDARY_REMOTE_VOLUME = 14;
    static final public int    NODE_MIRROR_PRIMARY_GHOST_VOLUME = 15;
    static final public int    NODE_MIRROR_SECONDARY_GHOST_VOLUME = 16;
    static final public int    NODE_MIRROR_REPOSITORY_VOLUME = 17;
    static final public int    NODE_MIRROR_REPOSITORY_GHOST_VOLUME = 18;

    /**
     * Holds 0, NODE_ROOT, until setType is called.
     */
    protected int       m_NodeType;
    /**
     * Its class must match the node type as the casts in equals expect: VolumeInfo for volume and
     * repository nodes, and VolumeGroupInfo, FreeExtentInfo, GhostVolumeInfo or SnapshotVolumeInfo
     * for the matching types.
     */
    protected Object    m_InfoObject = null;
    protected boolean   m_ActiveNode = true;
    protected boolean   m_IsAssociated = false;

    /**
     * Creates a node with no parent that accepts children and uses the given user object as its
     * label.
     */
    public LogicalViewTreeNode( Object userObject )
    {
	super();
        parent = null;
        allowsChildren = true;

	this.userObject = userObject;
    }

    /**
     * Overloads rather than overrides Object.equals, so it runs only when the argument's static
     * type is LogicalViewTreeNode; callers of equals(Object), including collections, still compare
     * by identity. The types must match before anything else is compared, and a null argument
     * throws.
     */
    public boolean equals( LogicalViewTreeNode node )
    {
        boolean     results = false;

        boolean     isSameReference = false;
        boolean     isSameOffset = false;

        if( m_NodeType != node.getType() )
        {
            // node types must be the same
            return false;
        }

        // check the type and compare appropriately
        switch( node.getType() )
        {
            // Volumes and repositories count as the same item only when both the reference and the
            // sector offset match.
            case NODE_VOLUME:
            case NODE_REPOSITORY:
                // compare reference and offset
                isSameReference = ((VolumeInfo)m_InfoObject).getReference().equals(((VolumeInfo)node.getInfoObject()).getReference());
                isSameOffset = ((VolumeInfo)m_InfoObject).getSectorOffset() == ((VolumeInfo)node.getInfoObject()).getSectorOffset();

                if( isSameReference == true &&
                    isSameOffset == true)
                {
                    results = true;
                }
                break;

            case NODE_VOLUME_GROUP:
                // compare reference
                results = ((VolumeGroupInfo)m_InfoObject).getReference().equals(((VolumeGroupInfo)node.getInfoObject()).getReference());
                break;

            case NODE_FREE_EXTENT:
                // compare reference and offset
                isSameReference = ((FreeExtentInfo)m_InfoObject).getReference().equals(((FreeExtentInfo)node.getInfoObject()).getReference());
                isSameOffset = ((FreeExtentInfo)m_InfoObject).getSectorOffset() == ((FreeExtentInfo)node.getInfoObject()).getSectorOffset();

                if( isSameReference == true &&
                    isSameOffset == true)
                {
                    results = true;
                }
                break;

            // Ghost nodes match on reference alone, with no offset check.
            case NODE_GHOST_VOLUME:
            case NODE_BASE_GHOST_VOLUME:
            case NODE_REPOSITORY_GHOST_VOLUME:
                // compare reference
                results = ((GhostVolumeInfo)m_InfoObject).getReference().equals(((GhostVolumeInfo)node.getInfoObject()).getReference());
                break;

            // No per-item data is compared, so any two nodes of these types count as equal.
            case NODE_UNCONFIGURED:
            case NODE_GHOST_VOLUME_GROUP:
                results = true;
                break;

            case NODE_SNAPSHOT:
            case NODE_SNAPSHOT_GHOST_VOLUME:
                results = ((SnapshotVolumeInfo)m_InfoObject).getReference().equals(((SnapshotVolumeInfo)node.getInfoObject()).getReference());
                break;

            // The root and mirror types fall back to comparing labels.
            default:
                results = userObject.toString().equals( node.getUserObject().toString() );
                break;
        }

        return results;
    }

    public Object getInfoObject()
    {
        return m_InfoObject;
    }

    public int getType()
    {
        return m_NodeType;
    }

    public boolean isActive()
    {
        return m_ActiveNode;
    }
    
    public boolean isAssociated()
    {
        return m_IsAssociated;
    }

    /**
     * Returns true when a node already matched by equals should be redrawn. The label is checked
     * first, and only when both user objects are non-null. Volume and repository nodes are then
     * compared on offline flag, action and status, and snapshot nodes on action and status. Every
     * other type always reports a change. The casts follow the argument's type, so both nodes must
     * carry the same info class.
     */
    public boolean isDifferent( LogicalViewTreeNode node )
    {
        if( userObject != null && node.getUserObject() != null )
        {
            if ( userObject.toString().equals( node.getUserObject().toString() ) == false )
                    return true;
        }

        switch( node.getType() )
        {
            case NODE_VOLUME:
            case NODE_REPOSITORY:
                VolumeInfo newVol = (VolumeInfo) node.getInfoObject();
                VolumeInfo oldVol = (VolumeInfo) m_InfoObject;

                if ((oldVol.getOffline() != newVol.getOffline()) ||
                        (oldVol.getAction().getValue() != newVol.getAction().getValue()) ||
                        (oldVol.getStatus().getValue() != newVol.getStatus().getValue()))
                    return true;
                break;

            case NODE_SNAPSHOT:
                SnapshotVolumeInfo newSnapVol = (SnapshotVolumeInfo) node.getInfoObject();
                SnapshotVolumeInfo oldSnapVol = (SnapshotVolumeInfo) m_InfoObject;

                if ((oldSnapVol.getAction().getValue() != newSnapVol.getAction().getValue()) ||
                        (oldSnapVol.getStatus().getValue() != newSnapVol.getStatus().getValue()))
                    return true;
                break;

            default:
                return true;
        }

        return false;
    }

    public void setActive( boolean isActive )
    {
        m_ActiveNode = isActive;
    }

    public void setAssociated( boolean isAssociated )
    {
        m_IsAssociated = isAssociated;
    }

    public void setInfoObject( Object object )
    {
        m_InfoObject = object;
    }

    public void setType( int nodeType )
    {
        m_NodeType = nodeType;
    }

    /**
     * A node of a different type is ignored without notice. The flags and children of this node
     * are always kept.
     */
    public void update( LogicalViewTreeNode node )
    {
        if( m_NodeType != node.getType() )
        {
            return;
        }

        m_InfoObject = node.getInfoObject();
        userObject = node.getUserObject();
    }
}
