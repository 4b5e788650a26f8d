/*
 * Names a volume and a controller reference held as its manager, and sends them as one
 * length-prefixed XDR record. xdrEncode reserves a length slot, writes the volume reference and
 * then the controller reference, and fills the slot. xdrDecode mirrors that order.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeOwnershipUpdateDescriptor implements XDRType, SYMbolAPIConstants{

	private AbstractVolRef				volumeRef;
	private ControllerRef				manager;

	public VolumeOwnershipUpdateDescriptor(){
		volumeRef	= new AbstractVolRef();
		manager		= new ControllerRef();
	}

	public VolumeOwnershipUpdateDescriptor( VolumeOwnershipUpdateDescriptor descriptor ){
		volumeRef	= descriptor.volumeRef;
		manager		= descriptor.manager;
	}


	public ControllerRef getManager(){
	    return manager;
	}

	public AbstractVolRef getVolumeRef(){
	    return volumeRef;
	}

	public void setManager( ControllerRef x ){
	    this.manager = x;
	}

	public void setVolumeRef( AbstractVolRef x ){
	    this.volumeRef = x;
	}


	/**
	 * Deserialize this VolumeOwnershipUpdateDescriptor from the data input stream
	 */
	public void xdrDecode( XDRInputStream xdrIn ) throws RPCError{
		// Reading the length advances the stream first, so the end offset is measured from just
		// after it. For example, a length of 20 that leaves the position at 4 gives an end of 24.
		int _len001   = xdrIn.getInt() + xdrIn.getPosition();

		if ( xdrIn.getPosition() < _len001 ) {
			volumeRef.xdrDecode(xdrIn);
		}

		if ( xdrIn.getPosition() < _len001 ) {
			manager.xdrDecode(xdrIn);
		}

		// Consumes whatever the record declares beyond the two references, keeping the stream
		// aligned for the next record.
		xdrIn.skip(_len001-xdrIn.getPosition());
	}

	/**
	 * Serialize this VolumeOwnershipUpdateDescriptor to the data output stream
	 */
	public void xdrEncode( XDROutputStream xdrOut ) throws RPCError{
		int _saveLen001;

		_saveLen001 = xdrOut.prepareLength();

		volumeRef.xdrEncode(xdrOut);

		manager.xdrEncode(xdrOut);

		xdrOut.setLength(_saveLen001);
	}
}
