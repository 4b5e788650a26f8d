/*
 * Describes a port by its status, its type and two reserved byte fields, and reads or writes them
 * as one length-prefixed XDR record. PortStatus and PortType each encode a single int inside this
 * record. reserved1 is a fixed 8-byte opaque and reserved2 a counted opaque.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class 
Port
	implements XDRType,
			   SYMbolAPIConstants
{
    //--------------------
    // Attributes
    ////--------------------

    private PortStatus portStatus;
    private PortType portType;
    private byte reserved1[];
    private byte reserved2[];

    //--------------------
    // Constructor
    //--------------------

    public 
    Port()
    {
        // Created here so that xdrDecode can fill them in place and xdrEncode can call them; both
        // reserved arrays start null.
        this.portStatus = new PortStatus();
        this.portType = new PortType();
    } // ctor

    public
    Port(
      Port _copy)
    {
        // Shares the status and type objects and both reserved arrays with the source.
        this.portStatus = _copy.portStatus;
        this.portType = _copy.portType;
        this.reserved1 = _copy.reserved1;
        this.reserved2 = _copy.reserved2;
    } // ctor

    //--------------------
    // getters
    //--------------------

    public PortStatus
    getPortStatus()
    {
        return this.portStatus;
    } // getPortStatus

    public PortType
    getPortType()
    {
        return this.portType;
    } // getPortType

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

    //--------------------
    // setters
    //--------------------

    public void
    setPortStatus(
      PortStatus _x)
    {
        this.portStatus = _x;
    } // setPortStatus

    public void
    setPortType(
      PortType _x)
    {
        this.portType = _x;
    } // setPortType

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
        // _last is the end of the body. For example, a body of 8 bytes holds only the two ints
        // from portStatus and portType, and both reserved fields keep their earlier values.
        _last = _xdr.getPosition() + _length;

        if (_xdr.getPosition() < _last)
            this.portStatus.xdrDecode(_xdr);

        if (_xdr.getPosition() < _last)
            this.portType.xdrDecode(_xdr);

        if (_xdr.getPosition() < _last) {
            this.reserved1 = _xdr.getFixedOpaque(8);
        } // if

        if (_xdr.getPosition() < _last) {
            this.reserved2 = _xdr.getVariableOpaque();
        } // if

        // Moves over any unread remainder of the body, so the caller's next read begins after this
        // record.
        _xdr.skip(_last - _xdr.getPosition());
    } // xdrDecode

    public void
    xdrEncode(
      XDROutputStream _xdr)
        throws
            RPCError
    {
        int _base;

        // The encode order must match the decode order exactly: status, type, reserved1, then
        // reserved2.
        _base = _xdr.prepareLength();

        this.portStatus.xdrEncode(_xdr);
        this.portType.xdrEncode(_xdr);
        _xdr.putFixedOpaque(reserved1, 8);
        _xdr.putVariableOpaque(reserved2);

        _xdr.setLength(_base);

    } // xdrEncode

} // Port
