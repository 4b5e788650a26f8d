/*
 * Wraps one AbstractVolRef in its own length-prefixed XDR record, decoding it in place and
 * skipping any bytes that follow it.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeCopyCandidate implements XDRType, SYMbolAPIConstants {
	private AbstractVolRef volumeRef = new AbstractVolRef();
	public VolumeCopyCandidate() {
	}
	/**
	 * Shares the volumeRef object with the source instead of copying it.
	 */
	public VolumeCopyCandidate(VolumeCopyCandidate that) {
		this.volumeRef = that.volumeRef;
	}
	public AbstractVolRef getVolumeRef() {
		return volumeRef;
	}
	public void setVolumeRef(AbstractVolRef _v) {
		volumeRef = _v;
	}
	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		// A zero-length record fails the check, so volumeRef is left untouched and skip moves by
		// zero.
		int _limit = xdr.getInt() + xdr.getPosition();
		if (xdr.getPosition() < _limit)
			volumeRef.xdrDecode(xdr);
		xdr.skip(_limit - xdr.getPosition());
	}
	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		int _pSize = xdr.prepareLength();
		volumeRef.xdrEncode(xdr);
		xdr.setLength(_pSize);
	}
}
