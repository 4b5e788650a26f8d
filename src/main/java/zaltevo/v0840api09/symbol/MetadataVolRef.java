package zaltevo.v0840api09.symbol;

/**
 * Reference to a mirror metadata (repository) volume. The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class MetadataVolRef
    extends SYMbolRef
{
    // Constructors
    public MetadataVolRef()
    {
    }

    public MetadataVolRef(MetadataVolRef obj)
    {
        super(obj);
    }
}
