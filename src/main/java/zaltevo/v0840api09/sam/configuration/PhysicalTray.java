package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.BatteryInfo;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.FanInfo;
import zaltevo.v0840api09.sam.jal.FreeExtentInfo;
import zaltevo.v0840api09.sam.jal.PowerSupplyInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.TrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.LaunchPopupEvent;
import zaltevo.v0840api09.sam.util.LaunchPopupListener;
import zaltevo.v0840api09.sam.util.SelectionEvent;
import zaltevo.v0840api09.sam.util.SelectionListener;
import zaltevo.v0840api09.symbol.BatteryStatus;
import zaltevo.v0840api09.symbol.DriveStatus;
import zaltevo.v0840api09.symbol.FanStatus;
import zaltevo.v0840api09.symbol.Location;
import zaltevo.v0840api09.symbol.PowerSupplyStatus;
import zaltevo.v0840api09.symbol.TrayType;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A tray of the physical view: the panel that holds the tray's controller
 * and drive slots and its components button. Subclasses lay the slots out;
 * this class keeps them up to date, selects them and shows associations.
 * <p>
 * A click or Space on a drive selects it alone and posts a SelectionEvent of
 * type 3; with Ctrl it adds the drive to (or takes it from) the selection and
 * posts type 22, which leaves the other trays' drives selected. A controller
 * posts type 4, an empty slot type 1000. The source of every event is the
 * tray. A popup click on a drive or controller also asks the popup listeners
 * for its menu.
 */
public abstract class PhysicalTray extends JPanel
{
    TrayInfo m_TrayInfo;
    StorageArrayFacade m_ArrayFacade;
    JButton m_ComponentsButton;
    PhysicalController[] m_PhysicalControllers = new PhysicalController[0];
    PhysicalDrive[] m_PhysicalDrives = new PhysicalDrive[0];

    /**
     * The drives and controllers of the tray.
     */
    Vector m_PhysicalObjects = new Vector();

    /**
     * The tray type as the subclass draws it.
     */
    int m_TrayType;

    private Vector m_SelectionListeners = new Vector(1);
    private Vector m_PopupListeners = new Vector(1);

    public void addSelectionListener(SelectionListener listener)
    {
        if (listener != null && !m_SelectionListeners.contains(listener))
            m_SelectionListeners.addElement(listener);
    }

    public void removeSelectionListener(SelectionListener listener)
    {
        m_SelectionListeners.removeElement(listener);
    }

    public void addPopupListener(LaunchPopupListener listener)
    {
        if (listener != null && !m_PopupListeners.contains(listener))
            m_PopupListeners.addElement(listener);
    }

    public void removePopupListener(LaunchPopupListener listener)
    {
        m_PopupListeners.removeElement(listener);
    }

    public int getTrayId()
    {
        return m_TrayInfo.getTrayId();
    }

    public TrayType getTrayType()
    {
        return m_TrayInfo.getType();
    }

    public int getNumControllerSlots()
    {
        return m_TrayInfo.getNumControllerSlots();
    }

    public int getNumDriveSlots()
    {
        return m_TrayInfo.getNumDriveSlots();
    }

    public void setTrayInfo(TrayInfo trayInfo)
    {
        m_TrayInfo = trayInfo;
    }

    /**
     * The selected drives of this tray, in slot order.
     */
    public DriveInfo[] getSelectedDrives()
    {
        Vector selected = new Vector();
        for (int i = 0; i < m_PhysicalDrives.length; i++)
        {
            if (m_PhysicalDrives[i].isSelected() && m_PhysicalDrives[i].getDriveInfo() != null)
                selected.addElement(m_PhysicalDrives[i].getDriveInfo());
        }
        DriveInfo[] drives = new DriveInfo[selected.size()];
        selected.copyInto(drives);
        return drives;
    }

    public void clearControllerSelections()
    {
        for (int i = 0; i < m_PhysicalControllers.length; i++)
            m_PhysicalControllers[i].setSelected(false);
    }

    public void clearDriveSelections()
    {
        for (int i = 0; i < m_PhysicalDrives.length; i++)
            m_PhysicalDrives[i].setSelected(false);
    }

    public void clearAssociations()
    {
        for (int i = 0; i < m_PhysicalDrives.length; i++)
            m_PhysicalDrives[i].setAssociated(false);
        for (int i = 0; i < m_PhysicalControllers.length; i++)
            m_PhysicalControllers[i].setAssociated(false);
    }

