package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * This structure describes the SCSI interface entity.
 */
public class SCSIInterface implements XDRType, SYMbolAPIConstants {
  /**
   * Channel number within controller.
   */
  private int channel;
  /**
   * ID of the SCSI interface.
   */
  private int scsiID;
  /**
   * The speed of the SCSI interface.
   */
  private int speed;
  /**
   * SCSI driver type.
   */
  private SCSIDriverType scsiType;
  /**
   * Data tranfers per second
   */
  private int width;
  /**
   * Part Number.
   */
  private String /* sstring */ part;
  /**
   * Firmware revision level.
   */
  private int revision;
  /**
   * reserved1 travels as exactly 12 bytes. reserved2 carries its own length and may be any size.
   */
  private /* unsigned char */byte[] reserved1;
  private /* unsigned char */byte[] reserved2;

  /**
   * Only scsiType is allocated. part and both reserved arrays start null, and the ints start at 0.
   */
  public SCSIInterface() {
    scsiType = new SCSIDriverType();
  }

  /**
   * The copy shares scsiType and both byte arrays with the source. Only the ints and the string
   * reference are independent.
   */
  public SCSIInterface(SCSIInterface _x) {
    channel = _x.channel;
    scsiID = _x.scsiID;
    speed = _x.speed;
    scsiType = _x.scsiType;
    width = _x.width;
    part = _x.part;
    revision = _x.revision;
    reserved1 = _x.reserved1;
    reserved2 = _x.reserved2;
  }

  public int getChannel() {
    return channel;
  }

  public String getPart() {
    return part;
  }

  public byte[] getReserved1() {
    return reserved1;
  }

  public byte[] getReserved2() {
    return reserved2;
  }

  /**
   * Firmware revision level.
   */
  public int getRevision() {
    return revision;
  }

  /**
   * ID of the SCSI interface.
   */
  public int getScsiID() {
    return scsiID;
  }

  /**
   * SCSI driver type.
   */
  public SCSIDriverType getScsiType() {
    return scsiType;
  }

  /**
   * The speed of the SCSI interface.
   */
  public int getSpeed() {
    return speed;
  }

  /**
   * Data tranfers per second
   */
  public int getWidth() {
    return width;
  }

  /**
   * Channel number within controller.
   */
  public void setChannel(int _x) {
    channel = _x;
  }

  /**
   * Part Number.
   */
  public void setPart(String _x) {
    part = _x;
  }

  public void setReserved1(byte[] _x) {
    reserved1 = _x;
  }

  public void setReserved2(byte[] _x) {
    reserved2 = _x;
  }

  /**
   * Firmware revision level.
   */
  public void setRevision(int _x) {
    revision = _x;
  }

  /**
   * ID of the SCSI interface.
   */
  public void setScsiID(int _x) {
    scsiID = _x;
  }

  /**
   * SCSI driver type.
   */
  public void setScsiType(SCSIDriverType _x) {
    scsiType = _x;
  }

  /**
   * The speed of the SCSI interface.
   */
  public void setSpeed(int _x) {
    speed = _x;
  }

  /**
   * Data tranfers per second
   */
  public void setWidth(int _x) {
    width = _x;
  }

  /**
   * Each field is read only if the position has not reached _off_ + _len_. A shorter record leaves
   * later fields, such as revision or the reserved arrays, as they were. scsiType has no length of
   * its own and is read as one int.
   */
  public void xdrDecode(XDRInputStream _xis) throws RPCError {
    int _len_ = _xis.getInt();
    int _off_ = _xis.getPosition();
    if(_xis.getPosition() < _off_ + _len_) {
      channel = _xis.getInt();
    }
    if(_xis.getPosition() < _off_ + _len_) {
      scsiID = _xis.getInt();
    }
    if(_xis.getPosition() < _off_ + _len_) {
      speed = _xis.getInt();
    }
    if(_xis.getPosition() < _off_ + _len_) {
      scsiType.xdrDecode(_xis);
    }
    if(_xis.getPosition() < _off_ + _len_) {
      width = _xis.getInt();
    }
    if(_xis.getPosition() < _off_ + _len_) {
      part = _xis.getString();
    }
    if(_xis.getPosition() < _off_ + _len_) {
      revision = _xis.getInt();
    }
    if(_xis.getPosition() < _off_ + _len_) {
      // The 12 here must stay equal to the count in xdrEncode, or every field after it shifts.
      reserved1 = _xis.getFixedOpaque(12);
    }
    if(_xis.getPosition() < _off_ + _len_) {
      reserved2 = _xis.getVariableOpaque();
    }
    _xis.skip(_off_ + _len_ - _xis.getPosition());
  }

  /**
   * Order and the 12-byte size of reserved1 must match xdrDecode.
   */
  public void xdrEncode(XDROutputStream _xos) throws RPCError {
    int _off_ = _xos.prepareLength();
    _xos.putInt(channel);
    _xos.putInt(scsiID);
    _xos.putInt(speed);
    scsiType.xdrEncode(_xos);
    _xos.putInt(width);
    _xos.putString(part);
    _xos.putInt(revision);
    _xos.putFixedOpaque(reserved1, 12);
    _xos.putVariableOpaque(reserved2);
    _xos.setLength(_off_);
  }
}
