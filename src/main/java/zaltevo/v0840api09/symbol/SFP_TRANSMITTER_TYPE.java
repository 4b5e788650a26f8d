/*
 * Wraps one int naming an SFP's transmitter technology, and reads and writes it as a single
 * four-byte XDR int with no check of its range.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Integer enumeration: the transmitter technology of an SFP.
 */
public class SFP_TRANSMITTER_TYPE implements XDRType, SYMbolAPIConstants
{
  private int value;
  
  public SFP_TRANSMITTER_TYPE()
  {
  }

  public SFP_TRANSMITTER_TYPE( int initialValue )
  {
    this.value = initialValue;
  }

  /**
   * Copies the int, so a later setValue on either object leaves the other unchanged.
   */
  public SFP_TRANSMITTER_TYPE( SFP_TRANSMITTER_TYPE aSFP_TRANSMITTER_TYPE )
  {
    this.value = aSFP_TRANSMITTER_TYPE.value;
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
    // Encoded as a bare int with no size prefix.
    value = _xdr.getInt();
  }

  public void xdrEncode( XDROutputStream _xdr ) throws RPCError
  {
    _xdr.putInt( value );
  }

}
