package zaltevo.v0840api09.symbol;

/**
 * Reference to a free extent of a volume group. The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class FreeExtentRef
    extends SYMbolRef
{
    // Constructors
    public FreeExtentRef()
    {
    }

    public FreeExtentRef(FreeExtentRef obj)
    {
        super(obj);
    }
}
