/*
 * Describes a GBIC on a controller channel and converts it to and from XDR. The record is a length
 * word, then the type, the parent controller reference, the channel, an 8-byte reserved block and
 * a variable reserved block. xdrDecode uses the length to read only the fields that fit and to
 * skip what follows, so records with fewer or more fields still stay in frame.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class ControllerGBIC
    implements XDRType, SYMbolAPIConstants
{
    // Instance variables
    private ControllerGBICType controllerGBICType;
    private ControllerRef parentController;
    private int channel;
    private byte[] reserved1;
    private byte[] reserved2;

    // Constructors
    public ControllerGBIC()
    {
        // Only the nested objects are created, because xdrDecode decodes into them in place;
        // reserved1 and reserved2 stay null until set or decoded.
        controllerGBICType = new ControllerGBICType();
        parentController = new ControllerRef();
    }

    /**
     * Shallow copy: the nested objects and byte arrays are shared with obj.
     */
    public ControllerGBIC(ControllerGBIC obj)
    {
        controllerGBICType = obj.controllerGBICType;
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

    public ControllerGBICType getControllerGBICType()
    {
        return controllerGBICType;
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
    
    public void setControllerGBICType(ControllerGBICType _x)
    {
        this.controllerGBICType = _x;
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
        // _last marks the end of this record; for example, position 100 and _len 40 give _last
        // 140, and each guarded read below runs only while the position is still before 140.
        int _last = _xdr_stream.getPosition() + _len;

        if (_xdr_stream.getPosition() < _last)
            controllerGBICType.xdrDecode(_xdr_stream);
        if (_xdr_stream.getPosition() < _last)
            parentController.xdrDecode(_xdr_stream);
        if (_xdr_stream.getPosition() < _last)
            channel = _xdr_stream.getInt();
        if (_xdr_stream.getPosition() < _last)
            reserved1 = _xdr_stream.getFixedOpaque(8);
        if (_xdr_stream.getPosition() < _last)
            reserved2 = _xdr_stream.getVariableOpaque();

        // Moves to the end of the record, passing over trailing fields that this class does not
        // read.
        _xdr_stream.skip(_last - _xdr_stream.getPosition());
    }

    public void xdrEncode(XDROutputStream _xdr_stream)
        throws RPCError
    {
        int _base = _xdr_stream.prepareLength();

        controllerGBICType.xdrEncode(_xdr_stream);
        parentController.xdrEncode(_xdr_stream);
        _xdr_stream.putInt(channel);
        _xdr_stream.putFixedOpaque(reserved1, 8);
        _xdr_stream.putVariableOpaque(reserved2);

        _xdr_stream.setLength(_base);
    }
}
