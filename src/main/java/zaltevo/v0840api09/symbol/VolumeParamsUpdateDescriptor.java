/*
 * Pairs a volume reference with an int reconPriority and sends them as one length-prefixed XDR
 * record. Only the reference is built by the no-argument constructor; reconPriority starts at 0
 * until it is set or decoded.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeParamsUpdateDescriptor implements XDRType, SYMbolAPIConstants{

	private AbstractVolRef				volumeRef;
	private int							reconPriority;

	public VolumeParamsUpdateDescriptor(){
		volumeRef = new AbstractVolRef();
	}

	/**
	 * Copies the priority by value but shares the volume reference object with the source.
	 */
	public VolumeParamsUpdateDescriptor( VolumeParamsUpdateDescriptor descriptor ){
		volumeRef		= descriptor.volumeRef;
		reconPriority	= descriptor.reconPriority;
	}

	public int getReconPriority(){
	    return reconPriority;
	}

	public AbstractVolRef getVolumeRef(){
	    return volumeRef;
	}

	public void setReconPriority( int x ){
	    this.reconPriority = x;
	}

	public void setVolumeRef( AbstractVolRef x ){
	    this.volumeRef = x;
	}



	/**
	 * Deserialize this VolumeParamsUpdateDescriptor from the data input stream
	 */
	public void xdrDecode( XDRInputStream xdrIn ) throws RPCError{
		int _len001   = xdrIn.getInt() + xdrIn.getPosition();

		if ( xdrIn.getPosition() < _len001 ) {
			volumeRef.xdrDecode(xdrIn);
		}

		// If the record ends right after the reference, reconPriority keeps its prior value
		// instead of being read.
		if ( xdrIn.getPosition() < _len001 ) {
			reconPriority = xdrIn.getInt();
		}
		xdrIn.skip(_len001-xdrIn.getPosition());
	}

	/**
	 * Serialize this VolumeParamsUpdateDescriptor to the data output stream
	 */
	public void xdrEncode( XDROutputStream xdrOut ) throws RPCError{
		int _saveLen001;

		_saveLen001 = xdrOut.prepareLength();

		volumeRef.xdrEncode(xdrOut);

		xdrOut.putInt(reconPriority);
		// Closes the length slot after the int, so the written length covers both the reference
		// and the priority.
		xdrOut.setLength(_saveLen001);
	}
}
