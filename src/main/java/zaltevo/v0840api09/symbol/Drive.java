/*
 * Holds the state of one drive, flags, references, status codes, identity strings, capacities and
 * channel data, and converts it to and from the XDR stream as a length-prefixed record. xdrEncode
 * writes each field in a fixed order between prepareLength and setLength. xdrDecode reads the
 * leading byte count, decodes fields in the same order while the stream position is still before
 * that end, then skips whatever remains. Nested values such as driveRef and status are decoded in
 * place into the objects the fields already hold, so those fields must not be null when either
 * method runs.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

/**
*Information about a drive
*/
public class Drive implements XDRType, SYMbolAPIConstants {

	/**
	* True if drive spun down
	*/
        private boolean offline;

	/**
	* True if drive assigned to be a hot spare
	*/
        private boolean hotSpare;

	/**
	* True if drive data is invalid
	*/
        private boolean invalidDriveData;

	/**
	* True if drive is available
	*/
        private boolean available;

	/**
	* True if drive has received a PFA warning
	*/
        private boolean pfa;

	/**
	* Drive reference handle
	*/
        private DriveRef driveRef = new DriveRef();

	/**
	* Drive status
	*/
        private DriveStatus status = new DriveStatus();

	/**
	* Reason drive is in a non-optimal state
	*/
        private DriveStatusCause cause = new DriveStatusCause();

	/**
	* DriveType Data access structure
	*/
        private DriveTypeData interfaceType = new DriveTypeData();

	/**
	* Physical location of drive within the system
	*/
        private Location physicalLocation = new Location();

	/**
	* Drive manufacturer
	*/
        private String manufacturer;

/**
*Drive manufacturing date
*/
        private long manufacturerDate;

	/**
	* Drive product ID (model name)
	*/
        private String productID;

	/**
	* Drive serial number
	*/
        private String serialNumber;

	/**
	* Drive's firmware version number
	*/
        private String softwareVersion;

	/**
	* Drive block size
	*/
        private int blkSize;

	/**
	* Drive's useable capacity
	*/
        private long usableCapacity;

	/**
	* Drive's raw capacity
	*/
        private long rawCapacity;

	/**
	* Drive's wwn
	*/
        private byte[] worldWideName;

	/**
	* Reference of volume group drive is a member of
	*/
        private VolumeGroupRef currentVolumeGroupRef = new VolumeGroupRef();

	/**
	* Drive this drive is spared for
	*/
        private DriveRef sparedForDriveRef = new DriveRef();

	/**
	* Drive reference for a mirror drive
	*/
        private DriveRef mirrorDrive = new DriveRef();

	/**
	* True if there is no redundant path to drive
	*/
        private boolean nonRedundantAccess;

	/**
	* Channel used by drive
	*/
        private int workingChannel;

	/**
	* An identifier for the Volume Group the drive belongs to
	*/
        private int volumeGroupIndex;

	/**
	* Current interface speed of drive
	*/
        private InterfaceSpeed currentSpeed = new InterfaceSpeed();

	/**
	* Maximum supported interface speed of drive
	*/
        private InterfaceSpeed maxSpeed = new InterfaceSpeed();

	/**
	* True if drive is uncertified
	*/
        private boolean uncertified;

	/**
	* True if drive has a degraded channel
	*/
        private boolean hasDegradedChannel;

	/**
	* List of degraded channels between the controller and drive
        */

        private int[] degradedChannels;

    /**
     * The nested reference, speed and enum fields start as fresh default objects, so a new
     * instance can be decoded or encoded at once; the strings and arrays start as null.
     */
    public Drive() {
    }

    /**
     * Shallow copy: primitives and immutable strings are copied, but the nested objects and both
     * arrays are shared with _x, so a later xdrDecode on either instance, which writes into the
     * nested objects rather than replacing them, changes both.
     */
    public Drive(Drive _x) {
        this.offline = _x.offline;
        this.hotSpare = _x.hotSpare;
        this.invalidDriveData = _x.invalidDriveData;
        this.available = _x.available;
        this.pfa = _x.pfa;
        this.driveRef = _x.driveRef;
        this.status = _x.status;
        this.cause = _x.cause;
        this.interfaceType = _x.interfaceType;
        this.physicalLocation = _x.physicalLocation;
        this.manufacturer = _x.manufacturer;
        this.manufacturerDate = _x.manufacturerDate;
        this.productID = _x.productID;
        this.serialNumber = _x.serialNumber;
        this.softwareVersion = _x.softwareVersion;
        this.blkSize = _x.blkSize;
        this.usableCapacity = _x.usableCapacity;
        this.rawCapacity = _x.rawCapacity;
        this.worldWideName = _x.worldWideName;
        this.currentVolumeGroupRef = _x.currentVolumeGroupRef;
        this.sparedForDriveRef = _x.sparedForDriveRef;
        this.mirrorDrive = _x.mirrorDrive;
        this.nonRedundantAccess = _x.nonRedundantAccess;
        this.workingChannel = _x.workingChannel;
        this.volumeGroupIndex = _x.volumeGroupIndex;
        this.currentSpeed = _x.currentSpeed;
        this.maxSpeed = _x.maxSpeed;
        this.uncertified = _x.uncertified;
        this.hasDegradedChannel = _x.hasDegradedChannel;
        this.degradedChannels = _x.degradedChannels;
    }


