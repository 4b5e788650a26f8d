/*
 * Wraps one int code for the SCSI driver type, with three named codes, and writes it as a bare XDR
 * int with no length prefix.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SCSIDriverType implements XDRType, SYMbolAPIConstants {
  public static final int SCSI_SE = 1;
  public static final int SCSI_HVD = 2;
  public static final int SCSI_LVD = 3;
  private int value;

  public SCSIDriverType() {
  }

  public SCSIDriverType(int _x) {
    value = _x;
  }

  public SCSIDriverType(SCSIDriverType _x) {
    value = _x.value;
  }

  public int getValue() {
    return value;
  }

  public void setValue(int _x) {
    value = _x;
  }

  /**
   * Any int is accepted here, and a value outside the three constants is stored unchanged.
   */
  public void xdrDecode(XDRInputStream _xis) throws RPCError {
    value = _xis.getInt();
  }

  public void xdrEncode(XDROutputStream _xos) throws RPCError {
    _xos.putInt(value);
  }
}
