package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/*
The structure contains parameters describing the capabilities or restrictions on a controller module.
*/
public class FeatureParams implements XDRType, SYMbolAPIConstants {

    // Controller IO parameters
    /*
     The maximum number of hot spares that the controller firmware can assign 
     for this controller module.
    */
    private int maxHotSpares;
    /*
     The supported cache block sizes.
    */
    private int[] cacheBlockSizes;
    // Media scan and DCE size parameters
    /*
     The maximum number of drives that the controller supports for a dedicated 
     cache consistency group (a dedicated cache consistency group is a cache 
     group consisting of a single RAID LUN).
    */
    private int maxDCEDrives;
    /*
     The maximum read ahead multiplier that the controller will accept.
    */
    private int maxReadAheadMultiplier;
    /*
     The minimum non-zero media scan period (in units of seconds) that the 
     controller will accept.
    */
    private int minMediaScanPeriod;
    /*
     The maximum media scan period (in units of seconds) that the controller 
     will accept.
    */
    private int maxMediaScanPeriod;
    /*
     This array of segment sizes is a list of all standard segment sizes that
     the controller firmware supports.
    */
    private int[] supportedSegSizes;
    /*
     The number of standard segment sizes that the controller supports.
    */
    private int numStandardSegSizes;
    /*
     The array of segment size transitions that the controller supports.
    */
    private SegmentSizeTransition[] segTransitions;

    // LUN parameters
    private int mappableLUNCount;
    /*
     The maximum number of partitions of controller LUNs that the controller
     firmware supports.
    */
    private int maxPartitionCount;
    /*
     The maximum number of mappings that the controller supports per LUN.
    */
    private int maxMappingsPerVolume;
    /*
     The maximum number of controller LUNs that the controller supports.
    */
    private int maxVolumes;

    // Snapshot and mirror parameters
    /*
     The maximum number of snapshots that can be taken of any volume on the
     system.
    */
    private int maxSnapshots;
    /*
     The maximum number of legacy snapshots that can be taken of a specific volume.
    */
    private int maxSnapshotsPerBase;
    /*
     The minimum size (in data blocks) that a legacy snapshot repository volume must be.
    */
    private int minRepositorySize;
    private int maxMirrors;
    /*
     The maximum number of controller-owned volumes that can be volume copies (the sum of target and source volumes)
     at one time.
    */
    private int maxVolCopys;
    private int maxConcurrentBackgroundCopys;
    private int maxUtmLunValue;
    /*
     Field reserved for future use.
    */
    private byte[] reserved1;
    /*
     Field reserved for future use.
    */
    private byte[] reserved2;
    private boolean battery_not_in_configuration;
    


    /**
     * The no-argument constructor leaves every int at 0, the boolean false and all arrays null.
     * xdrDecode then fills in only the fields the stream carries.
     */
    public FeatureParams() {}


    /**
     * This is a shallow copy. The arrays, including segTransitions and its elements, are shared
     * with args, so a change to an element through either object shows in both.
     */
    public FeatureParams(FeatureParams args) {
        maxHotSpares = args.maxHotSpares;
        cacheBlockSizes = args.cacheBlockSizes;
        maxDCEDrives = args.maxDCEDrives;
        maxReadAheadMultiplier = args.maxReadAheadMultiplier;
        minMediaScanPeriod = args.minMediaScanPeriod;
        maxMediaScanPeriod = args.maxMediaScanPeriod;
        supportedSegSizes = args.supportedSegSizes;
        numStandardSegSizes = args.numStandardSegSizes;
        segTransitions = args.segTransitions;
        mappableLUNCount = args.mappableLUNCount;
        maxPartitionCount = args.maxPartitionCount;
        maxMappingsPerVolume = args.maxMappingsPerVolume;
        maxVolumes = args.maxVolumes;
        maxSnapshots = args.maxSnapshots;
        maxSnapshotsPerBase = args.maxSnapshotsPerBase;
        minRepositorySize = args.minRepositorySize;
        maxMirrors = args.maxMirrors;
        maxVolCopys = args.maxVolCopys;
        maxConcurrentBackgroundCopys = args.maxConcurrentBackgroundCopys;
        maxUtmLunValue = args.maxUtmLunValue;
        reserved1 = args.reserved1;
        reserved2 = args.reserved2;
        battery_not_in_configuration = args.battery_not_in_configuration;
    }


    // Accessors


    public boolean getBattery_not_in_configuration() {
        return battery_not_in_configuration;
    }


    /**
     * Returns the internal array, not a copy. A caller that writes into it changes this object.
     */
    public int[] getCacheBlockSizes() {
        return cacheBlockSizes;
    }


    public int getMappableLUNCount() {
        return mappableLUNCount;
    }


    public int getMaxConcurrentBackgroundCopys() {
        return maxConcurrentBackgroundCopys;
    }


