package zaltevo.v0840api09.symbol;

/**
 * Reference to a connection between a host port and an array port. The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class HostSAConnectionRef
    extends SYMbolRef
{
    // Constructors
    public HostSAConnectionRef()
    {
    }

    public HostSAConnectionRef(HostSAConnectionRef obj)
    {
        super(obj);
    }
}
