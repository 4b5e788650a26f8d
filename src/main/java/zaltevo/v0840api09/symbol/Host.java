package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

// Host as seen by the Symbol  
public class Host
    implements XDRType, SYMbolAPIConstants
{
    /**
     * Nested fields start as empty objects so decode can fill them in place; setting one to null
     * makes encode throw.
     */
    private HostRef hostRef = new HostRef();
    private ClusterRef clusterRef = new ClusterRef();
    private UserAssignedLabel label = new UserAssignedLabel();
    private boolean isSAControlled;
    private boolean confirmLUNMappingCreation;  //A value of 'true' means that LUN mapping will be created for this host even if a previously associated object (volume or volume-group) is using this LUN number 

    public Host() {
        super();
    }

    /**
     * Shallow copy: hostRef, clusterRef and label are shared with the source object.
     */
    public Host(Host other) {
        super();
        this.hostRef = other.hostRef;
        this.clusterRef = other.clusterRef;
        this.label = other.label;
        this.isSAControlled = other.isSAControlled;
        this.confirmLUNMappingCreation = other.confirmLUNMappingCreation;
    }

    /**
     * Host cluster reference 
     */
    public ClusterRef getClusterRef() {
        return clusterRef;
    }

    /**
     * Confirmation for LUN mapping creation if one of the hostPorts is associated
     * with a hostPortType that is heterogeneous with the last modified hostPortType
     * of this Host. 
     */
    public boolean getConfirmLUNMappingCreation() {
        return confirmLUNMappingCreation;
    }

    /**
     * Host reference or unique identifier
     */
    public HostRef getHostRef() {
        return hostRef;
    }

    /**
     * TRUE when this Host is under control of the SA.
     */
    public boolean getIsSAControlled() {
        return isSAControlled;
    }

    /**
     * User assigned name to enable easier human readability and traceability 
     */
    public UserAssignedLabel getLabel() {
        return label;
    }

    /**
     * Host cluster reference 
     */
    public void setClusterRef(ClusterRef _x) {
        this.clusterRef = _x;
    }

    /**
     * Confirmation for LUN mapping creation if one of the hostPorts is associated
     * with a hostPortType that is heterogeneous with the last modified hostPortType
     * of this Host. 
     */
    public void setConfirmLUNMappingCreation(boolean _x) {
        this.confirmLUNMappingCreation = _x;
    }

    /**
     * Host reference or unique identifier
     */
    public void setHostRef(HostRef _x) {
        this.hostRef = _x;
    }

    /**
     * TRUE when this Host is under control of the SA.
     */
    public void setIsSAControlled(boolean _x) {
        this.isSAControlled = _x;
    }

    /**
     * User assigned name to enable easier human readability and traceability 
     */
    public void setLabel(UserAssignedLabel _x) {
        this.label = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        // End offset is the length word plus the position just after it.
        int _size = _xdr.getInt() + _xdr.getPosition();
        // Fields are read in the order encode writes them; if the record ends early, the remaining
        // fields keep their current values.
        if (_xdr.getPosition() < _size) {
            hostRef.xdrDecode(_xdr);
        }
        if (_xdr.getPosition() < _size) {
            clusterRef.xdrDecode(_xdr);
        }
        if (_xdr.getPosition() < _size) {
            label.xdrDecode(_xdr);
        }
        if (_xdr.getPosition() < _size) {
            isSAControlled = _xdr.getBoolean();
        }
        if (_xdr.getPosition() < _size) {
            confirmLUNMappingCreation = _xdr.getBoolean();
        }
        // Skips fields this decode does not know so the next record stays aligned.
        _xdr.skip(_size - _xdr.getPosition());
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        // The write order here must stay identical to the read order in xdrDecode.
        int _base = _xdr.prepareLength();
        hostRef.xdrEncode(_xdr);
        clusterRef.xdrEncode(_xdr);
        label.xdrEncode(_xdr);
        _xdr.putBoolean(isSAControlled);
        _xdr.putBoolean(confirmLUNMappingCreation);
        _xdr.setLength(_base);
    }

}
