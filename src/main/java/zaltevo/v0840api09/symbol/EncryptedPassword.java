/*
 * Pairs an encryption type tag with PKCS5 data inside a length-prefixed XDR record. The data is
 * read or written only when the tag is ENCRYPT_PKCS5_SHA1_DES. The decoder then skips to the
 * recorded end, so the body of any other tag is passed over.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class  EncryptedPassword implements XDRType, SYMbolAPIConstants 
{
    private EncryptionType type = new EncryptionType();
    private PKCS5EncryptionData pkcs5Data = new PKCS5EncryptionData();

    public EncryptedPassword()
    {
    }

    /**
     * Shallow copy: the tag and data objects are shared with the source.
     */
    public EncryptedPassword(
        EncryptedPassword that)
    {
        this.type = that.type;
        this.pkcs5Data = that.pkcs5Data;
    }

    public PKCS5EncryptionData getPkcs5Data()
    {
        return pkcs5Data;
    }
    public EncryptionType getType()
    {
        return type;
    }
    public void setPkcs5Data(
        PKCS5EncryptionData pkcs5Data)
    {
        this.pkcs5Data = pkcs5Data;
    }
    public void setType(
        EncryptionType type)
    {
        this.type = type;
    }

    public void xdrDecode(
        XDRInputStream xdr)
        throws RPCError
    {
        int end = xdr.getInt() + xdr.getPosition();
        this.type.xdrDecode(xdr);
        switch (this.type.getValue())
        {
            case EncryptionType.ENCRYPT_PKCS5_SHA1_DES:
                this.pkcs5Data.xdrDecode(xdr);
                break;
        }
        // For any tag other than ENCRYPT_PKCS5_SHA1_DES this skips the whole remaining body.
        xdr.skip(end - xdr.getPosition());
    }

    public void xdrEncode(
        XDROutputStream xdr)
        throws RPCError
    {
        // A freshly built object has type 0, so only the tag goes into the body and pkcs5Data is
        // left out.
        int start = xdr.prepareLength();
        this.type.xdrEncode(xdr);
        switch (this.type.getValue())
        {
            case EncryptionType.ENCRYPT_PKCS5_SHA1_DES:
                this.pkcs5Data.xdrEncode(xdr);
                break;
        }
        xdr.setLength(start);
    }
}
