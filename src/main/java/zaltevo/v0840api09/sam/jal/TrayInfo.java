package zaltevo.v0840api09.sam.jal;

import zaltevo.v0840api09.symbol.Tray;

/**
 * A tray of the storage array's object graph.
 */
public class TrayInfo extends Tray implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;

    public TrayInfo(Tray tray)
    {
        super(tray);
        m_Ref = new ManagementObjectReference(tray.getTrayRef().getRefToken());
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
     * A tray refers to no other object.
     */
    public void swizzleReferences(ObjectGraph objectGraph)
    {
    }

    public String toString()
    {
        return "TrayInfo | " + m_Ref + " | tray=" + getTrayId();
    }
}
