package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * This class contains the complete status for a volume.
 *
 * @see RAIDLevel
 * @see VolumeAction
 * @see VolumeCache
 * @see VolumeMediaScanParams
 * @see VolumeRef
 * @see VolumeStatus
 * @see VolumeGroupRef
 * @see ControllerRef
 * @see ControllerRef
 * @see VolumePerms
 * @see UserAssignedLabel
 */
public class Volume implements XDRType, SYMbolAPIConstants
{

   private boolean offline; // Indicates whether or not the volume is offline
   private boolean extremeProtection; // Indicates whether the volume is in ExtremeProtection mode or not
   private int volumeHandle; // Client handle for this volume
   private RAIDLevel raidLevel = new RAIDLevel(); // RAID level
   private long sectorOffset; // Sector offset of the logical volume into a volume group
   private byte[] worldWideName; // World wide volume name
   private UserAssignedLabel label = new UserAssignedLabel(); // Label assigned by the user
   private int blkSize; // Block size of the volume (in bytes)
   private long capacity; // Capacity of the volume (in bytes)
   private int reconPriority; // Priority of reconstruction I/O relative to other volumes
   private int segmentSize; // Number of contiguous blocks stored on one physical drive before wrapping to next drive
   private VolumeAction action = new VolumeAction(); // Action currently being performed
   private VolumeCache cache = new VolumeCache(); // Cache behavior of this volume
   private VolumeMediaScanParams mediaScan = new VolumeMediaScanParams(); // What media scan information is configured for this volume
   private VolumeRef volumeRef = new VolumeRef(); // Unique reference for this volume
   private VolumeStatus status = new VolumeStatus(); // Overall status of this volume
   private VolumeGroupRef volumeGroupRef = new VolumeGroupRef(); // Volume group which this volume is a part of
   private ControllerRef currentManager = new ControllerRef(); // The controller that currently manages the volume.
   private ControllerRef preferredManager = new ControllerRef(); // The controller that the volume prefers to be managed by.
   private VolumePerms perms = new VolumePerms(); // Volume permissions
   private byte[] reserved1;

   /**
    * Default Constructor
    */
   public Volume()
   {
   }

   /**
    * Copy Constructor
    */
   public Volume(Volume _o)
   {
      this.offline = _o.offline;
      this.extremeProtection = _o.extremeProtection;
      this.volumeHandle = _o.volumeHandle;
      this.raidLevel = _o.raidLevel;
      this.sectorOffset = _o.sectorOffset;
      this.worldWideName = _o.worldWideName;
      this.label = _o.label;
      this.blkSize = _o.blkSize;
      this.capacity = _o.capacity;
      this.reconPriority = _o.reconPriority;
      this.segmentSize = _o.segmentSize;
      this.action = _o.action;
      this.cache = _o.cache;
      this.mediaScan = _o.mediaScan;
      this.volumeRef = _o.volumeRef;
      this.status = _o.status;
      this.volumeGroupRef = _o.volumeGroupRef;
      this.currentManager = _o.currentManager;
      this.preferredManager = _o.preferredManager;
      this.perms = _o.perms;
      this.reserved1 = _o.reserved1;
   }

   /**
    * Retrieve the contents of the field action.
    */
   public VolumeAction getAction()
   {
      return this.action;
   }

   /**
    * Retrieve the contents of the field blkSize.
    */
   public int getBlkSize()
   {
      return this.blkSize;
   }

   /**
    * Retrieve the contents of the field cache.
    */
   public VolumeCache getCache()
   {
      return this.cache;
   }

   /**
    * Retrieve the contents of the field capacity.
    */
   public long getCapacity()
   {
      return this.capacity;
   }

   /**
    * Retrieve the contents of the field currentManager.
    */
   public ControllerRef getCurrentManager()
   {
      return this.currentManager;
   }

   /** Get the value of the field extremeProtection */
   public boolean getExtremeProtection()
   {
      return this.extremeProtection;
   }

   /**
    * Retrieve the contents of the field label.
    */
   public UserAssignedLabel getLabel()
   {
      return this.label;
   }

