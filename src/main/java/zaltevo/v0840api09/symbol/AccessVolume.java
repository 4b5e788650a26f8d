/*
 * Carries an access volume's enabled flag, handle, capacity, reference and reserved byte block. It
 * reads and writes them in that fixed order as a size-prefixed XDR record, so encoding and
 * decoding must keep the same member order.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class AccessVolume implements XDRType, SYMbolAPIConstants
{
  private boolean enabled;
  private int volumeHandle;
  private long capacity;
  private AccessVolumeRef accessVolumeRef = new AccessVolumeRef();
  private byte[] reserved1;
  
  public AccessVolume()
  {
  }
  
  /**
   * Copies fields by reference, so the AccessVolumeRef object and the reserved1 array are shared
   * with the source.
   */
  public AccessVolume( AccessVolume aAccessVolume )
  {
    this.enabled = aAccessVolume.enabled;
    this.volumeHandle = aAccessVolume.volumeHandle;
    this.capacity = aAccessVolume.capacity;
    this.accessVolumeRef = aAccessVolume.accessVolumeRef;
    this.reserved1 = aAccessVolume.reserved1;
  }

  public AccessVolumeRef getAccessVolumeRef()
  {
    return accessVolumeRef;
  }

  public long getCapacity()
  {
    return capacity;
  }

  public boolean getEnabled()
  {
    return enabled;
  }

  public byte[] getReserved1()
  {
    return reserved1;
  }

  public int getVolumeHandle()
  {
    return volumeHandle;
  }

  public void setAccessVolumeRef( AccessVolumeRef _x )
  {
    accessVolumeRef = _x;
  }

  public void setCapacity( long _x )
  {
    capacity = _x;
  }

  public void setEnabled( boolean _x )
  {
    enabled = _x;
  }

  public void setReserved1( byte[] _x )
  {
    reserved1 = _x;
  }

  public void setVolumeHandle( int _x )
  {
    volumeHandle = _x;
  }

  public void xdrDecode( XDRInputStream _xdr ) throws RPCError
  {
    int _xdrsize_TMP = _xdr.getInt();
    int _xdrlimit_TMP = _xdr.getPosition() + _xdrsize_TMP;
    // Each member is read only while the position is below the limit, so a shorter record leaves
    // later members at their current values. For example, a size of 8 covers just the XDR boolean
    // and int (4 bytes each), so capacity and the members after it are not read.
    if( _xdr.getPosition() < _xdrlimit_TMP )
      enabled = _xdr.getBoolean();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      volumeHandle = _xdr.getInt();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      capacity = _xdr.getLong();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      accessVolumeRef.xdrDecode( _xdr );
    if( _xdr.getPosition() < _xdrlimit_TMP )
      reserved1 = _xdr.getVariableOpaque();
    
// skip any new members
    _xdr.skip( _xdrlimit_TMP - _xdr.getPosition() );
  }

  public void xdrEncode( XDROutputStream _xdr ) throws RPCError
  {
    // The slot index from prepareLength is handed to setLength once all members are written, so
    // the size word that xdrDecode reads first can cover them.
    int _xdrsizeIdx_TMP = _xdr.prepareLength();
    _xdr.putBoolean( enabled );
    _xdr.putInt( volumeHandle );
    _xdr.putLong( capacity );
    accessVolumeRef.xdrEncode( _xdr );
    _xdr.putVariableOpaque( reserved1 );
    
    _xdr.setLength( _xdrsizeIdx_TMP );
  }

}
