/*
 * Holds the attributes of one snapshot volume record and converts them to and from an XDR stream
 * as a length-prefixed record. xdrEncode reserves room for the length, writes every field in a
 * fixed order, then fills in the length. xdrDecode reads that length, decodes fields in the same
 * order only while the record still has bytes left, and skips whatever is left over. The reader
 * finds fields only by position, so a field added or moved in one method must be added or moved at
 * the same place in the other. Nested reference and status objects are created with the instance
 * and decoded in place.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SnapshotVolume implements XDRType, SYMbolAPIConstants
{
   /**
    * Sent as variable-length opaque data, so its byte count travels with it on the wire; null
    * until set or decoded.
    */
   private byte[]                worldWideName;
   /**
    * Each nested object is allocated up front so xdrDecode can call xdrDecode on it directly, and
    * xdrEncode meets no null here unless a setter stores one.
    */
   private SnapshotRef           snapshotRef           = new SnapshotRef();
   private UserAssignedLabel     label                 = new UserAssignedLabel();
   private SnapshotStatus        status                = new SnapshotStatus();
   private SnapshotAction        action                = new SnapshotAction();
   private ControllerRef         currentManager        = new ControllerRef();
   private AbstractVolRef        baseVolume            = new AbstractVolRef();
   private LegacyVolRef          repositoryVolume      = new LegacyVolRef();
   private int                   fullWarnThreshold;
   private boolean               overWarnThreshold;
   private boolean               repositoryFull;
   private RepositoryFullPolicy  repFullPolicy         = new RepositoryFullPolicy();
   private int                   rollbackPriority;
   private long                  extentStart;
   private long                  extentSize;
   private long                  snapshotTime;
   private VolumePerms           perms                 = new VolumePerms();
   private boolean               childrenInactive;
   private int                   volumeHandle;
   /**
    * Written and read as exactly 4 bytes of fixed opaque data, with no length on the wire.
    */
   private byte[]                reserved1;

   public SnapshotVolume()
   {
   }

   /**
    * Shallow copy: every field is assigned by reference, so the copy and the original share the
    * same nested objects and byte arrays, and a change made to their contents through either
    * instance shows in both.
    */
   public SnapshotVolume(SnapshotVolume that)
   {
      this.worldWideName = that.worldWideName;
      this.snapshotRef = that.snapshotRef;
      this.label = that.label;
      this.status = that.status;
      this.action = that.action;
      this.currentManager = that.currentManager;
      this.baseVolume = that.baseVolume;
      this.repositoryVolume = that.repositoryVolume;
      this.fullWarnThreshold = that.fullWarnThreshold;
      this.overWarnThreshold = that.overWarnThreshold;
      this.repositoryFull = that.repositoryFull;
      this.repFullPolicy = that.repFullPolicy;
      this.rollbackPriority = that.rollbackPriority;
      this.extentStart = that.extentStart;
      this.extentSize = that.extentSize;
      this.snapshotTime = that.snapshotTime;
      this.perms = that.perms;
      this.childrenInactive = that.childrenInactive;
      this.volumeHandle = that.volumeHandle;
      this.reserved1 = that.reserved1;
   }

   public SnapshotAction getAction()
   {
      return this.action;
   }

   public AbstractVolRef getBaseVolume()
   {
      return this.baseVolume;
   }

   public boolean getChildrenInactive()
   {
      return this.childrenInactive;
   }

   public ControllerRef getCurrentManager()
   {
      return this.currentManager;
   }

   public long getExtentSize()
   {
      return this.extentSize;
   }

   public long getExtentStart()
   {
      return this.extentStart;
   }

   public int getFullWarnThreshold()
   {
      return this.fullWarnThreshold;
   }

   public UserAssignedLabel getLabel()
   {
      return this.label;
   }

   public boolean getOverWarnThreshold()
   {
      return this.overWarnThreshold;
   }

   public VolumePerms getPerms()
   {
      return this.perms;
   }

   public RepositoryFullPolicy getRepFullPolicy()
   {
      return this.repFullPolicy;
   }

   public boolean getRepositoryFull()
   {
      return this.repositoryFull;
   }

   public LegacyVolRef getRepositoryVolume()
   {
      return this.repositoryVolume;
   }

   public byte[] getReserved1()
   {
      return this.reserved1;
   }

   public int getRollbackPriority()
   {
      return this.rollbackPriority;
   }

   public SnapshotRef getSnapshotRef()
   {
      return this.snapshotRef;
   }

   public long getSnapshotTime()
   {
      return this.snapshotTime;
   }

   public SnapshotStatus getStatus()
   {
      return this.status;
   }

   public int getVolumeHandle()
   {
      return this.volumeHandle;
   }

   /**
    * Returns the stored array itself, not a copy, so writes into it by the caller change this
    * object.
    */
   public byte[] getWorldWideName()
   {
      return this.worldWideName;
   }

   public void setAction(SnapshotAction action)
   {
      this.action = action;
   }

   public void setBaseVolume(AbstractVolRef baseVolume)
   {
      this.baseVolume = baseVolume;
   }

   public void setChildrenInactive(boolean childrenInactive)
   {
      this.childrenInactive = childrenInactive;
   }

   public void setCurrentManager(ControllerRef currentManager)
   {
      this.currentManager = currentManager;
   }

   public void setExtentSize(long extentSize)
   {
      this.extentSize = extentSize;
   }

   public void setExtentStart(long extentStart)
   {
      this.extentStart = extentStart;
   }

   public void setFullWarnThreshold(int fullWarnThreshold)
   {
      this.fullWarnThreshold = fullWarnThreshold;
   }

   public void setLabel(UserAssignedLabel label)
   {
      this.label = label;
   }

   public void setOverWarnThreshold(boolean overWarnThreshold)
   {
      this.overWarnThreshold = overWarnThreshold;
   }

   public void setPerms(VolumePerms perms)
   {
      this.perms = perms;
   }

   public void setRepFullPolicy(RepositoryFullPolicy repFullPolicy)
   {
      this.repFullPolicy = repFullPolicy;
   }

   public void setRepositoryFull(boolean repositoryFull)
   {
      this.repositoryFull = repositoryFull;
   }

   public void setRepositoryVolume(LegacyVolRef repositoryVolume)
   {
      this.repositoryVolume = repositoryVolume;
   }

   public void setReserved1(byte[] reserved1)
   {
      this.reserved1 = reserved1;
   }

   public void setRollbackPriority(int rollbackPriority)
   {
      this.rollbackPriority = rollbackPriority;
   }

   public void setSnapshotRef(SnapshotRef snapshotRef)
   {
      this.snapshotRef = snapshotRef;
   }

   public void setSnapshotTime(long snapshotTime)
   {
      this.snapshotTime = snapshotTime;
   }

   public void setStatus(SnapshotStatus status)
   {
      this.status = status;
   }

   public void setVolumeHandle(int volumeHandle)
   {
      this.volumeHandle = volumeHandle;
   }

   public void setWorldWideName(byte[] worldWideName)
   {
      this.worldWideName = worldWideName;
   }

   /**
    * Fields that lie past the stated length are not read and keep whatever value they already had,
    * so decoding a short record into a reused instance leaves its old values in the trailing
    * fields.
    */
   public void xdrDecode(XDRInputStream xdr) throws RPCError
   {
      // Java evaluates getInt before getPosition, so the position is taken after the length word;
      // with a length of 12 read at position 100, the int takes 4 bytes and savePosition is 12 +
      // 104 = 116, the first byte after this record.
      int savePosition = xdr.getInt() + xdr.getPosition(); // get length of this structure

      // Each guard tests only where a field starts; once a field begins before savePosition it is
      // read whole.
      if (xdr.getPosition() < savePosition) // worldWideName
         this.worldWideName = xdr.getVariableOpaque();

      if (xdr.getPosition() < savePosition) // snapshotRef
         this.snapshotRef.xdrDecode(xdr);

      if (xdr.getPosition() < savePosition) // label
         this.label.xdrDecode(xdr);

      if (xdr.getPosition() < savePosition) // status
         this.status.xdrDecode(xdr);

      if (xdr.getPosition() < savePosition) // action
         this.action.xdrDecode(xdr);

      if (xdr.getPosition() < savePosition) // currentManager
         this.currentManager.xdrDecode(xdr);

      if (xdr.getPosition() < savePosition) // baseVolume
         this.baseVolume.xdrDecode(xdr);

      if (xdr.getPosition() < savePosition) // repositoryVolume
         this.repositoryVolume.xdrDecode(xdr);

      if (xdr.getPosition() < savePosition) // fullWarnThreshold
         this.fullWarnThreshold = xdr.getInt();

      if (xdr.getPosition() < savePosition) // overWarnThreshold
         this.overWarnThreshold = xdr.getBoolean();

      if (xdr.getPosition() < savePosition) // repositoryFull
         this.repositoryFull = xdr.getBoolean();

      if (xdr.getPosition() < savePosition) // repFullPolicy
         this.repFullPolicy.xdrDecode(xdr);

      if (xdr.getPosition() < savePosition) // rollbackPriority
         this.rollbackPriority = xdr.getInt();

      if (xdr.getPosition() < savePosition) // extentStart
         this.extentStart = xdr.getLong();

      if (xdr.getPosition() < savePosition) // extentSize
         this.extentSize = xdr.getLong();

      if (xdr.getPosition() < savePosition) // snapshotTime
         this.snapshotTime = xdr.getLong();

      if (xdr.getPosition() < savePosition) // perms
         this.perms.xdrDecode(xdr);

      if (xdr.getPosition() < savePosition) // childrenInactive
         this.childrenInactive = xdr.getBoolean();

      if (xdr.getPosition() < savePosition) // volumeHandle
         this.volumeHandle = xdr.getInt();

      // The 4 here must match the 4 passed to putFixedOpaque in xdrEncode, or every later byte of
      // the stream is misread.
      if (xdr.getPosition() < savePosition) // reserved1
         this.reserved1 = xdr.getFixedOpaque(4);

      // Leaves the stream at savePosition for whatever follows, passing over trailing fields this
      // class does not read; in the example above, if the known fields end at 112 the call skips 4
      // bytes.
      xdr.skip(savePosition - xdr.getPosition()); // skip extra if there is any
   }

   /**
    * Writes every field unconditionally, in the order xdrDecode reads them; each nested object
    * must be non-null, or the xdrEncode call on it throws NullPointerException.
    */
   public void xdrEncode(XDROutputStream xdr) throws RPCError
   {
      // The length is only filled in by setLength after the last field, so any new field must be
      // written before that call, or it falls outside the length the reader relies on.
      int lengthPosition = xdr.prepareLength(); // save the position for inserting length later

      xdr.putVariableOpaque(this.worldWideName); // worldWideName

      this.snapshotRef.xdrEncode(xdr); // snapshotRef

      this.label.xdrEncode(xdr); // label

      this.status.xdrEncode(xdr); // status

      this.action.xdrEncode(xdr); // action

      this.currentManager.xdrEncode(xdr); // currentManager

      this.baseVolume.xdrEncode(xdr); // baseVolume

      this.repositoryVolume.xdrEncode(xdr); // repositoryVolume

      xdr.putInt(this.fullWarnThreshold); // fullWarnThreshold

      xdr.putBoolean(this.overWarnThreshold); // overWarnThreshold

      xdr.putBoolean(this.repositoryFull); // repositoryFull

      this.repFullPolicy.xdrEncode(xdr); // repFullPolicy

      xdr.putInt(this.rollbackPriority); // rollbackPriority

      xdr.putLong(this.extentStart); // extentStart

      xdr.putLong(this.extentSize); // extentSize

      xdr.putLong(this.snapshotTime); // snapshotTime

      this.perms.xdrEncode(xdr); // perms

      xdr.putBoolean(this.childrenInactive); // childrenInactive

      xdr.putInt(this.volumeHandle); // volumeHandle

      xdr.putFixedOpaque(this.reserved1, 4); // reserved1

      xdr.setLength(lengthPosition); // insert length
   }
}
