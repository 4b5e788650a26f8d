/*
 * Pairs a tray reference with a firmware update descriptor in one length-prefixed XDR record, tray
 * first. Decoding stops reading fields once the recorded body is used up, leaving later fields as
 * they were, and then skips any remaining bytes. Encoding always writes both fields in the same
 * order.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class ESMFirmwareUpdateDescriptor  implements XDRType, SYMbolAPIConstants
{
    private TrayRef trayRef = new TrayRef();
    private FirmwareUpdateDescriptor firmwareUpdateDescriptor = new FirmwareUpdateDescriptor();

    public ESMFirmwareUpdateDescriptor(){
    }

    /**
     * Both fields are shared with the source object, not duplicated.
     */
    public ESMFirmwareUpdateDescriptor(
            ESMFirmwareUpdateDescriptor that)
    {
        this.trayRef = that.trayRef;
        this.firmwareUpdateDescriptor = that.firmwareUpdateDescriptor;
    }

    public FirmwareUpdateDescriptor getFirmwareUpdateDescriptor()
    {
        return firmwareUpdateDescriptor;
    }
    public TrayRef getTrayRef()
    {
        return trayRef;
    }
    public void setFirmwareUpdateDescriptor(
            FirmwareUpdateDescriptor firmwareUpdateDescriptor)
    {
        this.firmwareUpdateDescriptor = firmwareUpdateDescriptor;
    }
    public void setTrayRef(
            TrayRef trayRef)
    {
        this.trayRef = trayRef;
    }

    public void xdrDecode(
          XDRInputStream xdr)
          throws RPCError
     {
          int end = xdr.getInt() + xdr.getPosition();
          if (xdr.getPosition() < end) this.trayRef.xdrDecode(xdr);
          // When the body is only long enough for the tray reference, the position already equals
          // end here, so the descriptor keeps its prior contents.
          if (xdr.getPosition() < end) this.firmwareUpdateDescriptor.xdrDecode(xdr);
          xdr.skip(end - xdr.getPosition());
     }

     public void xdrEncode(
             XDROutputStream xdr)
    throws RPCError
    {
            // The length is set after both fields so that the decoder's end calculation covers
            // them.
            int start = xdr.prepareLength();
            this.trayRef.xdrEncode(xdr);
            this.firmwareUpdateDescriptor.xdrEncode(xdr);
            xdr.setLength(start);
    }
}
