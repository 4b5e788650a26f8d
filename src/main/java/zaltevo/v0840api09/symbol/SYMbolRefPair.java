/*
 * Carries an item SYMbolRef and a container SYMbolRef as one length-prefixed XDR record, item
 * first. Decoding reads the byte count, fills each member only while the position is still before
 * that end, then skips what remains, so a record with fewer or extra members still leaves the
 * stream at its end. Encoding writes the same order between prepareLength and setLength.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Size-prefixed XDR record: an object and the container it is moved into.
 */
public class SYMbolRefPair implements XDRType, SYMbolAPIConstants
{
  private SYMbolRef itemRef = new SYMbolRef();
  private SYMbolRef containerRef = new SYMbolRef();

  public SYMbolRefPair()
  {
  }

  /**
   * Shallow copy: objects and arrays are shared with the source.
   */
  public SYMbolRefPair( SYMbolRefPair _o )
  {
    // The copy and the source hold the same two SYMbolRef objects, so decoding into either changes
    // both.
    this.itemRef = _o.itemRef;
    this.containerRef = _o.containerRef;
  }

  public SYMbolRef getContainerRef()
  {
    return containerRef;
  }

  public SYMbolRef getItemRef()
  {
    return itemRef;
  }

  public void setContainerRef( SYMbolRef _x )
  {
    containerRef = _x;
  }

  public void setItemRef( SYMbolRef _x )
  {
    itemRef = _x;
  }

  public void xdrDecode( XDRInputStream _xdr ) throws RPCError
  {
    int _xdrsize_TMP = _xdr.getInt();
    // With a size of 24, the two 12-byte tokens end exactly at the limit and the skip moves zero
    // bytes.
    int _xdrlimit_TMP = _xdr.getPosition() + _xdrsize_TMP;
    if( _xdr.getPosition() < _xdrlimit_TMP )
      itemRef.xdrDecode( _xdr );
    if( _xdr.getPosition() < _xdrlimit_TMP )
      containerRef.xdrDecode( _xdr );

    // skip any new members
    _xdr.skip( _xdrlimit_TMP - _xdr.getPosition() );
  }

  public void xdrEncode( XDROutputStream _xdr ) throws RPCError
  {
    int _xdrsizeIdx_TMP = _xdr.prepareLength();
    itemRef.xdrEncode( _xdr );
    containerRef.xdrEncode( _xdr );

    _xdr.setLength( _xdrsizeIdx_TMP );
  }

}
