/*
 * Carries one Ethernet interface's settings and moves them to and from an XDR stream as a
 * length-prefixed record of twelve fields. xdrEncode writes the fields in a fixed order between
 * prepareLength and setLength. xdrDecode reads the length, adds the current position to get the
 * record's end, and reads the same fields in the same order while the position is before that end.
 * Any change to the field order or the opaque sizes must be made in both methods at once.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 *
 * EthernetInterface structure
 *
 * Note that this is a record-type structure
 *
 */
public class EthernetInterface implements XDRType, SYMbolAPIConstants
{

    /**
     * EthernetInterface constructor
     *
     */
    public EthernetInterface()
    {
    }



    /**
     * EthernetInterface initializing constructor
     *
     */
    public EthernetInterface(EthernetInterface other)
    {
            // Copies field by field, so macAddr, reserved1 and reserved2 end up as the same arrays
            // in both objects; writing into one object's array changes the other's too.
            interfaceName = other.interfaceName;
            channel = other.channel;
            speed = other.speed;
            ip = other.ip;
            alias = other.alias;
            macAddr = other.macAddr;
            gatewayIp = other.gatewayIp;
            subnetMask = other.subnetMask;
            bootpUsed = other.bootpUsed;
            rloginEnabled = other.rloginEnabled;
            reserved1 = other.reserved1;
            reserved2 = other.reserved2;
    }


    /**
     * field accessor.
     *
     */
    public String getAlias(){return alias;};
    /**
     * field accessor.
     *
     */
    public boolean getBootpUsed(){return bootpUsed;};
    /**
     * field accessor.
     *
     */
    public int getChannel(){return channel;};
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
    public byte[] getMacAddr(){return macAddr;};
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
    public boolean getRloginEnabled(){return rloginEnabled;};
    /**
     * field accessor.
     *
     */
    public int getSpeed(){return speed;};
    /**
     * field accessor.
     *
     */
    public int getSubnetMask(){return subnetMask;};
    /**
     * field accessor.
     *
     */
    public void setAlias(String _x){alias = _x;};
    /**
     * field accessor.
     *
     */
    public void setBootpUsed(boolean _x){bootpUsed = _x;};
    /**
     * field accessor.
     *
     */
    public void setChannel(int _x){channel = _x;};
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
    public void setMacAddr(byte[] _x){macAddr = _x;};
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
    public void setRloginEnabled(boolean _x){rloginEnabled = _x;};
    /**
     * field accessor.
     *
     */
    public void setSpeed(int _x){speed = _x;};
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

                // Each field is read only while the position is still inside the record, so a
                // shorter record fills just its leading fields. For example, if the length covers
                // only interfaceName and channel, the position reaches the end after channel, and
                // speed through reserved2 keep their current values (0, false or null on a fresh
                // object).
                if ( stream.getPosition() < _last ) {
                       interfaceName = stream.getString();
                }
                if ( stream.getPosition() < _last ) {
                       channel = stream.getInt();
                }
                if ( stream.getPosition() < _last ) {
                       speed = stream.getInt();
                }
                if ( stream.getPosition() < _last ) {
                       ip = stream.getInt();
                }
                if ( stream.getPosition() < _last ) {
                       alias = stream.getString();
                }
                if ( stream.getPosition() < _last ) {
                       // Reads exactly 6 bytes for the MAC with no length prefix, matching the
                       // putFixedOpaque(macAddr, 6) in xdrEncode; the two sizes must stay equal.
                       macAddr = stream.getFixedOpaque(6);
                }
                if ( stream.getPosition() < _last ) {
                       gatewayIp = stream.getInt();
                }
                if ( stream.getPosition() < _last ) {
                       subnetMask = stream.getInt();
                }
                if ( stream.getPosition() < _last ) {
                       bootpUsed = stream.getBoolean();
                }
                if ( stream.getPosition() < _last ) {
                       rloginEnabled = stream.getBoolean();
                }
                if ( stream.getPosition() < _last ) {
                       // reserved1 is a fixed 12-byte block, while reserved2 is variable-length
                       // and carries its own size, so only reserved2's length can vary between
                       // records.
                       reserved1 = stream.getFixedOpaque(12);
                }
                if ( stream.getPosition() < _last ) {
                       reserved2 = stream.getVariableOpaque();
                }

        // Skips any bytes left in the record after the known fields, so a longer record with extra
        // trailing fields still leaves the stream at the start of whatever follows it.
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

                // Writes fields in exactly the order xdrDecode reads them; the length written by
                // setLength(_base) is what decode later adds to its position to find the record's
                // end.
                stream.putString(interfaceName);
                stream.putInt(channel);
                stream.putInt(speed);
                stream.putInt(ip);
                stream.putString(alias);
                // The 6 and 12 here must match the getFixedOpaque sizes in xdrDecode, or every
                // field after them would be read from the wrong offset.
                stream.putFixedOpaque(macAddr, 6);
                stream.putInt(gatewayIp);
                stream.putInt(subnetMask);
                stream.putBoolean(bootpUsed);
                stream.putBoolean(rloginEnabled);
                stream.putFixedOpaque(reserved1, 12);
                stream.putVariableOpaque(reserved2);

        // set the length
        stream.setLength(_base);
    }

    /**
     * Until a setter or xdrDecode assigns them, the ints are 0, the booleans false, and the
     * strings and arrays null.
     */
    private String interfaceName;
    private int channel;
    private int speed;
    private int ip;
    private String alias;
    private byte[] macAddr;
    private int gatewayIp;
    private int subnetMask;
    private boolean bootpUsed;
    private boolean rloginEnabled;
    private byte[] reserved1;
    private byte[] reserved2;
};
