package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Represents Thermal Sensor Status.
 *
 */
public class ThermalSensorStatus implements XDRType, SYMbolAPIConstants {
    /**
     * Optimal i.e Within the range of normal temp.
     */
    public static final int THERMAL_SENSOR_STAT_OPTIMAL = 1;

    /**
     * Nominal temperature limit exceeded.
     */
    public static final int THERMAL_SENSOR_STAT_NOMINAL_TEMP_EXCEED = 2;

    /**
     * Maximum temperature limit exceeded.
     */
    public static final int THERMAL_SENSOR_STAT_MAX_TEMP_EXCEED = 3;

    /**
     * Thermal Sensor removed.
     */
    public static final int THERMAL_SENSOR_STAT_REMOVED = 4;

    /**
     * Unknown Thermal Sensor Status.
     */
    public static final int THERMAL_SENSOR_STAT_UNKNOWN = 5;

    /**
     * The value.
     */
    private int value;

    /**
     * Creates uninitialized instance.
     */
    public ThermalSensorStatus() {
    }

    /**
     * Creates instance with the cases value.
     *
     * @param   newValue    the cases value.
     */
    public ThermalSensorStatus(final int newValue) {
        // There is no range check. Any int is kept and encoded, including values outside the
        // THERMAL_SENSOR_STAT constants.
        this.value = newValue;
    }

    /**
     * Creates a copy of the instance.
     *
     * @param   toCopy      the instance to copy.
     */
    public ThermalSensorStatus(final ThermalSensorStatus toCopy) {
        this.value = toCopy.value;
    }

    /**
     * Gets the cases value.
     *
     * @return the cases value.
     */
    public int getValue() {
        // A default-constructed instance returns 0, which matches none of the constants.
        return this.value;
    }

    /**
     * Sets the cases value.
     *
     * @param   newValue    the cases value.
     */
    public void setValue(final int newValue) {
        this.value = newValue;
    }

    /**
     * Decodes from stream instance of the type.
     *
     * @param   stream      the stream to decode from.
     * @throws  RPCError    if failure occurs.
     */
    public void xdrDecode(final XDRInputStream stream) throws RPCError {
        // This is a bare int with no length prefix, so it always takes exactly 4 bytes, unlike the
        // structures that contain it.
        this.value = stream.getInt();
    }

    /**
     * Encodes instance of the type to stream.
     *
     * @param   stream      the stream to encode to.
     * @throws  RPCError    if failure occurs.
     */
    public void xdrEncode(final XDROutputStream stream) throws RPCError {
        // Must stay symmetric with xdrDecode: one int, no prefix.
        stream.putInt(this.value);
    }

}
