package zaltevo.v0840api09.symbol;

/**
 * Reference to a storage array port. The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class SAPortRef
    extends SYMbolRef
{
    // Constructors
    public SAPortRef()
    {
    }

    public SAPortRef(SAPortRef obj)
    {
        super(obj);
    }
}
