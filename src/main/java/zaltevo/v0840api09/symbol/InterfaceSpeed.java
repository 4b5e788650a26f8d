/*
 * Wraps an int code for the link speed of an interface, from SPEED_UNKNOWN (1) to SPEED_10GIG (5),
 * and encodes it as a single XDR int with no length prefix. A new instance holds 0, which is not
 * one of the listed constants, and setValue does not check its argument against them.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class InterfaceSpeed 
    implements XDRType, SYMbolAPIConstants
{
 public static final int SPEED_UNKNOWN = 1;
 public static final int SPEED_1GIG = 2;
 public static final int SPEED_2GIG = 3;
 public static final int SPEED_4GIG = 4;
 public static final int SPEED_10GIG = 5;
 private int value;
    public InterfaceSpeed()
    {
  super();
    }
    public InterfaceSpeed(int initialValue)
    {
  super();
  value = initialValue;
    }
    public InterfaceSpeed(InterfaceSpeed speed)
    {
  super();
  value = speed.value;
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
