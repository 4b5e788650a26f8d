/*
 * Turns event log entries into display and export text. A decoder instance builds a DetailManager
 * around the detail pane and passes entries to it through displayDetails. The static methods
 * mostly hand each field straight to EventUtil. getDate converts the entry's timestamp into an
 * EventDate. getColumnObject picks the field shown in each of the five table columns. print writes
 * a labelled multi-line block for one entry, while print_header and PrintCommaDelimit write the
 * header row and the data rows of a comma-delimited export, with fields in the same order.
 */
package zaltevo.v0840api09.sam.eventviewer;

import zaltevo.v0840api09.sam.util.EventResource;
import zaltevo.v0840api09.sam.util.EventUtil;
import zaltevo.v0840api09.symbol.MelEntry;
import zaltevo.v0840api09.symbol.TraySlot;

import java.io.PrintWriter;

import javax.swing.JTextPane;

/** 
 * This class creates a DetailManager for the text displayed in the details
 * panel of the Event Viewer.  In addition, this provides utility methods
 * within the eventviewer package to aid with decoding the MEL events.
 */
public class EventDecoder {
	/**
	 * Platform line terminator, placed before each label in print so every field starts on its own
	 * line whatever the host system.
	 */
	static final String m_NewLine = System.getProperty("line.separator");
	/**
	 * Factor from the entry's whole-second timestamp to the milliseconds that Date holds.
	 */
	private static final int MILLISECOND_MULTIPLIER = 1000;
	/**
	 * Created once in the constructor and used for every later displayDetails call.
	 */
	private DetailManager m_DetailManager;

	/**
	 * The manager is given both this decoder and the pane it will render into.
	 */
	public EventDecoder(JTextPane p_DetailArea) 
	{
		// Initialize the Detail Manager.
		m_DetailManager = new DetailManager(this, p_DetailArea);
	}

	/**
	 * Writes one export row per entry, and its field order must match print_header. Date, sequence
	 * number, event type, category, priority, description, ASC/ASCQ, component type, component
	 * location, controller and raw data follow one another, each followed by the delimiter
	 * resource.
	 */
	public static void PrintCommaDelimit(MelEntry entry, PrintWriter ps)
	{
        // Priority, controller and raw data are written without the surrounding quote resource;
        // the other fields are quoted (the date too, as its format may hold a comma).
        ps.print(EventResource.getString("EV_QUOTE"));
        ps.print(getDate(entry));	
        ps.print(EventResource.getString("EV_QUOTE"));
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        ps.print(EventResource.getString("EV_QUOTE"));
        ps.print(EventUtil.getSequenceNumber(entry));
        ps.print(EventResource.getString("EV_QUOTE"));
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        ps.print(EventResource.getString("EV_QUOTE"));
        ps.print(EventUtil.getEventType(entry));
        ps.print(EventResource.getString("EV_QUOTE"));
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        ps.print(EventResource.getString("EV_QUOTE"));
        ps.print(EventUtil.getEventCategory(entry));
        ps.print(EventResource.getString("EV_QUOTE"));
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        ps.print(EventUtil.getEventPriority(entry));
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        ps.print(EventResource.getString("EV_QUOTE"));
        ps.print(EventUtil.getDescription(entry));
        ps.print(EventResource.getString("EV_QUOTE"));
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        ps.print(EventResource.getString("EV_QUOTE"));
        ps.print(EventUtil.getAscAscq(entry));
        ps.print(EventResource.getString("EV_QUOTE"));
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        ps.print(EventResource.getString("EV_QUOTE"));
        ps.print(EventUtil.getComponentType(entry));
        ps.print(EventResource.getString("EV_QUOTE"));
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        ps.print(EventResource.getString("EV_QUOTE"));
        ps.print(EventUtil.getComponentLocation(entry));
        ps.print(EventResource.getString("EV_QUOTE"));
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        // The controller field is written without the quote resource around it, like priority.
        ps.print(EventUtil.getEventSourceController(entry));
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        // The second argument, 0, is passed to EventUtil unchanged.
        ps.print(EventUtil.getRawDataCommaDelimit(entry, 0));
        // A delimiter follows the raw data too, so each row ends with the delimiter and then the
        // writer's line terminator.
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        ps.println();
	}

