/*
 * Wraps one integer battery status code, encoded in XDR as a bare int with no size prefix; the
 * constants list the codes 1 to 7.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class BatteryStatus implements XDRType, SYMbolAPIConstants
{
  public static final int BATTERY_STAT_OPTIMAL = 1;
  public static final int BATTERY_STAT_CHARGING = 2;
  public static final int BATTERY_STAT_NEAR_EXPIRATION = 3;
  public static final int BATTERY_STAT_FAILED = 4;
  public static final int BATTERY_STAT_REMOVED = 5;
  public static final int BATTERY_STAT_UNKNOWN = 6;
  public static final int BATTERY_STAT_NOT_IN_CONFIG = 7;  
  
  /**
   * Not checked against the constants; a default instance holds 0, which matches none of them, and
   * xdrDecode stores whatever int arrives.
   */
  private int value;
  
  public BatteryStatus()
  {
  }

  public BatteryStatus( int initialValue )
  {
    this.value = initialValue;
  }

  public BatteryStatus( BatteryStatus aBatteryStatus )
  {
    this.value = aBatteryStatus.value;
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
