/*
 * Carries the SFP's supported-speed flags packed into one XDR integer; xdrDecode and xdrEncode
 * move all 32 bits as a unit, with no flag checked on its own.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Bit set: the link speeds an SFP supports.
 */
public class SFP_SPEED implements XDRType, SYMbolAPIConstants
{
  private int value;
  
  public SFP_SPEED()
  {
  }

  public SFP_SPEED( int initialValue )
  {
    this.value = initialValue;
  }

  public SFP_SPEED( SFP_SPEED aSFP_SPEED )
  {
    this.value = aSFP_SPEED.value;
  }

  /**
   * Returns the whole flag word, which can hold several speeds at once; 0 has no flag set.
   */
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
