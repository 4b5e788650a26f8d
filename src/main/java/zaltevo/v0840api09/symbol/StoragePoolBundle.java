package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * A bundle of objects for the specified storage pool.
 *
 */
public class StoragePoolBundle implements XDRType, SYMbolAPIConstants {
    /**
     * The SAPortGroup.
     */
    private SAPortGroup[] saPortGroup;

    /**
     * The SAPort.
     */
    private SAPort[] saPort;

    /**
     * The Cluster.
     */
    private Cluster[] cluster;

    /**
     * The Host.
     */
    private Host[] host;

    /**
     * The Host Port.
     */
    private HostPort[] hostPort;

    /**
     * The LUN Mapping.
     */
    private LUNMapping[] lunMapping;

    /**
     * Creates uninitialized instance.
     */
    public StoragePoolBundle() {
    }

    /**
     * Creates a shallow copy of the instance.
     *
     * @param   toCopy      the instance to copy.
     */
    public StoragePoolBundle(final StoragePoolBundle toCopy) {
        // Shallow copy: both instances share the same six arrays, so a change to an element
        // through one is seen through the other.
        this.saPortGroup = toCopy.saPortGroup;
        this.saPort = toCopy.saPort;
        this.cluster = toCopy.cluster;
        this.host = toCopy.host;
        this.hostPort = toCopy.hostPort;
        this.lunMapping = toCopy.lunMapping;
    }

    /**
     * Gets the Cluster.
     *
     * @return the Cluster.
     */
    public Cluster[] getCluster() {
        // This and the other getters return the stored array itself, so writing into it changes
        // this bundle.
        return this.cluster;
    }

    /**
     * Gets the Host.
     *
     * @return the Host.
     */
    public Host[] getHost() {
        return this.host;
    }

    /**
     * Gets the Host Port.
     *
     * @return the Host Port.
     */
    public HostPort[] getHostPort() {
        return this.hostPort;
    }

    /**
     * Gets the LUN Mapping.
     *
     * @return the LUN Mapping.
     */
    public LUNMapping[] getLunMapping() {
        return this.lunMapping;
    }

    /**
     * Gets the SAPort.
     *
     * @return the SAPort.
     */
    public SAPort[] getSaPort() {
        return this.saPort;
    }

    /**
     * Gets the SAPortGroup.
     *
     * @return the SAPortGroup.
     */
    public SAPortGroup[] getSaPortGroup() {
        return this.saPortGroup;
    }

    /**
     * Sets the Cluster.
     *
     * @param   newValue    the new value for the property.
     */
    public void setCluster(final Cluster[] newValue) {
        // The array is stored as given. A null array encodes as an empty list, but every element
        // inside a non-null array must be non-null or encoding fails.
        this.cluster = newValue;
    }

    /**
     * Sets the Host.
     *
     * @param   newValue    the new value for the property.
     */
    public void setHost(final Host[] newValue) {
        this.host = newValue;
    }

    /**
     * Sets the Host Port.
     *
     * @param   newValue    the new value for the property.
     */
    public void setHostPort(final HostPort[] newValue) {
        this.hostPort = newValue;
    }

    /**
     * Sets the LUN Mapping.
     *
     * @param   newValue    the new value for the property.
     */
    public void setLunMapping(final LUNMapping[] newValue) {
        this.lunMapping = newValue;
    }

    /**
     * Sets the SAPort.
     *
     * @param   newValue    the new value for the property.
     */
    public void setSaPort(final SAPort[] newValue) {
        this.saPort = newValue;
    }

    /**
     * Sets the SAPortGroup.
     *
     * @param   newValue    the new value for the property.
     */
    public void setSaPortGroup(final SAPortGroup[] newValue) {
        this.saPortGroup = newValue;
    }

