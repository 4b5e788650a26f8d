package zaltevo.trace;

/**
 * One traceable component: its id (the index into TRACE_COMPONENTS), the short tag printed in
 * the header of each of its trace lines, and the name the command line lists.
 */
public class TraceComponent
{
    private int m_ComponentID;
    private String m_ComponentTag;
    private String m_ComponentName;

    public TraceComponent(int id, String tag, String name)
    {
        m_ComponentID = id;
        m_ComponentTag = tag;
        m_ComponentName = name;
    }

    public int getComponentID()
    {
        return(m_ComponentID);
    }

    public String getComponentTag()
    {
        return(m_ComponentTag);
    }

    public String getComponentName()
    {
        return(m_ComponentName);
    }
}