    /**
     * Associates the unassigned drives (in no volume group and no hot spare)
     * with the unconfigured capacity.
     */
    public void showAssociations()
    {
        clearAssociations();
        for (int i = 0; i < m_PhysicalDrives.length; i++)
        {
            DriveInfo drive = m_PhysicalDrives[i].getDriveInfo();
            if (drive != null && drive.getVolumeGroupInfo() == null && !drive.getHotSpare())
                m_PhysicalDrives[i].setAssociated(true);
        }
    }

    /**
     * Associates the drives of the free capacity's volume group.
     */
    public void showAssociations(FreeExtentInfo freeExtent)
    {
        clearAssociations();
        if (freeExtent != null)
            associateDrivesOf(freeExtent.getVolumeGroupInfo());
    }

    /**
     * Associates the drives of the volumes' volume groups and the controllers
     * that own the volumes.
     */
    public void showAssociations(VolumeInfo[] volumes)
    {
        clearAssociations();
        if (volumes == null)
            return;
        for (int v = 0; v < volumes.length; v++)
        {
            associateDrivesOf(volumes[v].getVolumeGroupInfo());

            ControllerInfo owner = volumes[v].getCurrentManagerInfo();
            if (owner == null)
                continue;
            for (int i = 0; i < m_PhysicalControllers.length; i++)
            {
                ControllerInfo controller = m_PhysicalControllers[i].getControllerInfo();
                if (controller != null && controller.getReference().equals(owner.getReference()))
                    m_PhysicalControllers[i].setAssociated(true);
            }
        }
    }

    private void associateDrivesOf(VolumeGroupInfo volumeGroup)
    {
        if (volumeGroup == null)
            return;
        for (int i = 0; i < m_PhysicalDrives.length; i++)
        {
            DriveInfo drive = m_PhysicalDrives[i].getDriveInfo();
            if (drive != null && drive.getVolumeGroupInfo() != null
                && drive.getVolumeGroupInfo().getReference().equals(volumeGroup.getReference()))
                m_PhysicalDrives[i].setAssociated(true);
        }
    }

    /**
     * Puts the array's current drives and controllers into the slots (by
     * their location; a slot nobody reports becomes empty) and keeps the
     * selection of the objects still there.
     */
    public void updatePhysicalObjects()
    {
        StorageArrayInfo arrayInfo = m_ArrayFacade.getStorageArrayInfo();

        DriveInfo[] newDrives = new DriveInfo[m_PhysicalDrives.length];
        DriveInfo[] drives = arrayInfo.getDriveInfos();
        for (int i = 0; i < drives.length; i++)
        {
            Location location = drives[i].getPhysicalLocation();
            if (location == null || drives[i].getStatus().getValue() == DriveStatus.DRIVE_STAT_REMOVED
                || !m_TrayInfo.getReference().equals(location.getTrayRef()))
                continue;
            int slot = location.getSlot();
            if (slot >= 1 && slot <= newDrives.length)
                newDrives[slot - 1] = drives[i];
        }
        for (int i = 0; i < m_PhysicalDrives.length; i++)
        {
            DriveInfo old = m_PhysicalDrives[i].getDriveInfo();
            boolean keep = old != null && newDrives[i] != null
                && old.getReference().equals(newDrives[i].getReference());
            m_PhysicalDrives[i].updateObject(newDrives[i]);
            if (!keep)
                m_PhysicalDrives[i].setSelected(false);
        }

        ControllerInfo[] newControllers = new ControllerInfo[m_PhysicalControllers.length];
        ControllerInfo[] controllers = arrayInfo.getControllerInfos();
        for (int i = 0; i < controllers.length; i++)
        {
            Location location = controllers[i].getPhysicalLocation();
            if (location == null || !m_TrayInfo.getReference().equals(location.getTrayRef()))
                continue;
            int slot = location.getSlot();
            if (slot >= 1 && slot <= newControllers.length)
                newControllers[slot - 1] = controllers[i];
        }
        for (int i = 0; i < m_PhysicalControllers.length; i++)
        {
            ControllerInfo old = m_PhysicalControllers[i].getControllerInfo();
            boolean keep = old != null && newControllers[i] != null
                && old.getReference().equals(newControllers[i].getReference());
            m_PhysicalControllers[i].updateObject(newControllers[i]);
            if (!keep)
                m_PhysicalControllers[i].setSelected(false);
        }

        updateTrayComponents();
    }

