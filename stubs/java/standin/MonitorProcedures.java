/*
 * ARRAY STAND-IN, monitoring procedures: the part of the stand-in (see ArrayStandIn) that answers
 * the array window's monitoring tools (event log, performance monitor, recovery guru, read link
 * status and controller runtime diagnostics) from the in-memory array and its MonitorState. Not the
 * array's firmware; a plain model of it for the project's runs and tests on this machine.
 */
package standin;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDRType;
import zaltevo.v0840api09.symbol.AbstractVolRef;
import zaltevo.v0840api09.symbol.AbstractVolRefList;
import zaltevo.v0840api09.symbol.Controller;
import zaltevo.v0840api09.symbol.ControllerStatus;
import zaltevo.v0840api09.symbol.Drive;
import zaltevo.v0840api09.symbol.Esm;
import zaltevo.v0840api09.symbol.EventPriority;
import zaltevo.v0840api09.symbol.FailureTypeEntry;
import zaltevo.v0840api09.symbol.FailureTypeList;
import zaltevo.v0840api09.symbol.Fan;
import zaltevo.v0840api09.symbol.FibreDriveAddress;
import zaltevo.v0840api09.symbol.MelEntry;
import zaltevo.v0840api09.symbol.MelEntryList;
import zaltevo.v0840api09.symbol.MelExtent;
import zaltevo.v0840api09.symbol.PowerSupply;
import zaltevo.v0840api09.symbol.RAIDLevel;
import zaltevo.v0840api09.symbol.RLSCommandDescriptor;
import zaltevo.v0840api09.symbol.RLSData;
import zaltevo.v0840api09.symbol.RLSDeviceType;
import zaltevo.v0840api09.symbol.RLSResults;
import zaltevo.v0840api09.symbol.RecoveryFailureType;
import zaltevo.v0840api09.symbol.ReturnCode;
import zaltevo.v0840api09.symbol.RuntimeDiagDescriptor;
import zaltevo.v0840api09.symbol.RuntimeDiagResults;
import zaltevo.v0840api09.symbol.RuntimeDiagTestID;
import zaltevo.v0840api09.symbol.RuntimeDiagTestLevel;
import zaltevo.v0840api09.symbol.RuntimeDiagTestResults;
import zaltevo.v0840api09.symbol.RuntimeDiagTestStatus;
import zaltevo.v0840api09.symbol.Volume;
import zaltevo.v0840api09.symbol.VolumeGroup;
import zaltevo.v0840api09.symbol.VolumePerformance;
import zaltevo.v0840api09.symbol.VolumePerformanceList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Monitoring procedures: 16 clear the event log, 42 recovery failure list, 44 volume performance,
 * 51 event log extent, 52 event log entries, 53 critical event log entries, 91 runtime
 * diagnostics, 102 read link status, 103 read link status baseline.
 *
 * <p>Failures (42) are derived from the array: a failed or removed drive (type 23), a volume
 * group holding one (13 degraded, 17 failed for RAID 0), a controller that isn't optimal (28), a
 * failed or removed fan (1) or power supply (2).
 */
public class MonitorProcedures implements ProcedureGroup
{
    /** Entries a reply of procedure 53 holds at most (the facade reads on while replies are full). */
    private static final int CRITICAL_BATCH = 64;

    /** Test results a runtime diagnostics reply always carries. */
    private static final int DIAG_RESULTS = 18;

    public void register(Map<Integer, Procedure> table)
    {
        table.put(16, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args)
            {
                array.getMonitor().clear();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        table.put(42, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args)
            {
                FailureTypeList list = new FailureTypeList();
                list.setFailureList(failures(array));
                return list;
            }
        });

