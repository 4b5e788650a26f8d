package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

//------------------------------------------------------------------------------
// HostPortTypeUpdateDescriptor
public class HostPortTypeUpdateDescriptor
    implements XDRType, SYMbolAPIConstants
{
    /**
     * Wire order is hostPortRef, then hostPortTypeIndex as a plain int.
     */
    private HostPortRef hostPortRef = new HostPortRef();
    private int hostPortTypeIndex;

    public HostPortTypeUpdateDescriptor() {
        super();
    }

    /**
     * Shallow copy: hostPortRef is shared with the source object.
     */
    public HostPortTypeUpdateDescriptor(HostPortTypeUpdateDescriptor other) {
        super();
        this.hostPortRef = other.hostPortRef;
        this.hostPortTypeIndex = other.hostPortTypeIndex;
    }

    /**
     * host port reference
     */
    public HostPortRef getHostPortRef() {
        return hostPortRef;
    }

    /**
     * A non negative value means that the associated hostPortType will be
     * assigned to the hostPort.
     * For the default HostPortType associated with default HostPort, the
     * hostPortTypeIndex value will be set to "(-1)"
     */
    public int getHostPortTypeIndex() {
        return hostPortTypeIndex;
    }

    /**
     * host port reference
     */
    public void setHostPortRef(HostPortRef _x) {
        this.hostPortRef = _x;
    }

    /**
     * A non negative value means that the associated hostPortType will be
     * assigned to the hostPort.
     * For the default HostPortType associated with default HostPort, the
     * hostPortTypeIndex value will be set to "(-1)"
     */
    public void setHostPortTypeIndex(int _x) {
        this.hostPortTypeIndex = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        // End offset is the length word plus the position just after it.
        int _size = _xdr.getInt() + _xdr.getPosition();
        if (_xdr.getPosition() < _size) {
            hostPortRef.xdrDecode(_xdr);
        }
        if (_xdr.getPosition() < _size) {
            // Left unchanged, 0 on a new object, if the record ends after hostPortRef.
            hostPortTypeIndex = _xdr.getInt();
        }
        // Skips trailing bytes so the next record stays aligned.
        _xdr.skip(_size - _xdr.getPosition());
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        // Must write the reference before the index to match xdrDecode.
        int _base = _xdr.prepareLength();
        hostPortRef.xdrEncode(_xdr);
        _xdr.putInt(hostPortTypeIndex);
        _xdr.setLength(_base);
    }

}
