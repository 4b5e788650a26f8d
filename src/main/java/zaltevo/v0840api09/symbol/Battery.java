/*
 * Holds a battery's reference, status, location, age, remaining life, type data and two reserved
 * blocks, and reads and writes them in that order as a size-prefixed XDR record. Decoding reads
 * each member only while bytes remain inside the declared size, then skips whatever is left.
 * Records with fewer or more trailing members than this layout therefore still decode and leave
 * the stream at the record's end.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class Battery implements XDRType, SYMbolAPIConstants
{
  private ComponentRef batteryRef = new ComponentRef();
  private BatteryStatus status = new BatteryStatus();
  private Location physicalLocation = new Location();
  private int batteryAge;
  private int batteryLifeRemaining;
  private BatteryTypeData batteryTypeData = new BatteryTypeData();
  private byte[] reserved1;
  private byte[] reserved2;

  public Battery()
  {
  }
  
  /**
   * Nested objects and reserved arrays are shared with the source, not duplicated.
   */
  public Battery( Battery aBattery )
  {
    this.batteryRef = aBattery.batteryRef;
    this.status = aBattery.status;
    this.physicalLocation = aBattery.physicalLocation;
    this.batteryAge = aBattery.batteryAge;
    this.batteryLifeRemaining = aBattery.batteryLifeRemaining;
    this.batteryTypeData = aBattery.batteryTypeData;
    this.reserved1 = aBattery.reserved1;
    this.reserved2 = aBattery.reserved2;
  }

  public int getBatteryAge()
  {
    return batteryAge;
  }

  public int getBatteryLifeRemaining()
  {
    return batteryLifeRemaining;
  }

  public ComponentRef getBatteryRef()
  {
    return batteryRef;
  }

  public BatteryTypeData getBatteryTypeData()
  {
    return batteryTypeData;
  }

  public Location getPhysicalLocation()
  {
    return physicalLocation;
  }

  public byte[] getReserved1()
  {
    return reserved1;
  }

  public byte[] getReserved2()
  {
    return reserved2;
  }

  public BatteryStatus getStatus()
  {
    return status;
  }

  public void setBatteryAge( int _x )
  {
    batteryAge = _x;
  }

  public void setBatteryLifeRemaining( int _x )
  {
    batteryLifeRemaining = _x;
  }

  public void setBatteryRef( ComponentRef _x )
  {
    batteryRef = _x;
  }

  public void setBatteryTypeData( BatteryTypeData _x )
  {
    batteryTypeData = _x;
  }

  public void setPhysicalLocation( Location _x )
  {
    physicalLocation = _x;
  }

  public void setReserved1( byte[] _x )
  {
    reserved1 = _x;
  }

  public void setReserved2( byte[] _x )
  {
    reserved2 = _x;
  }

  public void setStatus( BatteryStatus _x )
  {
    status = _x;
  }

  public void xdrDecode( XDRInputStream _xdr ) throws RPCError
  {
    // Worked case: if the size word is 12 and the position after it is 100, the limit is 112.
    // Members are read until the position reaches 112, then skip(112 - position) moves past any
    // unread bytes.
    int _xdrsize_TMP = _xdr.getInt();
    int _xdrlimit_TMP = _xdr.getPosition() + _xdrsize_TMP;
    if( _xdr.getPosition() < _xdrlimit_TMP )
      batteryRef.xdrDecode( _xdr );
    if( _xdr.getPosition() < _xdrlimit_TMP )
      status.xdrDecode( _xdr );
    if( _xdr.getPosition() < _xdrlimit_TMP )
      physicalLocation.xdrDecode( _xdr );
    if( _xdr.getPosition() < _xdrlimit_TMP )
      batteryAge = _xdr.getInt();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      batteryLifeRemaining = _xdr.getInt();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      batteryTypeData.xdrDecode( _xdr );
    // reserved1 is a fixed 8-byte field with no length word, while reserved2 below carries its own
    // length.
    if( _xdr.getPosition() < _xdrlimit_TMP )
      reserved1 = _xdr.getFixedOpaque(8);
    if( _xdr.getPosition() < _xdrlimit_TMP )
      reserved2 = _xdr.getVariableOpaque();
    
// skip any new members
    _xdr.skip( _xdrlimit_TMP - _xdr.getPosition() );
  }

  public void xdrEncode( XDROutputStream _xdr ) throws RPCError
  {
    // The length slot is filled by setLength after the last member, giving xdrDecode the size it
    // reads first.
    int _xdrsizeIdx_TMP = _xdr.prepareLength();
    batteryRef.xdrEncode( _xdr );
    status.xdrEncode( _xdr );
    physicalLocation.xdrEncode( _xdr );
    _xdr.putInt( batteryAge );
    _xdr.putInt( batteryLifeRemaining );
    batteryTypeData.xdrEncode( _xdr );
    // Writes exactly 8 opaque bytes to match the fixed-length read in xdrDecode.
    _xdr.putFixedOpaque( reserved1, 8 );
    _xdr.putVariableOpaque( reserved2 );
    
    _xdr.setLength( _xdrsizeIdx_TMP );
  }

}
