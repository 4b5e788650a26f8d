/*
 * Wraps a thermal sensor of the array's object graph with a reference built from the sensor's ref
 * token and a LocationInfo built from its physical location. The location is tied into the graph
 * only when swizzleReferences hands it the graph, which is how it gets joined to its tray.
 */
package zaltevo.v0840api09.sam.jal;

import zaltevo.v0840api09.symbol.ThermalSensor;

/**
 * A thermal sensor of the storage array's object graph, with its location joined to its tray.
 */
public class ThermalSensorInfo extends ThermalSensor implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private LocationInfo m_LocationInfo;

    public ThermalSensorInfo(ThermalSensor thermalSensor)
    {
        super(thermalSensor);
        // Only the ref token is copied into the reference, so the info is keyed by the same token
        // the array uses for the sensor.
        m_Ref = new ManagementObjectReference(thermalSensor.getThermalSensorRef().getRefToken());
        m_LocationInfo = new LocationInfo(thermalSensor.getPhysicalLocation());
    }

    public LocationInfo getLocationInfo()
    {
        return m_LocationInfo;
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    public boolean isRoot()
    {
        return false;
    }

    /**
     * Delegates to the location, the only part of a sensor that refers to another object of the
     * graph.
     */
    public void swizzleReferences(ObjectGraph objectGraph)
    {
        m_LocationInfo.swizzleReferences(objectGraph);
    }

    public String toString()
    {
        return "ThermalSensorInfo | " + m_Ref;
    }
}
