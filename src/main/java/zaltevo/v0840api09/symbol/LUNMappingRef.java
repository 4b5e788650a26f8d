package zaltevo.v0840api09.symbol;

/**
 * Reference to a LUN mapping. The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class LUNMappingRef
    extends SYMbolRef
{
    // Constructors
    public LUNMappingRef()
    {
    }

    public LUNMappingRef(LUNMappingRef obj)
    {
        super(obj);
    }
}
