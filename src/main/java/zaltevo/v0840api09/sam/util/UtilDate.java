package zaltevo.v0840api09.sam.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * A time as the controller reports it (seconds since 1 January 1970) that
 * shows itself as a local date and time and sorts by time. A time of zero
 * or less means "no time" and shows as empty text; it sorts before every
 * real time.
 */
public class UtilDate implements Comparable
{
    /**
     * The time in seconds since 1 January 1970.
     */
    private long m_Seconds;

    /**
     * The current time.
     */
    public UtilDate()
    {
        m_Seconds = System.currentTimeMillis() / 1000L;
    }

    /**
     * @param seconds the time in seconds since 1 January 1970, as the
     *  controller reports it
     */
    public UtilDate(long seconds)
    {
        m_Seconds = seconds;
    }

    /**
     * Orders by time. Anything that is not a UtilDate throws
     * ClassCastException.
     */
    public int compareTo(Object other)
    {
        long otherSeconds = ((UtilDate) other).m_Seconds;
        if (m_Seconds < otherSeconds)
            return -1;
        if (m_Seconds > otherSeconds)
            return 1;
        return 0;
    }

    /**
     * The date and time in the default locale and time zone, or empty text
     * for no time.
     */
    public String toString()
    {
        if (m_Seconds <= 0)
            return "";
        DateFormat dateFormat = DateFormat.getDateTimeInstance(
            DateFormat.SHORT, DateFormat.MEDIUM);
        return dateFormat.format(new Date(m_Seconds * 1000L));
    }
}
