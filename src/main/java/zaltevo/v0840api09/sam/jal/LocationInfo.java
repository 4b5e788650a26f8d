package zaltevo.v0840api09.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.symbol.Location;

/**
 * The physical location of a component, a drive or a controller: its slot and, once swizzled, the
 * TrayInfo of the tray it sits in.
 */
public class LocationInfo extends Location
{
    private TrayInfo m_TrayInfo = null;

    public LocationInfo(Location location)
    {
        super(location);
    }

    /**
     * Null until swizzleReferences has found the tray in the graph.
     */
    public TrayInfo getTrayInfo()
    {
        return m_TrayInfo;
    }

    public void swizzleReferences(ObjectGraph objectGraph)
    {
        ManagementObjectReference trayRef = new ManagementObjectReference(getTrayRef().getRefToken());
        if (trayRef.isNull())
        {
            return;
        }
        ManagementObjectVersion tray = objectGraph.resolveReference(trayRef);
        if (tray instanceof TrayInfo)
        {
            m_TrayInfo = (TrayInfo) tray;
        }
        else if (Trace.isTracing(79))
        {
            Trace.println(79, "**** LocationInfo: bad trayRef " + trayRef);
        }
    }
}
