package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

//------------------------------------------------------------------------------
// HostPortRenameDescriptor

public class HostPortRenameDescriptor
    implements XDRType, SYMbolAPIConstants
{
    /**
     * Wire order is hostPortRef, hostPortName, label; nested fields start as empty objects for
     * in-place decode.
     */
    private HostPortRef hostPortRef = new HostPortRef();
    private HostPortName hostPortName = new HostPortName();
    private UserAssignedLabel label = new UserAssignedLabel();

    public HostPortRenameDescriptor() {
        super();
    }

    /**
     * Shallow copy: all three fields are shared with the source object.
     */
    public HostPortRenameDescriptor(HostPortRenameDescriptor other) {
        super();
        this.hostPortRef = other.hostPortRef;
        this.hostPortName = other.hostPortName;
        this.label = other.label;
    }

    /**
     * host port name .
     */
    public HostPortName getHostPortName() {
        return hostPortName;
    }

    /**
     * host port reference
     */
    public HostPortRef getHostPortRef() {
        return hostPortRef;
    }

    /**
     * User assigned name to enable easier human readability and traceability 
     * Label cannot be set for default hostPort
     */
    public UserAssignedLabel getLabel() {
        return label;
    }

    /**
     * host port name .
     */
    public void setHostPortName(HostPortName _x) {
        this.hostPortName = _x;
    }

    /**
     * host port reference
     */
    public void setHostPortRef(HostPortRef _x) {
        this.hostPortRef = _x;
    }

    /**
     * User assigned name to enable easier human readability and traceability 
     * Label cannot be set for default hostPort
     */
    public void setLabel(UserAssignedLabel _x) {
        this.label = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        // End offset is the length word plus the position just after it.
        int _size = _xdr.getInt() + _xdr.getPosition();
        // A record that ends early leaves the later fields unchanged.
        if (_xdr.getPosition() < _size) {
            hostPortRef.xdrDecode(_xdr);
        }
        if (_xdr.getPosition() < _size) {
            hostPortName.xdrDecode(_xdr);
        }
        if (_xdr.getPosition() < _size) {
            label.xdrDecode(_xdr);
        }
        // Skips trailing bytes so the next record stays aligned.
        _xdr.skip(_size - _xdr.getPosition());
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        // Must write the three fields in the order xdrDecode reads them.
        int _base = _xdr.prepareLength();
        hostPortRef.xdrEncode(_xdr);
        hostPortName.xdrEncode(_xdr);
        label.xdrEncode(_xdr);
        _xdr.setLength(_base);
    }

}
