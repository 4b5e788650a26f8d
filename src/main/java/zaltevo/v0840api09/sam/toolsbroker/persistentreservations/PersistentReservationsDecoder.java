/*
 * Turns persistent-reservation records from the array into table rows for two views: one row per
 * volume registration and one row per registrant. decodeVolumeEntry and decodeRegistrationEntry
 * return Object arrays indexed by the COL_ constants. They resolve volume, host-group, host and
 * host-port references through StorageArrayInfo, and fall back to fixed text when a reference is
 * null or unresolved. Column counts, names and classes come from localized heading arrays built
 * when the decoder is created, so table models can delegate to it.
 */
package zaltevo.v0840api09.sam.toolsbroker.persistentreservations;

import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ClusterInfo;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.HostInfo;
import zaltevo.v0840api09.sam.jal.HostPortInfo;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.symbol.PersistentRegistration;
import zaltevo.v0840api09.symbol.RegisteredPorts;
import zaltevo.v0840api09.symbol.Registrant;

import java.text.MessageFormat;

public class PersistentReservationsDecoder
{
    /**
     * Volume row indexes: 0-5 are displayed columns matching m_VolumeColumnHeadings one-to-one. 6
     * and 7 carry the VolumeInterface and the Registrant array beyond the visible columns.
     */
    public static final int COL_VOLUME = 0;
    public static final int COL_LUN = 1;
    public static final int COL_CLUSTER_OR_HOST = 2;
    public static final int COL_REGISTRANT_COUNT = 3;
    public static final int COL_RESERVATION_TYPE = 4;
    public static final int COL_PTPL = 5;
    public static final int COL_VOLUME_INTERFACE = 6;
    public static final int COL_REGISTRANTS = 7;

    /**
     * Registrant row indexes, matching m_RegistrationColumnHeadings one-to-one.
     */
    public static final int COL_HOST_PORT_ID = 0;
    public static final int COL_HOST_PORT_NAME = 1;
    public static final int COL_ASSOCIATED_HOST = 2;
    public static final int COL_PORTS = 3;
    public static final int COL_HOLDS_RES = 4;

    private final String[] m_VolumeColumnHeadings = { Resource.getString("VOL_COL_HEADING_VOLUME_NAME"),
                                              Resource.getString("VOL_COL_HEADING_LUN"),
                                              Resource.getString("VOL_COL_HEADING_ACCESSIBLE_BY"),
                                              Resource.getString("VOL_COL_HEADING_REGISTRATIONS"),
                                              Resource.getString("VOL_COL_HEADING_RESERVATION_TYPE"),
                                              Resource.getString("VOL_COL_HEADING_PERSISTENT") };
    private final String[] m_RegistrationColumnHeadings = { Resource.getString("REG_COL_HEADING_HOST_PORT"),
                                                    Resource.getString("REG_COL_HEADING_HOST_PORT_NAME"),
                                                    Resource.getString("REG_COL_HEADING_ASSOCIATED_HOST"),
                                                    Resource.getString("REG_COL_HEADING_CONTROLLER_PORTS"),
                                                    Resource.getString("REG_COL_HEADING_HOLDS_RES") };

    /**
     * HOST_GROUP, HOST and YES_LIST are MessageFormat patterns, each filled with a single argument
     * in the decode methods.
     */
    private final String HOST_GROUP = Resource.getString("HOST_GROUP");
    private final String HOST = Resource.getString("HOST");
    private final String DEFAULT_GROUP = Resource.getString("DEFAULT_GROUP");
    private final String NO = SamResource.getGlobalString("NO");
    private final String YES = SamResource.getGlobalString("YES");
    private final String YES_LIST = Resource.getString("YES_LIST");
    private final String COMMA = SamResource.getGlobalString("LIST_SEPERATOR");
    private final String NOT_AVAILABLE = SamResource.getGlobalString("NOT_AVAILABLE");

    /**
     * Indexed directly by the reservation type ID value, so an ID outside 0-6 throws
     * ArrayIndexOutOfBoundsException in decodeVolumeEntry.
     */
    private final String[] m_ReservationTypes = { SamResource.getGlobalString("NONE"),
                                                  Resource.getString("RES_TYPE_WE"),
                                                  Resource.getString("RES_TYPE_EA"),
                                                  Resource.getString("RES_TYPE_WE_RO"),
                                                  Resource.getString("RES_TYPE_EA_RO"),
                                                  Resource.getString("RES_TYPE_WE_AR"),
                                                  Resource.getString("RES_TYPE_EA_AR") };

