/*
 * Wraps one integer battery type code, read and written in XDR as a single bare int; the constants
 * name the codes 1 and 2.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class BatteryType implements XDRType, SYMbolAPIConstants
{
  public static final int BATTERY_TYPE_CONTROLLER_TRAY = 1;
  public static final int BATTERY_TYPE_CONTROLLER = 2;
  
  /**
   * Defaults to 0, which is outside both named codes, until it is set or decoded; no range check
   * is made.
   */
  private int value;
  
  public BatteryType()
  {
  }

  public BatteryType( int initialValue )
  {
    this.value = initialValue;
  }

  public BatteryType( BatteryType aBatteryType )
  {
    this.value = aBatteryType.value;
  }

  public int getValue()
  {
    return value;
  }

  public void setValue( int _x )
  {
    value = _x;
  }

  public void xdrDecode( XDRInputStream _xdr ) throws RPCError
  {
    value = _xdr.getInt();
  }

  public void xdrEncode( XDROutputStream _xdr ) throws RPCError
  {
    _xdr.putInt( value );
  }

}
