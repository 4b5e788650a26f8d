/*
 * Groups a host port reference, host port name, reserved port id and RegisteredPorts set into one
 * length-prefixed XDR record. The four members are decoded in place into the instances created at
 * field initialisation, in the same order they are encoded. A record that ends early leaves later
 * members as they were, and any trailing bytes are skipped.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;


public class Registrant
	implements XDRType, SYMbolAPIConstants
{
	/**
	 * Each member starts as a fresh instance so that xdrDecode has an object to fill; a setter
	 * given null would make encode or decode fail on that member.
	 */
	private HostPortRef			hostPortRef = new HostPortRef();
	private HostPortName		hostPortName = new HostPortName();
	private ReservedPortID		reservedPort = new ReservedPortID();
	private RegisteredPorts		registeredPorts = new RegisteredPorts();
	
	public Registrant()
	{
	} // default ctor
	
	/**
	 * Shares the four member objects with from rather than copying them, so a change made through
	 * either Registrant's getters shows in both.
	 */
	public Registrant( Registrant from )
	{
		hostPortRef = from.hostPortRef;
		hostPortName = from.hostPortName;
		reservedPort = from.reservedPort;
		registeredPorts = from.registeredPorts;
	} // copy ctor
	
	public HostPortName getHostPortName()		{ return hostPortName; }
	public HostPortRef getHostPortRef()			{ return hostPortRef; }
	public RegisteredPorts getRegisteredPorts()	{ return registeredPorts; }
	public ReservedPortID getReservedPort()		{ return reservedPort; }
	
	public void setHostPortName( HostPortName _x )		{ hostPortName = _x; }
	public void setHostPortRef( HostPortRef _x )		{ hostPortRef = _x; }
	public void setRegisteredPorts( RegisteredPorts _x ){ registeredPorts = _x; }
	public void setReservedPort( ReservedPortID _x )	{ reservedPort = _x; }
	
	public void xdrDecode( XDRInputStream _xdr_in )
		throws RPCError
	{
		int _last = _xdr_in.getInt() + _xdr_in.getPosition();
		
		if ( _xdr_in.getPosition() < _last )
			hostPortRef.xdrDecode( _xdr_in );
			
		if ( _xdr_in.getPosition() < _last )
			hostPortName.xdrDecode( _xdr_in );
			
		if ( _xdr_in.getPosition() < _last )
			reservedPort.xdrDecode( _xdr_in );
			
		if ( _xdr_in.getPosition() < _last )
			registeredPorts.xdrDecode( _xdr_in );
			
		_xdr_in.skip( _last - _xdr_in.getPosition() );
	} // decode
	
	public void xdrEncode( XDROutputStream _xdr_out )
		throws RPCError
	{
		int _base = _xdr_out.prepareLength();
		hostPortRef.xdrEncode( _xdr_out );
		hostPortName.xdrEncode( _xdr_out );
		reservedPort.xdrEncode( _xdr_out );
		registeredPorts.xdrEncode( _xdr_out );
		_xdr_out.setLength( _base );
	} // encode
	
} // Registrant
