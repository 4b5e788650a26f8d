package zaltevo.v0840api09.sam;

import zaltevo.v0840api09.symbol.RAIDLevel;
import zaltevo.v0840api09.symbol.SYMbolRef;

/**
 * What the user looks for with Edit > Find: a part of a name, a RAID level,
 * a volume or free capacity less or greater than a number of bytes, or (for
 * Go to) one volume by its reference. A criterion is unset while it is null,
 * or for the capacities while it is negative; a new criteria has none set.
 */
public class FindCriteria
{
    private String m_UserLabel = null;
    private RAIDLevel m_RaidLevel = null;
    private long m_VolumeCapacity = -1;
    private long m_FreeExtentCapacity = -1;
    private int m_CapacityOperator = 0;
    private SYMbolRef m_VolumeRef = null;

    public FindCriteria()
    {
    }

    /**
     * 0 for less than, 1 for greater than the capacity.
     */
    public int getCapacityOperator()
    {
        return m_CapacityOperator;
    }

    public void setCapacityOperator(int operator)
    {
        m_CapacityOperator = operator;
    }

    /**
     * The free capacity in bytes, or -1.
     */
    public long getFreeExtentCapacity()
    {
        return m_FreeExtentCapacity;
    }

    public void setFreeExtentCapacity(long capacity)
    {
        m_FreeExtentCapacity = capacity;
    }

    public RAIDLevel getRaidLevel()
    {
        return m_RaidLevel;
    }

    public void setRaidLevel(RAIDLevel raidLevel)
    {
        m_RaidLevel = raidLevel;
    }

    /**
     * The part of a name to look for, matched without regard to case.
     */
    public String getUserLabel()
    {
        return m_UserLabel;
    }

    public void setUserLabel(String userLabel)
    {
        m_UserLabel = userLabel;
    }

    /**
     * The volume capacity in bytes, or -1.
     */
    public long getVolumeCapacity()
    {
        return m_VolumeCapacity;
    }

    public void setVolumeCapacity(long capacity)
    {
        m_VolumeCapacity = capacity;
    }

    public SYMbolRef getVolumeRef()
    {
        return m_VolumeRef;
    }

    public void setVolumeRef(SYMbolRef volumeRef)
    {
        m_VolumeRef = volumeRef;
    }
}
