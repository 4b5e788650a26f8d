package zaltevo.v0840api09.symbol;

/**
 * Reference to a ghost volume. The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class GhostVolRef
    extends LegacyVolRef
{
    // Constructors
    public GhostVolRef()
    {
    }

    public GhostVolRef(GhostVolRef obj)
    {
        super(obj);
    }
}
