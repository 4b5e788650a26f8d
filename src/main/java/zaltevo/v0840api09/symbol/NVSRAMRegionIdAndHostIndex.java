/*
 * Combines an NVSRAM region identifier with an int host index and encodes them, in that order, as
 * a length-prefixed XDR record. On decode each field is read only while the declared length has
 * bytes left, and any remaining bytes are then skipped. A record holding only the region id
 * therefore leaves hostIndex at its previous value, which is 0 for a new object.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class NVSRAMRegionIdAndHostIndex
    implements XDRType, SYMbolAPIConstants
{
    private NVSRAMRegionId regionId = new NVSRAMRegionId();
    private int hostIndex;

    public NVSRAMRegionIdAndHostIndex()
    {
    }

    /**
     * The copy shares the same NVSRAMRegionId instance, so a setValue on one copy's region id is
     * seen by the other.
     */
    public NVSRAMRegionIdAndHostIndex(NVSRAMRegionIdAndHostIndex nvsramregionidandhostindex)
    {
        this.regionId = nvsramregionidandhostindex.regionId;
        this.hostIndex = nvsramregionidandhostindex.hostIndex;
    }

    public int getHostIndex()
    {
        return this.hostIndex;
    }

    public NVSRAMRegionId getRegionId()
    {
        return this.regionId;
    }

    public void setHostIndex(int hostIndex)
    {
        this.hostIndex = hostIndex;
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
            this.hostIndex = in.getInt();
        }

        in.skip(len - in.getPosition());
    }

    public void xdrEncode(XDROutputStream out)
        throws RPCError
    {
        int lenPos = out.prepareLength();

        this.regionId.xdrEncode(out);

        out.putInt(this.hostIndex);

        out.setLength(lenPos);
    }
}