    public boolean getAvailable(){
        return available;
    }

    public int getBlkSize(){
        return blkSize;
    }

    public DriveStatusCause getCause(){
        return cause;
    }

    public InterfaceSpeed getCurrentSpeed(){
        return currentSpeed;
    }

    public VolumeGroupRef getCurrentVolumeGroupRef(){
        return currentVolumeGroupRef;
    }

    /**
     * Returns the held array itself, so changes a caller makes to it show up in the next
     * xdrEncode; it is null until set or decoded.
     */
    public int[] getDegradedChannels(){
        return degradedChannels;
    }

    public DriveRef getDriveRef(){
        return driveRef;
    }

    public boolean getHasDegradedChannel(){
        return hasDegradedChannel;
    }

    public boolean getHotSpare(){
        return hotSpare;
    }

    public DriveTypeData getInterfaceType(){
        return interfaceType;
    }

    public boolean getInvalidDriveData(){
        return invalidDriveData;
    }

    public String getManufacturer(){
        return manufacturer;
    }

    public long getManufacturerDate(){
        return manufacturerDate;
    }

    public InterfaceSpeed getMaxSpeed(){
        return maxSpeed;
    }

    public DriveRef getMirrorDrive(){
        return mirrorDrive;
    }

    public boolean getNonRedundantAccess(){
        return nonRedundantAccess;
    }

    public boolean getOffline(){
        return offline;
    }

    public boolean getPfa(){
        return pfa;
    }

    public Location getPhysicalLocation(){
        return physicalLocation;
    }

    public String getProductID(){
        return productID;
    }

    public long getRawCapacity(){
        return rawCapacity;
    }

    public String getSerialNumber(){
        return serialNumber;
    }

    public String getSoftwareVersion(){
        return softwareVersion;
    }

    public DriveRef getSparedForDriveRef(){
        return sparedForDriveRef;
    }

    public DriveStatus getStatus(){
        return status;
    }

    public boolean getUncertified(){
        return uncertified;
    }

    public long getUsableCapacity(){
        return usableCapacity;
    }

    public int getVolumeGroupIndex(){
        return volumeGroupIndex;
    }

    public int getWorkingChannel(){
        return workingChannel;
    }

    /**
     * Returns the stored array, not a copy; null until set or decoded.
     */
    public byte[] getWorldWideName(){
        return worldWideName;
    }

    public void setAvailable(boolean _x){
        this.available = _x;
    }

    public void setBlkSize(int _x){
        this.blkSize = _x;
    }

    public void setCause(DriveStatusCause _x){
        this.cause = _x;
    }

    public void setCurrentSpeed(InterfaceSpeed _x){
        this.currentSpeed = _x;
    }

    public void setCurrentVolumeGroupRef(VolumeGroupRef _x){
        this.currentVolumeGroupRef = _x;
    }

    public void setDegradedChannels(int[] _x){
        this.degradedChannels = _x;
    }

    public void setDriveRef(DriveRef _x){
        this.driveRef = _x;
    }

    /**
     * The flag and the channel list are set independently; nothing here makes hasDegradedChannel
     * agree with the length of degradedChannels.
     */
    public void setHasDegradedChannel(boolean _x){
        this.hasDegradedChannel = _x;
    }

    public void setHotSpare(boolean _x){
        this.hotSpare = _x;
    }

    public void setInterfaceType(DriveTypeData _x){
        this.interfaceType = _x;
    }

    public void setInvalidDriveData(boolean _x){
        this.invalidDriveData = _x;
    }

    public void setManufacturer(String _x){
        this.manufacturer = _x;
    }

    public void setManufacturerDate(long _x){
        this.manufacturerDate = _x;
    }