    /**
     * Decodes from stream instance of the type.
     *
     * @param   stream      the stream to decode from.
     * @throws  RPCError    if failure occurs.
     */
    public void xdrDecode(final XDRInputStream stream) throws RPCError {
        // The length prefix is read before the position is taken, so end counts from the first
        // byte after it. A length of 48 with the prefix ending at position 104 gives end 152.
        int end = stream.getInt() + stream.getPosition();
        // Each list is read only while bytes remain, so a shorter structure leaves the later lists
        // at their current values, which is null on a new instance.
        if (stream.getPosition() < end) {
            // The count is checked against the bytes still inside the structure before the array
            // is allocated.
            int items = checkCount(stream.getInt(), end - stream.getPosition());
            this.saPortGroup = new SAPortGroup[items];
            for (int count = 0; count < items; count++) {
                this.saPortGroup[count] = new SAPortGroup();
                this.saPortGroup[count].xdrDecode(stream);
            }
        }
        if (stream.getPosition() < end) {
            int items = checkCount(stream.getInt(), end - stream.getPosition());
            this.saPort = new SAPort[items];
            for (int count = 0; count < items; count++) {
                this.saPort[count] = new SAPort();
                this.saPort[count].xdrDecode(stream);
            }
        }
        if (stream.getPosition() < end) {
            int items = checkCount(stream.getInt(), end - stream.getPosition());
            this.cluster = new Cluster[items];
            for (int count = 0; count < items; count++) {
                this.cluster[count] = new Cluster();
                this.cluster[count].xdrDecode(stream);
            }
        }
        if (stream.getPosition() < end) {
            int items = checkCount(stream.getInt(), end - stream.getPosition());
            this.host = new Host[items];
            for (int count = 0; count < items; count++) {
                this.host[count] = new Host();
                this.host[count].xdrDecode(stream);
            }
        }
        if (stream.getPosition() < end) {
            int items = checkCount(stream.getInt(), end - stream.getPosition());
            this.hostPort = new HostPort[items];
            for (int count = 0; count < items; count++) {
                this.hostPort[count] = new HostPort();
                this.hostPort[count].xdrDecode(stream);
            }
        }
        if (stream.getPosition() < end) {
            int items = checkCount(stream.getInt(), end - stream.getPosition());
            this.lunMapping = new LUNMapping[items];
            for (int count = 0; count < items; count++) {
                this.lunMapping[count] = new LUNMapping();
                this.lunMapping[count].xdrDecode(stream);
            }
        }
        // Skips any bytes past the last known list so that the next read starts at end.
        stream.skip(end - stream.getPosition());
    }

    /**
     * Checks an encoded element count against the bytes left in the structure.
     *
     * @param   items       the decoded element count.
     * @param   remaining   the number of bytes left in the structure.
     * @return the element count.
     */
    private static int checkCount(final int items, final int remaining) {
        // Rejects a negative count and any count above the bytes left, such as 1000 elements with
        // 40 bytes remaining. The bound assumes each element takes at least one byte, and it
        // throws IllegalArgumentException rather than RPCError.
        if (items < 0 || items > remaining) {
            throw new IllegalArgumentException("Invalid array length: " + items);
        }
        return items;
    }

    /**
     * Encodes instance of the type to stream.
     *
     * @param   stream      the stream to encode to.
     * @throws  RPCError    if failure occurs.
     */
    public void xdrEncode(final XDROutputStream stream) throws RPCError {
        // Reserves room for the length prefix, which setLength fills in once every list has been
        // written.
        int startPos = stream.prepareLength();
        // A null array goes out as count 0 and decodes as an empty array, not null. The lists must
        // be written in the same order that xdrDecode reads them.
        int arrayLen0 = this.saPortGroup == null ? 0 : this.saPortGroup.length;
        stream.putInt(arrayLen0);
        for (int count = 0; count < arrayLen0; count++) {
            this.saPortGroup[count].xdrEncode(stream);
        }
        arrayLen0 = this.saPort == null ? 0 : this.saPort.length;
        stream.putInt(arrayLen0);
        for (int count = 0; count < arrayLen0; count++) {
            this.saPort[count].xdrEncode(stream);
        }
        arrayLen0 = this.cluster == null ? 0 : this.cluster.length;
        stream.putInt(arrayLen0);
        for (int count = 0; count < arrayLen0; count++) {
            this.cluster[count].xdrEncode(stream);
        }
        arrayLen0 = this.host == null ? 0 : this.host.length;
        stream.putInt(arrayLen0);
        for (int count = 0; count < arrayLen0; count++) {
            this.host[count].xdrEncode(stream);
        }
        arrayLen0 = this.hostPort == null ? 0 : this.hostPort.length;
        stream.putInt(arrayLen0);
        for (int count = 0; count < arrayLen0; count++) {
            this.hostPort[count].xdrEncode(stream);
        }
        arrayLen0 = this.lunMapping == null ? 0 : this.lunMapping.length;
        stream.putInt(arrayLen0);
        for (int count = 0; count < arrayLen0; count++) {
            this.lunMapping[count].xdrEncode(stream);
        }
        // Writes the byte count since startPos into the reserved prefix, which xdrDecode uses to
        // find end.
        stream.setLength(startPos);
    }

}
