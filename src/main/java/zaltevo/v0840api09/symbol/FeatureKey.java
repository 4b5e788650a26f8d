package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 *
 * FeatureKey structure
 *
 * Note that this is a record-type structure
 *
 */
public class FeatureKey implements XDRType, SYMbolAPIConstants
{

    /**
     * FeatureKey constructor
     *
     */
    public FeatureKey()
    {
        // Allocated because xdrDecode fills these in place; a null capability or saId makes decode
        // and encode throw NullPointerException. keyVersion starts at 0 and digest at null.
        capability = new Capability();
        saId = new SAIdentifier();
    }



    /**
     * FeatureKey initializing constructor
     *
     */
    public FeatureKey(FeatureKey other)
    {
            // Shares capability, saId and digest with the source, so decoding into the copy
            // changes the source's nested objects too.
            keyVersion = other.keyVersion;
            capability = other.capability;
            saId = other.saId;
            digest = other.digest;
    }


    /**
     * field accessor.
     *
     */
    public Capability getCapability(){return capability;};
    /**
     * field accessor.
     *
     */
    public byte[] getDigest(){return digest;};
    /**
     * field accessor.
     *
     */
    public int getKeyVersion(){return keyVersion;};
    /**
     * field accessor.
     *
     */
    public SAIdentifier getSaId(){return saId;};
    /**
     * field accessor.
     *
     */
    public void setCapability(Capability _x){capability = _x;};
    /**
     * field accessor.
     *
     */
    public void setDigest(byte[] _x){digest = _x;};
    /**
     * field accessor.
     *
     */
    public void setKeyVersion(int _x){keyVersion = _x;};
    /**
     * field accessor.
     *
     */
    public void setSaId(SAIdentifier _x){saId = _x;};

    /**
     * Decode this object from a data stream.
     *
     * @param stream the data stream
     *
     * @exception RPCError
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError
    {
        // decode each element......

        int _last = stream.getInt() + stream.getPosition();

                // Each field is read only while bytes of this record remain. A record that holds
                // only keyVersion leaves capability, saId and digest unchanged.
                if ( stream.getPosition() < _last ) {
                       keyVersion = stream.getInt();
                }
                if ( stream.getPosition() < _last ) {
                       capability.xdrDecode(stream);
                }
                if ( stream.getPosition() < _last ) {
                       saId.xdrDecode(stream);
                }
                if ( stream.getPosition() < _last ) {
                       // Carries its own length on the wire, so the digest size is not fixed here.
                       digest = stream.getVariableOpaque();
                }

        // Skips any bytes after the digest, keeping the stream aligned on the record's end.
        stream.skip(_last - stream.getPosition());
    }

    /**
     * Encode this object to a data stream.
     *
     * @param stream the data stream
     *
     * @exception RPCError
     */
    public void xdrEncode(XDROutputStream stream) throws RPCError
    {
        // save current position for the length
        int _base = stream.prepareLength();

                stream.putInt(keyVersion);
                capability.xdrEncode(stream);
                saId.xdrEncode(stream);
                stream.putVariableOpaque(digest);

        // set the length
        stream.setLength(_base);
    }

    private int keyVersion;
    private Capability capability;
    private SAIdentifier saId;
    private byte[] digest;
};
