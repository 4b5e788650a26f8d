/*
 * Holds one volume's time stamp and five 32-bit I/O counters and moves them as a length-prefixed
 * XDR record in a fixed order: time, requests serviced, read requests, blocks requested, cache
 * read checks, cache read check hits. Decoding stops reading fields once the position reaches the
 * record's end and skips whatever follows, so a record with fewer or extra fields can still be
 * read. Encoding writes all six.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Size-prefixed XDR record: the I/O counters of one volume at a time stamp. The counters are
 * 32-bit and wrap around.
 */
public class VolumePerformance implements XDRType, SYMbolAPIConstants
{
  /**
   * Travels as an 8-byte XDR hyper ahead of the counters.
   */
  private long time;
  private int totalRequestsServiced;
  private int totalReadRequests;
  private int totalBlocksRequested;
  private int totalCacheReadChecks;
  private int totalCacheReadCheckHits;

  public VolumePerformance()
  {
  }

  /**
   * Shallow copy: objects and arrays are shared with the source.
   */
  public VolumePerformance( VolumePerformance _o )
  {
    this.time = _o.time;
    this.totalRequestsServiced = _o.totalRequestsServiced;
    this.totalReadRequests = _o.totalReadRequests;
    this.totalBlocksRequested = _o.totalBlocksRequested;
    this.totalCacheReadChecks = _o.totalCacheReadChecks;
    this.totalCacheReadCheckHits = _o.totalCacheReadCheckHits;
  }

  public long getTime()
  {
    return time;
  }

  public int getTotalBlocksRequested()
  {
    return totalBlocksRequested;
  }

  public int getTotalCacheReadCheckHits()
  {
    return totalCacheReadCheckHits;
  }

  public int getTotalCacheReadChecks()
  {
    return totalCacheReadChecks;
  }

  public int getTotalReadRequests()
  {
    return totalReadRequests;
  }

  public int getTotalRequestsServiced()
  {
    return totalRequestsServiced;
  }

  public void setTime( long _x )
  {
    time = _x;
  }

  public void setTotalBlocksRequested( int _x )
  {
    totalBlocksRequested = _x;
  }

  public void setTotalCacheReadCheckHits( int _x )
  {
    totalCacheReadCheckHits = _x;
  }

  public void setTotalCacheReadChecks( int _x )
  {
    totalCacheReadChecks = _x;
  }

  public void setTotalReadRequests( int _x )
  {
    totalReadRequests = _x;
  }

  public void setTotalRequestsServiced( int _x )
  {
    totalRequestsServiced = _x;
  }

  public void xdrDecode( XDRInputStream _xdr ) throws RPCError
  {
    int _xdrsize_TMP = _xdr.getInt();
    // A full record is 28 bytes: 8 for time plus five counters of 4. With a size of 12, only time
    // and totalRequestsServiced are read, and the other four fields keep whatever this object held
    // before, since nothing resets them.
    int _xdrlimit_TMP = _xdr.getPosition() + _xdrsize_TMP;
    if( _xdr.getPosition() < _xdrlimit_TMP )
      time = _xdr.getLong();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      totalRequestsServiced = _xdr.getInt();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      totalReadRequests = _xdr.getInt();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      totalBlocksRequested = _xdr.getInt();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      totalCacheReadChecks = _xdr.getInt();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      totalCacheReadCheckHits = _xdr.getInt();

    // skip any new members
    _xdr.skip( _xdrlimit_TMP - _xdr.getPosition() );
  }

  public void xdrEncode( XDROutputStream _xdr ) throws RPCError
  {
    // Fields go out in the order xdrDecode reads them; changing one order without the other
    // misreads every field after the change.
    int _xdrsizeIdx_TMP = _xdr.prepareLength();
    _xdr.putLong( time );
    _xdr.putInt( totalRequestsServiced );
    _xdr.putInt( totalReadRequests );
    _xdr.putInt( totalBlocksRequested );
    _xdr.putInt( totalCacheReadChecks );
    _xdr.putInt( totalCacheReadCheckHits );

    _xdr.setLength( _xdrsizeIdx_TMP );
  }

}
