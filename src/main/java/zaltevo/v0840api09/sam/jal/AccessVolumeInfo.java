package zaltevo.v0840api09.sam.jal;

import zaltevo.v0840api09.symbol.AccessVolume;

/**
 * The access volume of the storage array, through which hosts manage the array in-band.
 */
public class AccessVolumeInfo extends AccessVolume implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;

    public AccessVolumeInfo(AccessVolume accessVolume)
    {
        super(accessVolume);
        m_Ref = new ManagementObjectReference(accessVolume.getAccessVolumeRef().getRefToken());
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    public boolean isRoot()
    {
        return false;
    }

    /**
     * The access volume refers to no other object.
     */
    public void swizzleReferences(ObjectGraph objectGraph)
    {
    }

    public String toString()
    {
        return "AccessVolumeInfo | " + m_Ref;
    }
}
