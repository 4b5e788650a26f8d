/*
 * Holds two flags for a volume media scan and moves them over the XDR stream as a length-prefixed
 * record. xdrEncode writes enable and then parityValidationEnable between prepareLength and
 * setLength, and xdrDecode reads them in that order.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeMediaScanParams implements XDRType, SYMbolAPIConstants{

	private boolean				enable;
	private boolean				parityValidationEnable;

	public VolumeMediaScanParams(){
	}

	public VolumeMediaScanParams( VolumeMediaScanParams params ){
		enable					= params.enable;
		parityValidationEnable	= params.parityValidationEnable;
	}


	public boolean getEnable(){
	    return enable;
	}

	public boolean getParityValidationEnable(){
	    return parityValidationEnable;
	}


	public void setEnable( boolean x ){
	    this.enable = x;
	}

	public void setParityValidationEnable( boolean x ){
	    this.parityValidationEnable = x;
	}



	/**
	 * Deserialize this VolumeMediaScanParams from the data input stream
	 */
	public void xdrDecode( XDRInputStream xdrIn ) throws RPCError{
		// The end offset is the declared length plus the position after the length word. A length
		// of 0 makes the end equal the current position, so neither flag is read and both keep
		// their current values (false on a new instance).
		int _len001   = xdrIn.getInt() + xdrIn.getPosition();

		if ( xdrIn.getPosition() < _len001 ) {
			enable = xdrIn.getBoolean();
		}
		if ( xdrIn.getPosition() < _len001 ) {
			parityValidationEnable = xdrIn.getBoolean();
		}

		xdrIn.skip(_len001-xdrIn.getPosition());
	}

	/**
	 * Serialize this VolumeMediaScanParams to the data output stream
	 */
	public void xdrEncode( XDROutputStream xdrOut ) throws RPCError{
		int _saveLen001;

		_saveLen001 = xdrOut.prepareLength();

		xdrOut.putBoolean(enable);

		xdrOut.putBoolean(parityValidationEnable);

		xdrOut.setLength(_saveLen001);
	}
}
