/*
 * Carries two long time values, controllerATime and controllerBTime, as a length-prefixed XDR
 * record whose decoder accepts records that are shorter or longer than the two fields.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class ControllerTime
    implements XDRType, SYMbolAPIConstants
{
    // Instance variables
    private long controllerATime;
    private long controllerBTime;

    // Constructors
    public ControllerTime()
    {
    } 

    public ControllerTime(ControllerTime obj)
    {
        controllerATime = obj.controllerATime;
        controllerBTime = obj.controllerBTime;
    }
    
    // Accessor methods
    public long getControllerATime()
    {
        return controllerATime;
    }

    public long getControllerBTime()
    {
        return controllerBTime;
    }
    
    public void setControllerATime(long _x)
    {
        this.controllerATime = _x;
    }
    
    public void setControllerBTime(long _x)
    {
        this.controllerBTime = _x;
    }
    
    // XDR methods
    public void xdrDecode(XDRInputStream _xdr_stream)
        throws RPCError
    {
        int _len = _xdr_stream.getInt();
        // Example: with the position at 200 after the length word and _len 8, _last is 208, so
        // only controllerATime is read, controllerBTime keeps its earlier value and skip gets 0;
        // with _len 24 both are read and skip passes the trailing 8 bytes.
        int _last = _xdr_stream.getPosition() + _len;

        if (_xdr_stream.getPosition() < _last)
            controllerATime = _xdr_stream.getLong();
        if (_xdr_stream.getPosition() < _last)
            controllerBTime = _xdr_stream.getLong();

        _xdr_stream.skip(_last - _xdr_stream.getPosition());
    }

    public void xdrEncode(XDROutputStream _xdr_stream)
        throws RPCError
    {
        // prepareLength returns a base that setLength uses after the two longs are written, giving
        // the length word that xdrDecode reads first.
        int _base = _xdr_stream.prepareLength();
        
        _xdr_stream.putLong(controllerATime);
        _xdr_stream.putLong(controllerBTime);

        _xdr_stream.setLength(_base);
    }
}
