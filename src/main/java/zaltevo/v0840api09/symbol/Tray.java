package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Represents a tray.
 *
 */
public class Tray implements XDRType, SYMbolAPIConstants {
    /**
     * Tray type.
     */
    private TrayType type = new TrayType();

    /**
     * Orientation for the tray.
     */
    private TrayOrientation orientation = new TrayOrientation();

    /**
     * Controller Slot count.
     */
    private int numControllerSlots;

    /**
     * Drive Slot count.
     */
    private int numDriveSlots;

    /**
     * Tray ID.
     */
    private int trayId;

    /**
     * Reference to the Tray.
     */
    private TrayRef trayRef = new TrayRef();

    /**
     * non redundant access
     */
    private boolean nonRedundantAccess;

    /**
     * Part number
     */
    private String partNumber;

    /**
     * Serial Number
     */
    private String serialNumber;

    /**
     * Vendor name
     */
    private String vendorName;

    /**
     * Manufacturer date
     */
    private long manufacturerDate;

    /**
     * FRU type
     */
    private String fruType;

    /**
     * True if tray ID mismatch is detected, else false.
     */
    private boolean trayIDMismatch;

    /**
     * True if tray ID conflict is detected, else false.
     */
    private boolean trayIDConflict;

    /**
     * True if ESM version mismatch is detected, else false.
     */
    private boolean esmVersionMismatch;

    /**
     * True if tray miswiring is detected, else false.
     */
    private boolean esmMiswire;

    /**
     * True if drive MH speed mismatch is detected, else false.
     */
    private boolean drvMHSpeedMismatch;

    /**
     * Whether the component is an unsupported tray
     */
    private boolean unsupportedTray;

    /**
     * Working channel in the tray
     */
    private int workingChannel;

    /**
     * Max speed supported by all the drives in the tray
     */
    private InterfaceSpeed maxSpeed = new InterfaceSpeed();

    /**
     * Creates uninitialized instance.
     */
    public Tray() {
    }

    /**
     * Creates a shallow copy of the instance.
     *
     * @param   toCopy      the instance to copy.
     */
    public Tray(final Tray toCopy) {
        // Shallow copy: type, orientation, trayRef and maxSpeed are shared objects. Strings and
        // primitives are copied by value.
        this.type = toCopy.type;
        this.orientation = toCopy.orientation;
        this.numControllerSlots = toCopy.numControllerSlots;
        this.numDriveSlots = toCopy.numDriveSlots;
        this.trayId = toCopy.trayId;
        this.trayRef = toCopy.trayRef;
        this.nonRedundantAccess = toCopy.nonRedundantAccess;
        this.partNumber = toCopy.partNumber;
        this.serialNumber = toCopy.serialNumber;
        this.vendorName = toCopy.vendorName;
        this.manufacturerDate = toCopy.manufacturerDate;
        this.fruType = toCopy.fruType;
        this.trayIDMismatch = toCopy.trayIDMismatch;
        this.trayIDConflict = toCopy.trayIDConflict;
        this.esmVersionMismatch = toCopy.esmVersionMismatch;
        this.esmMiswire = toCopy.esmMiswire;
        this.drvMHSpeedMismatch = toCopy.drvMHSpeedMismatch;
        this.unsupportedTray = toCopy.unsupportedTray;
        this.workingChannel = toCopy.workingChannel;
        this.maxSpeed = toCopy.maxSpeed;
    }

    /**
     * Gets True if drive MH speed mismatch is detected, else false.
     *
     * @return the True if drive MH speed mismatch is detected, else false.
     */
    public boolean getDrvMHSpeedMismatch() {
        return this.drvMHSpeedMismatch;
    }

    /**
     * Gets True if tray miswiring is detected, else false.
     *
     * @return the True if tray miswiring is detected, else false.
     */
    public boolean getEsmMiswire() {
        return this.esmMiswire;
    }

