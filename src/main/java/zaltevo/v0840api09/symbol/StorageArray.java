/*
 * Carries a record made of nested objects, scalar settings, fixed and variable opaque bytes and
 * six arrays of items, and converts it to and from an XDR stream as one length-prefixed record.
 * xdrEncode reserves room for the length, writes every field in a fixed order, then fills in the
 * length. xdrDecode reads the length, decodes each field in the same order only while the record
 * has bytes left, and skips whatever remains. Each array travels as an item count followed by the
 * items, each encoded by its own xdrEncode. The two methods must keep one field order, since the
 * reader finds fields only by position.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

public class StorageArray implements XDRType, SYMbolAPIConstants
{
   /**
    * Nested objects start allocated so xdrDecode can decode into them and xdrEncode can write them
    * without a null check.
    */
   private SAData                 saData               = new SAData();
   private SAIdentifier           safeId               = new SAIdentifier();
   private SACache                cache                = new SACache();
   private AccessVolume           accessVolume         = new AccessVolume();
   private FeatureParams          featureParameters    = new FeatureParams();
   private int                    mediaScanPeriod;
   /**
    * Array fields start null; decoding a record that reaches an array replaces it with a new
    * array, empty when its count is 0, while xdrEncode writes null as a count of 0, so a null
    * array comes back empty after a round trip.
    */
   private Capability             capabilities[];
   private PremiumFeature         premiumFeatures[];
   private TrayPositionList       trayPositionList     = new TrayPositionList();
   private UserAssignedLabel      hostPortType[];
   private HostSpecificValues     hostSpecificVals[];
   private CompatibleFirmware     compatibility[];
   private VolumeUsageHint        usageHints[];
   private int                    definedPartitionCount;
   private int                    defaultHostPortTypeIndex;
   /**
    * Carried as exactly 8 bytes of fixed opaque data, like reserved1; reserved2 instead carries
    * its own length.
    */
   private byte[]                 remoteAccessID;
   private boolean                remoteMirroringActive;
   private int                    volXferAlertDelayPeriod;
   private byte[]                 reserved1;
   private byte[]                 reserved2;

   public StorageArray()
   {
   }

   /**
    * Copies references only: the arrays and nested objects are shared, so replacing an element of
    * capabilities through one instance replaces it in the other.
    */
   public StorageArray(StorageArray that)
   {
      this.saData = that.saData;
      this.safeId = that.safeId;
      this.cache = that.cache;
      this.accessVolume = that.accessVolume;
      this.featureParameters = that.featureParameters;
      this.mediaScanPeriod = that.mediaScanPeriod;
      this.capabilities = that.capabilities;
      this.premiumFeatures = that.premiumFeatures;
      this.trayPositionList = that.trayPositionList;
      this.hostPortType = that.hostPortType;
      this.hostSpecificVals = that.hostSpecificVals;
      this.compatibility = that.compatibility;
      this.usageHints = that.usageHints;
      this.definedPartitionCount = that.definedPartitionCount;
      this.defaultHostPortTypeIndex = that.defaultHostPortTypeIndex;
      this.remoteAccessID = that.remoteAccessID;
      this.remoteMirroringActive = that.remoteMirroringActive;
      this.volXferAlertDelayPeriod = that.volXferAlertDelayPeriod;
      this.reserved1 = that.reserved1;
      this.reserved2 = that.reserved2;
   }

   public AccessVolume getAccessVolume()
   {
      return this.accessVolume;
   }

   public SACache getCache()
   {
      return this.cache;
   }

   /**
    * Returns the stored array itself, not a copy, so element changes by the caller alter this
    * object.
    */
   public Capability[] getCapabilities()
   {
      return this.capabilities;
   }

   public CompatibleFirmware[] getCompatibility()
   {
      return this.compatibility;
   }

   public int getDefaultHostPortTypeIndex()
   {
      return this.defaultHostPortTypeIndex;
   }

   public int getDefinedPartitionCount()
   {
      return this.definedPartitionCount;
   }

   public FeatureParams getFeatureParameters()
   {
      return this.featureParameters;
   }

   public UserAssignedLabel[] getHostPortType()
   {
      return this.hostPortType;
   }

   public HostSpecificValues[] getHostSpecificVals()
   {
      return this.hostSpecificVals;
   }

   public int getMediaScanPeriod()
   {
      return this.mediaScanPeriod;
   }

   public PremiumFeature[] getPremiumFeatures()
   {
      return this.premiumFeatures;
   }

   public byte[] getRemoteAccessID()
   {
      return this.remoteAccessID;
   }

   public boolean getRemoteMirroringActive()
   {
      return this.remoteMirroringActive;
   }

   public byte[] getReserved1()
   {
      return this.reserved1;
   }

   public byte[] getReserved2()
   {
      return this.reserved2;
   }

   public SAData getSaData()
   {
      return this.saData;
   }

   public SAIdentifier getSafeId()
   {
      return this.safeId;
   }

   public TrayPositionList getTrayPositionList()
   {
      return this.trayPositionList;
   }

   public VolumeUsageHint[] getUsageHints()
   {
      return this.usageHints;
   }

   public int getVolXferAlertDelayPeriod()
   {
      return this.volXferAlertDelayPeriod;
   }

   public void setAccessVolume(AccessVolume accessVolume)
   {
      this.accessVolume = accessVolume;
   }

   public void setCache(SACache cache)
   {
      this.cache = cache;
   }

   public void setCapabilities(Capability[] capabilities)
   {
      this.capabilities = capabilities;
   }

   public void setCompatibility(CompatibleFirmware[] compatibility)
   {
      this.compatibility = compatibility;
   }

   public void setDefaultHostPortTypeIndex(int defaultHostPortTypeIndex)
   {
      this.defaultHostPortTypeIndex = defaultHostPortTypeIndex;
   }

   public void setDefinedPartitionCount(int definedPartitionCount)
   {
      this.definedPartitionCount = definedPartitionCount;
   }

   public void setFeatureParameters(FeatureParams featureParameters)
   {
      this.featureParameters = featureParameters;
   }

   public void setHostPortType(UserAssignedLabel[] hostPortType)
   {
      this.hostPortType = hostPortType;
   }

   public void setHostSpecificVals(HostSpecificValues[] hostSpecificVals)
   {
      this.hostSpecificVals = hostSpecificVals;
   }

   public void setMediaScanPeriod(int mediaScanPeriod)
   {
      this.mediaScanPeriod = mediaScanPeriod;
   }

   public void setPremiumFeatures(PremiumFeature[] premiumFeatures)
   {
      this.premiumFeatures = premiumFeatures;
   }

   public void setRemoteAccessID(byte[] remoteAccessID)
   {
      this.remoteAccessID = remoteAccessID;
   }

   public void setRemoteMirroringActive(boolean remoteMirroringActive)
   {
      this.remoteMirroringActive = remoteMirroringActive;
   }

   public void setReserved1(byte[] reserved1)
   {
      this.reserved1 = reserved1;
   }

   public void setReserved2(byte[] reserved2)
   {
      this.reserved2 = reserved2;
   }

   public void setSaData(SAData saData)
   {
      this.saData = saData;
   }

   public void setSafeId(SAIdentifier safeId)
   {
      this.safeId = safeId;
   }

   public void setTrayPositionList(TrayPositionList trayPositionList)
   {
      this.trayPositionList = trayPositionList;
   }

   public void setUsageHints(VolumeUsageHint[] usageHints)
   {
      this.usageHints = usageHints;
   }

   public void setVolXferAlertDelayPeriod(int volXferAlertDelayPeriod)
   {
      this.volXferAlertDelayPeriod = volXferAlertDelayPeriod;
   }

   /**
    * Fields past the stated length keep their earlier values, so on a new instance a short record
    * leaves the trailing arrays null and the trailing ints 0.
    */
   public void xdrDecode(XDRInputStream xdr) throws RPCError
   {
      // getInt runs before getPosition, so the position is the one after the length word; a length
      // of 40 read at position 200 gives savePosition 40 + 204 = 244.
      int savePosition = xdr.getInt() + xdr.getPosition(); // get length of this structure

      if (xdr.getPosition() < savePosition) // saData
         this.saData.xdrDecode(xdr);

      if (xdr.getPosition() < savePosition) // safeId
         this.safeId.xdrDecode(xdr);

      if (xdr.getPosition() < savePosition) // cache
         this.cache.xdrDecode(xdr);

      if (xdr.getPosition() < savePosition) // accessVolume
         this.accessVolume.xdrDecode(xdr);

      if (xdr.getPosition() < savePosition) // featureParameters
         this.featureParameters.xdrDecode(xdr);

      if (xdr.getPosition() < savePosition) // mediaScanPeriod
         this.mediaScanPeriod = xdr.getInt();

      // The guard tests only where the count starts; once it is read, every item it announces is
      // decoded.
      if (xdr.getPosition() < savePosition) // capabilities
      {
         // The count is an XDR unsigned int: the mask keeps all 32 bits in a long, so a word of
         // 0xFFFFFFFF reads as 4294967295 instead of -1, and a count of 0 yields an empty array.
         long capabilitiesSize = xdr.getInt() & 0xFFFFFFFFL;
         List<Capability> capabilitiesList = new ArrayList<Capability>();

         // The index is a long to match the unsigned count, which can exceed Integer.MAX_VALUE.
         for (long index = 0; index < capabilitiesSize; index++)
         {
            Capability item = new Capability();
            item.xdrDecode(xdr);
            capabilitiesList.add(item);
         }
         // A new array replaces the old one, so earlier contents are dropped even when the decoded
         // count is 0.
         this.capabilities = capabilitiesList.toArray(new Capability[capabilitiesList.size()]);
      }

      if (xdr.getPosition() < savePosition) // premiumFeatures
      {
         long premiumFeaturesSize = xdr.getInt() & 0xFFFFFFFFL;
         List<PremiumFeature> premiumFeaturesList = new ArrayList<PremiumFeature>();

         for (long index = 0; index < premiumFeaturesSize; index++)
         {
            PremiumFeature item = new PremiumFeature();
            item.xdrDecode(xdr);
            premiumFeaturesList.add(item);
         }
         this.premiumFeatures = premiumFeaturesList.toArray(new PremiumFeature[premiumFeaturesList.size()]);
      }

      if (xdr.getPosition() < savePosition) // trayPositionList
         this.trayPositionList.xdrDecode(xdr);

      if (xdr.getPosition() < savePosition) // hostPortType
      {
         long hostPortTypeSize = xdr.getInt() & 0xFFFFFFFFL;
         List<UserAssignedLabel> hostPortTypeList = new ArrayList<UserAssignedLabel>();

         for (long index = 0; index < hostPortTypeSize; index++)
         {
            UserAssignedLabel item = new UserAssignedLabel();
            item.xdrDecode(xdr);
            hostPortTypeList.add(item);
         }
         this.hostPortType = hostPortTypeList.toArray(new UserAssignedLabel[hostPortTypeList.size()]);
      }

      if (xdr.getPosition() < savePosition) // hostSpecificVals
      {
         long hostSpecificValsSize = xdr.getInt() & 0xFFFFFFFFL;
         List<HostSpecificValues> hostSpecificValsList = new ArrayList<HostSpecificValues>();

         for (long index = 0; index < hostSpecificValsSize; index++)
         {
            HostSpecificValues item = new HostSpecificValues();
            item.xdrDecode(xdr);
            hostSpecificValsList.add(item);
         }
         this.hostSpecificVals = hostSpecificValsList.toArray(new HostSpecificValues[hostSpecificValsList.size()]);
      }

      if (xdr.getPosition() < savePosition) // compatibility
      {
         long compatibilitySize = xdr.getInt() & 0xFFFFFFFFL;
         List<CompatibleFirmware> compatibilityList = new ArrayList<CompatibleFirmware>();

         for (long index = 0; index < compatibilitySize; index++)
         {
            CompatibleFirmware item = new CompatibleFirmware();
            item.xdrDecode(xdr);
            compatibilityList.add(item);
         }
         this.compatibility = compatibilityList.toArray(new CompatibleFirmware[compatibilityList.size()]);
      }

      if (xdr.getPosition() < savePosition) // usageHints
      {
         long usageHintsSize = xdr.getInt() & 0xFFFFFFFFL;
         List<VolumeUsageHint> usageHintsList = new ArrayList<VolumeUsageHint>();

         for (long index = 0; index < usageHintsSize; index++)
         {
            VolumeUsageHint item = new VolumeUsageHint();
            item.xdrDecode(xdr);
            usageHintsList.add(item);
         }
         this.usageHints = usageHintsList.toArray(new VolumeUsageHint[usageHintsList.size()]);
      }

      if (xdr.getPosition() < savePosition) // definedPartitionCount
         this.definedPartitionCount = xdr.getInt();

      if (xdr.getPosition() < savePosition) // defaultHostPortTypeIndex
         this.defaultHostPortTypeIndex = xdr.getInt();

      // Read as exactly 8 bytes, matching the fixed length of 8 used in xdrEncode; reserved1 below
      // follows the same rule.
      if (xdr.getPosition() < savePosition) // remoteAccessID
         this.remoteAccessID = xdr.getFixedOpaque(8);

      if (xdr.getPosition() < savePosition) // remoteMirroringActive
         this.remoteMirroringActive = xdr.getBoolean();

      if (xdr.getPosition() < savePosition) // volXferAlertDelayPeriod
         this.volXferAlertDelayPeriod = xdr.getInt();

      if (xdr.getPosition() < savePosition) // reserved1
         this.reserved1 = xdr.getFixedOpaque(8);

      // Unlike the two fixed fields above, this one carries its own length, so its size can vary
      // from record to record.
      if (xdr.getPosition() < savePosition) // reserved2
         this.reserved2 = xdr.getVariableOpaque();

      // With savePosition 244, if the last field read ends at 236, the 8 bytes of fields this
      // class does not read are skipped, so the next structure starts at 244.
      xdr.skip(savePosition - xdr.getPosition()); // skip extra if there is any
   }

   /**
    * Each nested object and each array element must be non-null, or the xdrEncode call on it
    * throws NullPointerException; a null array itself is allowed and goes out as empty.
    */
   public void xdrEncode(XDROutputStream xdr) throws RPCError
   {
      int lengthPosition = xdr.prepareLength(); // save the position for inserting length later

      this.saData.xdrEncode(xdr); // saData

      this.safeId.xdrEncode(xdr); // safeId

      this.cache.xdrEncode(xdr); // cache

      this.accessVolume.xdrEncode(xdr); // accessVolume

      this.featureParameters.xdrEncode(xdr); // featureParameters

      xdr.putInt(this.mediaScanPeriod); // mediaScanPeriod

      // For three capabilities the count 3 is written, then the three items in index order; a null
      // array writes only the count 0.
      int capabilitiesSize = (this.capabilities == null) ? 0 : this.capabilities.length;
      xdr.putInt(capabilitiesSize); // capabilities

      for (int index = 0; index < capabilitiesSize; index++)
         this.capabilities[index].xdrEncode(xdr);

      int premiumFeaturesSize = (this.premiumFeatures == null) ? 0 : this.premiumFeatures.length;
      xdr.putInt(premiumFeaturesSize); // premiumFeatures

      for (int index = 0; index < premiumFeaturesSize; index++)
         this.premiumFeatures[index].xdrEncode(xdr);

      this.trayPositionList.xdrEncode(xdr); // trayPositionList

      int hostPortTypeSize = (this.hostPortType == null) ? 0 : this.hostPortType.length;
      xdr.putInt(hostPortTypeSize); // hostPortType

      for (int index = 0; index < hostPortTypeSize; index++)
         this.hostPortType[index].xdrEncode(xdr);

      int hostSpecificValsSize = (this.hostSpecificVals == null) ? 0 : this.hostSpecificVals.length;
      xdr.putInt(hostSpecificValsSize); // hostSpecificVals

      for (int index = 0; index < hostSpecificValsSize; index++)
         this.hostSpecificVals[index].xdrEncode(xdr);

      int compatibilitySize = (this.compatibility == null) ? 0 : this.compatibility.length;
      xdr.putInt(compatibilitySize); // compatibility

      for (int index = 0; index < compatibilitySize; index++)
         this.compatibility[index].xdrEncode(xdr);

      int usageHintsSize = (this.usageHints == null) ? 0 : this.usageHints.length;
      xdr.putInt(usageHintsSize); // usageHints

      for (int index = 0; index < usageHintsSize; index++)
         this.usageHints[index].xdrEncode(xdr);

      xdr.putInt(this.definedPartitionCount); // definedPartitionCount

      xdr.putInt(this.defaultHostPortTypeIndex); // defaultHostPortTypeIndex

      // Written with a fixed length of 8 to mirror the 8-byte read in xdrDecode; reserved1 below
      // does the same.
      xdr.putFixedOpaque(this.remoteAccessID, 8); // remoteAccessID

      xdr.putBoolean(this.remoteMirroringActive); // remoteMirroringActive

      xdr.putInt(this.volXferAlertDelayPeriod); // volXferAlertDelayPeriod

      xdr.putFixedOpaque(this.reserved1, 8); // reserved1

      xdr.putVariableOpaque(this.reserved2); // reserved2

      // Filled in last, so the stored length covers every field above, including the
      // variable-length reserved2; any new field must be written before this call.
      xdr.setLength(lengthPosition); // insert length
   }
}
