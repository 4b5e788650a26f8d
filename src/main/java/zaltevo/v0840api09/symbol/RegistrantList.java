/*
 * Carries an array of Registrant records as one length-prefixed XDR record, holding a count
 * followed by that many nested records.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

import java.util.ArrayList;

public class RegistrantList
	implements XDRType, SYMbolAPIConstants
{
	private Registrant[]	registrant;
	
	public RegistrantList()
	{
	} // default ctor
	
	public RegistrantList( RegistrantList from )
	{
		registrant = from.registrant;
	} // copy ctor
	
	public Registrant[] getRegistrant()			{ return registrant; }
	public void setRegistrant( Registrant[] _x )	{ registrant = _x; }
	
	public void xdrDecode( XDRInputStream _xdr_in )
		throws RPCError
	{
		int _cnt;
		int _last = _xdr_in.getInt() + _xdr_in.getPosition();
		
		if ( _xdr_in.getPosition() < _last )
		{
			_cnt = _xdr_in.getInt();
			// Each Registrant takes at least four bytes, so the initial list capacity is capped by
			// the bytes left and floored at zero; a count of 1000000 with 40 bytes left reserves
			// room for 10. The loop still runs _cnt times, and a negative count yields an empty
			// array.
			int _avail = ( _last - _xdr_in.getPosition() ) / 4;
			ArrayList<Registrant> _list = new ArrayList<Registrant>( Math.max( 0, Math.min( _cnt, _avail ) ) );
			
			for ( int _i=0; _i<_cnt; _i++ )
			{
				Registrant _r = new Registrant();
				_r.xdrDecode( _xdr_in );
				_list.add( _r );
			} // for
			
			registrant = _list.toArray( new Registrant[_list.size()] );
		} // if
		
		_xdr_in.skip( _last - _xdr_in.getPosition() );
	} // decode
	
	public void xdrEncode( XDROutputStream _xdr_out )
		throws RPCError
	{
		int _base = _xdr_out.prepareLength();
		int _cnt;
				
		// A null array is written as count 0, which decodes back as an empty array, not null.
		_cnt = (registrant == null )? 0 :registrant.length;
		_xdr_out.putInt( _cnt );
		
		for ( int _i=0; _i<_cnt; _i++ )
			registrant[_i].xdrEncode( _xdr_out );

		_xdr_out.setLength( _base );
	} // encode
	
} // RegistrantList
