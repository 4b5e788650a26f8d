/*
 * Pairs a repository usage figure with a SnapshotRef and moves them through an XDR stream inside a
 * length-prefixed block, with usage first and the reference second.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RepositoryUtilization implements XDRType, SYMbolAPIConstants  {

	private long repositoryUsage;
	private SnapshotRef snapRef = new SnapshotRef();
public RepositoryUtilization() {
}

/**
 * Shares the same SnapshotRef instance with value rather than copying it.
 */
public RepositoryUtilization(RepositoryUtilization value) {
	repositoryUsage = value.repositoryUsage;
	snapRef = value.snapRef;
}

public long getRepositoryUsage() {
	return repositoryUsage;
}

public SnapshotRef getSnapRef() {
	return snapRef;
}

public void setRepositoryUsage(long value) {
	repositoryUsage = value;
}

public void setSnapRef(SnapshotRef value) {
	snapRef = value;
}

public void xdrDecode(XDRInputStream _xdr_sp) throws RPCError {
// Each field is read only while the block has bytes left, and the final skip passes over any extra
// bytes, so a block of another length still leaves the stream at its end.
int _last = _xdr_sp.getInt() + _xdr_sp.getPosition();

	if (_xdr_sp.getPosition() < _last)
		repositoryUsage = _xdr_sp.getLong();
	if (_xdr_sp.getPosition() < _last)
		snapRef.xdrDecode(_xdr_sp);
	_xdr_sp.skip( _last - _xdr_sp.getPosition() );

}

public void xdrEncode(XDROutputStream _xdr_sp) throws RPCError {
int _base = _xdr_sp.prepareLength();

	_xdr_sp.putLong(repositoryUsage);
	snapRef.xdrEncode(_xdr_sp);
	_xdr_sp.setLength(_base);

}


}