    /**
     * Gets True if ESM version mismatch is detected, else false.
     *
     * @return the True if ESM version mismatch is detected, else false.
     */
    public boolean getEsmVersionMismatch() {
        return this.esmVersionMismatch;
    }

    /**
     * Gets FRU type
     *
     * @return the FRU type
     */
    public String getFruType() {
        return this.fruType;
    }

    /**
     * Gets Manufacturer date
     *
     * @return the Manufacturer date
     */
    public long getManufacturerDate() {
        return this.manufacturerDate;
    }

    /**
     * Gets Max speed supported by all the drives in the tray
     *
     * @return the Max speed supported by all the drives in the tray
     */
    public InterfaceSpeed getMaxSpeed() {
        // Returns the stored object, so changes made through it reach this tray.
        return this.maxSpeed;
    }

    /**
     * Gets non redundant access
     *
     * @return the non redundant access
     */
    public boolean getNonRedundantAccess() {
        return this.nonRedundantAccess;
    }

    /**
     * Gets Controller Slot count.
     *
     * @return the Controller Slot count.
     */
    public int getNumControllerSlots() {
        return this.numControllerSlots;
    }

    /**
     * Gets Drive Slot count.
     *
     * @return the Drive Slot count.
     */
    public int getNumDriveSlots() {
        return this.numDriveSlots;
    }

    /**
     * Gets Orientation for the tray.
     *
     * @return the Orientation for the tray.
     */
    public TrayOrientation getOrientation() {
        return this.orientation;
    }

    /**
     * Gets Part number
     *
     * @return the Part number
     */
    public String getPartNumber() {
        return this.partNumber;
    }

    /**
     * Gets Serial Number
     *
     * @return the Serial Number
     */
    public String getSerialNumber() {
        return this.serialNumber;
    }

    /**
     * Gets True if tray ID conflict is detected, else false.
     *
     * @return the True if tray ID conflict is detected, else false.
     */
    public boolean getTrayIDConflict() {
        return this.trayIDConflict;
    }

    /**
     * Gets True if tray ID mismatch is detected, else false.
     *
     * @return the True if tray ID mismatch is detected, else false.
     */
    public boolean getTrayIDMismatch() {
        return this.trayIDMismatch;
    }

    /**
     * Gets Tray ID.
     *
     * @return the Tray ID.
     */
    public int getTrayId() {
        return this.trayId;
    }

    /**
     * Gets Reference to the Tray.
     *
     * @return the Reference to the Tray.
     */
    public TrayRef getTrayRef() {
        return this.trayRef;
    }

    /**
     * Gets Tray type.
     *
     * @return the Tray type.
     */
    public TrayType getType() {
        return this.type;
    }

    /**
     * Gets Whether the component is an unsupported tray
     *
     * @return the Whether the component is an unsupported tray
     */
    public boolean getUnsupportedTray() {
        return this.unsupportedTray;
    }

    /**
     * Gets Vendor name
     *
     * @return the Vendor name
     */
    public String getVendorName() {
        return this.vendorName;
    }

    /**
     * Gets Working channel in the tray
     *
     * @return the Working channel in the tray
     */
    public int getWorkingChannel() {
        return this.workingChannel;
    }

    /**
     * Sets True if drive MH speed mismatch is detected, else false.
     *
     * @param   newValue    the new value for the property.
     */
    public void setDrvMHSpeedMismatch(final boolean newValue) {
        this.drvMHSpeedMismatch = newValue;
    }

    /**
     * Sets True if tray miswiring is detected, else false.
     *
     * @param   newValue    the new value for the property.
     */
    public void setEsmMiswire(final boolean newValue) {
        this.esmMiswire = newValue;
    }

    /**
     * Sets True if ESM version mismatch is detected, else false.
     *
     * @param   newValue    the new value for the property.
     */
    public void setEsmVersionMismatch(final boolean newValue) {
        this.esmVersionMismatch = newValue;
    }

