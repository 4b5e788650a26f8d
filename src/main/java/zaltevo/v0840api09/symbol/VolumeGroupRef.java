package zaltevo.v0840api09.symbol;

/**
 * Reference to a volume group. The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class VolumeGroupRef
    extends SYMbolRef
{
    // Constructors
    public VolumeGroupRef()
    {
    }

    public VolumeGroupRef(VolumeGroupRef obj)
    {
        super(obj);
    }
}
