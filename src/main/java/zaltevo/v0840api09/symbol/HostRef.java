package zaltevo.v0840api09.symbol;

/**
 * Reference to a host. The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class HostRef
    extends SYMbolRef
{
    // Constructors
    public HostRef()
    {
    }

    public HostRef(HostRef obj)
    {
        super(obj);
    }
}
