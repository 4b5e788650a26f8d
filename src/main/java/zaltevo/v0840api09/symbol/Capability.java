/*
 * Holds one capability code as a raw integer and transfers it as a single XDR int without a length
 * prefix.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class Capability  implements XDRType
, SYMbolAPIConstants 
{
    /**
     * Codes are numbered from 1 without gaps; the default value 0 from the no-argument constructor
     * is not one of them.
     */
    public static final int CAPABILITY_SHARED_VOLUME          = 1;
    public static final int CAPABILITY_STORAGE_POOLS_TO_4     = 2;
    public static final int CAPABILITY_MIXED_RAIDLEVEL        = 3;
    public static final int CAPABILITY_AUTO_CODE_SYNC         = 4;
    public static final int CAPABILITY_AUTO_LUN_TRANSFER      = 5;
    public static final int CAPABILITY_SUB_LUNS_ALLOWED       = 6;
    public static final int CAPABILITY_STORAGE_POOLS_TO_8     = 7;
    public static final int CAPABILITY_STORAGE_POOLS_TO_2     = 8;
    public static final int CAPABILITY_STORAGE_POOLS_TO_MAX   = 9;
    public static final int CAPABILITY_STORAGE_POOLS_TO_64    = 10;
    public static final int CAPABILITY_STORAGE_POOLS_TO_16    = 11;
    public static final int CAPABILITY_SNAPSHOTS              = 12;
    public static final int CAPABILITY_REMOTE_MIRRORING       = 13;
    public static final int CAPABILITY_VOLUME_COPY            = 14;
    /**
     * Equals the highest code, CAPABILITY_VOLUME_COPY, so the codes are exactly 1 through
     * NUMBER_OF_CAPABILITIES; to keep that true, adding a code means raising this count as well.
     */
    public static final int NUMBER_OF_CAPABILITIES            = 14;
    private int value;



    public Capability() {}


    public Capability(int initialValue)
    {
        value = initialValue;
    }

    public Capability(Capability capability)
    {
        value = capability.value;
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
        // Accepts any int, including codes above NUMBER_OF_CAPABILITIES; the value is kept and
        // re-encoded unchanged.
        value = stream.getInt();
    }


    public void xdrEncode(XDROutputStream stream)
    throws RPCError
    {
        stream.putInt(value);
    }
}