    /**
     * Sets FRU type
     *
     * @param   newValue    the new value for the property.
     */
    public void setFruType(final String newValue) {
        this.fruType = newValue;
    }

    /**
     * Sets Manufacturer date
     *
     * @param   newValue    the new value for the property.
     */
    public void setManufacturerDate(final long newValue) {
        this.manufacturerDate = newValue;
    }

    /**
     * Sets Max speed supported by all the drives in the tray
     *
     * @param   newValue    the new value for the property.
     */
    public void setMaxSpeed(final InterfaceSpeed newValue) {
        // xdrEncode calls methods on type, orientation, trayRef and maxSpeed, so none of them may
        // be null when encoding.
        this.maxSpeed = newValue;
    }

    /**
     * Sets non redundant access
     *
     * @param   newValue    the new value for the property.
     */
    public void setNonRedundantAccess(final boolean newValue) {
        this.nonRedundantAccess = newValue;
    }

    /**
     * Sets Controller Slot count.
     *
     * @param   newValue    the new value for the property.
     */
    public void setNumControllerSlots(final int newValue) {
        this.numControllerSlots = newValue;
    }

    /**
     * Sets Drive Slot count.
     *
     * @param   newValue    the new value for the property.
     */
    public void setNumDriveSlots(final int newValue) {
        this.numDriveSlots = newValue;
    }

    /**
     * Sets Orientation for the tray.
     *
     * @param   newValue    the new value for the property.
     */
    public void setOrientation(final TrayOrientation newValue) {
        this.orientation = newValue;
    }

    /**
     * Sets Part number
     *
     * @param   newValue    the new value for the property.
     */
    public void setPartNumber(final String newValue) {
        this.partNumber = newValue;
    }

    /**
     * Sets Serial Number
     *
     * @param   newValue    the new value for the property.
     */
    public void setSerialNumber(final String newValue) {
        this.serialNumber = newValue;
    }

    /**
     * Sets True if tray ID conflict is detected, else false.
     *
     * @param   newValue    the new value for the property.
     */
    public void setTrayIDConflict(final boolean newValue) {
        this.trayIDConflict = newValue;
    }

    /**
     * Sets True if tray ID mismatch is detected, else false.
     *
     * @param   newValue    the new value for the property.
     */
    public void setTrayIDMismatch(final boolean newValue) {
        this.trayIDMismatch = newValue;
    }

    /**
     * Sets Tray ID.
     *
     * @param   newValue    the new value for the property.
     */
    public void setTrayId(final int newValue) {
        this.trayId = newValue;
    }

    /**
     * Sets Reference to the Tray.
     *
     * @param   newValue    the new value for the property.
     */
    public void setTrayRef(final TrayRef newValue) {
        this.trayRef = newValue;
    }

    /**
     * Sets Tray type.
     *
     * @param   newValue    the new value for the property.
     */
    public void setType(final TrayType newValue) {
        this.type = newValue;
    }

    /**
     * Sets Whether the component is an unsupported tray
     *
     * @param   newValue    the new value for the property.
     */
    public void setUnsupportedTray(final boolean newValue) {
        this.unsupportedTray = newValue;
    }

    /**
     * Sets Vendor name
     *
     * @param   newValue    the new value for the property.
     */
    public void setVendorName(final String newValue) {
        this.vendorName = newValue;
    }

    /**
     * Sets Working channel in the tray
     *
     * @param   newValue    the new value for the property.
     */
    public void setWorkingChannel(final int newValue) {
        this.workingChannel = newValue;
    }

