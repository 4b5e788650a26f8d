package zaltevo.v0840api09.sam.util;

/**
 * A capacity in bytes as a table cell: it shows itself in gigabytes and
 * sorts by the number of bytes, not by its text.
 */
public class DisplayCapacity implements Comparable
{
    /**
     * The capacity in bytes.
     */
    private long m_Capacity;

    public DisplayCapacity(long capacity)
    {
        m_Capacity = capacity;
    }

    /**
     * Orders by the capacity in bytes. Anything that is not a DisplayCapacity
     * throws ClassCastException.
     */
    public int compareTo(Object other)
    {
        long otherCapacity = ((DisplayCapacity) other).m_Capacity;
        if (m_Capacity < otherCapacity)
            return -1;
        if (m_Capacity > otherCapacity)
            return 1;
        return 0;
    }

    /**
     * The capacity in gigabytes with three fraction digits and the unit,
     * for example "1.500 GB".
     */
    public String toString()
    {
        return CapacityConverter.convertToGBString((double) m_Capacity) + " "
            + CapacityConverter.getGBCapacityUnitAsString();
    }
}
