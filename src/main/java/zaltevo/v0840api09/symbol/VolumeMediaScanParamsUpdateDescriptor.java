/*
 * Pairs a volume reference with a new set of media scan parameters as one length-prefixed XDR
 * record. The nested VolumeMediaScanParams writes its own length prefix, so this record's length
 * covers the reference, that inner prefix and both flags. Decoding follows the encode order and
 * reads each part only while bytes remain before the declared end.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeMediaScanParamsUpdateDescriptor implements XDRType, SYMbolAPIConstants{

	private AbstractVolRef				volumeRef;
	private VolumeMediaScanParams		newParams;

	public VolumeMediaScanParamsUpdateDescriptor(){
		volumeRef	= new AbstractVolRef();
		newParams	= new VolumeMediaScanParams();
	}

	/**
	 * Assigns references, so the copy and the source share one volume reference and one parameter
	 * object.
	 */
	public VolumeMediaScanParamsUpdateDescriptor( VolumeMediaScanParamsUpdateDescriptor descriptor ){
		volumeRef	= descriptor.volumeRef;
		newParams	= descriptor.newParams;
	}


	public VolumeMediaScanParams getNewParams(){
	    return newParams;
	}

	public AbstractVolRef getVolumeRef(){
	    return volumeRef;
	}

	public void setNewParams( VolumeMediaScanParams x ){
	    this.newParams = x;
	}

	public void setVolumeRef( AbstractVolRef x ){
	    this.volumeRef = x;
	}


	/**
	 * Deserialize this VolumeMediaScanParamsUpdateDescriptor from the data input stream
	 */
	public void xdrDecode( XDRInputStream xdrIn ) throws RPCError{
		int _len001   = xdrIn.getInt() + xdrIn.getPosition();

		if ( xdrIn.getPosition() < _len001 ) {
			volumeRef.xdrDecode(xdrIn);
		}

		if ( xdrIn.getPosition() < _len001 ) {
			newParams.xdrDecode(xdrIn);
		}

		xdrIn.skip(_len001-xdrIn.getPosition());
	}

	/**
	 * Serialize this VolumeMediaScanParamsUpdateDescriptor to the data output stream
	 */
	public void xdrEncode( XDROutputStream xdrOut ) throws RPCError{
		int _saveLen001;

		// setLength must come after both nested writes, since it closes the slot reserved here.
		_saveLen001 = xdrOut.prepareLength();

		volumeRef.xdrEncode(xdrOut);

		newParams.xdrEncode(xdrOut);

		xdrOut.setLength(_saveLen001);
	}
}
