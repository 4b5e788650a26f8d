package zaltevo.v0840api09.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.symbol.MirrorProxyRole;
import zaltevo.v0840api09.symbol.MirrorProxyVolume;
import zaltevo.v0840api09.symbol.UnicodeTranslator;

/**
 * A remote mirror of the storage array's object graph, joined to its local base volume and to the
 * remote volume it pairs with. Swizzling gives the base volume the primary role (local role 0) or
 * the secondary role.
 */
public class MirrorProxyVolumeInfo extends MirrorProxyVolume implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private Object m_BaseVolumeInfo = null;
    private RemoteVolumeInfo m_RemoteVolumeInfo = null;

    public MirrorProxyVolumeInfo(MirrorProxyVolume mirrorProxyVolume)
    {
        super(mirrorProxyVolume);
        m_Ref = new ManagementObjectReference(mirrorProxyVolume.getMirrorProxyRef().getRefToken());
    }

    /**
     * The local volume of the mirror: a VolumeInfo, a GhostVolumeInfo, or null.
     */
    public Object getBaseVolumeInfo()
    {
        return m_BaseVolumeInfo;
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    /**
     * The world wide name of the remote array, or null when the remote volume is not known.
     */
    public byte[] getRemoteSAID()
    {
        if (m_RemoteVolumeInfo == null)
        {
            return null;
        }
        return m_RemoteVolumeInfo.getRemoteArrayId().getWorldWideName();
    }

    /**
     * The label of the remote volume, or an empty string when it is not known.
     */
    public String getRemoteUserLabel()
    {
        if (m_RemoteVolumeInfo == null)
        {
            return "";
        }
        return UnicodeTranslator.getString(m_RemoteVolumeInfo.getRemoteVolUserLabel().getValue());
    }

    public RemoteVolumeInfo getRemoteVolumeInfo()
    {
        return m_RemoteVolumeInfo;
    }

    /**
     * The world wide name of the remote volume, or null when it is not known.
     */
    public byte[] getRemoteVolWWN()
    {
        if (m_RemoteVolumeInfo == null)
        {
            return null;
        }
        return m_RemoteVolumeInfo.getRemoteVolWWN();
    }

    public boolean isRoot()
    {
        return false;
    }

    public void swizzleReferences(ObjectGraph objectGraph)
    {
        int role = (getLocalRole().getValue() == MirrorProxyRole.MIRROR_PRIMARY) ? VolumeRole.VOLROLE_RVM_PRIMARY_VOLUME
            : VolumeRole.VOLROLE_RVM_SECONDARY_VOLUME;

        m_BaseVolumeInfo = objectGraph.resolveReference(
            new ManagementObjectReference(getBaseVolume().getRefToken()));
        if (m_BaseVolumeInfo instanceof VolumeInfo)
        {
            ((VolumeInfo) m_BaseVolumeInfo).setVolumeRole(role);
        }
        else if (m_BaseVolumeInfo instanceof GhostVolumeInfo)
        {
            ((GhostVolumeInfo) m_BaseVolumeInfo).setVolumeRole(role);
        }
        else
        {
            m_BaseVolumeInfo = null;
            if (Trace.isTracing(79))
            {
                Trace.println(79, "**** MirrorProxyVolumeInfo: ref " + m_Ref + " contains bad baseVolume");
            }
        }

        ManagementObjectVersion remote = objectGraph.resolveReference(
            new ManagementObjectReference(getRemoteVolRef().getRefToken()));
        if (remote instanceof RemoteVolumeInfo)
        {
            m_RemoteVolumeInfo = (RemoteVolumeInfo) remote;
        }
        else if (Trace.isTracing(79))
        {
            Trace.println(79, "**** MirrorProxyVolumeInfo: ref " + m_Ref + " contains bad remoteVolRef");
        }
    }

    public String toString()
    {
        return "MirrorProxyVolumeInfo | " + m_Ref;
    }
}
