/*
 * Carries a ReturnCode and an array of RepositoryUtilization entries, encoded as a length-prefixed
 * block holding the return code, then an element count, then each entry in turn.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RepositoryUtilizationList implements XDRType, SYMbolAPIConstants  {

	private ReturnCode retCode = new ReturnCode();
	private RepositoryUtilization utilization[];
public RepositoryUtilizationList() {
}

public RepositoryUtilizationList(RepositoryUtilizationList value) {
	retCode = value.retCode;
	utilization = value.utilization;
}

public ReturnCode getRetCode() {
	return retCode;
}

public RepositoryUtilization[] getUtilization() {
	return utilization;
}

public void setRetCode(ReturnCode value) {
	retCode = value;
}

public void setUtilization(RepositoryUtilization[] value) {
	utilization = value;
}

public void xdrDecode(XDRInputStream _xdr_sp) throws RPCError {
int _last = _xdr_sp.getInt() + _xdr_sp.getPosition();
int _cnt;

	if (_xdr_sp.getPosition() < _last)
		retCode.xdrDecode(_xdr_sp);
	if (_xdr_sp.getPosition() < _last)
	{
		// The count is rejected when it is negative or larger than the bytes left in the block, so
		// a bad count such as 1000 with 40 bytes left never allocates a huge array.
		_cnt = _xdr_sp.getInt();
		if (_cnt < 0 || _cnt > _last - _xdr_sp.getPosition())
			throw new IllegalArgumentException("invalid element count: " + _cnt);
			utilization = new RepositoryUtilization[_cnt];
		for (int _i = 0; _i < _cnt; ++_i) {
			utilization[_i] = new RepositoryUtilization();
			utilization[_i].xdrDecode(_xdr_sp);
		}
	}
	_xdr_sp.skip( _last - _xdr_sp.getPosition() );

}

public void xdrEncode(XDROutputStream _xdr_sp) throws RPCError {
int _base = _xdr_sp.prepareLength();
int _cnt;

	retCode.xdrEncode(_xdr_sp);
	// A null array is written as count 0, so after a round trip it comes back as an empty array
	// rather than null.
	_cnt = utilization == null ? 0 : utilization.length ;
	_xdr_sp.putInt(_cnt);
	for (int _i = 0; _i < _cnt; ++_i) {
		utilization[_i].xdrEncode(_xdr_sp);
	}
	_xdr_sp.setLength(_base);

}


}
