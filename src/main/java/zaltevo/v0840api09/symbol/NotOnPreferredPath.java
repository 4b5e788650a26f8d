/*
 * Pairs a preferred-owner ControllerRef with an array of AbstractVolRef volumes and carries them
 * as one length-prefixed XDR record: the controller reference, then a count and each volume
 * reference. Encode and decode keep that order. Decoding stops reading fields once the declared
 * length is used up and skips any bytes beyond them. The copy constructor shares the same
 * ControllerRef and array with its source.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

public class NotOnPreferredPath
    implements XDRType, SYMbolAPIConstants
{
    private ControllerRef preferredOwner = new ControllerRef();
    private AbstractVolRef[] volumes;

    public NotOnPreferredPath()
    {
    }

    public NotOnPreferredPath(NotOnPreferredPath notonpreferredpath)
    {
        this.preferredOwner = notonpreferredpath.preferredOwner;
        this.volumes = notonpreferredpath.volumes;
    }

    public ControllerRef getPreferredOwner()
    {
        return preferredOwner;
    }

    public AbstractVolRef[] getVolumes()
    {
        return volumes;
    }

    public void setPreferredOwner(ControllerRef preferredOwner)
    {
        this.preferredOwner = preferredOwner;
    }

    public void setVolumes(AbstractVolRef[] volumes)
    {
        this.volumes = volumes;
    }

    public void xdrDecode(XDRInputStream in)
        throws RPCError
    {
        int len = in.getInt() + in.getPosition();

        if (in.getPosition() < len)
        {
            this.preferredOwner.xdrDecode(in);
        }

        if (in.getPosition() < len)
        {
            // Each AbstractVolRef decodes itself from the stream, count times, and a count of 0 or
            // below yields an empty array. If the record ends before this point, volumes keeps its
            // old value, which is null for a new object.
            int count = in.getInt();
            List<AbstractVolRef> items = new ArrayList<AbstractVolRef>();
            for (int i = 0; i < count; i++)
            {
                AbstractVolRef item = new AbstractVolRef();
                item.xdrDecode(in);
                items.add(item);
            }
            this.volumes = items.toArray(new AbstractVolRef[items.size()]);

        }

        in.skip(len - in.getPosition());
    }

    public void xdrEncode(XDROutputStream out)
        throws RPCError
    {
        int lenPos = out.prepareLength();

        this.preferredOwner.xdrEncode(out);

        int count = (this.volumes == null ? 0 : this.volumes.length);

        out.putInt(count);
        for (int i = 0; i < count; i++)
        {
            this.volumes[i].xdrEncode(out);
        }

        out.setLength(lenPos);
    }
}
