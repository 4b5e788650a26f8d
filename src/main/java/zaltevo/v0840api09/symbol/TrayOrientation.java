package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Cases for Tray Orientation.
 *
 */
public class TrayOrientation implements XDRType, SYMbolAPIConstants {
    /**
     * Horizontally orientated tray.
     */
    public static final int TRAY_ORIENTATION_HORIZONTAL = 1;

    /**
     * Vertically orientated tray.
     */
    public static final int TRAY_ORIENTATION_VERTICAL = 2;

    /**
     * The value.
     */
    private int value;

    /**
     * Creates uninitialized instance.
     */
    public TrayOrientation() {
    }

    /**
     * Creates instance with the cases value.
     *
     * @param   newValue    the cases value.
     */
    public TrayOrientation(final int newValue) {
        // There is no range check. A default instance holds 0, which matches neither orientation
        // constant.
        this.value = newValue;
    }

    /**
     * Creates a copy of the instance.
     *
     * @param   toCopy      the instance to copy.
     */
    public TrayOrientation(final TrayOrientation toCopy) {
        this.value = toCopy.value;
    }

    /**
     * Gets the cases value.
     *
     * @return the cases value.
     */
    public int getValue() {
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
        // This is a bare int with no length prefix, so it always takes exactly 4 bytes.
        this.value = stream.getInt();
    }

    /**
     * Encodes instance of the type to stream.
     *
     * @param   stream      the stream to encode to.
     * @throws  RPCError    if failure occurs.
     */
    public void xdrEncode(final XDROutputStream stream) throws RPCError {
        stream.putInt(this.value);
    }

}
