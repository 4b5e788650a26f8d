/*
 * Describes a power supply by its reference, status, physical location, part, serial and vendor
 * strings, manufacturer date, fruType and two reserved byte fields, serialised as one
 * length-prefixed XDR record. The three nested objects encode themselves inside the record first,
 * followed by the strings, the long and the two opaques. xdrDecode and xdrEncode walk the fields
 * in the same fixed order. Decoding accepts a body that stops early or that carries extra bytes.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class 
PowerSupply
	implements XDRType,
			   SYMbolAPIConstants
{
    //--------------------
    // Attributes
    ////--------------------

    private long manufacturerDate;
    private Location physicalLocation;
    private ComponentRef powerSupplyRef;
    private byte reserved1[];
    private byte reserved2[];
    private PowerSupplyStatus status;
    private String fruType;
    private String partNumber;
    private String serialNumber;
    private String vendorName;

    //--------------------
    // Constructor
    //--------------------

    public 
    PowerSupply()
    {
        // These three are created here because xdrDecode fills them in place and xdrEncode calls
        // them directly; the strings and arrays start null.
        this.powerSupplyRef = new ComponentRef();
        this.status = new PowerSupplyStatus();
        this.physicalLocation = new Location();
    } // ctor

    public
    PowerSupply(
      PowerSupply _copy)
    {
        // Copies references, so the nested objects and reserved arrays are shared with the source.
        // Strings are immutable, so sharing them has no visible effect.
        this.powerSupplyRef = _copy.powerSupplyRef;
        this.status = _copy.status;
        this.physicalLocation = _copy.physicalLocation;
        this.partNumber = _copy.partNumber;
        this.serialNumber = _copy.serialNumber;
        this.vendorName = _copy.vendorName;
        this.manufacturerDate = _copy.manufacturerDate;
        this.fruType = _copy.fruType;
        this.reserved1 = _copy.reserved1;
        this.reserved2 = _copy.reserved2;
    } // ctor

    //--------------------
    // getters
    //--------------------

    public String
    getFruType()
    {
        return this.fruType;
    } // getFruType

    public long
    getManufacturerDate()
    {
        return this.manufacturerDate;
    } // getManufacturerDate

    public String
    getPartNumber()
    {
        return this.partNumber;
    } // getPartNumber

    public Location
    getPhysicalLocation()
    {
        return this.physicalLocation;
    } // getPhysicalLocation

    public ComponentRef
    getPowerSupplyRef()
    {
        return this.powerSupplyRef;
    } // getPowerSupplyRef

    public byte[]
    getReserved1()
    {
        return this.reserved1;
    } // getReserved1

    public byte[]
    getReserved2()
    {
        return this.reserved2;
    } // getReserved2

    public String
    getSerialNumber()
    {
        return this.serialNumber;
    } // getSerialNumber

    public PowerSupplyStatus
    getStatus()
    {
        return this.status;
    } // getStatus

    public String
    getVendorName()
    {
        return this.vendorName;
    } // getVendorName

    //--------------------
    // setters
    //--------------------

    public void
    setFruType(
      String _x)
    {
        this.fruType = _x;
    } // setFruType

    public void
    setManufacturerDate(
      long _x)
    {
        this.manufacturerDate = _x;
    } // setManufacturerDate

    public void
    setPartNumber(
      String _x)
    {
        this.partNumber = _x;
    } // setPartNumber

    public void
    setPhysicalLocation(
      Location _x)
    {
        this.physicalLocation = _x;
    } // setPhysicalLocation

    public void
    setPowerSupplyRef(
      ComponentRef _x)
    {
        this.powerSupplyRef = _x;
    } // setPowerSupplyRef

    public void
    setReserved1(
      byte[] _x)
    {
        this.reserved1 = _x;
    } // setReserved1

    public void
    setReserved2(
      byte[] _x)
    {
        this.reserved2 = _x;
    } // setReserved2

    public void
    setSerialNumber(
      String _x)
    {
        this.serialNumber = _x;
    } // setSerialNumber

    public void
    setStatus(
      PowerSupplyStatus _x)
    {
        this.status = _x;
    } // setStatus

    public void
    setVendorName(
      String _x)
    {
        this.vendorName = _x;
    } // setVendorName

    //--------------------
    // methods
    //--------------------

    public void
    xdrDecode(
      XDRInputStream _xdr)
        throws
            RPCError
    {
        int _length, _last;

        _length = _xdr.getInt();
        // _last is the end of the body, and every field below is read only while the position is
        // before it. A body that ends after fruType leaves reserved1 and reserved2 with their
        // previous values.
        _last = _xdr.getPosition() + _length;

        if (_xdr.getPosition() < _last)
            this.powerSupplyRef.xdrDecode(_xdr);

        if (_xdr.getPosition() < _last)
            this.status.xdrDecode(_xdr);

        if (_xdr.getPosition() < _last)
            this.physicalLocation.xdrDecode(_xdr);

        if (_xdr.getPosition() < _last) {
            this.partNumber = _xdr.getString();
        } // if

        if (_xdr.getPosition() < _last) {
            this.serialNumber = _xdr.getString();
        } // if

        if (_xdr.getPosition() < _last) {
            this.vendorName = _xdr.getString();
        } // if

        if (_xdr.getPosition() < _last) {
            // Must stay between vendorName and fruType to match the write order in xdrEncode.
            this.manufacturerDate = _xdr.getLong();
        } // if

        if (_xdr.getPosition() < _last) {
            this.fruType = _xdr.getString();
        } // if

        if (_xdr.getPosition() < _last) {
            // Read as exactly 8 bytes, while reserved2 after it carries its own count.
            this.reserved1 = _xdr.getFixedOpaque(8);
        } // if

        if (_xdr.getPosition() < _last) {
            this.reserved2 = _xdr.getVariableOpaque();
        } // if

        // Passes over any body bytes after the last field this class knows, which keeps the stream
        // aligned for the next record.
        _xdr.skip(_last - _xdr.getPosition());
    } // xdrDecode

    public void
    xdrEncode(
      XDROutputStream _xdr)
        throws
            RPCError
    {
        int _base;

        // The base from prepareLength goes to setLength after the last field, giving the length
        // prefix that xdrDecode reads first. Each field must be written in the order decode reads
        // it.
        _base = _xdr.prepareLength();

        this.powerSupplyRef.xdrEncode(_xdr);
        this.status.xdrEncode(_xdr);
        this.physicalLocation.xdrEncode(_xdr);
        _xdr.putString(partNumber);
        _xdr.putString(serialNumber);
        _xdr.putString(vendorName);
        _xdr.putLong(manufacturerDate);
        _xdr.putString(fruType);
        _xdr.putFixedOpaque(reserved1, 8);
        _xdr.putVariableOpaque(reserved2);

        _xdr.setLength(_base);

    } // xdrEncode

} // PowerSupply
