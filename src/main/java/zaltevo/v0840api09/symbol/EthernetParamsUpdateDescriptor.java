package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 *
 * EthernetParamsUpdateDescriptor structure
 *
 * Note that this is a record-type structure
 *
 */
public class EthernetParamsUpdateDescriptor implements XDRType, SYMbolAPIConstants
{

    /**
     * EthernetParamsUpdateDescriptor constructor
     *
     */
    public EthernetParamsUpdateDescriptor()
    {
        // Allocated here because xdrDecode decodes into it in place; a null controllerRef makes
        // both decode and encode throw NullPointerException.
        controllerRef = new ControllerRef();
    }



    /**
     * EthernetParamsUpdateDescriptor initializing constructor
     *
     */
    public EthernetParamsUpdateDescriptor(EthernetParamsUpdateDescriptor other)
    {
            // Shares the same ControllerRef instance with the source, so decoding into the copy
            // also rewrites the source's controllerRef.
            controllerRef = other.controllerRef;
            interfaceName = other.interfaceName;
            channel = other.channel;
            ip = other.ip;
            gatewayIp = other.gatewayIp;
            subnetMask = other.subnetMask;
    }


    /**
     * field accessor.
     *
     */
    public int getChannel(){return channel;};
    /**
     * field accessor.
     *
     */
    public ControllerRef getControllerRef(){return controllerRef;};
    /**
     * field accessor.
     *
     */
    public int getGatewayIp(){return gatewayIp;};
    /**
     * field accessor.
     *
     */
    public String getInterfaceName(){return interfaceName;};
    /**
     * field accessor.
     *
     */
    public int getIp(){return ip;};
    /**
     * field accessor.
     *
     */
    public int getSubnetMask(){return subnetMask;};
    /**
     * field accessor.
     *
     */
    public void setChannel(int _x){channel = _x;};
    /**
     * field accessor.
     *
     */
    public void setControllerRef(ControllerRef _x){controllerRef = _x;};
    /**
     * field accessor.
     *
     */
    public void setGatewayIp(int _x){gatewayIp = _x;};
    /**
     * field accessor.
     *
     */
    public void setInterfaceName(String _x){interfaceName = _x;};
    /**
     * field accessor.
     *
     */
    public void setIp(int _x){ip = _x;};
    /**
     * field accessor.
     *
     */
    public void setSubnetMask(int _x){subnetMask = _x;};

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

                // Fields are read in wire order only while bytes of this record remain. Absent
                // trailing fields keep their previous values; on a new object interfaceName stays
                // null.
                if ( stream.getPosition() < _last ) {
                       controllerRef.xdrDecode(stream);
                }
                if ( stream.getPosition() < _last ) {
                       interfaceName = stream.getString();
                }
                if ( stream.getPosition() < _last ) {
                       channel = stream.getInt();
                }
                if ( stream.getPosition() < _last ) {
                       ip = stream.getInt();
                }
                if ( stream.getPosition() < _last ) {
                       gatewayIp = stream.getInt();
                }
                if ( stream.getPosition() < _last ) {
                       subnetMask = stream.getInt();
                }

        // Discards bytes past the last known field, so the stream ends exactly at the record's
        // end.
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

                // Must follow the same order as xdrDecode, with controllerRef first.
                controllerRef.xdrEncode(stream);
                stream.putString(interfaceName);
                stream.putInt(channel);
                stream.putInt(ip);
                stream.putInt(gatewayIp);
                stream.putInt(subnetMask);

        // set the length
        stream.setLength(_base);
    }

    private ControllerRef controllerRef;
    private String interfaceName;
    private int channel;
    private int ip;
    private int gatewayIp;
    private int subnetMask;
};