	// decode functions...
    public static String decodeTray(int tray) 
    {
		// Delegates to EventUtil and returns its text unchanged, as do the other static getters
		// below.
		return (EventUtil.decodeTray(tray));
	} 

    public static String decodeTraySlot(TraySlot slot)
    {
		return (EventUtil.decodeTraySlot(slot));
	}

	// more passthrough functions...
	public void displayDetails(MelEntry entry)
	{
		// Rendering into the detail pane is left entirely to the DetailManager built in the
		// constructor.
		m_DetailManager.display(entry);
	}

	public static String getAscAscq(MelEntry entry) 
	{
		return (EventUtil.getAscAscq(entry));
	}

	/**
	 * Defines a mapping of columns to the event fields.
	 */
	public Object getColumnObject(	MelEntry entry,
									int columnNumber) 
	{
		// Column 0 returns an EventDate object rather than a String, while columns 1 to 4 return
		// strings from EventUtil.
		Object returnObject;

		//
		// Create a switch/case to return the information needed
		// for each column.
		//
		switch (columnNumber) 
		{
			case 0:
				returnObject = getDate(entry);
				break;		
			case 1:
				returnObject = EventUtil.getEventPriority(entry);
				break;		
			case 2:
				returnObject = EventUtil.getComponentType(entry);
				break;		
			case 3:
				returnObject = EventUtil.getComponentLocation(entry);
				break;		
			case 4:
				returnObject = EventUtil.getDescription(entry);
				break;		
			// Any column number outside 0 to 4, negative ones included, returns the error resource
			// string instead of throwing.
			default:
				returnObject = 
					EventResource.getString("EV_ERROR_INVALID_COL_NUM");
				break;		
		}
		return returnObject;
	}

	public static String getComponentLocation(MelEntry entry) 
	{
		return (EventUtil.getComponentLocation(entry));
	}

	public static String getComponentType(MelEntry entry) 
	{
		return (EventUtil.getComponentType(entry));
	}

	/**
	 * The returned EventDate takes the default time zone when it is constructed, and its toString
	 * formats with a short date and a medium time in that zone.
	 */
	public static EventDate getDate(MelEntry entry) 
	{
			EventDate tmpDate = new EventDate();
			long timeStamp = 0;
			
			// The value is a long, so the multiplication below is done in long arithmetic. For
			// example, a timestamp of 1000 gives setTime(1000000), which is 1000 seconds after the
			// epoch.
			timeStamp = entry.getTimeStamp();
			
			// The timestamp is in seconds; Date expects milliseconds.
			tmpDate.setTime(timeStamp * MILLISECOND_MULTIPLIER);

			return (tmpDate);	
	}

	public static String getDescription(MelEntry entry) 
	{
		return (EventUtil.getDescription(entry));
	}

	public static String getEventCategory(MelEntry entry) 
	{
		return (EventUtil.getEventCategory(entry));
	}

	public static String getEventPriority(MelEntry entry) 
	{
		return (EventUtil.getEventPriority(entry));
	}

	public static String getEventSourceController(MelEntry entry) 
	{
		return (EventUtil.getEventSourceController(entry));
	}

	public static String getEventType(MelEntry entry) 
	{
		return (EventUtil.getEventType(entry));
	}

	public static String getRawData(MelEntry entry) 
	{
		return (EventUtil.getRawData(entry));
	}

	public static String getSequenceNumber(MelEntry entry) 
	{
		return (EventUtil.getSequenceNumber(entry));
	}

	public static String getTotalDescription(MelEntry entry) 
	{
		return (EventUtil.getTotalDescription(entry));
	}

	public static String getUSASCIIDescription(MelEntry entry) 
	{
		return (EventUtil.getUSASCIIDescription(entry));
	}

