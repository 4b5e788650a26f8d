package zaltevo.v0840api09.symbol;

/**
 * Reference to a remote volume. The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class RemoteVolRef
    extends SYMbolRef
{
    // Constructors
    public RemoteVolRef()
    {
    }

    public RemoteVolRef(RemoteVolRef obj)
    {
        super(obj);
    }
}
