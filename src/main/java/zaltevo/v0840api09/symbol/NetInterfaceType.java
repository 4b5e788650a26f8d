/*
 * Wraps an int that selects a network interface kind and writes it as a bare XDR int without a
 * length prefix. NET_IF_ETHERNET (1) is the only named value, and the default 0 matches none.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class NetInterfaceType
    implements XDRType, SYMbolAPIConstants
{
    public static final int NET_IF_ETHERNET = 1;
    /**
     * Any int can be stored. NetInterfaceTypeData switches on it to pick which arm to encode.
     */
    private int value;

    public NetInterfaceType()
    {
    }

    public NetInterfaceType(int value)
    {
        this.value = value;
    }

    public NetInterfaceType(NetInterfaceType netinterfacetype)
    {
        this.value = netinterfacetype.value;
    }

    public int getValue()
    {
        return this.value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }

    public void xdrDecode(XDRInputStream in)
        throws RPCError
    {
        this.value = in.getInt();
    }

    public void xdrEncode(XDROutputStream out)
        throws RPCError
    {
        out.putInt(this.value);
    }
}
