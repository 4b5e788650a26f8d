/*
 * Pairs an array identifier, a configuration generation number and a variable-length volume WWN
 * byte array, sent as plain XDR fields with no length prefix. Both methods use the order arrayId,
 * cfgGen, volWwn. That order must match the peer exactly, since nothing marks where the record
 * ends.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;



public class RemoteMirrorAuthentication  implements XDRType, SYMbolAPIConstants {
	private SAIdentifier arrayId;
	private long cfgGen;
	private byte[] volWwn;

	public RemoteMirrorAuthentication() {
		arrayId = new SAIdentifier();
	}

	public RemoteMirrorAuthentication(RemoteMirrorAuthentication o) {
		arrayId = o.arrayId;
		cfgGen = o.cfgGen;
		volWwn = o.volWwn;
	} // RemoteMirrorAuthentication

	public SAIdentifier getArrayId() { return arrayId; }
	public long getCfgGen() { return cfgGen; }
	public byte[] getVolWwn() { return volWwn; }

	public void setArrayId(SAIdentifier _x) { arrayId = _x; }
	public void setCfgGen(long _x) { cfgGen = _x; }
	public void setVolWwn(byte[] _x) { volWwn = _x; }

	public void xdrDecode(XDRInputStream _xdr_in) 
		throws RPCError {
		arrayId.xdrDecode(_xdr_in);
		cfgGen = _xdr_in.getLong();
		// Variable opaque carries its own byte count on the wire, so volWwn can be any length; the
		// decoded array replaces any earlier one.
		volWwn = _xdr_in.getVariableOpaque();
	} // decode

	public void xdrEncode(XDROutputStream _xdr_out) 
		throws RPCError {
		arrayId.xdrEncode(_xdr_out);
		_xdr_out.putLong(cfgGen);
		_xdr_out.putVariableOpaque(volWwn);
	} // encode


}
