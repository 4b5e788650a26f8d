/*
 * Bundles a volume reference with a user-assigned label into one length-prefixed record for the
 * XDR RPC layer. Encoding writes both nested objects inside a reserved length slot. Decoding reads
 * them in the same order and stops at the declared end, so a shorter record leaves later fields
 * untouched.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeLabelUpdateDescriptor implements XDRType, SYMbolAPIConstants{

	private AbstractVolRef				volumeRef;
	private UserAssignedLabel			label;

	public VolumeLabelUpdateDescriptor(){
		volumeRef	= new AbstractVolRef();
		label		= new UserAssignedLabel();
	}

	public VolumeLabelUpdateDescriptor( VolumeLabelUpdateDescriptor descriptor ){
		// Shares the nested objects rather than copying them, so edits through either descriptor
		// show in both.
		volumeRef	= descriptor.volumeRef;
		label		= descriptor.label;
	}

	public UserAssignedLabel getLabel(){
	    return label;
	}

	public AbstractVolRef getVolumeRef(){
	    return volumeRef;
	}

	public void setLabel( UserAssignedLabel x ){
	    this.label = x;
	}

	public void setVolumeRef( AbstractVolRef x ){
	    this.volumeRef = x;
	}


	/**
	 * Deserialize this VolumeLabelUpdateDescriptor from the data input stream
	 */
	public void xdrDecode( XDRInputStream xdrIn ) throws RPCError{
		int _len001   = xdrIn.getInt() + xdrIn.getPosition();

		if ( xdrIn.getPosition() < _len001 ) {
			volumeRef.xdrDecode(xdrIn);
		}

		if ( xdrIn.getPosition() < _len001 ) {
			label.xdrDecode(xdrIn);
		}

		// Skips any bytes past the known fields so the stream ends at the record's declared end.
		xdrIn.skip(_len001-xdrIn.getPosition());
	}

	/**
	 * Serialize this VolumeLabelUpdateDescriptor to the data output stream
	 */
	public void xdrEncode( XDROutputStream xdrOut ) throws RPCError{
		int _saveLen001;

		_saveLen001 = xdrOut.prepareLength();

		volumeRef.xdrEncode(xdrOut);

		label.xdrEncode(xdrOut);

		xdrOut.setLength(_saveLen001);
	}
}
