/*
 * Wraps an ESM status code as a bare XDR int with no length prefix, so it takes exactly one
 * integer wherever it is embedded. Decode and encode pass any int through without checking it
 * against the four constants.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class  ESMStatus implements XDRType, SYMbolAPIConstants 
{
    public static final int ESM_STAT_FAILED = 2;
    public static final int ESM_STAT_OPTIMAL = 1;
    public static final int ESM_STAT_REMOVED = 3;
    public static final int ESM_STAT_UNKNOWN = 4;

    /**
     * Defaults to 0, which none of the constants use, until it is set or decoded.
     */
    private int value;

    public ESMStatus()
    {
    }

    public ESMStatus(int initialValue)
    {
        this.value = initialValue;
    }

    public ESMStatus(
        ESMStatus that)
    {
        this.value = that.value;
    }

    public int getValue()
    {
        return value;
    }
    public void setValue(
        int value)
    {
        this.value = value;
    }

    public void xdrDecode(
        XDRInputStream xdr)
        throws RPCError
    {
        // No length prefix is read here, unlike the record types, so callers must place this
        // exactly where the encoder wrote it.
        this.value = xdr.getInt();
    }

    public void xdrEncode(
        XDROutputStream xdr)
        throws RPCError
    {
        xdr.putInt(this.value);
    }
}
