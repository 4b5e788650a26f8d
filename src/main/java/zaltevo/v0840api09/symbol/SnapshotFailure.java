/*
 * Describes a failed snapshot by its repository volume, its snapshot volume and whether the
 * repository is full. These are encoded in that order as a length-prefixed XDR body. Decoding
 * fills the existing nested objects in place, stops reading at the body end and skips any extra
 * bytes.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SnapshotFailure
  implements XDRType, SYMbolAPIConstants
{
  public SnapshotFailure() { }

  /**
   * Shares the two volume reference objects with the source rather than copying them.
   */
  public SnapshotFailure(SnapshotFailure _SnapshotFailure)
  {
    this.repositoryVolume = _SnapshotFailure.repositoryVolume;
    this.snapshotVolume = _SnapshotFailure.snapshotVolume;
    this.repositoryFull = _SnapshotFailure.repositoryFull;
  }

  private LegacyVolRef repositoryVolume = new LegacyVolRef();
  private SnapshotRef snapshotVolume = new SnapshotRef();
  private boolean repositoryFull; //Flag that repository volume is full

  public boolean getRepositoryFull()
  {
    return this.repositoryFull;
  }

  public LegacyVolRef getRepositoryVolume()
  {
    return this.repositoryVolume;
  }

  public SnapshotRef getSnapshotVolume()
  {
    return this.snapshotVolume;
  }

  public void setRepositoryFull(boolean _repositoryFull)
  {
    this.repositoryFull = _repositoryFull;
  }

  public void setRepositoryVolume(LegacyVolRef _repositoryVolume)
  {
    this.repositoryVolume = _repositoryVolume;
  }

  public void setSnapshotVolume(SnapshotRef _snapshotVolume)
  {
    this.snapshotVolume = _snapshotVolume;
  }

  public void xdrDecode(XDRInputStream _xdr)
    throws RPCError
  {
    int _length = _xdr.getInt() + _xdr.getPosition();

    if (_xdr.getPosition() < _length) {
      this.repositoryVolume.xdrDecode(_xdr);
    }

    if (_xdr.getPosition() < _length) {
      this.snapshotVolume.xdrDecode(_xdr);
    }

    // If the body ends after the snapshot reference, repositoryFull keeps its previous value,
    // which is false on a new instance.
    if (_xdr.getPosition() < _length) {
      this.repositoryFull = _xdr.getBoolean();
    }

    _xdr.skip(_length - _xdr.getPosition());
  }

  public void xdrEncode(XDROutputStream _xdr)
    throws RPCError
  {
    // Paired with setLength below to record the body size that xdrDecode uses to bound its reads.
    int _posn = _xdr.prepareLength();

    this.repositoryVolume.xdrEncode(_xdr);
    this.snapshotVolume.xdrEncode(_xdr);
    _xdr.putBoolean(this.repositoryFull);

    _xdr.setLength(_posn);
  }
}
