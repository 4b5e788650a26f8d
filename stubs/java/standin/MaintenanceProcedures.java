/*
 * ARRAY STAND-IN, maintenance procedures: the part of the stand-in (see ArrayStandIn) that
 * answers the array window's maintenance tools: controller firmware and NVSRAM downloads, drive
 * and ESM firmware downloads, controller resets, the controllers' diagnostic shell commands and
 * the persistent reservations that hosts hold on volumes. Not the array's firmware; a plain
 * model of it for the project's runs and tests on this machine.
 */
package standin;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDRType;
import zaltevo.v0840api09.jrpc.XDRstring;
import zaltevo.v0840api09.symbol.AbstractVolRef;
import zaltevo.v0840api09.symbol.AbstractVolRefList;
import zaltevo.v0840api09.symbol.Battery;
import zaltevo.v0840api09.symbol.Controller;
import zaltevo.v0840api09.symbol.ControllerRef;
import zaltevo.v0840api09.symbol.Drive;
import zaltevo.v0840api09.symbol.DriveFirmwareUpdateDescriptor;
import zaltevo.v0840api09.symbol.ESMFirmwareUpdateDescriptor;
import zaltevo.v0840api09.symbol.Esm;
import zaltevo.v0840api09.symbol.FirmwareUpdateDescriptor;
import zaltevo.v0840api09.symbol.HostPortName;
import zaltevo.v0840api09.symbol.LUNMapping;
import zaltevo.v0840api09.symbol.ObjectBundle;
import zaltevo.v0840api09.symbol.PersistentRegistration;
import zaltevo.v0840api09.symbol.PersistentRegistrationList;
import zaltevo.v0840api09.symbol.RegisteredPorts;
import zaltevo.v0840api09.symbol.Registrant;
import zaltevo.v0840api09.symbol.RegistrantList;
import zaltevo.v0840api09.symbol.ReservationTypeID;
import zaltevo.v0840api09.symbol.ReservedPortID;
import zaltevo.v0840api09.symbol.ReturnCode;
import zaltevo.v0840api09.symbol.ReturnCodeWithOpaqueData;
import zaltevo.v0840api09.symbol.SAData;
import zaltevo.v0840api09.symbol.Tray;
import zaltevo.v0840api09.symbol.UnicodeTranslator;
import zaltevo.v0840api09.symbol.Volume;
import zaltevo.v0840api09.symbol.VolumeGroup;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Procedures 14 download controller firmware, 15 download NVSRAM, 84 exeShellCommand,
 * 85 downloadDriveFirmware, 86 downloadESMFirmware, 92 resetController,
 * 128 getPersistentRegistrations, 129 getPersistentRegistrationsForVolume and
 * 130 clearPersistentRegistrations.
 *
 * Downloads come in chunks (offset, total size); a chunk at offset 0 starts a new image. When the
 * last byte of an image is in, it is applied: for 14 the descriptor's version becomes the
 * firmware version of the array and its controllers, for 15 the descriptor's version (UTF-16
 * bytes) its NVSRAM version; both then restart the controllers, which moves the boot time in the
 * SAData. Drive and ESM images must be downloadable packages (first line DOWNLOADABLE PACKAGE, a
 * version= line, an empty line ending the header): their version becomes the drive's, or that of
 * every ESM of the tray; a drive mode page file (modeSelectFile) is taken as it is. A reset
 * restarts the controllers the same way.
 *
 * Shell commands answer from the array's state, for the controller the connection is bound to.
 * Persistent registrations are kept per volume; hosts are not modelled, so tests and tries add
 * them with {@link #register}.
 */
public class MaintenanceProcedures implements ProcedureGroup
{
    /** The package mark of drive and ESM images (see DownloadablePackageWrapper). */
    private static final String PACKAGE_MARK = "DOWNLOADABLE PACKAGE";

    /** The registrations each array holds, one per registered volume. */
    private static final Map<ArrayState, List<PersistentRegistration>> REGISTRATIONS =
        new WeakHashMap<ArrayState, List<PersistentRegistration>>();

    /** The images being received: "controller", "drive <ref>" or "esm <ref>" to its bytes. */
    private final Map<String, Image> m_Images = new HashMap<String, Image>();

    /** An image being received in chunks. */
    private static class Image
    {
        final byte[] m_Bytes;
        int m_Received;

        Image(int size)
        {
            m_Bytes = new byte[size];
        }
    }

    public void register(Map<Integer, Procedure> table)
    {
        table.put(14, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                return downloadToController(array, args, true);
            }
        });
        table.put(15, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                return downloadToController(array, args, false);
            }
        });

        table.put(84, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                XDRstring command = new XDRstring();
                command.xdrDecode(args);
                ReturnCodeWithOpaqueData result = new ReturnCodeWithOpaqueData();
                result.setReturnCode(new ReturnCode(ReturnCode.RETCODE_OK));
                try
                {
                    // Every command is answered with RETCODE_OK, even an unknown one. The output
                    // is text composed from the array's state by shellCommand, not produced by a
                    // controller's shell.
                    result.setData(shellCommand(array, command.getValue()).getBytes("ISO-8859-1"));
                }
                catch (UnsupportedEncodingException e)
                {
                    throw new RPCError(e.toString());
                }
                return result;
            }
        });

        table.put(85, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                DriveFirmwareUpdateDescriptor descriptor = new DriveFirmwareUpdateDescriptor();
                descriptor.xdrDecode(args);
                Drive drive = array.findDrive(descriptor.getDriveRef().getRefToken());
                if (drive == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_DRIVEREF);
                }
                String key = "drive " + Arrays.toString(descriptor.getDriveRef().getRefToken());
                Image image = receive(key, descriptor.getFirmwareUpdateDescriptor());
                if (image == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
                }
                if (image.m_Received == image.m_Bytes.length)
                {
                    m_Images.remove(key);
                    // A mode page file is taken without being read or applied to the drive. Only a
                    // package image changes anything, and then only the drive's version string.
                    if (!descriptor.getModeSelectFile())
                    {
                        String version = packageVersion(image.m_Bytes);
                        if (version == null)
                        {
                            return new ReturnCode(ReturnCode.RETCODE_INVALID_FILE);
                        }
                        drive.setSoftwareVersion(version);
                    }
                    array.changed();
                }
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        table.put(86, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                ESMFirmwareUpdateDescriptor descriptor = new ESMFirmwareUpdateDescriptor();
                descriptor.xdrDecode(args);
                byte[] trayToken = descriptor.getTrayRef().getRefToken();
                Tray tray = array.findTray(trayToken);
                if (tray == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_TRAYREF);
                }
                List<Esm> esms = new ArrayList<Esm>();
                Esm[] all = array.getBundle().getComponentBundle().getEsm();
                for (int i = 0; i < all.length; i++)
                {
                    if (ArrayState.sameRef(all[i].getPhysicalLocation().getTrayRef().getRefToken(), trayToken))
                    {
                        esms.add(all[i]);
                    }
                }
                if (esms.isEmpty())
                {
                    return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
                }
                String key = "esm " + Arrays.toString(trayToken);
                Image image = receive(key, descriptor.getFirmwareUpdateDescriptor());
                if (image == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
                }
                if (image.m_Received == image.m_Bytes.length)
                {
                    m_Images.remove(key);
                    String version = packageVersion(image.m_Bytes);
                    if (version == null)
                    {
                        return new ReturnCode(ReturnCode.RETCODE_INVALID_FILE);
                    }
                    for (Esm esm : esms)
                    {
                        esm.setSoftwareVersion(version);
                    }
                    array.changed();
                }
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        table.put(92, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                ControllerRef ref = new ControllerRef();
                ref.xdrDecode(args);
                if (array.findController(ref.getRefToken()) == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
                }
                // The ref is only checked to exist. Which controller it names makes no difference
                // here: the shared boot time moves for the whole array, while an actual reset
                // restarts the named controller.
                restart(array);
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        table.put(128, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args)
            {
                return registrationList(registrations(array));
            }
        });

        table.put(129, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                AbstractVolRef ref = new AbstractVolRef();
                ref.xdrDecode(args);
                List<PersistentRegistration> found = new ArrayList<PersistentRegistration>();
                for (PersistentRegistration registration : registrations(array))
                {
                    if (ArrayState.sameRef(registration.getVolumeRef().getRefToken(), ref.getRefToken()))
                    {
                        found.add(registration);
                    }
                }
                return registrationList(found);
            }
        });

        table.put(130, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                AbstractVolRefList refs = new AbstractVolRefList();
                refs.xdrDecode(args);
                AbstractVolRef[] volumes = refs.getAbstractVolRef();
                for (int i = 0; i < volumes.length; i++)
                {
                    if (ConfigProcedures.findVolume(array, volumes[i].getRefToken()) == null)
                    {
                        return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEREF);
                    }
                }
                List<PersistentRegistration> registrations = registrations(array);
                for (int i = 0; i < volumes.length; i++)
                {
                    for (int j = registrations.size() - 1; j >= 0; j--)
                    {
                        if (ArrayState.sameRef(registrations.get(j).getVolumeRef().getRefToken(),
                            volumes[i].getRefToken()))
                        {
                            registrations.remove(j);
                        }
                    }
                }
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });
    }

    // ------------------------------------------------------------------ downloads and restarts

    private XDRType downloadToController(ArrayState array, XDRInputStream args, boolean firmware)
        throws RPCError
    {
        FirmwareUpdateDescriptor descriptor = new FirmwareUpdateDescriptor();
        descriptor.xdrDecode(args);
        Image image = receive("controller", descriptor);
        if (image == null)
        {
            return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
        }
        if (image.m_Received < image.m_Bytes.length)
        {
            return new ReturnCode(ReturnCode.RETCODE_OK);
        }
        m_Images.remove("controller");
        // The received image bytes are never examined here. Only the descriptor's version is
        // applied, to the array data and to each controller, whereas an actual controller installs
        // the image it received.
        byte[] version = descriptor.getFirmwareVersion();
        SAData saData = array.getSAData();
        if (firmware)
        {
            if (version == null || version.length != 4)
            {
                return new ReturnCode(ReturnCode.RETCODE_INVALID_FILE);
            }
            saData.setFwVersion(version);
            saData.setAppVersion(version);
            Controller[] controllers = array.getBundle().getController();
            for (int i = 0; i < controllers.length; i++)
            {
                controllers[i].setAppVersion(versionString(version));
            }
        }
        else
        {
            if (version == null || version.length == 0)
            {
                return new ReturnCode(ReturnCode.RETCODE_INVALID_FILE);
            }
            saData.setNvsramVersion(UnicodeTranslator.getString(version));
        }
        restart(array);
        return new ReturnCode(ReturnCode.RETCODE_OK);
    }

    /**
     * Takes one chunk into the image under <code>key</code>; null when the chunk doesn't fit.
     */
    private Image receive(String key, FirmwareUpdateDescriptor chunk)
    {
        byte[] bytes = chunk.getFirmwareChunkImage();
        int offset = chunk.getOffset();
        int total = chunk.getTotalSize();
        if (bytes == null || total <= 0 || offset < 0)
        {
            return null;
        }
        Image image = m_Images.get(key);
        if (offset == 0)
        {
            image = new Image(total);
            m_Images.put(key, image);
        }
        if (image == null || image.m_Bytes.length != total || offset != image.m_Received
            || offset + bytes.length > total)
        {
            m_Images.remove(key);
            return null;
        }
        System.arraycopy(bytes, 0, image.m_Bytes, offset, bytes.length);
        image.m_Received += bytes.length;
        return image;
    }

    /**
     * The controllers restart at once: the boot time in the SAData moves on.
     */
    static void restart(ArrayState array)
    {
        SAData saData = array.getSAData();
        // Nothing is rebooted. The boot time is set to now in seconds, but always at least one
        // past the old value, so two restarts within the same second still show a change, e.g.
        // boot time 1000 at clock 1000 gives 1001.
        saData.setBootTime(Math.max(System.currentTimeMillis() / 1000, saData.getBootTime() + 1));
        array.changed();
    }

    /**
     * The version= value of a downloadable package's header; null for any other image.
     */
    static String packageVersion(byte[] image)
    {
        String text;
        try
        {
            text = new String(image, 0, Math.min(image.length, 16384), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return null;
        }
        String[] lines = text.split("\r?\n", -1);
        if (lines.length < 2 || !lines[0].equals(PACKAGE_MARK))
        {
            return null;
        }
        for (int i = 1; i < lines.length - 1; i++)
        {
            if (lines[i].length() == 0)
            {
                return null;
            }
            if (lines[i].startsWith("version="))
            {
                return lines[i].substring("version=".length()).trim();
            }
        }
        return null;
    }

    private static String versionString(byte[] version)
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < version.length; i++)
        {
            if (i > 0)
            {
                text.append('.');
            }
            int part = version[i] & 0xff;
            if (part < 10)
            {
                text.append('0');
            }
            text.append(part);
        }
        return text.toString();
    }

    // ------------------------------------------------------------------ shell commands

    /**
     * The output of a diagnostic shell command of the controller the connection is bound to.
     */
    static String shellCommand(ArrayState array, String command)
    {
        ObjectBundle bundle = array.getBundle();
        SAData saData = array.getSAData();
        Controller controller = array.getBoundController();
        String name = command.trim();
        String argument = null;
        int comma = name.indexOf(',');
        if (comma >= 0)
        {
            argument = name.substring(comma + 1).trim();
            name = name.substring(0, comma).trim();
        }
        StringBuffer out = new StringBuffer();
        String slot = controller == null ? "?" : (controller.getPhysicalLocation().getSlot() == 1 ? "A" : "B");

        if (name.equals("moduleList") || name.equals("i"))
        {
            line(out, "Controller " + slot + ", serial " + (controller == null ? "" : controller.getSerialNumber()));
            line(out, "Firmware version " + versionString(saData.getFwVersion()));
            line(out, "Boot version " + versionString(saData.getBootVersion()));
            line(out, "NVSRAM version " + saData.getNvsramVersion());
            line(out, "Up since " + new java.util.Date(saData.getBootTime() * 1000L));
        }
        else if (name.equals("arrayPrintSummary"))
        {
            line(out, "Storage array " + label(saData.getStorageArrayLabel().getValue()));
            Controller[] controllers = bundle.getController();
            for (int i = 0; i < controllers.length; i++)
            {
                line(out, "Controller in slot " + controllers[i].getPhysicalLocation().getSlot()
                    + ": status " + controllers[i].getStatus().getValue()
                    + (controllers[i] == controller ? " (this controller)" : ""));
            }
            line(out, bundle.getTray().length + " trays, " + bundle.getDrive().length + " drives, "
                + bundle.getVolumeGroup().length + " volume groups, " + bundle.getVolume().length + " volumes");
        }
        else if (name.equals("cfgUnitList") || name.equals("vdShow"))
        {
            Volume[] volumes = bundle.getVolume();
            int shown = 0;
            for (int i = 0; i < volumes.length; i++)
            {
                if (argument != null && !argument.equals(Integer.toString(volumes[i].getVolumeHandle())))
                {
                    continue;
                }
                shown++;
                line(out, "Volume " + volumes[i].getVolumeHandle() + " \"" + label(volumes[i].getLabel().getValue())
                    + "\": " + volumes[i].getCapacity() + " bytes, RAID " + volumes[i].getRaidLevel().getValue()
                    + ", segment " + volumes[i].getSegmentSize() + ", status " + volumes[i].getStatus().getValue());
            }
            if (shown == 0)
            {
                line(out, argument == null ? "No volumes" : "No volume " + argument);
            }
        }
        else if (name.equals("ghsList"))
        {
            Drive[] drives = bundle.getDrive();
            int spares = 0;
            for (int i = 0; i < drives.length; i++)
            {
                if (drives[i].getHotSpare())
                {
                    spares++;
                    line(out, "Hot spare " + driveName(array, drives[i]));
                }
            }
            if (spares == 0)
            {
                line(out, "No hot spares");
            }
        }
        else if (name.equals("printBatteryAge"))
        {
            Battery[] batteries = bundle.getComponentBundle().getBattery();
            for (int i = 0; i < batteries.length; i++)
            {
                line(out, "Battery " + (i + 1) + ": " + batteries[i].getBatteryAge() + " days old, "
                    + batteries[i].getBatteryLifeRemaining() + " days left");
            }
            if (batteries.length == 0)
            {
                line(out, "No batteries");
            }
        }
        else if (name.equals("dstDevs") || name.equals("cfgPhyList") || name.equals("fcDevs"))
        {
            Drive[] drives = bundle.getDrive();
            for (int i = 0; i < drives.length; i++)
            {
                line(out, "Drive " + driveName(array, drives[i]) + ": " + drives[i].getRawCapacity() + " bytes, "
                    + drives[i].getProductID() + " firmware " + drives[i].getSoftwareVersion()
                    + ", status " + drives[i].getStatus().getValue());
            }
        }
        else if (name.equals("spmShowMaps") || name.equals("spmShow"))
        {
            LUNMapping[] mappings = bundle.getStoragePoolBundle().getLunMapping();
            for (int i = 0; i < mappings.length; i++)
            {
                Volume volume = ConfigProcedures.findVolume(array, mappings[i].getVolumeRef().getRefToken());
                line(out, "LUN " + mappings[i].getLun() + ": "
                    + (volume == null ? "access volume" : "\"" + label(volume.getLabel().getValue()) + "\""));
            }
            line(out, bundle.getStoragePoolBundle().getHost().length + " hosts, "
                + bundle.getStoragePoolBundle().getHostPort().length + " host ports, "
                + mappings.length + " mappings");
        }
        else if (name.equals("getObjectGraph_MT"))
        {
            line(out, "Configuration generation " + array.getGeneration());
            line(out, bundle.getController().length + " controllers, " + bundle.getTray().length + " trays, "
                + bundle.getDrive().length + " drives");
            VolumeGroup[] groups = bundle.getVolumeGroup();
            for (int i = 0; i < groups.length; i++)
            {
                line(out, "Volume group " + groups[i].getSequenceNum() + ": RAID " + groups[i].getRaidLevel().getValue());
            }
        }
        else if (name.equals("ccmStateAnalyze"))
        {
            line(out, "Cache block size " + bundle.getSa().getCache().getCacheBlkSize() / 1024 + " KB, flush at "
                + bundle.getSa().getCache().getDemandFlushThreshold() + "%");
            line(out, "Cache mirroring state: optimal");
        }
        else
        {
            line(out, name + ": unknown command");
        }
        return out.toString();
    }

    private static void line(StringBuffer out, String text)
    {
        out.append(text).append('\n');
    }

    private static String label(byte[] value)
    {
        return value == null ? "" : UnicodeTranslator.getString(value);
    }

    private static String driveName(ArrayState array, Drive drive)
    {
        Tray tray = array.findTray(drive.getPhysicalLocation().getTrayRef().getRefToken());
        return "tray " + (tray == null ? "?" : Integer.toString(tray.getTrayId())) + ", slot "
            + drive.getPhysicalLocation().getSlot();
    }

    // ------------------------------------------------------------------ persistent reservations

    /**
     * The registrations of the array's volumes; those of deleted volumes are dropped.
     */
    private static List<PersistentRegistration> registrations(ArrayState array)
    {
        synchronized (REGISTRATIONS)
        {
            List<PersistentRegistration> list = REGISTRATIONS.get(array);
            if (list == null)
            {
                list = new ArrayList<PersistentRegistration>();
                REGISTRATIONS.put(array, list);
            }
            for (int i = list.size() - 1; i >= 0; i--)
            {
                if (ConfigProcedures.findVolume(array, list.get(i).getVolumeRef().getRefToken()) == null)
                {
                    list.remove(i);
                }
            }
            return list;
        }
    }

    private static PersistentRegistrationList registrationList(List<PersistentRegistration> registrations)
    {
        PersistentRegistrationList list = new PersistentRegistrationList();
        list.setReturnCode(new ReturnCode(ReturnCode.RETCODE_OK));
        list.setPersistentRegistration(registrations.toArray(new PersistentRegistration[registrations.size()]));
        return list;
    }

    /**
     * Plays a host: the host port <code>hostPortName</code> (8 bytes) registers, through every
     * controller port, on the volume whose label is <code>volumeLabel</code>, and holds a
     * reservation of <code>reservationType</code> (a ReservationTypeID value; 0 for none) on it.
     * Returns false when there is no such volume.
     */
    public static boolean register(ArrayState array, String volumeLabel, byte[] hostPortName, int reservationType)
    {
        synchronized (array)
        {
            Volume volume = null;
            Volume[] volumes = array.getBundle().getVolume();
            for (int i = 0; i < volumes.length; i++)
            {
                if (label(volumes[i].getLabel().getValue()).equals(volumeLabel))
                {
                    volume = volumes[i];
                }
            }
            if (volume == null)
            {
                return false;
            }
            PersistentRegistration registration = null;
            for (PersistentRegistration known : registrations(array))
            {
                if (ArrayState.sameRef(known.getVolumeRef().getRefToken(), volume.getVolumeRef().getRefToken()))
                {
                    registration = known;
                }
            }
            if (registration == null)
            {
                registration = new PersistentRegistration();
                registration.getVolumeRef().setRefToken(volume.getVolumeRef().getRefToken());
                registration.setLun(lunOf(array, volume));
                registration.getRegistrantList().setRegistrant(new Registrant[0]);
                registrations(array).add(registration);
            }
            Registrant registrant = new Registrant();
            HostPortName name = new HostPortName();
            name.setValue(hostPortName);
            registrant.setHostPortName(name);
            RegisteredPorts ports = new RegisteredPorts();
            ports.setPortA0(true);
            ports.setPortA1(true);
            ports.setPortB0(true);
            ports.setPortB1(true);
            registrant.setRegisteredPorts(ports);
            registrant.setReservedPort(new ReservedPortID(reservationType == 0
                ? ReservedPortID.RES_PORT_NONE : ReservedPortID.RES_PORT_ALL));
            registration.getRegistrantList().setRegistrant(ArrayState.append(
                registration.getRegistrantList().getRegistrant(), registrant, new Registrant[0]));
            if (reservationType != 0)
            {
                registration.setReservationTypeID(new ReservationTypeID(reservationType));
            }
            array.changed();
            return true;
        }
    }

    private static int lunOf(ArrayState array, Volume volume)
    {
        LUNMapping[] mappings = array.getBundle().getStoragePoolBundle().getLunMapping();
        for (int i = 0; i < mappings.length; i++)
        {
            if (ArrayState.sameRef(mappings[i].getVolumeRef().getRefToken(), volume.getVolumeRef().getRefToken()))
            {
                return mappings[i].getLun();
            }
        }
        return 0;
    }
}
