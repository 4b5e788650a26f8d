package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 *
 * FanStatus structure
 *
 * Note that this is not a record-type structure
 *
 */
public class FanStatus implements XDRType, SYMbolAPIConstants
{

    /**
     * FanStatus constructor
     *
     */
    public FanStatus()
    {
    }


    /**
     * FanStatus constructor
     *
     */
    public FanStatus(int _x)
    {
        // No range check; any int is stored.
        value = _x;
    }


    /**
     * FanStatus initializing constructor
     *
     */
    public FanStatus(FanStatus other)
    {
        value = other.value;
    }


    public int getValue() {return value;};


    public void setValue(int _x) {value = _x;};


    /**
     * Values start at 1. The no-argument constructor leaves 0, which matches none of these, not
     * even FAN_STAT_UNKNOWN.
     */
    public static final int FAN_STAT_OPTIMAL = 1;

    public static final int FAN_STAT_FAILED = 2;

    public static final int FAN_STAT_REMOVED = 3;

    public static final int FAN_STAT_UNKNOWN = 4;

    /**
     * Decode this object from a data stream.
     *
     * @param stream the data stream
     *
     * @exception RPCError
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError
    {
            // A bare int with no length prefix; it is not checked against the constants.
            value = stream.getInt();
    }


    /**
     * Encode this object to a data stream.
     *
     * @param stream the data stream
     *
     * @exception RPCError
     */
    public void xdrEncode(XDROutputStream stream) throws RPCError
    {
            stream.putInt(value);
    }

    private int value;
};
