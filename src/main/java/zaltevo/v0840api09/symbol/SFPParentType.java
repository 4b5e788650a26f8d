/*
 * Wraps the int tag that says which kind of component holds an SFP. It is encoded as a bare XDR
 * int and selects the branch used in SFPParentTypeData.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SFPParentType implements XDRType, SYMbolAPIConstants {
  public static final int SFP_PARENT_TYPE_ESM = 1;
  public static final int SFP_PARENT_TYPE_MINIHUB = 2;
  public static final int SFP_PARENT_TYPE_CONTROLLER = 3;
  private int value;

  /**
   * Leaves value at 0, which matches none of the three constants.
   */
  public SFPParentType() {
  }

  public SFPParentType(int _x) {
    value = _x;
  }

  public SFPParentType(SFPParentType _x) {
    value = _x.value;
  }

  public int getValue() {
    return value;
  }

  public void setValue(int _x) {
    value = _x;
  }

  public void xdrDecode(XDRInputStream _xis) throws RPCError {
    value = _xis.getInt();
  }

  public void xdrEncode(XDROutputStream _xos) throws RPCError {
    _xos.putInt(value);
  }
}
