package zaltevo.v0840api09.symbol;

/**
 * Reference to a cluster (host group). The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class ClusterRef
    extends SYMbolRef
{
    // Constructors
    public ClusterRef()
    {
    }

    public ClusterRef(ClusterRef obj)
    {
        super(obj);
    }
}
