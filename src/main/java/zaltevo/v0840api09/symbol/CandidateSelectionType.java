/*
 * Holds a candidate selection mode as a raw integer code and transfers it as a single XDR int with
 * no length prefix.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class CandidateSelectionType  implements XDRType
, SYMbolAPIConstants 
{
    /**
     * Codes start at 1, so the default of 0 left by the no-argument constructor matches none of
     * them; setValue and the constructors accept any int.
     */
    public static final int CANDIDATE_SEL_FREE_EXTENT  = 1;
    public static final int CANDIDATE_SEL_MANUAL       = 2;
    public static final int CANDIDATE_SEL_COUNT        = 3;
    private int value;


    public CandidateSelectionType() {}


    public CandidateSelectionType(int initialValue)
    {
        value = initialValue;
    }

    public CandidateSelectionType(CandidateSelectionType type)
    {
        value = type.value;
    }



    public int getValue()
    {
        return value;
    }


    public void setValue(int newValue)
    {
        value = newValue;
    }



    public void xdrDecode(XDRInputStream stream)
    throws RPCError
    {
        value = stream.getInt();
    }


    public void xdrEncode(XDROutputStream stream)
    throws RPCError
    {
        stream.putInt(value);
    }
}