   /**
    * Retrieve the contents of the field mediaScan.
    */
   public VolumeMediaScanParams getMediaScan()
   {
      return this.mediaScan;
   }

   /** Get the value of the field offline */
   public boolean getOffline()
   {
      return this.offline;
   }

   /**
    * Retrieve the contents of the field perms.
    */
   public VolumePerms getPerms()
   {
      return this.perms;
   }

   /**
    * Retrieve the contents of the field preferredManager.
    */
   public ControllerRef getPreferredManager()
   {
      return this.preferredManager;
   }

   /**
    * Retrieve the contents of the field raidLevel.
    */
   public RAIDLevel getRaidLevel()
   {
      return this.raidLevel;
   }

   /**
    * Retrieve the contents of the field reconPriority.
    */
   public int getReconPriority()
   {
      return this.reconPriority;
   }

   /**
    * Retrieve the contents of the field reserved1.
    */
   public byte[] getReserved1()
   {
      return this.reserved1;
   }

   /**
    * Retrieve the contents of the field sectorOffset.
    */
   public long getSectorOffset()
   {
      return this.sectorOffset;
   }

   /**
    * Retrieve the contents of the field segmentSize.
    */
   public int getSegmentSize()
   {
      return this.segmentSize;
   }

   /**
    * Retrieve the contents of the field status.
    */
   public VolumeStatus getStatus()
   {
      return this.status;
   }

   /**
    * Retrieve the contents of the field volumeGroupRef.
    */
   public VolumeGroupRef getVolumeGroupRef()
   {
      return this.volumeGroupRef;
   }

   /**
    * Retrieve the contents of the field volumeHandle.
    */
   public int getVolumeHandle()
   {
      return this.volumeHandle;
   }

   /**
    * Retrieve the contents of the field volumeRef.
    */
   public VolumeRef getVolumeRef()
   {
      return this.volumeRef;
   }

   /**
    * Retrieve the contents of the field worldWideName.
    */
   public byte[] getWorldWideName()
   {
      return this.worldWideName;
   }

   /**
    * Set the data contents of the field action.
    */
   public void setAction(VolumeAction _x)
   {
      this.action = _x;
   }

   /**
    * Set the data contents of the field blkSize.
    */
   public void setBlkSize(int _x)
   {
      this.blkSize = _x;
   }

   /**
    * Set the data contents of the field cache.
    */
   public void setCache(VolumeCache _x)
   {
      this.cache = _x;
   }

   /**
    * Set the data contents of the field capacity.
    */
   public void setCapacity(long _x)
   {
      this.capacity = _x;
   }

   /**
    * Set the data contents of the field currentManager.
    */
   public void setCurrentManager(ControllerRef _x)
   {
      this.currentManager = _x;
   }

   /** Set the value of the field extremeProtection */
   public void setExtremeProtection(boolean _x)
   {
      this.extremeProtection = _x;
   }

   /**
    * Set the data contents of the field label.
    */
   public void setLabel(UserAssignedLabel _x)
   {
      this.label = _x;
   }

   /**
    * Set the data contents of the field mediaScan.
    */
   public void setMediaScan(VolumeMediaScanParams _x)
   {
      this.mediaScan = _x;
   }

   /** Set the value of the field offline */
   public void setOffline(boolean _x)
   {
      this.offline = _x;
   }

   /**
    * Set the data contents of the field perms.
    */
   public void setPerms(VolumePerms _x)
   {
      this.perms = _x;
   }

   /**
    * Set the data contents of the field preferredManager.
    */
   public void setPreferredManager(ControllerRef _x)
   {
      this.preferredManager = _x;
   }

   /**
    * Set the data contents of the field raidLevel.
    */
   public void setRaidLevel(RAIDLevel _x)
   {
      this.raidLevel = _x;
   }

   /**
    * Set the data contents of the field reconPriority.
    */
   public void setReconPriority(int _x)
   {
      this.reconPriority = _x;
   }

   /**
    * Set the data contents of the field reserved1.
    */
   public void setReserved1(byte[] _x)
   {
      this.reserved1 = _x;
   }

   /**
    * Set the data contents of the field sectorOffset.
    */
   public void setSectorOffset(long _x)
   {
      this.sectorOffset = _x;
   }

