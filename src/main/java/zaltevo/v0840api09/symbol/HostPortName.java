/*
 * Holds a host port name as raw bytes and moves it to and from XDR as a fixed 8-byte opaque. It
 * has no length prefix, unlike the length-framed records around it.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

//------------------------------------------------------------------------------
// Unique identifier for Host port (usually initiator WWNs)

public class HostPortName
    implements XDRType, SYMbolAPIConstants
{
    private byte[] value;

    public HostPortName() {
        super();
    }

    public HostPortName(HostPortName other) {
        super();
        // Shares the same byte array with the source object.
        this.value = other.value;
    }

    /**
     * host port
     */
    public byte[] getValue() {
        return value;
    }

    /**
     * host port
     */
    public void setValue(byte[] _x) {
        this.value = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        // Replaces the current array with exactly 8 bytes read from the stream.
        value = _xdr.getFixedOpaque(8);
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        _xdr.putFixedOpaque(value, 8);
    }

}
