/*
 * Pairs a volume reference with an increase amount and moves them through a length-prefixed XDR
 * record, decoding only the fields that lie within the declared length and skipping any bytes
 * after them.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class DVEVolume
    implements XDRType, SYMbolAPIConstants
{
    // Instance variables
    private VolumeRef volume;
    private long amountOfIncrease;
    
    // Constructors
    public DVEVolume()
    {
        // The reference object is created here because xdrDecode decodes into it instead of
        // allocating a new one.
        volume = new VolumeRef();
    }

    /**
     * Shallow copy; the VolumeRef is shared with obj.
     */
    public DVEVolume(DVEVolume obj)
    {
        volume = obj.volume;
        amountOfIncrease = obj.amountOfIncrease;
    }

    // Accessor methods
    public long getAmountOfIncrease()
    {
        return amountOfIncrease;
    }
    
    public VolumeRef getVolume()
    {
        return volume;
    }


    public void setAmountOfIncrease(long _x)
    {
        this.amountOfIncrease = _x;
    }

    public void setVolume(VolumeRef _x)
    {
        this.volume = _x;
    }

    // XDR methods
    public void xdrDecode(XDRInputStream _xdr_stream)
        throws RPCError
    {
        int _len = _xdr_stream.getInt();
        int _last = _xdr_stream.getPosition() + _len;

        if (_xdr_stream.getPosition() < _last)
            volume.xdrDecode(_xdr_stream);
        // amountOfIncrease is read only if the volume reference ended before _last; otherwise it
        // keeps its earlier value, which is 0 for a new object.
        if (_xdr_stream.getPosition() < _last)
            amountOfIncrease = _xdr_stream.getLong();

        _xdr_stream.skip(_last - _xdr_stream.getPosition());
    }

    public void xdrEncode(XDROutputStream _xdr_stream)
        throws RPCError
    {
        int _base = _xdr_stream.prepareLength();

        volume.xdrEncode(_xdr_stream);
        _xdr_stream.putLong(amountOfIncrease);

        _xdr_stream.setLength(_base);
    }
}
