/*
 * ARRAY STAND-IN, configuration procedures: the part of the stand-in (see ArrayStandIn) that
 * creates and deletes volumes, volume groups and LUN mappings in the in-memory array. Not the
 * array's firmware; a plain model of it for the project's runs and tests on this machine.
 */
package standin;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDRType;
import zaltevo.v0840api09.symbol.AbstractVolRef;
import zaltevo.v0840api09.symbol.CacheFlushModifier;
import zaltevo.v0840api09.symbol.CandidateSelectionType;
import zaltevo.v0840api09.symbol.Controller;
import zaltevo.v0840api09.symbol.ControllerRef;
import zaltevo.v0840api09.symbol.Drive;
import zaltevo.v0840api09.symbol.DriveRef;
import zaltevo.v0840api09.symbol.DriveRefList;
import zaltevo.v0840api09.symbol.FreeExtent;
import zaltevo.v0840api09.symbol.FreeExtentRef;
import zaltevo.v0840api09.symbol.LUNMapping;
import zaltevo.v0840api09.symbol.LUNMappingCreationDescriptor;
import zaltevo.v0840api09.symbol.LUNMappingRef;
import zaltevo.v0840api09.symbol.LUNMappingType;
import zaltevo.v0840api09.symbol.ObjectBundle;
import zaltevo.v0840api09.symbol.RAIDLevel;
import zaltevo.v0840api09.symbol.ReturnCode;
import zaltevo.v0840api09.symbol.ReturnCodeWithRef;
import zaltevo.v0840api09.symbol.SYMbolRef;
import zaltevo.v0840api09.symbol.StoragePoolBundle;
import zaltevo.v0840api09.symbol.UnicodeTranslator;
import zaltevo.v0840api09.symbol.UserAssignedLabel;
import zaltevo.v0840api09.symbol.Volume;
import zaltevo.v0840api09.symbol.VolumeAction;
import zaltevo.v0840api09.symbol.VolumeCandidate;
import zaltevo.v0840api09.symbol.VolumeCandidateList;
import zaltevo.v0840api09.symbol.VolumeCandidateRequest;
import zaltevo.v0840api09.symbol.VolumeCreationDescriptor;
import zaltevo.v0840api09.symbol.VolumeGroup;
import zaltevo.v0840api09.symbol.VolumeGroupRef;
import zaltevo.v0840api09.symbol.VolumeLabelUpdateDescriptor;
import zaltevo.v0840api09.symbol.VolumeRef;
import zaltevo.v0840api09.symbol.VolumeStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Configuration procedures: 6 volume candidates (free extents, drive count, selected drives),
 * 7 createVolume, 9 deleteVolume, 27 setSAUserLabel, 31 set volume label, 77 createLUNMapping,
 * 78 deleteLUNMapping.
 *
 * Model: a volume is built either on a free extent of a volume group (taking its start) or on
 * unassigned drives, which then form a new volume group whose unused rest is a free extent.
 * Deleting a volume gives its space back as a free extent (joined with its neighbours); a group
 * left without volumes is deleted and its drives are unassigned again. Offsets are in 512-byte
 * sectors, sizes in bytes. Mappings live in the StoragePoolBundle; without an enabled partitions
 * feature only the default group (a null map reference) can be mapped to.
 */
public class ConfigProcedures implements ProcedureGroup
{
    /** Kinds of reference token made here (ArrayState's own kinds are 1 to 5). */
    static final int REF_VOLUME_GROUP = 10;
    static final int REF_VOLUME = 11;
    static final int REF_FREE_EXTENT = 12;
    static final int REF_LUN_MAPPING = 13;

    private static final int SECTOR = 512;

