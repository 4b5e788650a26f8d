/*
 * Wraps one RemoteVolRef in a length-prefixed XDR record. Decoding fills the instance built by the
 * default constructor only when the record has bytes left, so a zero-length record leaves
 * remoteVolume unchanged. Any bytes past the reference are skipped, so the next field starts at
 * the right offset.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;



public class RemoteVolNoArray  implements XDRType, SYMbolAPIConstants {
	private RemoteVolRef remoteVolume;

	public RemoteVolNoArray() {
		remoteVolume = new RemoteVolRef();
	}

	public RemoteVolNoArray(RemoteVolNoArray o) {
		remoteVolume = o.remoteVolume;
	} // RemoteVolNoArray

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
		int _base = _xdr_out.prepareLength();
		remoteVolume.xdrEncode(_xdr_out);
		_xdr_out.setLength(_base);
	} // encode


}
