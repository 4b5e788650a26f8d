package zaltevo.v0840api09.sam.util;

import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.EsmInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.symbol.RLSCount;
import zaltevo.v0840api09.symbol.RLSData;
import zaltevo.v0840api09.symbol.RLSDeviceType;
import zaltevo.v0840api09.symbol.RLSResults;
import zaltevo.v0840api09.symbol.TrayRef;

import java.text.MessageFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The read link status results of a storage array as rows to show or save: one row for each
 * device on each channel (controllers first, then drives, then ESMs), each with the device's name
 * and location, its channel, its loop ID and the six link error counts since the baseline.
 */
public class RLSInfo
{
    /** Number of link error counts in a row. */
    public static final int COUNT_COLUMNS = 6;

    private static ResourceBundle m_Resource = null;

    private RLSResults m_Results;
    private StorageArrayInfo m_StorageArrayInfo;
    private Vector m_Rows = new Vector();

    /**
     * @param results The results of the read link status command.
     * @param storageArrayInfo The array the results come from, to name the devices.
     */
    public RLSInfo(RLSResults results, StorageArrayInfo storageArrayInfo)
    {
        m_Results = results;
        m_StorageArrayInfo = storageArrayInfo;
        addRows(results.getControllers());
        addRows(results.getDrives());
        addRows(results.getEsms());
    }

    private void addRows(RLSData[] data)
    {
        for (int i = 0; data != null && i < data.length; i++)
        {
            m_Rows.addElement(data[i]);
        }
    }

    static String getString(String keyString)
    {
        if (m_Resource == null)
            m_Resource = SamResource.getResourceBundle("rlsdata/rlsStrings");
        return SamResource.getString(keyString, m_Resource);
    }

    /**
     * The label of the storage array.
     */
    public String getStorageArrayName()
    {
        return m_StorageArrayInfo.getUserAssignedLabel();
    }

    /**
     * When the baseline of the counts was set (the earliest baseline of the devices).
     */
    public Date getBaselineTime()
    {
        long baseline = m_Results.getOverallRLSTime();
        for (int i = 0; i < m_Rows.size(); i++)
        {
            long time = ((RLSData) m_Rows.elementAt(i)).getBaselineTime();
            if (time < baseline)
            {
                baseline = time;
            }
        }
        return new Date(baseline * 1000);
    }

    /**
     * When the counts were read.
     */
    public Date getCollectionTime()
    {
        return new Date(m_Results.getOverallRLSTime() * 1000);
    }

    /**
     * The time from the baseline to the reading, as hours:minutes:seconds.
     */
    public String getElapsedTime()
    {
        long seconds = (getCollectionTime().getTime() - getBaselineTime().getTime()) / 1000;
        Object[] threeArguments = {Long.toString(seconds / 3600),
            twoDigits((seconds / 60) % 60), twoDigits(seconds % 60)};
        return MessageFormat.format(getString("RLS_ELAPSED_TIME_FORMAT"), threeArguments);
    }

    private static String twoDigits(long value)
    {
        return value < 10 ? "0" + value : Long.toString(value);
    }

    public int getRowCount()
    {
        return m_Rows.size();
    }

    /**
     * The name and location of the device of a row, such as "Drive at tray 1 slot 3".
     */
    public String getDeviceName(int row)
    {
        RLSData data = (RLSData) m_Rows.elementAt(row);
        Object[] twoArguments = new Object[2];
        switch (data.getDevice().getType().getValue())
        {
            case RLSDeviceType.RLS_CONTROLLER:
                ControllerInfo controller = m_StorageArrayInfo.getControllerInfoFor(data.getDevice().getController());
                twoArguments[0] = controller == null ? "" : controller.getControllerSlotName();
                twoArguments[1] = controller == null ? "" : trayId(controller.getPhysicalLocation().getTrayRef());
                return MessageFormat.format(getString("RLS_DEVICE_CONTROLLER"), twoArguments);
            case RLSDeviceType.RLS_DRIVE:
                DriveInfo drive = m_StorageArrayInfo.getDriveInfoFor(data.getDevice().getDrive());
                twoArguments[0] = drive == null ? "" : trayId(drive.getPhysicalLocation().getTrayRef());
                twoArguments[1] = drive == null ? "" : Integer.toString(drive.getPhysicalLocation().getSlot());
                return MessageFormat.format(getString("RLS_DEVICE_DRIVE"), twoArguments);
            default:
                EsmInfo esm = m_StorageArrayInfo.getEsmInfoFor(data.getDevice().getEsm());
                twoArguments[0] = esm == null ? "" : trayId(esm.getPhysicalLocation().getTrayRef());
                twoArguments[1] = esm == null ? "" : Integer.toString(esm.getPhysicalLocation().getSlot());
                return MessageFormat.format(getString("RLS_DEVICE_ESM"), twoArguments);
        }
    }

    private String trayId(TrayRef trayRef)
    {
        if (m_StorageArrayInfo.getTrayInfoFor(trayRef) == null)
        {
            return "";
        }
        return Integer.toString(m_StorageArrayInfo.getTrayInfoFor(trayRef).getTrayId());
    }

    public int getChannel(int row)
    {
        return ((RLSData) m_Rows.elementAt(row)).getChannel();
    }

    /**
     * The device's ID on its loop.
     */
    public int getLoopId(int row)
    {
        return ((RLSData) m_Rows.elementAt(row)).getLoopMapIndex();
    }

    /**
     * The name of a count column (0 to 5).
     */
    public static String getCountName(int column)
    {
        return getString("RLS_COUNT_" + column);
    }

    /**
     * A link error count of a row: 0 link failures, 1 loss of sync, 2 loss of signal, 3 primitive
     * sequence protocol errors, 4 invalid transmission words, 5 invalid CRCs.
     */
    public int getCount(int row, int column)
    {
        RLSCount count = ((RLSData) m_Rows.elementAt(row)).getRlsCount();
        switch (column)
        {
            case 0:
                return count.getLinkFailureCount();
            case 1:
                return count.getLossOfSyncCount();
            case 2:
                return count.getLossOfSignalCount();
            case 3:
                return count.getPrimSeqProtocolErr();
            case 4:
                return count.getInvalidXmitWord();
            default:
                return count.getInvalidCRCCount();
        }
    }
}
