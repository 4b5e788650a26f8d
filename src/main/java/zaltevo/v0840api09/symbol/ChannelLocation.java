/*
 * Identifies a channel by type, index and controller slot and moves these three values through a
 * length-prefixed XDR record. Decoding reads them in that order, each only while bytes of the
 * record remain, then skips the rest. Encoding writes all three in the same order.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class ChannelLocation   implements XDRType
, SYMbolAPIConstants
{
    private ChannelType channelType;
    private int index;
    private int controllerSlot;


    public ChannelLocation()
    {
        channelType = new ChannelType();
    }


    /**
     * channelType is shared with the source object, while index and controllerSlot are copied.
     */
    public ChannelLocation(ChannelLocation location)
    {
        channelType = location.channelType;
        index = location.index;
        controllerSlot = location.controllerSlot;
    }


    public ChannelType getChannelType()
    {
      return channelType;
    }


    public int getControllerSlot()
    {
      return controllerSlot;
    }


    public int getIndex()
    {
      return index;
    }




    public void setChannelType(ChannelType newChannelType)
    {
      channelType = newChannelType;
    }


    public void setControllerSlot(int newControllerSlot)
    {
      controllerSlot = newControllerSlot;
    }


    public void setIndex(int newIndex)
    {
      index = newIndex;
    }



    public void xdrDecode(XDRInputStream stream)
    throws RPCError
    {
        int last = stream.getInt() + stream.getPosition();

        if (stream.getPosition() < last)
            channelType.xdrDecode(stream);

        if (stream.getPosition() < last)
            index = stream.getInt();

        // ChannelType takes one 4-byte int, so a record length of 8 covers channelType and index;
        // controllerSlot is then left at its prior value.
        if (stream.getPosition() < last)
            controllerSlot = stream.getInt();

        stream.skip(last - stream.getPosition());
    }


    public void xdrEncode(XDROutputStream stream)
    throws RPCError
    {
        int base = stream.prepareLength();
        channelType.xdrEncode(stream);
        stream.putInt(index);
        stream.putInt(controllerSlot);
        stream.setLength(base);
    }
}
