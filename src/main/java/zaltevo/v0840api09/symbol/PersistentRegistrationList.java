/*
 * Carries a return code and an array of PersistentRegistration records as one length-prefixed XDR
 * record. The array goes on the wire as an int count followed by each element's own encoding.
 * Decoding rebuilds the array through a temporary list.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;
import java.util.ArrayList;

public class 
PersistentRegistrationList
	implements XDRType,
			   SYMbolAPIConstants
{
    //--------------------
    // Attributes
    ////--------------------

    private PersistentRegistration persistentRegistration[];
    private ReturnCode returnCode;

    //--------------------
    // Constructor
    //--------------------

    public 
    PersistentRegistrationList()
    {
        // returnCode is created here because xdrDecode and xdrEncode both call it directly; the
        // array starts null.
        this.returnCode = new ReturnCode();
    } // ctor

    public
    PersistentRegistrationList(
      PersistentRegistrationList _copy)
    {
        // Shares the source's returnCode object and array instead of copying them.
        this.returnCode = _copy.returnCode;
        this.persistentRegistration = _copy.persistentRegistration;
    } // ctor

    //--------------------
    // getters
    //--------------------

    public PersistentRegistration[]
    getPersistentRegistration()
    {
        return this.persistentRegistration;
    } // getPersistentRegistration

    public ReturnCode
    getReturnCode()
    {
        return this.returnCode;
    } // getReturnCode

    //--------------------
    // setters
    //--------------------

    public void
    setPersistentRegistration(
      PersistentRegistration[] _x)
    {
        this.persistentRegistration = _x;
    } // setPersistentRegistration

    public void
    setReturnCode(
      ReturnCode _x)
    {
        this.returnCode = _x;
    } // setReturnCode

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

        if (_xdr.getPosition() < _last)
            this.returnCode.xdrDecode(_xdr);

        if (_xdr.getPosition() < _last) {
            _arraySize = _xdr.getInt();
            ArrayList _list = new ArrayList();
            // Stops at the declared count or at the end of the body, whichever comes first. A
            // count of 3 in a body that ends after two elements gives an array of 2.
            for (_i = 0; _i < _arraySize && _xdr.getPosition() < _last; _i++) {
                PersistentRegistration _elem = new PersistentRegistration();
                _elem.xdrDecode(_xdr);
                _list.add(_elem);
            } // for
            // The array is replaced only when a count was present. If the body ended right after
            // returnCode, the previous array stays, which is null on a new object.
            this.persistentRegistration = (PersistentRegistration[])
              _list.toArray(new PersistentRegistration[_list.size()]);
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

        this.returnCode.xdrEncode(_xdr);

        // A null array is written as count 0, so after a round trip it comes back as an empty
        // array rather than null. A null element makes encoding throw NullPointerException.
        _arraySize = (this.persistentRegistration == null) ?
          0 : this.persistentRegistration.length;
        _xdr.putInt(_arraySize);
        for (_i = 0; _i < _arraySize; _i++)
            this.persistentRegistration[_i].xdrEncode(_xdr);

        _xdr.setLength(_base);

    } // xdrEncode

} // PersistentRegistrationList
