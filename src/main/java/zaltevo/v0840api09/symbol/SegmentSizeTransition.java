/*
 * Carries one allowed segment size change of a volume as a single XDR integer, whose named codes
 * are the two constants below; xdrDecode overwrites the value from the stream, and xdrEncode
 * writes it as it is.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Integer enumeration: a segment size change a volume allows (1 half the size, 2 double the size).
 */
public class SegmentSizeTransition implements XDRType, SYMbolAPIConstants
{
  public static final int SEGMENT_SIZE_HALF = 1;
  public static final int SEGMENT_SIZE_DOUBLE = 2;
  
  private int value;
  
  /**
   * Leaves value at 0, which matches neither constant until setValue or xdrDecode assigns one.
   */
  public SegmentSizeTransition()
  {
  }

  public SegmentSizeTransition( int initialValue )
  {
    this.value = initialValue;
  }

  public SegmentSizeTransition( SegmentSizeTransition aSegmentSizeTransition )
  {
    this.value = aSegmentSizeTransition.value;
  }

  public int getValue()
  {
    return value;
  }

  /**
   * Accepts any int, not only 1 or 2, and xdrEncode sends it as given.
   */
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
