/*
 * Carries an I/O interface type tag and, only for the fibre channel tag, a port list, as a
 * length-prefixed XDR record. Both methods switch on the tag the same way. A port list set on an
 * object with any other tag is therefore never written, and the decoder skips to the recorded end
 * whatever the tag.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class  ESMInterfaceTypeData  implements XDRType, SYMbolAPIConstants 
{
    private IOInterfaceType ioInterfaceType = new IOInterfaceType();
    /**
     * Keeps its earlier contents when a record with a non-FC tag is decoded, because nothing is
     * read into it then.
     */
    private PortList portList = new PortList();

    public ESMInterfaceTypeData()
    {
    }

    public ESMInterfaceTypeData(
        ESMInterfaceTypeData that)
    {
        this.ioInterfaceType = that.ioInterfaceType;
        this.portList = that.portList;
    }

    public IOInterfaceType getIoInterfaceType()
    {
        return ioInterfaceType;
    }
    public PortList getPortList()
    {
        return portList;
    }
    public void setIoInterfaceType(
        IOInterfaceType ioInterfaceType)
    {
        this.ioInterfaceType = ioInterfaceType;
    }
    public void setPortList(
        PortList portList)
    {
        this.portList = portList;
    }

    public void xdrDecode(
        XDRInputStream xdr)
        throws RPCError
    {
        int end = xdr.getInt() + xdr.getPosition();
        // The tag is read even if the body length is zero, since the switch needs it.
        this.ioInterfaceType.xdrDecode(xdr);
        switch (this.ioInterfaceType.getValue())
        {
            case IOInterfaceType.IO_IF_FC:
                this.portList.xdrDecode(xdr);
                break;
        }
        // Consumes any body bytes that belong to a tag this switch does not decode.
        xdr.skip(end - xdr.getPosition());
    }

    public void xdrEncode(
        XDROutputStream xdr)
        throws RPCError
    {
        int start = xdr.prepareLength();
        this.ioInterfaceType.xdrEncode(xdr);
        switch (this.ioInterfaceType.getValue())
        {
            case IOInterfaceType.IO_IF_FC:
                this.portList.xdrEncode(xdr);
                break;
        }
        xdr.setLength(start);
    }
}
