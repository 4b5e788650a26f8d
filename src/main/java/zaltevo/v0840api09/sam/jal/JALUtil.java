package zaltevo.v0840api09.sam.jal;

import java.util.HashMap;
import java.util.Vector;

/**
 * Helpers over StorageArrayInfo objects.
 */
public class JALUtil
{
    private JALUtil()
    {
    }

    /**
     * Compares the volumes of two object graphs: a volume only in the new one is added, one only in
     * the old one is deleted, and one in both that is not equal is changed. Volumes are matched by
     * reference. With no old graph every volume counts as added.
     */
    public static VolumeModification[] buildModifiedVolumeList(StorageArrayInfo newInfo,
        StorageArrayInfo oldInfo)
    {
        Vector modifications = new Vector();
        VolumeInfo[] newVolumes = newInfo.getVolumeInfos();
        HashMap oldVolumes = (oldInfo == null) ? new HashMap() : oldInfo.getVolumeReferenceHashMap();

        for (int i = 0; i < newVolumes.length; i++)
        {
            VolumeInfo oldVolume = (VolumeInfo) oldVolumes.get(newVolumes[i].getReference());
            if (oldVolume == null)
            {
                modifications.addElement(new VolumeModification(
                    VolumeModification.MODIFICATION_TYPE_ADD, newVolumes[i]));
            }
            else if (!newVolumes[i].equals(oldVolume))
            {
                modifications.addElement(new VolumeModification(
                    VolumeModification.MODIFICATION_TYPE_CHANGED, newVolumes[i]));
            }
        }

        if (oldInfo != null)
        {
            HashMap newVolumeMap = newInfo.getVolumeReferenceHashMap();
            VolumeInfo[] oldVolumeList = oldInfo.getVolumeInfos();
            for (int i = 0; i < oldVolumeList.length; i++)
            {
                if (!newVolumeMap.containsKey(oldVolumeList[i].getReference()))
                {
                    modifications.addElement(new VolumeModification(
                        VolumeModification.MODIFICATION_TYPE_DELETE, oldVolumeList[i]));
                }
            }
        }

        VolumeModification[] result = new VolumeModification[modifications.size()];
        modifications.copyInto(result);
        return result;
    }
}
