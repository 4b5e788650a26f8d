/*
 * Wraps a snapshot status code (active, failed, disabled or offline) as a bare XDR int with no
 * length prefix.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SnapshotStatus
  implements XDRType, SYMbolAPIConstants
{
  public static final int SNAP_STATUS_ACTIVE = 1;
  public static final int SNAP_STATUS_FAILED = 2;
  public static final int SNAP_STATUS_DISABLED = 3;
  public static final int SNAP_STATUS_OFFLINE = 4;

  /**
   * The default value 0 matches none of the named codes. xdrDecode stores whatever int it reads
   * without checking it against them.
   */
  public SnapshotStatus() { }

  public SnapshotStatus(int _value)
  {
    value = _value;
  }
  
  public SnapshotStatus(SnapshotStatus _SnapshotStatus)
  {
    this.value = _SnapshotStatus.value;
  }
  
  private int value;

  public int getValue() {
    return value;
  }

  public void setValue(int _value) {
    this.value = _value;
  }

  public void xdrDecode(XDRInputStream _xdr)
    throws RPCError
  {
    value = _xdr.getInt();
  }

  public void xdrEncode(XDROutputStream _xdr)
    throws RPCError
  {
    _xdr.putInt(value);
  }
}
