/*
 * Describes a remote volume that can serve as a mirror: its name bytes, label, capacity and RAID
 * level. It is written to and read from XDR in that field order, with the decode bounded by a
 * length read first.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class MirrorVolumeCandidate implements XDRType, SYMbolAPIConstants {
  private byte[] remoteVolWWN;
  private UserAssignedLabel remoteVolLabel;
  private long capacity;
  private RAIDLevel raidLevel;
  
  /**
   * Creates the label and RAID level objects that xdrDecode fills in place. remoteVolWWN stays
   * null and capacity stays 0 until they are decoded or set.
   */
  public MirrorVolumeCandidate() {
    remoteVolLabel = new UserAssignedLabel();
    raidLevel = new RAIDLevel();
  }
  
  public MirrorVolumeCandidate(MirrorVolumeCandidate x) {
    remoteVolWWN = x.remoteVolWWN;
    remoteVolLabel = x.remoteVolLabel;
    capacity = x.capacity;
    raidLevel = x.raidLevel;
  }
  
  public long getCapacity() {
    return capacity;
  }
  
  public RAIDLevel getRaidLevel() {
    return raidLevel;
  }
  
  public UserAssignedLabel getRemoteVolLabel() {
    return remoteVolLabel;
  }
  
  public byte[] getRemoteVolWWN() {
    return remoteVolWWN;
  }
  
  public void setCapacity(long x) {
    capacity = x;
  }
  
  public void setRaidLevel(RAIDLevel x) {
    raidLevel = x;
  }
  
  public void setRemoteVolLabel(UserAssignedLabel x) {
    remoteVolLabel = x;
  }
  
  public void setRemoteVolWWN(byte[] x) {
    remoteVolWWN = x;
  }
  
  public void xdrDecode(XDRInputStream in) throws RPCError {
    // end is the record's stop position. Fields are read in order only while the position is below
    // it, so a record holding just the WWN and label leaves capacity and raidLevel unchanged.
    int end = in.getInt() + in.getPosition();
    if (in.getPosition() < end) {
      remoteVolWWN = in.getVariableOpaque();
    }
    if (in.getPosition() < end) {
      remoteVolLabel.xdrDecode(in);
    }
    if (in.getPosition() < end) {
      capacity = in.getLong();
    }
    if (in.getPosition() < end) {
      raidLevel.xdrDecode(in);
    }
    // Skips any bytes past the four known fields so that the next read begins after this record.
    in.skip(end - in.getPosition());
  }
  
  public void xdrEncode(XDROutputStream out) throws RPCError {
    int x = out.prepareLength();
    out.putVariableOpaque(remoteVolWWN);
    remoteVolLabel.xdrEncode(out);
    out.putLong(capacity);
    raidLevel.xdrEncode(out);
    out.setLength(x);
  }
}
