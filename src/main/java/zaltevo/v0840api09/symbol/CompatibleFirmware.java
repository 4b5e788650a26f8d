/*
 * Pairs a firmware version of exactly 4 opaque bytes with a compatibility flag in a
 * length-prefixed XDR record.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class CompatibleFirmware  implements XDRType
,SYMbolAPIConstants
{
    private byte[] fwVersion;
    private boolean compatible;


    public CompatibleFirmware() {}


    /**
     * Shares the source's fwVersion array rather than copying it.
     */
    public CompatibleFirmware(CompatibleFirmware firmware)
    {
      fwVersion = firmware.fwVersion;
      compatible = firmware.compatible;
    }



    public boolean getCompatible()
    {
      return compatible;
    }


    /**
     * Returns the stored array itself, so changes made by the caller alter what xdrEncode writes.
     */
    public byte[] getFwVersion()
    {
      return fwVersion;
    }



    public void setCompatible(boolean newCompatible)
    {
      compatible = newCompatible;
    }


    public void setFwVersion(byte[] newFwVersion)
    {
      fwVersion = newFwVersion;
    }



    public void xdrDecode(XDRInputStream stream)
    throws RPCError
    {
      int last = stream.getInt() + stream.getPosition();

      if (stream.getPosition() < last)
      {
        // A fixed opaque of 4 bytes has no length of its own, so exactly 4 bytes are taken from
        // the stream.
        fwVersion = stream.getFixedOpaque(4);
      }

      if (stream.getPosition() < last)
      {
        compatible = stream.getBoolean();
      }

      stream.skip(last - stream.getPosition());
    }


    public void xdrEncode(XDROutputStream stream)
    throws RPCError
    {
        int base = stream.prepareLength();
        stream.putFixedOpaque(fwVersion, 4);
        stream.putBoolean(compatible);
        stream.setLength(base);
    }
}