    /**
     * Indexed by a registrant's reserved-port value 0-3 in decodeRegistrationEntry.
     */
    private final String[] m_ReservedPorts = { Resource.getString("PORT_A1"),
                                               Resource.getString("PORT_A2"),
                                               Resource.getString("PORT_B1"),
                                               Resource.getString("PORT_B2") };

    // <mask>  <value>
    // A1      8
    // A2      4
    // B1      2
    // B2      1
    public static final int PORT_MASK_A1 = 8;
    public static final int PORT_MASK_A2 = 4;
    public static final int PORT_MASK_B1 = 2;
    public static final int PORT_MASK_B2 = 1;

    /**
     * Indexed by the 4-bit mask from getRegisteredPortsString, so each combination of A1=8, A2=4,
     * B1=2 and B2=1 has its own label. For example, A1 and B1 give 8|2 = 10, PORT_A1_B1, and no
     * ports give index 0, the empty string.
     */
    private final String[] m_PortsList = { "",
                                           Resource.getString("PORT_B2"),
                                           Resource.getString("PORT_B1"),
                                           Resource.getString("PORT_B1_B2"),
                                           Resource.getString("PORT_A2"),
                                           Resource.getString("PORT_A2_B2"),
                                           Resource.getString("PORT_A2_B1"),
                                           Resource.getString("PORT_A2_B1_B2"),
                                           Resource.getString("PORT_A1"),
                                           Resource.getString("PORT_A1_B2"),
                                           Resource.getString("PORT_A1_B1"),
                                           Resource.getString("PORT_A1_B1_B2"),
                                           Resource.getString("PORT_A1_A2"),
                                           Resource.getString("PORT_A1_A2_B2"),
                                           Resource.getString("PORT_A1_A2_B1"),
                                           Resource.getString("PORT_A1_A2_B1_B2") };

    /**
     * Class objects looked up once by the column-class getters, then cached statically and shared
     * by all decoder instances.
     */
    static java.lang.Class integerClass;
    static java.lang.Class stringClass;

    /**
     * Converts ClassNotFoundException into the unchecked NoClassDefFoundError, so the column-class
     * getters need no checked-exception handling.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public PersistentReservationsDecoder()
    {
    }

    /**
     * Builds one registrant row. Port identifier, port name and host come from the array when the
     * port reference is set and found. Otherwise the raw port name is shown as colon-separated
     * hex, with NOT_AVAILABLE for name and host.
     */
    public Object[] decodeRegistrationEntry(Registrant registrant, StorageArrayInfo arrayInfo)
    {
        HostPortInfo info = null;
        Object[] retValues = new Object[m_RegistrationColumnHeadings.length];
        Object[] args = new Object[1];

        // A null reference token skips the lookup; info then stays null and the fallback branch
        // runs.
        if (!(new ManagementObjectReference(registrant.getHostPortRef().getRefToken()).isNull()))
        {
            info = arrayInfo.getHostPortInfoFor(registrant.getHostPortRef());
        }

        if (info != null)
        {
            retValues[COL_HOST_PORT_ID] = info.getHostPortIdentifier();
            retValues[COL_HOST_PORT_NAME] = info.getHostPortLabel();
            retValues[COL_ASSOCIATED_HOST] = info.getHostInfo().getHostLabel();
        }
        else
        {
            retValues[COL_HOST_PORT_ID] = Convert.toHexWithColonSeparator(registrant.getHostPortName().getValue());
            retValues[COL_HOST_PORT_NAME] = NOT_AVAILABLE;
            retValues[COL_ASSOCIATED_HOST] = NOT_AVAILABLE;
        }

        // Kept in a local so the -1 case below can reuse the same label inside YES_LIST.
        String portsString = getRegisteredPortsString(registrant.getRegisteredPorts());
        retValues[COL_PORTS] = portsString;

        // -2 == no reservation
        // -1 == reservation on all registered ports
        // otherwise == index into m_ReservedPorts
        int reservedPort = registrant.getReservedPort().getValue();

        // For values 0-3, the reserved port's name fills YES_LIST, so 2 gives PORT_B1. Any value
        // below -2 or above 3 throws ArrayIndexOutOfBoundsException.
        switch (reservedPort)
        {
            case -2:
                retValues[COL_HOLDS_RES] = NO;
                break;
            case -1:
                args[0] = portsString;
                retValues[COL_HOLDS_RES] = MessageFormat.format(YES_LIST, args);
                break;
            default:
                args[0] = m_ReservedPorts[reservedPort];
                retValues[COL_HOLDS_RES] = MessageFormat.format(YES_LIST, args);
                break;
        }

        return retValues;
    }

