/*
 * Carries a wait limit and the last known change state in a length-prefixed XDR record. Each field
 * is decoded only while the read position is still before the record's end, so a shorter record
 * leaves later fields at their earlier values. Encoding always writes both fields.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class ChangeQueryDescriptor  implements XDRType
, SYMbolAPIConstants
{
    private int maxWait;
    private ChangeState lastKnown;


    public ChangeQueryDescriptor()
    {
        lastKnown = new ChangeState();
    }


    /**
     * maxWait is copied by value, but lastKnown is the same ChangeState object as in the source.
     */
    public ChangeQueryDescriptor
    (ChangeQueryDescriptor descriptor)
    {
        maxWait = descriptor.maxWait;
        lastKnown = descriptor.lastKnown;
    }


    public ChangeState getLastKnown()
    {
      return lastKnown;
    }


    public int getMaxWait()
    {
      return maxWait;
    }



    public void setLastKnown(ChangeState newLastKnown)
    {
      lastKnown = newLastKnown;
    }


    public void setMaxWait(int newMaxWait)
    {
      maxWait = newMaxWait;
    }



    public void xdrDecode(XDRInputStream stream)
    throws RPCError
    {
        int last = stream.getInt() + stream.getPosition();

        if (stream.getPosition() < last)
            {
              maxWait = stream.getInt();
            }

        // With a record length of 4 only maxWait fits, so lastKnown keeps its previous contents.
        if (stream.getPosition() < last)
            {
              lastKnown.xdrDecode(stream);
            }

        stream.skip(last - stream.getPosition());
    }


    public void xdrEncode(XDROutputStream stream)
    throws RPCError
    {
        int base = stream.prepareLength();
        stream.putInt(maxWait);
        lastKnown.xdrEncode(stream);
        stream.setLength(base);
    }
}
