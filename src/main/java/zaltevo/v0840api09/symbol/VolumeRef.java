package zaltevo.v0840api09.symbol;

/**
 * Reference to a standard volume. The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class VolumeRef
    extends LegacyVolRef
{
    // Constructors
    public VolumeRef()
    {
    }

    public VolumeRef(VolumeRef obj)
    {
        super(obj);
    }
}
