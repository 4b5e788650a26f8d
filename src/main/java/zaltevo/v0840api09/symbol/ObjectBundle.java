/*
 * Gathers a configuration generation number and many kinds of storage objects (the storage array,
 * trays, controllers, drives, volume groups, volumes, free extents, DVE volumes and several nested
 * bundles) into one length-prefixed XDR record. xdrEncode writes the thirteen fields in
 * declaration order, each array as a count followed by its elements, and xdrDecode reads them in
 * the same order. Decoding reads a field only while the declared length has bytes left and skips
 * trailing bytes it does not read. The copy constructor shares every array and nested object with
 * its source.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

public class ObjectBundle
    implements XDRType, SYMbolAPIConstants
{
    /**
     * configGeneration is the first field on the wire and is read as a 64-bit XDR hyper with
     * getLong.
     */
    private long configGeneration;
    /**
     * The nested objects start non-null so xdrDecode can decode into them in place. The arrays
     * start null until they are set or decoded.
     */
    private StorageArray sa = new StorageArray();
    private Tray[] tray;
    private ComponentBundle componentBundle = new ComponentBundle();
    private Controller[] controller;
    private Drive[] drive;
    private VolumeGroup[] volumeGroup;
    private Volume[] volume;
    private FreeExtent[] freeExtent;
    private DVEVolume[] dveVol;
    private StoragePoolBundle storagePoolBundle = new StoragePoolBundle();
    private HLVolumeBundle highLevelVolBundle = new HLVolumeBundle();
    private GhostVolBundle ghostVolBundle = new GhostVolBundle();

    public ObjectBundle()
    {
    }

    /**
     * Copies references only: both bundles then hold the same arrays and nested objects, so a
     * change made through one is visible in the other.
     */
    public ObjectBundle(ObjectBundle objectbundle)
    {
        this.configGeneration = objectbundle.configGeneration;
        this.sa = objectbundle.sa;
        this.tray = objectbundle.tray;
        this.componentBundle = objectbundle.componentBundle;
        this.controller = objectbundle.controller;
        this.drive = objectbundle.drive;
        this.volumeGroup = objectbundle.volumeGroup;
        this.volume = objectbundle.volume;
        this.freeExtent = objectbundle.freeExtent;
        this.dveVol = objectbundle.dveVol;
        this.storagePoolBundle = objectbundle.storagePoolBundle;
        this.highLevelVolBundle = objectbundle.highLevelVolBundle;
        this.ghostVolBundle = objectbundle.ghostVolBundle;
    }

    public ComponentBundle getComponentBundle()
    {
        return componentBundle;
    }

    public long getConfigGeneration()
    {
        return configGeneration;
    }

    public Controller[] getController()
    {
        return controller;
    }

    public Drive[] getDrive()
    {
        return drive;
    }

    public DVEVolume[] getDveVol()
    {
        return dveVol;
    }

    public FreeExtent[] getFreeExtent()
    {
        return freeExtent;
    }

    public GhostVolBundle getGhostVolBundle()
    {
        return ghostVolBundle;
    }

    public HLVolumeBundle getHighLevelVolBundle()
    {
        return highLevelVolBundle;
    }

    public StorageArray getSa()
    {
        return sa;
    }

    public StoragePoolBundle getStoragePoolBundle()
    {
        return storagePoolBundle;
    }

    public Tray[] getTray()
    {
        return tray;
    }

    public Volume[] getVolume()
    {
        return volume;
    }

    public VolumeGroup[] getVolumeGroup()
    {
        return volumeGroup;
    }

    public void setComponentBundle(ComponentBundle componentBundle)
    {
        this.componentBundle = componentBundle;
    }

    public void setConfigGeneration(long configGeneration)
    {
        this.configGeneration = configGeneration;
    }

    public void setController(Controller[] controller)
    {
        this.controller = controller;
    }

    public void setDrive(Drive[] drive)
    {
        this.drive = drive;
    }

    public void setDveVol(DVEVolume[] dveVol)
    {
        this.dveVol = dveVol;
    }

    public void setFreeExtent(FreeExtent[] freeExtent)
    {
        this.freeExtent = freeExtent;
    }

    public void setGhostVolBundle(GhostVolBundle ghostVolBundle)
    {
        this.ghostVolBundle = ghostVolBundle;
    }

    public void setHighLevelVolBundle(HLVolumeBundle highLevelVolBundle)
    {
        this.highLevelVolBundle = highLevelVolBundle;
    }

    public void setSa(StorageArray sa)
    {
        this.sa = sa;
    }

    public void setStoragePoolBundle(StoragePoolBundle storagePoolBundle)
    {
        this.storagePoolBundle = storagePoolBundle;
    }

    public void setTray(Tray[] tray)
    {
        this.tray = tray;
    }

    public void setVolume(Volume[] volume)
    {
        this.volume = volume;
    }

    public void setVolumeGroup(VolumeGroup[] volumeGroup)
    {
        this.volumeGroup = volumeGroup;
    }

    public void xdrDecode(XDRInputStream in)
        throws RPCError
    {
        // The leading int is the body's byte length. getInt runs before getPosition, so len is the
        // absolute end offset: a length word at offset 0 holding 400 moves the position to 4 and
        // gives len 404.
        int len = in.getInt() + in.getPosition();

        // Each guard lets a record that ends early still decode. The fields it lacks keep their
        // current values, so a reused ObjectBundle can keep values from an earlier decode.
        if (in.getPosition() < len)
        {
            this.configGeneration = in.getLong();
        }

        if (in.getPosition() < len)
        {
            this.sa.xdrDecode(in);
        }

        if (in.getPosition() < len)
        {
            // Every array block has this shape: a count, then that many elements, each decoded
            // into a new object and collected before conversion to an array. A zero or negative
            // count produces an empty array, not null.
            int count = in.getInt();
            List<Tray> items = new ArrayList<Tray>();
            for (int i = 0; i < count; i++)
            {
                Tray item = new Tray();
                item.xdrDecode(in);
                items.add(item);
            }
            this.tray = items.toArray(new Tray[items.size()]);
        }

        if (in.getPosition() < len)
        {
            // componentBundle sits between trays and controllers on the wire, so both methods must
            // keep it in that slot.
            this.componentBundle.xdrDecode(in);
        }

        if (in.getPosition() < len)
        {
            int count = in.getInt();
            List<Controller> items = new ArrayList<Controller>();
            for (int i = 0; i < count; i++)
            {
                Controller item = new Controller();
                item.xdrDecode(in);
                items.add(item);
            }
            this.controller = items.toArray(new Controller[items.size()]);

        }

        if (in.getPosition() < len)
        {
            int count = in.getInt();
            List<Drive> items = new ArrayList<Drive>();
            for (int i = 0; i < count; i++)
            {
                Drive item = new Drive();
                item.xdrDecode(in);
                items.add(item);
            }
            this.drive = items.toArray(new Drive[items.size()]);

        }

        if (in.getPosition() < len)
        {
            int count = in.getInt();
            List<VolumeGroup> items = new ArrayList<VolumeGroup>();
            for (int i = 0; i < count; i++)
            {
                VolumeGroup item = new VolumeGroup();
                item.xdrDecode(in);
                items.add(item);
            }
            this.volumeGroup = items.toArray(new VolumeGroup[items.size()]);

        }

        if (in.getPosition() < len)
        {
            int count = in.getInt();
            List<Volume> items = new ArrayList<Volume>();
            for (int i = 0; i < count; i++)
            {
                Volume item = new Volume();
                item.xdrDecode(in);
                items.add(item);
            }
            this.volume = items.toArray(new Volume[items.size()]);

        }

        if (in.getPosition() < len)
        {
            int count = in.getInt();
            List<FreeExtent> items = new ArrayList<FreeExtent>();
            for (int i = 0; i < count; i++)
            {
                FreeExtent item = new FreeExtent();
                item.xdrDecode(in);
                items.add(item);
            }
            this.freeExtent = items.toArray(new FreeExtent[items.size()]);

        }

        if (in.getPosition() < len)
        {
            int count = in.getInt();
            List<DVEVolume> items = new ArrayList<DVEVolume>();
            for (int i = 0; i < count; i++)
            {
                DVEVolume item = new DVEVolume();
                item.xdrDecode(in);
                items.add(item);
            }
            this.dveVol = items.toArray(new DVEVolume[items.size()]);

        }

        if (in.getPosition() < len)
        {
            // The three bundles decode in place into their existing instances, so they are updated
            // and never replaced.
            this.storagePoolBundle.xdrDecode(in);
        }

        if (in.getPosition() < len)
        {
            this.highLevelVolBundle.xdrDecode(in);
        }

        if (in.getPosition() < len)
        {
            this.ghostVolBundle.xdrDecode(in);
        }

        // Skipping to len leaves the stream at the end of this record even if it holds fields
        // after ghostVolBundle.
        in.skip(len - in.getPosition());
    }

    public void xdrEncode(XDROutputStream out)
        throws RPCError
    {
        // prepareLength returns a position that setLength receives at the end. Every field is
        // written between these two calls so that the leading length the decoder reads covers them
        // all.
        int lenPos = out.prepareLength();

        // Written with putLong to match getLong in xdrDecode, so the generation takes 8 bytes at
        // the start of the body.
        out.putLong(this.configGeneration);

        this.sa.xdrEncode(out);

        // A null array is sent as count 0, so after a round trip it comes back as an empty array
        // rather than null.
        int trayCount = (this.tray == null ? 0 : this.tray.length);

        out.putInt(trayCount);
        for (int i = 0; i < trayCount; i++)
        {
            this.tray[i].xdrEncode(out);
        }

        this.componentBundle.xdrEncode(out);

        // Each count is taken from the array's length at encode time, so the count and the
        // elements written after it agree.
        int controllerCount = (this.controller == null ? 0 : this.controller.length);

        out.putInt(controllerCount);
        for (int i = 0; i < controllerCount; i++)
        {
            this.controller[i].xdrEncode(out);
        }

        int driveCount = (this.drive == null ? 0 : this.drive.length);

        out.putInt(driveCount);
        for (int i = 0; i < driveCount; i++)
        {
            this.drive[i].xdrEncode(out);
        }

        int volumeGroupCount = (this.volumeGroup == null ? 0 : this.volumeGroup.length);

        out.putInt(volumeGroupCount);
        for (int i = 0; i < volumeGroupCount; i++)
        {
            this.volumeGroup[i].xdrEncode(out);
        }

        int volumeCount = (this.volume == null ? 0 : this.volume.length);

        out.putInt(volumeCount);
        for (int i = 0; i < volumeCount; i++)
        {
            this.volume[i].xdrEncode(out);
        }

        int freeExtentCount = (this.freeExtent == null ? 0 : this.freeExtent.length);

        out.putInt(freeExtentCount);
        for (int i = 0; i < freeExtentCount; i++)
        {
            this.freeExtent[i].xdrEncode(out);
        }

        int dveVolCount = (this.dveVol == null ? 0 : this.dveVol.length);

        out.putInt(dveVolCount);
        for (int i = 0; i < dveVolCount; i++)
        {
            this.dveVol[i].xdrEncode(out);
        }

        // These writes match xdrDecode field for field. Reordering either side shifts every later
        // read.
        this.storagePoolBundle.xdrEncode(out);

        this.highLevelVolBundle.xdrEncode(out);

        this.ghostVolBundle.xdrEncode(out);

        out.setLength(lenPos);
    }
}
