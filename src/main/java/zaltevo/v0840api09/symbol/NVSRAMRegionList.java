/*
 * Carries an array of NVSRAMRegion entries as a length-prefixed XDR record that holds a count
 * followed by each region's own length-prefixed record.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

public class NVSRAMRegionList
    implements XDRType, SYMbolAPIConstants
{
    private NVSRAMRegion[] nvsram;

    public NVSRAMRegionList()
    {
    }

    public NVSRAMRegionList(NVSRAMRegionList nvsramregionlist)
    {
        this.nvsram = nvsramregionlist.nvsram;
    }

    public NVSRAMRegion[] getNvsram()
    {
        return this.nvsram;
    }

    public void setNvsram(NVSRAMRegion[] nvsram)
    {
        this.nvsram = nvsram;
    }

    public void xdrDecode(XDRInputStream in)
        throws RPCError
    {
        int len = in.getInt() + in.getPosition();

        if (in.getPosition() < len)
        {
            // The count comes from the stream, and a count of 0 or below gives an empty array.
            // Each NVSRAMRegion skips to the end of its own nested record, so the loop stays
            // aligned on the next element.
            int count = in.getInt();
            List<NVSRAMRegion> items = new ArrayList<NVSRAMRegion>();
            for (int i = 0; i < count; i++)
            {
                NVSRAMRegion item = new NVSRAMRegion();
                item.xdrDecode(in);
                items.add(item);
            }
            this.nvsram = items.toArray(new NVSRAMRegion[items.size()]);
        }

        // Any bytes after the list, within the declared length, are skipped.
        in.skip(len - in.getPosition());
    }

    public void xdrEncode(XDROutputStream out)
        throws RPCError
    {
        int lenPos = out.prepareLength();

        // A null array is written as count 0, so it decodes as an empty array rather than null.
        int count = (this.nvsram == null ? 0 : this.nvsram.length);

        out.putInt(count);
        for (int i = 0; i < count; i++)
        {
            this.nvsram[i].xdrEncode(out);
        }

        out.setLength(lenPos);
    }
}
