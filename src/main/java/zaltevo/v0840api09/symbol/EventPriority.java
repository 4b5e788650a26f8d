package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 *
 * EventPriority structure
 *
 * Note that this is not a record-type structure
 *
 */
public class EventPriority implements XDRType, SYMbolAPIConstants
{

    /**
     * EventPriority constructor
     *
     */
    public EventPriority()
    {
        // The default is critical (0), not info.
        value=EVENT_PRIORITY_CRITICAL;
    }


    /**
     * EventPriority constructor
     *
     */
    public EventPriority(int _x)
    {
        value = _x;
    }


    /**
     * EventPriority initializing constructor
     *
     */
    public EventPriority(EventPriority other)
    {
        value = other.value;
    }


    public int getValue() {return value;};


    public void setValue(int _x) {value = _x;};

    /**
     * Only two values are named; decode still accepts any int.
     */
    public static final int EVENT_PRIORITY_CRITICAL=0;
    public static final int EVENT_PRIORITY_INFO=1;
    /**
     * Decode this object from a data stream.
     *
     * @param stream the data stream
     *
     * @exception RPCError
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError
    {
            // A bare int with no length prefix; it is not checked against the two constants.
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
