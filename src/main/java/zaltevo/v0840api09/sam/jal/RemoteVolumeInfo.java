package zaltevo.v0840api09.sam.jal;

import zaltevo.v0840api09.symbol.RemoteVolume;

/**
 * The volume on another array that a remote mirror of this array pairs with.
 */
public class RemoteVolumeInfo extends RemoteVolume implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;

    public RemoteVolumeInfo(RemoteVolume remoteVolume)
    {
        super(remoteVolume);
        m_Ref = new ManagementObjectReference(remoteVolume.getRemoteVolRef().getRefToken());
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
     * A remote volume refers to no other object of this array's graph.
     */
    public void swizzleReferences(ObjectGraph objectGraph)
    {
    }

    public String toString()
    {
        return "RemoteVolumeInfo | " + m_Ref;
    }
}
