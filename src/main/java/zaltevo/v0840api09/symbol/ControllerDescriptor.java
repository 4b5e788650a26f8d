/*
 * Pairs a controller reference with an SA identifier and carries them as one XDR value. Encoding
 * and decoding both visit controllerRef and then saId, with no length word in front, so the two
 * methods must keep that order and the other side must use the same layout. Decoding fills the
 * existing member objects in place rather than replacing them.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class ControllerDescriptor
    implements XDRType, SYMbolAPIConstants
{
    // Instance variables
    private ControllerRef controllerRef;                // XDR object
    private SAIdentifier saId;                          // XDR object

    // Constructors
    public ControllerDescriptor()
    {
        controllerRef = new ControllerRef();
        saId = new SAIdentifier();
    }

    /**
     * Copies references only, so the new descriptor shares its ControllerRef and SAIdentifier with
     * obj.
     */
    public ControllerDescriptor(ControllerDescriptor obj)
    {
        controllerRef = obj.controllerRef;
        saId = obj.saId;
    }

    // Accessor methods
    public ControllerRef getControllerRef()
    {
        return controllerRef;
    }
    
    public SAIdentifier getSaId()
    {
        return saId;
    }
    
    public void setControllerRef(ControllerRef _x)
    {
        controllerRef = _x;
    }
    
    public void setSaId(SAIdentifier _x)
    {
        saId = _x;
    }
    
    // XDR methods
    public void xdrDecode(XDRInputStream _xdr_stream)
        throws RPCError
    {
        controllerRef.xdrDecode(_xdr_stream);
        saId.xdrDecode(_xdr_stream);
    }
    
    public void xdrEncode(XDROutputStream _xdr_stream)
        throws RPCError
    {
        controllerRef.xdrEncode(_xdr_stream);
        saId.xdrEncode(_xdr_stream);
    }
}
