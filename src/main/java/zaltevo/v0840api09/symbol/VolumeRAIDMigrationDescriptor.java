/*
 * Pairs a volume group reference with a target RAIDLevel as one length-prefixed XDR record. Both
 * nested objects are allocated up front so xdrDecode can fill them in place. It reads the group
 * reference and then the RAID level, each only while bytes remain before the declared end, and
 * then skips any remainder.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeRAIDMigrationDescriptor implements XDRType, SYMbolAPIConstants{

	private VolumeGroupRef				volumeGroupRef;
	private RAIDLevel					newRaidLevel;

	public VolumeRAIDMigrationDescriptor(){
		volumeGroupRef	= new VolumeGroupRef();
		newRaidLevel	= new RAIDLevel();
	}

	public VolumeRAIDMigrationDescriptor( VolumeRAIDMigrationDescriptor descriptor ){
		// The copy shares the group reference and RAID level objects with the source rather than
		// duplicating them.
		volumeGroupRef	= descriptor.volumeGroupRef;
		newRaidLevel	= descriptor.newRaidLevel;
	}

	public RAIDLevel getNewRaidLevel(){
	    return newRaidLevel;
	}
	public VolumeGroupRef getVolumeGroupRef(){
	    return volumeGroupRef;
	}

	public void setNewRaidLevel( RAIDLevel x ){
	    this.newRaidLevel = x;
	}
	public void setVolumeGroupRef( VolumeGroupRef x ){
	    this.volumeGroupRef = x;
	}


	/**
	 * Deserialize this VolumeRAIDMigrationDescriptor from the data input stream
	 */
	public void xdrDecode( XDRInputStream xdrIn ) throws RPCError{
		int _len001   = xdrIn.getInt() + xdrIn.getPosition();

		if ( xdrIn.getPosition() < _len001 ) {
			volumeGroupRef.xdrDecode(xdrIn);
		}

		if ( xdrIn.getPosition() < _len001 ) {
			newRaidLevel.xdrDecode(xdrIn);
		}

		xdrIn.skip(_len001-xdrIn.getPosition());
	}

	/**
	 * Serialize this VolumeRAIDMigrationDescriptor to the data output stream
	 */
	public void xdrEncode( XDROutputStream xdrOut ) throws RPCError{
		int _saveLen001;

		// The handle from prepareLength is held until both fields are written, then passed to
		// setLength to record the length.
		_saveLen001 = xdrOut.prepareLength();

		volumeGroupRef.xdrEncode(xdrOut);

		newRaidLevel.xdrEncode(xdrOut);

		xdrOut.setLength(_saveLen001);
	}
}
