/*
 * Holds one controller's identity, status, location, interface lists and version strings, and
 * moves it to and from an XDR stream as a length-prefixed record. xdrEncode writes the members in
 * a fixed order behind a length slot. xdrDecode reads them back in the same order but stops at the
 * record's end, so a shorter record leaves later fields untouched and a longer one has its unknown
 * tail skipped. The three nested objects are allocated up front and decoded in place, while the
 * three arrays are rebuilt on each decode. The accessors hand out and store references, never
 * copies.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

/**
 * Size-prefixed XDR record: one controller of the array, as the object graph carries it.
 */
public class Controller implements XDRType, SYMbolAPIConstants
{
  /**
   * The three nested members start as fresh objects so that xdrEncode and xdrDecode can call into
   * them without a null check. xdrDecode fills them in place rather than replacing them.
   */
  private ControllerRef controllerRef = new ControllerRef();
  private ControllerStatus status = new ControllerStatus();
  private Location physicalLocation = new Location();
  private boolean active;
  private boolean quiesced;
  /**
   * The three arrays start as null. xdrEncode writes a null array as an empty list, and xdrDecode
   * replaces the field with a new array, which is empty when the count read is zero, so null does
   * not survive a round trip.
   */
  private IOInterfaceTypeData[] driveInterfaces;
  private IOInterfaceTypeData[] hostInterfaces;
  private NetInterfaceTypeData[] netInterfaces;
  private String boardID;
  private String productID;
  private String productRevLevel;
  private String manufacturer;
  private String serialNumber;
  private String appVersion;
  private String bootVersion;
  private long manufacturerDate;
  private int cacheMemorySize;
  private int processorMemorySize;

  public Controller()
  {
  }

  /**
   * Shallow copy: objects and arrays are shared with the source.
   */
  public Controller( Controller _o )
  {
    // Because the nested objects are shared, decoding into this copy also rewrites the source's
    // controllerRef, status and physicalLocation. The arrays stay shared only until a decode
    // replaces them.
    this.controllerRef = _o.controllerRef;
    this.status = _o.status;
    this.physicalLocation = _o.physicalLocation;
    this.active = _o.active;
    this.quiesced = _o.quiesced;
    this.driveInterfaces = _o.driveInterfaces;
    this.hostInterfaces = _o.hostInterfaces;
    this.netInterfaces = _o.netInterfaces;
    this.boardID = _o.boardID;
    this.productID = _o.productID;
    this.productRevLevel = _o.productRevLevel;
    this.manufacturer = _o.manufacturer;
    this.serialNumber = _o.serialNumber;
    this.appVersion = _o.appVersion;
    this.bootVersion = _o.bootVersion;
    this.manufacturerDate = _o.manufacturerDate;
    this.cacheMemorySize = _o.cacheMemorySize;
    this.processorMemorySize = _o.processorMemorySize;
  }

  public boolean getActive()
  {
    return active;
  }

  public String getAppVersion()
  {
    return appVersion;
  }

  public String getBoardID()
  {
    return boardID;
  }

  public String getBootVersion()
  {
    return bootVersion;
  }

  public int getCacheMemorySize()
  {
    return cacheMemorySize;
  }

  public ControllerRef getControllerRef()
  {
    return controllerRef;
  }

  /**
   * Returns the stored array itself, so changing its elements changes what a later xdrEncode
   * writes.
   */
  public IOInterfaceTypeData[] getDriveInterfaces()
  {
    return driveInterfaces;
  }

  public IOInterfaceTypeData[] getHostInterfaces()
  {
    return hostInterfaces;
  }

  public String getManufacturer()
  {
    return manufacturer;
  }

  public long getManufacturerDate()
  {
    return manufacturerDate;
  }

  public NetInterfaceTypeData[] getNetInterfaces()
  {
    return netInterfaces;
  }

  public Location getPhysicalLocation()
  {
    return physicalLocation;
  }

  public int getProcessorMemorySize()
  {
    return processorMemorySize;
  }

  public String getProductID()
  {
    return productID;
  }

