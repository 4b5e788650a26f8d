package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a tray position list.
 *
 */
public class TrayPositionList implements XDRType, SYMbolAPIConstants {
    /**
     * Tray position list.
     */
    private TrayPosition[] trayPosition;

    /**
     * Creates uninitialized instance.
     */
    public TrayPositionList() {
    }

    /**
     * Creates a shallow copy of the instance.
     *
     * @param   toCopy      the instance to copy.
     */
    public TrayPositionList(final TrayPositionList toCopy) {
        // Shallow copy: the array and its elements are shared with toCopy.
        this.trayPosition = toCopy.trayPosition;
    }

    /**
     * Gets Tray position list.
     *
     * @return the Tray position list.
     */
    public TrayPosition[] getTrayPosition() {
        return this.trayPosition;
    }

    /**
     * Sets Tray position list.
     *
     * @param   newValue    the new value for the property.
     */
    public void setTrayPosition(final TrayPosition[] newValue) {
        this.trayPosition = newValue;
    }

    /**
     * Decodes from stream instance of the type.
     *
     * @param   stream      the stream to decode from.
     * @throws  RPCError    if failure occurs.
     */
    public void xdrDecode(final XDRInputStream stream) throws RPCError {
        // This structure has no length prefix. It starts directly with the element count.
        int items = stream.getInt();
        // A negative count is rejected with IllegalArgumentException rather than RPCError.
        if (items < 0) {
            throw new IllegalArgumentException("Invalid array length: " + items);
        }
        // The list grows as elements are read, so the count alone never sizes an allocation. A
        // count of 3 reads 24 bytes.
        List<TrayPosition> decoded = new ArrayList<TrayPosition>();
        for (int count = 0; count < items; count++) {
            TrayPosition position = new TrayPosition();
            position.xdrDecode(stream);
            decoded.add(position);
        }
        // A count of 0 yields an empty array, not null.
        this.trayPosition = decoded.toArray(new TrayPosition[decoded.size()]);
    }

    /**
     * Encodes instance of the type to stream.
     *
     * @param   stream      the stream to encode to.
     * @throws  RPCError    if failure occurs.
     */
    public void xdrEncode(final XDROutputStream stream) throws RPCError {
        // A null array goes out as count 0. Elements must be non-null.
        int arrayLen0 = this.trayPosition == null ? 0 : this.trayPosition.length;
        stream.putInt(arrayLen0);
        for (int count = 0; count < arrayLen0; count++) {
            this.trayPosition[count].xdrEncode(stream);
        }
    }

}
