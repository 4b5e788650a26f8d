/*
 * Describes a drive's Fibre Channel interface and serializes it as a length-prefixed XDR record.
 * It covers addresses, names, topology, part and revision, miswire and degraded flags, and link
 * and speed state. xdrDecode reads the length, then decodes each field in declaration order while
 * the stream position is still inside the record, and skips whatever is left. xdrEncode writes the
 * same fields in the same order between prepareLength and setLength. Three nested values,
 * topology, linkStatus and speedControl, are decoded into existing objects rather than replaced,
 * so they must be non-null before either codec runs.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/*
 FibreInterface is used to query information of a drive's FC interface.
*/
public class FibreInterface implements XDRType, SYMbolAPIConstants {

    /*
     See comments for FibreDriveAddress structure.
    */
    private int channel;
    private int loopID;
    private int speed;
    /*
     AL-PA as seen by drive
    */
    private int hardAddress;
    /*
     Node name as seen by drive
    */
    private byte[] nodeName;
    /*
     Port name as seen by drive
    */
    private byte[] portName;
    /*
     24-bit FC address
    */
    private byte[] portId;
    /*
     undefined, Pt-to-Pt, fabric, loop
    */
    private FibreTopologyType topology;
    /*
     Part number
    */
    private String part;
    /*
     Revision level
    */
    private int revision;
    /*
     is this interface miswired to a channel
    */
    private boolean chanMiswire;
    /*
     is this interface miswired to an ESM board
    */
    private boolean esmMiswire;
    /*
     Drive's view of link status
    */
    private LinkStatus linkStatus;
    /*
     is this device degraded
    */
    private boolean isDegraded;
    /**
     * speedControl is a nested object that xdrDecode fills in place, unlike the int and byte-array
     * fields, which are reassigned.
     */
    private SpeedControl speedControl;
    private int maxSpeed;
    /*
     Speed Negotiation error on the drive.
    */
    private boolean speedNegError;
    /*
     Field reserved for future use.
    */
    private byte[] reserved1;
    /*
     Field reserved for future use.
    */
    private byte[] reserved2;


    /**
     * Creates the three nested objects up front because both codecs call xdrDecode or xdrEncode on
     * these instances directly; a null here would throw NullPointerException in either codec.
     */
    public FibreInterface() {
        topology = new FibreTopologyType();
        linkStatus = new LinkStatus();
        speedControl = new SpeedControl();
    }


    /**
     * Copies references only, so the byte arrays, part and the three nested objects are shared.
     * Decoding into the copy also changes the topology, linkStatus and speedControl seen by the
     * original.
     */
    public FibreInterface(FibreInterface args) {
        this.channel = args.channel;
        this.loopID = args.loopID;
        this.speed = args.speed;
        this.hardAddress = args.hardAddress;
        this.nodeName = args.nodeName;
        this.portName = args.portName;
        this.portId = args.portId;
        this.topology = args.topology;
        this.part = args.part;
        this.revision = args.revision;
        this.chanMiswire = args.chanMiswire;
        this.esmMiswire = args.esmMiswire;
        this.linkStatus = args.linkStatus;
        this.isDegraded = args.isDegraded;
        this.speedControl = args.speedControl;
        this.maxSpeed = args.maxSpeed;
        this.speedNegError = args.speedNegError;
        this.reserved1 = args.reserved1;
        this.reserved2 = args.reserved2;
    }


    // Accessors


    public boolean getChanMiswire() {
        return this.chanMiswire;
    }


    public int getChannel() {
        return this.channel;
    }


    public boolean getEsmMiswire() {
        return this.esmMiswire;
    }


    public int getHardAddress() {
        return this.hardAddress;
    }


    public boolean getIsDegraded() {
        return this.isDegraded;
    }


    public LinkStatus getLinkStatus() {
        return this.linkStatus;
    }


    public int getLoopID() {
        return this.loopID;
    }


    public int getMaxSpeed() {
        return this.maxSpeed;
    }


    public byte[] getNodeName() {
        return this.nodeName;
    }


    public String getPart() {
        return this.part;
    }


    public byte[] getPortId() {
        return this.portId;
    }


    public byte[] getPortName() {
        return this.portName;
    }


    public byte[] getReserved1() {
        return this.reserved1;
    }


    public byte[] getReserved2() {
        return this.reserved2;
    }


    public int getRevision() {
        return this.revision;
    }


    public int getSpeed() {
        return this.speed;
    }


    public SpeedControl getSpeedControl() {
        return this.speedControl;
    }


    public boolean getSpeedNegError() {
        return this.speedNegError;
    }


    public FibreTopologyType getTopology() {
        return this.topology;
    }


    public void setChanMiswire(boolean newValue) {
        this.chanMiswire = newValue;
    }


    public void setChannel(int newValue) {
        this.channel = newValue;
    }


    public void setEsmMiswire(boolean newValue) {
        this.esmMiswire = newValue;
    }


    public void setHardAddress(int newValue) {
        this.hardAddress = newValue;
    }


    public void setIsDegraded(boolean newValue) {
        this.isDegraded = newValue;
    }


    /**
     * A null passed here, or to setSpeedControl or setTopology, makes the next xdrEncode or
     * xdrDecode throw NullPointerException when it reaches that field.
     */
    public void setLinkStatus(LinkStatus newValue) {
        this.linkStatus = newValue;
    }


