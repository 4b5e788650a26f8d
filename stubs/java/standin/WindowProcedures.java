/*
 * ARRAY STAND-IN, array window procedures: the part of the stand-in (see ArrayStandIn) that
 * answers the jobs of the array management window's Storage Array menu and its tray dialogs:
 * locating (indicator lights), the controller clocks, tray order, failover alert delay, cache
 * and media scan settings, the password and the battery age. Not the array's firmware; a plain
 * model of it for the project's runs and tests on this machine. (Renaming the array and its
 * volumes, 27 and 31, is answered by ConfigProcedures.)
 */
package standin;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDRType;
import zaltevo.v0840api09.jrpc.XDRint;
import zaltevo.v0840api09.jrpc.XDRlong;
import zaltevo.v0840api09.sam.security.PBE;
import zaltevo.v0840api09.symbol.Battery;
import zaltevo.v0840api09.symbol.BatteryParamsUpdateDescriptor;
import zaltevo.v0840api09.symbol.Controller;
import zaltevo.v0840api09.symbol.ControllerTime;
import zaltevo.v0840api09.symbol.DriveRef;
import zaltevo.v0840api09.symbol.DriveRefList;
import zaltevo.v0840api09.symbol.EncryptedPassword;
import zaltevo.v0840api09.symbol.FibreInterface;
import zaltevo.v0840api09.symbol.FibreTopologyType;
import zaltevo.v0840api09.symbol.IOInterfaceType;
import zaltevo.v0840api09.symbol.IOInterfaceTypeData;
import zaltevo.v0840api09.symbol.LinkStatus;
import zaltevo.v0840api09.symbol.PKCS5EncryptionData;
import zaltevo.v0840api09.symbol.ReturnCode;
import zaltevo.v0840api09.symbol.SACache;
import zaltevo.v0840api09.symbol.SACacheParamsUpdateDescriptor;
import zaltevo.v0840api09.symbol.SpeedControl;
import zaltevo.v0840api09.symbol.TrayPositionList;
import zaltevo.v0840api09.symbol.TrayRef;
import zaltevo.v0840api09.symbol.TrayRefList;
import zaltevo.v0840api09.symbol.UnicodeTranslator;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Procedures 26 setSACacheParams, 28 setControllerTime, 32 startSAIdentification,
 * 33 startDriveIdentification, 34 stopIdentification, 45 setSATrayPositions, 47
 * setSAMediaScanPeriod, 56 setSAPassword, 89 setBatteryParams, 114 startChannelIdentification,
 * 115 startTrayIdentification, 117 getControllerTime and 127 setVolXferAlertDelayPeriod.
 */
public class WindowProcedures implements ProcedureGroup
{
    /**
     * What each array's indicator lights show: null when none flashes, else "array",
     * "channel <n>", "drives <count>" or "trays <count>".
     */
    private static final Map<ArrayState, String> IDENTIFICATION = new WeakHashMap<ArrayState, String>();

    /**
     * Each controller's clock, as its offset in seconds from this machine's clock.
     */
    private final Map<Controller, Long> m_ClockOffsets = new HashMap<Controller, Long>();

    /**
     * What the array's indicator lights show (see above); null when none flashes.
     */
    public static String getIdentification(ArrayState array)
    {
        synchronized (IDENTIFICATION)
        {
            return IDENTIFICATION.get(array);
        }
    }

    private static ReturnCode identify(ArrayState array, String what)
    {
        synchronized (IDENTIFICATION)
        {
            IDENTIFICATION.put(array, what);
        }
        return new ReturnCode(ReturnCode.RETCODE_OK);
    }

    /**
     * The drive-side interfaces a controller of the stand-in has (ArrayState builds each
     * controller with them): Fibre Channel drive channels 1 and 2, in an arbitrated loop at
     * 2 Gb/s, the drives' two channels (ArrayState gives each drive an address on both).
     */
    static IOInterfaceTypeData[] driveInterfaces(int trayId, int slot)
    {
        IOInterfaceTypeData[] interfaces = new IOInterfaceTypeData[2];
        for (int channel = 1; channel <= 2; channel++)
        {
            FibreInterface fibre = new FibreInterface();
            fibre.setChannel(channel);
            fibre.setLoopID(126 - slot);
            fibre.setHardAddress(126 - slot);
            fibre.setSpeed(200);
            fibre.setMaxSpeed(200);
            fibre.setNodeName(new byte[] {0x20, 0, 0, (byte) 0xa0, (byte) 0xb8, 0, (byte) trayId, 0});
            fibre.setPortName(new byte[] {0x20, (byte) (1 + channel), 0, (byte) 0xa0, (byte) 0xb8, 0, (byte) trayId, (byte) slot});
            fibre.setPortId(new byte[] {0, 0, (byte) (0xd0 + slot)});
            fibre.setTopology(new FibreTopologyType(FibreTopologyType.FIBRE_TOPOLOGY_ARB_LOOP));
            fibre.setPart("FC2");
            fibre.setRevision(1);
            fibre.setLinkStatus(new LinkStatus(LinkStatus.LINK_STATUS_UP));
            fibre.setSpeedControl(new SpeedControl(SpeedControl.CONTROL_AUTO));
            fibre.setReserved1(new byte[12]);
            fibre.setReserved2(new byte[0]);
            interfaces[channel - 1] = new IOInterfaceTypeData();
            interfaces[channel - 1].setInterfaceType(new IOInterfaceType(IOInterfaceType.IO_IF_FC));
            interfaces[channel - 1].setFibre(fibre);
        }
        return interfaces;
    }

