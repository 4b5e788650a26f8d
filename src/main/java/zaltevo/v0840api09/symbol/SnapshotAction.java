/*
 * Wraps a snapshot action code as a bare XDR int with no length prefix, and names the codes for no
 * action and rollback.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SnapshotAction
  implements XDRType, SYMbolAPIConstants
{
  public static final int SNAP_ACTION_NONE = 1;
  public static final int SNAP_ACTION_ROLLBACK = 2;

  /**
   * A default instance holds 0, which matches neither named code. xdrDecode stores any int it
   * reads without checking it against them.
   */
  public SnapshotAction() { }

  public SnapshotAction(int _value)
  {
    value = _value;
  }
  
  public SnapshotAction(SnapshotAction _SnapshotAction)
  {
    this.value = _SnapshotAction.value;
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
