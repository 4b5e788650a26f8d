/*
 * Applies one set of cache settings to many selected volumes. The constructor seeds the settings
 * panel from the given volume's cache state and from whether the array counts a battery as part of
 * its configuration. On submit, modifyPropertiesForSelectedItems keeps the selection and shows a
 * confirmation with a settings summary and a warning chosen from the write cache, mirroring and
 * without-batteries values. Only when that box closes with the accepted response does
 * modifyVolumes run. It closes this dialog and starts a background VolumeOperationThread tied to a
 * progress dialog.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0840api09.sam.util.VolumeOperationThread;
import zaltevo.v0840api09.symbol.VolumeCache;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;

/**
 * Modify cache settings for selected volumes.  Use VolumeOperationThread
 * to perform the modifications.
 *
 * @see zaltevo.v0840api09.sam.util.VolumeOperationThread
 *
 */

public class GlobalCacheSettingsDialog extends GlobalVolumeListPropertiesDialog
{

    private CacheSettingsPanel m_PropertyPanel;
    private Object[] m_SelectedVolumes;
    private Window m_Parent;
    private StorageArrayFacade m_Facade;
    
    /**
     * The default is replaced in the constructor. The value picks the summary text and decides
     * whether write caching is judged from the without-batteries setting.
     */
    private boolean m_BatteryInConfig = true;
    
    public GlobalCacheSettingsDialog(Window parent, StorageArrayFacade facade, VolumeInfo volume, HelpBroker hb)
    {
        super(facade, parent, volume);
        m_Facade = facade;
        
        VolumeCache volumeCache = volume.getCache();
        m_Parent = parent;
        
        m_BatteryInConfig = m_Facade.getStorageArrayInfo().isBatteryPartOfConfig();

        buildListData();
        customizeListPanel();
        
        // The three computed flags are true when a cache feature is enabled for the volume but not
        // active; the mirroring flag also requires write cache to be enabled. The array's maximum
        // read-ahead multiplier is passed alongside the volume's current one.
        m_PropertyPanel = new CacheSettingsPanel(
            volumeCache.getReadCacheEnable(), volumeCache.getWriteCacheEnable(), volumeCache.getMirrorEnable(), 
            volumeCache.getCwob(), volumeCache.getReadAheadMultiplier(),
            facade.getStorageArrayInfo().getFeatureParameters().getMaxReadAheadMultiplier(),
            volumeCache.getReadCacheEnable() && !volumeCache.getReadCacheActive(), 
            volumeCache.getWriteCacheEnable() && !volumeCache.getWriteCacheActive(),
            volumeCache.getMirrorEnable() && !volumeCache.getMirrorActive() && volumeCache.getWriteCacheEnable(),
            m_BatteryInConfig);
        
        setPropertiesPanel(m_PropertyPanel);
        setHelpTopic(hb, "vol_cache_settings");
        setTitle(Resource.getString("GLOBAL_VOLUME_PROP_CACHE_TITLE"));
    }
    