  public String getProductRevLevel()
  {
    return productRevLevel;
  }

  public boolean getQuiesced()
  {
    return quiesced;
  }

  public String getSerialNumber()
  {
    return serialNumber;
  }

  public ControllerStatus getStatus()
  {
    return status;
  }

  public void setActive( boolean _x )
  {
    active = _x;
  }

  public void setAppVersion( String _x )
  {
    appVersion = _x;
  }

  public void setBoardID( String _x )
  {
    boardID = _x;
  }

  public void setBootVersion( String _x )
  {
    bootVersion = _x;
  }

  public void setCacheMemorySize( int _x )
  {
    cacheMemorySize = _x;
  }

  public void setControllerRef( ControllerRef _x )
  {
    controllerRef = _x;
  }

  /**
   * Keeps the caller's array without copying, so later edits to it show up in the encoded record.
   */
  public void setDriveInterfaces( IOInterfaceTypeData[] _x )
  {
    driveInterfaces = _x;
  }

  public void setHostInterfaces( IOInterfaceTypeData[] _x )
  {
    hostInterfaces = _x;
  }

  public void setManufacturer( String _x )
  {
    manufacturer = _x;
  }

  public void setManufacturerDate( long _x )
  {
    manufacturerDate = _x;
  }

  public void setNetInterfaces( NetInterfaceTypeData[] _x )
  {
    netInterfaces = _x;
  }

  public void setPhysicalLocation( Location _x )
  {
    physicalLocation = _x;
  }

  public void setProcessorMemorySize( int _x )
  {
    processorMemorySize = _x;
  }

  public void setProductID( String _x )
  {
    productID = _x;
  }

  public void setProductRevLevel( String _x )
  {
    productRevLevel = _x;
  }

  public void setQuiesced( boolean _x )
  {
    quiesced = _x;
  }

  public void setSerialNumber( String _x )
  {
    serialNumber = _x;
  }

  public void setStatus( ControllerStatus _x )
  {
    status = _x;
  }

  /**
   * The guard before every member keeps the reads inside the record. With a size of 0 the limit
   * equals the current position, so no member is read, every field keeps its previous value and
   * the final skip moves zero bytes.
   */
  public void xdrDecode( XDRInputStream _xdr ) throws RPCError
  {
    int _xdrsize_TMP = _xdr.getInt();
    // This is computed after getInt, so the limit counts from just past the size word. For
    // example, a size of 40 read with the position then at 8 gives a limit of 48.
    int _xdrlimit_TMP = _xdr.getPosition() + _xdrsize_TMP;
    if( _xdr.getPosition() < _xdrlimit_TMP )
      controllerRef.xdrDecode( _xdr );
    if( _xdr.getPosition() < _xdrlimit_TMP )
      status.xdrDecode( _xdr );
    if( _xdr.getPosition() < _xdrlimit_TMP )
      physicalLocation.xdrDecode( _xdr );
    if( _xdr.getPosition() < _xdrlimit_TMP )
      active = _xdr.getBoolean();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      quiesced = _xdr.getBoolean();
    if( _xdr.getPosition() < _xdrlimit_TMP )
    {
      // The guard is checked only before the count; once the count is read, all _cnt elements are
      // decoded in full.
      int _cnt = _xdr.getInt();
      List<IOInterfaceTypeData> _list = new ArrayList<IOInterfaceTypeData>();
      for( int _i = 0; _i < _cnt; _i++ )
      {
        IOInterfaceTypeData _item = new IOInterfaceTypeData();
        _item.xdrDecode( _xdr );
        _list.add( _item );
      }
      // toArray into a presized array yields exactly _cnt elements and replaces the old array
      // reference rather than filling the old array.
      driveInterfaces = _list.toArray( new IOInterfaceTypeData[_list.size()] );
    }
    if( _xdr.getPosition() < _xdrlimit_TMP )
    {
      int _cnt = _xdr.getInt();
      List<IOInterfaceTypeData> _list = new ArrayList<IOInterfaceTypeData>();
      for( int _i = 0; _i < _cnt; _i++ )
      {
        IOInterfaceTypeData _item = new IOInterfaceTypeData();
        _item.xdrDecode( _xdr );
        _list.add( _item );
      }
      hostInterfaces = _list.toArray( new IOInterfaceTypeData[_list.size()] );
    }
    if( _xdr.getPosition() < _xdrlimit_TMP )
    {
      int _cnt = _xdr.getInt();
      List<NetInterfaceTypeData> _list = new ArrayList<NetInterfaceTypeData>();
      for( int _i = 0; _i < _cnt; _i++ )
      {
        NetInterfaceTypeData _item = new NetInterfaceTypeData();
        _item.xdrDecode( _xdr );
        _list.add( _item );
      }
      netInterfaces = _list.toArray( new NetInterfaceTypeData[_list.size()] );
    }
    if( _xdr.getPosition() < _xdrlimit_TMP )
      boardID = _xdr.getString();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      productID = _xdr.getString();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      productRevLevel = _xdr.getString();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      manufacturer = _xdr.getString();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      serialNumber = _xdr.getString();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      appVersion = _xdr.getString();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      bootVersion = _xdr.getString();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      manufacturerDate = _xdr.getLong();
    if( _xdr.getPosition() < _xdrlimit_TMP )
      cacheMemorySize = _xdr.getInt();
    // This is the last member this side knows. Anything a newer sender appended after it lies
    // between here and the limit and is passed over by the skip below.
    if( _xdr.getPosition() < _xdrlimit_TMP )
      processorMemorySize = _xdr.getInt();

    // skip any new members
    _xdr.skip( _xdrlimit_TMP - _xdr.getPosition() );
  }

