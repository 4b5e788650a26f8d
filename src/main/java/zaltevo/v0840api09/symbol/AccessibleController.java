/*
 * Describes a controller reachable by tray and slot, with a storage array identifier, its own
 * controller reference and references to all controllers. Unlike the size-prefixed records nearby,
 * it is encoded with no length word. xdrDecode therefore reads every member unconditionally and
 * cannot skip added or missing fields, so both sides must agree on the exact layout.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

import java.util.ArrayList;

public class AccessibleController implements XDRType, SYMbolAPIConstants
{
  private int trayId;
  private int slot;
  private SAIdentifier saId = new SAIdentifier();
  private ControllerRef thisController = new ControllerRef();
  private ControllerRef[] allControllers;

  public AccessibleController()
  {
  }
  
  /**
   * Shares the nested objects and the allControllers array with the source rather than copying
   * them.
   */
  public AccessibleController( AccessibleController aAccessibleController )
  {
    this.trayId = aAccessibleController.trayId;
    this.slot = aAccessibleController.slot;
    this.saId = aAccessibleController.saId;
    this.thisController = aAccessibleController.thisController;
    this.allControllers = aAccessibleController.allControllers;
  }

  public ControllerRef[] getAllControllers()
  {
    return allControllers;
  }

  public SAIdentifier getSaId()
  {
    return saId;
  }

  public int getSlot()
  {
    return slot;
  }

  public ControllerRef getThisController()
  {
    return thisController;
  }

  public int getTrayId()
  {
    return trayId;
  }

  public void setAllControllers( ControllerRef[] _x )
  {
    allControllers = _x;
  }

  public void setSaId( SAIdentifier _x )
  {
    saId = _x;
  }

  public void setSlot( int _x )
  {
    slot = _x;
  }

  public void setThisController( ControllerRef _x )
  {
    thisController = _x;
  }

  public void setTrayId( int _x )
  {
    trayId = _x;
  }

  public void xdrDecode( XDRInputStream _xdr ) throws RPCError
  {
    // The order here must match xdrEncode exactly, since nothing in the stream marks where one
    // member ends.
    trayId = _xdr.getInt();
    slot = _xdr.getInt();
    saId.xdrDecode( _xdr );
    thisController.xdrDecode( _xdr );
    
    // A count word is followed by that many ControllerRef records; a count of 0 or less gives an
    // empty array, not null.
    int _xdrcnt_allControllers = _xdr.getInt();
    ArrayList _xdrlist_allControllers = new ArrayList();
    for( int _xdri_allControllers = 0; 
         _xdri_allControllers < _xdrcnt_allControllers;
         _xdri_allControllers++ )
    {
      ControllerRef _xdrelem_allControllers = new ControllerRef();
      _xdrelem_allControllers.xdrDecode( _xdr );
      _xdrlist_allControllers.add( _xdrelem_allControllers );
    }
    allControllers = (ControllerRef[]) _xdrlist_allControllers.toArray(
        new ControllerRef[_xdrlist_allControllers.size()] );
    
  }

  public void xdrEncode( XDROutputStream _xdr ) throws RPCError
  {
    _xdr.putInt( trayId );
    _xdr.putInt( slot );
    saId.xdrEncode( _xdr );
    thisController.xdrEncode( _xdr );
    
    // A null array goes out as count 0 and comes back from xdrDecode as an empty array.
    int _xdrcnt_allControllers = allControllers == null ? 0 : allControllers.length;
    _xdr.putInt( _xdrcnt_allControllers );
    
    for( int _xdri_allControllers = 0; 
         _xdri_allControllers < _xdrcnt_allControllers; 
         _xdri_allControllers++ )
    {
      allControllers[_xdri_allControllers].xdrEncode( _xdr );
    }
    
  }

}
