/*
 * Holds one cache-flush setting as a plain integer code and reads or writes it as a single XDR
 * int. Unlike the composite records, it has no length prefix, so it is decoded and encoded inline
 * wherever a containing record places it.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class CacheFlushModifier   implements XDRType
, SYMbolAPIConstants 
{
    /**
     * Codes run from 0 to 15 in order of increasing delay and end with CACHE_FLUSH_INFINITE; each
     * name gives the delay its code selects.
     */
    public static final int CACHE_FLUSH_IMMEDIATE   = 0;
    public static final int CACHE_FLUSH_250_MSEC    = 1;
    public static final int CACHE_FLUSH_500_MSEC    = 2;
    public static final int CACHE_FLUSH_750_MSEC    = 3;
    public static final int CACHE_FLUSH_1_SEC       = 4;
    public static final int CACHE_FLUSH_1500_MSEC   = 5;
    public static final int CACHE_FLUSH_2_SEC       = 6;
    public static final int CACHE_FLUSH_5_SEC       = 7;
    public static final int CACHE_FLUSH_10_SEC      = 8;
    public static final int CACHE_FLUSH_20_SEC      = 9;
    public static final int CACHE_FLUSH_60_SEC      = 10;
    public static final int CACHE_FLUSH_120_SEC     = 11;
    public static final int CACHE_FLUSH_300_SEC     = 12;
    public static final int CACHE_FLUSH_1200_SEC    = 13;
    public static final int CACHE_FLUSH_3600_SEC    = 14;
    public static final int CACHE_FLUSH_INFINITE    = 15;
    private int value;



    /**
     * Leaves value at 0, which is CACHE_FLUSH_IMMEDIATE.
     */
    public CacheFlushModifier() {}



    public CacheFlushModifier(int initialValue)
    {
        value = initialValue;
    }

    public CacheFlushModifier(CacheFlushModifier modifier)
    {
        value = modifier.value;
    }



    public int getValue()
    {
        return value;
    }


    /**
     * There is no range check, so a value outside 0 to 15 is stored and encoded as is.
     */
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