    protected void modifyPropertiesForSelectedItems(Object[] volumes)
    {
        String ENABLED  = Resource.getString("ENABLED");
        String DISABLED = Resource.getString("DISABLED");
        
        final String TITLE = Resource.getString("GLOBAL_VOLUME_PROP_CACHE_TITLE");
        
        String message = null;
        MessageBox dialog = null;
        Object[] list = new Object[5];
        
        // Kept for modifyVolumes, which runs later from the message box listener, so it must be
        // set before that point.
        m_SelectedVolumes = volumes;
        
        Object[] properties = m_PropertyPanel.getProperties();
        
        // Property order, as the locals read it: 0 read cache, 1 write cache, 2 mirroring, 3 write
        // cache without batteries, 4 read-ahead multiplier as an Integer.
        boolean writeCache = ((Boolean)properties[1]).booleanValue();
        boolean writeCacheWithoutBatteries = ((Boolean)properties[3]).booleanValue(); 
        boolean cacheMirroring = ((Boolean)properties[2]).booleanValue();
        
        if(((Boolean)properties[0]).booleanValue()) {
            list[0] = ENABLED;
        } else {
            list[0] = DISABLED;
        }
        
        if(((Boolean)properties[1]).booleanValue()) {
            list[1] = ENABLED;
        } else {
            list[1] = DISABLED;
        }

        // Format argument 2 takes property 3 and argument 3 takes property 2, so the summary lists
        // the without-batteries setting before mirroring.
        if(((Boolean)properties[3]).booleanValue()) {
            list[2] = ENABLED;
        } else {
            list[2] = DISABLED;
        }

        if(((Boolean)properties[2]).booleanValue()) {
            list[3] = ENABLED;
        } else {
            list[3] = DISABLED;
        }
        
        list[4] = (Integer)properties[4];
            
        String settingsMessage = null;

        if(m_BatteryInConfig) {
            settingsMessage = MessageFormat.format(Resource.getString("GLOBAL_VOLUME_PROP_CACHE_SETTINGS"), list);
        } else {
            // Battery not part of configuration: write caching follows the
            // write caching without batteries setting
            settingsMessage = MessageFormat.format(Resource.getString("GLOBAL_VOLUME_PROP_CACHE_SETTINGS_NO_BATTERY"), list);
            writeCache = writeCacheWithoutBatteries;
        }
        
        // If write cache and without-batteries are both on, the battery message is used when
        // mirroring is on and the mirroring-and-battery message when it is off. If write cache is
        // on without mirroring, the mirroring message is used. Every other case gets the plain
        // message with type 3 instead of 2. Example: with no battery in the configuration,
        // without-batteries on and mirroring off, writeCache becomes true and the
        // mirroring-and-battery text is shown.
        int messageType = 2;
        
        if(writeCache && writeCacheWithoutBatteries) {
            
            if(cacheMirroring) {
                message = Resource.getString("GLOBAL_VOLUME_PROP_CACHE_BATTERY_MESSAGE")
                    + settingsMessage;
            } else {
                message = Resource.getString("GLOBAL_VOLUME_PROP_CACHE_MIRRORING_AND_BATTERY_MESSAGE")
                    + settingsMessage;
            }
            
        } else if(writeCache && !cacheMirroring) {
            
            message = Resource.getString("GLOBAL_VOLUME_PROP_CACHE_MIRRORING_MESSAGE")
                + settingsMessage;

        } else {
            
            message = Resource.getString("GLOBAL_VOLUME_PROP_CACHE_MESSAGE")
                + settingsMessage;
                
            messageType = 3;   
        }
        
        dialog = new MessageBox(this, TITLE, message, messageType, 8, 11);
            
        dialog.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                int response = ((zaltevo.dmv.util.MessageBox)e.getWindow()).getResponse();
                // Only response 14 applies the change; any other response leaves the volumes
                // untouched.
                if(response == 14)
                {
                    modifyVolumes();
                }
            }
        });
                
        dialog.setVisible(true);
    }
    
    /**
     * Closes this dialog and keeps only the non-group entries of the saved selection. It then runs
     * operation 5 over them in a new thread while a progress dialog counts list.length items.
     */
    final void modifyVolumes()
    {
        Vector volumes = new Vector();
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        
        for(int i=0; i < m_SelectedVolumes.length; i++)
        {
            if ( !(m_SelectedVolumes[i] instanceof VolumeGroupInfo) ) volumes.addElement(m_SelectedVolumes[i]);
        }
        
        VolumeInfo[] list = new VolumeInfo[volumes.size()];
        for(int i=0; i < list.length; i++) list[i] = (VolumeInfo)volumes.elementAt(i);
        
        VolumeOperationProgressDialog dialog = new VolumeOperationProgressDialog(m_Parent, list.length, 5, false);
        
        // The panel values are read again here rather than reused from the confirmation step.
        Object[] properties = m_PropertyPanel.getProperties();
        
        VolumeOperationThread thread = new VolumeOperationThread(5,
            m_Facade,
            list,
            ((Boolean)properties[0]).booleanValue(),
            ((Boolean)properties[1]).booleanValue(), 
            ((Boolean)properties[2]).booleanValue(),
            ((Boolean)properties[3]).booleanValue(),
            ((Integer)properties[4]).intValue(), 
            dialog);
            
        // The thread is attached to the progress dialog before it starts, and the dialog is shown
        // only after the start.
        dialog.setTask(thread);
        thread.start();
        dialog.setVisible(true);
    }
}