    /**
     * Shows the failed components button when a fan or power supply of the
     * tray has failed or is missing, or a battery has failed or is missing.
     */
    void updateTrayComponents()
    {
        if (m_ComponentsButton == null)
            return;

        StorageArrayInfo arrayInfo = m_ArrayFacade.getStorageArrayInfo();
        boolean failed = false;

        FanInfo[] fans = arrayInfo.getFanInfosForTray(m_TrayInfo);
        for (int i = 0; i < fans.length; i++)
            failed |= (fans[i].getStatus().getValue() == FanStatus.FAN_STAT_FAILED || fans[i].getStatus().getValue() == FanStatus.FAN_STAT_REMOVED);

        PowerSupplyInfo[] supplies = arrayInfo.getPowerSupplyInfosForTray(m_TrayInfo);
        for (int i = 0; i < supplies.length; i++)
            failed |= (supplies[i].getStatus().getValue() == PowerSupplyStatus.POWER_SUPPLY_STAT_FAILED || supplies[i].getStatus().getValue() == PowerSupplyStatus.POWER_SUPPLY_STAT_REMOVED);

        BatteryInfo[] batteries = arrayInfo.getBatteryInfosForTray(m_TrayInfo);
        for (int i = 0; i < batteries.length; i++)
            failed |= (batteries[i].getStatus().getValue() == BatteryStatus.BATTERY_STAT_FAILED || batteries[i].getStatus().getValue() == BatteryStatus.BATTERY_STAT_REMOVED);

        m_ComponentsButton.setIcon(Resource.getIcon(getClass(),
            failed ? "ICON_COMPONENTS_BUTTON_FAILED" : "ICON_COMPONENTS_BUTTON_OPTIMAL"));
    }

    void mouseClickDrive(MouseEvent event, PhysicalDrive drive)
    {
        boolean popup = event.isPopupTrigger() || SwingUtilities.isRightMouseButton(event);

        // a popup on a selected drive keeps the selection
        if (!(popup && drive.isSelected()))
            selectDrive(drive, (event.getModifiers() & InputEvent.CTRL_MASK) != 0 && !popup);

        if (popup && drive.getDriveInfo() != null)
            postPopupEvent(event.getComponent(), event.getX(), event.getY(), 2);
    }

    void mouseClickController(MouseEvent event, PhysicalController controller)
    {
        boolean popup = event.isPopupTrigger() || SwingUtilities.isRightMouseButton(event);

        selectController(controller);

        if (popup && controller.getControllerInfo() != null)
            postPopupEvent(event.getComponent(), event.getX(), event.getY(), 3);
    }

    void keyClickDrive(ActionEvent event, PhysicalDrive drive, boolean controlSet)
    {
        selectDrive(drive, controlSet);
    }

    void keyClickController(ActionEvent event, PhysicalController controller)
    {
        selectController(controller);
    }

    private void selectDrive(PhysicalDrive drive, boolean addToSelection)
    {
        clearControllerSelections();
        if (drive.getDriveInfo() == null)
        {
            clearDriveSelections();
            postSelectionEvent(new SelectionEvent(this, 1000, 101));
            return;
        }
        // Each part is set selected again after the event: a listener that clears the logical
        // view's selection clears every part's selection with it.
        if (addToSelection)
        {
            boolean selected = !drive.isSelected();
            drive.setSelected(selected);
            postSelectionEvent(new SelectionEvent(this, getSelectedDrives(), 22));
            drive.setSelected(selected);
        }
        else
        {
            clearDriveSelections();
            drive.setSelected(true);
            postSelectionEvent(new SelectionEvent(this, getSelectedDrives(), 3));
            drive.setSelected(true);
        }
    }

    private void selectController(PhysicalController controller)
    {
        clearDriveSelections();
        clearControllerSelections();
        if (controller.getControllerInfo() == null)
        {
            postSelectionEvent(new SelectionEvent(this, 1000, 101));
            return;
        }
        postSelectionEvent(new SelectionEvent(this, controller.getControllerInfo()));
        controller.setSelected(true);
    }

    private void postSelectionEvent(SelectionEvent event)
    {
        Vector listeners = (Vector) m_SelectionListeners.clone();
        for (int i = 0; i < listeners.size(); i++)
            ((SelectionListener) listeners.elementAt(i)).actionPerformed(event);
    }

    private void postPopupEvent(Component source, int x, int y, int type)
    {
        LaunchPopupEvent event = new LaunchPopupEvent(source, x, y, type);
        Vector listeners = (Vector) m_PopupListeners.clone();
        for (int i = 0; i < listeners.size(); i++)
            ((LaunchPopupListener) listeners.elementAt(i)).performPopup(event);
    }
}
