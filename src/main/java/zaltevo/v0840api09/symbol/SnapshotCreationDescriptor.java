/*
 * Carries the parameters for creating a snapshot of a base volume and converts them to and from
 * XDR. The parameters are the labels, repository capacity and extent, warning threshold,
 * repository-full policy, volume candidate and a mapping flag. xdrEncode writes every field in
 * declaration order inside a length-prefixed body. xdrDecode reads them in that same order and
 * stops at the body end, so a shorter body leaves the remaining fields untouched. Reordering or
 * inserting a field in one method but not the other would misalign every field after the change.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SnapshotCreationDescriptor
  implements XDRType, SYMbolAPIConstants
{
  public SnapshotCreationDescriptor() { }

  /**
   * Makes a shallow copy: the volume reference, both labels, the policy and the candidate objects
   * are shared with the source.
   */
  public SnapshotCreationDescriptor(SnapshotCreationDescriptor _SnapshotCreationDescriptor)
  {
    this.baseVolume = _SnapshotCreationDescriptor.baseVolume;
    this.snapshotLabel = _SnapshotCreationDescriptor.snapshotLabel;
    this.repositoryLabel = _SnapshotCreationDescriptor.repositoryLabel;
    this.repositoryCapacity = _SnapshotCreationDescriptor.repositoryCapacity;
    this.warnThreshold = _SnapshotCreationDescriptor.warnThreshold;
    this.extentStart = _SnapshotCreationDescriptor.extentStart;
    this.extentSize = _SnapshotCreationDescriptor.extentSize;
    this.repFullPolicy = _SnapshotCreationDescriptor.repFullPolicy;
    this.candidate = _SnapshotCreationDescriptor.candidate;
    this.noMapping = _SnapshotCreationDescriptor.noMapping;
  }

  private AbstractVolRef baseVolume = new AbstractVolRef();
  private UserAssignedLabel snapshotLabel = new UserAssignedLabel();
  private UserAssignedLabel repositoryLabel = new UserAssignedLabel();
  private long repositoryCapacity;
  private int warnThreshold;
  private long extentStart;
  private long extentSize;
  private RepositoryFullPolicy repFullPolicy = new RepositoryFullPolicy();
  private VolumeCandidate candidate = new VolumeCandidate();
  private boolean noMapping;

  public AbstractVolRef getBaseVolume()
  {
    return this.baseVolume;
  }

  public VolumeCandidate getCandidate()
  {
    return this.candidate;
  }

  public long getExtentSize()
  {
    return this.extentSize;
  }

  public long getExtentStart()
  {
    return this.extentStart;
  }

  public boolean getNoMapping()
  {
    return this.noMapping;
  }

  public RepositoryFullPolicy getRepFullPolicy()
  {
    return this.repFullPolicy;
  }

  public long getRepositoryCapacity()
  {
    return this.repositoryCapacity;
  }

  public UserAssignedLabel getRepositoryLabel()
  {
    return this.repositoryLabel;
  }

  public UserAssignedLabel getSnapshotLabel()
  {
    return this.snapshotLabel;
  }

  public int getWarnThreshold()
  {
    return this.warnThreshold;
  }

  public void setBaseVolume(AbstractVolRef _baseVolume)
  {
    this.baseVolume = _baseVolume;
  }

  public void setCandidate(VolumeCandidate _candidate)
  {
    this.candidate = _candidate;
  }

  public void setExtentSize(long _extentSize)
  {
    this.extentSize = _extentSize;
  }

  public void setExtentStart(long _extentStart)
  {
    this.extentStart = _extentStart;
  }

  public void setNoMapping(boolean _noMapping)
  {
    this.noMapping = _noMapping;
  }

  public void setRepFullPolicy(RepositoryFullPolicy _repFullPolicy)
  {
    this.repFullPolicy = _repFullPolicy;
  }

  public void setRepositoryCapacity(long _repositoryCapacity)
  {
    this.repositoryCapacity = _repositoryCapacity;
  }

  public void setRepositoryLabel(UserAssignedLabel _repositoryLabel)
  {
    this.repositoryLabel = _repositoryLabel;
  }

  public void setSnapshotLabel(UserAssignedLabel _snapshotLabel)
  {
    this.snapshotLabel = _snapshotLabel;
  }

  public void setWarnThreshold(int _warnThreshold)
  {
    this.warnThreshold = _warnThreshold;
  }

  public void xdrDecode(XDRInputStream _xdr)
    throws RPCError
  {
    // The end of the body is the prefix value plus the position after reading the prefix.
    int _length = _xdr.getInt() + _xdr.getPosition();

    if (_xdr.getPosition() < _length) {
      this.baseVolume.xdrDecode(_xdr);
    }

    if (_xdr.getPosition() < _length) {
      this.snapshotLabel.xdrDecode(_xdr);
    }

    if (_xdr.getPosition() < _length) {
      this.repositoryLabel.xdrDecode(_xdr);
    }

    // Each read is guarded separately. If the body ends right after repositoryLabel, then the
    // capacity, threshold, extents, policy, candidate and noMapping all keep their prior values,
    // which are 0, false or the initial objects on a new instance.
    if (_xdr.getPosition() < _length) {
      this.repositoryCapacity = _xdr.getLong();
    }

    if (_xdr.getPosition() < _length) {
      this.warnThreshold = _xdr.getInt();
    }

    if (_xdr.getPosition() < _length) {
      this.extentStart = _xdr.getLong();
    }

    if (_xdr.getPosition() < _length) {
      this.extentSize = _xdr.getLong();
    }

    if (_xdr.getPosition() < _length) {
      this.repFullPolicy.xdrDecode(_xdr);
    }

    if (_xdr.getPosition() < _length) {
      this.candidate.xdrDecode(_xdr);
    }

    if (_xdr.getPosition() < _length) {
      this.noMapping = _xdr.getBoolean();
    }

    // Moves past any trailing bytes beyond the known fields, so the next item in the stream is
    // read from the right offset.
    _xdr.skip(_length - _xdr.getPosition());
  }

  public void xdrEncode(XDROutputStream _xdr)
    throws RPCError
  {
    // This position is handed to setLength once all fields are written. The length stored there is
    // what lets a reader find the end of this body.
    int _posn = _xdr.prepareLength();

    this.baseVolume.xdrEncode(_xdr);
    this.snapshotLabel.xdrEncode(_xdr);
    this.repositoryLabel.xdrEncode(_xdr);
    // Capacity and both extent values are written as 64-bit longs and the threshold as a 32-bit
    // int, matching getLong and getInt in xdrDecode.
    _xdr.putLong(this.repositoryCapacity);
    _xdr.putInt(this.warnThreshold);
    _xdr.putLong(this.extentStart);
    _xdr.putLong(this.extentSize);
    this.repFullPolicy.xdrEncode(_xdr);
    this.candidate.xdrEncode(_xdr);
    _xdr.putBoolean(this.noMapping);

    _xdr.setLength(_posn);
  }
}