    /**
     * Writes a labelled block: each header resource is followed by its value, with every label
     * after the first preceded by a line terminator.
     */
    public static void print(MelEntry melEntry, PrintWriter ps)
    {
		EventDate tmpDate = getDate(melEntry);
        ps.print(EventResource.getString("EV_DETAIL_HEADER_DATE_TIME"));	
		// Prints through EventDate.toString, so the date appears in the same short date and medium
		// time format used elsewhere.
		ps.print(tmpDate);
        ps.print(m_NewLine + EventResource.getString(
			"EV_DETAIL_HEADER_SEQ_NUM"));
        ps.print(EventUtil.getSequenceNumber(melEntry));
        ps.print(m_NewLine + EventResource.getString(
			"EV_DETAIL_HEADER_EVENT_TYPE"));
        ps.print(EventUtil.getEventType(melEntry));
        ps.print(m_NewLine + EventResource.getString(
			"EV_DETAIL_HEADER_CATEGORY"));
        ps.print(EventUtil.getEventCategory(melEntry));
        ps.print(m_NewLine + EventResource.getString(
			"EV_DETAIL_HEADER_PRIORITY"));
        ps.print(EventUtil.getEventPriority(melEntry));
        ps.print(m_NewLine + EventResource.getString(
			"EV_DETAIL_HEADER_DESCRIPTION"));
        ps.print(EventUtil.getDescription(melEntry));
        ps.print(m_NewLine + EventResource.getString(
			"EV_DETAIL_HEADER_ASC_ASCQ"));
        ps.print(EventUtil.getAscAscq(melEntry));
        ps.print(m_NewLine + EventResource.getString(
			"EV_DETAIL_HEADER_COMP_TYPE"));
        ps.print(EventUtil.getComponentType(melEntry));
        ps.print(m_NewLine + EventResource.getString(
			"EV_DETAIL_HEADER_COMP_LOCATION"));
        ps.print(EventUtil.getComponentLocation(melEntry));
        ps.print(m_NewLine + EventResource.getString(
			"EV_DETAIL_HEADER_CONTROLLER"));
				
        ps.print(EventUtil.getEventSourceController(melEntry));
        // A blank line separates the raw data heading from the fields above it, and the raw data
        // itself starts on the line after its heading.
        ps.print(m_NewLine + m_NewLine + EventResource.getString(
			"EV_DETAIL_HEADER_RAW_DATA") + m_NewLine);
        ps.println(EventUtil.getRawData(melEntry));
        // Two empty lines after the raw data leave a gap between consecutive entries when several
        // are printed to one writer.
        ps.println();
        ps.println();
	}

	/**
	 * Writes the column headings for the comma-delimited export, using the same label resources as
	 * print, in PrintCommaDelimit's field order. The headings are not wrapped in the quote
	 * resource.
	 */
	public static void print_header(PrintWriter ps)
	{
        ps.print(EventResource.getString("EV_DETAIL_HEADER_DATE_TIME"));	
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        ps.print(EventResource.getString("EV_DETAIL_HEADER_SEQ_NUM"));
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        ps.print(EventResource.getString("EV_DETAIL_HEADER_EVENT_TYPE"));
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        ps.print(EventResource.getString("EV_DETAIL_HEADER_CATEGORY"));
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        ps.print(EventResource.getString("EV_DETAIL_HEADER_PRIORITY"));
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        ps.print(EventResource.getString("EV_DETAIL_HEADER_DESCRIPTION"));
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        ps.print(EventResource.getString("EV_DETAIL_HEADER_ASC_ASCQ"));
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        ps.print(EventResource.getString("EV_DETAIL_HEADER_COMP_TYPE"));
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        ps.print(EventResource.getString("EV_DETAIL_HEADER_COMP_LOCATION"));
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        ps.print(EventResource.getString("EV_DETAIL_HEADER_CONTROLLER"));
        ps.print(EventResource.getString("EV_COMMA_FIELD_DELIMITER"));	
        // The last heading ends the row with the writer's line terminator and no trailing
        // delimiter.
        ps.println(EventResource.getString("EV_DETAIL_HEADER_RAW_DATA"));
	}
}
