/*
 * Asks for volume candidates by pairing a candidate selection description with a RAID level. Both
 * are encoded as one length-prefixed XDR record, with the selection first and the RAID level
 * second.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeCandidateRequest implements XDRType, SYMbolAPIConstants {
	private CandidateSelectionTypeData candidateSelectionType = new CandidateSelectionTypeData();
	private RAIDLevel raidLevel = new RAIDLevel();
	public VolumeCandidateRequest() {
	}
	/**
	 * Shallow copy: both nested objects are shared with the source.
	 */
	public VolumeCandidateRequest(VolumeCandidateRequest that) {
		this.candidateSelectionType = that.candidateSelectionType;
		this.raidLevel = that.raidLevel;
	}
	public CandidateSelectionTypeData getCandidateSelectionType() {
		return candidateSelectionType;
	}
	public RAIDLevel getRaidLevel() {
		return raidLevel;
	}
	public void setCandidateSelectionType(CandidateSelectionTypeData _v) {
		candidateSelectionType = _v;
	}
	public void setRaidLevel(RAIDLevel _v) {
		raidLevel = _v;
	}
	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		// A record too short to hold the RAID level leaves raidLevel unchanged, and any extra
		// bytes in a longer record are skipped.
		int _limit = xdr.getInt() + xdr.getPosition();
		if (xdr.getPosition() < _limit)
			candidateSelectionType.xdrDecode(xdr);
		if (xdr.getPosition() < _limit)
			raidLevel.xdrDecode(xdr);
		xdr.skip(_limit - xdr.getPosition());
	}
	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		int _pSize = xdr.prepareLength();
		candidateSelectionType.xdrEncode(xdr);
		raidLevel.xdrEncode(xdr);
		xdr.setLength(_pSize);
	}
}
