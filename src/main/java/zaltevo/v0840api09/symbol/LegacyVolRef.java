package zaltevo.v0840api09.symbol;

/**
 * Reference to a volume of the kinds that predate snapshots (standard, ghost and repository volumes). The same 12-byte token as SYMbolRef; the copy constructor shares the array.
 */
public class LegacyVolRef
    extends AbstractVolRef
{
    // Constructors
    public LegacyVolRef()
    {
    }

    public LegacyVolRef(LegacyVolRef obj)
    {
        super(obj);
    }
}