        table.put(44, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                AbstractVolRefList request = new AbstractVolRefList();
                request.xdrDecode(args);
                AbstractVolRef[] refs = request.getAbstractVolRef();
                VolumePerformance[] performances = new VolumePerformance[refs.length];
                for (int i = 0; i < refs.length; i++)
                {
                    if (findVolume(array, refs[i].getRefToken()) == null)
                    {
                        throw new RPCError("no such volume");
                    }
                    performances[i] = array.getMonitor().readCounters(refs[i].getRefToken());
                }
                VolumePerformanceList list = new VolumePerformanceList();
                list.setVolumePerf(performances);
                return list;
            }
        });

        table.put(51, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args)
            {
                MelExtent extent = new MelExtent();
                extent.setStartingSeqNum(array.getMonitor().getStartingSeqNum());
                extent.setEndingSeqNum(array.getMonitor().getEndingSeqNum());
                return extent;
            }
        });

        // The entries from the starting to the ending sequence number, both included.
        table.put(52, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                return entries(array, args, false);
            }
        });

        // The critical entries in the range, at most one batch.
        table.put(53, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                return entries(array, args, true);
            }
        });

        table.put(91, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                RuntimeDiagDescriptor descriptor = new RuntimeDiagDescriptor();
                descriptor.xdrDecode(args);
                return runtimeDiagnostics(array, descriptor);
            }
        });

        table.put(102, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                RLSCommandDescriptor descriptor = new RLSCommandDescriptor();
                descriptor.xdrDecode(args);
                return readLinkStatus(array);
            }
        });

        table.put(103, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args)
            {
                List<RLSData> devices = linkDevices(array);
                MonitorState monitor = array.getMonitor();
                for (int i = 0; i < devices.size(); i++)
                {
                    RLSData data = devices.get(i);
                    monitor.setBaseline(deviceKey(data), i, data.getChannel());
                }
                monitor.setBaselineTime(MonitorState.now());
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });
    }

    private static XDRType entries(ArrayState array, XDRInputStream args, boolean criticalOnly) throws RPCError
    {
        MelExtent extent = new MelExtent();
        extent.xdrDecode(args);
        List<MelEntry> selected = new ArrayList<MelEntry>();
        List<MelEntry> log = array.getMonitor().getEntries();
        for (int i = 0; i < log.size(); i++)
        {
            MelEntry entry = log.get(i);
            if (entry.getSequenceNumber() < extent.getStartingSeqNum()
                || entry.getSequenceNumber() > extent.getEndingSeqNum())
            {
                continue;
            }
            if (criticalOnly)
            {
                if (entry.getPriority().getValue() != EventPriority.EVENT_PRIORITY_CRITICAL)
                {
                    continue;
                }
                if (selected.size() == CRITICAL_BATCH)
                {
                    break;
                }
            }
            selected.add(entry);
        }
        MelEntryList list = new MelEntryList();
        list.setEvents(selected.toArray(new MelEntry[selected.size()]));
        return list;
    }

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

    /**
     * What is failed in the array, in the order: controllers, drives, volume groups, fans, power
     * supplies.
     */
    static FailureTypeEntry[] failures(ArrayState array)
    {
        List<FailureTypeEntry> failures = new ArrayList<FailureTypeEntry>();
        Controller[] controllers = array.getBundle().getController();
        for (int i = 0; i < controllers.length; i++)
        {
            if (controllers[i].getStatus().getValue() != ControllerStatus.CONT_STAT_OPTIMAL)
            {
                FailureTypeEntry entry = failure(RecoveryFailureType.REC_OFFLINE_CTL);
                entry.getOfflineCtl().setRefToken(controllers[i].getControllerRef().getRefToken());
                failures.add(entry);
            }
        }
        Drive[] drives = array.getBundle().getDrive();
        List<byte[]> degradedGroups = new ArrayList<byte[]>();
        for (int i = 0; i < drives.length; i++)
        {
            int status = drives[i].getStatus().getValue();
            if (status != 2 && status != 6)
            {
                continue;
            }
            FailureTypeEntry entry = failure(RecoveryFailureType.REC_FAILED_DRIVE);
            entry.getDriveFail().setRefToken(drives[i].getDriveRef().getRefToken());
            failures.add(entry);
            byte[] group = drives[i].getCurrentVolumeGroupRef().getRefToken();
            if (group != null && !isZero(group) && !contains(degradedGroups, group))
            {
                degradedGroups.add(group);
            }
        }
        VolumeGroup[] groups = array.getBundle().getVolumeGroup();
        for (int i = 0; i < groups.length; i++)
        {
            byte[] group = groups[i].getVolumeGroupRef().getRefToken();
            if (!contains(degradedGroups, group))
            {
                continue;
            }
            if (groups[i].getRaidLevel().getValue() == RAIDLevel.RAID0)
            {
                FailureTypeEntry entry = failure(RecoveryFailureType.REC_FAILED_VOLUME);
                entry.getVolFail().setRefToken(group);
                failures.add(entry);
            }
            else
            {
                FailureTypeEntry entry = failure(RecoveryFailureType.REC_DEGRADED_VOLUME);
                entry.getVolDegraded().setRefToken(group);
                failures.add(entry);
            }
        }
        Fan[] fans = array.getBundle().getComponentBundle().getFan();
        for (int i = 0; i < fans.length; i++)
        {
            int status = fans[i].getStatus().getValue();
            if (status == 2 || status == 3)
            {
                failures.add(failure(RecoveryFailureType.REC_FAILED_FAN));
            }
        }
        PowerSupply[] supplies = array.getBundle().getComponentBundle().getPowerSupply();
        for (int i = 0; i < supplies.length; i++)
        {
            int status = supplies[i].getStatus().getValue();
            if (status == 2 || status == 3)
            {
                failures.add(failure(RecoveryFailureType.REC_FAILED_POWER_SUPPLY));
            }
        }
        return failures.toArray(new FailureTypeEntry[failures.size()]);
    }

    private static FailureTypeEntry failure(int type)
    {
        FailureTypeEntry entry = new FailureTypeEntry();
        entry.setRecFailureType(new RecoveryFailureType(type));
        return entry;
    }

    private static boolean isZero(byte[] token)
    {
        for (int i = 0; i < token.length; i++)
        {
            if (token[i] != 0)
            {
                return false;
            }
        }
        return true;
    }

    private static boolean contains(List<byte[]> tokens, byte[] token)
    {
        for (int i = 0; i < tokens.size(); i++)
        {
            if (ArrayState.sameRef(tokens.get(i), token))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Read, write and loopback tests on the controller; a test passes while the controller is
     * optimal. The reply holds 18 results; the unused ones have status DIAG_NONE.
     */
    private static RuntimeDiagResults runtimeDiagnostics(ArrayState array, RuntimeDiagDescriptor descriptor)
    {
        RuntimeDiagResults results = new RuntimeDiagResults();
        RuntimeDiagTestResults[] tests = new RuntimeDiagTestResults[DIAG_RESULTS];
        for (int i = 0; i < DIAG_RESULTS; i++)
        {
            tests[i] = new RuntimeDiagTestResults();
            tests[i].setTestID(new RuntimeDiagTestID(RuntimeDiagTestID.RUNTIME_DIAG_TEST_ALL));
            tests[i].setTestStatus(new RuntimeDiagTestStatus(RuntimeDiagTestStatus.DIAG_NONE));
            tests[i].setTestLevel(new RuntimeDiagTestLevel(RuntimeDiagTestLevel.DIAG_LEVEL_INTERNAL));
        }
        results.setTestResults(tests);
        results.setStatusCode(new ReturnCode(ReturnCode.RETCODE_OK));

        Controller controller = array.findController(descriptor.getControllerRef().getRefToken());
        if (controller == null)
        {
            results.setReturnCode(new ReturnCode(ReturnCode.RETCODE_INVALID_CONTROLLERREF));
            return results;
        }
        int testId = descriptor.getRuntimeDiagTestID().getValue();
        int[] run;
        if (testId == RuntimeDiagTestID.RUNTIME_DIAG_TEST_ALL)
        {
            run = new int[] {RuntimeDiagTestID.RUNTIME_DIAG_TEST_READ, RuntimeDiagTestID.RUNTIME_DIAG_TEST_WRITE,
                RuntimeDiagTestID.RUNTIME_DIAG_TEST_LOOPBACK_DATA};
        }
        else if (testId >= RuntimeDiagTestID.RUNTIME_DIAG_TEST_READ && testId <= RuntimeDiagTestID.RUNTIME_DIAG_TEST_WRITE)
        {
            run = new int[] {testId};
        }
        else
        {
            results.setReturnCode(new ReturnCode(ReturnCode.RETCODE_DIAG_INVALID_TEST_ID));
            return results;
        }
        boolean pass = controller.getStatus().getValue() == ControllerStatus.CONT_STAT_OPTIMAL;
        for (int i = 0; i < run.length; i++)
        {
            boolean loopback = run[i] == RuntimeDiagTestID.RUNTIME_DIAG_TEST_LOOPBACK_DATA;
            tests[i].setTestID(new RuntimeDiagTestID(run[i]));
            tests[i].setChannel(loopback ? descriptor.getChannel() : 0);
            tests[i].setTestLevel(new RuntimeDiagTestLevel(loopback
                ? RuntimeDiagTestLevel.DIAG_LEVEL_EXTERNAL : RuntimeDiagTestLevel.DIAG_LEVEL_INTERNAL));
            tests[i].setTestStatus(new RuntimeDiagTestStatus(pass
                ? RuntimeDiagTestStatus.DIAG_SUCCESS : RuntimeDiagTestStatus.DIAG_FAILURE));
        }
        results.setReturnCode(new ReturnCode(ReturnCode.RETCODE_OK));
        if (!pass)
        {
            results.setStatusCode(new ReturnCode(ReturnCode.RETCODE_DIAG_READ_FAILURE));
        }
        return results;
    }

    /**
     * Every device on the drive channels: each controller on channels 1 and 2, each drive on
     * each of its fibre addresses, each ESM on channel 1. Counts and baseline time are left to
     * the caller.
     */
    private static List<RLSData> linkDevices(ArrayState array)
    {
        List<RLSData> devices = new ArrayList<RLSData>();
        Controller[] controllers = array.getBundle().getController();
        for (int i = 0; i < controllers.length; i++)
        {
            for (int channel = 1; channel <= 2; channel++)
            {
                RLSData data = new RLSData();
                data.getDevice().setType(new RLSDeviceType(RLSDeviceType.RLS_CONTROLLER));
                data.getDevice().getController().setRefToken(controllers[i].getControllerRef().getRefToken());
                data.setChannel(channel);
                data.setLoopMapIndex(i);
                devices.add(data);
            }
        }
        Drive[] drives = array.getBundle().getDrive();
        for (int i = 0; i < drives.length; i++)
        {
            FibreDriveAddress[] addresses = drives[i].getInterfaceType().getFibre();
            for (int j = 0; addresses != null && j < addresses.length; j++)
            {
                RLSData data = new RLSData();
                data.getDevice().setType(new RLSDeviceType(RLSDeviceType.RLS_DRIVE));
                data.getDevice().getDrive().setRefToken(drives[i].getDriveRef().getRefToken());
                data.setChannel(addresses[j].getChannel());
                data.setLoopMapIndex(addresses[j].getLoopID());
                devices.add(data);
            }
        }
        Esm[] esms = array.getBundle().getComponentBundle().getEsm();
        for (int i = 0; i < esms.length; i++)
        {
            RLSData data = new RLSData();
            data.getDevice().setType(new RLSDeviceType(RLSDeviceType.RLS_ESM));
            data.getDevice().getEsm().setRefToken(esms[i].getEsmRef().getRefToken());
            data.setChannel(1);
            data.setLoopMapIndex(i);
            devices.add(data);
        }
        return devices;
    }

    private static String deviceKey(RLSData data)
    {
        switch (data.getDevice().getType().getValue())
        {
            case RLSDeviceType.RLS_CONTROLLER:
                return MonitorState.key(data.getDevice().getController().getRefToken());
            case RLSDeviceType.RLS_DRIVE:
                return MonitorState.key(data.getDevice().getDrive().getRefToken());
            default:
                return MonitorState.key(data.getDevice().getEsm().getRefToken());
        }
    }

    private static RLSResults readLinkStatus(ArrayState array)
    {
        MonitorState monitor = array.getMonitor();
        List<RLSData> devices = linkDevices(array);
        List<RLSData> controllers = new ArrayList<RLSData>();
        List<RLSData> drives = new ArrayList<RLSData>();
        List<RLSData> esms = new ArrayList<RLSData>();
        for (int i = 0; i < devices.size(); i++)
        {
            RLSData data = devices.get(i);
            data.setRlsCount(monitor.countsSinceBaseline(deviceKey(data), i, data.getChannel()));
            data.setBaselineTime(monitor.getBaselineTime());
            int type = data.getDevice().getType().getValue();
            (type == RLSDeviceType.RLS_CONTROLLER ? controllers : type == RLSDeviceType.RLS_DRIVE ? drives : esms).add(data);
        }
        RLSResults results = new RLSResults();
        results.setReturnCode(new ReturnCode(ReturnCode.RETCODE_OK));
        results.setOverallRLSTime(MonitorState.now());
        results.setControllers(controllers.toArray(new RLSData[controllers.size()]));
        results.setDrives(drives.toArray(new RLSData[drives.size()]));
        results.setEsms(esms.toArray(new RLSData[esms.size()]));
        return results;
    }
}
