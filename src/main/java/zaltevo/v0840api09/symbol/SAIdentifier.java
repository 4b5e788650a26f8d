/*
 * Holds a storage array's world wide name as raw bytes and sends it as one variable-length XDR
 * opaque, whose length comes from the data itself rather than from a fixed size.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SAIdentifier implements XDRType, SYMbolAPIConstants
{

    private byte[] worldWideName;


    public SAIdentifier() {
    }

    /**
     * Shares the byte array with other, so changing its contents affects both objects.
     */
    public SAIdentifier(SAIdentifier other) {
        worldWideName = other.worldWideName;
    }

    public byte[] getWorldWideName() {
        return worldWideName;
    }

    public void setWorldWideName(byte[] wwn) {
         worldWideName = wwn;
    }

    // XDR functions

    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        worldWideName = xdr.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        xdr.putVariableOpaque(worldWideName);
    }

}
