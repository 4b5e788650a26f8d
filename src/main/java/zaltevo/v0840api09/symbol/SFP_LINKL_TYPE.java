/*
 * Carries the link length an SFP supports as one XDR integer, read into the held value by
 * xdrDecode and written as it is by xdrEncode.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Integer enumeration: the link length an SFP supports (1 very long, 2 short, 3 intermediate, 4 long).
 */
public class SFP_LINKL_TYPE implements XDRType, SYMbolAPIConstants
{
  private int value;
  
  /**
   * Leaves value at 0, which is none of the lengths 1 to 4 listed for this type until setValue or
   * xdrDecode assigns one.
   */
  public SFP_LINKL_TYPE()
  {
  }

  public SFP_LINKL_TYPE( int initialValue )
  {
    this.value = initialValue;
  }

  public SFP_LINKL_TYPE( SFP_LINKL_TYPE aSFP_LINKL_TYPE )
  {
    this.value = aSFP_LINKL_TYPE.value;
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
