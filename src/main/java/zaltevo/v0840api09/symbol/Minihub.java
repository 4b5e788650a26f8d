/*
 * Describes one minihub component: its reference, status, location, type data, current and maximum
 * interface speed, channel, ports, four identity strings, a manufacturer date and two reserved
 * byte fields. Both xdr methods walk these fifteen fields in one order inside a length-prefixed
 * body. Decoding stops taking fields once the body's end offset is reached, so a shorter body
 * leaves the trailing fields as they were. Object-valued fields are built by the no-argument
 * constructor and decoded in place, while the int, long, strings and byte arrays are replaced by
 * freshly read values.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class Minihub implements XDRType, SYMbolAPIConstants {

    private ComponentRef                minihubRef;
    private MinihubStatus               status;
    private Location                    physicalLocation;
    private MinihubTypeData             minihubData;
    private InterfaceSpeed              currentSpeed;
    private InterfaceSpeed              maxSpeed;
    private int                         channel;
    private PortList                    portList;
    private String                      vendorName;
    private String                      partNumber;
    private String                      serialNumber;
    private String                      fruType;
    private long                        manufacturerDate;
    private byte []                     reserved1;
    private byte []                     reserved2;

    /**
     * The seven nested objects must exist before xdrDecode, which calls into them; the strings and
     * reserved arrays start null.
     */
    public Minihub() {
        minihubRef = new ComponentRef();
        status = new MinihubStatus();
        physicalLocation = new Location();
        minihubData = new MinihubTypeData();
        currentSpeed = new InterfaceSpeed();
        maxSpeed = new InterfaceSpeed();
        portList = new PortList();
    }

    /**
     * Shallow copy: nested objects and both reserved arrays are shared with _v.
     */
    public Minihub(Minihub _v) {
        minihubRef = _v.minihubRef;
        status = _v.status;
        physicalLocation = _v.physicalLocation;
        minihubData = _v.minihubData;
        currentSpeed = _v.currentSpeed;
        maxSpeed = _v.maxSpeed;
        channel = _v.channel;
        portList = _v.portList;
        vendorName = _v.vendorName;
        partNumber = _v.partNumber;
        serialNumber = _v.serialNumber;
        fruType = _v.fruType;
        manufacturerDate = _v.manufacturerDate;
        reserved1 = _v.reserved1;
        reserved2 = _v.reserved2;
    }

    public int getChannel() {
        return channel;
    }

    public InterfaceSpeed getCurrentSpeed() {
        return currentSpeed;
    }

    public String getFruType() {
        return fruType;
    }

    public long getManufacturerDate() {
        return manufacturerDate;
    }

    public InterfaceSpeed getMaxSpeed() {
        return maxSpeed;
    }

    public MinihubTypeData getMinihubData() {
        return minihubData;
    }

    public ComponentRef getMinihubRef() {
        return minihubRef;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public Location getPhysicalLocation() {
        return physicalLocation;
    }

    public PortList getPortList() {
        return portList;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public MinihubStatus getStatus() {
        return status;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setChannel(int _x) {
        channel = _x;
    }

    public void setCurrentSpeed(InterfaceSpeed _x) {
        currentSpeed = _x;
    }

    public void setFruType(String _x) {
        fruType = _x;
    }

    public void setManufacturerDate(long _x) {
        manufacturerDate = _x;
    }

    public void setMaxSpeed(InterfaceSpeed _x) {
        maxSpeed = _x;
    }

    public void setMinihubData(MinihubTypeData _x) {
        minihubData = _x;
    }

    public void setMinihubRef(ComponentRef _x) {
        minihubRef = _x;
    }

    public void setPartNumber(String _x) {
        partNumber = _x;
    }

    public void setPhysicalLocation(Location _x) {
        physicalLocation = _x;
    }

    public void setPortList(PortList _x) {
        portList = _x;
    }

    public void setReserved1(byte[] _x) {
        reserved1 = _x;
    }

    public void setReserved2(byte[] _x) {
        reserved2 = _x;
    }

    public void setSerialNumber(String _x) {
        serialNumber = _x;
    }

    public void setStatus(MinihubStatus _x) {
        status = _x;
    }

    public void setVendorName(String _x) {
        vendorName = _x;
    }

    public void xdrDecode(XDRInputStream in) throws RPCError {
        // With a prefix of 200 and the position at 12 after reading it, the end offset is 212. No
        // field is started at or past 212, and the skip at the end moves over anything left.
        int _len = in.getInt() + in.getPosition();
        if (in.getPosition() < _len) {
            minihubRef.xdrDecode(in);
        }
        if (in.getPosition() < _len) {
            status.xdrDecode(in);
        }
        if (in.getPosition() < _len) {
            physicalLocation.xdrDecode(in);
        }
        if (in.getPosition() < _len) {
            // minihubData has its own length prefix and picks its content from the minihub type
            // inside it.
            minihubData.xdrDecode(in);
        }
        if (in.getPosition() < _len) {
            currentSpeed.xdrDecode(in);
        }
        if (in.getPosition() < _len) {
            maxSpeed.xdrDecode(in);
        }
        if (in.getPosition() < _len) {
            channel = in.getInt();
        }
        if (in.getPosition() < _len) {
            portList.xdrDecode(in);
        }
        if (in.getPosition() < _len) {
            vendorName = in.getString();
        }
        if (in.getPosition() < _len) {
            partNumber = in.getString();
        }
        if (in.getPosition() < _len) {
            serialNumber = in.getString();
        }
        if (in.getPosition() < _len) {
            fruType = in.getString();
        }
        if (in.getPosition() < _len) {
            // Read as a 64-bit long, unlike the 32-bit channel.
            manufacturerDate = in.getLong();
        }
        if (in.getPosition() < _len) {
            // reserved1 is a fixed 8-byte opaque, while reserved2 is variable-length and so
            // carries its own length on the wire.
            reserved1 = in.getFixedOpaque(8);
        }
        if (in.getPosition() < _len) {
            reserved2 = in.getVariableOpaque();
        }
        in.skip(_len - in.getPosition());
    }

    public void xdrEncode(XDROutputStream out) throws RPCError {
        // Writes the fields in the same order xdrDecode reads them. A new field must go at the
        // same place in both methods, and appending it after reserved2 keeps shorter bodies
        // decodable through the end-offset checks.
        int _sp = out.prepareLength();
        minihubRef.xdrEncode(out);
        status.xdrEncode(out);
        physicalLocation.xdrEncode(out);
        minihubData.xdrEncode(out);
        currentSpeed.xdrEncode(out);
        maxSpeed.xdrEncode(out);
        out.putInt(channel);
        portList.xdrEncode(out);
        out.putString(vendorName);
        out.putString(partNumber);
        out.putString(serialNumber);
        out.putString(fruType);
        out.putLong(manufacturerDate);
        out.putFixedOpaque(reserved1, 8);
        out.putVariableOpaque(reserved2);
        out.setLength(_sp);
    }

}
