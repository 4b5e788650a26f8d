/*
 * Wraps an array of VolumeCandidate entries as a length-prefixed XDR record that holds a count
 * followed by each candidate's own record.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeCandidateList implements XDRType, SYMbolAPIConstants {
	private VolumeCandidate[] volumeCandidate;
	public VolumeCandidateList() {
	}
	public VolumeCandidateList(VolumeCandidateList that) {
		this.volumeCandidate = that.volumeCandidate;
	}
	public VolumeCandidate[] getVolumeCandidate() {
		return volumeCandidate;
	}
	public void setVolumeCandidate(VolumeCandidate[] _v) {
		volumeCandidate = _v;
	}
	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		int _limit = xdr.getInt() + xdr.getPosition();
		if (xdr.getPosition() < _limit) {
			int cnt = xdr.getInt();
			// A count of zero gives an empty array rather than null, so a null list that is
			// encoded and then decoded comes back with length zero.
			volumeCandidate = new VolumeCandidate[cnt];
			for (int i = 0; i < cnt; i++) {
				volumeCandidate[i] = new VolumeCandidate();
				volumeCandidate[i].xdrDecode(xdr);
			}
		}
		xdr.skip(_limit - xdr.getPosition());
	}
	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		int _pSize = xdr.prepareLength();
		// A null array is sent as count zero. Every element must be non-null, because each one is
		// encoded directly.
		int cnt = volumeCandidate == null ? 0 : volumeCandidate.length;
		xdr.putInt(cnt);
		for (int i = 0; i < cnt; i++) {
			volumeCandidate[i].xdrEncode(xdr);
		}
		xdr.setLength(_pSize);
	}
}
