package zaltevo.v0840api09.symbol;

/**
 * Reference to a drive. The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class DriveRef
    extends SYMbolRef
{
    // Constructors
    public DriveRef()
    {
    }

    public DriveRef(DriveRef obj)
    {
        super(obj);
    }
}
