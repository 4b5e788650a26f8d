/*
 * Holds a configuration generation number and a 20-byte digest. They are written as a 64-bit XDR
 * value followed by fixed opaque data, with no length prefix.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;



public class RemoteMirrorAuthenticator  implements XDRType, SYMbolAPIConstants {
	private long cfgGen;
	private byte[] digest;

	public RemoteMirrorAuthenticator() {}

	public RemoteMirrorAuthenticator(RemoteMirrorAuthenticator o) {
		cfgGen = o.cfgGen;
		digest = o.digest;
	} // RemoteMirrorAuthenticator

	public long getCfgGen() { return cfgGen; }
	public byte[] getDigest() { return digest; }
	public void setCfgGen(long _x) { cfgGen = _x; }
	public void setDigest(byte[] _x) { digest = _x; }

	public void xdrDecode(XDRInputStream _xdr_in) 
		throws RPCError {
		cfgGen = _xdr_in.getLong();
		// Fixed opaque has no count on the wire, so exactly 20 bytes are read, and xdrEncode must
		// be given a digest of that size to keep sender and receiver aligned.
		digest = _xdr_in.getFixedOpaque(20);
	} // decode

	public void xdrEncode(XDROutputStream _xdr_out) 
		throws RPCError {
		_xdr_out.putLong(cfgGen);
		_xdr_out.putFixedOpaque(digest,20);
	} // encode


}
