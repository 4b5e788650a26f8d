/*
 * Offers the target volumes of a source volume's copies in a single-selection list and records
 * which one the user picks. Each row's text comes from the copy at the same index, and
 * chooseSelectedTarget relies on that to turn the selected row back into that copy's target
 * volume. OK, Enter or a double-click chooses the selected row, and Cancel clears the choice.
 * Either way the dialog closes by sending itself a window-closing event, after which the caller
 * reads getSelectedTarget.
 */
package zaltevo.v0840api09.sam.volume;

import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.symbol.AbstractVolRef;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Asks which target volume of a source volume's copies to go to, when the source has several.
 * OK (or a double-click) keeps the chosen target and closes the dialog; Cancel closes it with no
 * target. The window reads getSelectedTarget() when the dialog closes.
 */
public class SelectTargetVolume extends ParentModalDialog implements ActionListener
{
    private VolumeCopyInfo[] m_VolumeCopies;
    private JList m_TargetList;
    private JButton m_OkButton;
    private JButton m_CancelButton;
    /**
     * Stays null unless a row is chosen, so Cancel or the window's close box leaves the caller
     * with null.
     */
    private AbstractVolRef m_SelectedTarget = null;

    /**
     * @param parent the window that goes to the chosen target
     * @param volumeCopies the copies whose targets are offered, in this order
     */
    public SelectTargetVolume(Frame parent, VolumeCopyInfo[] volumeCopies)
    {
        super(parent);
        m_VolumeCopies = volumeCopies;

        // One label a copy, in the order of volumeCopies; a target object that is not a
        // VolumeInterface shows the global unnamed text instead of a label.
        String[] targets = new String[volumeCopies.length];
        for (int i = 0; i < volumeCopies.length; i++)
        {
            Object target = volumeCopies[i].getTargetObjectInfo();
            targets[i] = (target instanceof VolumeInterface) ? ((VolumeInterface)target).getDisplayLabel()
                                                             : SamResource.getGlobalString("UNNAMED");
        }

        JPanel mainPanel = new JPanel(new BorderLayout(0, 10));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15));
        JLabel label = new JLabel(Resource.getString("SELECT_TARGET_VOLUME_LABEL"));
        mainPanel.add(label, BorderLayout.NORTH);

        m_TargetList = new JList(targets);
        m_TargetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The first row starts selected, so OK or Enter works without a click first.
        m_TargetList.setSelectedIndex(0);
        m_TargetList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // A double-click acts as OK; the empty-selection check keeps an index of -1 out of
                // the array lookup in chooseSelectedTarget.
                if (e.getClickCount() == 2 && !m_TargetList.isSelectionEmpty())
                {
                    chooseSelectedTarget();
                }
            }
        });
        label.setLabelFor(m_TargetList);
        JScrollPane scrollPane = new JScrollPane(m_TargetList);
        scrollPane.setPreferredSize(new Dimension(250, 120));
        mainPanel.add(scrollPane, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));
        m_OkButton = new JButton(SamResource.getGlobalString("OK"));
        m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
        m_OkButton.addActionListener(this);
        m_CancelButton.addActionListener(this);
        buttonPanel.add(m_OkButton);
        buttonPanel.add(m_CancelButton);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        setContentPane(mainPanel);
        // Enter presses OK, which takes the selected row.
        getRootPane().setDefaultButton(m_OkButton);
        setInitialFocusTo(m_TargetList);
        setTitle(Resource.getString("SELECT_TARGET_VOLUME_TITLE"));
        setSize(getPreferredSize());
    }

    public void actionPerformed(ActionEvent event)
    {
        // With no row selected, OK does nothing and the dialog stays open.
        if (event.getSource() == m_OkButton && !m_TargetList.isSelectionEmpty())
        {
            chooseSelectedTarget();
        }
        else if (event.getSource() == m_CancelButton)
        {
            m_SelectedTarget = null;
            // Goes through the same window-closing event the close box sends, so closing is
            // handled in one place.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * The target volume chosen, or null when none was.
     */
    public AbstractVolRef getSelectedTarget()
    {
        return m_SelectedTarget;
    }

    private void chooseSelectedTarget()
    {
        // Row index equals copy index because targets was filled from volumeCopies in the same
        // order: selecting row 1 returns volumeCopies[1]'s target volume.
        m_SelectedTarget = m_VolumeCopies[m_TargetList.getSelectedIndex()].getTargetVolume();
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }
}
