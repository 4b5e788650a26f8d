package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

//------------------------------------------------------------------------------
// This object provides trunking information for multiple ports from a single SA 
public class HostSAConnection
    implements XDRType, SYMbolAPIConstants
{
    /**
     * Wire order follows the field order: connection ref, srcHostId, host port, SA port, online.
     */
    private HostSAConnectionRef hostSAConnectionRef = new HostSAConnectionRef(); //Host SA Connection Reference or unique identifier  
    private int srcHostId; //SA Host identifier as seen by the disk array.
    private HostPortRef hostPortRef = new HostPortRef(); //Source Host port of the connection 
    private SAPortRef saPortRef = new SAPortRef(); //Target SA port of the connection 
    private boolean online; //Connection status.  (0) - disconnected , (1) - connected  

    public HostSAConnection() {
        super();
    }

    /**
     * Shallow copy: the three reference fields are shared with the source object.
     */
    public HostSAConnection(HostSAConnection other) {
        super();
        this.hostSAConnectionRef = other.hostSAConnectionRef;
        this.srcHostId = other.srcHostId;
        this.hostPortRef = other.hostPortRef;
        this.saPortRef = other.saPortRef;
        this.online = other.online;
    }

    /**
     * Source Host port of the connection 
     */
    public HostPortRef getHostPortRef() {
        return hostPortRef;
    }

    /**
     * Host SA Connection Reference or unique identifier  
     */
    public HostSAConnectionRef getHostSAConnectionRef() {
        return hostSAConnectionRef;
    }

    /**
     * Connection status.  (0) - disconnected , (1) - connected  
     */
    public boolean getOnline() {
        return online;
    }

    /**
     * Target SA port of the connection 
     */
    public SAPortRef getSaPortRef() {
        return saPortRef;
    }

    /**
     * SA Host identifier as seen by the disk array.
     */
    public int getSrcHostId() {
        return srcHostId;
    }

    /**
     * Source Host port of the connection 
     */
    public void setHostPortRef(HostPortRef _x) {
        this.hostPortRef = _x;
    }

    /**
     * Host SA Connection Reference or unique identifier  
     */
    public void setHostSAConnectionRef(HostSAConnectionRef _x) {
        this.hostSAConnectionRef = _x;
    }

    /**
     * Connection status.  (0) - disconnected , (1) - connected  
     */
    public void setOnline(boolean _x) {
        this.online = _x;
    }

    /**
     * Target SA port of the connection 
     */
    public void setSaPortRef(SAPortRef _x) {
        this.saPortRef = _x;
    }

    /**
     * SA Host identifier as seen by the disk array.
     */
    public void setSrcHostId(int _x) {
        this.srcHostId = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        // End offset is the length word plus the position just after it.
        int _size = _xdr.getInt() + _xdr.getPosition();
        if (_xdr.getPosition() < _size) {
            hostSAConnectionRef.xdrDecode(_xdr);
        }
        if (_xdr.getPosition() < _size) {
            // srcHostId sits between the two references on the wire; a record ending before it
            // leaves it unchanged.
            srcHostId = _xdr.getInt();
        }
        if (_xdr.getPosition() < _size) {
            hostPortRef.xdrDecode(_xdr);
        }
        if (_xdr.getPosition() < _size) {
            saPortRef.xdrDecode(_xdr);
        }
        if (_xdr.getPosition() < _size) {
            online = _xdr.getBoolean();
        }
        // Skips trailing bytes so the next record stays aligned.
        _xdr.skip(_size - _xdr.getPosition());
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        // Must write the five fields in exactly the order xdrDecode reads them.
        int _base = _xdr.prepareLength();
        hostSAConnectionRef.xdrEncode(_xdr);
        _xdr.putInt(srcHostId);
        hostPortRef.xdrEncode(_xdr);
        saPortRef.xdrEncode(_xdr);
        _xdr.putBoolean(online);
        _xdr.setLength(_base);
    }

}
