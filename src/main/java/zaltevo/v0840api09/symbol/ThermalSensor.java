package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Represents Thermal Sensor
 *
 */
public class ThermalSensor implements XDRType, SYMbolAPIConstants {
    /**
     * Thermal Sensor Reference.
     */
    private ComponentRef thermalSensorRef = new ComponentRef();

    /**
     * Thermal Sensor Status.
     */
    private ThermalSensorStatus status = new ThermalSensorStatus();

    /**
     * Location of thermal Sensor in the tray.
     */
    private Location physicalLocation = new Location();

    /**
     * Reserved for future expansion of location.
     */
    private byte[] reserved1;

    /**
     * reserved2 opaque data.
     */
    private byte[] reserved2;

    /**
     * Creates uninitialized instance.
     */
    public ThermalSensor() {
    }

    /**
     * Creates a shallow copy of the instance.
     *
     * @param   toCopy      the instance to copy.
     */
    public ThermalSensor(final ThermalSensor toCopy) {
        // Shallow copy: the reference, status and location objects and both byte arrays are shared
        // with toCopy.
        this.thermalSensorRef = toCopy.thermalSensorRef;
        this.status = toCopy.status;
        this.physicalLocation = toCopy.physicalLocation;
        this.reserved1 = toCopy.reserved1;
        this.reserved2 = toCopy.reserved2;
    }

    /**
     * Gets Location of thermal Sensor in the tray.
     *
     * @return the Location of thermal Sensor in the tray.
     */
    public Location getPhysicalLocation() {
        // Returns the stored object, so changes made through it reach this sensor.
        return this.physicalLocation;
    }

    /**
     * Gets Reserved for future expansion of location.
     *
     * @return the Reserved for future expansion of location.
     */
    public byte[] getReserved1() {
        return this.reserved1;
    }

    /**
     * Gets reserved2 opaque data.
     *
     * @return the reserved2 opaque data.
     */
    public byte[] getReserved2() {
        return this.reserved2;
    }

    /**
     * Gets Thermal Sensor Status.
     *
     * @return the Thermal Sensor Status.
     */
    public ThermalSensorStatus getStatus() {
        return this.status;
    }

    /**
     * Gets Thermal Sensor Reference.
     *
     * @return the Thermal Sensor Reference.
     */
    public ComponentRef getThermalSensorRef() {
        return this.thermalSensorRef;
    }

    /**
     * Sets Location of thermal Sensor in the tray.
     *
     * @param   newValue    the new value for the property.
     */
    public void setPhysicalLocation(final Location newValue) {
        this.physicalLocation = newValue;
    }

    /**
     * Sets Reserved for future expansion of location.
     *
     * @param   newValue    the new value for the property.
     */
    public void setReserved1(final byte[] newValue) {
        this.reserved1 = newValue;
    }

    /**
     * Sets reserved2 opaque data.
     *
     * @param   newValue    the new value for the property.
     */
    public void setReserved2(final byte[] newValue) {
        this.reserved2 = newValue;
    }

    /**
     * Sets Thermal Sensor Status.
     *
     * @param   newValue    the new value for the property.
     */
    public void setStatus(final ThermalSensorStatus newValue) {
        this.status = newValue;
    }

    /**
     * Sets Thermal Sensor Reference.
     *
     * @param   newValue    the new value for the property.
     */
    public void setThermalSensorRef(final ComponentRef newValue) {
        // xdrEncode calls methods on this object, so it must not be null when encoding.
        this.thermalSensorRef = newValue;
    }

    /**
     * Decodes from stream instance of the type.
     *
     * @param   stream      the stream to decode from.
     * @throws  RPCError    if failure occurs.
     */
    public void xdrDecode(final XDRInputStream stream) throws RPCError {
        // The length prefix is read first, and end counts from the byte after it.
        int end = stream.getInt() + stream.getPosition();
        if (stream.getPosition() < end) {
            // Nested objects decode into the existing instances, which is why these fields start
            // non-null.
            this.thermalSensorRef.xdrDecode(stream);
        }
        if (stream.getPosition() < end) {
            this.status.xdrDecode(stream);
        }
        if (stream.getPosition() < end) {
            this.physicalLocation.xdrDecode(stream);
        }
        if (stream.getPosition() < end) {
            // reserved1 is a fixed 8-byte field with no length of its own. reserved2 carries its
            // own length.
            this.reserved1 = stream.getFixedOpaque(8);
        }
        if (stream.getPosition() < end) {
            this.reserved2 = stream.getVariableOpaque();
        }
        // Skips trailing bytes this class does not read so that the next read starts at end.
        stream.skip(end - stream.getPosition());
    }

    /**
     * Encodes instance of the type to stream.
     *
     * @param   stream      the stream to encode to.
     * @throws  RPCError    if failure occurs.
     */
    public void xdrEncode(final XDROutputStream stream) throws RPCError {
        int startPos = stream.prepareLength();
        this.thermalSensorRef.xdrEncode(stream);
        this.status.xdrEncode(stream);
        this.physicalLocation.xdrEncode(stream);
        // Always writes 8 bytes here, matching the fixed-size read in xdrDecode.
        stream.putFixedOpaque(this.reserved1, 8);
        stream.putVariableOpaque(this.reserved2);
        stream.setLength(startPos);
    }

}
