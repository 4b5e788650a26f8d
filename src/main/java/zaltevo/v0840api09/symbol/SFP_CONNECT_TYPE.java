/*
 * Carries one SFP connector code as a single XDR integer: a constructor or setValue sets it,
 * xdrEncode writes it out, and xdrDecode replaces it with the next integer of the stream.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Integer enumeration: the connector of an SFP (0 unknown, 1 SC ... 13 copper pigtail).
 */
public class SFP_CONNECT_TYPE implements XDRType, SYMbolAPIConstants
{
  /**
   * Holds any int unchecked, so codes outside 0 to 13 pass through encode and decode unchanged.
   */
  private int value;
  
  public SFP_CONNECT_TYPE()
  {
  }

  public SFP_CONNECT_TYPE( int initialValue )
  {
    this.value = initialValue;
  }

  public SFP_CONNECT_TYPE( SFP_CONNECT_TYPE aSFP_CONNECT_TYPE )
  {
    this.value = aSFP_CONNECT_TYPE.value;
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
