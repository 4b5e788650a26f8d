/*
 * Holds a LUN count and an auto-transfer flag and carries them as a size-prefixed XDR record.
 * Decoding fills each field only while the stream is inside the stored size, then skips the rest,
 * so shorter or longer records from other peers still parse. Encoding writes the fields between
 * prepareLength and setLength, which share the index that prepareLength returns.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Size-prefixed XDR record: the settings that a host type (a region of the NVSRAM) gives the
 * controller.
 */
public class HostSpecificValues implements XDRType, SYMbolAPIConstants
{
  private int maxRestrictedLUNs;
  private boolean autoLUNTransfer;

  public HostSpecificValues()
  {
  }

  /**
   * Shallow copy: objects and arrays are shared with the source.
   */
  public HostSpecificValues( HostSpecificValues _o )
  {
    this.maxRestrictedLUNs = _o.maxRestrictedLUNs;
    this.autoLUNTransfer = _o.autoLUNTransfer;
  }

  public boolean getAutoLUNTransfer()
  {
    return autoLUNTransfer;
  }

  public int getMaxRestrictedLUNs()
  {
    return maxRestrictedLUNs;
  }

  public void setAutoLUNTransfer( boolean _x )
  {
    autoLUNTransfer = _x;
  }

  public void setMaxRestrictedLUNs( int _x )
  {
    maxRestrictedLUNs = _x;
  }

  public void xdrDecode( XDRInputStream _xdr ) throws RPCError
  {
    int _xdrsize_TMP = _xdr.getInt();
    // With a stored size of 4, the limit lands one XDR int past here, so only maxRestrictedLUNs is
    // read and autoLUNTransfer keeps its earlier value.
    int _xdrlimit_TMP = _xdr.getPosition() + _xdrsize_TMP;
    if( _xdr.getPosition() < _xdrlimit_TMP )
      maxRestrictedLUNs = _xdr.getInt();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      autoLUNTransfer = _xdr.getBoolean();

    // skip any new members
    _xdr.skip( _xdrlimit_TMP - _xdr.getPosition() );
  }

  public void xdrEncode( XDROutputStream _xdr ) throws RPCError
  {
    int _xdrsizeIdx_TMP = _xdr.prepareLength();
    _xdr.putInt( maxRestrictedLUNs );
    _xdr.putBoolean( autoLUNTransfer );

    _xdr.setLength( _xdrsizeIdx_TMP );
  }

}
