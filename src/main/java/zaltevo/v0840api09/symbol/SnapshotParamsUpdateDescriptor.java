/*
 * Carries new repository settings for an existing snapshot, keyed by a snapshot reference, and
 * converts them to and from XDR. The settings are the threshold, extent, full policy and rollback
 * priority. Both directions use the same field order inside a length-prefixed body. Decoding stops
 * at the declared end and skips anything past it, so a shorter body leaves later fields as they
 * were.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SnapshotParamsUpdateDescriptor
  implements XDRType, SYMbolAPIConstants
{
  public SnapshotParamsUpdateDescriptor() { }

  /**
   * Makes a shallow copy: the snapRef and repFullPolicy objects are shared with the source.
   */
  public SnapshotParamsUpdateDescriptor(SnapshotParamsUpdateDescriptor _SnapshotParamsUpdateDescriptor)
  {
    this.snapRef = _SnapshotParamsUpdateDescriptor.snapRef;
    this.warnThreshold = _SnapshotParamsUpdateDescriptor.warnThreshold;
    this.extentStart = _SnapshotParamsUpdateDescriptor.extentStart;
    this.extentSize = _SnapshotParamsUpdateDescriptor.extentSize;
    this.repFullPolicy = _SnapshotParamsUpdateDescriptor.repFullPolicy;
    this.rollbackPriority = _SnapshotParamsUpdateDescriptor.rollbackPriority;
  }

  private SnapshotRef snapRef = new SnapshotRef();
  private int warnThreshold; //  Repository capacity use threshold
  private long extentStart; //  Repository space offset by <extentStart>
  private long extentSize; //  Repository space size is set to <extentSize>
  private RepositoryFullPolicy repFullPolicy = new RepositoryFullPolicy();
  private int rollbackPriority; //  Rollback priority

  public long getExtentSize()
  {
    return this.extentSize;
  }

  public long getExtentStart()
  {
    return this.extentStart;
  }

  public RepositoryFullPolicy getRepFullPolicy()
  {
    return this.repFullPolicy;
  }

  public int getRollbackPriority()
  {
    return this.rollbackPriority;
  }

  public SnapshotRef getSnapRef()
  {
    return this.snapRef;
  }

  public int getWarnThreshold()
  {
    return this.warnThreshold;
  }

  public void setExtentSize(long _extentSize)
  {
    this.extentSize = _extentSize;
  }

  public void setExtentStart(long _extentStart)
  {
    this.extentStart = _extentStart;
  }

  public void setRepFullPolicy(RepositoryFullPolicy _repFullPolicy)
  {
    this.repFullPolicy = _repFullPolicy;
  }

  public void setRollbackPriority(int _rollbackPriority)
  {
    this.rollbackPriority = _rollbackPriority;
  }

  public void setSnapRef(SnapshotRef _snapRef)
  {
    this.snapRef = _snapRef;
  }

  public void setWarnThreshold(int _warnThreshold)
  {
    this.warnThreshold = _warnThreshold;
  }

  public void xdrDecode(XDRInputStream _xdr)
    throws RPCError
  {
    // For a prefix of 28 read at offset 0, the position is 4 after the read, so the body ends at
    // 32.
    int _length = _xdr.getInt() + _xdr.getPosition();

    if (_xdr.getPosition() < _length) {
      this.snapRef.xdrDecode(_xdr);
    }

    if (_xdr.getPosition() < _length) {
      this.warnThreshold = _xdr.getInt();
    }

    if (_xdr.getPosition() < _length) {
      this.extentStart = _xdr.getLong();
    }

    if (_xdr.getPosition() < _length) {
      this.extentSize = _xdr.getLong();
    }

    if (_xdr.getPosition() < _length) {
      this.repFullPolicy.xdrDecode(_xdr);
    }

    if (_xdr.getPosition() < _length) {
      // rollbackPriority is the last field, so a body that omits only this field leaves the value
      // it had before the decode.
      this.rollbackPriority = _xdr.getInt();
    }

    // Positions the stream at the end of this body even when it holds more fields than are read
    // here.
    _xdr.skip(_length - _xdr.getPosition());
  }

  public void xdrEncode(XDROutputStream _xdr)
    throws RPCError
  {
    // The position returned here lets setLength write the body size once all fields have been
    // written.
    int _posn = _xdr.prepareLength();

    this.snapRef.xdrEncode(_xdr);
    _xdr.putInt(this.warnThreshold);
    _xdr.putLong(this.extentStart);
    _xdr.putLong(this.extentSize);
    this.repFullPolicy.xdrEncode(_xdr);
    _xdr.putInt(this.rollbackPriority);

    _xdr.setLength(_posn);
  }
}
