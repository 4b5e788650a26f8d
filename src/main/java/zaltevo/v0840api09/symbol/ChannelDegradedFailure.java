/*
 * Holds a list of degraded channel numbers and transfers it as a count followed by that many XDR
 * ints inside a length-prefixed record.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class ChannelDegradedFailure  implements XDRType
, SYMbolAPIConstants 
{
    private int[] degradedChannels;


    public ChannelDegradedFailure() {}


    public ChannelDegradedFailure(ChannelDegradedFailure failure)
    {
        degradedChannels = failure.degradedChannels;
    }


    public int[] getDegradedChannels()
    {
       return degradedChannels;
    }


    public void setDegradedChannels(int[] newDegradedChannels)
    {
      degradedChannels = newDegradedChannels;
    }



    public void xdrDecode(XDRInputStream stream)
    throws RPCError
    {
        int last = stream.getInt() + stream.getPosition();

        // If the record is empty, degradedChannels keeps its previous value, which is null on a
        // new instance.
        if (stream.getPosition() < last)
        {
            // A count of 0 yields an empty array, not null; a negative count makes the allocation
            // throw NegativeArraySizeException.
            int count = stream.getInt();
            degradedChannels = new int[count];

            for (int k = 0; k < count; k++)
            degradedChannels[k] = stream.getInt();
        }

        stream.skip(last - stream.getPosition());
    }


    public void xdrEncode(XDROutputStream stream)
    throws RPCError
    {
        int base = stream.prepareLength();
        // A null array is written as count 0, so after a round trip it comes back as an empty
        // array.
        int count = (degradedChannels == null ? 0 : degradedChannels.length);
        stream.putInt(count);

        for (int k = 0; k < count; k++)
        stream.putInt(degradedChannels[k]);

        stream.setLength(base);
    }
}
