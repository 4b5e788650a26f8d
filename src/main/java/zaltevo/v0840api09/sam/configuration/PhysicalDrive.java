package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.DriveInfo;

import java.awt.BorderLayout;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import zaltevo.v0840api09.symbol.DriveStatus;

/**
 * One drive slot of a tray in the physical view: an icon button that shows
 * the drive's state (empty slot, optimal, unassigned, hot spare, failed),
 * drawn pressed in the selection colour while the drive is selected and
 * framed while it is associated with the object selected in the logical
 * view. The tray listens to the button.
 */
public class PhysicalDrive extends JPanel
{
    JButton m_DriveIconButton;
    DriveInfo m_DriveInfo;
    boolean m_IsSelected = false;
    boolean m_IsAssociated = false;

    /**
     * @param drive the drive in the slot, or null for an empty slot
     */
    public PhysicalDrive(DriveInfo drive)
    {
        setLayout(new BorderLayout());
        setOpaque(false);
        m_DriveIconButton = new JButton();
        m_DriveIconButton.setFocusPainted(true);
        add(m_DriveIconButton, BorderLayout.CENTER);
        updateObject(drive);
    }

    /**
     * The drive in the slot, or null for an empty slot.
     */
    public DriveInfo getDriveInfo()
    {
        return m_DriveInfo;
    }

    /**
     * Puts the given drive (null for none) in the slot and shows its state.
     */
    public void updateObject(DriveInfo drive)
    {
        m_DriveInfo = drive;
        m_DriveIconButton.setIcon(Resource.getIcon(getClass(), getIconKey()));
        if (drive != null && drive.getPhysicalLocation() != null)
        {
            Object[] args = new Object[] { Integer.toString(drive.getPhysicalLocation().getSlot()) };
            m_DriveIconButton.setToolTipText(
                MessageFormat.format(Resource.getString("DRIVE_TOOLTIP"), args));
        }
        else
        {
            m_DriveIconButton.setToolTipText(Resource.getString("EMPTY_DRIVE_SLOT_TOOLTIP"));
        }
        updateLook();
    }

    /**
     * The icon key for the drive's state.
     */
    String getIconKey()
    {
        if (m_DriveInfo == null)
            return "ICON_DRIVE_EMPTY";

        switch (m_DriveInfo.getStatus().getValue())
        {
            case DriveStatus.DRIVE_STAT_OPTIMAL:
            case DriveStatus.DRIVE_STAT_REPLACED:
                if (m_DriveInfo.getHotSpare())
                    return "ICON_DRIVE_HOT_SPARE";
                if (m_DriveInfo.getVolumeGroupInfo() == null)
                    return "ICON_DRIVE_UNASSIGNED";
                return "ICON_DRIVE_OPTIMAL";
            default:
                return "ICON_DRIVE_FAILED";
        }
    }

    public boolean isSelected()
    {
        return m_IsSelected;
    }

    public void setSelected(boolean selected)
    {
        m_IsSelected = selected;
        updateLook();
    }

    public boolean isAssociated()
    {
        return m_IsAssociated;
    }

    public void setAssociated(boolean associated)
    {
        m_IsAssociated = associated;
        updateLook();
    }

    private void updateLook()
    {
        if (m_IsSelected)
        {
            m_DriveIconButton.setBackground(UIManager.getColor("textHighlight"));
            m_DriveIconButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        }
        else
        {
            m_DriveIconButton.setBackground(UIManager.getColor("window"));
            m_DriveIconButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        }
        if (m_IsAssociated)
            setBorder(BorderFactory.createLineBorder(UIManager.getColor("textHighlight"), 2));
        else
            setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        repaint();
    }
}
