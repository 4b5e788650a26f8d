/*
 * Holds four boolean port flags and carries them in a length-prefixed XDR record. Decoding reads
 * the flags in the fixed order A0, A1, B0, B1 and stops at the record end. A shorter record from
 * the peer leaves the later flags at their prior values, and a longer one has its extra bytes
 * skipped.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;



public class RegisteredPorts  implements XDRType, SYMbolAPIConstants {
	private boolean PortA0;
	private boolean PortA1;
	private boolean PortB0;
	private boolean PortB1;

	public RegisteredPorts() {}

	public RegisteredPorts(RegisteredPorts o) {
		PortA0 = o.PortA0;
		PortA1 = o.PortA1;
		PortB0 = o.PortB0;
		PortB1 = o.PortB1;
	} // RegisteredPorts

	public boolean getPortA0() { return PortA0; }
	public boolean getPortA1() { return PortA1; }
	public boolean getPortB0() { return PortB0; }
	public boolean getPortB1() { return PortB1; }

	public void setPortA0(boolean _x) { PortA0 = _x; }
	public void setPortA1(boolean _x) { PortA1 = _x; }
	public void setPortB0(boolean _x) { PortB0 = _x; }
	public void setPortB1(boolean _x) { PortB1 = _x; }

	public void xdrDecode(XDRInputStream _xdr_in) 
		throws RPCError {
		// The length counts the bytes after itself, so adding the current position gives the
		// offset where this record ends.
		int _last = _xdr_in.getInt() + _xdr_in.getPosition();
		if (_xdr_in.getPosition() < _last)
			PortA0 = _xdr_in.getBoolean();
		if (_xdr_in.getPosition() < _last)
			PortA1 = _xdr_in.getBoolean();
		if (_xdr_in.getPosition() < _last)
			PortB0 = _xdr_in.getBoolean();
		if (_xdr_in.getPosition() < _last)
			PortB1 = _xdr_in.getBoolean();
		_xdr_in.skip(_last - _xdr_in.getPosition());
	} // decode

	public void xdrEncode(XDROutputStream _xdr_out) 
		throws RPCError {
		// Reserves the length word; setLength(_base) fills it in once all four flags are written.
		int _base = _xdr_out.prepareLength();
		_xdr_out.putBoolean(PortA0);
		_xdr_out.putBoolean(PortA1);
		_xdr_out.putBoolean(PortB0);
		_xdr_out.putBoolean(PortB1);
		_xdr_out.setLength(_base);
	} // encode


}
