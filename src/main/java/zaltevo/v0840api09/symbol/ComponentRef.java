package zaltevo.v0840api09.symbol;

/**
 * Reference to a tray component (fan, battery, power supply, ESM...). The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class ComponentRef
    extends SYMbolRef
{
    // Constructors
    public ComponentRef()
    {
    }

    public ComponentRef(ComponentRef obj)
    {
        super(obj);
    }
}
