package zaltevo.v0840api09.sam.jal;

import zaltevo.v0840api09.symbol.AbstractVolRef;
import zaltevo.v0840api09.symbol.GhostVolume;
import zaltevo.v0840api09.symbol.RAIDLevel;
import zaltevo.v0840api09.symbol.VolumePerms;

/**
 * A missing volume: the array knows it by its world wide name only, so it has no capacity, RAID
 * level, permissions or volume group, and is shown by its world wide name.
 */
public class GhostVolumeInfo extends GhostVolume implements ManagementObjectVersion, VolumeInterface
{
    private ManagementObjectReference m_Ref;
    private VolumeRole m_VolumeRole = new VolumeRole();

    public GhostVolumeInfo(GhostVolume ghostVolume)
    {
        super(ghostVolume);
        m_Ref = new ManagementObjectReference(ghostVolume.getVolumeRef().getRefToken());
    }

    public long getCapacity()
    {
        return 0;
    }

    public String getDisplayLabel()
    {
        return getWorldWideNameString();
    }

    public VolumePerms getPerms()
    {
        return new VolumePerms();
    }

    public RAIDLevel getRaidLevel()
    {
        return new RAIDLevel();
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    public AbstractVolRef getSymbolReference()
    {
        return getVolumeRef();
    }

    public VolumeGroupInfo getVolumeGroupInfo()
    {
        return null;
    }

    public int getVolumeType()
    {
        return VolumeType.VOLTYPE_GHOST_VOLUME;
    }

    public String getWorldWideNameString()
    {
        return Convert.toHexWithColonSeparator(getWorldWideName());
    }

    public boolean hasVolumeRole(int volumeRole)
    {
        return m_VolumeRole.hasVolumeRole(volumeRole);
    }

    public boolean isRoot()
    {
        return false;
    }

    void setVolumeRole(int roleToSet)
    {
        m_VolumeRole.setVolumeRole(roleToSet);
    }

    /**
     * A ghost volume refers to no other object.
     */
    public void swizzleReferences(ObjectGraph objectGraph)
    {
    }

    public String toString()
    {
        return "GhostVolumeInfo | " + m_Ref;
    }
}
