/*
 * Carries the code an SFP reports for its module kind as one XDR integer; xdrDecode overwrites the
 * held value with the next integer read, and xdrEncode writes it back unchanged.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Integer enumeration: the kind of transceiver module an SFP identifies itself as.
 */
public class SFP_IDENT_TYPE implements XDRType, SYMbolAPIConstants
{
  private int value;
  
  public SFP_IDENT_TYPE()
  {
  }

  public SFP_IDENT_TYPE( int initialValue )
  {
    this.value = initialValue;
  }

  /**
   * Copies the int, so the two objects change independently, unlike the SYMbolRef copy
   * constructor, which shares its token array.
   */
  public SFP_IDENT_TYPE( SFP_IDENT_TYPE aSFP_IDENT_TYPE )
  {
    this.value = aSFP_IDENT_TYPE.value;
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
