/*
 * Wraps an int status code for an SFP, with four named values, and moves it as a bare XDR int.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SFPStatus implements XDRType, SYMbolAPIConstants {
  public static final int SFP_STAT_OPTIMAL = 1;
  public static final int SFP_STAT_FAILED = 2;
  public static final int SFP_STAT_REMOVED = 3;
  public static final int SFP_STAT_UNKNOWN = 4;
  private int value;

  /**
   * A new instance holds 0, which is none of the four status codes, until setValue or xdrDecode
   * sets one.
   */
  public SFPStatus() {
  }

  public SFPStatus(int _x) {
    value = _x;
  }

  public SFPStatus(SFPStatus _x) {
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
