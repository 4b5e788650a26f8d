package zaltevo.v0840api09.symbol;

/**
 * Reference to any kind of volume. The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class AbstractVolRef
    extends SYMbolRef
{
    // Constructors
    public AbstractVolRef()
    {
    }

    public AbstractVolRef(AbstractVolRef obj)
    {
        super(obj);
    }
}
