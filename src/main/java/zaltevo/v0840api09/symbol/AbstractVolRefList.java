/*
 * Holds an array of AbstractVolRef elements and converts it to and from XDR as a size-prefixed
 * record: a size word, then an element count, then each element in turn. The decoder checks the
 * size before reading, so an empty record leaves the array untouched. It then skips any trailing
 * bytes from a newer layout.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

import java.util.ArrayList;

public class AbstractVolRefList implements XDRType, SYMbolAPIConstants
{
  private AbstractVolRef[] abstractVolRef;
  
  public AbstractVolRefList()
  {
  }
  
  /**
   * Shares the source's array reference; the elements are not copied.
   */
  public AbstractVolRefList( AbstractVolRefList aAbstractVolRefList )
  {
    this.abstractVolRef = aAbstractVolRefList.abstractVolRef;
  }

  public AbstractVolRef[] getAbstractVolRef()
  {
    return abstractVolRef;
  }

  public void setAbstractVolRef( AbstractVolRef[] _x )
  {
    abstractVolRef = _x;
  }
  
  public void xdrDecode( XDRInputStream _xdr ) throws RPCError
  {
    int _xdrsize_TMP = _xdr.getInt();
    int _xdrlimit_TMP = _xdr.getPosition() + _xdrsize_TMP;
    // A size of zero skips the list entirely, so a fresh instance keeps a null array.
    if( _xdr.getPosition() < _xdrlimit_TMP )
    {
      int _xdrcnt_abstractVolRef = _xdr.getInt();
      ArrayList _xdrlist_abstractVolRef = new ArrayList();
      for( int _xdri_abstractVolRef = 0; 
           _xdri_abstractVolRef < _xdrcnt_abstractVolRef;
           _xdri_abstractVolRef++ )
      {
        AbstractVolRef _xdrelem_abstractVolRef = new AbstractVolRef();
        _xdrelem_abstractVolRef.xdrDecode( _xdr );
        _xdrlist_abstractVolRef.add( _xdrelem_abstractVolRef );
      }
      abstractVolRef = (AbstractVolRef[]) _xdrlist_abstractVolRef.toArray(
          new AbstractVolRef[_xdrlist_abstractVolRef.size()] );
    }
    
// skip any new members
    _xdr.skip( _xdrlimit_TMP - _xdr.getPosition() );
  }

  public void xdrEncode( XDROutputStream _xdr ) throws RPCError
  {
    int _xdrsizeIdx_TMP = _xdr.prepareLength();
    // A null array is written as count 0, which decodes back as an empty array rather than null.
    int _xdrcnt_abstractVolRef = abstractVolRef == null ? 0 : abstractVolRef.length;
    _xdr.putInt( _xdrcnt_abstractVolRef );
    
    for( int _xdri_abstractVolRef = 0; 
         _xdri_abstractVolRef < _xdrcnt_abstractVolRef; 
         _xdri_abstractVolRef++ )
    {
      abstractVolRef[_xdri_abstractVolRef].xdrEncode( _xdr );
    }
    
    _xdr.setLength( _xdrsizeIdx_TMP );
  }

}
