/*
 * Pairs an object's SYMbolRef with a UserAssignedLabel in one length-prefixed XDR record,
 * reference first. xdrDecode turns the byte count into an absolute end position, decodes each
 * member only while short of it and skips to it afterwards, so a record with fewer or extra
 * members keeps the stream aligned. xdrEncode writes the same order between prepareLength and
 * setLength.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Size-prefixed XDR record: an object and a new user assigned label for it.
 */
public class SYMbolRefWithUAL implements XDRType, SYMbolAPIConstants
{
  private SYMbolRef ref = new SYMbolRef();
  private UserAssignedLabel label = new UserAssignedLabel();

  public SYMbolRefWithUAL()
  {
  }

  /**
   * Shallow copy: objects and arrays are shared with the source.
   */
  public SYMbolRefWithUAL( SYMbolRefWithUAL _o )
  {
    // Both fields refer to the source's objects, and xdrDecode writes into those objects in place,
    // so a decode into the copy also changes the source.
    this.ref = _o.ref;
    this.label = _o.label;
  }

  public UserAssignedLabel getLabel()
  {
    return label;
  }

  public SYMbolRef getRef()
  {
    return ref;
  }

  public void setLabel( UserAssignedLabel _x )
  {
    label = _x;
  }

  public void setRef( SYMbolRef _x )
  {
    ref = _x;
  }

  public void xdrDecode( XDRInputStream _xdr ) throws RPCError
  {
    int _xdrsize_TMP = _xdr.getInt();
    int _xdrlimit_TMP = _xdr.getPosition() + _xdrsize_TMP;
    if( _xdr.getPosition() < _xdrlimit_TMP )
      ref.xdrDecode( _xdr );
    if( _xdr.getPosition() < _xdrlimit_TMP )
      label.xdrDecode( _xdr );

    // skip any new members
    _xdr.skip( _xdrlimit_TMP - _xdr.getPosition() );
  }

  public void xdrEncode( XDROutputStream _xdr ) throws RPCError
  {
    int _xdrsizeIdx_TMP = _xdr.prepareLength();
    ref.xdrEncode( _xdr );
    label.xdrEncode( _xdr );

    _xdr.setLength( _xdrsizeIdx_TMP );
  }

}
