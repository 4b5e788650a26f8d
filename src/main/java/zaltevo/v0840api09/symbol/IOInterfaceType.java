/*
 * Wraps an int code for the I/O interface kind, either SCSI (1) or Fibre Channel (2), and encodes
 * it as a single XDR int with no length prefix. A new instance holds 0, which matches neither
 * constant.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class IOInterfaceType
    implements XDRType, SYMbolAPIConstants
{
 public static final int IO_IF_SCSI = 1;
 public static final int IO_IF_FC = 2;
 private int value;
    public IOInterfaceType()
    {
  super();
    }
    public IOInterfaceType(int initialValue)
    {
  super();
  value = initialValue;
    }
    public IOInterfaceType(IOInterfaceType type)
    {
  super();
  value = type.value;
    }
  public int getValue()
  {
    return value;
  }
  public void setValue(int _x)
  {
    value = _x;
  }
    public void xdrDecode(XDRInputStream stream)
  throws RPCError
    {
  value = stream.getInt();
    }
    public void xdrEncode(XDROutputStream stream)
  throws RPCError
    {
  stream.putInt(value);
    }
}
