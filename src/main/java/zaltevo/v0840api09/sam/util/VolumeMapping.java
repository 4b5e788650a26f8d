package zaltevo.v0840api09.sam.util;

import zaltevo.v0840api09.sam.jal.AccessVolumeInfo;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.symbol.AbstractVolRef;

/**
 * A volume and the logical unit number it is to be mapped to, as the user
 * sets them up in the storage partitioning wizard. The type tells the kind
 * of volume: 1 a standard volume (VolumeInfo), 2 a snapshot volume
 * (SnapshotVolumeInfo), 3 the access volume (AccessVolumeInfo), 0 anything
 * else.
 */
public class VolumeMapping
{
    private Object m_Volume;
    private int m_LUN;
    private int m_Type;

    public VolumeMapping(Object volume, int LUN)
    {
        m_Volume = volume;
        m_LUN = LUN;
        if (volume instanceof VolumeInfo)
            m_Type = 1;
        else if (volume instanceof SnapshotVolumeInfo)
            m_Type = 2;
        else if (volume instanceof AccessVolumeInfo)
            m_Type = 3;
        else
            m_Type = 0;
    }

    /**
     * The reference the array knows the volume by, or null for a volume of
     * type 0.
     */
    public AbstractVolRef getAbstractVolumeRef()
    {
        AbstractVolRef ref = new AbstractVolRef();
        switch (m_Type)
        {
            case 1:
                ref.setRefToken(((VolumeInfo) m_Volume).getVolumeRef().getRefToken());
                break;
            case 2:
                ref.setRefToken(((SnapshotVolumeInfo) m_Volume).getSnapshotRef().getRefToken());
                break;
            case 3:
                ref.setRefToken(((AccessVolumeInfo) m_Volume).getAccessVolumeRef().getRefToken());
                break;
            default:
                return null;
        }
        return ref;
    }

    public short getLUN()
    {
        return (short) m_LUN;
    }

    public int getType()
    {
        return m_Type;
    }

    public Object getVolumeInfo()
    {
        return m_Volume;
    }

    /**
     * The name the user knows the volume by.
     */
    public String getVolumeName()
    {
        switch (m_Type)
        {
            case 1:
                return ((VolumeInfo) m_Volume).getUserAssignedLabel();
            case 2:
                return ((SnapshotVolumeInfo) m_Volume).getUserAssignedLabel();
            case 3:
                return Resource.getString("ACCESS_VOLUME");
            default:
                return "";
        }
    }
}