   /**
    * Set the data contents of the field segmentSize.
    */
   public void setSegmentSize(int _x)
   {
      this.segmentSize = _x;
   }

   /**
    * Set the data contents of the field status.
    */
   public void setStatus(VolumeStatus _x)
   {
      this.status = _x;
   }

   /**
    * Set the data contents of the field volumeGroupRef.
    */
   public void setVolumeGroupRef(VolumeGroupRef _x)
   {
      this.volumeGroupRef = _x;
   }

   /**
    * Set the data contents of the field volumeHandle.
    */
   public void setVolumeHandle(int _x)
   {
      this.volumeHandle = _x;
   }

   /**
    * Set the data contents of the field volumeRef.
    */
   public void setVolumeRef(VolumeRef _x)
   {
      this.volumeRef = _x;
   }

   /**
    * Set the data contents of the field worldWideName.
    */
   public void setWorldWideName(byte[] _x)
   {
      this.worldWideName = _x;
   }


   /**
    * Decodes a Volume from the given XDRInputStream
    *
    * @param _xdr the XDRInputStream to decode from
    *
    * @exception RPCError thrown if there is an error decoding the structure
    *
    * @see XDRInputStream
    */
   public void xdrDecode(XDRInputStream _xdr) throws RPCError
   {
      int _length = _xdr.getInt();
      int _lenStopMarker = _length + _xdr.getPosition();

      if (_xdr.getPosition() < _lenStopMarker)  
      {
         this.offline = _xdr.getBoolean();
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         this.extremeProtection = _xdr.getBoolean();
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         this.volumeHandle = _xdr.getInt();
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         raidLevel.xdrDecode(_xdr);
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         this.sectorOffset = _xdr.getLong();
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         this.worldWideName = _xdr.getVariableOpaque();
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         label.xdrDecode(_xdr);
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         this.blkSize = _xdr.getInt();
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         this.capacity = _xdr.getLong();
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         this.reconPriority = _xdr.getInt();
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         this.segmentSize = _xdr.getInt();
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         action.xdrDecode(_xdr);
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         cache.xdrDecode(_xdr);
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         mediaScan.xdrDecode(_xdr);
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         volumeRef.xdrDecode(_xdr);
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         status.xdrDecode(_xdr);
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         volumeGroupRef.xdrDecode(_xdr);
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         currentManager.xdrDecode(_xdr);
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         preferredManager.xdrDecode(_xdr);
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         perms.xdrDecode(_xdr);
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         this.reserved1 = _xdr.getFixedOpaque(4);
      }
      _xdr.skip(_lenStopMarker - _xdr.getPosition());
   }

   /**
    * Encodes a Volume to the given XDROutputStream
    *
    * @param _xdr the XDROutputStream to encode to
    *
    * @exception RPCError thrown if there is an error encoding the structure
    *
    * @see XDROutputStream
    */
   public void xdrEncode(XDROutputStream _xdr) throws RPCError
   {
      int _lenStartMarker = _xdr.prepareLength();

      _xdr.putBoolean(this.offline);
      _xdr.putBoolean(this.extremeProtection);
      _xdr.putInt(this.volumeHandle);
      raidLevel.xdrEncode(_xdr);
      _xdr.putLong(this.sectorOffset);
      _xdr.putVariableOpaque(this.worldWideName);
      label.xdrEncode(_xdr);
      _xdr.putInt(this.blkSize);
      _xdr.putLong(this.capacity);
      _xdr.putInt(this.reconPriority);
      _xdr.putInt(this.segmentSize);
      action.xdrEncode(_xdr);
      cache.xdrEncode(_xdr);
      mediaScan.xdrEncode(_xdr);
      volumeRef.xdrEncode(_xdr);
      status.xdrEncode(_xdr);
      volumeGroupRef.xdrEncode(_xdr);
      currentManager.xdrEncode(_xdr);
      preferredManager.xdrEncode(_xdr);
      perms.xdrEncode(_xdr);
      _xdr.putFixedOpaque(this.reserved1, 4);
      _xdr.setLength(_lenStartMarker);
   }
}