    public int getMaxDCEDrives() {
        return maxDCEDrives;
    }


    public int getMaxHotSpares() {
        return maxHotSpares;
    }


    public int getMaxMappingsPerVolume() {
        return maxMappingsPerVolume;
    }


    public int getMaxMediaScanPeriod() {
        return maxMediaScanPeriod;
    }


    public int getMaxMirrors() {
        return maxMirrors;
    }


    public int getMaxPartitionCount() {
        return maxPartitionCount;
    }


    public int getMaxReadAheadMultiplier() {
        return maxReadAheadMultiplier;
    }


    public int getMaxSnapshots() {
        return maxSnapshots;
    }


    public int getMaxSnapshotsPerBase() {
        return maxSnapshotsPerBase;
    }


    public int getMaxUtmLunValue() {
        return maxUtmLunValue;
    }


    public int getMaxVolCopys() {
        return maxVolCopys;
    }


    public int getMaxVolumes() {
        return maxVolumes;
    }


    public int getMinMediaScanPeriod() {
        return minMediaScanPeriod;
    }


    public int getMinRepositorySize() {
        return minRepositorySize;
    }


    /**
     * This is sent as its own value. Nothing here keeps it equal to supportedSegSizes.length.
     */
    public int getNumStandardSegSizes() {
        return numStandardSegSizes;
    }


    public byte[] getReserved1() {
        return reserved1;
    }


    public byte[] getReserved2() {
        return reserved2;
    }


    public SegmentSizeTransition[] getSegTransitions() {
        return segTransitions;
    }


    public int[] getSupportedSegSizes() {
        return supportedSegSizes;
    }


    public void setBattery_not_in_configuration(boolean newValue) {
        this.battery_not_in_configuration = newValue;
    }


    /**
     * Stores the caller's array without copying it.
     */
    public void setCacheBlockSizes(int[] newValue) {
        this.cacheBlockSizes = newValue;
    }


    public void setMappableLUNCount(int newValue) {
        this.mappableLUNCount = newValue;
    }


    public void setMaxConcurrentBackgroundCopys(int newValue) {
        this.maxConcurrentBackgroundCopys = newValue;
    }


    public void setMaxDCEDrives(int newValue) {
        this.maxDCEDrives = newValue;
    }


    public void setMaxHotSpares(int newValue) {
        this.maxHotSpares = newValue;
    }


    public void setMaxMappingsPerVolume(int newValue) {
        this.maxMappingsPerVolume = newValue;
    }


    public void setMaxMediaScanPeriod(int newValue) {
        this.maxMediaScanPeriod = newValue;
    }


    public void setMaxMirrors(int newValue) {
        this.maxMirrors = newValue;
    }


    public void setMaxPartitionCount(int newValue) {
        this.maxPartitionCount = newValue;
    }


    public void setMaxReadAheadMultiplier(int newValue) {
        this.maxReadAheadMultiplier = newValue;
    }


    public void setMaxSnapshots(int newValue) {
        this.maxSnapshots = newValue;
    }


    public void setMaxSnapshotsPerBase(int newValue) {
        this.maxSnapshotsPerBase = newValue;
    }


    public void setMaxUtmLunValue(int newValue) {
        this.maxUtmLunValue = newValue;
    }


    public void setMaxVolCopys(int newValue) {
        this.maxVolCopys = newValue;
    }


    public void setMaxVolumes(int newValue) {
        this.maxVolumes = newValue;
    }


    public void setMinMediaScanPeriod(int newValue) {
        this.minMediaScanPeriod = newValue;
    }


    public void setMinRepositorySize(int newValue) {
        this.minRepositorySize = newValue;
    }


    public void setNumStandardSegSizes(int newValue) {
        this.numStandardSegSizes = newValue;
    }


    public void setReserved1(byte[] newValue) {
        this.reserved1 = newValue;
    }


    public void setReserved2(byte[] newValue) {
        this.reserved2 = newValue;
    }


    public void setSegTransitions(SegmentSizeTransition[] newValue) {
        this.segTransitions = newValue;
    }


    public void setSupportedSegSizes(int[] newValue) {
        this.supportedSegSizes = newValue;
    }


    // XDR codecs

    // Versioned XDR decode.

