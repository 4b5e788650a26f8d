package zaltevo.v0840api09.symbol;

/**
 * Reference to a tray. The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class TrayRef
    extends SYMbolRef
{
    // Constructors
    public TrayRef()
    {
    }

    public TrayRef(TrayRef obj)
    {
        super(obj);
    }
}