    public void setMaxSpeed(InterfaceSpeed _x){
        this.maxSpeed = _x;
    }

    public void setMirrorDrive(DriveRef _x){
        this.mirrorDrive = _x;
    }

    public void setNonRedundantAccess(boolean _x){
        this.nonRedundantAccess = _x;
    }

    public void setOffline(boolean _x){
        this.offline = _x;
    }

    public void setPfa(boolean _x){
        this.pfa = _x;
    }

    public void setPhysicalLocation(Location _x){
        this.physicalLocation = _x;
    }

    public void setProductID(String _x){
        this.productID = _x;
    }

    public void setRawCapacity(long _x){
        this.rawCapacity = _x;
    }

    public void setSerialNumber(String _x){
        this.serialNumber = _x;
    }

    public void setSoftwareVersion(String _x){
        this.softwareVersion = _x;
    }

    public void setSparedForDriveRef(DriveRef _x){
        this.sparedForDriveRef = _x;
    }

    public void setStatus(DriveStatus _x){
        this.status = _x;
    }

    public void setUncertified(boolean _x){
        this.uncertified = _x;
    }

    public void setUsableCapacity(long _x){
        this.usableCapacity = _x;
    }

    public void setVolumeGroupIndex(int _x){
        this.volumeGroupIndex = _x;
    }

    public void setWorkingChannel(int _x){
        this.workingChannel = _x;
    }

    public void setWorldWideName(byte[] _x){
        this.worldWideName = _x;
    }



    /**
     * Reads a record written by xdrEncode. Every field is guarded by the end offset, so a shorter
     * record fills only its leading fields and leaves the rest at their current values, and a
     * longer one has its unknown tail skipped at the end.
     */
    public void xdrDecode(XDRInputStream _xdr_in) throws RPCError {

        // End offset of this record: the byte count plus the position just after that count, since
        // getInt runs before getPosition. For example, a count of 120 read when the position
        // becomes 40 gives an end of 160.
        int _last=_xdr_in.getInt()+_xdr_in.getPosition();


        // Each check only tests where its field starts. If the record ends right after pfa, for
        // instance, every later check fails and driveRef through degradedChannels keep the values
        // they had before the call.
        if (_xdr_in.getPosition() < _last)
            this.offline = _xdr_in.getBoolean();

        if (_xdr_in.getPosition() < _last)
            this.hotSpare = _xdr_in.getBoolean();

        if (_xdr_in.getPosition() < _last)
            this.invalidDriveData = _xdr_in.getBoolean();

        if (_xdr_in.getPosition() < _last)
            this.available = _xdr_in.getBoolean();

        if (_xdr_in.getPosition() < _last)
            this.pfa = _xdr_in.getBoolean();

        // Nested types decode themselves from the current position; the position they leave behind
        // is what the next guard compares with _last.
        if (_xdr_in.getPosition() < _last)
            this.driveRef.xdrDecode(_xdr_in);

        if (_xdr_in.getPosition() < _last)
            this.status.xdrDecode(_xdr_in);

        if (_xdr_in.getPosition() < _last)
            this.cause.xdrDecode(_xdr_in);

        if (_xdr_in.getPosition() < _last)
            this.interfaceType.xdrDecode(_xdr_in);

        if (_xdr_in.getPosition() < _last)
            this.physicalLocation.xdrDecode(_xdr_in);

        if (_xdr_in.getPosition() < _last)
            this.manufacturer = _xdr_in.getString();


        if (_xdr_in.getPosition() < _last)
            this.manufacturerDate = _xdr_in.getLong();

        if (_xdr_in.getPosition() < _last)
            this.productID = _xdr_in.getString();


        if (_xdr_in.getPosition() < _last)
            this.serialNumber = _xdr_in.getString();


        if (_xdr_in.getPosition() < _last)
            this.softwareVersion = _xdr_in.getString();


        if (_xdr_in.getPosition() < _last)
            this.blkSize = _xdr_in.getInt();

        if (_xdr_in.getPosition() < _last)
            this.usableCapacity = _xdr_in.getLong();

        if (_xdr_in.getPosition() < _last)
            this.rawCapacity = _xdr_in.getLong();

        // The field is replaced by the array getVariableOpaque returns rather than written into
        // the old array.
        if (_xdr_in.getPosition() < _last)
            this.worldWideName = _xdr_in.getVariableOpaque();


        if (_xdr_in.getPosition() < _last)
            this.currentVolumeGroupRef.xdrDecode(_xdr_in);

        if (_xdr_in.getPosition() < _last)
            this.sparedForDriveRef.xdrDecode(_xdr_in);

        if (_xdr_in.getPosition() < _last)
            this.mirrorDrive.xdrDecode(_xdr_in);

        if (_xdr_in.getPosition() < _last)
            this.nonRedundantAccess = _xdr_in.getBoolean();

        if (_xdr_in.getPosition() < _last)
            this.workingChannel = _xdr_in.getInt();

        if (_xdr_in.getPosition() < _last)
            this.volumeGroupIndex = _xdr_in.getInt();

        if (_xdr_in.getPosition() < _last)
            this.currentSpeed.xdrDecode(_xdr_in);

        if (_xdr_in.getPosition() < _last)
            this.maxSpeed.xdrDecode(_xdr_in);

        if (_xdr_in.getPosition() < _last)
            this.uncertified = _xdr_in.getBoolean();

        if (_xdr_in.getPosition() < _last)
            this.hasDegradedChannel = _xdr_in.getBoolean();


        // One guard covers the count and all its ints, so the list is read either entirely or not
        // at all.
        if (_xdr_in.getPosition() < _last) {
            int _cnt=_xdr_in.getInt();
            // Values are collected in a list and then copied into an int array of the same size; a
            // count of zero or less yields an empty array rather than null.
            List<Integer> _list = new ArrayList<Integer>();
            for(int _i=0; _i<_cnt; _i++) {
                _list.add(Integer.valueOf(_xdr_in.getInt()));
            }
            this.degradedChannels = new int[_list.size()];
            for(int _i=0; _i<this.degradedChannels.length; _i++) {
                this.degradedChannels[_i] = _list.get(_i).intValue();
            }
        }

        // Moves past any bytes between the current position and _last, such as fields this class
        // does not read, so the next value in the stream starts exactly at the record end.
        _xdr_in.skip(_last-_xdr_in.getPosition());

    }

