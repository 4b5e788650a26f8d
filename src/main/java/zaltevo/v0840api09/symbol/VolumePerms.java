package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/** The volume permission structure.
 */
public class VolumePerms implements XDRType, SYMbolAPIConstants{

	/** Is mapped to LUN? */
	private boolean				mapToLUN;
	/** Is SnapShot? */
	private boolean				snapShot;
	/** Is formated? */
	private boolean				format;
	/** Can reconfigure? */
	private boolean				reconfigure;
	/** Is mirror primary? */
	private boolean				mirrorPrimary;
	/** Is mirror secondary? */
	private boolean				mirrorSecondary;
	/** Is copy source? */
	private boolean				copySource;
	/** Is copy target? */
	private boolean				copyTarget;
	/** Is readable? */
	private boolean				readable;
	/** Is writable? */
	private boolean				writable;

	/**
	 * All ten flags start false.
	 */
	public VolumePerms(){
	}

	/**
	 * Every field is a boolean copied by value, so the copy is independent of the source.
	 */
	public VolumePerms( VolumePerms perms ){
		mapToLUN		= perms.mapToLUN;
		snapShot		= perms.snapShot;
		format			= perms.format;
		reconfigure		= perms.reconfigure;
		mirrorPrimary	= perms.mirrorPrimary;
		mirrorSecondary	= perms.mirrorSecondary;
		copySource		= perms.copySource;
		copyTarget		= perms.copyTarget;
		readable		= perms.readable;
		writable		= perms.writable;
	}

	/** @return Is copy source? */
	public boolean getCopySource(){
	    return copySource;
	}
	/** @return Is copy target? */
	public boolean getCopyTarget(){
	    return copyTarget;
	}
	/** @return Is formated? */
	public boolean getFormat(){
	    return format;
	}
	/** @return Is mapped to LUN? */
	public boolean getMapToLUN(){
	    return mapToLUN;
	}
	/** @return Is mirror primary? */
	public boolean getMirrorPrimary(){
	    return mirrorPrimary;
	}
	/** @return Is mirror secondary? */
	public boolean getMirrorSecondary(){
	    return mirrorSecondary;
	}
	/** @return Is readable? */
	public boolean getReadable(){
	    return readable;
	}
	/** @return Can reconfigure? */
	public boolean getReconfigure(){
	    return reconfigure;
	}
	/** @return Is SnapShot? */
	public boolean getSnapShot(){
	    return snapShot;
	}
	/** @return Is writable? */
	public boolean getWritable(){
	    return writable;
	}

	
	/**
	 * @param x Is copy source?
	 */
	public void setCopySource( boolean x ){
	    this.copySource = x;
	}
	/**
	 * @param x Is copy target?
	 */
	public void setCopyTarget( boolean x ){
	    this.copyTarget = x;
	}
	/**
	 * @param x Is formated?
	 */
	public void setFormat( boolean x ){
	    this.format = x;
	}
	/**
	 * @param x Is mapped to LUN?
	 */
	public void setMapToLUN( boolean x ){
	    this.mapToLUN = x;
	}
	/**
	 * @param x Is mirror primary?
	 */
	public void setMirrorPrimary( boolean x ){
	    this.mirrorPrimary = x;
	}
	/**
	 * @param x Is mirror secondary?
	 */
	public void setMirrorSecondary( boolean x ){
	    this.mirrorSecondary = x;
	}
	/**
	 * @param x Is readable?
	 */
	public void setReadable( boolean x ){
	    this.readable = x;
	}
	/**
	 * @param x Can reconfigure?
	 */
	public void setReconfigure( boolean x ){
	    this.reconfigure = x;
	}
	/**
	 * @param x Is SnapShot?
	 */
	public void setSnapShot( boolean x ){
	    this.snapShot = x;
	}
	/**
	 * @param x Is writable?
	 */
	public void setWritable( boolean x ){
	    this.writable = x;
	}


	/**
	 * Deserialize this VolumePerms from the data input stream
	 */
	public void xdrDecode( XDRInputStream xdrIn ) throws RPCError{
		// Ten flags are read in a fixed order, each only while bytes remain before the end. A
		// shorter record leaves the later flags unchanged. For example, a record holding eight
		// flags keeps readable and writable at their prior values, which are false on a new
		// instance.
		int _len001   = xdrIn.getInt() + xdrIn.getPosition();

		if ( xdrIn.getPosition() < _len001 ) {
			mapToLUN = xdrIn.getBoolean();
		}
		if ( xdrIn.getPosition() < _len001 ) {
			snapShot = xdrIn.getBoolean();
		}
		if ( xdrIn.getPosition() < _len001 ) {
			format = xdrIn.getBoolean();
		}
		if ( xdrIn.getPosition() < _len001 ) {
			reconfigure = xdrIn.getBoolean();
		}
		if ( xdrIn.getPosition() < _len001 ) {
			mirrorPrimary = xdrIn.getBoolean();
		}
		if ( xdrIn.getPosition() < _len001 ) {
			mirrorSecondary = xdrIn.getBoolean();
		}
		if ( xdrIn.getPosition() < _len001 ) {
			copySource = xdrIn.getBoolean();
		}
		if ( xdrIn.getPosition() < _len001 ) {
			copyTarget = xdrIn.getBoolean();
		}
		if ( xdrIn.getPosition() < _len001 ) {
			readable = xdrIn.getBoolean();
		}
		if ( xdrIn.getPosition() < _len001 ) {
			writable = xdrIn.getBoolean();
		}
		// Flags that a longer record adds after these ten are skipped, so the stream ends at this
		// record's end.
		xdrIn.skip(_len001-xdrIn.getPosition());
	}

	/**
	 * Serialize this VolumePerms to the data output stream
	 */
	public void xdrEncode( XDROutputStream xdrOut ) throws RPCError{
		int _saveLen001;

		// The order must match xdrDecode exactly. A new flag belongs at the end on both sides,
		// because a reader of the shorter layout then still decodes the first ten and skips the
		// rest.
		_saveLen001 = xdrOut.prepareLength();

		xdrOut.putBoolean(mapToLUN);

		xdrOut.putBoolean(snapShot);

		xdrOut.putBoolean(format);

		xdrOut.putBoolean(reconfigure);

		xdrOut.putBoolean(mirrorPrimary);

		xdrOut.putBoolean(mirrorSecondary);

		xdrOut.putBoolean(copySource);

		xdrOut.putBoolean(copyTarget);

		xdrOut.putBoolean(readable);

		xdrOut.putBoolean(writable);

		xdrOut.setLength(_saveLen001);
	}
}
