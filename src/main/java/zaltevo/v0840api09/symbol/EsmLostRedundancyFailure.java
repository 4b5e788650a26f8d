/*
 * Pairs a component reference with a channel number in a length-prefixed XDR record. Decoding
 * reads each field only while the body has bytes left and then skips the rest. Encoding writes
 * both fields and then sets the length.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class  EsmLostRedundancyFailure implements XDRType, SYMbolAPIConstants 
{
    private ComponentRef esmLostRedundancy = new ComponentRef();
    private int workingChannel;

    public EsmLostRedundancyFailure()
    {
    }

    /**
     * The channel number is copied by value, but the component reference is shared with the
     * source.
     */
    public EsmLostRedundancyFailure(
        EsmLostRedundancyFailure that)
    {
        this.esmLostRedundancy = that.esmLostRedundancy;
        this.workingChannel = that.workingChannel;
    }

    public ComponentRef getEsmLostRedundancy()
    {
        return esmLostRedundancy;
    }
    public int getWorkingChannel()
    {
        return workingChannel;
    }
    public void setEsmLostRedundancy(
        ComponentRef esmLostRedundancy)
    {
        this.esmLostRedundancy = esmLostRedundancy;
    }
    public void setWorkingChannel(
        int workingChannel)
    {
        this.workingChannel = workingChannel;
    }

    public void xdrDecode(
        XDRInputStream xdr)
        throws RPCError
    {
        int end = xdr.getInt() + xdr.getPosition();
        if (xdr.getPosition() < end) this.esmLostRedundancy.xdrDecode(xdr);
        // When the body holds only the reference, workingChannel keeps its previous value, which
        // is 0 for a freshly built object.
        if (xdr.getPosition() < end) this.workingChannel = xdr.getInt();
        xdr.skip(end - xdr.getPosition());
    }

    public void xdrEncode(
        XDROutputStream xdr)
        throws RPCError
    {
        // setLength is called after both writes so the recorded length covers the reference and
        // the channel.
        int start = xdr.prepareLength();
        this.esmLostRedundancy.xdrEncode(xdr);
        xdr.putInt(this.workingChannel);
        xdr.setLength(start);
    }
}
