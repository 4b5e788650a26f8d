/*
 * Wraps an int naming one of two SFP ports and sends it as a bare XDR int with no length prefix.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SFPPort implements XDRType, SYMbolAPIConstants {
  public static final int SFP_PORT_1 = 1;
  public static final int SFP_PORT_2 = 2;
  private int value;

  public SFPPort() {
  }

  public SFPPort(int _x) {
    value = _x;
  }

  public SFPPort(SFPPort _x) {
    value = _x.value;
  }

  public int getValue() {
    return value;
  }

  public void setValue(int _x) {
    value = _x;
  }

  /**
   * The int is stored as read, and nothing checks it against SFP_PORT_1 or SFP_PORT_2.
   */
  public void xdrDecode(XDRInputStream _xis) throws RPCError {
    value = _xis.getInt();
  }

  public void xdrEncode(XDROutputStream _xos) throws RPCError {
    _xos.putInt(value);
  }
}