    public void register(Map<Integer, Procedure> table)
    {
        table.put(6, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                VolumeCandidateRequest request = new VolumeCandidateRequest();
                request.xdrDecode(args);
                int type = request.getCandidateSelectionType().getCandidateSelectionType().getValue();
                int raid = request.getRaidLevel().getValue();
                List<VolumeCandidate> candidates = new ArrayList<VolumeCandidate>();
                if (type == CandidateSelectionType.CANDIDATE_SEL_FREE_EXTENT)
                {
                    freeExtentCandidates(array, raid, candidates);
                }
                else if (type == CandidateSelectionType.CANDIDATE_SEL_COUNT)
                {
                    List<Drive> drives = unassignedDrives(array);
                    for (int count = 1; count <= drives.size(); count++)
                    {
                        VolumeCandidate candidate = driveCandidate(raid, drives.subList(0, count), type);
                        if (candidate != null)
                        {
                            candidates.add(candidate);
                        }
                    }
                }
                else if (type == CandidateSelectionType.CANDIDATE_SEL_MANUAL)
                {
                    List<Drive> drives = drivesOf(array, request.getCandidateSelectionType().getDriveRefList());
                    if (drives != null && allUnassigned(drives))
                    {
                        VolumeCandidate candidate = driveCandidate(raid, drives, type);
                        if (candidate != null)
                        {
                            candidates.add(candidate);
                        }
                    }
                }
                VolumeCandidateList list = new VolumeCandidateList();
                list.setVolumeCandidate(candidates.toArray(new VolumeCandidate[candidates.size()]));
                return list;
            }
        });

        table.put(7, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                VolumeCreationDescriptor descriptor = new VolumeCreationDescriptor();
                descriptor.xdrDecode(args);
                return new ReturnCode(createVolume(array, descriptor));
            }
        });

        table.put(9, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                AbstractVolRef ref = new AbstractVolRef();
                ref.xdrDecode(args);
                Volume volume = findVolume(array, ref.getRefToken());
                if (volume == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEREF);
                }
                deleteVolume(array, volume);
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        table.put(27, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                UserAssignedLabel label = new UserAssignedLabel();
                label.xdrDecode(args);
                array.getSAData().setStorageArrayLabel(label);
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        table.put(31, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                VolumeLabelUpdateDescriptor descriptor = new VolumeLabelUpdateDescriptor();
                descriptor.xdrDecode(args);
                Volume volume = findVolume(array, descriptor.getVolumeRef().getRefToken());
                if (volume == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEREF);
                }
                if (labelText(descriptor.getLabel()).length() == 0)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_LABEL);
                }
                volume.setLabel(descriptor.getLabel());
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        table.put(77, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                LUNMappingCreationDescriptor descriptor = new LUNMappingCreationDescriptor();
                descriptor.xdrDecode(args);
                ReturnCodeWithRef result = new ReturnCodeWithRef();
                SYMbolRef ref = new SYMbolRef();
                ref.setRefToken(new byte[12]);
                result.setRef(ref);
                result.setReturnCode(new ReturnCode(createMapping(array, descriptor, ref)));
                return result;
            }
        });

        table.put(78, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                LUNMappingRef ref = new LUNMappingRef();
                ref.xdrDecode(args);
                StoragePoolBundle pools = array.getBundle().getStoragePoolBundle();
                List<LUNMapping> mappings = new ArrayList<LUNMapping>(Arrays.asList(pools.getLunMapping()));
                for (int i = 0; i < mappings.size(); i++)
                {
                    if (ArrayState.sameRef(mappings.get(i).getLunMappingRef().getRefToken(), ref.getRefToken()))
                    {
                        mappings.remove(i);
                        pools.setLunMapping(mappings.toArray(new LUNMapping[mappings.size()]));
                        array.changed();
                        return new ReturnCode(ReturnCode.RETCODE_OK);
                    }
                }
                return new ReturnCode(ReturnCode.RETCODE_PART_MAPPING_NONEXISTENT);
            }
        });
    }

    // ------------------------------------------------------------------ candidates

    /** The smallest number of drives for the RAID level, or -1 for a level the array lacks. */
    private static int minimumDrives(int raid)
    {
        switch (raid)
        {
            case RAIDLevel.RAID0:
                return 1;
            case RAIDLevel.RAID1:
                return 2;
            case RAIDLevel.RAID3:
            case RAIDLevel.RAID5:
                return 3;
            default:
                return -1;
        }
    }

    /** What count drives of perDrive bytes each hold at the RAID level. */
    static long usableCapacity(int raid, int count, long perDrive)
    {
        switch (raid)
        {
            case RAIDLevel.RAID1:
                return (count / 2) * perDrive;
            case RAIDLevel.RAID3:
            case RAIDLevel.RAID5:
                return (count - 1) * perDrive;
            default:
                return count * perDrive;
        }
    }

    private static boolean validCount(int raid, int count, int maxDrives)
    {
        int minimum = minimumDrives(raid);
        if (minimum < 0 || count < minimum || count > maxDrives)
        {
            return false;
        }
        return raid != RAIDLevel.RAID1 || count % 2 == 0;
    }

    /**
     * A candidate on the given unassigned drives, each used up to the smallest one's capacity;
     * null when the count doesn't suit the RAID level.
     */
    private static VolumeCandidate driveCandidate(int raid, List<Drive> drives, int selectionType)
    {
        if (!validCount(raid, drives.size(), 30))
        {
            return null;
        }
        long smallest = Long.MAX_VALUE;
        DriveRef[] refs = new DriveRef[drives.size()];
        for (int i = 0; i < drives.size(); i++)
        {
            smallest = Math.min(smallest, drives.get(i).getUsableCapacity());
            refs[i] = new DriveRef();
            refs[i].setRefToken(drives.get(i).getDriveRef().getRefToken());
        }
        VolumeCandidate candidate = newCandidate(raid, selectionType);
        candidate.setRawSize(smallest * drives.size());
        candidate.setUsableSize(usableCapacity(raid, drives.size(), smallest));
        candidate.setDriveCount(drives.size());
        candidate.getDriveRefList().setDriveRef(refs);
        return candidate;
    }

    private static void freeExtentCandidates(ArrayState array, int raid, List<VolumeCandidate> candidates)
    {
        FreeExtent[] extents = array.getBundle().getFreeExtent();
        for (int i = 0; i < extents.length; i++)
        {
            int extentRaid = extents[i].getRaidLevel().getValue();
            if (raid != RAIDLevel.RAID_ALL && raid != extentRaid)
            {
                continue;
            }
            VolumeCandidate candidate = newCandidate(extentRaid, CandidateSelectionType.CANDIDATE_SEL_FREE_EXTENT);
            candidate.setRawSize(extents[i].getRawCapacity());
            candidate.setUsableSize(extents[i].getRawCapacity());
            candidate.setDriveCount(groupDrives(array, extents[i].getVolumeGroupRef().getRefToken()).size());
            candidate.getFreeExtentRef().setRefToken(extents[i].getFreeExtentRef().getRefToken());
            candidate.getDriveRefList().setDriveRef(new DriveRef[0]);
            candidates.add(candidate);
        }
    }

    private static VolumeCandidate newCandidate(int raid, int selectionType)
    {
        VolumeCandidate candidate = new VolumeCandidate();
        candidate.setRaidLevel(new RAIDLevel(raid));
        candidate.setChannelProtection(false);
        candidate.setControllerRecommended(true);
        candidate.setFreeExtentRef(new FreeExtentRef());
        candidate.getFreeExtentRef().setRefToken(new byte[12]);
        candidate.setDriveRefList(new DriveRefList());
        candidate.setCandidateSelectionType(new CandidateSelectionType(selectionType));
        return candidate;
    }

    /** The optimal, available, unassigned drives, largest first, then by tray and slot. */
    private static List<Drive> unassignedDrives(final ArrayState array)
    {
        List<Drive> drives = new ArrayList<Drive>();
        Drive[] all = array.getBundle().getDrive();
        for (int i = 0; i < all.length; i++)
        {
            if (isUnassigned(all[i]))
            {
                drives.add(all[i]);
            }
        }
        Collections.sort(drives, new Comparator<Drive>()
        {
            public int compare(Drive a, Drive b)
            {
                if (a.getUsableCapacity() != b.getUsableCapacity())
                {
                    return a.getUsableCapacity() > b.getUsableCapacity() ? -1 : 1;
                }
                int trayA = array.findTray(a.getPhysicalLocation().getTrayRef().getRefToken()).getTrayId();
                int trayB = array.findTray(b.getPhysicalLocation().getTrayRef().getRefToken()).getTrayId();
                if (trayA != trayB)
                {
                    return trayA - trayB;
                }
                return a.getPhysicalLocation().getSlot() - b.getPhysicalLocation().getSlot();
            }
        });
        return drives;
    }

    private static boolean isUnassigned(Drive drive)
    {
        return isNull(drive.getCurrentVolumeGroupRef().getRefToken()) && drive.getAvailable()
            && !drive.getHotSpare() && drive.getStatus().getValue() == 1;
    }

    private static boolean allUnassigned(List<Drive> drives)
    {
        for (int i = 0; i < drives.size(); i++)
        {
            if (!isUnassigned(drives.get(i)) || drives.indexOf(drives.get(i)) != i)
            {
                return false;
            }
        }
        return true;
    }

    /** The drives the list names, or null when one of them isn't in the array. */
    private static List<Drive> drivesOf(ArrayState array, DriveRefList list)
    {
        List<Drive> drives = new ArrayList<Drive>();
        DriveRef[] refs = (list == null || list.getDriveRef() == null) ? new DriveRef[0] : list.getDriveRef();
        for (int i = 0; i < refs.length; i++)
        {
            Drive drive = array.findDrive(refs[i].getRefToken());
            if (drive == null)
            {
                return null;
            }
            drives.add(drive);
        }
        return drives;
    }

    private static List<Drive> groupDrives(ArrayState array, byte[] groupToken)
    {
        List<Drive> drives = new ArrayList<Drive>();
        Drive[] all = array.getBundle().getDrive();
        for (int i = 0; i < all.length; i++)
        {
            if (ArrayState.sameRef(all[i].getCurrentVolumeGroupRef().getRefToken(), groupToken))
            {
                drives.add(all[i]);
            }
        }
        return drives;
    }

    // ------------------------------------------------------------------ volumes

    private static int createVolume(ArrayState array, VolumeCreationDescriptor descriptor)
    {
        ObjectBundle bundle = array.getBundle();
        VolumeCandidate candidate = descriptor.getCandidate();
        int raid = candidate.getRaidLevel().getValue();
        long capacity = descriptor.getCapacity();
        Controller manager = array.findController(descriptor.getManager().getRefToken());
        String label = labelText(descriptor.getLabel());
        VolumeGroup group;
        long sectorOffset;

        if (manager == null)
        {
            return ReturnCode.RETCODE_INVALID_CONTROLLERREF;
        }
        if (label.length() == 0)
        {
            return ReturnCode.RETCODE_INVALID_LABEL;
        }
        if (!isSupportedSegmentSize(array, descriptor.getSegmentSize()))
        {
            return ReturnCode.RETCODE_INVALID_SEGMENTSIZE;
        }
        if (bundle.getVolume().length >= bundle.getSa().getFeatureParameters().getMaxVolumes())
        {
            return ReturnCode.RETCODE_MAX_VOLUMES_EXCEEDED;
        }
        capacity -= capacity % SECTOR;
        if (capacity <= 0)
        {
            return ReturnCode.RETCODE_CAPACITY_CONSTRAINED;
        }

        if (!isNull(candidate.getFreeExtentRef().getRefToken()))
        {
            FreeExtent extent = findFreeExtent(array, candidate.getFreeExtentRef().getRefToken());
            if (extent == null)
            {
                return ReturnCode.RETCODE_INVALID_FREEEXTENTREF;
            }
            if (extent.getRaidLevel().getValue() != raid)
            {
                return ReturnCode.RETCODE_INVALID_RAIDLEVEL;
            }
            if (capacity > extent.getRawCapacity())
            {
                return ReturnCode.RETCODE_CAPACITY_CONSTRAINED;
            }
            group = findGroup(array, extent.getVolumeGroupRef().getRefToken());
            sectorOffset = extent.getSectorOffset();
            // The volume takes the start of the extent; the rest stays free.
            extent.setSectorOffset(sectorOffset + capacity / SECTOR);
            extent.setRawCapacity(extent.getRawCapacity() - capacity);
            if (extent.getRawCapacity() == 0)
            {
                removeFreeExtent(array, extent);
            }
        }
        else
        {
            List<Drive> drives = drivesOf(array, candidate.getDriveRefList());
            if (drives == null || drives.isEmpty())
            {
                return ReturnCode.RETCODE_INVALID_DRIVEREF;
            }
            if (!allUnassigned(drives))
            {
                return ReturnCode.RETCODE_DRIVE_NOT_UNASSIGNED;
            }
            if (!validCount(raid, drives.size(), bundle.getSa().getFeatureParameters().getMaxDCEDrives()))
            {
                return ReturnCode.RETCODE_INVALID_RAIDLEVEL;
            }
            long smallest = Long.MAX_VALUE;
            for (int i = 0; i < drives.size(); i++)
            {
                smallest = Math.min(smallest, drives.get(i).getUsableCapacity());
            }
            long usable = usableCapacity(raid, drives.size(), smallest);
            usable -= usable % SECTOR;
            if (capacity > usable)
            {
                return ReturnCode.RETCODE_CAPACITY_CONSTRAINED;
            }

            group = new VolumeGroup();
            group.setSequenceNum(nextGroupNumber(bundle));
            group.setOffline(false);
            group.setRaidLevel(new RAIDLevel(raid));
            group.setVolumeGroupRef(new VolumeGroupRef());
            group.getVolumeGroupRef().setRefToken(array.newRef(REF_VOLUME_GROUP));
            group.setWorldWideName(worldWideName(array, group.getVolumeGroupRef().getRefToken()));
            group.setReserved1(new byte[12]);
            group.setReserved2(new byte[0]);
            bundle.setVolumeGroup(ArrayState.append(bundle.getVolumeGroup(), group, new VolumeGroup[0]));
            for (int i = 0; i < drives.size(); i++)
            {
                drives.get(i).getCurrentVolumeGroupRef().setRefToken(group.getVolumeGroupRef().getRefToken());
                drives.get(i).setVolumeGroupIndex(i);
            }
            sectorOffset = 0;
            if (usable > capacity)
            {
                addFreeExtent(array, group, capacity / SECTOR, usable - capacity);
            }
        }

        Volume volume = new Volume();
        volume.setOffline(false);
        volume.setExtremeProtection(false);
        volume.setVolumeHandle(nextVolumeHandle(bundle));
        volume.setRaidLevel(new RAIDLevel(raid));
        volume.setSectorOffset(sectorOffset);
        volume.getVolumeRef().setRefToken(array.newRef(REF_VOLUME));
        volume.setWorldWideName(worldWideName(array, volume.getVolumeRef().getRefToken()));
        volume.setLabel(descriptor.getLabel());
        volume.setBlkSize(SECTOR);
        volume.setCapacity(capacity);
        volume.setReconPriority(1);
        volume.setSegmentSize(descriptor.getSegmentSize());
        volume.setAction(new VolumeAction(VolumeAction.VOL_ACTION_NONE));
        volume.getCache().setCacheFlushModifier(new CacheFlushModifier(CacheFlushModifier.CACHE_FLUSH_1_SEC));
        volume.getCache().setReadAheadMultiplier(descriptor.getReadAhead());
        volume.getCache().setReadCacheEnable(true);
        volume.getCache().setReadCacheActive(true);
        volume.getCache().setWriteCacheEnable(true);
        volume.getCache().setWriteCacheActive(true);
        volume.getCache().setMirrorEnable(true);
        volume.getCache().setMirrorActive(true);
        volume.getMediaScan().setEnable(true);
        volume.setStatus(new VolumeStatus(VolumeStatus.VOL_STATUS_OPTIMAL));
        volume.getVolumeGroupRef().setRefToken(group.getVolumeGroupRef().getRefToken());
        volume.setCurrentManager(new ControllerRef());
        volume.getCurrentManager().setRefToken(manager.getControllerRef().getRefToken());
        volume.setPreferredManager(new ControllerRef());
        volume.getPreferredManager().setRefToken(manager.getControllerRef().getRefToken());
        volume.getPerms().setMapToLUN(true);
        volume.getPerms().setFormat(true);
        volume.getPerms().setReconfigure(true);
        volume.getPerms().setSnapShot(true);
        volume.getPerms().setCopySource(true);
        volume.getPerms().setCopyTarget(true);
        volume.getPerms().setReadable(true);
        volume.getPerms().setWritable(true);
        volume.setReserved1(new byte[0]);
        bundle.setVolume(ArrayState.append(bundle.getVolume(), volume, new Volume[0]));

        // Without noMapping the array maps the new volume to the default group itself, at the
        // lowest free logical unit number.
        if (!descriptor.getNoMapping())
        {
            addMapping(array, volume.getVolumeRef().getRefToken(), lowestFreeLun(array, null), 15, null);
        }
        array.changed();
        return ReturnCode.RETCODE_OK;
    }

    private static void deleteVolume(ArrayState array, Volume volume)
    {
        ObjectBundle bundle = array.getBundle();
        List<Volume> volumes = new ArrayList<Volume>(Arrays.asList(bundle.getVolume()));
        volumes.remove(volume);
        bundle.setVolume(volumes.toArray(new Volume[volumes.size()]));

        // Its mappings go with it.
        StoragePoolBundle pools = bundle.getStoragePoolBundle();
        List<LUNMapping> mappings = new ArrayList<LUNMapping>();
        LUNMapping[] all = pools.getLunMapping();
        for (int i = 0; i < all.length; i++)
        {
            if (!ArrayState.sameRef(all[i].getVolumeRef().getRefToken(), volume.getVolumeRef().getRefToken()))
            {
                mappings.add(all[i]);
            }
        }
        pools.setLunMapping(mappings.toArray(new LUNMapping[mappings.size()]));

        byte[] groupToken = volume.getVolumeGroupRef().getRefToken();
        VolumeGroup group = findGroup(array, groupToken);
        boolean groupEmpty = true;
        for (int i = 0; i < volumes.size(); i++)
        {
            if (ArrayState.sameRef(volumes.get(i).getVolumeGroupRef().getRefToken(), groupToken))
            {
                groupEmpty = false;
            }
        }
        if (group == null)
        {
            return;
        }
        if (groupEmpty)
        {
            // The last volume of its group: the group goes and its drives are unassigned.
            List<VolumeGroup> groups = new ArrayList<VolumeGroup>(Arrays.asList(bundle.getVolumeGroup()));
            groups.remove(group);
            bundle.setVolumeGroup(groups.toArray(new VolumeGroup[groups.size()]));
            List<FreeExtent> extents = new ArrayList<FreeExtent>();
            FreeExtent[] allExtents = bundle.getFreeExtent();
            for (int i = 0; i < allExtents.length; i++)
            {
                if (!ArrayState.sameRef(allExtents[i].getVolumeGroupRef().getRefToken(), groupToken))
                {
                    extents.add(allExtents[i]);
                }
            }
            bundle.setFreeExtent(extents.toArray(new FreeExtent[extents.size()]));
            List<Drive> drives = groupDrives(array, groupToken);
            for (int i = 0; i < drives.size(); i++)
            {
                drives.get(i).getCurrentVolumeGroupRef().setRefToken(new byte[12]);
                drives.get(i).setVolumeGroupIndex(-1);
            }
            return;
        }

        // Its space is free again, joined with free neighbours.
        long start = volume.getSectorOffset();
        long size = volume.getCapacity();
        FreeExtent[] extents = bundle.getFreeExtent();
        for (int i = 0; i < extents.length; i++)
        {
            if (!ArrayState.sameRef(extents[i].getVolumeGroupRef().getRefToken(), groupToken))
            {
                continue;
            }
            long extentEnd = extents[i].getSectorOffset() + extents[i].getRawCapacity() / SECTOR;
            if (extentEnd == start || extents[i].getSectorOffset() == start + size / SECTOR)
            {
                start = Math.min(start, extents[i].getSectorOffset());
                size += extents[i].getRawCapacity();
                removeFreeExtent(array, extents[i]);
            }
        }
        addFreeExtent(array, group, start, size);
    }

    private static boolean isSupportedSegmentSize(ArrayState array, int segmentSize)
    {
        int[] sizes = array.getBundle().getSa().getFeatureParameters().getSupportedSegSizes();
        for (int i = 0; i < sizes.length; i++)
        {
            if (sizes[i] == segmentSize)
            {
                return true;
            }
        }
        return false;
    }

    private static void addFreeExtent(ArrayState array, VolumeGroup group, long sectorOffset, long size)
    {
        ObjectBundle bundle = array.getBundle();
        FreeExtent extent = new FreeExtent();
        extent.setSectorOffset(sectorOffset);
        extent.setRawCapacity(size);
        extent.setRaidLevel(new RAIDLevel(group.getRaidLevel().getValue()));
        extent.setVolumeGroupRef(new VolumeGroupRef());
        extent.getVolumeGroupRef().setRefToken(group.getVolumeGroupRef().getRefToken());
        extent.setFreeExtentRef(new FreeExtentRef());
        extent.getFreeExtentRef().setRefToken(array.newRef(REF_FREE_EXTENT));
        extent.setReserved1(new byte[12]);
        extent.setReserved2(new byte[0]);
        bundle.setFreeExtent(ArrayState.append(bundle.getFreeExtent(), extent, new FreeExtent[0]));
    }

    private static void removeFreeExtent(ArrayState array, FreeExtent extent)
    {
        ObjectBundle bundle = array.getBundle();
        List<FreeExtent> extents = new ArrayList<FreeExtent>(Arrays.asList(bundle.getFreeExtent()));
        extents.remove(extent);
        bundle.setFreeExtent(extents.toArray(new FreeExtent[extents.size()]));
    }

    private static int nextGroupNumber(ObjectBundle bundle)
    {
        int next = 1;
        VolumeGroup[] groups = bundle.getVolumeGroup();
        for (int i = 0; i < groups.length; i++)
        {
            next = Math.max(next, groups[i].getSequenceNum() + 1);
        }
        return next;
    }

    /** The lowest volume handle in use by no volume and not the access volume's. */
    private static int nextVolumeHandle(ObjectBundle bundle)
    {
        Volume[] volumes = bundle.getVolume();
        int accessHandle = bundle.getSa().getAccessVolume().getVolumeHandle();
        for (int handle = 0; ; handle++)
        {
            boolean used = handle == accessHandle;
            for (int i = 0; i < volumes.length && !used; i++)
            {
                used = volumes[i].getVolumeHandle() == handle;
            }
            if (!used)
            {
                return handle;
            }
        }
    }

    /** 16 bytes: the array's world-wide name with the end replaced by the object's number. */
    private static byte[] worldWideName(ArrayState array, byte[] token)
    {
        byte[] wwn = new byte[16];
        byte[] arrayName = array.getWorldWideName();
        System.arraycopy(arrayName, 0, wwn, 0, Math.min(arrayName.length, 16));
        wwn[11] = token[0];
        System.arraycopy(token, 8, wwn, 12, 4);
        return wwn;
    }

    // ------------------------------------------------------------------ mappings

    private static int createMapping(ArrayState array, LUNMappingCreationDescriptor descriptor, SYMbolRef result)
    {
        byte[] volumeToken = descriptor.getVolumeRef().getRefToken();
        byte[] target = descriptor.getMapRef().getRefToken();
        int lun = descriptor.getLun();
        ObjectBundle bundle = array.getBundle();

        if (findVolume(array, volumeToken) == null)
        {
            return ReturnCode.RETCODE_PART_VOLUME_NONEXISTENT;
        }
        // Hosts, host groups and host ports need a partitions feature, which stays disabled.
        if (!isNull(target))
        {
            return ReturnCode.RETCODE_PARTITIONS_DISABLED;
        }
        if (lun < 0 || lun >= bundle.getSa().getFeatureParameters().getMappableLUNCount())
        {
            return ReturnCode.RETCODE_INVALID_LUN;
        }
        LUNMapping[] mappings = bundle.getStoragePoolBundle().getLunMapping();
        for (int i = 0; i < mappings.length; i++)
        {
            if (!isNull(mappings[i].getMapRef().getRefToken()))
            {
                continue;
            }
            if (ArrayState.sameRef(mappings[i].getVolumeRef().getRefToken(), volumeToken))
            {
                return ReturnCode.RETCODE_DUPLICATE_VOL_MAPPING;
            }
            if (mappings[i].getLun() == lun)
            {
                return ReturnCode.RETCODE_PART_LUN_COLLISION;
            }
        }
        LUNMapping mapping = addMapping(array, volumeToken, lun, descriptor.getPerms(), null);
        result.setRefToken(mapping.getLunMappingRef().getRefToken());
        array.changed();
        return ReturnCode.RETCODE_OK;
    }

    /** A mapping of the volume to target (null: the default group). */
    private static LUNMapping addMapping(ArrayState array, byte[] volumeToken, int lun, int perms, byte[] target)
    {
        StoragePoolBundle pools = array.getBundle().getStoragePoolBundle();
        LUNMapping mapping = new LUNMapping();
        mapping.getLunMappingRef().setRefToken(array.newRef(REF_LUN_MAPPING));
        mapping.setLun(lun);
        mapping.setSsid(lun);
        mapping.setPerms(perms);
        mapping.getVolumeRef().setRefToken(volumeToken);
        mapping.setType(new LUNMappingType(target == null ? LUNMappingType.LUMTYPE_ALL : LUNMappingType.LUMTYPE_HOST));
        mapping.getMapRef().setRefToken(target == null ? new byte[12] : target);
        pools.setLunMapping(ArrayState.append(pools.getLunMapping(), mapping, new LUNMapping[0]));
        return mapping;
    }

    private static int lowestFreeLun(ArrayState array, byte[] target)
    {
        LUNMapping[] mappings = array.getBundle().getStoragePoolBundle().getLunMapping();
        for (int lun = 0; ; lun++)
        {
            boolean used = false;
            for (int i = 0; i < mappings.length && !used; i++)
            {
                byte[] mapTarget = mappings[i].getMapRef().getRefToken();
                boolean sameTarget = (target == null) ? isNull(mapTarget) : ArrayState.sameRef(mapTarget, target);
                used = sameTarget && mappings[i].getLun() == lun;
            }
            if (!used)
            {
                return lun;
            }
        }
    }

    // ------------------------------------------------------------------ lookups

    static Volume findVolume(ArrayState array, byte[] token)
    {
        Volume[] volumes = array.getBundle().getVolume();
        for (int i = 0; i < volumes.length; i++)
        {
            if (ArrayState.sameRef(volumes[i].getVolumeRef().getRefToken(), token))
            {
                return volumes[i];
            }
        }
        return null;
    }

    static VolumeGroup findGroup(ArrayState array, byte[] token)
    {
        VolumeGroup[] groups = array.getBundle().getVolumeGroup();
        for (int i = 0; i < groups.length; i++)
        {
            if (ArrayState.sameRef(groups[i].getVolumeGroupRef().getRefToken(), token))
            {
                return groups[i];
            }
        }
        return null;
    }

    static FreeExtent findFreeExtent(ArrayState array, byte[] token)
    {
        FreeExtent[] extents = array.getBundle().getFreeExtent();
        for (int i = 0; i < extents.length; i++)
        {
            if (ArrayState.sameRef(extents[i].getFreeExtentRef().getRefToken(), token))
            {
                return extents[i];
            }
        }
        return null;
    }

    /** A reference token that names nothing: null or all zero. */
    static boolean isNull(byte[] token)
    {
        if (token == null)
        {
            return true;
        }
        for (int i = 0; i < token.length; i++)
        {
            if (token[i] != 0)
            {
                return false;
            }
        }
        return true;
    }

    static String labelText(UserAssignedLabel label)
    {
        return (label == null || label.getValue() == null) ? "" : UnicodeTranslator.getString(label.getValue()).trim();
    }
}
