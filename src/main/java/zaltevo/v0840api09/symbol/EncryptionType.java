/*
 * Wraps an encryption scheme code as a single XDR int with no length prefix. Decoding and encoding
 * store and write the value without checking it.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class  EncryptionType implements XDRType, SYMbolAPIConstants 
{
    public static final int ENCRYPT_PKCS5_SHA1_DES = 1;

    /**
     * Defaults to 0, so an instance from the no-argument constructor does not equal
     * ENCRYPT_PKCS5_SHA1_DES.
     */
    private int value;

    public EncryptionType()
    {
    }

    public EncryptionType(int initialValue)
    {
        this.value = initialValue;
    }

    public EncryptionType(
        EncryptionType that)
    {
        this.value = that.value;
    }

    public int getValue()
    {
        return value;
    }
    public void setValue(
        int value)
    {
        this.value = value;
    }

    public void xdrDecode(
        XDRInputStream xdr)
        throws RPCError
    {
        this.value = xdr.getInt();
    }

    public void xdrEncode(
        XDROutputStream xdr)
        throws RPCError
    {
        xdr.putInt(this.value);
    }
}