    /**
     * Writes every field unconditionally in the same order xdrDecode reads them; new fields belong
     * at the end of both methods so that a shorter record still decodes its leading fields and a
     * reader that stops early skips the rest.
     */
    public void xdrEncode(XDROutputStream _xdr_out) throws RPCError {

        // Paired with setLength(_base) at the end, which records the size of everything written in
        // between; xdrDecode reads that size as its leading int.
        int _base=_xdr_out.prepareLength();


        _xdr_out.putBoolean(offline);


        _xdr_out.putBoolean(hotSpare);


        _xdr_out.putBoolean(invalidDriveData);


        _xdr_out.putBoolean(available);


        _xdr_out.putBoolean(pfa);

        // Nested values write themselves at the current position, so the order of these calls is
        // part of the wire layout and must match xdrDecode.
        driveRef.xdrEncode(_xdr_out);

        status.xdrEncode(_xdr_out);

        cause.xdrEncode(_xdr_out);

        interfaceType.xdrEncode(_xdr_out);

        physicalLocation.xdrEncode(_xdr_out);

        _xdr_out.putString(manufacturer);


        _xdr_out.putLong(manufacturerDate);


        _xdr_out.putString(productID);


        _xdr_out.putString(serialNumber);


        _xdr_out.putString(softwareVersion);


        _xdr_out.putInt(blkSize);


        _xdr_out.putLong(usableCapacity);


        _xdr_out.putLong(rawCapacity);


        _xdr_out.putVariableOpaque(worldWideName);

        currentVolumeGroupRef.xdrEncode(_xdr_out);

        sparedForDriveRef.xdrEncode(_xdr_out);

        mirrorDrive.xdrEncode(_xdr_out);


        _xdr_out.putBoolean(nonRedundantAccess);


        _xdr_out.putInt(workingChannel);


        _xdr_out.putInt(volumeGroupIndex);

        currentSpeed.xdrEncode(_xdr_out);

        maxSpeed.xdrEncode(_xdr_out);


        _xdr_out.putBoolean(uncertified);


        _xdr_out.putBoolean(hasDegradedChannel);

        // A null degradedChannels array is written as count 0, which xdrDecode turns into an empty
        // array, so null does not survive a round trip.
        int _cnt = degradedChannels == null ? 0 : degradedChannels.length;

        _xdr_out.putInt(_cnt);
        for(int _i=0; _i<_cnt; _i++) {
            _xdr_out.putInt(degradedChannels[_i]);
        }

        // Must come last: it closes the length slot opened by prepareLength, and anything written
        // after it would fall outside the recorded size.
        _xdr_out.setLength(_base);

    }


}
