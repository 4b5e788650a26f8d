package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

//------------------------------------------------------------------------------
// HostCreationDescriptor
public class HostCreationDescriptor
    implements XDRType, SYMbolAPIConstants
{
    /**
     * On the wire label comes before clusterRef, the reverse of Host, which writes clusterRef
     * first.
     */
    private UserAssignedLabel label = new UserAssignedLabel();
    private ClusterRef clusterRef = new ClusterRef();

    public HostCreationDescriptor() {
        super();
    }

    /**
     * Shallow copy: label and clusterRef are shared with the source object.
     */
    public HostCreationDescriptor(HostCreationDescriptor other) {
        super();
        this.label = other.label;
        this.clusterRef = other.clusterRef;
    }

    /**
     * Host cluster reference 
     */
    public ClusterRef getClusterRef() {
        return clusterRef;
    }

    /**
     * User assigned name to enable easier human readability and traceability 
     * Label cannot be set for default host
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
     * User assigned name to enable easier human readability and traceability 
     * Label cannot be set for default host
     */
    public void setLabel(UserAssignedLabel _x) {
        this.label = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        // End offset is the length word plus the position just after it.
        int _size = _xdr.getInt() + _xdr.getPosition();
        if (_xdr.getPosition() < _size) {
            label.xdrDecode(_xdr);
        }
        if (_xdr.getPosition() < _size) {
            clusterRef.xdrDecode(_xdr);
        }
        // Skips trailing bytes so the next record stays aligned.
        _xdr.skip(_size - _xdr.getPosition());
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        // Must write label and clusterRef in the same order xdrDecode reads them.
        int _base = _xdr.prepareLength();
        label.xdrEncode(_xdr);
        clusterRef.xdrEncode(_xdr);
        _xdr.setLength(_base);
    }

}
