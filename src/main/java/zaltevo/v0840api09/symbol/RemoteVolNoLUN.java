/*
 * Carries a single RemoteVolRef inside a length-prefixed XDR record.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;



public class RemoteVolNoLUN  implements XDRType, SYMbolAPIConstants {
	private RemoteVolRef remoteVolume;

	/**
	 * The reference is built up front because xdrDecode decodes into the existing object rather
	 * than creating one.
	 */
	public RemoteVolNoLUN() {
		remoteVolume = new RemoteVolRef();
	}

	public RemoteVolNoLUN(RemoteVolNoLUN o) {
		remoteVolume = o.remoteVolume;
	} // RemoteVolNoLUN

	public RemoteVolRef getRemoteVolume() { return remoteVolume; }

	public void setRemoteVolume(RemoteVolRef _x) { remoteVolume = _x; }

	public void xdrDecode(XDRInputStream _xdr_in) 
		throws RPCError {
		int _last = _xdr_in.getInt() + _xdr_in.getPosition();
		if (_xdr_in.getPosition() < _last)
			remoteVolume.xdrDecode(_xdr_in);
		_xdr_in.skip(_last - _xdr_in.getPosition());
	} // decode

	public void xdrEncode(XDROutputStream _xdr_out) 
		throws RPCError {
		// prepareLength reserves the length word that setLength(_base) back-fills with the byte
		// size of the encoded reference, the same value xdrDecode adds to its position.
		int _base = _xdr_out.prepareLength();
		remoteVolume.xdrEncode(_xdr_out);
		_xdr_out.setLength(_base);
	} // encode


}
