package zaltevo.v0840api09.symbol;

/**
 * Reference to the access volume. The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class AccessVolumeRef
    extends AbstractVolRef
{
    // Constructors
    public AccessVolumeRef()
    {
    }

    public AccessVolumeRef(AccessVolumeRef obj)
    {
        super(obj);
    }
}
