/*
 * Wraps an array of Port records in one length-prefixed XDR record, written as an int count
 * followed by each Port's own encoding.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;
import java.util.ArrayList;

public class 
PortList
	implements XDRType,
			   SYMbolAPIConstants
{
    //--------------------
    // Attributes
    ////--------------------

    private Port ports[];

    //--------------------
    // Constructor
    //--------------------

    public 
    PortList()
    {
    } // ctor

    public
    PortList(
      PortList _copy)
    {
        // Shares the same array with the source.
        this.ports = _copy.ports;
    } // ctor

    //--------------------
    // getters
    //--------------------

    public Port[]
    getPorts()
    {
        return this.ports;
    } // getPorts

    //--------------------
    // setters
    //--------------------

    public void
    setPorts(
      Port[] _x)
    {
        this.ports = _x;
    } // setPorts

    //--------------------
    // methods
    //--------------------

    public void
    xdrDecode(
      XDRInputStream _xdr)
        throws
            RPCError
    {
        int _arraySize, _i;
        int _length, _last;

        _length = _xdr.getInt();
        _last = _xdr.getPosition() + _length;

        if (_xdr.getPosition() < _last) {
            _arraySize = _xdr.getInt();
            ArrayList _list = new ArrayList();
            // Reads up to the declared count but stops early once the end of the body is reached,
            // so a count larger than the body holds gives a shorter array.
            for (_i = 0; _i < _arraySize && _xdr.getPosition() < _last; _i++) {
                Port _elem = new Port();
                _elem.xdrDecode(_xdr);
                _list.add(_elem);
            } // for
            // ports is replaced only when a count was present; an empty body leaves the previous
            // array, which is null on a new object.
            this.ports = (Port[]) _list.toArray(new Port[_list.size()]);
        } // if

        _xdr.skip(_last - _xdr.getPosition());
    } // xdrDecode

    public void
    xdrEncode(
      XDROutputStream _xdr)
        throws
            RPCError
    {
        int _base, _arraySize, _i;

        _base = _xdr.prepareLength();

        // Null and empty arrays both encode as count 0, and both decode back as an empty array.
        // Every element must be non-null.
        _arraySize = (this.ports == null) ? 0 : this.ports.length;
        _xdr.putInt(_arraySize);
        for (_i = 0; _i < _arraySize; _i++)
            this.ports[_i].xdrEncode(_xdr);

        _xdr.setLength(_base);

    } // xdrEncode

} // PortList
