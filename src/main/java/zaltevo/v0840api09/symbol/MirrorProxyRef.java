package zaltevo.v0840api09.symbol;

/**
 * Reference to a mirror proxy volume. The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class MirrorProxyRef
    extends SYMbolRef
{
    // Constructors
    public MirrorProxyRef()
    {
    }

    public MirrorProxyRef(MirrorProxyRef obj)
    {
        super(obj);
    }
}
