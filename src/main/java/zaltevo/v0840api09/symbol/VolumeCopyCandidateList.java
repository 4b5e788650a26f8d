/*
 * Holds a return code together with an array of volume copy candidates, and converts both to and
 * from one length-prefixed XDR record. Encoding writes the nested return code, the element count
 * and each candidate. Decoding reads each field only while the position is still inside the
 * declared length, then skips whatever remains.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeCopyCandidateList implements XDRType, SYMbolAPIConstants {
	private ReturnCode returnCode;

	private VolumeCopyCandidate[] volumeCopyCandidate;

	public VolumeCopyCandidateList() {
		returnCode = new ReturnCode();
	}

	/**
	 * Shallow copy: the new list shares the source's return code object and candidate array.
	 */
	public VolumeCopyCandidateList(VolumeCopyCandidateList s) {
		returnCode = s.returnCode;
		volumeCopyCandidate = s.volumeCopyCandidate;
	}

	public ReturnCode getReturnCode() {
		return returnCode;
	}

	public VolumeCopyCandidate[] getVolumeCopyCandidate() {
		return volumeCopyCandidate;
	}

	public void setReturnCode(ReturnCode x) {
		returnCode = x;
	}

	public void setVolumeCopyCandidate(VolumeCopyCandidate[] x) {
		volumeCopyCandidate = x;
	}

	public void xdrDecode(XDRInputStream stream) throws RPCError {
		int _last = stream.getInt() + stream.getPosition();
		if (stream.getPosition() < _last)
			returnCode.xdrDecode(stream);
		if (stream.getPosition() < _last) {
			int _cnt = stream.getInt();
			// Rejects a negative count, or one larger than the bytes left in this record, before
			// the array is allocated; for example, a count of 100 with 40 bytes left throws
			// IllegalArgumentException.
			if (_cnt < 0 || _cnt > _last - stream.getPosition())
				throw new IllegalArgumentException("invalid element count: " + _cnt);
			volumeCopyCandidate = new VolumeCopyCandidate[_cnt];
			for (int _i = 0; _i < _cnt; _i++) {
				volumeCopyCandidate[_i] = new VolumeCopyCandidate();
				volumeCopyCandidate[_i].xdrDecode(stream);
			}
		}
		stream.skip(_last - stream.getPosition());
	}

	public void xdrEncode(XDROutputStream stream) throws RPCError {
		int _base = stream.prepareLength();
		returnCode.xdrEncode(stream);
		int _cnt = volumeCopyCandidate == null ? 0 : volumeCopyCandidate.length;
		stream.putInt(_cnt);
		for (int _i = 0; _i < _cnt; _i++)
			volumeCopyCandidate[_i].xdrEncode(stream);
		stream.setLength(_base);
	}
}
