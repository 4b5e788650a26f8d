/*
 * Pairs an NVSRAM region identifier with a variable-length byte payload and serialises both as one
 * length-prefixed XDR record, region id first and then the opaque data. Decoding reads each field
 * only while the declared length has bytes left, then skips whatever remains, so extra trailing
 * bytes are passed over.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class NVSRAMRegion
    implements XDRType, SYMbolAPIConstants
{
    private NVSRAMRegionId regionId = new NVSRAMRegionId();
    private byte[] regionData;

    public NVSRAMRegion()
    {
    }

    public NVSRAMRegion(NVSRAMRegion nvsramRegion)
    {
        this.regionId = nvsramRegion.regionId;
        this.regionData = nvsramRegion.regionData;
    }

    public byte[] getRegionData()
    {
        return regionData;
    }

    public NVSRAMRegionId getRegionId()
    {
        return regionId;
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
            // If the record ends after the region id, regionData keeps its previous value, which
            // is null for a new object.
            this.regionData = in.getVariableOpaque();
        }

        in.skip(len - in.getPosition());
    }

    public void xdrEncode(XDROutputStream out)
        throws RPCError
    {
        int lenPos = out.prepareLength();

        this.regionId.xdrEncode(out);

        out.putVariableOpaque(this.regionData);

        out.setLength(lenPos);
    }
}