    /**
     * Builds one volume row of eight entries: six display columns plus the volume interface and
     * the registrant array for callers that need the underlying objects.
     */
    public Object[] decodeVolumeEntry(PersistentRegistration registrantInfo, StorageArrayInfo arrayInfo)
    {
        Object[] retValues = new Object[m_VolumeColumnHeadings.length + 2]; // +2 for volume interface and registrant array
        Object[] args = new Object[1];
        VolumeInterface volume = arrayInfo.getVolumeInterfaceFor(registrantInfo.getVolumeRef());
        retValues[COL_VOLUME_INTERFACE] = volume;

        if (volume != null)
        {
            retValues[COL_VOLUME] = volume.getDisplayLabel();
        }
        else
        {
            // An unresolved volume shows an empty name rather than null.
            retValues[COL_VOLUME] = new String();
        }

        retValues[COL_LUN] = new Integer(registrantInfo.getLun());
        // The default-group text remains when both references are null or when the referenced
        // group or host is not found.
        retValues[COL_CLUSTER_OR_HOST] = DEFAULT_GROUP;

        // A host-group reference takes precedence over a host reference. The host reference is
        // checked only when the cluster reference is null, so a set but unresolved group never
        // falls back to the host.
        if (!(new ManagementObjectReference(registrantInfo.getClusterRef().getRefToken()).isNull()))
        {
            ClusterInfo info = arrayInfo.getClusterInfoFor(registrantInfo.getClusterRef());

            if (info != null)
            {
                args[0] = info.getClusterLabel();
                retValues[COL_CLUSTER_OR_HOST] = MessageFormat.format(HOST_GROUP, args);
            }
        }
        else if (!(new ManagementObjectReference(registrantInfo.getHostRef().getRefToken()).isNull()))
        {
            HostInfo info = arrayInfo.getHostInfoFor(registrantInfo.getHostRef());

            if (info != null)
            {
                args[0] = info.getHostLabel();
                retValues[COL_CLUSTER_OR_HOST] = MessageFormat.format(HOST, args);
            }
        }

        // The count and the array stored at COL_REGISTRANTS both come from the same registrant
        // list, so they agree.
        retValues[COL_REGISTRANT_COUNT] = new Integer(registrantInfo.getRegistrantList().getRegistrant().length);
        retValues[COL_RESERVATION_TYPE] = m_ReservationTypes[registrantInfo.getReservationTypeID().getValue()];

        if (registrantInfo.getPtpl_A())
        {
            retValues[COL_PTPL] = YES;
        }
        else
        {
            retValues[COL_PTPL] = NO;
        }

        retValues[COL_REGISTRANTS] = registrantInfo.getRegistrantList().getRegistrant();

        return retValues;
    }

    /**
     * Builds the index into m_PortsList. The zero-based flags map to one-based labels: getPortA0
     * sets the A1 bit and getPortA1 the A2 bit, and likewise for B. For example, A0 and B1 true
     * give 8|1 = 9, PORT_A1_B2.
     */
    private String getRegisteredPortsString(RegisteredPorts ports)
    {
        int portMask = 0;

        if (ports.getPortA0())
        {
            portMask |= PORT_MASK_A1;
        }

        if (ports.getPortA1())
        {
            portMask |= PORT_MASK_A2;
        }

        if (ports.getPortB0())
        {
            portMask |= PORT_MASK_B1;
        }

        if (ports.getPortB1())
        {
            portMask |= PORT_MASK_B2;
        }

        return m_PortsList[portMask];
    }

    /**
     * Every registrant column is reported as String; the column argument is not used.
     */
    public Class getRegistrationColumnClass(int column)
    {
        if (stringClass != null)
        {
            return stringClass;
        }

        stringClass = classForName("java.lang.String");

        return stringClass;
    }

    public int getRegistrationColumnCount()
    {
        return m_RegistrationColumnHeadings.length;
    }

    public String getRegistrationColumnName(int column)
    {
        return m_RegistrationColumnHeadings[column];
    }

    /**
     * The LUN and registrant-count columns report Integer, matching the Integer objects
     * decodeVolumeEntry stores there. All other columns report String.
     */
    public Class getVolumeColumnClass(int column)
    {
        switch (column)
        {
            case COL_LUN:
            case COL_REGISTRANT_COUNT:

                if (integerClass != null)
                {
                    return integerClass;
                }

                integerClass = classForName("java.lang.Integer");

                return integerClass;
            default:

                if (stringClass != null)
                {
                    return stringClass;
                }

                stringClass = classForName("java.lang.String");

                return stringClass;
        }
    }

    /**
     * Counts only the six headings, so tables built on it never show the extra entries at indexes
     * 6 and 7.
     */
    public int getVolumeColumnCount()
    {
        return m_VolumeColumnHeadings.length;
    }

    public String getVolumeColumnName(int column)
    {
        return m_VolumeColumnHeadings[column];
    }
}
