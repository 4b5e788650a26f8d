package zaltevo.v0840api09.symbol;

/**
 * Reference to a snapshot volume. The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class SnapshotRef
    extends AbstractVolRef
{
    // Constructors
    public SnapshotRef()
    {
    }

    public SnapshotRef(SnapshotRef obj)
    {
        super(obj);
    }
}
