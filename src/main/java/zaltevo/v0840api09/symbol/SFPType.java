/*
 * Describes an SFP module with six enumerated type fields, a 64-bit manufacture date, four vendor
 * strings, a three-byte vendor OUI and two reserved byte blocks. xdrEncode writes these in
 * declaration order inside one length-prefixed XDR record. xdrDecode reads them back in the same
 * order, stops at the declared length and skips anything past it.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SFPType implements XDRType, SYMbolAPIConstants {
  private SFP_IDENT_TYPE sfpIdentType;
  private SFP_CONNECT_TYPE sfpConnectType;
  private SFP_LINKL_TYPE sfpLinkLType;
  private SFP_TRANSMITTER_TYPE sfpTransmitterType;
  private SFP_SPEED sfpSpeed;
  private SFP_TRANSMISSION_MEDIA sfpTransmissionMedia;
  private long manufacturerDate;
  private String vendorName;
  private String vendorPN;
  private String vendorRev;
  private String vendorSN;
  /**
   * Exchanged as fixed opaque data of length 3. reserved1 uses a fixed length of 12, and reserved2
   * carries its own length.
   */
  private /*unsigned char*/byte[] vendorOUI;
  private /*unsigned char*/byte[] reserved1;
  private /*unsigned char*/byte[] reserved2;

  /**
   * Only the six enumerated fields get objects here, because xdrDecode fills them in place. The
   * strings and byte arrays start null and are replaced by the values the stream returns.
   */
  public SFPType() {
    sfpIdentType = new SFP_IDENT_TYPE();
    sfpConnectType = new SFP_CONNECT_TYPE();
    sfpLinkLType = new SFP_LINKL_TYPE();
    sfpTransmitterType = new SFP_TRANSMITTER_TYPE();
    sfpSpeed = new SFP_SPEED();
    sfpTransmissionMedia = new SFP_TRANSMISSION_MEDIA();
  }

  /**
   * The copy shares the enumerated field objects and byte arrays with the source, so decoding into
   * either instance changes the enumerated fields of both.
   */
  public SFPType(SFPType _x) {
    sfpIdentType = _x.sfpIdentType;
    sfpConnectType = _x.sfpConnectType;
    sfpLinkLType = _x.sfpLinkLType;
    sfpTransmitterType = _x.sfpTransmitterType;
    sfpSpeed = _x.sfpSpeed;
    sfpTransmissionMedia = _x.sfpTransmissionMedia;
    manufacturerDate = _x.manufacturerDate;
    vendorName = _x.vendorName;
    vendorPN = _x.vendorPN;
    vendorRev = _x.vendorRev;
    vendorSN = _x.vendorSN;
    vendorOUI = _x.vendorOUI;
    reserved1 = _x.reserved1;
    reserved2 = _x.reserved2;
  }

  public long getManufacturerDate() {
    return manufacturerDate;
  }

  public byte[] getReserved1() {
    return reserved1;
  }

  public byte[] getReserved2() {
    return reserved2;
  }

  public SFP_CONNECT_TYPE getSfpConnectType() {
    return sfpConnectType;
  }

  public SFP_IDENT_TYPE getSfpIdentType() {
    return sfpIdentType;
  }

  public SFP_LINKL_TYPE getSfpLinkLType() {
    return sfpLinkLType;
  }

  public SFP_SPEED getSfpSpeed() {
    return sfpSpeed;
  }

  public SFP_TRANSMISSION_MEDIA getSfpTransmissionMedia() {
    return sfpTransmissionMedia;
  }

  public SFP_TRANSMITTER_TYPE getSfpTransmitterType() {
    return sfpTransmitterType;
  }

  public String getVendorName() {
    return vendorName;
  }

  public byte[] getVendorOUI() {
    return vendorOUI;
  }

  public String getVendorPN() {
    return vendorPN;
  }

  public String getVendorRev() {
    return vendorRev;
  }

  public String getVendorSN() {
    return vendorSN;
  }

  public void setManufacturerDate(long _x) {
    manufacturerDate = _x;
  }

  public void setReserved1(byte[] _x) {
    reserved1 = _x;
  }

  public void setReserved2(byte[] _x) {
    reserved2 = _x;
  }

  public void setSfpConnectType(SFP_CONNECT_TYPE _x) {
    sfpConnectType = _x;
  }

  public void setSfpIdentType(SFP_IDENT_TYPE _x) {
    sfpIdentType = _x;
  }

  public void setSfpLinkLType(SFP_LINKL_TYPE _x) {
    sfpLinkLType = _x;
  }

  public void setSfpSpeed(SFP_SPEED _x) {
    sfpSpeed = _x;
  }

  public void setSfpTransmissionMedia(SFP_TRANSMISSION_MEDIA _x) {
    sfpTransmissionMedia = _x;
  }

  public void setSfpTransmitterType(SFP_TRANSMITTER_TYPE _x) {
    sfpTransmitterType = _x;
  }

  public void setVendorName(String _x) {
    vendorName = _x;
  }

  public void setVendorOUI(byte[] _x) {
    vendorOUI = _x;
  }

  public void setVendorPN(String _x) {
    vendorPN = _x;
  }

  public void setVendorRev(String _x) {
    vendorRev = _x;
  }

  public void setVendorSN(String _x) {
    vendorSN = _x;
  }

  public void xdrDecode(XDRInputStream _xis) throws RPCError {
    // The length prefix comes first. The offset taken right after it marks where the fields begin,
    // and off plus len is the end that every check below compares against.
    int _len_ = _xis.getInt();
    int _off_ = _xis.getPosition();
    if(_xis.getPosition() < _off_ + _len_) {
      sfpIdentType.xdrDecode(_xis);
    }
    if(_xis.getPosition() < _off_ + _len_) {
      sfpConnectType.xdrDecode(_xis);
    }
    if(_xis.getPosition() < _off_ + _len_) {
      sfpLinkLType.xdrDecode(_xis);
    }
    if(_xis.getPosition() < _off_ + _len_) {
      sfpTransmitterType.xdrDecode(_xis);
    }
    if(_xis.getPosition() < _off_ + _len_) {
      sfpSpeed.xdrDecode(_xis);
    }
    if(_xis.getPosition() < _off_ + _len_) {
      sfpTransmissionMedia.xdrDecode(_xis);
    }
    if(_xis.getPosition() < _off_ + _len_) {
      // Read with getLong to match putLong in xdrEncode, so changing this field's type means
      // changing both calls.
      manufacturerDate = _xis.getLong();
    }
    if(_xis.getPosition() < _off_ + _len_) {
      vendorName = _xis.getString();
    }
    if(_xis.getPosition() < _off_ + _len_) {
      vendorPN = _xis.getString();
    }
    if(_xis.getPosition() < _off_ + _len_) {
      vendorRev = _xis.getString();
    }
    if(_xis.getPosition() < _off_ + _len_) {
      vendorSN = _xis.getString();
    }
    if(_xis.getPosition() < _off_ + _len_) {
      // If the record ends before this point, vendorOUI and the later arrays keep their previous
      // values, which are null on a new instance.
      vendorOUI = _xis.getFixedOpaque(3);
    }
    if(_xis.getPosition() < _off_ + _len_) {
      reserved1 = _xis.getFixedOpaque(12);
    }
    if(_xis.getPosition() < _off_ + _len_) {
      reserved2 = _xis.getVariableOpaque();
    }
    // Skips whatever remains up to off plus len. For example, it skips 8 bytes if a longer record
    // carries an extra 64-bit field, and 0 when every field fits exactly.
    _xis.skip(_off_ + _len_ - _xis.getPosition());
  }

  public void xdrEncode(XDROutputStream _xos) throws RPCError {
    // The mark from prepareLength is passed to setLength only after the last field. This way the
    // length prefix that xdrDecode reads covers every field written between the two calls, and
    // this write order must match the read order in xdrDecode.
    int _off_ = _xos.prepareLength();
    sfpIdentType.xdrEncode(_xos);
    sfpConnectType.xdrEncode(_xos);
    sfpLinkLType.xdrEncode(_xos);
    sfpTransmitterType.xdrEncode(_xos);
    sfpSpeed.xdrEncode(_xos);
    sfpTransmissionMedia.xdrEncode(_xos);
    _xos.putLong(manufacturerDate);
    _xos.putString(vendorName);
    _xos.putString(vendorPN);
    _xos.putString(vendorRev);
    _xos.putString(vendorSN);
    _xos.putFixedOpaque(vendorOUI, 3);
    _xos.putFixedOpaque(reserved1, 12);
    _xos.putVariableOpaque(reserved2);
    _xos.setLength(_off_);
  }
}
