/*
 * Holds one volume-to-client mapping as plain mutable fields: a mapping type from the three int
 * constants, a LUN number, a volume label and a client name.
 */
package zaltevo.v0840api09.sam.scriptengine;

class VolumeMapping
{
    public static final int UNDEFINED = 0;
    public static final int LUN_HOST = 1;
    public static final int LUN_HOST_GROUP = 2;

    private int m_MappingType = UNDEFINED;

    private int m_LunNumber;

    private String m_VolumeLabel;
    private String m_Name;

    public VolumeMapping()
    {
        // A LUN of -1 and empty strings mark values not yet set; getters return them unchanged
        // until the matching setter runs.
        m_LunNumber = -1;
        m_VolumeLabel = "";
        m_Name = "";
    }

    public String getClientName()
    {
        return m_Name;
    }

    public int getLun()
    {
        return m_LunNumber;
    }

    public int getMappingType()
    {
        return m_MappingType;
    }

    public String getVolume()
    {
        return m_VolumeLabel;
    }

    public void setClientName(String name)
    {
        m_Name = name;
    }

    public void setLun(int lun)
    {
        m_LunNumber = lun;
    }

    public void setMappingType(int mappingType)
    {
        m_MappingType = mappingType;
    }

    public void setVolume(String volume)
    {
        m_VolumeLabel = volume;
    }

}
