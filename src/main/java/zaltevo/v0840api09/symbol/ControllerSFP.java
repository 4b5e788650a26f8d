/*
 * Describes an SFP on a controller channel and carries it over XDR in a length-prefixed record:
 * type, parent controller reference, channel, a 12-byte reserved block, then a variable reserved
 * block. Decoding reads each field only while the position is inside the declared length, so a
 * shorter record leaves later fields unchanged, and then it skips any bytes left over.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class ControllerSFP
    implements XDRType, SYMbolAPIConstants
{
    // Instance variables
    private ControllerSFPType controllerSFPType;
    private ControllerRef parentController;
    private int channel;
    private byte[] reserved1;
    private byte[] reserved2;
    
    // Constructors
    public ControllerSFP()
    {
        // Member objects exist from the start because decoding writes into them rather than
        // replacing them.
        controllerSFPType = new ControllerSFPType();
        parentController = new ControllerRef();
    } 

    /**
     * Shares references with obj rather than cloning the nested objects or arrays.
     */
    public ControllerSFP(ControllerSFP obj)
    {
        controllerSFPType = obj.controllerSFPType;
        parentController = obj.parentController;
        channel = obj.channel;
        reserved1 = obj.reserved1;
        reserved2 = obj.reserved2;
    } 

    // Accessor methods
    public int getChannel()
    {
        return channel;
    }

    public ControllerSFPType getControllerSFPType()
    {
        return controllerSFPType;
    }
    
    public ControllerRef getParentController()
    {
        return parentController;
    }
    
    public byte[] getReserved1()
    {
        return reserved1;
    }
    
    public byte[] getReserved2()
    {
        return reserved2;
    }

    public void setChannel(int _x)
    {
        this.channel = _x;
    }
    
    public void setControllerSFPType(ControllerSFPType _x)
    {
        this.controllerSFPType = _x;
    }
    
    public void setParentController(ControllerRef _x)
    {
        this.parentController = _x;
    }
    
    public void setReserved1(byte[] _x)
    {
        this.reserved1 = _x;
    }
    
    public void setReserved2(byte[] _x)
    {
        this.reserved2 = _x;
    }

    // XDR methods
    public void xdrDecode(XDRInputStream _xdr_stream)
        throws RPCError
    {
        int _len = _xdr_stream.getInt();
        int _last = _xdr_stream.getPosition() + _len;

        if (_xdr_stream.getPosition() < _last)
            controllerSFPType.xdrDecode(_xdr_stream);
        if (_xdr_stream.getPosition() < _last)
            parentController.xdrDecode(_xdr_stream);
        if (_xdr_stream.getPosition() < _last)
            channel = _xdr_stream.getInt();
        if (_xdr_stream.getPosition() < _last)
            reserved1 = _xdr_stream.getFixedOpaque(12);
        if (_xdr_stream.getPosition() < _last)
            reserved2 = _xdr_stream.getVariableOpaque();

        // Example: if _len is 16, covering only the 4-byte type and the 12-byte reference, the
        // channel and both reserved fields keep their earlier values and skip gets 0; if a record
        // carries 16 more bytes after the known fields, skip passes over those 16.
        _xdr_stream.skip(_last - _xdr_stream.getPosition());
    }

    public void xdrEncode(XDROutputStream _xdr_stream)
        throws RPCError
    {
        // Fields are written between prepareLength and setLength(_base), which pairs with the
        // length word xdrDecode reads first; reserved1 is written as 12 bytes to match the decode
        // side.
        int _base = _xdr_stream.prepareLength();

        controllerSFPType.xdrEncode(_xdr_stream);
        parentController.xdrEncode(_xdr_stream);
        _xdr_stream.putInt(channel);
        _xdr_stream.putFixedOpaque(reserved1, 12);
        _xdr_stream.putVariableOpaque(reserved2);

        _xdr_stream.setLength(_base);
    }
}
