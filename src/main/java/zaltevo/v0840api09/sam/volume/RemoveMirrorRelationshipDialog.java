package zaltevo.v0840api09.sam.volume;

import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.GlobalListPropertiesDialog;
import zaltevo.v0840api09.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0840api09.sam.util.VolumeOperationThread;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * Lists the array's mirrored pairs by the label of their local volume and, once the user
 * confirms, removes the mirror relationship of every selected pair (the volumes and their data
 * stay). The removal runs in a VolumeOperationThread (operation 8) under its progress dialog.
 */
public class RemoveMirrorRelationshipDialog extends GlobalListPropertiesDialog
{
    private Window m_Parent;
    private StorageArrayFacade m_Facade;
    private StorageArrayInfo m_SaInfo;

    /** The mirror selected in the window when the dialog was opened. */
    private MirrorProxyVolumeInfo m_SelectedMirror;

    /** The mirrors chosen with OK, kept until the user confirms. */
    private Object[] m_SelectedMirrors;

    /**
     * @param parent the window that opens the dialog
     * @param facade the array whose mirrors are listed and removed
     * @param selectedMirror the mirror selected in the window, selected in the list
     * @param helpBroker the help system of the window
     */
    public RemoveMirrorRelationshipDialog(Window parent,
                                          StorageArrayFacade facade,
                                          MirrorProxyVolumeInfo selectedMirror,
                                          HelpBroker helpBroker)
    {
        super(parent);
        m_Parent = parent;
        m_Facade = facade;
        m_SaInfo = m_Facade.getStorageArrayInfo();
        m_SelectedMirror = selectedMirror;

        buildListData();
        customizeListPanel();
        setDefaultSize();
        setHelpTopic(helpBroker, "remove_mirror_relationship");
        setTitle(Resource.getString("REMOVE_MIRROR_TITLE"));
    }

    /**
     * The mirrors whose local volume is a volume of this array, sorted by its label.
     */
    protected void buildListData()
    {
        MirrorProxyVolumeInfo[] mirrors = m_SaInfo.getMirrorProxyVolumeInfos();
        for (int i = 0; i < mirrors.length; i++)
        {
            if (!(mirrors[i].getBaseVolumeInfo() instanceof VolumeInfo))
            {
                continue;
            }
            String label = labelOf(mirrors[i]);
            int position = 0;
            while (position < m_ListData.size()
                   && label.compareTo(labelOf((MirrorProxyVolumeInfo)m_ListData.elementAt(position))) > 0)
            {
                position++;
            }
            m_ListData.insertElementAt(mirrors[i], position);
        }
    }

    protected void customizeListPanel()
    {
        m_List.setCellRenderer(new MirrorListCellRenderer());
        m_List.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_List.setListData(m_ListData);
        m_ListActionPanel.setBorder(new TitledBorder(Resource.getString("REMOVE_MIRROR_LIST_TITLE")));
        if (m_ListScrollPane.getPreferredSize().width < 250)
        {
            m_ListScrollPane.setPreferredSize(new Dimension(250, m_ListScrollPane.getPreferredSize().height));
        }
    }

    /**
     * Keeps the selection and asks for confirmation; nothing is removed here.
     */
    protected void modifyPropertiesForSelectedItems(Object[] mirrors)
    {
        m_SelectedMirrors = mirrors;
        MessageBox box = new MessageBox(this,
                                        Resource.getString("REMOVE_MIRROR_CONFIRM_TITLE"),
                                        Resource.getString("REMOVE_MIRROR_CONFIRM_TEXT"),
                                        2,
                                        8,
                                        11);
        box.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                // Only OK (response 14) removes the relationships.
                if (((MessageBox)e.getWindow()).getResponse() == 14)
                {
                    removeMirrors();
                }
            }
        });
        box.setVisible(true);
    }

    /**
     * Closes this dialog and removes the chosen mirror relationships under a progress dialog.
     */
    void removeMirrors()
    {
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));

        MirrorProxyVolumeInfo[] mirrors = new MirrorProxyVolumeInfo[m_SelectedMirrors.length];
        String[] names = new String[m_SelectedMirrors.length];
        for (int i = 0; i < m_SelectedMirrors.length; i++)
        {
            mirrors[i] = (MirrorProxyVolumeInfo)m_SelectedMirrors[i];
            names[i] = labelOf(mirrors[i]);
        }

        VolumeOperationProgressDialog dialog =
            new VolumeOperationProgressDialog(m_Parent, mirrors.length, 8, false);
        VolumeOperationThread thread = new VolumeOperationThread(8, m_Facade, names, mirrors, dialog);
        dialog.setTask(thread);
        thread.start();
        dialog.setVisible(true);
    }

    /**
     * Selects the mirror that was selected in the window.
     */
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if (visible)
        {
            m_List.setSelectedValue(m_SelectedMirror, true);
        }
    }

    private static String labelOf(MirrorProxyVolumeInfo mirror)
    {
        String label = ((VolumeInfo)mirror.getBaseVolumeInfo()).getUserAssignedLabel();
        return (label == null) ? "" : label;
    }

    /**
     * Shows each mirror by its local volume's label and its remote volume's label.
     */
    private static class MirrorListCellRenderer extends DefaultListCellRenderer
    {
        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus)
        {
            Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            MirrorProxyVolumeInfo mirror = (MirrorProxyVolumeInfo)value;
            String text = labelOf(mirror);
            String remote = mirror.getRemoteUserLabel();
            if (remote != null && remote.length() > 0)
            {
                text = text + " - " + remote;
            }
            // an empty label keeps the row's height with one blank
            ((JLabel)component).setText(text.length() == 0 ? " " : text);
            return component;
        }
    }
}
