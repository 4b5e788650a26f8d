package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Host port record, written as a length word and then seven fields in a fixed order.
 */
public class HostPort
    implements XDRType, SYMbolAPIConstants
{
    /**
     * Nested fields start as empty objects so decode can fill them in place; setting one to null
     * makes encode throw.
     */
    private HostPortRef hostPortRef = new HostPortRef();
    private HostPortName hostPortName = new HostPortName();
    private UserAssignedLabel label = new UserAssignedLabel();
    private HostRef hostRef = new HostRef();
    /**
     * Sent as a plain int with no range check, so -1 and any other value pass through unchanged.
     */
    private int hostPortTypeIndex;
    private boolean isSAControlled;
    private boolean confirmLUNMappingCreation;  //A value of 'true' means that LUN mapping will be created for this hostPort even if a previously associated object (volume or volume-group) is using this LUN number 

    public HostPort() {
        super();
    }

    /**
     * Shallow copy: hostPortRef, hostPortName, label and hostRef are shared with the source
     * object.
     */
    public HostPort(HostPort other) {
        super();
        this.hostPortRef = other.hostPortRef;
        this.hostPortName = other.hostPortName;
        this.label = other.label;
        this.hostRef = other.hostRef;
        this.hostPortTypeIndex = other.hostPortTypeIndex;
        this.isSAControlled = other.isSAControlled;
        this.confirmLUNMappingCreation = other.confirmLUNMappingCreation;
    }

    /**
     * Confirmation for LUN mapping creation if this host port is 
     * heterogeneous with other host ports of the host 
     */
    public boolean getConfirmLUNMappingCreation() {
        return confirmLUNMappingCreation;
    }

    /**
     * Host port name
     * User (usually the storage administrator) assigned unique name for the hostPort 
     * The name must be unique across all hostPorts 
     * Single byte ASCII values between 0x20 and 0x7e are the only valid characters
     * For SAS hostPort name: Octet 1 - Octet 4 of 64-bit SAS address,
     *                        Octet 5 - Octet 8 is all binary zeros 
     */
    public HostPortName getHostPortName() {
        return hostPortName;
    }

    /**
     * Host port reference or unique identifier (internal to the storage array). 
     */
    public HostPortRef getHostPortRef() {
        return hostPortRef;
    }

    /**
     * List position(or index) of the currently associated HostPortType
     * object in the HostPortTypes/HostPortTypeDescriptor array of this hostPort 
     * (-1) for default "kind" hostPort at the end of the hostPort array.  
     */
    public int getHostPortTypeIndex() {
        return hostPortTypeIndex;
    }

    /**
     * Host reference under which this hostPort has been defined 
     */
    public HostRef getHostRef() {
        return hostRef;
    }

    /**
     * TRUE when this hostPort is under control of the SA.
     */
    public boolean getIsSAControlled() {
        return isSAControlled;
    }

    /**
     * User assigned name to enable easier human readability and traceability 
     * Label cannot be set for default hostPort
     */
    public UserAssignedLabel getLabel() {
        return label;
    }

    /**
     * Confirmation for LUN mapping creation if this host port is 
     * heterogeneous with other host ports of the host 
     */
    public void setConfirmLUNMappingCreation(boolean _x) {
        this.confirmLUNMappingCreation = _x;
    }

    /**
     * Host port name
     * User (usually the storage administrator) assigned unique name for the hostPort 
     * The name must be unique across all hostPorts 
     * Single byte ASCII values between 0x20 and 0x7e are the only valid characters
     * For SAS hostPort name: Octet 1 - Octet 4 of 64-bit SAS address,
     *                        Octet 5 - Octet 8 is all binary zeros 
     */
    public void setHostPortName(HostPortName _x) {
        this.hostPortName = _x;
    }

    /**
     * Host port reference or unique identifier (internal to the storage array). 
     */
    public void setHostPortRef(HostPortRef _x) {
        this.hostPortRef = _x;
    }

    /**
     * List position(or index) of the currently associated HostPortType
     * object in the HostPortTypes/HostPortTypeDescriptor array of this hostPort 
     * (-1) for default "kind" hostPort at the end of the hostPort array.  
     */
    public void setHostPortTypeIndex(int _x) {
        this.hostPortTypeIndex = _x;
    }

    /**
     * Host reference under which this hostPort has been defined 
     */
    public void setHostRef(HostRef _x) {
        this.hostRef = _x;
    }

    /**
     * TRUE when this hostPort is under control of the SA.
     */
    public void setIsSAControlled(boolean _x) {
        this.isSAControlled = _x;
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
        // Each field is read only while bytes remain; a record that ends early leaves the later
        // fields unchanged.
        if (_xdr.getPosition() < _size) {
            hostPortRef.xdrDecode(_xdr);
        }
        if (_xdr.getPosition() < _size) {
            hostPortName.xdrDecode(_xdr);
        }
        if (_xdr.getPosition() < _size) {
            label.xdrDecode(_xdr);
        }
        if (_xdr.getPosition() < _size) {
            hostRef.xdrDecode(_xdr);
        }
        if (_xdr.getPosition() < _size) {
            // Keeps its current value, 0 on a new object, if the record ends before this field.
            hostPortTypeIndex = _xdr.getInt();
        }
        if (_xdr.getPosition() < _size) {
            isSAControlled = _xdr.getBoolean();
        }
        if (_xdr.getPosition() < _size) {
            confirmLUNMappingCreation = _xdr.getBoolean();
        }
        // Skips fields past confirmLUNMappingCreation, so a field appended after it is ignored by
        // this decode.
        _xdr.skip(_size - _xdr.getPosition());
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        // Write order must match xdrDecode: ref, name, label, host, type index, then the two
        // flags.
        int _base = _xdr.prepareLength();
        hostPortRef.xdrEncode(_xdr);
        hostPortName.xdrEncode(_xdr);
        label.xdrEncode(_xdr);
        hostRef.xdrEncode(_xdr);
        _xdr.putInt(hostPortTypeIndex);
        _xdr.putBoolean(isSAControlled);
        _xdr.putBoolean(confirmLUNMappingCreation);
        _xdr.setLength(_base);
    }

}