  /**
   * The member order here must match xdrDecode exactly, because the decoder has no tags and relies
   * on position alone. A new member belongs at the end of both, so that a reader that stops at the
   * limit still parses the members in front of it.
   */
  public void xdrEncode( XDROutputStream _xdr ) throws RPCError
  {
    // prepareLength returns an index that setLength uses at the end to complete the record's
    // leading size, which xdrDecode reads back to form its limit.
    int _xdrsizeIdx_TMP = _xdr.prepareLength();
    controllerRef.xdrEncode( _xdr );
    status.xdrEncode( _xdr );
    physicalLocation.xdrEncode( _xdr );
    _xdr.putBoolean( active );
    _xdr.putBoolean( quiesced );
    // A null array is written as a count of zero.
    int _driveInterfacesCnt = ( driveInterfaces == null ) ? 0 : driveInterfaces.length;
    _xdr.putInt( _driveInterfacesCnt );
    // Writes each element's own record after the count, in array order, which is the order in
    // which xdrDecode rebuilds them.
    for( int _i = 0; _i < _driveInterfacesCnt; _i++ )
      driveInterfaces[_i].xdrEncode( _xdr );
    // A null array is written as a count of zero.
    int _hostInterfacesCnt = ( hostInterfaces == null ) ? 0 : hostInterfaces.length;
    _xdr.putInt( _hostInterfacesCnt );
    for( int _i = 0; _i < _hostInterfacesCnt; _i++ )
      hostInterfaces[_i].xdrEncode( _xdr );
    // A null array is written as a count of zero.
    int _netInterfacesCnt = ( netInterfaces == null ) ? 0 : netInterfaces.length;
    _xdr.putInt( _netInterfacesCnt );
    for( int _i = 0; _i < _netInterfacesCnt; _i++ )
      netInterfaces[_i].xdrEncode( _xdr );
    _xdr.putString( boardID );
    _xdr.putString( productID );
    _xdr.putString( productRevLevel );
    _xdr.putString( manufacturer );
    _xdr.putString( serialNumber );
    _xdr.putString( appVersion );
    _xdr.putString( bootVersion );
    _xdr.putLong( manufacturerDate );
    _xdr.putInt( cacheMemorySize );
    _xdr.putInt( processorMemorySize );

    // This must run after the last member is written, because the size it completes has to cover
    // every member written above.
    _xdr.setLength( _xdrsizeIdx_TMP );
  }

}
