package zaltevo.v0840api09.sam.jal;

import java.util.Hashtable;

/**
 * Holds the objects of one storage array, each under its reference.
 */
public class ObjectGraph
{
    private Hashtable m_Objects = new Hashtable();

    /**
     * Stores the object under its reference, replacing any object held under the same reference.
     */
    public void updateManagementObject(ManagementObjectVersion managementObject)
    {
        m_Objects.put(managementObject.getReference(), managementObject);
    }

    /**
     * Returns the object held under the reference, or null when there is none.
     */
    public ManagementObjectVersion resolveReference(ManagementObjectReference reference)
    {
        if (reference == null)
        {
            return null;
        }
        return (ManagementObjectVersion) m_Objects.get(reference);
    }

    public int size()
    {
        return m_Objects.size();
    }
}
