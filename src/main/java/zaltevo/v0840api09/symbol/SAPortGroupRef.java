package zaltevo.v0840api09.symbol;

/**
 * Reference to a group of storage array ports. The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class SAPortGroupRef
    extends SYMbolRef
{
    // Constructors
    public SAPortGroupRef()
    {
    }

    public SAPortGroupRef(SAPortGroupRef obj)
    {
        super(obj);
    }
}