    public void xdrDecode(XDRInputStream xdr)
        throws RPCError {

        // Operand order matters here. getInt() runs before getPosition(), so _last is measured
        // from just after the length word. A length of 120 read with the position then at 40 gives
        // 120 + 40 = 160.
        int _last = xdr.getInt() + xdr.getPosition();

        // Each field is read only while the position is still before _last. A body from a sender
        // that knows fewer fields ends early, and the remaining fields keep their current values
        // (defaults on a new object) rather than being reset. The test is made only before a
        // field, so a field that starts before _last is read in full.
        if (xdr.getPosition() < _last) {
            maxHotSpares = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            // A count word comes before the elements. A count of 0 gives an empty array, never
            // null. A negative count makes the allocation throw NegativeArraySizeException.
            int _cnt = xdr.getInt();
            cacheBlockSizes = new int[_cnt];
            for (int _i = 0; _i < _cnt; ++_i) {
                cacheBlockSizes[_i] = xdr.getInt();
            }
        }
        if (xdr.getPosition() < _last) {
            maxDCEDrives = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            maxReadAheadMultiplier = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            minMediaScanPeriod = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            maxMediaScanPeriod = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            int _cnt = xdr.getInt();
            supportedSegSizes = new int[_cnt];
            for (int _i = 0; _i < _cnt; ++_i) {
                supportedSegSizes[_i] = xdr.getInt();
            }
        }
        if (xdr.getPosition() < _last) {
            numStandardSegSizes = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            int _cnt = xdr.getInt();
            // A new array and new elements are allocated, so decoding never writes into
            // transitions shared with a copied instance.
            segTransitions = new SegmentSizeTransition[_cnt];
            for (int _i = 0; _i < _cnt; ++_i) {
                segTransitions[_i] = new SegmentSizeTransition();
                    segTransitions[_i].xdrDecode(xdr);
            }
        }
        if (xdr.getPosition() < _last) {
            mappableLUNCount = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            maxPartitionCount = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            maxMappingsPerVolume = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            maxVolumes = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            maxSnapshots = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            maxSnapshotsPerBase = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            minRepositorySize = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            maxMirrors = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            maxVolCopys = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            maxConcurrentBackgroundCopys = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            maxUtmLunValue = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            // The fixed size of 8 must match the size used for reserved1 in xdrEncode.
            reserved1 = xdr.getFixedOpaque(8);
        }
        if (xdr.getPosition() < _last) {
            reserved2 = xdr.getVariableOpaque();
        }
        if (xdr.getPosition() < _last) {
            battery_not_in_configuration = xdr.getBoolean();
        }


        // Skips whatever a newer sender appended after the last known field, leaving the stream at
        // the end of this body. When every byte was consumed, the count is 0.
        xdr.skip(_last - xdr.getPosition());
    }

    // XDR encode into output stream

    public void xdrEncode(XDROutputStream xdr)
        throws RPCError {

        // The length word that xdrDecode reads first comes from this pair: prepareLength before
        // the fields and setLength(_base) after them. Every field write must stay between the two.
        int _base = xdr.prepareLength();

        // Fields are written in the same order xdrDecode reads them. New fields may only be
        // appended after battery_not_in_configuration. Inserting one earlier would make older
        // readers take later fields from the wrong offsets.
        xdr.putInt(maxHotSpares);
        {
            // A null array is written as a count of 0, so after a round trip it decodes as an
            // empty array, not null.
            int _cnt = cacheBlockSizes == null ? 0 : cacheBlockSizes.length;
            xdr.putInt(_cnt);
            for (int _i = 0; _i < _cnt; ++_i) {
                xdr.putInt(cacheBlockSizes[_i]);
            }
        }
        xdr.putInt(maxDCEDrives);
        xdr.putInt(maxReadAheadMultiplier);
        xdr.putInt(minMediaScanPeriod);
        xdr.putInt(maxMediaScanPeriod);
        {
            int _cnt = supportedSegSizes == null ? 0 : supportedSegSizes.length;
            xdr.putInt(_cnt);
            for (int _i = 0; _i < _cnt; ++_i) {
                xdr.putInt(supportedSegSizes[_i]);
            }
        }
        xdr.putInt(numStandardSegSizes);
        {
            // Only the array itself may be null. Every element is encoded directly and must be
            // non-null.
            int _cnt = segTransitions == null ? 0 : segTransitions.length;
            xdr.putInt(_cnt);
            for (int _i = 0; _i < _cnt; ++_i) {
                segTransitions[_i].xdrEncode(xdr);
            }
        }
        xdr.putInt(mappableLUNCount);
        xdr.putInt(maxPartitionCount);
        xdr.putInt(maxMappingsPerVolume);
        xdr.putInt(maxVolumes);
        xdr.putInt(maxSnapshots);
        xdr.putInt(maxSnapshotsPerBase);
        xdr.putInt(minRepositorySize);
        xdr.putInt(maxMirrors);
        xdr.putInt(maxVolCopys);
        xdr.putInt(maxConcurrentBackgroundCopys);
        xdr.putInt(maxUtmLunValue);
        // reserved1 takes a fixed 8-byte slot, and the 8 must match xdrDecode.
        xdr.putFixedOpaque(reserved1, 8);
        xdr.putVariableOpaque(reserved2);
        // This is the last field on the wire. A body that ends before it leaves the value false on
        // a new object.
        xdr.putBoolean(battery_not_in_configuration);

        xdr.setLength(_base);
    }

}
