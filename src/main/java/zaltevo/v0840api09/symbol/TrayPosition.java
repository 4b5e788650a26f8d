package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Represents a tray position.
 *
 */
public class TrayPosition implements XDRType, SYMbolAPIConstants {
    /**
     * Tray ID.
     */
    private int trayId;

    /**
     * Rack ID.
     */
    private int rackId;

    /**
     * Creates uninitialized instance.
     */
    public TrayPosition() {
    }

    /**
     * Creates a copy of the instance.
     *
     * @param   toCopy      the instance to copy.
     */
    public TrayPosition(final TrayPosition toCopy) {
        // Both fields are ints, so this copy shares nothing with toCopy.
        this.trayId = toCopy.trayId;
        this.rackId = toCopy.rackId;
    }

    /**
     * Gets Rack ID.
     *
     * @return the Rack ID.
     */
    public int getRackId() {
        return this.rackId;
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
     * Sets Rack ID.
     *
     * @param   newValue    the new value for the property.
     */
    public void setRackId(final int newValue) {
        this.rackId = newValue;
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
     * Decodes from stream instance of the type.
     *
     * @param   stream      the stream to decode from.
     * @throws  RPCError    if failure occurs.
     */
    public void xdrDecode(final XDRInputStream stream) throws RPCError {
        // There is no length prefix, so this always reads exactly two ints, 8 bytes, with the tray
        // ID first. Changing the order or adding a field changes the layout for every reader.
        this.trayId = stream.getInt();
        this.rackId = stream.getInt();
    }

    /**
     * Encodes instance of the type to stream.
     *
     * @param   stream      the stream to encode to.
     * @throws  RPCError    if failure occurs.
     */
    public void xdrEncode(final XDROutputStream stream) throws RPCError {
        // Must write the same order as xdrDecode: tray ID, then rack ID.
        stream.putInt(this.trayId);
        stream.putInt(this.rackId);
    }

}
