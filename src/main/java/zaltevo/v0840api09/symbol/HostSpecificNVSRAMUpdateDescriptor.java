/*
 * Holds one host-specific update to a region of NVSRAM (a region id, a starting offset, the bytes
 * to write and a host index) and converts it to and from a length-prefixed XDR record. xdrEncode
 * writes the four fields in order between prepareLength and setLength. xdrDecode reads them back
 * in the same order, reading each field only while the declared length has not yet been used up.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class HostSpecificNVSRAMUpdateDescriptor 
    implements XDRType, SYMbolAPIConstants
{
 private NVSRAMRegionId regionId;
 private int offset;
 private byte[] regionData;
 private int hostIndex;
 
    public HostSpecificNVSRAMUpdateDescriptor()
    {
  super();
  regionId = new NVSRAMRegionId();
    }
    /**
     * Copies references only, so the copy and the original share one NVSRAMRegionId and one
     * regionData array.
     */
    public HostSpecificNVSRAMUpdateDescriptor(HostSpecificNVSRAMUpdateDescriptor descriptor)
    {
  super();
  regionId = descriptor.regionId;
  offset = descriptor.offset;
  regionData = descriptor.regionData;
  hostIndex = descriptor.hostIndex;
    }
  public int getHostIndex()
  {
    return hostIndex;
  }
  public int getOffset()
  {
    return offset;
  }
  public byte[] getRegionData()
  {
    return regionData;
  }
  public NVSRAMRegionId getRegionId()
  {
    return regionId;
  }
  public void setHostIndex(int _x)
  {
    hostIndex = _x;
  }
  public void setOffset(int _x)
  {
    offset = _x;
  }
  public void setRegionData(byte[] _x)
  {
    regionData = _x;
  }
  public void setRegionId(NVSRAMRegionId _x)
  {
    regionId = _x;
  }
    public void xdrDecode(XDRInputStream stream)
  throws RPCError
    {
  int _len = stream.getInt();
  // _last is the stream position just past this record, worked out from the length word read
  // first.
  int _last = stream.getPosition() + _len;
  // Each field is read only if bytes remain, so a shorter body leaves the later fields at their
  // old values; for example, a body holding just regionId and offset leaves regionData and
  // hostIndex unchanged.
  if (stream.getPosition() < _last)
  {
   regionId.xdrDecode(stream);
  }
  if (stream.getPosition() < _last)
  {
   offset = stream.getInt();
  }
  if (stream.getPosition() < _last)
  {
   regionData = stream.getVariableOpaque();
  }
  if (stream.getPosition() < _last)
  {
   hostIndex = stream.getInt();
  }
  // Skips any bytes past the fields read here, so the stream lands at the end of the record
  // whatever its length.
  stream.skip(_last - stream.getPosition());
    }
    public void xdrEncode(XDROutputStream stream)
  throws RPCError
    {
  int _base = stream.prepareLength();
  regionId.xdrEncode(stream);
  stream.putInt(offset);
  stream.putVariableOpaque(regionData);
  stream.putInt(hostIndex);
  stream.setLength(_base);
    }
}
