/*
 * Carries six link error counters as a length-prefixed XDR record. xdrEncode writes all six ints
 * after the prefix. xdrDecode reads them in the same order only while the body has bytes left,
 * then skips any trailing bytes, so both shorter and longer bodies decode.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RLSCount implements XDRType, SYMbolAPIConstants
{
	private int linkFailureCount;
	public int getLinkFailureCount () { return linkFailureCount; }
	public void setLinkFailureCount (int x) { linkFailureCount=x; }

	private int lossOfSyncCount;
	public int getLossOfSyncCount () { return lossOfSyncCount; }
	public void setLossOfSyncCount (int x) { lossOfSyncCount=x; }

	private int lossOfSignalCount;
	public int getLossOfSignalCount () { return lossOfSignalCount; }
	public void setLossOfSignalCount (int x) { lossOfSignalCount=x; }

	private int primSeqProtocolErr;
	public int getPrimSeqProtocolErr () { return primSeqProtocolErr; }
	public void setPrimSeqProtocolErr (int x) { primSeqProtocolErr=x; }

	private int invalidXmitWord;
	public int getInvalidXmitWord () { return invalidXmitWord; }
	public void setInvalidXmitWord (int x) { invalidXmitWord=x; }

	private int invalidCRCCount;
	public int getInvalidCRCCount () { return invalidCRCCount; }
	public void setInvalidCRCCount (int x) { invalidCRCCount=x; }

	public RLSCount () { }
	/**
	 * Copies every counter; all fields are primitives, so the result is independent of source.
	 */
	public RLSCount ( RLSCount source)
	{
		linkFailureCount=source.linkFailureCount;
		lossOfSyncCount=source.lossOfSyncCount;
		lossOfSignalCount=source.lossOfSignalCount;
		primSeqProtocolErr=source.primSeqProtocolErr;
		invalidXmitWord=source.invalidXmitWord;
		invalidCRCCount=source.invalidCRCCount;
	}

	public void xdrDecode (XDRInputStream xdr) throws RPCError
	{
		// _last marks the end of the body: the prefix value plus the position just after the
		// prefix.
		int _last = xdr.getInt() + xdr.getPosition();

		// A counter is read only if the body reaches it. With a 12-byte body the first three are
		// filled, and the last three keep their current values, which are zero on a fresh
		// instance.
		if ( xdr.getPosition()<_last){ linkFailureCount=xdr.getInt(); }
		if ( xdr.getPosition()<_last){ lossOfSyncCount=xdr.getInt(); }
		if ( xdr.getPosition()<_last){ lossOfSignalCount=xdr.getInt(); }
		if ( xdr.getPosition()<_last){ primSeqProtocolErr=xdr.getInt(); }
		if ( xdr.getPosition()<_last){ invalidXmitWord=xdr.getInt(); }
		if ( xdr.getPosition()<_last){ invalidCRCCount=xdr.getInt(); }

		// Moves to the body end, so the caller's next read starts after this record even when the
		// body holds fields this class does not read.
		xdr.skip( _last - xdr.getPosition());
	}

	public void xdrEncode (XDROutputStream xdr) throws RPCError
	{
		int _base = xdr.prepareLength();
		xdr.putInt( linkFailureCount);
		xdr.putInt( lossOfSyncCount);
		xdr.putInt( lossOfSignalCount);
		xdr.putInt( primSeqProtocolErr);
		xdr.putInt( invalidXmitWord);
		xdr.putInt( invalidCRCCount);
		xdr.setLength( _base);
	}
}
