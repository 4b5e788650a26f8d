package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 *
 * Fan structure
 *
 * Note that this is a record-type structure
 *
 */
public class Fan implements XDRType, SYMbolAPIConstants
{

    /**
     * Fan constructor
     *
     */
    public Fan()
    {
        // Allocated because xdrDecode fills these objects in place; setting any of them to null
        // makes decode and encode throw NullPointerException.
        fanRef = new ComponentRef();
        status = new FanStatus();
        physicalLocation = new Location();
    }



    /**
     * Fan initializing constructor
     *
     */
    public Fan(Fan other)
    {
            // Shares the nested objects and arrays with the source. Decoding into the copy
            // rewrites the source's fanRef, status and physicalLocation too.
            fanRef = other.fanRef;
            status = other.status;
            physicalLocation = other.physicalLocation;
            reserved1 = other.reserved1;
            reserved2 = other.reserved2;
    }


    /**
     * field accessor.
     *
     */
    public ComponentRef getFanRef(){return fanRef;};
    /**
     * field accessor.
     *
     */
    public Location getPhysicalLocation(){return physicalLocation;};
    /**
     * field accessor.
     *
     */
    public byte[] getReserved1(){return reserved1;};
    /**
     * field accessor.
     *
     */
    public byte[] getReserved2(){return reserved2;};
    /**
     * field accessor.
     *
     */
    public FanStatus getStatus(){return status;};
    /**
     * field accessor.
     *
     */
    public void setFanRef(ComponentRef _x){fanRef = _x;};
    /**
     * field accessor.
     *
     */
    public void setPhysicalLocation(Location _x){physicalLocation = _x;};
    /**
     * field accessor.
     *
     */
    public void setReserved1(byte[] _x){reserved1 = _x;};
    /**
     * field accessor.
     *
     */
    public void setReserved2(byte[] _x){reserved2 = _x;};
    /**
     * field accessor.
     *
     */
    public void setStatus(FanStatus _x){status = _x;};

    /**
     * Decode this object from a data stream.
     *
     * @param stream the data stream
     *
     * @exception RPCError
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError
    {
        // decode each element......

        int _last = stream.getInt() + stream.getPosition();

                // Fields are read in wire order only while bytes of this record remain. Missing
                // trailing fields keep their previous values, and the reserved arrays stay null on
                // a new object.
                if ( stream.getPosition() < _last ) {
                       fanRef.xdrDecode(stream);
                }
                if ( stream.getPosition() < _last ) {
                       status.xdrDecode(stream);
                }
                if ( stream.getPosition() < _last ) {
                       physicalLocation.xdrDecode(stream);
                }
                if ( stream.getPosition() < _last ) {
                       // Exactly 8 bytes, matching putFixedOpaque(reserved1, 8) in xdrEncode.
                       reserved1 = stream.getFixedOpaque(8);
                }
                if ( stream.getPosition() < _last ) {
                       reserved2 = stream.getVariableOpaque();
                }

        // Skips unread trailing bytes so the stream lands on the next item.
        stream.skip(_last - stream.getPosition());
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
        // save current position for the length
        int _base = stream.prepareLength();

                // Must keep the same order as xdrDecode; the length prefix is filled in by
                // setLength afterwards.
                fanRef.xdrEncode(stream);
                status.xdrEncode(stream);
                physicalLocation.xdrEncode(stream);
                stream.putFixedOpaque(reserved1, 8);
                stream.putVariableOpaque(reserved2);

        // set the length
        stream.setLength(_base);
    }

    private ComponentRef fanRef;
    private FanStatus status;
    private Location physicalLocation;
    private byte[] reserved1;
    private byte[] reserved2;
};
