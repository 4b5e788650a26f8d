package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 *
 * EventComponentType structure
 *
 * Note that this is not a record-type structure
 *
 */
public class EventComponentType implements XDRType, SYMbolAPIConstants
{

    /**
     * EventComponentType constructor
     *
     */
    public EventComponentType()
    {
        // Set explicitly, though it equals the default field value of 0, so a fresh object and a
        // decoded 0 both read as unknown.
        value=EVENT_COMP_TYPE_UNKNOWN;
    }


    /**
     * EventComponentType constructor
     *
     */
    public EventComponentType(int _x)
    {
        value = _x;
    }


    /**
     * EventComponentType initializing constructor
     *
     */
    public EventComponentType(EventComponentType other)
    {
        value = other.value;
    }


    public int getValue() {return value;};


    public void setValue(int _x) {value = _x;};

    /**
     * Encode and decode carry these numbers directly, so changing a constant changes what is sent
     * and how received values are read.
     */
    public static final int EVENT_COMP_TYPE_UNKNOWN=0;
    public static final int EVENT_COMP_TYPE_DRIVE=1;
    public static final int EVENT_COMP_TYPE_POWER_SPLY=2;
    public static final int EVENT_COMP_TYPE_FAN=3;
    public static final int EVENT_COMP_TYPE_MINIHUB=4;
    public static final int EVENT_COMP_TYPE_TEMP_SENSOR=5;
    public static final int EVENT_COMP_TYPE_CHANNEL=6;
    public static final int EVENT_COMP_TYPE_ESM=7;
    public static final int EVENT_COMP_TYPE_CONTROLLER=8;
    public static final int EVENT_COMP_TYPE_BATTERY=9;
    public static final int EVENT_COMP_TYPE_ENCLOSURE=10;
    public static final int EVENT_COMP_TYPE_UPS=11;
    public static final int EVENT_COMP_TYPE_CHIP=12;
    public static final int EVENT_COMP_TYPE_VOLUME=13;
    public static final int EVENT_COMP_TYPE_VOLUME_GRP=14;
    public static final int EVENT_COMP_TYPE_PORT_CRU=15;
    /**
     * Decode this object from a data stream.
     *
     * @param stream the data stream
     *
     * @exception RPCError
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError
    {
            // A bare int with no length prefix. Values not listed above, such as 16, are kept
            // unchanged.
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
