package zaltevo.v0840api09.sam.util;

import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.FreeExtentInfo;
import zaltevo.v0840api09.sam.jal.GhostVolumeInfo;
import zaltevo.v0840api09.sam.jal.LunMappingInfo;
import zaltevo.v0840api09.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;

import java.util.EventObject;

/**
 * Tells the listeners of a view what the user selected in it. The view type
 * is 101 for the logical and physical views and 100 for the mappings view;
 * an event built without one belongs to view 101. The selection type says
 * which getter holds the selected object:
 * <ul>
 * <li>1 volume, 10 repository volume, 33 mirror repository volume (getVolume)
 * <li>2 volume group (getVolumeGroup)
 * <li>3 and 22 drives (getDrives; 22 adds to the drives selected in other
 *     trays)
 * <li>4 controller (getController)
 * <li>5 free capacity (getFreeExtent)
 * <li>6 unconfigured capacity, 7 storage array
 * <li>9 snapshot volume, 27 missing repository's snapshot (getSnapshot)
 * <li>16, 25, 26, 31, 32, 34 missing volumes (getGhostVolume)
 * <li>28 primary, 29 secondary local, 30 secondary remote mirror volume
 *     (getMirrorProxyVolumeInfo; getVolume holds its base volume)
 * <li>8, 11 to 15, 17 to 20, 24 objects of the mappings view (15 a mapping:
 *     getMapping)
 * <li>1000 nothing
 * </ul>
 * Getters of objects the event does not hold return null, except getDrives,
 * which returns an empty array.
 */
public class SelectionEvent extends EventObject
{
    private int m_SelectionType;
    private int m_ViewType = 101;

    private VolumeInfo m_Volume = null;
    private VolumeGroupInfo m_VolumeGroup = null;
    private DriveInfo[] m_Drives = new DriveInfo[0];
    private ControllerInfo m_Controller = null;
    private FreeExtentInfo m_FreeExtent = null;
    private SnapshotVolumeInfo m_Snapshot = null;
    private GhostVolumeInfo m_GhostVolume = null;
    private MirrorProxyVolumeInfo m_MirrorProxyVolume = null;
    private LunMappingInfo m_Mapping = null;

    /**
     * A selection that holds no object (unconfigured capacity, the storage
     * array, nothing), in view 101.
     */
    public SelectionEvent(Object source, int selectionType)
    {
        this(source, selectionType, 101);
    }

    /**
     * A selection that holds no object, in the given view.
     */
    public SelectionEvent(Object source, int selectionType, int viewType)
    {
        super(source);
        m_SelectionType = selectionType;
        m_ViewType = viewType;
    }

    /**
     * A volume (type 1).
     */
    public SelectionEvent(Object source, VolumeInfo volume)
    {
        this(source, 1, volume, 101);
    }

    /**
     * A volume in another role (repository 10, mirror repository 33).
     */
    public SelectionEvent(Object source, int selectionType, VolumeInfo volume, int viewType)
    {
        this(source, selectionType, viewType);
        m_Volume = volume;
    }

    /**
     * A volume group (type 2).
     */
    public SelectionEvent(Object source, VolumeGroupInfo volumeGroup)
    {
        this(source, 2, 101);
        m_VolumeGroup = volumeGroup;
    }

    /**
     * Drives (types 3 and 22).
     */
    public SelectionEvent(Object source, DriveInfo[] drives, int selectionType)
    {
        this(source, selectionType, 101);
        if (drives != null)
            m_Drives = drives;
    }

    /**
     * A controller (type 4).
     */
    public SelectionEvent(Object source, ControllerInfo controller)
    {
        this(source, 4, 101);
        m_Controller = controller;
    }

    /**
     * Free capacity (type 5).
     */
    public SelectionEvent(Object source, FreeExtentInfo freeExtent)
    {
        this(source, 5, 101);
        m_FreeExtent = freeExtent;
    }

    /**
     * A snapshot volume (types 9 and 27).
     */
    public SelectionEvent(Object source, int selectionType, SnapshotVolumeInfo snapshot, int viewType)
    {
        this(source, selectionType, viewType);
        m_Snapshot = snapshot;
    }

    /**
     * A missing volume (types 16, 25, 26, 31, 32, 34).
     */
    public SelectionEvent(Object source, int selectionType, GhostVolumeInfo ghostVolume)
    {
        this(source, selectionType, 101);
        m_GhostVolume = ghostVolume;
    }

    /**
     * A mirror volume (types 28, 29, 30). Its base volume, when it is a
     * volume of this array, is the event's volume.
     */
    public SelectionEvent(Object source, int selectionType, MirrorProxyVolumeInfo mirror, int viewType)
    {
        this(source, selectionType, viewType);
        m_MirrorProxyVolume = mirror;
        if (mirror != null)
        {
            Object baseVolume = mirror.getBaseVolumeInfo();
            if (baseVolume instanceof VolumeInfo)
                m_Volume = (VolumeInfo) baseVolume;
        }
    }

    /**
     * A mapping of the mappings view (type 15).
     */
    public SelectionEvent(Object source, int selectionType, LunMappingInfo mapping, int viewType)
    {
        this(source, selectionType, viewType);
        m_Mapping = mapping;
    }

    public int getSelectionType()
    {
        return m_SelectionType;
    }

    public int getViewType()
    {
        return m_ViewType;
    }

    public VolumeInfo getVolume()
    {
        return m_Volume;
    }

    public VolumeGroupInfo getVolumeGroup()
    {
        return m_VolumeGroup;
    }

    public DriveInfo[] getDrives()
    {
        return m_Drives;
    }

    public ControllerInfo getController()
    {
        return m_Controller;
    }

    /**
     * Replaces the controller, when the view has a fresh object for it.
     */
    public void setController(ControllerInfo controller)
    {
        m_Controller = controller;
    }

    public FreeExtentInfo getFreeExtent()
    {
        return m_FreeExtent;
    }

    public SnapshotVolumeInfo getSnapshot()
    {
        return m_Snapshot;
    }

    public GhostVolumeInfo getGhostVolume()
    {
        return m_GhostVolume;
    }

    public MirrorProxyVolumeInfo getMirrorProxyVolumeInfo()
    {
        return m_MirrorProxyVolume;
    }

    public LunMappingInfo getMapping()
    {
        return m_Mapping;
    }
}
