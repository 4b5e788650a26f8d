/*
 * Holds the description of an SFP component and converts it to and from an XDR stream. xdrEncode
 * writes a length-prefixed body with these fields in a fixed order: the reference, status,
 * location, type, port, parent data and two reserved byte fields. xdrDecode reads them back in
 * that same order, but only while bytes remain in the declared body. The nested objects are
 * created up front so that a decode can fill them in place. The reserved arrays stay null until
 * they are set or decoded.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class Sfp
    implements XDRType, SYMbolAPIConstants
{
  public Sfp() { }

  /**
   * Copies only the field references, so the copy and the original share the same nested objects
   * and byte arrays. A change made through a getter on one shows up in the other.
   */
  public Sfp(Sfp _Sfp)
  {
    this.sfpRef = _Sfp.sfpRef;
    this.status = _Sfp.status;
    this.physicalLocation = _Sfp.physicalLocation;
    this.sfpType = _Sfp.sfpType;
    this.sfpPort = _Sfp.sfpPort;
    this.parentData = _Sfp.parentData;
    this.reserved1 = _Sfp.reserved1;
    this.reserved2 = _Sfp.reserved2;
  }

  private ComponentRef sfpRef = new ComponentRef();
  private SFPStatus status = new SFPStatus();
  private Location physicalLocation = new Location();
  private SFPType sfpType = new SFPType();
  private SFPPort sfpPort = new SFPPort();
  private SFPParentTypeData parentData = new SFPParentTypeData();
  private byte reserved1[];
  private byte reserved2[];

  public SFPParentTypeData getParentData()
  {
    return parentData;
  }

  public Location getPhysicalLocation()
  {
    return physicalLocation;
  }

  public byte[] getReserved1()
  {
    return reserved1;
  }

  public byte[] getReserved2()
  {
    return reserved2;
  }

  public SFPPort getSfpPort()
  {
    return sfpPort;
  }

  public ComponentRef getSfpRef()
  {
    return sfpRef;
  }

  public SFPType getSfpType()
  {
    return sfpType;
  }

  public SFPStatus getStatus()
  {
    return status;
  }

  public void setParentData(SFPParentTypeData _parentData)
  {
    parentData = _parentData;
  }

  public void setPhysicalLocation(Location _physicalLocation)
  {
    physicalLocation = _physicalLocation;
  }

  public void setReserved1(byte[] _reserved1)
  {
    reserved1 = _reserved1;
  }

  public void setReserved2(byte[] _reserved2)
  {
    reserved2 = _reserved2;
  }

  public void setSfpPort(SFPPort _sfpPort)
  {
    sfpPort = _sfpPort;
  }

  public void setSfpRef(ComponentRef _sfpRef)
  {
    sfpRef = _sfpRef;
  }

  public void setSfpType(SFPType _sfpType)
  {
    sfpType = _sfpType;
  }

  public void setStatus(SFPStatus _status)
  {
    status = _status;
  }

  public void xdrDecode(XDRInputStream _xdr)
    throws RPCError
  {
    // getInt runs before getPosition, so the end is measured from just after the length prefix. A
    // prefix of 40 read at offset 100 leaves the position at 104, which gives an end of 144.
    int _length = _xdr.getInt() + _xdr.getPosition();

    if (_xdr.getPosition() < _length) {
      sfpRef.xdrDecode(_xdr);
    }
    if (_xdr.getPosition() < _length) {
      status.xdrDecode(_xdr);
    }
    if (_xdr.getPosition() < _length) {
      physicalLocation.xdrDecode(_xdr);
    }
    if (_xdr.getPosition() < _length) {
      sfpType.xdrDecode(_xdr);
    }
    if (_xdr.getPosition() < _length) {
      sfpPort.xdrDecode(_xdr);
    }
    if (_xdr.getPosition() < _length) {
      parentData.xdrDecode(_xdr);
    }
    if (_xdr.getPosition() < _length) {
      // Reads a fixed opaque field of 8 bytes. This field and the ones before it are read only
      // when the body is long enough; otherwise they keep their current values.
      reserved1 = _xdr.getFixedOpaque(8);
    }
    if (_xdr.getPosition() < _length) {
      reserved2 = _xdr.getVariableOpaque();
    }
    // Skips any bytes past the known fields, which leaves the stream at the start of whatever
    // follows this structure.
    _xdr.skip(_length - _xdr.getPosition());
  }

  public void xdrEncode(XDROutputStream _xdr)
    throws RPCError
  {
    // The returned position is passed to setLength after every field is written. The length
    // recorded there covers exactly this body, which is what xdrDecode reads as its prefix.
    int _posn = _xdr.prepareLength();

    sfpRef.xdrEncode(_xdr);
    status.xdrEncode(_xdr);
    physicalLocation.xdrEncode(_xdr);
    sfpType.xdrEncode(_xdr);
    sfpPort.xdrEncode(_xdr);
    parentData.xdrEncode(_xdr);
    _xdr.putFixedOpaque(reserved1, 8);
    _xdr.putVariableOpaque(reserved2);

    _xdr.setLength(_posn);
  }
}
