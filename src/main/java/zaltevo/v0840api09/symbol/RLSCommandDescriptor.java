/*
 * Encodes a request as a length-prefixed XDR union. The command code comes first and decides
 * whether a channel list, a device set or nothing follows. xdrEncode wraps the body between
 * prepareLength and setLength. xdrDecode reads that prefix to find where the body ends and skips
 * whatever it did not consume.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RLSCommandDescriptor implements XDRType, SYMbolAPIConstants
{
	private RLSCommand command = new RLSCommand();
	public RLSCommand getCommand () { return command; }
	public void setCommand (RLSCommand x) { command=x; }

	private int channels[];
	public int[] getChannels () { return channels; }
	public void setChannels (int x[]) { channels=x; }

	private RLSDevices devices = new RLSDevices();
	public RLSDevices getDevices () { return devices; }
	public void setDevices (RLSDevices x) { devices=x; }

	public RLSCommandDescriptor () { }
	/**
	 * Shallow copy: the new descriptor shares the command object, the channel array and the
	 * devices object with source, so a change made through either one shows in both.
	 */
	public RLSCommandDescriptor ( RLSCommandDescriptor source)
	{
		command=source.command;
		channels=source.channels;
		devices=source.devices;
	}

	private static int checkCount (int cnt, int avail)
	{
		if ( cnt<0 || cnt>avail)
		{
			throw new IllegalArgumentException( "XDR element count out of range: " + cnt);
		}
		return cnt;
	}

	public void xdrDecode (XDRInputStream xdr) throws RPCError
	{
		// The prefix counts body bytes, so _last is the absolute end of the body; a prefix of 12
		// with the position at 100 after it gives 112.
		int _last = xdr.getInt() + xdr.getPosition();

		command.xdrDecode( xdr);
		switch ( command.getValue())
		{
			case RLSCommand.RLS_GET_CHANNELS:
			{
				// Each channel takes 4 bytes, so the count may not exceed the remaining bytes
				// divided by four; with 20 bytes left, 5 is accepted and 6 throws
				// IllegalArgumentException.
				int _cnt = checkCount( xdr.getInt(), (_last - xdr.getPosition()) / 4);
				channels = new int [_cnt];
				for ( int _i=0; _i<_cnt; _i++)
				{
					channels[_i] = xdr.getInt();
				}
				break;
			}
			case RLSCommand.RLS_GET_DEVICES:
			{
				devices.xdrDecode( xdr);
				break;
			}
			default:
				break;
		}

		xdr.skip( _last - xdr.getPosition());
	}

	public void xdrEncode (XDROutputStream xdr) throws RPCError
	{
		int _base = xdr.prepareLength();
		command.xdrEncode( xdr);
		switch ( command.getValue())
		{
			case RLSCommand.RLS_GET_CHANNELS:
			{
				int _cnt = (channels==null) ? 0 : channels.length;
				xdr.putInt( _cnt);
				for ( int _i=0; _i<_cnt; _i++)
				{
					xdr.putInt( channels[_i]);
				}
				break;
			}
			case RLSCommand.RLS_GET_DEVICES:
			{
				devices.xdrEncode( xdr);
				break;
			}
			default:
				break;
		}

		xdr.setLength( _base);
	}
}
