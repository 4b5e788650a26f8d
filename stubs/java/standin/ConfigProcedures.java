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
import zaltevo.v0840api09.jrpc.XDRint;
import zaltevo.v0840api09.jrpc.XDRlong;
import zaltevo.v0840api09.jrpc.XDRvoid;
import zaltevo.v0840api09.symbol.ControllerStatus;
import zaltevo.v0840api09.symbol.DriveStatus;
import zaltevo.v0840api09.symbol.DriveStatusCause;
import zaltevo.v0840api09.symbol.EthernetInterface;
import zaltevo.v0840api09.symbol.EthernetParamsUpdateDescriptor;
import zaltevo.v0840api09.symbol.FibreInterface;
import zaltevo.v0840api09.symbol.FibreTopologyType;
import zaltevo.v0840api09.symbol.IOInterfaceType;
import zaltevo.v0840api09.symbol.IOInterfaceTypeData;
import zaltevo.v0840api09.symbol.IOInterfaceTypeDataList;
import zaltevo.v0840api09.symbol.InterfaceUpdateDescriptor;
import zaltevo.v0840api09.symbol.LinkStatus;
import zaltevo.v0840api09.symbol.NetInterfaceTypeData;
import zaltevo.v0840api09.symbol.RloginUpdateDescriptor;
import zaltevo.v0840api09.symbol.SpeedControl;
import zaltevo.v0840api09.symbol.VolumeCache;
import zaltevo.v0840api09.symbol.VolumeCacheParamsUpdateDescriptor;
import zaltevo.v0840api09.symbol.VolumeExpansionDescriptor;
import zaltevo.v0840api09.symbol.VolumeGroupExpansionDescriptor;
import zaltevo.v0840api09.symbol.VolumeGroupOwnershipUpdateDescriptor;
import zaltevo.v0840api09.symbol.VolumeMediaScanParamsUpdateDescriptor;
import zaltevo.v0840api09.symbol.VolumeOwnershipUpdateDescriptor;
import zaltevo.v0840api09.symbol.VolumeParamsUpdateDescriptor;
import zaltevo.v0840api09.symbol.VolumeRAIDMigrationDescriptor;
import zaltevo.v0840api09.symbol.VolumeSegmentSizingDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Configuration procedures: 6 volume candidates (free extents, drive count, selected drives),
 * 7 createVolume, 9 deleteVolume, 27 setSAUserLabel, 31 set volume label, 78 deleteLUNMapping
 * (77 createLUNMapping is MappingProcedures', which maps volumes through createMapping here),
 * and the operations of the array window's configuration menus (see registerOperations).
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

        registerOperations(table);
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
            && !drive.getHotSpare() && drive.getStatus().getValue() == DriveStatus.DRIVE_STAT_OPTIMAL;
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
                drives.get(i).setAvailable(false);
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
                drives.get(i).setAvailable(true);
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

    static int createMapping(ArrayState array, LUNMappingCreationDescriptor descriptor, SYMbolRef result)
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
    static LUNMapping addMapping(ArrayState array, byte[] volumeToken, int lun, int perms, byte[] target)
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

    // ------------------------------------------------------------------ operations on the array

    /**
     * The operations of the array window's configuration menus (3, 4, 5, 8, 10 to 13, 17 to 23,
     * 25, 29, 30, 35 to 39, 46, 49, 50, 58, 59, 90, 93 to 95, 101, 125, 126). Each one that
     * changes the array is done at once: a long operation (defragmentation, expansion, a RAID
     * level or segment size change, initialization, reconstruction, a redundancy check) is
     * complete when it returns.
     */
    private static void registerOperations(Map<Integer, Procedure> table)
    {
        // assignVolumeGroupOwnership: every volume of the group moves to the controller, which
        // becomes their preferred owner.
        table.put(3, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                VolumeGroupOwnershipUpdateDescriptor descriptor = new VolumeGroupOwnershipUpdateDescriptor();
                descriptor.xdrDecode(args);
                VolumeGroup group = findGroup(array, descriptor.getVolumeGroupRef().getRefToken());
                Controller controller = array.findController(descriptor.getManager().getRefToken());
                if (group == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEGROUPREF);
                }
                if (controller == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
                }
                List<Volume> volumes = groupVolumes(array, group);
                for (int i = 0; i < volumes.size(); i++)
                {
                    setOwner(volumes.get(i), controller);
                }
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        // assignDrivesAsHotSpares: the array picks the drives, largest first.
        table.put(4, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                XDRint count = new XDRint();
                count.xdrDecode(args);
                List<Drive> drives = unassignedDrives(array);
                int room = array.getBundle().getSa().getFeatureParameters().getMaxHotSpares() - hotSpareCount(array);
                int assigned = Math.min(count.getValue(), Math.min(drives.size(), Math.max(room, 0)));
                for (int i = 0; i < assigned; i++)
                {
                    drives.get(i).setHotSpare(true);
                    drives.get(i).setAvailable(false);
                }
                if (assigned == 0)
                {
                    return new ReturnCode(ReturnCode.RETCODE_NO_SPARES_ASSIGNED);
                }
                array.changed();
                return new ReturnCode(assigned < count.getValue() ? ReturnCode.RETCODE_SOME_SPARES_ASSIGNED
                    : ReturnCode.RETCODE_OK);
            }
        });

        // assignSpecificDrivesAsHotSpares: each drive must be unassigned.
        table.put(5, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                DriveRefList list = new DriveRefList();
                list.xdrDecode(args);
                List<Drive> drives = drivesOf(array, list);
                if (drives == null || drives.isEmpty())
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_DRIVEREF);
                }
                if (!allUnassigned(drives))
                {
                    return new ReturnCode(ReturnCode.RETCODE_DRIVE_NOT_UNASSIGNED);
                }
                if (hotSpareCount(array) + drives.size() > array.getBundle().getSa().getFeatureParameters().getMaxHotSpares())
                {
                    return new ReturnCode(ReturnCode.RETCODE_NO_SPARES_ASSIGNED);
                }
                for (int i = 0; i < drives.size(); i++)
                {
                    drives.get(i).setHotSpare(true);
                    drives.get(i).setAvailable(false);
                }
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        // deassignDrivesAsHotSpares: each drive must be a hot spare.
        table.put(8, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                DriveRefList list = new DriveRefList();
                list.xdrDecode(args);
                List<Drive> drives = drivesOf(array, list);
                if (drives == null || drives.isEmpty())
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_DRIVEREF);
                }
                for (int i = 0; i < drives.size(); i++)
                {
                    if (!drives.get(i).getHotSpare())
                    {
                        return new ReturnCode(ReturnCode.RETCODE_NO_SPARES_DEASSIGNED);
                    }
                }
                for (int i = 0; i < drives.size(); i++)
                {
                    drives.get(i).setHotSpare(false);
                    drives.get(i).setAvailable(true);
                }
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        // setControllerToFailed: the controller goes offline; its volumes move to the other one.
        table.put(10, new ControllerProcedure()
        {
            int change(ArrayState array, Controller controller)
            {
                Controller other = otherController(array, controller);
                if (other == null || other.getStatus().getValue() != ControllerStatus.CONT_STAT_OPTIMAL)
                {
                    return ReturnCode.RETCODE_NOT_DUAL_ACTIVE;
                }
                controller.setStatus(new ControllerStatus(ControllerStatus.CONT_STAT_FAILED));
                controller.setActive(false);
                Volume[] volumes = array.getBundle().getVolume();
                for (int i = 0; i < volumes.length; i++)
                {
                    if (ArrayState.sameRef(volumes[i].getCurrentManager().getRefToken(),
                        controller.getControllerRef().getRefToken()))
                    {
                        volumes[i].getCurrentManager().setRefToken(other.getControllerRef().getRefToken());
                    }
                }
                return ReturnCode.RETCODE_OK;
            }
        });

        // setDriveToFailed: the drive fails, and with it the redundancy of its group's volumes.
        table.put(11, new DriveProcedure()
        {
            int change(ArrayState array, Drive drive)
            {
                drive.setStatus(new DriveStatus(DriveStatus.DRIVE_STAT_FAILED));
                drive.setCause(new DriveStatusCause(DriveStatusCause.DRIVE_CAUSE_USER_OP));
                updateVolumeStatus(array, drive.getCurrentVolumeGroupRef().getRefToken());
                return ReturnCode.RETCODE_OK;
            }
        });

        // startVolumeFormat: the volume is initialized (at once).
        table.put(12, new VolumeProcedure()
        {
            int change(ArrayState array, Volume volume)
            {
                if (volume.getOffline())
                {
                    return ReturnCode.RETCODE_VOLUME_OFFLINE;
                }
                volume.setAction(new VolumeAction(VolumeAction.VOL_ACTION_NONE));
                return ReturnCode.RETCODE_OK;
            }
        });

        // initializeDrive: a drive of no volume group becomes an optimal unassigned drive.
        table.put(13, new DriveProcedure()
        {
            int change(ArrayState array, Drive drive)
            {
                if (!isNull(drive.getCurrentVolumeGroupRef().getRefToken()))
                {
                    return ReturnCode.RETCODE_DRIVE_NOT_UNASSIGNED;
                }
                drive.setInvalidDriveData(false);
                drive.setHotSpare(false);
                drive.setAvailable(true);
                drive.setStatus(new DriveStatus(DriveStatus.DRIVE_STAT_OPTIMAL));
                drive.setCause(new DriveStatusCause(DriveStatusCause.DRIVE_CAUSE_NONE));
                return ReturnCode.RETCODE_OK;
            }
        });

        // setVolumeGroupToOffline and setVolumeGroupToOnline: the group and its volumes.
        table.put(17, new GroupProcedure()
        {
            int change(ArrayState array, VolumeGroup group)
            {
                setOffline(array, group, true);
                return ReturnCode.RETCODE_OK;
            }
        });
        table.put(18, new GroupProcedure()
        {
            int change(ArrayState array, VolumeGroup group)
            {
                setOffline(array, group, false);
                return ReturnCode.RETCODE_OK;
            }
        });

        // startDriveReconstruction: the drive's data is rebuilt (at once) and it is optimal again.
        table.put(19, new DriveProcedure()
        {
            int change(ArrayState array, Drive drive)
            {
                if (isNull(drive.getCurrentVolumeGroupRef().getRefToken()))
                {
                    return ReturnCode.RETCODE_INVALID_DRIVEREF;
                }
                drive.setStatus(new DriveStatus(DriveStatus.DRIVE_STAT_OPTIMAL));
                drive.setCause(new DriveStatusCause(DriveStatusCause.DRIVE_CAUSE_NONE));
                updateVolumeStatus(array, drive.getCurrentVolumeGroupRef().getRefToken());
                return ReturnCode.RETCODE_OK;
            }
        });

        // startVolumeGroupDefrag: the volumes move to the start of the group, the free capacity
        // becomes one free extent at its end.
        table.put(20, new GroupProcedure()
        {
            int change(ArrayState array, VolumeGroup group)
            {
                relayout(array, group, null);
                return ReturnCode.RETCODE_OK;
            }
        });

        // startVolumeGroupExpansion: the drives join the group; the capacity they add is free at
        // its end.
        table.put(21, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                VolumeGroupExpansionDescriptor descriptor = new VolumeGroupExpansionDescriptor();
                descriptor.xdrDecode(args);
                VolumeGroup group = findGroup(array, descriptor.getVolumeGroupRef().getRefToken());
                if (group == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEGROUPREF);
                }
                DriveRefList list = new DriveRefList();
                list.setDriveRef(descriptor.getDriveRef());
                int code = addDrives(array, group, drivesOf(array, list));
                if (code == ReturnCode.RETCODE_OK)
                {
                    array.changed();
                }
                return new ReturnCode(code);
            }
        });

        // startVolumeRAIDMigration: the group and its volumes take the new level; the volumes
        // must still fit on the group's drives.
        table.put(22, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                VolumeRAIDMigrationDescriptor descriptor = new VolumeRAIDMigrationDescriptor();
                descriptor.xdrDecode(args);
                VolumeGroup group = findGroup(array, descriptor.getVolumeGroupRef().getRefToken());
                if (group == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEGROUPREF);
                }
                int raid = descriptor.getNewRaidLevel().getValue();
                int count = groupDrives(array, group.getVolumeGroupRef().getRefToken()).size();
                if (!validCount(raid, count, array.getBundle().getSa().getFeatureParameters().getMaxDCEDrives()))
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_RAIDLEVEL);
                }
                if (usedCapacity(array, group) > groupCapacity(array, group, raid, 0, 0))
                {
                    return new ReturnCode(ReturnCode.RETCODE_CAPACITY_CONSTRAINED);
                }
                group.setRaidLevel(new RAIDLevel(raid));
                List<Volume> volumes = groupVolumes(array, group);
                for (int i = 0; i < volumes.size(); i++)
                {
                    volumes.get(i).setRaidLevel(new RAIDLevel(raid));
                }
                relayout(array, group, null);
                updateVolumeStatus(array, group.getVolumeGroupRef().getRefToken());
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        // startVolumeSegmentSizing: a segment size the array supports.
        table.put(23, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                VolumeSegmentSizingDescriptor descriptor = new VolumeSegmentSizingDescriptor();
                descriptor.xdrDecode(args);
                Volume volume = findVolume(array, descriptor.getVolumeRef().getRefToken());
                if (volume == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEREF);
                }
                if (!isSupportedSegmentSize(array, descriptor.getNewSegmentSize()))
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_SEGMENTSIZE);
                }
                volume.setSegmentSize(descriptor.getNewSegmentSize());
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        // setControllerToActive: a passive controller becomes active.
        table.put(25, new ControllerProcedure()
        {
            int change(ArrayState array, Controller controller)
            {
                controller.setActive(true);
                return ReturnCode.RETCODE_OK;
            }
        });

        // setVolumeCacheParams: what is enabled is also active (mirroring only with write caching).
        table.put(29, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                VolumeCacheParamsUpdateDescriptor descriptor = new VolumeCacheParamsUpdateDescriptor();
                descriptor.xdrDecode(args);
                Volume volume = findVolume(array, descriptor.getVolumeRef().getRefToken());
                if (volume == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEREF);
                }
                if (descriptor.getReadAheadMultiplier() < 0 || descriptor.getReadAheadMultiplier()
                    > array.getBundle().getSa().getFeatureParameters().getMaxReadAheadMultiplier())
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_READAHEAD);
                }
                VolumeCache cache = volume.getCache();
                cache.setReadCacheEnable(descriptor.getReadCacheEnable());
                cache.setReadCacheActive(descriptor.getReadCacheEnable());
                cache.setWriteCacheEnable(descriptor.getWriteCacheEnable());
                cache.setWriteCacheActive(descriptor.getWriteCacheEnable());
                cache.setMirrorEnable(descriptor.getMirrorEnable());
                cache.setMirrorActive(descriptor.getMirrorEnable() && descriptor.getWriteCacheEnable());
                cache.setCwob(descriptor.getCwob());
                cache.setReadAheadMultiplier(descriptor.getReadAheadMultiplier());
                cache.setCacheFlushModifier(new CacheFlushModifier(descriptor.getCacheFlushModifier().getValue()));
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        // setVolumeParams: the modification (reconstruction) priority, 0 to 4.
        table.put(30, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                VolumeParamsUpdateDescriptor descriptor = new VolumeParamsUpdateDescriptor();
                descriptor.xdrDecode(args);
                Volume volume = findVolume(array, descriptor.getVolumeRef().getRefToken());
                if (volume == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEREF);
                }
                if (descriptor.getReconPriority() < 0 || descriptor.getReconPriority() > 4)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_RECONPRIORITY);
                }
                volume.setReconPriority(descriptor.getReconPriority());
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        // setHostInterfaceParams: the preferred loop ID (0 to 125, 126 N-port only, 127 set
        // during loop initialization) of the controller's host port with that port name.
        table.put(35, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                InterfaceUpdateDescriptor descriptor = new InterfaceUpdateDescriptor();
                descriptor.xdrDecode(args);
                Controller controller = array.findController(descriptor.getControllerRef().getRefToken());
                if (controller == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
                }
                if (descriptor.getPreferredID() < 0 || descriptor.getPreferredID() > 127)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_FIBREID);
                }
                IOInterfaceTypeData[] interfaces = controller.getHostInterfaces();
                for (int i = 0; i < interfaces.length; i++)
                {
                    FibreInterface fibre = interfaces[i].getFibre();
                    if (fibre != null && Arrays.equals(fibre.getPortName(), descriptor.getPortName()))
                    {
                        fibre.setHardAddress(descriptor.getPreferredID());
                        array.changed();
                        return new ReturnCode(ReturnCode.RETCODE_OK);
                    }
                }
                return new ReturnCode(ReturnCode.RETCODE_INVALID_FIBREID);
            }
        });

        // setControllerToOptimal: the controller is online and active again; its volumes stay on
        // the other controller until they are redistributed.
        table.put(36, new ControllerProcedure()
        {
            int change(ArrayState array, Controller controller)
            {
                controller.setStatus(new ControllerStatus(ControllerStatus.CONT_STAT_OPTIMAL));
                controller.setActive(true);
                return ReturnCode.RETCODE_OK;
            }
        });

        // setDriveToOptimal (revive): the drive is optimal again, without reconstruction.
        table.put(37, new DriveProcedure()
        {
            int change(ArrayState array, Drive drive)
            {
                drive.setStatus(new DriveStatus(DriveStatus.DRIVE_STAT_OPTIMAL));
                drive.setCause(new DriveStatusCause(DriveStatusCause.DRIVE_CAUSE_NONE));
                updateVolumeStatus(array, drive.getCurrentVolumeGroupRef().getRefToken());
                return ReturnCode.RETCODE_OK;
            }
        });

        // forceVolumeGroupToOptimal (revive the group): its failed drives and its volumes are
        // optimal again.
        table.put(38, new GroupProcedure()
        {
            int change(ArrayState array, VolumeGroup group)
            {
                List<Drive> drives = groupDrives(array, group.getVolumeGroupRef().getRefToken());
                for (int i = 0; i < drives.size(); i++)
                {
                    drives.get(i).setStatus(new DriveStatus(DriveStatus.DRIVE_STAT_OPTIMAL));
                    drives.get(i).setCause(new DriveStatusCause(DriveStatusCause.DRIVE_CAUSE_NONE));
                }
                updateVolumeStatus(array, group.getVolumeGroupRef().getRefToken());
                return ReturnCode.RETCODE_OK;
            }
        });

        // getControllerHostInterfaces: those of the controller the connection is bound to.
        table.put(39, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                new XDRvoid().xdrDecode(args);
                Controller controller = array.getBoundController();
                if (controller == null)
                {
                    throw new RPCError("no controller");
                }
                IOInterfaceTypeDataList list = new IOInterfaceTypeDataList();
                list.setInterfaces(controller.getHostInterfaces());
                return list;
            }
        });

        // setVolumeMediaScanParams
        table.put(46, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                VolumeMediaScanParamsUpdateDescriptor descriptor = new VolumeMediaScanParamsUpdateDescriptor();
                descriptor.xdrDecode(args);
                Volume volume = findVolume(array, descriptor.getVolumeRef().getRefToken());
                if (volume == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEREF);
                }
                volume.getMediaScan().setEnable(descriptor.getNewParams().getEnable());
                volume.getMediaScan().setParityValidationEnable(descriptor.getNewParams().getParityValidationEnable());
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        // clearSAConfiguration: no volume, group, mapping or hot spare is left, the password is
        // cleared and the controllers restart.
        table.put(49, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                new XDRvoid().xdrDecode(args);
                ObjectBundle bundle = array.getBundle();
                bundle.setVolume(new Volume[0]);
                bundle.setVolumeGroup(new VolumeGroup[0]);
                bundle.setFreeExtent(new FreeExtent[0]);
                bundle.getStoragePoolBundle().setLunMapping(new LUNMapping[0]);
                Drive[] drives = bundle.getDrive();
                for (int i = 0; i < drives.length; i++)
                {
                    drives[i].getCurrentVolumeGroupRef().setRefToken(new byte[12]);
                    drives[i].setVolumeGroupIndex(-1);
                    drives[i].setAvailable(true);
                    drives[i].setHotSpare(false);
                }
                array.setPassword(null);
                MaintenanceProcedures.restart(array);
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        // autoSAConfiguration: the unassigned drives of each capacity make a volume group, RAID 5
        // from three drives (RAID 1 for two), holding one volume of all its capacity, mapped to
        // the default group; the volumes alternate between the controllers.
        table.put(50, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                new XDRvoid().xdrDecode(args);
                return new ReturnCode(autoConfigure(array));
            }
        });

        // startVolumeParityCheck: the check of a redundant, optimal volume (done at once).
        table.put(58, new VolumeProcedure()
        {
            int change(ArrayState array, Volume volume)
            {
                if (volume.getStatus().getValue() != VolumeStatus.VOL_STATUS_OPTIMAL)
                {
                    return ReturnCode.RETCODE_VOLUME_NOT_OPTIMAL;
                }
                if (volume.getRaidLevel().getValue() == RAIDLevel.RAID0)
                {
                    return ReturnCode.RETCODE_INVALID_RAIDLEVEL;
                }
                return ReturnCode.RETCODE_OK;
            }
        });

        // getParityCheckProgress: percent complete; the stand-in's checks are complete.
        table.put(59, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                VolumeRef ref = new VolumeRef();
                ref.xdrDecode(args);
                if (findVolume(array, ref.getRefToken()) == null)
                {
                    throw new RPCError("no such volume");
                }
                XDRint progress = new XDRint();
                progress.setValue(100);
                return progress;
            }
        });

        // assignVolumeOwnership: the volume moves to the controller, its new preferred owner.
        table.put(90, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                VolumeOwnershipUpdateDescriptor descriptor = new VolumeOwnershipUpdateDescriptor();
                descriptor.xdrDecode(args);
                Volume volume = findVolume(array, descriptor.getVolumeRef().getRefToken());
                Controller controller = array.findController(descriptor.getManager().getRefToken());
                if (volume == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEREF);
                }
                if (controller == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
                }
                setOwner(volume, controller);
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        // quiesceController and unQuiesceController
        table.put(93, new ControllerProcedure()
        {
            int change(ArrayState array, Controller controller)
            {
                controller.setQuiesced(true);
                return ReturnCode.RETCODE_OK;
            }
        });
        table.put(94, new ControllerProcedure()
        {
            int change(ArrayState array, Controller controller)
            {
                controller.setQuiesced(false);
                return ReturnCode.RETCODE_OK;
            }
        });

        // startVolumeExpansion: the drives (if any) join the volume's group, then the volume grows
        // to the new capacity out of the group's free capacity.
        table.put(95, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                VolumeExpansionDescriptor descriptor = new VolumeExpansionDescriptor();
                descriptor.xdrDecode(args);
                Volume volume = findVolume(array, descriptor.getVolumeRef().getRefToken());
                if (volume == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEREF);
                }
                VolumeGroup group = findGroup(array, volume.getVolumeGroupRef().getRefToken());
                List<Drive> drives = drivesOf(array, expansionDrives(descriptor));
                long capacity = descriptor.getNewCapacity() - descriptor.getNewCapacity() % SECTOR;
                long reachable = expansionCapacity(array, volume, drives);
                if (reachable < 0)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_EXPANSION_LIST);
                }
                if (capacity <= volume.getCapacity() || capacity > reachable)
                {
                    return new ReturnCode(ReturnCode.RETCODE_CAPACITY_CONSTRAINED);
                }
                if (drives != null && !drives.isEmpty())
                {
                    int code = addDrives(array, group, drives);
                    if (code != ReturnCode.RETCODE_OK)
                    {
                        return new ReturnCode(code);
                    }
                }
                // The volume moves to the end of its group and takes the free capacity after it.
                relayout(array, group, volume);
                volume.setCapacity(capacity);
                relayout(array, group, volume);
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        // calculateDVECapacity: the capacity the volume can reach with the group's free capacity
        // and the drives.
        table.put(101, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                VolumeExpansionDescriptor descriptor = new VolumeExpansionDescriptor();
                descriptor.xdrDecode(args);
                Volume volume = findVolume(array, descriptor.getVolumeRef().getRefToken());
                if (volume == null)
                {
                    throw new RPCError("no such volume");
                }
                long reachable = expansionCapacity(array, volume, drivesOf(array, expansionDrives(descriptor)));
                if (reachable < 0)
                {
                    throw new RPCError("drives that cannot join the volume group");
                }
                XDRlong capacity = new XDRlong();
                capacity.setValue(reachable);
                return capacity;
            }
        });

        // setNetworkParameters and setRloginCapability: of the controller's Ethernet port.
        table.put(125, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                EthernetParamsUpdateDescriptor descriptor = new EthernetParamsUpdateDescriptor();
                descriptor.xdrDecode(args);
                Controller controller = array.findController(descriptor.getControllerRef().getRefToken());
                if (controller == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
                }
                EthernetInterface ethernet = ethernetPort(controller, descriptor.getInterfaceName());
                if (ethernet == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
                }
                ethernet.setIp(descriptor.getIp());
                ethernet.setGatewayIp(descriptor.getGatewayIp());
                ethernet.setSubnetMask(descriptor.getSubnetMask());
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });
        table.put(126, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                RloginUpdateDescriptor descriptor = new RloginUpdateDescriptor();
                descriptor.xdrDecode(args);
                Controller controller = array.findController(descriptor.getControllerRef().getRefToken());
                if (controller == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
                }
                EthernetInterface ethernet = ethernetPort(controller, descriptor.getInterfaceName());
                if (ethernet == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
                }
                ethernet.setRloginEnabled(descriptor.getEnableRlogin());
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });
    }

    /** A procedure on one controller (argument a ControllerRef), answering a ReturnCode. */
    private abstract static class ControllerProcedure implements Procedure
    {
        abstract int change(ArrayState array, Controller controller);

        public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
        {
            ControllerRef ref = new ControllerRef();
            ref.xdrDecode(args);
            Controller controller = array.findController(ref.getRefToken());
            if (controller == null)
            {
                return new ReturnCode(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
            }
            return answer(array, change(array, controller));
        }
    }

    /** A procedure on one drive (argument a drive's SYMbolRef), answering a ReturnCode. */
    private abstract static class DriveProcedure implements Procedure
    {
        abstract int change(ArrayState array, Drive drive);

        public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
        {
            DriveRef ref = new DriveRef();
            ref.xdrDecode(args);
            Drive drive = array.findDrive(ref.getRefToken());
            if (drive == null)
            {
                return new ReturnCode(ReturnCode.RETCODE_INVALID_DRIVEREF);
            }
            return answer(array, change(array, drive));
        }
    }

    /** A procedure on one volume group (argument its SYMbolRef), answering a ReturnCode. */
    private abstract static class GroupProcedure implements Procedure
    {
        abstract int change(ArrayState array, VolumeGroup group);

        public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
        {
            VolumeGroupRef ref = new VolumeGroupRef();
            ref.xdrDecode(args);
            VolumeGroup group = findGroup(array, ref.getRefToken());
            if (group == null)
            {
                return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEGROUPREF);
            }
            return answer(array, change(array, group));
        }
    }

    /** A procedure on one volume (argument its SYMbolRef), answering a ReturnCode. */
    private abstract static class VolumeProcedure implements Procedure
    {
        abstract int change(ArrayState array, Volume volume);

        public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
        {
            VolumeRef ref = new VolumeRef();
            ref.xdrDecode(args);
            Volume volume = findVolume(array, ref.getRefToken());
            if (volume == null)
            {
                return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEREF);
            }
            return answer(array, change(array, volume));
        }
    }

    /** The answer of a change: a successful one moves the configuration generation on. */
    private static ReturnCode answer(ArrayState array, int code)
    {
        if (code == ReturnCode.RETCODE_OK)
        {
            array.changed();
        }
        return new ReturnCode(code);
    }

    private static void setOwner(Volume volume, Controller controller)
    {
        volume.getCurrentManager().setRefToken(controller.getControllerRef().getRefToken());
        volume.getPreferredManager().setRefToken(controller.getControllerRef().getRefToken());
    }

    private static Controller otherController(ArrayState array, Controller controller)
    {
        Controller[] controllers = array.getBundle().getController();
        for (int i = 0; i < controllers.length; i++)
        {
            if (controllers[i] != controller)
            {
                return controllers[i];
            }
        }
        return null;
    }

    private static int hotSpareCount(ArrayState array)
    {
        int count = 0;
        Drive[] drives = array.getBundle().getDrive();
        for (int i = 0; i < drives.length; i++)
        {
            if (drives[i].getHotSpare())
            {
                count++;
            }
        }
        return count;
    }

    /** The volumes of the group, by their place in it. */
    private static List<Volume> groupVolumes(ArrayState array, VolumeGroup group)
    {
        List<Volume> volumes = new ArrayList<Volume>();
        Volume[] all = array.getBundle().getVolume();
        for (int i = 0; i < all.length; i++)
        {
            if (ArrayState.sameRef(all[i].getVolumeGroupRef().getRefToken(), group.getVolumeGroupRef().getRefToken()))
            {
                volumes.add(all[i]);
            }
        }
        Collections.sort(volumes, new Comparator<Volume>()
        {
            public int compare(Volume a, Volume b)
            {
                return a.getSectorOffset() < b.getSectorOffset() ? -1 : a.getSectorOffset() > b.getSectorOffset() ? 1 : 0;
            }
        });
        return volumes;
    }

    private static long usedCapacity(ArrayState array, VolumeGroup group)
    {
        long used = 0;
        List<Volume> volumes = groupVolumes(array, group);
        for (int i = 0; i < volumes.size(); i++)
        {
            used += volumes.get(i).getCapacity();
        }
        return used;
    }

    /**
     * What the group's drives hold at the RAID level, with extra drives of extraSmallest bytes
     * each joining them (whole sectors).
     */
    private static long groupCapacity(ArrayState array, VolumeGroup group, int raid, int extra, long extraSmallest)
    {
        List<Drive> drives = groupDrives(array, group.getVolumeGroupRef().getRefToken());
        long smallest = Long.MAX_VALUE;
        for (int i = 0; i < drives.size(); i++)
        {
            smallest = Math.min(smallest, drives.get(i).getUsableCapacity());
        }
        if (extra > 0)
        {
            smallest = Math.min(smallest, extraSmallest);
        }
        if (drives.size() + extra == 0)
        {
            return 0;
        }
        long capacity = usableCapacity(raid, drives.size() + extra, smallest);
        return capacity - capacity % SECTOR;
    }

    /**
     * Puts the group's volumes one after the other from its start (last, when given, at the end)
     * and makes the rest of its capacity one free extent.
     */
    private static void relayout(ArrayState array, VolumeGroup group, Volume last)
    {
        List<Volume> volumes = groupVolumes(array, group);
        if (last != null && volumes.remove(last))
        {
            volumes.add(last);
        }
        long offset = 0;
        for (int i = 0; i < volumes.size(); i++)
        {
            volumes.get(i).setSectorOffset(offset);
            offset += volumes.get(i).getCapacity() / SECTOR;
        }
        removeGroupExtents(array, group);
        long free = groupCapacity(array, group, group.getRaidLevel().getValue(), 0, 0) - offset * SECTOR;
        if (free > 0)
        {
            addFreeExtent(array, group, offset, free);
        }
    }

    private static void removeGroupExtents(ArrayState array, VolumeGroup group)
    {
        List<FreeExtent> kept = new ArrayList<FreeExtent>();
        FreeExtent[] extents = array.getBundle().getFreeExtent();
        for (int i = 0; i < extents.length; i++)
        {
            if (!ArrayState.sameRef(extents[i].getVolumeGroupRef().getRefToken(), group.getVolumeGroupRef().getRefToken()))
            {
                kept.add(extents[i]);
            }
        }
        array.getBundle().setFreeExtent(kept.toArray(new FreeExtent[kept.size()]));
    }

    /**
     * Adds the drives to the group; the capacity they add is free at the group's end. The drives
     * must be unassigned, no smaller than the group's drives, and make a count the RAID level
     * allows.
     */
    private static int addDrives(ArrayState array, VolumeGroup group, List<Drive> drives)
    {
        int code = checkExpansionDrives(array, group, drives);
        if (code != ReturnCode.RETCODE_OK)
        {
            return code;
        }
        long before = groupCapacity(array, group, group.getRaidLevel().getValue(), 0, 0);
        int index = groupDrives(array, group.getVolumeGroupRef().getRefToken()).size();
        for (int i = 0; i < drives.size(); i++)
        {
            drives.get(i).getCurrentVolumeGroupRef().setRefToken(group.getVolumeGroupRef().getRefToken());
            drives.get(i).setVolumeGroupIndex(index + i);
            drives.get(i).setAvailable(false);
        }
        long after = groupCapacity(array, group, group.getRaidLevel().getValue(), 0, 0);
        if (after <= before)
        {
            return ReturnCode.RETCODE_OK;
        }
        // The new capacity joins a free extent that ends where the group ended.
        FreeExtent[] extents = array.getBundle().getFreeExtent();
        for (int i = 0; i < extents.length; i++)
        {
            if (ArrayState.sameRef(extents[i].getVolumeGroupRef().getRefToken(), group.getVolumeGroupRef().getRefToken())
                && (extents[i].getSectorOffset() * SECTOR + extents[i].getRawCapacity()) == before)
            {
                extents[i].setRawCapacity(extents[i].getRawCapacity() + after - before);
                return ReturnCode.RETCODE_OK;
            }
        }
        addFreeExtent(array, group, before / SECTOR, after - before);
        return ReturnCode.RETCODE_OK;
    }

    private static int checkExpansionDrives(ArrayState array, VolumeGroup group, List<Drive> drives)
    {
        if (drives == null || drives.isEmpty())
        {
            return ReturnCode.RETCODE_INVALID_DRIVEREF;
        }
        if (!allUnassigned(drives))
        {
            return ReturnCode.RETCODE_DRIVE_NOT_UNASSIGNED;
        }
        List<Drive> members = groupDrives(array, group.getVolumeGroupRef().getRefToken());
        long smallest = Long.MAX_VALUE;
        for (int i = 0; i < members.size(); i++)
        {
            smallest = Math.min(smallest, members.get(i).getUsableCapacity());
        }
        for (int i = 0; i < drives.size(); i++)
        {
            if (drives.get(i).getUsableCapacity() < smallest)
            {
                return ReturnCode.RETCODE_DRIVE_TOO_SMALL;
            }
        }
        if (!validCount(group.getRaidLevel().getValue(), members.size() + drives.size(),
            array.getBundle().getSa().getFeatureParameters().getMaxDCEDrives()))
        {
            return ReturnCode.RETCODE_INVALID_EXPANSION_LIST;
        }
        return ReturnCode.RETCODE_OK;
    }

    private static DriveRefList expansionDrives(VolumeExpansionDescriptor descriptor)
    {
        DriveRefList list = new DriveRefList();
        list.setDriveRef(descriptor.getDriveRef());
        return list;
    }

    /**
     * The capacity the volume can reach: its own, its group's free capacity and what the drives
     * would add; -1 when the drives cannot join the group.
     */
    private static long expansionCapacity(ArrayState array, Volume volume, List<Drive> drives)
    {
        VolumeGroup group = findGroup(array, volume.getVolumeGroupRef().getRefToken());
        if (group == null || drives == null)
        {
            return -1;
        }
        int raid = group.getRaidLevel().getValue();
        long capacity = groupCapacity(array, group, raid, 0, 0);
        if (!drives.isEmpty())
        {
            if (checkExpansionDrives(array, group, drives) != ReturnCode.RETCODE_OK)
            {
                return -1;
            }
            long smallest = Long.MAX_VALUE;
            for (int i = 0; i < drives.size(); i++)
            {
                smallest = Math.min(smallest, drives.get(i).getUsableCapacity());
            }
            capacity = groupCapacity(array, group, raid, drives.size(), smallest);
        }
        return volume.getCapacity() + capacity - usedCapacity(array, group);
    }

    private static void setOffline(ArrayState array, VolumeGroup group, boolean offline)
    {
        group.setOffline(offline);
        List<Volume> volumes = groupVolumes(array, group);
        for (int i = 0; i < volumes.size(); i++)
        {
            volumes.get(i).setOffline(offline);
        }
    }

    /**
     * The status of the group's volumes from its failed drives: optimal with none, degraded with
     * one on a redundant level, failed otherwise.
     */
    private static void updateVolumeStatus(ArrayState array, byte[] groupToken)
    {
        VolumeGroup group = findGroup(array, groupToken);
        if (group == null)
        {
            return;
        }
        int failed = 0;
        List<Drive> drives = groupDrives(array, groupToken);
        for (int i = 0; i < drives.size(); i++)
        {
            if (drives.get(i).getStatus().getValue() != DriveStatus.DRIVE_STAT_OPTIMAL)
            {
                failed++;
            }
        }
        int status = VolumeStatus.VOL_STATUS_OPTIMAL;
        if (failed == 1 && group.getRaidLevel().getValue() != RAIDLevel.RAID0)
        {
            status = VolumeStatus.VOL_STATUS_DEGRADED;
        }
        else if (failed > 0)
        {
            status = VolumeStatus.VOL_STATUS_FAILED;
        }
        List<Volume> volumes = groupVolumes(array, group);
        for (int i = 0; i < volumes.size(); i++)
        {
            volumes.get(i).setStatus(new VolumeStatus(status));
        }
    }

    private static int autoConfigure(ArrayState array)
    {
        List<Drive> drives = unassignedDrives(array);
        if (drives.isEmpty())
        {
            return ReturnCode.RETCODE_NO_VOLUMES;
        }
        Controller[] controllers = array.getBundle().getController();
        int made = 0;
        int first = 0;
        while (first < drives.size())
        {
            // the drives of the same capacity (the list is sorted largest first)
            int end = first;
            while (end < drives.size() && drives.get(end).getUsableCapacity() == drives.get(first).getUsableCapacity())
            {
                end++;
            }
            List<Drive> same = drives.subList(first, Math.min(end,
                first + array.getBundle().getSa().getFeatureParameters().getMaxDCEDrives()));
            int raid = same.size() >= 3 ? RAIDLevel.RAID5 : RAIDLevel.RAID1;
            VolumeCandidate candidate = driveCandidate(raid, same, CandidateSelectionType.CANDIDATE_SEL_MANUAL);
            if (candidate != null && controllers.length > 0)
            {
                VolumeCreationDescriptor descriptor = new VolumeCreationDescriptor();
                descriptor.setCandidate(candidate);
                UserAssignedLabel label = new UserAssignedLabel();
                label.setValue(UnicodeTranslator.getBytes(unusedName(array)));
                descriptor.setLabel(label);
                descriptor.getManager().setRefToken(controllers[made % controllers.length].getControllerRef().getRefToken());
                descriptor.setCapacity(candidate.getUsableSize());
                descriptor.setSegmentSize(array.getBundle().getSa().getFeatureParameters().getSupportedSegSizes()[0]);
                descriptor.setReadAhead(1);
                descriptor.setNoMapping(false);
                if (createVolume(array, descriptor) == ReturnCode.RETCODE_OK)
                {
                    made++;
                }
            }
            first = end;
        }
        return made > 0 ? ReturnCode.RETCODE_OK : ReturnCode.RETCODE_NO_VOLUMES;
    }

    /** The smallest positive number no volume has as its name. */
    private static String unusedName(ArrayState array)
    {
        Volume[] volumes = array.getBundle().getVolume();
        for (int number = 1; ; number++)
        {
            String name = Integer.toString(number);
            boolean used = false;
            for (int i = 0; i < volumes.length && !used; i++)
            {
                used = name.equals(labelText(volumes[i].getLabel()));
            }
            if (!used)
            {
                return name;
            }
        }
    }

    private static EthernetInterface ethernetPort(Controller controller, String interfaceName)
    {
        NetInterfaceTypeData[] interfaces = controller.getNetInterfaces();
        for (int i = 0; interfaces != null && i < interfaces.length; i++)
        {
            EthernetInterface ethernet = interfaces[i].getEthernet();
            if (ethernet != null && ethernet.getInterfaceName().equals(interfaceName))
            {
                return ethernet;
            }
        }
        return null;
    }

    /**
     * The host interfaces a controller of the stand-in has (ArrayState builds each controller
     * with them): one Fibre Channel port on channel 1, in an arbitrated loop at 2 Gb/s, whose
     * current and preferred loop IDs are 125 for slot A and 124 for slot B.
     */
    static IOInterfaceTypeData[] hostInterfaces(int trayId, int slot)
    {
        FibreInterface fibre = new FibreInterface();
        fibre.setChannel(1);
        fibre.setLoopID(126 - slot);
        fibre.setHardAddress(126 - slot);
        fibre.setSpeed(200);
        fibre.setMaxSpeed(200);
        fibre.setNodeName(new byte[] {0x20, 0, 0, (byte) 0xa0, (byte) 0xb8, 0, (byte) trayId, 0});
        fibre.setPortName(new byte[] {0x20, 1, 0, (byte) 0xa0, (byte) 0xb8, 0, (byte) trayId, (byte) slot});
        fibre.setPortId(new byte[] {0, 0, (byte) (0xd0 + slot)});
        fibre.setTopology(new FibreTopologyType(FibreTopologyType.FIBRE_TOPOLOGY_ARB_LOOP));
        fibre.setPart("FC2");
        fibre.setRevision(1);
        fibre.setLinkStatus(new LinkStatus(LinkStatus.LINK_STATUS_UP));
        fibre.setSpeedControl(new SpeedControl(SpeedControl.CONTROL_AUTO));
        fibre.setReserved1(new byte[12]);
        fibre.setReserved2(new byte[0]);
        IOInterfaceTypeData data = new IOInterfaceTypeData();
        data.setInterfaceType(new IOInterfaceType(IOInterfaceType.IO_IF_FC));
        data.setFibre(fibre);
        return new IOInterfaceTypeData[] {data};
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
