/*
 * Holds an array of MirrorVolumeCandidate entries, a ReturnCode and a remote configuration
 * generation number, and converts them to and from one length-prefixed XDR record. xdrEncode
 * writes the candidate count, each candidate, the return code and then the generation. xdrDecode
 * reads them back in the same order and stops reading once the record's declared length is used
 * up. The copy constructor shares the same array and ReturnCode instance with its source.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

public class MirrorVolumeCandidateList
    implements XDRType, SYMbolAPIConstants
{
    private MirrorVolumeCandidate[] mirrorVolumeCandidate;
    private ReturnCode returnCode = new ReturnCode();
    private long remoteCfgGeneration;

    public MirrorVolumeCandidateList()
    {
    }

    public MirrorVolumeCandidateList(MirrorVolumeCandidateList mirrorVolumeCandidateList)
    {
        this.mirrorVolumeCandidate = mirrorVolumeCandidateList.mirrorVolumeCandidate;
        this.returnCode = mirrorVolumeCandidateList.returnCode;
        this.remoteCfgGeneration = mirrorVolumeCandidateList.remoteCfgGeneration;
    }

    public MirrorVolumeCandidate[] getMirrorVolumeCandidate()
    {
        return mirrorVolumeCandidate;
    }

    public long getRemoteCfgGeneration()
    {
        return remoteCfgGeneration;
    }

    public ReturnCode getReturnCode()
    {
        return returnCode;
    }

    public void setMirrorVolumeCandidate(MirrorVolumeCandidate[] mirrorVolumeCandidate)
    {
        this.mirrorVolumeCandidate = mirrorVolumeCandidate;
    }

    public void setRemoteCfgGeneration(long remoteCfgGeneration)
    {
        this.remoteCfgGeneration = remoteCfgGeneration;
    }

    public void setReturnCode(ReturnCode returnCode)
    {
        this.returnCode = returnCode;
    }

    public void xdrDecode(XDRInputStream in)
        throws RPCError
    {
        // The first int is the byte length of the record's body. Java evaluates getInt before
        // getPosition, so len is the absolute end offset: a length word at offset 100 holding 24
        // leaves the position at 104 (a 4-byte XDR int) and gives len 128.
        int len = in.getInt() + in.getPosition();

        // Each field is read only while bytes remain, so a shorter record leaves the later fields
        // at their current values.
        if (in.getPosition() < len)
        {
            int count = in.getInt();
            List<MirrorVolumeCandidate> items = new ArrayList<MirrorVolumeCandidate>();
            for (int i = 0; i < count; i++)
            {
                MirrorVolumeCandidate item = new MirrorVolumeCandidate();
                item.xdrDecode(in);
                items.add(item);
            }
            this.mirrorVolumeCandidate = items.toArray(new MirrorVolumeCandidate[items.size()]);

        }

        if (in.getPosition() < len)
        {
            this.returnCode.xdrDecode(in);
        }

        if (in.getPosition() < len)
        {
            this.remoteCfgGeneration = in.getLong();
        }

        // Skips any bytes left after the known fields, so the stream ends up at the end of this
        // record even when the record carries more than this class reads.
        in.skip(len - in.getPosition());
    }

    public void xdrEncode(XDROutputStream out)
        throws RPCError
    {
        int lenPos = out.prepareLength();

        // A null array is sent as count 0, which decodes back as an empty array, not null.
        int count = (this.mirrorVolumeCandidate == null ? 0 : this.mirrorVolumeCandidate.length);

        out.putInt(count);
        for (int i = 0; i < count; i++)
        {
            this.mirrorVolumeCandidate[i].xdrEncode(out);
        }

        this.returnCode.xdrEncode(out);

        out.putLong(this.remoteCfgGeneration);

        out.setLength(lenPos);
    }
}
