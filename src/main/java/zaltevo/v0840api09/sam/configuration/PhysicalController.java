package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.ControllerInfo;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import zaltevo.v0840api09.symbol.ControllerStatus;

/**
 * One controller slot of a tray in the physical view: an icon button that
 * shows the controller's state (empty slot, optimal, offline, failed),
 * drawn pressed in the selection colour while the controller is selected
 * and framed while it is associated with the object selected in the logical
 * view. The tray listens to the button.
 */
public class PhysicalController extends JPanel
{
    JButton m_ControllerIconButton;
    ControllerInfo m_ControllerInfo;
    boolean m_IsSelected = false;
    boolean m_IsAssociated = false;

    /**
     * @param controller the controller in the slot, or null for an empty slot
     */
    public PhysicalController(ControllerInfo controller)
    {
        setLayout(new BorderLayout());
        setOpaque(false);
        m_ControllerIconButton = new JButton();
        m_ControllerIconButton.setFocusPainted(true);
        add(m_ControllerIconButton, BorderLayout.CENTER);
        updateObject(controller);
    }

    /**
     * The controller in the slot, or null for an empty slot.
     */
    public ControllerInfo getControllerInfo()
    {
        return m_ControllerInfo;
    }

    /**
     * Puts the given controller (null for none) in the slot and shows its
     * state.
     */
    public void updateObject(ControllerInfo controller)
    {
        m_ControllerInfo = controller;
        m_ControllerIconButton.setIcon(Resource.getIcon(getClass(), getIconKey()));
        m_ControllerIconButton.setToolTipText(Resource.getString(
            controller == null ? "EMPTY_CONTROLLER_SLOT_TOOLTIP" : "CONTROLLER_TOOLTIP"));
        updateLook();
    }

    /**
     * The icon key for the controller's state.
     */
    String getIconKey()
    {
        if (m_ControllerInfo == null)
            return "ICON_CONTROLLER_EMPTY";

        switch (m_ControllerInfo.getStatus().getValue())
        {
            case ControllerStatus.CONT_STAT_OPTIMAL:
                return m_ControllerInfo.getActive() ? "ICON_CONTROLLER_OPTIMAL" : "ICON_CONTROLLER_OFFLINE";
            default:
                return "ICON_CONTROLLER_FAILED";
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
            m_ControllerIconButton.setBackground(UIManager.getColor("textHighlight"));
            m_ControllerIconButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        }
        else
        {
            m_ControllerIconButton.setBackground(UIManager.getColor("window"));
            m_ControllerIconButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        }
        if (m_IsAssociated)
            setBorder(BorderFactory.createLineBorder(UIManager.getColor("textHighlight"), 2));
        else
            setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        repaint();
    }
}
