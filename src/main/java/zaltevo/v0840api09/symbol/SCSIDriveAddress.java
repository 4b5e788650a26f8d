/*
 * Holds a drive's channel and id as two ints and encodes them, in that order, as one
 * length-prefixed XDR record.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SCSIDriveAddress implements XDRType, SYMbolAPIConstants {
  private int channel;
  private int id;

  public SCSIDriveAddress() {
  }

  public SCSIDriveAddress(SCSIDriveAddress _x) {
    channel = _x.channel;
    id = _x.id;
  }

  public int getChannel() {
    return channel;
  }

  public int getId() {
    return id;
  }

  public void setChannel(int _x) {
    channel = _x;
  }

  public void setId(int _x) {
    id = _x;
  }

  public void xdrDecode(XDRInputStream _xis) throws RPCError {
    int _len_ = _xis.getInt();
    int _off_ = _xis.getPosition();
    // With a declared length of 4, only channel is read and id keeps its prior value. With a
    // length of 12, both ints are read and the final skip discards the 4 extra bytes.
    if(_xis.getPosition() < _off_ + _len_) {
      channel = _xis.getInt();
    }
    if(_xis.getPosition() < _off_ + _len_) {
      id = _xis.getInt();
    }
    _xis.skip(_off_ + _len_ - _xis.getPosition());
  }

  public void xdrEncode(XDROutputStream _xos) throws RPCError {
    int _off_ = _xos.prepareLength();
    _xos.putInt(channel);
    _xos.putInt(id);
    _xos.setLength(_off_);
  }
}
