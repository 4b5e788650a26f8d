/*
 * Bundles an NVSRAM region id, an int offset and a byte payload into one length-prefixed XDR
 * record, encoded and decoded in that field order. Decoding reads each field only while the
 * declared length has bytes left and then skips whatever follows. A short record therefore leaves
 * its later fields as they were.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class NVSRAMUpdateDescriptor
    implements XDRType, SYMbolAPIConstants
{
    private NVSRAMRegionId regionId = new NVSRAMRegionId();
    private int offset;
    private byte[] regionData;

    public NVSRAMUpdateDescriptor()
    {
    }

    /**
     * The copy shares the region id object and the byte array with its source, so changing the
     * bytes in one array is seen by both.
     */
    public NVSRAMUpdateDescriptor(NVSRAMUpdateDescriptor nvsramupdatedescriptor)
    {
        this.regionId = nvsramupdatedescriptor.regionId;
        this.offset = nvsramupdatedescriptor.offset;
        this.regionData = nvsramupdatedescriptor.regionData;
    }

    public int getOffset()
    {
        return this.offset;
    }

    public byte[] getRegionData()
    {
        return this.regionData;
    }

    public NVSRAMRegionId getRegionId()
    {
        return this.regionId;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    public void setRegionData(byte[] regionData)
    {
        this.regionData = regionData;
    }

    public void setRegionId(NVSRAMRegionId regionId)
    {
        this.regionId = regionId;
    }

    public void xdrDecode(XDRInputStream in)
        throws RPCError
    {
        int len = in.getInt() + in.getPosition();

        if (in.getPosition() < len)
        {
            this.regionId.xdrDecode(in);
        }

        if (in.getPosition() < len)
        {
            this.offset = in.getInt();
        }

        if (in.getPosition() < len)
        {
            this.regionData = in.getVariableOpaque();
        }

        in.skip(len - in.getPosition());
    }

    public void xdrEncode(XDROutputStream out)
        throws RPCError
    {
        // The field order here must match xdrDecode: region id, offset, then data. Swapping any
        // two would shift every later read.
        int lenPos = out.prepareLength();

        this.regionId.xdrEncode(out);

        out.putInt(this.offset);

        out.putVariableOpaque(this.regionData);

        out.setLength(lenPos);
    }
}
