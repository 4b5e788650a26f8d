package zaltevo.v0840api09.sam.util;

import zaltevo.v0840api09.symbol.ComponentLocation;
import zaltevo.v0840api09.symbol.EventComponentType;
import zaltevo.v0840api09.symbol.MelEntry;
import zaltevo.v0840api09.symbol.TraySlot;
import zaltevo.v0840api09.symbol.UnicodeTranslator;

import java.text.MessageFormat;

/**
 * Decodes the fields of an event log (MEL) entry into display text. The names of event types,
 * categories, priorities and component types come from the event bundle (EventResource): an
 * event type is looked up as EV_TYPE_ followed by its four hex digits, the others as their key
 * prefix followed by the decimal value. A value the bundle doesn't name is shown as unknown with
 * its number.
 */
public class EventUtil
{
    /** Bytes of raw data on one line of getRawData. */
    private static final int RAW_BYTES_PER_LINE = 16;

    /** Separator of the lines of a whole description; AlertManager splits on one character. */
    private static final String DESCRIPTION_SEPARATOR = "\n";

    private EventUtil()
    {
    }

    /**
     * "Tray n" for a tray number.
     */
    public static String decodeTray(int tray)
    {
        Object[] oneArgument = {Integer.toString(tray)};
        return MessageFormat.format(EventResource.getString("EV_LOCATION_TRAY"), oneArgument);
    }

    /**
     * "Tray n, Slot m" for a tray and slot.
     */
    public static String decodeTraySlot(TraySlot slot)
    {
        Object[] twoArguments = {Integer.toString(slot.getTray()), Integer.toString(slot.getSlot())};
        return MessageFormat.format(EventResource.getString("EV_LOCATION_TRAY_SLOT"), twoArguments);
    }

    /**
     * The additional sense code and qualifier as two hex bytes ("3F/0E"), or the none text when
     * both are 0.
     */
    public static String getAscAscq(MelEntry entry)
    {
        if (entry.getASC() == 0 && entry.getASCQ() == 0)
        {
            return EventResource.getString("EV_ASC_ASCQ_NONE");
        }
        return hexByte(entry.getASC()) + "/" + hexByte(entry.getASCQ());
    }

    public static String getComponentLocation(MelEntry entry)
    {
        if (!entry.getLocationValid())
        {
            return EventResource.getString("EV_LOCATION_NONE");
        }
        ComponentLocation location = entry.getComponentLocation();
        Object[] twoArguments = new Object[2];
        switch (location.getEventComponentType().getValue())
        {
            case EventComponentType.EVENT_COMP_TYPE_DRIVE:
                return decodeTraySlot(location.getDriveLoc());
            case EventComponentType.EVENT_COMP_TYPE_POWER_SPLY:
                return decodeTray(location.getPowerSupplyTray());
            case EventComponentType.EVENT_COMP_TYPE_FAN:
                return decodeTray(location.getFanTray());
            case EventComponentType.EVENT_COMP_TYPE_MINIHUB:
                twoArguments[0] = Integer.toString(location.getMinihubLoc().getChannel());
                twoArguments[1] = slotName(location.getMinihubLoc().getControllerSlot());
                return MessageFormat.format(EventResource.getString("EV_LOCATION_MINIHUB"), twoArguments);
            case EventComponentType.EVENT_COMP_TYPE_TEMP_SENSOR:
                return decodeTray(location.getTempSensorTray());
            case EventComponentType.EVENT_COMP_TYPE_CHANNEL:
                twoArguments[0] = Integer.toString(location.getChannelLoc().getIndex());
                twoArguments[1] = slotName(location.getChannelLoc().getControllerSlot());
                return MessageFormat.format(EventResource.getString("EV_LOCATION_CHANNEL"), twoArguments);
            case EventComponentType.EVENT_COMP_TYPE_ESM:
                return decodeTray(location.getEsmTray());
            case EventComponentType.EVENT_COMP_TYPE_CONTROLLER:
                twoArguments[0] = Integer.toString(location.getControllerLoc().getTray());
                twoArguments[1] = slotName(location.getControllerLoc().getSlot());
                return MessageFormat.format(EventResource.getString("EV_LOCATION_CONTROLLER"), twoArguments);
            case EventComponentType.EVENT_COMP_TYPE_BATTERY:
                return decodeTray(location.getBatteryTray());
            case EventComponentType.EVENT_COMP_TYPE_ENCLOSURE:
                return decodeTray(location.getEnclosureTray());
            case EventComponentType.EVENT_COMP_TYPE_CHIP:
                return decodeTraySlot(location.getChipLoc());
            case EventComponentType.EVENT_COMP_TYPE_VOLUME:
                return UnicodeTranslator.getString(location.getLabel().getValue());
            case EventComponentType.EVENT_COMP_TYPE_VOLUME_GRP:
                Object[] oneArgument = {Integer.toString(location.getGroupNumber())};
                return MessageFormat.format(EventResource.getString("EV_LOCATION_VOLUME_GROUP"), oneArgument);
            case EventComponentType.EVENT_COMP_TYPE_PORT_CRU:
                return decodeTray(location.getPortCruTray());
            default:
                return EventResource.getString("EV_LOCATION_NONE");
        }
    }