    public void setLoopID(int newValue) {
        this.loopID = newValue;
    }


    public void setMaxSpeed(int newValue) {
        this.maxSpeed = newValue;
    }


    public void setNodeName(byte[] newValue) {
        this.nodeName = newValue;
    }


    public void setPart(String newValue) {
        this.part = newValue;
    }


    public void setPortId(byte[] newValue) {
        this.portId = newValue;
    }


    public void setPortName(byte[] newValue) {
        this.portName = newValue;
    }


    public void setReserved1(byte[] newValue) {
        this.reserved1 = newValue;
    }


    public void setReserved2(byte[] newValue) {
        this.reserved2 = newValue;
    }


    public void setRevision(int newValue) {
        this.revision = newValue;
    }


    public void setSpeed(int newValue) {
        this.speed = newValue;
    }


    public void setSpeedControl(SpeedControl newValue) {
        this.speedControl = newValue;
    }


    public void setSpeedNegError(boolean newValue) {
        this.speedNegError = newValue;
    }


    public void setTopology(FibreTopologyType newValue) {
        this.topology = newValue;
    }


    // XDR codecs

    // Versioned XDR decode.

    public void xdrDecode(XDRInputStream xdr)
        throws RPCError {

        // _last is the record end: the length value plus the position just after reading it. Each
        // check looks only at where a field starts, so a record that ends early leaves the later
        // fields at their current values.
        int _last = xdr.getInt() + xdr.getPosition();

        if (xdr.getPosition() < _last) {
            this.channel = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            this.loopID = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            this.speed = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            this.hardAddress = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            // nodeName and portName are read as exactly 8 bytes with no length word, matching the
            // sizes passed to putFixedOpaque in xdrEncode.
            this.nodeName = xdr.getFixedOpaque(8);
        }
        if (xdr.getPosition() < _last) {
            this.portName = xdr.getFixedOpaque(8);
        }
        if (xdr.getPosition() < _last) {
            // portId is 3 bytes, but under XDR padding a fixed opaque fills a multiple of 4 bytes
            // on the wire, so it takes 4.
            this.portId = xdr.getFixedOpaque(3);
        }
        if (xdr.getPosition() < _last) {
            // Decodes into the object made by the constructor; FibreTopologyType reads a bare int
            // with no length word of its own.
            this.topology.xdrDecode(xdr);
        }
        if (xdr.getPosition() < _last) {
            this.part = xdr.getString();
        }
        if (xdr.getPosition() < _last) {
            this.revision = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            this.chanMiswire = xdr.getBoolean();
        }
        if (xdr.getPosition() < _last) {
            this.esmMiswire = xdr.getBoolean();
        }
        if (xdr.getPosition() < _last) {
            this.linkStatus.xdrDecode(xdr);
        }
        if (xdr.getPosition() < _last) {
            this.isDegraded = xdr.getBoolean();
        }
        if (xdr.getPosition() < _last) {
            this.speedControl.xdrDecode(xdr);
        }
        if (xdr.getPosition() < _last) {
            this.maxSpeed = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            this.speedNegError = xdr.getBoolean();
        }
        if (xdr.getPosition() < _last) {
            // reserved1 is a fixed 12-byte block and reserved2 a variable-length opaque; both are
            // carried through unchanged so the field order stays aligned with xdrEncode.
            this.reserved1 = xdr.getFixedOpaque(12);
        }
        if (xdr.getPosition() < _last) {
            this.reserved2 = xdr.getVariableOpaque();
        }


        // Skips bytes that lie inside the record but after the last field decoded here, so the
        // next read starts at whatever follows this record.
        xdr.skip(_last - xdr.getPosition());
    }

    // XDR encode into output stream

    public void xdrEncode(XDROutputStream xdr)
        throws RPCError {

        // Fields are written in exactly the order xdrDecode reads them; reordering either side
        // misaligns every later field.
        int _base = xdr.prepareLength();

        xdr.putInt(this.channel);
        xdr.putInt(this.loopID);
        xdr.putInt(this.speed);
        xdr.putInt(this.hardAddress);
        // The fixed lengths 8, 8, 3 and, further down, 12 must equal the ones xdrDecode passes to
        // getFixedOpaque.
        xdr.putFixedOpaque(this.nodeName, 8);
        xdr.putFixedOpaque(this.portName, 8);
        xdr.putFixedOpaque(this.portId, 3);
        // Calls xdrEncode on the nested objects directly, so topology, linkStatus and speedControl
        // must each be non-null here.
        this.topology.xdrEncode(xdr);
        xdr.putString(this.part);
        xdr.putInt(this.revision);
        xdr.putBoolean(this.chanMiswire);
        xdr.putBoolean(this.esmMiswire);
        this.linkStatus.xdrEncode(xdr);
        xdr.putBoolean(this.isDegraded);
        this.speedControl.xdrEncode(xdr);
        xdr.putInt(this.maxSpeed);
        xdr.putBoolean(this.speedNegError);
        xdr.putFixedOpaque(this.reserved1, 12);
        xdr.putVariableOpaque(this.reserved2);

        // Completes the record begun at prepareLength, producing the length value that xdrDecode
        // reads first and compares positions against.
        xdr.setLength(_base);
    }

}
