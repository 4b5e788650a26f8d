/*
 * Pairs a repository volume reference with the policy for a full repository, and moves both
 * through an XDR stream as one length-prefixed body. Encode and decode handle the two members in
 * the same order, volume first and then policy.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class FullRepository implements XDRType, SYMbolAPIConstants {

    private LegacyVolRef repositoryVolume = new LegacyVolRef();
    private RepositoryFullPolicy fullPolicy = new RepositoryFullPolicy();

    public FullRepository() {
    }

    /**
     * Shares the two nested objects with the source instead of copying them.
     */
    public FullRepository(FullRepository fullrepository) {
        repositoryVolume = fullrepository.repositoryVolume;
        fullPolicy = fullrepository.fullPolicy;
    }

    public RepositoryFullPolicy getFullPolicy() {
        return fullPolicy;
    }

    public LegacyVolRef getRepositoryVolume() {
        return repositoryVolume;
    }

    public void setFullPolicy(RepositoryFullPolicy repositoryfullpolicy) {
        fullPolicy = repositoryfullpolicy;
    }

    public void setRepositoryVolume(LegacyVolRef legacyvolref) {
        repositoryVolume = legacyvolref;
    }

    public void xdrDecode(XDRInputStream xdrinputstream)
            throws RPCError {
        // end is the declared body length added to the position just after the length int.
        int end = xdrinputstream.getInt() + xdrinputstream.getPosition();
        // A body that ends early leaves the remaining member at its prior value rather than
        // failing.
        if (xdrinputstream.getPosition() < end) {
            repositoryVolume.xdrDecode(xdrinputstream);
        }
        if (xdrinputstream.getPosition() < end) {
            fullPolicy.xdrDecode(xdrinputstream);
        }
        // Skips trailing bytes past the known members so the stream stays aligned for the next
        // object.
        xdrinputstream.skip(end - xdrinputstream.getPosition());
    }

    public void xdrEncode(XDROutputStream xdroutputstream)
            throws RPCError {
        // prepareLength and setLength bracket the body, producing the length prefix that xdrDecode
        // relies on.
        int base = xdroutputstream.prepareLength();
        repositoryVolume.xdrEncode(xdroutputstream);
        fullPolicy.xdrEncode(xdroutputstream);
        xdroutputstream.setLength(base);
    }
}
