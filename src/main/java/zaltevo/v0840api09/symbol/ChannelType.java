/*
 * Holds a channel side as a raw integer code and reads or writes it as a single XDR int with no
 * length prefix.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class ChannelType  implements XDRType
, SYMbolAPIConstants 
{
    /**
     * The no-argument constructor leaves value at 0, which is CHANNEL_TYPE_HOSTSIDE; other ints
     * are stored and sent unchanged.
     */
    public static final int CHANNEL_TYPE_HOSTSIDE  = 0;
    public static final int CHANNEL_TYPE_DRIVESIDE = 1;

    private int value;


    public ChannelType() {}


    public ChannelType(int initialValue)
    {
        value = initialValue;
    }


    public ChannelType(ChannelType type)
    {
      value = type.value;
    }


    public int getValue()
    {
        return value;
    }


    public void setValue(int newValue)
    {
        value = newValue;
    }



    public void xdrDecode(XDRInputStream stream)
    throws RPCError
    {
        value = stream.getInt();
    }


    public void xdrEncode(XDROutputStream stream)
    throws RPCError
    {
        stream.putInt(value);
    }
}
