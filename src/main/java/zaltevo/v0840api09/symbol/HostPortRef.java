package zaltevo.v0840api09.symbol;

/**
 * Reference to a host port. The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class HostPortRef
    extends SYMbolRef
{
    // Constructors
    public HostPortRef()
    {
    }

    public HostPortRef(HostPortRef obj)
    {
        super(obj);
    }
}
