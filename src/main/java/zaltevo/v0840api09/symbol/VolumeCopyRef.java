package zaltevo.v0840api09.symbol;

/**
 * Reference to a volume copy pair. The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class VolumeCopyRef
    extends AbstractVolRef
{
    // Constructors
    public VolumeCopyRef()
    {
    }

    public VolumeCopyRef(VolumeCopyRef obj)
    {
        super(obj);
    }
}
