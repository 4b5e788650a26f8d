package zaltevo.v0840api09.sam.eventviewer;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * This is a subclass of Date that allows the Event Viewer to 
 * display the date consistently.
 */
class EventDate extends Date
{
	/**
	 * Captured when the object is created; later changes to the default time zone don't affect it.
	 */
	TimeZone tz = TimeZone.getDefault();

    public String toString() 
    {
        // Short date with medium time in the default locale, so every event shows the same layout.
        DateFormat    dateFormat = DateFormat.getDateTimeInstance(
            DateFormat.SHORT, DateFormat.MEDIUM);
        dateFormat.setTimeZone(tz);
        return dateFormat.format(this);
    }
}