    public static String getComponentType(MelEntry entry)
    {
        return named("EV_COMP_TYPE_", entry.getComponentType().getValue(), "EV_UNKNOWN_COMP_TYPE");
    }

    public static String getDescription(MelEntry entry)
    {
        String description = EventResource.getString("EV_TYPE_" + hexType(entry.getEventType()));
        if (description.length() == 0)
        {
            Object[] oneArgument = {hexType(entry.getEventType())};
            description = MessageFormat.format(EventResource.getString("EV_UNKNOWN_EVENT_TYPE"), oneArgument);
        }
        return description;
    }

    public static String getEventCategory(MelEntry entry)
    {
        return named("EV_CATEGORY_", entry.getCategory().getValue(), "EV_UNKNOWN_CATEGORY");
    }

    public static String getEventPriority(MelEntry entry)
    {
        return named("EV_PRIORITY_", entry.getPriority().getValue(), "EV_UNKNOWN_PRIORITY");
    }

    /**
     * The slot letter of the controller that logged the event (1 is A, 2 is B).
     */
    public static String getEventSourceController(MelEntry entry)
    {
        return slotName(entry.getEventSourceController());
    }

    /**
     * The event type as four hex digits.
     */
    public static String getEventType(MelEntry entry)
    {
        return hexType(entry.getEventType());
    }

    /**
     * The raw data as hex bytes, sixteen to a line.
     */
    public static String getRawData(MelEntry entry)
    {
        byte[] raw = entry.getRawData();
        StringBuffer text = new StringBuffer();
        for (int i = 0; raw != null && i < raw.length; i++)
        {
            if (i > 0)
            {
                text.append(i % RAW_BYTES_PER_LINE == 0 ? System.getProperty("line.separator") : " ");
            }
            text.append(hexByte(raw[i]));
        }
        return text.toString();
    }

    /**
     * The raw data from byte <code>start</code> on, as hex bytes on one line (one field of a
     * comma-separated row).
     */
    public static String getRawDataCommaDelimit(MelEntry entry, int start)
    {
        byte[] raw = entry.getRawData();
        StringBuffer text = new StringBuffer();
        for (int i = start; raw != null && i < raw.length; i++)
        {
            if (i > start)
            {
                text.append(' ');
            }
            text.append(hexByte(raw[i]));
        }
        return text.toString();
    }

    public static String getSequenceNumber(MelEntry entry)
    {
        return Long.toString(entry.getSequenceNumber());
    }

    /**
     * The description followed by the component type and location, each on its own line after
     * its label (the form the alert destinations split up).
     */
    public static String getTotalDescription(MelEntry entry)
    {
        return getDescription(entry)
            + DESCRIPTION_SEPARATOR + EventResource.getString("EV_ALERT_COMPONENT_TYPE") + " " + getComponentType(entry)
            + DESCRIPTION_SEPARATOR + EventResource.getString("EV_ALERT_COMPONENT_LOCATION") + " " + getComponentLocation(entry);
    }

    /**
     * The whole description with every character outside US-ASCII replaced by '?'.
     */
    public static String getUSASCIIDescription(MelEntry entry)
    {
        char[] text = getTotalDescription(entry).toCharArray();
        for (int i = 0; i < text.length; i++)
        {
            if (text[i] > 0x7f)
            {
                text[i] = '?';
            }
        }
        return new String(text);
    }

    private static String named(String prefix, int value, String unknownKey)
    {
        String name = EventResource.getString(prefix + value);
        if (name.length() == 0)
        {
            Object[] oneArgument = {Integer.toString(value)};
            name = MessageFormat.format(EventResource.getString(unknownKey), oneArgument);
        }
        return name;
    }

    private static String slotName(int slot)
    {
        return named("EV_SOURCE_CONTROLLER_", slot, "EV_SOURCE_CONTROLLER_UNKNOWN");
    }

    private static String hexType(int eventType)
    {
        String hex = Integer.toHexString(eventType).toUpperCase();
        while (hex.length() < 4)
        {
            hex = "0" + hex;
        }
        return hex;
    }

    private static String hexByte(int value)
    {
        return Integer.toHexString((value & 0xff) | 0x100).substring(1).toUpperCase();
    }
}
