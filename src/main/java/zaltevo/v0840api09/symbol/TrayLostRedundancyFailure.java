package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Represents a tray lost redundancy failure event information.
 *
 */
public class TrayLostRedundancyFailure implements XDRType, SYMbolAPIConstants {
    /**
     * Reference to tray that lost redundancy
     */
    private TrayRef trayLostRedundancy = new TrayRef();

    /**
     * Working channel in tray with lost redundancy
     */
    private int workingChannel;

    /**
     * Reference to failed ESM
     */
    private ComponentRef failedEsm = new ComponentRef();

    /**
     * Creates uninitialized instance.
     */
    public TrayLostRedundancyFailure() {
    }

    /**
     * Creates a shallow copy of the instance.
     *
     * @param   toCopy      the instance to copy.
     */
    public TrayLostRedundancyFailure(final TrayLostRedundancyFailure toCopy) {
        // Shallow copy: the tray and ESM reference objects are shared with toCopy.
        this.trayLostRedundancy = toCopy.trayLostRedundancy;
        this.workingChannel = toCopy.workingChannel;
        this.failedEsm = toCopy.failedEsm;
    }

    /**
     * Gets Reference to failed ESM
     *
     * @return the Reference to failed ESM
     */
    public ComponentRef getFailedEsm() {
        return this.failedEsm;
    }

    /**
     * Gets Reference to tray that lost redundancy
     *
     * @return the Reference to tray that lost redundancy
     */
    public TrayRef getTrayLostRedundancy() {
        return this.trayLostRedundancy;
    }

    /**
     * Gets Working channel in tray with lost redundancy
     *
     * @return the Working channel in tray with lost redundancy
     */
    public int getWorkingChannel() {
        return this.workingChannel;
    }

    /**
     * Sets Reference to failed ESM
     *
     * @param   newValue    the new value for the property.
     */
    public void setFailedEsm(final ComponentRef newValue) {
        // xdrEncode calls methods on this object, so it must not be null when encoding. The same
        // holds for trayLostRedundancy.
        this.failedEsm = newValue;
    }

    /**
     * Sets Reference to tray that lost redundancy
     *
     * @param   newValue    the new value for the property.
     */
    public void setTrayLostRedundancy(final TrayRef newValue) {
        this.trayLostRedundancy = newValue;
    }

    /**
     * Sets Working channel in tray with lost redundancy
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
        // The length prefix is read first, and end counts from the byte after it.
        int end = stream.getInt() + stream.getPosition();
        // Fields missing from a shorter structure keep their current values.
        if (stream.getPosition() < end) {
            this.trayLostRedundancy.xdrDecode(stream);
        }
        if (stream.getPosition() < end) {
            this.workingChannel = stream.getInt();
        }
        if (stream.getPosition() < end) {
            this.failedEsm.xdrDecode(stream);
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
        // Fields are written in decode order. setLength backfills the prefix reserved here.
        int startPos = stream.prepareLength();
        this.trayLostRedundancy.xdrEncode(stream);
        stream.putInt(this.workingChannel);
        this.failedEsm.xdrEncode(stream);
        stream.setLength(startPos);
    }

}
