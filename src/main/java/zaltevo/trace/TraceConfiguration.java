package zaltevo.trace;

/**
 * A set of trace settings: the global switch, one flag per component and the trace file ("" for
 * the console). The component flags are copied, so changing a configuration never changes the
 * array it was made from.
 */
public class TraceConfiguration
{
    private boolean m_GlobalTracing;
    private boolean[] m_ComponentTracing;
    private String m_TraceFile;

    public TraceConfiguration(boolean globalTracing, boolean[] componentTracing,
            String traceFile)
    {
        m_GlobalTracing = globalTracing;
        m_ComponentTracing = componentTracing.clone();
        m_TraceFile = traceFile;
    }

    public boolean getGlobalTracing()
    {
        return(m_GlobalTracing);
    }

    public void setGlobalTracing(boolean globalTracing)
    {
        m_GlobalTracing = globalTracing;
    }

    /**
     * Returns a copy of all the component flags, indexed by component id.
     */
    public boolean[] getComponentTracing()
    {
        return(m_ComponentTracing.clone());
    }

    public void setComponentTracing(int component, boolean tracing)
    {
        m_ComponentTracing[component] = tracing;
    }

    public String getTraceFile()
    {
        return(m_TraceFile);
    }

    public void setTraceFile(String traceFile)
    {
        m_TraceFile = traceFile;
    }
}
