/*
 * Builds a sort key once from a volume's display label, parsing it as an int in the constructor so
 * compareTo does no parsing. Equal keys have identical labels, so equals and the label-based
 * hashCode agree.
 */
package zaltevo.v0840api09.sam.jal;

/**
 * Sorts volumes and snapshot volumes that can be mapped by their labels: numeric labels first by
 * value, then the others ignoring case, with case deciding between labels that differ in case
 * only.
 */
public class MappableVolumeKey implements Comparable
{
    private VolumeInterface m_Volume;
    private String m_Label;
    private boolean m_IsNumeric = true;
    private int m_NumericValue = 0;

    public MappableVolumeKey(VolumeInterface volume)
    {
        m_Volume = volume;
        m_Label = volume.getDisplayLabel();
        try
        {
            // parseInt accepts a sign, so "-3" sorts before "0"; labels beyond int range, such as
            // "3000000000", throw and sort as text.
            m_NumericValue = Integer.parseInt(m_Label);
        }
        catch (NumberFormatException e)
        {
            m_IsNumeric = false;
        }
    }

    public int compareTo(Object otherObject)
    {
        MappableVolumeKey other = (MappableVolumeKey) otherObject;
        if (m_IsNumeric && other.m_IsNumeric)
        {
            if (m_NumericValue != other.m_NumericValue)
            {
                // Explicit -1 and 1 avoid subtraction overflow: "9" sorts before "10".
                return (m_NumericValue < other.m_NumericValue) ? -1 : 1;
            }
            // Equal values with different text: "007" sorts before "7", since '0' is below '7'.
            return m_Label.compareTo(other.m_Label);
        }
        if (m_IsNumeric)
        {
            return -1;
        }
        if (other.m_IsNumeric)
        {
            return 1;
        }
        int result = m_Label.compareToIgnoreCase(other.m_Label);
        if (result != 0)
        {
            return result;
        }
        // Labels equal ignoring case: "ABC" sorts before "abc", as capitals have lower code
        // points.
        return m_Label.compareTo(other.m_Label);
    }

    public boolean equals(Object other)
    {
        return (other instanceof MappableVolumeKey) && compareTo(other) == 0;
    }

    public int hashCode()
    {
        return m_Label.hashCode();
    }

    public VolumeInterface getVolume()
    {
        return m_Volume;
    }

    public String toString()
    {
        return m_Label;
    }
}
