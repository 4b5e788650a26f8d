package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

//------------------------------------------------------------------------------
// HostPortCreationDescriptor
public class HostPortCreationDescriptor
    implements XDRType, SYMbolAPIConstants
{
    /**
     * Wire order is name, label, type index, hostRef; hostRef comes last here, while HostPort
     * writes hostRef before the index.
     */
    private HostPortName hostPortName = new HostPortName();
    private UserAssignedLabel label = new UserAssignedLabel();
    private int hostPortTypeIndex;
    private HostRef hostRef = new HostRef();

    public HostPortCreationDescriptor() {
        super();
    }

    /**
     * Shallow copy: hostPortName, label and hostRef are shared with the source object.
     */
    public HostPortCreationDescriptor(HostPortCreationDescriptor other) {
        super();
        this.hostPortName = other.hostPortName;
        this.label = other.label;
        this.hostPortTypeIndex = other.hostPortTypeIndex;
        this.hostRef = other.hostRef;
    }

    /**
     * host port name
     */
    public HostPortName getHostPortName() {
        return hostPortName;
    }

    /**
     * A positive value> 0 means that the associated hostPortType will be assigned
     * to the new HostPort.
     * For the default HostPortType associated with default HostPort, the
     * hostPortTypeIndex value will be set to "(-1)"  automatically by the Symbol 
     * For sub groups of host port types
     * (HomogeneousHostPortTypes/HostPortTypeDescriptor) do not report invalid
     * usages
     */
    public int getHostPortTypeIndex() {
        return hostPortTypeIndex;
    }

    /**
     * host reference
     */
    public HostRef getHostRef() {
        return hostRef;
    }

    /**
     * User assigned name to enable easier human readability and traceability 
     * Label cannot be set for default hostPort
     */
    public UserAssignedLabel getLabel() {
        return label;
    }

    /**
     * host port name
     */
    public void setHostPortName(HostPortName _x) {
        this.hostPortName = _x;
    }

    /**
     * A positive value> 0 means that the associated hostPortType will be assigned
     * to the new HostPort.
     * For the default HostPortType associated with default HostPort, the
     * hostPortTypeIndex value will be set to "(-1)"  automatically by the Symbol 
     * For sub groups of host port types
     * (HomogeneousHostPortTypes/HostPortTypeDescriptor) do not report invalid
     * usages
     */
    public void setHostPortTypeIndex(int _x) {
        this.hostPortTypeIndex = _x;
    }

    /**
     * host reference
     */
    public void setHostRef(HostRef _x) {
        this.hostRef = _x;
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
        if (_xdr.getPosition() < _size) {
            hostPortName.xdrDecode(_xdr);
        }
        if (_xdr.getPosition() < _size) {
            label.xdrDecode(_xdr);
        }
        if (_xdr.getPosition() < _size) {
            // A new object holds 0 here until it is set or decoded; a record ending before this
            // field leaves it unchanged.
            hostPortTypeIndex = _xdr.getInt();
        }
        if (_xdr.getPosition() < _size) {
            hostRef.xdrDecode(_xdr);
        }
        // Skips trailing bytes so the next record stays aligned.
        _xdr.skip(_size - _xdr.getPosition());
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        // Must write the fields in exactly the order xdrDecode reads them.
        int _base = _xdr.prepareLength();
        hostPortName.xdrEncode(_xdr);
        label.xdrEncode(_xdr);
        _xdr.putInt(hostPortTypeIndex);
        hostRef.xdrEncode(_xdr);
        _xdr.setLength(_base);
    }

}
