/*
 * Requests a battery parameter change for one component, carrying a flag to reset the battery age.
 * It is sent as a size-prefixed XDR record holding the flag followed by the ComponentRef.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class BatteryParamsUpdateDescriptor implements XDRType, SYMbolAPIConstants
{
  private boolean resetBatteryAge;
  private ComponentRef component = new ComponentRef();

  public BatteryParamsUpdateDescriptor()
  {
  }
  
  /**
   * The ComponentRef is shared with the source, so changing it through one instance affects both.
   */
  public BatteryParamsUpdateDescriptor( BatteryParamsUpdateDescriptor aBatteryParamsUpdateDescriptor )
  {
    this.resetBatteryAge = aBatteryParamsUpdateDescriptor.resetBatteryAge;
    this.component = aBatteryParamsUpdateDescriptor.component;
  }

  public ComponentRef getComponent()
  {
    return component;
  }

  public boolean getResetBatteryAge()
  {
    return resetBatteryAge;
  }

  public void setComponent( ComponentRef _x )
  {
    component = _x;
  }

  public void setResetBatteryAge( boolean _x )
  {
    resetBatteryAge = _x;
  }

  public void xdrDecode( XDRInputStream _xdr ) throws RPCError
  {
    int _xdrsize_TMP = _xdr.getInt();
    int _xdrlimit_TMP = _xdr.getPosition() + _xdrsize_TMP;
    // A size of 0 leaves both members as they were; a size covering only the boolean leaves
    // component untouched.
    if( _xdr.getPosition() < _xdrlimit_TMP )
      resetBatteryAge = _xdr.getBoolean();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      component.xdrDecode( _xdr );
    
// skip any new members
    _xdr.skip( _xdrlimit_TMP - _xdr.getPosition() );
  }

  public void xdrEncode( XDROutputStream _xdr ) throws RPCError
  {
    // The boolean must come before the component to match the read order in xdrDecode.
    int _xdrsizeIdx_TMP = _xdr.prepareLength();
    _xdr.putBoolean( resetBatteryAge );
    component.xdrEncode( _xdr );
    
    _xdr.setLength( _xdrsizeIdx_TMP );
  }

}
