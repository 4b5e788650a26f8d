/*
 * Holds an iteration count, an 8-byte salt and a cipher-text byte array, and converts them to and
 * from an XDR stream as one length-prefixed record. xdrDecode reads the fields in the same order
 * that xdrEncode writes them: iterations, then salt, then cipherText.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class 
PKCS5EncryptionData
	implements XDRType,
			   SYMbolAPIConstants
{
    //--------------------
    // Attributes
    ////--------------------

    private byte cipherText[];
    private int iterations;
    /**
     * Written and read as fixed opaque of exactly 8 bytes, with no count of its own on the wire.
     */
    private byte salt[];

    //--------------------
    // Constructor
    //--------------------

    public 
    PKCS5EncryptionData()
    {
    } // ctor

    public
    PKCS5EncryptionData(
      PKCS5EncryptionData _copy)
    {
        // Copies references only, so both objects share the salt and cipherText arrays, and
        // changing their bytes through either object shows in both.
        this.iterations = _copy.iterations;
        this.salt = _copy.salt;
        this.cipherText = _copy.cipherText;
    } // ctor

    //--------------------
    // getters
    //--------------------

    public byte[]
    getCipherText()
    {
        return this.cipherText;
    } // getCipherText

    public int
    getIterations()
    {
        return this.iterations;
    } // getIterations

    public byte[]
    getSalt()
    {
        return this.salt;
    } // getSalt

    //--------------------
    // setters
    //--------------------

    public void
    setCipherText(
      byte[] _x)
    {
        this.cipherText = _x;
    } // setCipherText

    public void
    setIterations(
      int _x)
    {
        this.iterations = _x;
    } // setIterations

    public void
    setSalt(
      byte[] _x)
    {
        this.salt = _x;
    } // setSalt

    //--------------------
    // methods
    //--------------------

    public void
    xdrDecode(
      XDRInputStream _xdr)
        throws
            RPCError
    {
        int _length, _last;

        _length = _xdr.getInt();
        // _last marks the end of this record's body, and each field below is read only while the
        // position is before it. For example, a body of 12 bytes fills iterations (4) and salt
        // (8), and cipherText keeps its earlier value.
        _last = _xdr.getPosition() + _length;

        if (_xdr.getPosition() < _last) {
            this.iterations = _xdr.getInt();
        } // if

        if (_xdr.getPosition() < _last) {
            this.salt = _xdr.getFixedOpaque(8);
        } // if

        if (_xdr.getPosition() < _last) {
            this.cipherText = _xdr.getVariableOpaque();
        } // if

        // Moves past any body bytes left unread, such as fields this decoder does not know, so the
        // next record starts at the right place.
        _xdr.skip(_last - _xdr.getPosition());
    } // xdrDecode

    public void
    xdrEncode(
      XDROutputStream _xdr)
        throws
            RPCError
    {
        int _base;

        // The base returned here goes to setLength once every field is written, which gives the
        // length that xdrDecode reads first.
        _base = _xdr.prepareLength();

        _xdr.putInt(iterations);
        _xdr.putFixedOpaque(salt, 8);
        _xdr.putVariableOpaque(cipherText);

        _xdr.setLength(_base);

    } // xdrEncode

} // PKCS5EncryptionData
