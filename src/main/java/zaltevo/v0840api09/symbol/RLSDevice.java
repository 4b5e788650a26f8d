/*
 * Identifies one device as an XDR union inside a length prefix. The type code is written first and
 * selects whether a controller, a drive or an ESM reference follows. Only the reference that
 * matches the type is encoded; the other two are held but are neither written nor read.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RLSDevice implements XDRType, SYMbolAPIConstants
{
	private RLSDeviceType type = new RLSDeviceType();
	public RLSDeviceType getType () { return type; }
	public void setType (RLSDeviceType x) { type=x; }

	private ControllerRef controller = new ControllerRef();
	public ControllerRef getController () { return controller; }
	public void setController (ControllerRef x) { controller=x; }

	private DriveRef drive = new DriveRef();
	public DriveRef getDrive () { return drive; }
	public void setDrive (DriveRef x) { drive=x; }

	private ComponentRef esm = new ComponentRef();
	public ComponentRef getEsm () { return esm; }
	public void setEsm (ComponentRef x) { esm=x; }

	public RLSDevice () { }
	/**
	 * Shallow copy: the type and all three references are shared with source.
	 */
	public RLSDevice ( RLSDevice source)
	{
		type=source.type;
		controller=source.controller;
		drive=source.drive;
		esm=source.esm;
	}

	public void xdrDecode (XDRInputStream xdr) throws RPCError
	{
		int _last = xdr.getInt() + xdr.getPosition();

		type.xdrDecode( xdr);
		// An unknown type code reads nothing more; the skip below then steps over whatever payload
		// the body holds for it.
		switch ( type.getValue())
		{
			case RLSDeviceType.RLS_CONTROLLER:
			{
				controller.xdrDecode( xdr);
				break;
			}
			case RLSDeviceType.RLS_DRIVE:
			{
				drive.xdrDecode( xdr);
				break;
			}
			case RLSDeviceType.RLS_ESM:
			{
				esm.xdrDecode( xdr);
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
		type.xdrEncode( xdr);
		// The branch follows the current type value, so setting the type without setting the
		// matching reference sends the default object created with this instance.
		switch ( type.getValue())
		{
			case RLSDeviceType.RLS_CONTROLLER:
			{
				controller.xdrEncode( xdr);
				break;
			}
			case RLSDeviceType.RLS_DRIVE:
			{
				drive.xdrEncode( xdr);
				break;
			}
			case RLSDeviceType.RLS_ESM:
			{
				esm.xdrEncode( xdr);
				break;
			}
			default:
				break;
		}

		xdr.setLength( _base);
	}
}