    /**
     * Decodes from stream instance of the type.
     *
     * @param   stream      the stream to decode from.
     * @throws  RPCError    if failure occurs.
     */
    public void xdrDecode(final XDRInputStream stream) throws RPCError {
        // The length prefix is read first. A length of 120 with the prefix ending at position 8
        // gives end 128.
        int end = stream.getInt() + stream.getPosition();
        // Every field is guarded, so a shorter structure leaves the remaining fields at their
        // current values.
        if (stream.getPosition() < end) {
            // Nested values decode into the existing instances created with the fields.
            this.type.xdrDecode(stream);
        }
        if (stream.getPosition() < end) {
            this.orientation.xdrDecode(stream);
        }
        if (stream.getPosition() < end) {
            this.numControllerSlots = stream.getInt();
        }
        if (stream.getPosition() < end) {
            this.numDriveSlots = stream.getInt();
        }
        if (stream.getPosition() < end) {
            this.trayId = stream.getInt();
        }
        if (stream.getPosition() < end) {
            this.trayRef.xdrDecode(stream);
        }
        if (stream.getPosition() < end) {
            // Booleans and strings use the stream's own encoding and must keep the same get and
            // put pairing as xdrEncode.
            this.nonRedundantAccess = stream.getBoolean();
        }
        if (stream.getPosition() < end) {
            this.partNumber = stream.getString();
        }
        if (stream.getPosition() < end) {
            this.serialNumber = stream.getString();
        }
        if (stream.getPosition() < end) {
            this.vendorName = stream.getString();
        }
        if (stream.getPosition() < end) {
            // manufacturerDate is the only 64-bit field, so getLong here must stay paired with
            // putLong in xdrEncode.
            this.manufacturerDate = stream.getLong();
        }
        if (stream.getPosition() < end) {
            this.fruType = stream.getString();
        }
        if (stream.getPosition() < end) {
            this.trayIDMismatch = stream.getBoolean();
        }
        if (stream.getPosition() < end) {
            this.trayIDConflict = stream.getBoolean();
        }
        if (stream.getPosition() < end) {
            this.esmVersionMismatch = stream.getBoolean();
        }
        if (stream.getPosition() < end) {
            this.esmMiswire = stream.getBoolean();
        }
        if (stream.getPosition() < end) {
            this.drvMHSpeedMismatch = stream.getBoolean();
        }
        if (stream.getPosition() < end) {
            this.unsupportedTray = stream.getBoolean();
        }
        if (stream.getPosition() < end) {
            this.workingChannel = stream.getInt();
        }
        if (stream.getPosition() < end) {
            this.maxSpeed.xdrDecode(stream);
        }
        // Skips bytes past the last known field so that the next read starts at end.
        stream.skip(end - stream.getPosition());
    }

    /**
     * Encodes instance of the type to stream.
     *
     * @param   stream      the stream to encode to.
     * @throws  RPCError    if failure occurs.
     */
    public void xdrEncode(final XDROutputStream stream) throws RPCError {
        // Reserves the length prefix, which setLength fills in after the last field.
        int startPos = stream.prepareLength();
        // Field order must match xdrDecode exactly. A new field belongs at the end of both
        // methods, so that a reader which stops earlier still finds its fields and skips the rest.
        this.type.xdrEncode(stream);
        this.orientation.xdrEncode(stream);
        stream.putInt(this.numControllerSlots);
        stream.putInt(this.numDriveSlots);
        stream.putInt(this.trayId);
        this.trayRef.xdrEncode(stream);
        stream.putBoolean(this.nonRedundantAccess);
        stream.putString(this.partNumber);
        stream.putString(this.serialNumber);
        stream.putString(this.vendorName);
        stream.putLong(this.manufacturerDate);
        stream.putString(this.fruType);
        stream.putBoolean(this.trayIDMismatch);
        stream.putBoolean(this.trayIDConflict);
        stream.putBoolean(this.esmVersionMismatch);
        stream.putBoolean(this.esmMiswire);
        stream.putBoolean(this.drvMHSpeedMismatch);
        stream.putBoolean(this.unsupportedTray);
        stream.putInt(this.workingChannel);
        this.maxSpeed.xdrEncode(stream);
        // Writes the byte count since startPos into the reserved prefix.
        stream.setLength(startPos);
    }

}
