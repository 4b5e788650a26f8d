package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 *
 * FailureTypeList structure
 *
 * Note that this is a record-type structure
 *
 */
public class FailureTypeList implements XDRType, SYMbolAPIConstants
{

    /**
     * FailureTypeList constructor
     *
     */
    public FailureTypeList()
    {
    }



    /**
     * FailureTypeList initializing constructor
     *
     */
    public FailureTypeList(FailureTypeList other)
    {
            failureList = other.failureList;
    }


    /**
     * field accessor.
     *
     */
    public FailureTypeEntry[] getFailureList(){return failureList;};
    /**
     * field accessor.
     *
     */
    public void setFailureList(FailureTypeEntry[] _x){failureList = _x;};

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

                if ( stream.getPosition() < _last ) {
                    int _cnt = stream.getInt();
                    // Rejects a negative count, or one larger than the bytes left in the record,
                    // before the array is allocated. Example: the length is read at 0–4 and says
                    // 20, so the record ends at 24. After the count, at position 8, 16 bytes
                    // remain, so counts up to 16 pass. Throws IllegalArgumentException, not
                    // RPCError.
                    if ( _cnt < 0 || _cnt > _last - stream.getPosition() ) {
                        throw new IllegalArgumentException( "invalid failure list count: " + _cnt );
                    }
                    failureList = new FailureTypeEntry[ _cnt ];
                    for ( int _i = 0; _i < _cnt; _i++ ) {
                        failureList[_i] = new FailureTypeEntry();
                        failureList[_i].xdrDecode( stream );
                    }
                }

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

                // A null list is sent as count 0, so decoding it yields an empty array rather than
                // null.
                int _cnt = failureList == null ? 0 :  failureList.length;
                stream.putInt( _cnt );
                for ( int _i = 0; _i < _cnt; _i++ ) {
                    failureList[_i].xdrEncode(stream);
                }

        // set the length
        stream.setLength(_base);
    }

    private FailureTypeEntry[] failureList;
};
