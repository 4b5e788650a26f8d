package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.util.SamUtilities;

/**
 * A controller host port's preferred loop ID, as the host interface table shows it: 0 to 125 an
 * ID (with its arbitrated loop physical address), 126 N-port only, 127 set during loop
 * initialization.
 */
public class LoopID
{
    private int m_Value;

    public LoopID(int value)
    {
        m_Value = value;
    }

    /**
     * The ID as the array holds it.
     */
    public int getValue()
    {
        return m_Value;
    }

    public String toString()
    {
        if (m_Value == SamUtilities.N_PORT_ONLY)
            return Resource.getString("LOOP_ID_NPORT_ONLY");
        if (m_Value == SamUtilities.SET_DURING_INITIALIZATION)
            return Resource.getString("LOOP_ID_SET_DURING_INITIALIZATION");
        return SamUtilities.idToString(m_Value);
    }
}
