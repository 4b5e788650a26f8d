/*
 * Encodes a discriminated union inside a length-prefixed XDR record: a NetInterfaceType tag
 * followed by the matching arm. Only NET_IF_ETHERNET has an arm, so any other tag is written alone
 * and ethernet is ignored.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class NetInterfaceTypeData
    implements XDRType, SYMbolAPIConstants
{
    private NetInterfaceType interfaceType = new NetInterfaceType();
    private EthernetInterface ethernet = new EthernetInterface();

    public NetInterfaceTypeData()
    {
    }

    public NetInterfaceTypeData(NetInterfaceTypeData netinterfacetypedata)
    {
        this.interfaceType = netinterfacetypedata.interfaceType;
        this.ethernet = netinterfacetypedata.ethernet;
    }

    public EthernetInterface getEthernet()
    {
        return ethernet;
    }

    public NetInterfaceType getInterfaceType()
    {
        return interfaceType;
    }

    public void setEthernet(EthernetInterface ethernet)
    {
        this.ethernet = ethernet;
    }

    public void setInterfaceType(NetInterfaceType interfaceType)
    {
        this.interfaceType = interfaceType;
    }

    public void xdrDecode(XDRInputStream in)
        throws RPCError
    {
        int len = in.getInt() + in.getPosition();

        // The tag is read without a remaining-length check, since the switch needs it to choose
        // the arm.
        this.interfaceType.xdrDecode(in);
        switch (this.interfaceType.getValue())
        {
        // For other tags nothing more is read here. The trailing skip passes over any arm bytes
        // and leaves ethernet as it was.
        case NetInterfaceType.NET_IF_ETHERNET:
            this.ethernet.xdrDecode(in);
        }

        in.skip(len - in.getPosition());
    }

    public void xdrEncode(XDROutputStream out)
        throws RPCError
    {
        int lenPos = out.prepareLength();

        this.interfaceType.xdrEncode(out);
        // A default object has tag 0, so it encodes only the tag.
        switch (this.interfaceType.getValue())
        {
        case NetInterfaceType.NET_IF_ETHERNET:
            this.ethernet.xdrEncode(out);
        }

        out.setLength(lenPos);
    }
}