    private static long now()
    {
        return System.currentTimeMillis() / 1000L;
    }

    public void register(Map<Integer, Procedure> table)
    {
        table.put(26, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                SACacheParamsUpdateDescriptor descriptor = new SACacheParamsUpdateDescriptor();
                descriptor.xdrDecode(args);
                SACache cache = array.getBundle().getSa().getCache();
                cache.setCacheBlkSize(descriptor.getCacheBlkSize());
                cache.setDemandFlushAmount(descriptor.getDemandFlushAmount());
                cache.setDemandFlushThreshold(descriptor.getDemandFlushThreshold());
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        // Sets the clock of the controller the connection is bound to.
        table.put(28, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                XDRlong seconds = new XDRlong();
                seconds.xdrDecode(args);
                m_ClockOffsets.put(array.getBoundController(), new Long(seconds.getValue() - now()));
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        table.put(32, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args)
            {
                return identify(array, "array");
            }
        });

        table.put(33, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                DriveRefList list = new DriveRefList();
                list.xdrDecode(args);
                DriveRef[] drives = list.getDriveRef();
                for (int i = 0; i < drives.length; i++)
                {
                    if (array.findDrive(drives[i].getRefToken()) == null)
                    {
                        return new ReturnCode(ReturnCode.RETCODE_INVALID_DRIVEREF);
                    }
                }
                return identify(array, "drives " + drives.length);
            }
        });

        table.put(34, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args)
            {
                return identify(array, null);
            }
        });

        table.put(45, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                TrayPositionList positions = new TrayPositionList();
                positions.xdrDecode(args);
                array.getBundle().getSa().setTrayPositionList(positions);
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        table.put(47, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                XDRint days = new XDRint();
                days.xdrDecode(args);
                array.getBundle().getSa().setMediaScanPeriod(days.getValue());
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        // The new password comes encrypted with a key made from the current one (PBE over DES
        // in CBC mode, as the window sends it); the call itself was checked against the current
        // password. An empty new password removes the password.
        table.put(56, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                EncryptedPassword encrypted = new EncryptedPassword();
                encrypted.xdrDecode(args);
                PKCS5EncryptionData data = encrypted.getPkcs5Data();
                String current = array.getPassword() == null ? "" : array.getPassword();
                byte[] plain;
                try
                {
                    PBE pbe = new PBE();
                    pbe.init(false, UnicodeTranslator.getBytes(current), data.getSalt(), data.getIterations());
                    plain = pbe.crypt(data.getCipherText());
                }
                catch (Exception e)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_ENCRYPTION);
                }
                String newPassword = UnicodeTranslator.getString(plain);
                array.setPassword(newPassword.length() == 0 ? null : newPassword);
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        table.put(89, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                BatteryParamsUpdateDescriptor descriptor = new BatteryParamsUpdateDescriptor();
                descriptor.xdrDecode(args);
                Battery[] batteries = array.getBundle().getComponentBundle().getBattery();
                for (int i = 0; batteries != null && i < batteries.length; i++)
                {
                    if (ArrayState.sameRef(batteries[i].getBatteryRef().getRefToken(),
                                           descriptor.getComponent().getRefToken()))
                    {
                        if (descriptor.getResetBatteryAge())
                        {
                            batteries[i].setBatteryAge(0);
                        }
                        array.changed();
                        return new ReturnCode(ReturnCode.RETCODE_OK);
                    }
                }
                return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
            }
        });

        table.put(114, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                XDRint channel = new XDRint();
                channel.xdrDecode(args);
                return identify(array, "channel " + channel.getValue());
            }
        });

        table.put(115, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                TrayRefList list = new TrayRefList();
                list.xdrDecode(args);
                TrayRef[] trays = list.getTrayRef();
                for (int i = 0; i < trays.length; i++)
                {
                    if (array.findTray(trays[i].getRefToken()) == null)
                    {
                        return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
                    }
                }
                return identify(array, "trays " + trays.length);
            }
        });

        // The clocks of the controllers in slots A (1) and B (2), in seconds since 1970.
        table.put(117, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args)
            {
                ControllerTime time = new ControllerTime();
                Controller[] controllers = array.getBundle().getController();
                for (int i = 0; i < controllers.length; i++)
                {
                    Long offset = m_ClockOffsets.get(controllers[i]);
                    long seconds = now() + (offset == null ? 0 : offset.longValue());
                    if (controllers[i].getPhysicalLocation().getSlot() == 1)
                    {
                        time.setControllerATime(seconds);
                    }
                    else if (controllers[i].getPhysicalLocation().getSlot() == 2)
                    {
                        time.setControllerBTime(seconds);
                    }
                }
                return time;
            }
        });

        // The delay comes in seconds.
        table.put(127, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                XDRint seconds = new XDRint();
                seconds.xdrDecode(args);
                array.getBundle().getSa().setVolXferAlertDelayPeriod(seconds.getValue());
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });
    }
}
