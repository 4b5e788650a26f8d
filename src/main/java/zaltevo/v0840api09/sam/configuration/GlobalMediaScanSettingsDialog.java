/*
 * Applies media scan settings to all selected volumes, seeded from one volume's scan flags and the
 * array's media scan period. Submitting builds an enabled/disabled summary and shows a
 * confirmation box. A static listener calls modifyVolumes only for the accepted response; that
 * method closes this dialog and runs a VolumeOperationThread over the selected volumes behind a
 * progress dialog.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0840api09.sam.util.VolumeOperationThread;
import zaltevo.v0840api09.symbol.VolumeMediaScanParams;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;

/**
 * Modify the media scan options for the selected volumes.  This uses
 * VolumeOperationThread to perform property modification.
 *
 * @see zaltevo.v0840api09.sam.util.VolumeOperationThread
 *
 */

public class GlobalMediaScanSettingsDialog extends GlobalVolumeListPropertiesDialog
{

    private MediaScanSettingsPanel m_PropertyPanel;
    private Object[] m_SelectedVolumes;
    private Window m_Parent;
    private StorageArrayFacade m_Facade;
    
    public GlobalMediaScanSettingsDialog(Window parent, StorageArrayFacade facade, VolumeInfo volume, HelpBroker hb)
    {
        super(facade, parent, volume);
        m_Facade = facade;
        m_Parent = parent;
        VolumeMediaScanParams params = volume.getMediaScan();
        
        buildListData();
        customizeListPanel();
        
        // Only the two flags are per-volume; the period comes from the array and is not among the
        // values modifyVolumes sends.
        m_PropertyPanel = new MediaScanSettingsPanel(
            params.getEnable(), 
            params.getParityValidationEnable(),
            facade.getStorageArrayInfo().getMediaScanPeriod());
            
        setPropertiesPanel(m_PropertyPanel);
        setHelpTopic(hb, "vol_media_scan");
        setTitle(Resource.getString("GLOABL_VOLUME_PROP_MEDIA_SCAN_TITLE"));
    }
    
    protected void modifyPropertiesForSelectedItems(Object[] volumes)
    {    
        MessageBox dialog = null;
        Object[] list = new Object[2];
        
        // Saved for modifyVolumes, which runs from the listener after the box closes.
        m_SelectedVolumes = volumes;
        
        Object[] properties = m_PropertyPanel.getProperties();
        
        // Properties 0 and 1 become format arguments 0 and 1 as localized enabled or disabled
        // text.
        if(((Boolean)properties[0]).booleanValue()) {
            list[0] = Resource.getString("ENABLED");
        } else {
            list[0] = Resource.getString("DISABLED");
        }
        
        if(((Boolean)properties[1]).booleanValue()) {
            list[1] = Resource.getString("ENABLED");
        } else {
            list[1] = Resource.getString("DISABLED");
        }
            
        String message = MessageFormat.format(
            Resource.getString("GLOBAL_VOLUME_PROP_MEDIA_SCAN_MESSAGE"),
            list);
        
        dialog = new MessageBox(this, 
            Resource.getString("GLOABL_VOLUME_PROP_MEDIA_SCAN_TITLE"), 
            message, 
            3,
            8,
            11);
            
        dialog.addWindowListener(new MessageBoxWindowListener(this));
        dialog.setVisible(true);
    }
    
    /**
     * Closes this dialog, keeps only the non-group entries of the saved selection, and runs
     * operation 6 over them with just the two scan flags.
     */
    private void modifyVolumes()
    {
        Vector volumes = new Vector();
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        
        for(int i=0; i < m_SelectedVolumes.length; i++)
        {
            // Volume groups in the selection are dropped; only plain volumes reach the thread, and
            // their count sizes the progress dialog.
            if ( !(m_SelectedVolumes[i] instanceof VolumeGroupInfo) )
                volumes.addElement(m_SelectedVolumes[i]);
        }
        
        VolumeInfo[] list = new VolumeInfo[volumes.size()];
        for(int i=0; i < list.length; i++) list[i] = (VolumeInfo)volumes.elementAt(i);
        
        VolumeOperationProgressDialog dialog = new VolumeOperationProgressDialog(
            m_Parent, 
            list.length, 
            6,
            false);
        
        // The flags are read again at this point, not carried over from the confirmation step.
        Object[] properties = m_PropertyPanel.getProperties();
        
        VolumeOperationThread thread = new VolumeOperationThread(
            6,
            m_Facade,
            list,
            ((Boolean)properties[0]).booleanValue(),
            ((Boolean)properties[1]).booleanValue(), 
            dialog);
            
        // The thread is attached to the progress dialog before it starts, and the dialog is shown
        // only after the start.
        dialog.setTask(thread);
        thread.start();
        dialog.setVisible(true);
    }
    
    /**
     * Static listener that holds the dialog explicitly; as a nested class it may call the private
     * modifyVolumes. Only response 14 triggers it, and any other response closes the box with no
     * change.
     */
    static class MessageBoxWindowListener extends WindowAdapter
    {
        
        private final GlobalMediaScanSettingsDialog dialog;
        
        MessageBoxWindowListener(GlobalMediaScanSettingsDialog dialog)
        {
            this.dialog = dialog;
        }
        
        public void windowClosed(WindowEvent e)
        {
            int response = ((MessageBox)e.getWindow()).getResponse();
            if(response == 14)
            {
                dialog.modifyVolumes();
            }
        }
    }
    
}
