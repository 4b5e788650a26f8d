package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 *
 * EventCategory structure
 *
 * Note that this is not a record-type structure
 *
 */
public class EventCategory implements XDRType, SYMbolAPIConstants
{

    /**
     * EventCategory constructor
     *
     */
    public EventCategory()
    {
    }


    /**
     * EventCategory constructor
     *
     */
    public EventCategory(int _x)
    {
        // No range check; any int is kept, including values outside the constants below.
        value = _x;
    }


    /**
     * EventCategory initializing constructor
     *
     */
    public EventCategory(EventCategory other)
    {
        value = other.value;
    }


    public int getValue() {return value;};


    public void setValue(int _x) {value = _x;};

    /**
     * Values start at 1, so the no-argument constructor's default of 0 matches none of them.
     */
    public static final int EVENT_CATEGORY_ERROR=1;
    public static final int EVENT_CATEGORY_FAILURE=2;
    public static final int EVENT_CATEGORY_COMMAND=3;
    public static final int EVENT_CATEGORY_NOTIFICATION=4;
    public static final int EVENT_CATEGORY_STATE_CHANGE=5;
    public static final int EVENT_CATEGORY_HOST_ENTRY=6;
    public static final int EVENT_CATEGORY_GENERAL=7;
    /**
     * Decode this object from a data stream.
     *
     * @param stream the data stream
     *
     * @exception RPCError
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError
    {
            // A bare int with no length prefix, unlike record-type structures; it is not checked
            // against the constants.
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
