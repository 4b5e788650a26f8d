/*
 * Describes one ESM component as a single length-prefixed XDR record: reference, status, location,
 * identity strings, interface data, channel, speeds and two reserved byte blocks. The decoder
 * reads the fields in a fixed order and checks before each one that the body is not used up. A
 * shorter record therefore leaves the remaining fields with their previous values, and a longer
 * one has its extra bytes skipped. The encoder writes every field unconditionally in that same
 * order, so the two sequences must stay aligned.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class  Esm implements XDRType, SYMbolAPIConstants 
{
    /**
     * Object-typed fields are created up front because decoding fills them in place; the strings
     * and byte arrays stay null until set or decoded.
     */
    private ComponentRef esmRef = new ComponentRef();
    private ESMStatus status = new ESMStatus();
    private Location physicalLocation = new Location();
    private boolean nonRedundantAccess;
    private String partNumber;
    private String serialNumber;
    private long manufacturerDate;
    private String manufacturer;
    private String fruType;
    private String softwareVersion;
    private ESMInterfaceTypeData esmInterfaceData = new ESMInterfaceTypeData();
    private String productID;
    private int workingChannel;
    private InterfaceSpeed currentSpeed = new InterfaceSpeed();
    private InterfaceSpeed maxSpeed = new InterfaceSpeed();
    /**
     * reserved1 travels as exactly 8 opaque bytes with no length of its own, while reserved2
     * carries its own length.
     */
    private byte reserved1[];
    private byte reserved2[];

    public Esm()
    {
    }

    /**
     * Copies references, so the nested objects and both reserved arrays are shared with the source
     * and a change through one is seen by the other.
     */
    public Esm(
        Esm that)
    {
        this.esmRef = that.esmRef;
        this.status = that.status;
        this.physicalLocation = that.physicalLocation;
        this.nonRedundantAccess = that.nonRedundantAccess;
        this.partNumber = that.partNumber;
        this.serialNumber = that.serialNumber;
        this.manufacturerDate = that.manufacturerDate;
        this.manufacturer = that.manufacturer;
        this.fruType = that.fruType;
        this.softwareVersion = that.softwareVersion;
        this.esmInterfaceData = that.esmInterfaceData;
        this.productID = that.productID;
        this.workingChannel = that.workingChannel;
        this.currentSpeed = that.currentSpeed;
        this.maxSpeed = that.maxSpeed;
        this.reserved1 = that.reserved1;
        this.reserved2 = that.reserved2;
    }

    public InterfaceSpeed getCurrentSpeed()
    {
        return currentSpeed;
    }
    public ESMInterfaceTypeData getEsmInterfaceData()
    {
        return esmInterfaceData;
    }
    public ComponentRef getEsmRef()
    {
        return esmRef;
    }
    public String getFruType()
    {
        return fruType;
    }
    public String getManufacturer()
    {
        return manufacturer;
    }
    public long getManufacturerDate()
    {
        return manufacturerDate;
    }
    public InterfaceSpeed getMaxSpeed()
    {
        return maxSpeed;
    }
    public boolean getNonRedundantAccess()
    {
        return nonRedundantAccess;
    }
    public String getPartNumber()
    {
        return partNumber;
    }
    public Location getPhysicalLocation()
    {
        return physicalLocation;
    }
    public String getProductID()
    {
        return productID;
    }
    public byte[] getReserved1()
    {
        return reserved1;
    }
    public byte[] getReserved2()
    {
        return reserved2;
    }
    public String getSerialNumber()
    {
        return serialNumber;
    }
    public String getSoftwareVersion()
    {
        return softwareVersion;
    }
    public ESMStatus getStatus()
    {
        return status;
    }
    public int getWorkingChannel()
    {
        return workingChannel;
    }
    public void setCurrentSpeed(
        InterfaceSpeed currentSpeed)
    {
        this.currentSpeed = currentSpeed;
    }
    public void setEsmInterfaceData(
        ESMInterfaceTypeData esmInterfaceData)
    {
        this.esmInterfaceData = esmInterfaceData;
    }
    public void setEsmRef(
        ComponentRef esmRef)
    {
        this.esmRef = esmRef;
    }
    public void setFruType(
        String fruType)
    {
        this.fruType = fruType;
    }
    public void setManufacturer(
        String manufacturer)
    {
        this.manufacturer = manufacturer;
    }
    public void setManufacturerDate(
        long manufacturerDate)
    {
        this.manufacturerDate = manufacturerDate;
    }
    public void setMaxSpeed(
        InterfaceSpeed maxSpeed)
    {
        this.maxSpeed = maxSpeed;
    }
    public void setNonRedundantAccess(
        boolean nonRedundantAccess)
    {
        this.nonRedundantAccess = nonRedundantAccess;
    }
    public void setPartNumber(
        String partNumber)
    {
        this.partNumber = partNumber;
    }
    public void setPhysicalLocation(
        Location physicalLocation)
    {
        this.physicalLocation = physicalLocation;
    }
    public void setProductID(
        String productID)
    {
        this.productID = productID;
    }
    public void setReserved1(
        byte[] reserved1)
    {
        this.reserved1 = reserved1;
    }
    public void setReserved2(
        byte[] reserved2)
    {
        this.reserved2 = reserved2;
    }
    public void setSerialNumber(
        String serialNumber)
    {
        this.serialNumber = serialNumber;
    }
    public void setSoftwareVersion(
        String softwareVersion)
    {
        this.softwareVersion = softwareVersion;
    }
    public void setStatus(
        ESMStatus status)
    {
        this.status = status;
    }
    public void setWorkingChannel(
        int workingChannel)
    {
        this.workingChannel = workingChannel;
    }

    public void xdrDecode(
        XDRInputStream xdr)
        throws RPCError
    {
        // If the prefix holds 100 and is read from position 0, the position is then 4 and end is
        // 104.
        int end = xdr.getInt() + xdr.getPosition();
        // Each guard tests only the starting position, so a field that begins before end is read
        // in full.
        if (xdr.getPosition() < end) this.esmRef.xdrDecode(xdr);
        if (xdr.getPosition() < end) this.status.xdrDecode(xdr);
        if (xdr.getPosition() < end) this.physicalLocation.xdrDecode(xdr);
        if (xdr.getPosition() < end) this.nonRedundantAccess = xdr.getBoolean();
        if (xdr.getPosition() < end) this.partNumber = xdr.getString();
        if (xdr.getPosition() < end) this.serialNumber = xdr.getString();
        if (xdr.getPosition() < end) this.manufacturerDate = xdr.getLong();
        if (xdr.getPosition() < end) this.manufacturer = xdr.getString();
        if (xdr.getPosition() < end) this.fruType = xdr.getString();
        if (xdr.getPosition() < end) this.softwareVersion = xdr.getString();
        // The interface data is itself length-prefixed and skips to its own end, so an interface
        // tag it does not decode still leaves the stream positioned at productID.
        if (xdr.getPosition() < end) this.esmInterfaceData.xdrDecode(xdr);
        if (xdr.getPosition() < end) this.productID = xdr.getString();
        if (xdr.getPosition() < end) this.workingChannel = xdr.getInt();
        if (xdr.getPosition() < end) this.currentSpeed.xdrDecode(xdr);
        if (xdr.getPosition() < end) this.maxSpeed.xdrDecode(xdr);
        // Reads exactly 8 bytes, matching the fixed width used by the encoder.
        if (xdr.getPosition() < end) this.reserved1 = xdr.getFixedOpaque(8);
        if (xdr.getPosition() < end) this.reserved2 = xdr.getVariableOpaque();
        // Moves past any fields in the record beyond reserved2, so the next item in the stream
        // starts at the right place.
        xdr.skip(end - xdr.getPosition());
    }

    public void xdrEncode(
        XDROutputStream xdr)
        throws RPCError
    {
        // start marks the length slot; setLength at the end fills it once every field has been
        // written.
        int start = xdr.prepareLength();
        this.esmRef.xdrEncode(xdr);
        this.status.xdrEncode(xdr);
        this.physicalLocation.xdrEncode(xdr);
        xdr.putBoolean(this.nonRedundantAccess);
        xdr.putString(this.partNumber);
        xdr.putString(this.serialNumber);
        xdr.putLong(this.manufacturerDate);
        xdr.putString(this.manufacturer);
        xdr.putString(this.fruType);
        xdr.putString(this.softwareVersion);
        this.esmInterfaceData.xdrEncode(xdr);
        xdr.putString(this.productID);
        xdr.putInt(this.workingChannel);
        this.currentSpeed.xdrEncode(xdr);
        this.maxSpeed.xdrEncode(xdr);
        // Written as exactly 8 bytes with no count, so the decoder must read the same fixed width.
        xdr.putFixedOpaque(this.reserved1,8);
        xdr.putVariableOpaque(this.reserved2);
        xdr.setLength(start);
    }
}
