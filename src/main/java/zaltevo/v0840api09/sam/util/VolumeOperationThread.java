/*
 * Runs one bulk storage-array change on a worker thread. The operation code given to the
 * constructor for that input kind picks the change, and each constructor fills only the fields its
 * operation reads. run() dispatches on that code to one private loop, which walks its array and
 * calls the facade once or a few times per element. Progress, failures and completion reach the
 * progress dialog through posted Runnables, so the dialog is touched on the Swing event thread in
 * the order the worker posted them. A failed element is reported and the loop goes on, except
 * return code 30, which cancels the dialog and ends the loop with no completion notice. Deletion
 * and mirror removal also collect failures, which callers read afterwards through
 * getFailedVolumes, getResultsPanel and the mirror error boxes posted on completion.
 */
package zaltevo.v0840api09.sam.util;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.trace.Trace;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.symbol.MirrorProxyRole;
import zaltevo.v0840api09.symbol.VolumeCache;
import zaltevo.v0840api09.symbol.VolumeCopyPriority;
import zaltevo.v0840api09.symbol.VolumeCopyStatus;
import zaltevo.v0840api09.symbol.VolumeMediaScanParams;
import zaltevo.v0840api09.symbol.VolumePerms;
import zaltevo.v0840api09.symbol.AbstractVolRef;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * VolumeOperationThread is a background thread for running volume operations that iterates through a list of volumes and 
 * attempts to complete the given operation for that volume. It also keeps track of any volumes that have failed the operation, 
 * and updates the current operation dialog as it goes along.
 *
 */
public class VolumeOperationThread extends Thread
{
    /**
     * Operation codes passed to the constructors and matched in run(); the values 2 and 3 have no
     * constant, so a thread built with either falls to the default case.
     */
    public static final int DELETE_VOLUMES                   = 0;
    public static final int REDISTRIBUTE_VOLUMES             = 1;
    public static final int CHANGE_PRIORITY                  = 4;
    public static final int CHANGE_CACHE                     = 5;
    public static final int CHANGE_MEDIA_SCAN                = 6;
    public static final int ADD_VOLUME_MAPPING               = 7;  
    public static final int REMOVE_MIRROR_RELATIONSHIPS      = 8;
    public static final int CHANGE_MIRROR_SYNC_PRIORITY      = 9;
    public static final int DELETE_VOLUME_GROUP              = 10;
    public static final int DELETE_ALL_VOLUMES               = 11;
    public static final int CHANGE_VOLUME_COPY_PRIORITY      = 12;    
    public static final int REMOVE_VOLUME_COPY_ENTRIES	  	  = 13;


    // Every access permission bit set
    private static final int ALL_PERMISSIONS = 15;

    /**
     * Written by cancelOperation from another thread and read at the top of every loop pass, so
     * volatile makes the new value visible here; a facade call already in progress still finishes.
     */
    private volatile boolean     m_Cancel;
    /**
     * Target cache settings that changeVolumeCacheSettings applies to each volume; only the cache
     * constructor sets them.
     */
    private boolean     m_ReadCacheEnabled;
    private boolean     m_WriteCacheEnabled;
    private boolean     m_WriteCacheMirroringEnabled;
    private boolean     m_WriteCacheNoBatteryEnabled;
    /**
     * Chosen at construction and read once by run() to pick the loop.
     */
    private int         m_Operation;
    /**
     * Target reconstruction priority compared against each volume in changeVolumePriority.
     */
    private int         m_ModificationPriority;
    private int         m_Multiplier;
    private ControllerInfo         m_NewOwner;
    private StorageArrayFacade             m_Facade;
    /**
     * Volumes for the change and redistribute loops; the VolumeInfo[] delete constructor also
     * stores this same array in m_VolumesToDelete.
     */
    private VolumeInfo[]           m_Volumes;
    /**
     * Elements read by deleteVolumes; each is cast to VolumeInterface, and for standard volumes
     * also to VolumeInfo.
     */
    private Object[]               m_VolumesToDelete;
    /**
     * Volumes whose deleteVolume call failed, kept index-aligned with m_MOFExceptions so entry i
     * of one belongs to entry i of the other; both stay null until deleteVolumes starts.
     */
    private ArrayList              m_FailedVolumes;
    private ArrayList              m_MOFExceptions;
    /**
     * Mirrors removed by removeMirrorRelationships; a failure at index i is reported under
     * m_MirrorBaseVolumeNames[i].
     */
    private MirrorProxyVolumeInfo[]        m_MirrorProxys;
    private String[]               m_MirrorBaseVolumeNames;
    /**
     * Built once by the media-scan constructor and sent unchanged to every volume whose settings
     * differ from it.
     */
    private VolumeMediaScanParams        m_MediaScanParams;
    private VolumeOperationProgressDialog  m_Dialog;
    /**
     * Parent of the first mirror error box; run() sets it to the dialog only for delete and mirror
     * removal, the two paths that post those boxes, and it is null otherwise.
     */
    private Window parentWindowToLock;

    /**
     * Mirrors whose delete returned 167, added on this thread and read on the event thread by
     * TasksWithMirrorsCompleted, which is posted only after the loop ends, so every addition is
     * already in place.
     */
    private Vector m_MirrorRemovalFailed = new Vector();

    /**
     * Mappings and the client object passed together to createLUNMapping.
     */
    private VolumeMapping[]               m_Mappings;
    private Object                        m_Client;
    /**
     * Mirror pairs and the priority used by changeMirrorSyncPriority.
     */
    private MirrorProxyVolumeInfo[]                 m_Mirrors;
    private int                           m_SyncPriority;

    /**
     * Shared by the copy-priority and copy-removal loops; newCopyPriority is read only by the
     * first.
     */
    private VolumeCopyInfo[] volumeCopies;
    private int newCopyPriority;

    /**
     * Set when any standard volume being deleted has metadata volume info; never cleared
     * afterwards.
     */
    private boolean m_VolGroupContainsMetadatVol = false;
    



    /**
     * Initialize a change-mirror-sync-priority operation.
     */

    public VolumeOperationThread( int operation, StorageArrayFacade facade, MirrorProxyVolumeInfo[] pairs, int newPriority, VolumeOperationProgressDialog dialog )
    {
        m_Cancel = false;
        m_Operation = operation;
        m_Facade = facade;
        m_Mirrors = pairs;
        m_Dialog = dialog;
        m_SyncPriority = newPriority;
    }

    /**
     * Initialize a change-copy-priority operation.
     */
    public VolumeOperationThread( int operation, StorageArrayFacade facade, VolumeCopyInfo[] volumeCopies, int newPriority, VolumeOperationProgressDialog dialog )
    {
        m_Cancel = false;
        m_Operation = operation;
        m_Facade = facade;
        this.volumeCopies = volumeCopies;
        m_Dialog = dialog;
        newCopyPriority = newPriority;
    }

    /**
     * Initialize a remove-volume-copy-entries operation; the copies go into the same field the
     * copy-priority loop reads.
     */
    public VolumeOperationThread( int operation, StorageArrayFacade facade, VolumeCopyInfo[] volumeCopies, VolumeOperationProgressDialog dialog )
    {
        m_Cancel = false;
        m_Operation = operation;
        m_Facade = facade;
        this.volumeCopies = volumeCopies;
        m_Dialog = dialog;
    }

    /**
     * Initialize a change-volume-priority operation.
     */

    public VolumeOperationThread( int operation, StorageArrayFacade facade, VolumeInfo[] volumes, int newPriority, VolumeOperationProgressDialog dialog )
    {
        // Reuses the delete constructor, so m_Volumes and m_VolumesToDelete both refer to the
        // given array before the priority is stored.
        this( operation, facade, volumes, dialog );
        m_ModificationPriority = newPriority;
    }



    /**
     * Initialize a delete-volume or redistribute-volumes operation.
     */

    public VolumeOperationThread( int operation, StorageArrayFacade facade, VolumeInfo[] volumes, VolumeOperationProgressDialog dialog )
    {
        m_Cancel = false;
        m_Operation = operation;
        m_Facade = facade;
        m_Volumes = volumes;
        // Storing the array in both fields lets this one constructor serve the VolumeInfo loops
        // and deleteVolumes alike.
        m_VolumesToDelete = volumes;
        m_Dialog = dialog;
    }

    /**
     * Initialize a change-volume-media-scan-settings operation.
     */

    public VolumeOperationThread( int operation, StorageArrayFacade facade, VolumeInfo[] volumes, boolean mediaScan, boolean redundancyCheck, VolumeOperationProgressDialog dialog )
    {
        this( operation, facade, volumes, dialog );

        m_MediaScanParams = new VolumeMediaScanParams();
        m_MediaScanParams.setEnable(mediaScan);

        // Parity validation is kept only while media scan is on; for example mediaScan false with
        // redundancyCheck true stores false for both flags.
        if ( mediaScan == true )
            m_MediaScanParams.setParityValidationEnable(redundancyCheck);
        else
            m_MediaScanParams.setParityValidationEnable(false);
    }

    /**
     * Initialize a change-volume-cache-settings operation.
     */

    public VolumeOperationThread( int operation, StorageArrayFacade facade, VolumeInfo[] volumes, boolean readCache, boolean writeCache, boolean writeCacheMirroring, boolean writeCacheNoBatteryEnabled, int multiplier, VolumeOperationProgressDialog dialog )
    {
        this( operation, facade, volumes, dialog );
        m_ReadCacheEnabled = readCache;
        m_WriteCacheEnabled = writeCache;
        m_WriteCacheMirroringEnabled = writeCacheMirroring;
        m_WriteCacheNoBatteryEnabled = writeCacheNoBatteryEnabled;
        m_Multiplier = multiplier;
    }

    /**
     * Initialize an add-volume-mapping operation.
     */
    public VolumeOperationThread( int operation, StorageArrayFacade facade, VolumeMapping[] volumeMappings, Object client, VolumeOperationProgressDialog dialog )
    {
        m_Cancel = false;
        m_Operation = operation;
        m_Facade = facade;
        m_Mappings = volumeMappings;
        m_Client = client;
        m_Dialog = dialog;
    }

    /**
     * Initialize a delete-volume operation using an array of objects.
     */

    public VolumeOperationThread( int operation, StorageArrayFacade facade, Object[] volumes, VolumeOperationProgressDialog dialog )
    {
        m_Cancel = false;
        m_Operation = operation;
        m_Facade = facade;
        // Only m_VolumesToDelete is set here and m_Volumes stays null, so deleteVolumes is the
        // loop that reads this input.
        m_VolumesToDelete = volumes;
        m_Dialog = dialog;
    }



    /**
     * Initialize a remove-volume-mirrors operation.
     */

    public VolumeOperationThread( int operation, StorageArrayFacade facade, String[] volumeNames, MirrorProxyVolumeInfo[] mirrors, VolumeOperationProgressDialog dialog )
    {
        m_Cancel = false;
        m_Operation = operation;
        m_Facade = facade;
        m_Dialog = dialog;
        m_MirrorProxys = mirrors;
        // Names are matched to mirrors by index, so the names array must be at least as long as
        // the mirrors array for a failure to be reported.
        m_MirrorBaseVolumeNames = volumeNames;
    }



    //***************** CREATE LUN MAPPING ***************************

    /**
     * Creates a LUN mapping with all permissions for each volume mapping.
     */

    private void addVolumeMapping()
    {
        AbstractVolRef vRef = null;
        String volName = null;
        zaltevo.v0840api09.symbol.AbstractVolRef ref;

        // Every mapping is tried with no check of existing state; the loop stops early only on
        // cancel or an invalid password.
        for ( int i = 0; ( !m_Cancel && i < m_Mappings.length ); i++ )
        {
            ref = ( m_Mappings[i] ).getAbstractVolumeRef();
            volName = ( m_Mappings[i] ).getVolumeName();
            short lunMappingLUN = ( m_Mappings[i] ).getLUN();

            try
            {
                // Each mapping gets full permissions and the LUN it carries, on behalf of the
                // stored client object.
                m_Facade.createLUNMapping( ref, lunMappingLUN, ALL_PERMISSIONS, m_Client );
            }
            catch (ManagementOperationFailedException moe) 
            {
                // 30: invalid password
                if(moe.getJALReturnCode().getValue() == 30){
                    Trace.println(79, "VolumeOperationThread - invalid password ");
                    m_Dialog.cancel();                    
                    return;
                }
                // Any other failure is reported under the mapping's volume name and the loop moves
                // on.
                volumeFailed( volName );
            }
            // Counted even on failure, so without a cancel the dialog's completed count reaches
            // the number of mappings.
            incrementCompletedVolumes();
        }

        // After a cancel the dialog is not told the operation completed; the invalid-password path
        // never gets here because it returns from inside the loop.
        if ( !m_Cancel )
            operationComplete();
    }



    /**
     * Causes the thread to stop running at the end of its current operation.
     */

    public void cancelOperation()
    {
        // Only sets the flag: the loop notices it before the next element, the element in progress
        // runs to its end, and operationComplete is skipped.
        m_Cancel = true;
    }


    /**
     * Changes the synchronization priority of the given softmirror volume pairs.
     */

    private void changeMirrorSyncPriority()
    {
    	int i = 0;
        for ( i = 0; ( i < m_Mirrors.length && !m_Cancel ); i++ )
        {
            try
            {
                m_Facade.setMirrorSyncPriority( m_Mirrors[i], m_SyncPriority );
            }
            catch ( ManagementOperationFailedException moe )
            {
                if(moe.getJALReturnCode().getValue() == 30){
                    Trace.println(79, "VolumeOperationThread - invalid password ");
                    m_Dialog.cancel();                    
                    return;
                }
                // The failure is named by the user label of the mirror's base volume, which is
                // cast to VolumeInfo.
                volumeFailed( (( VolumeInfo ) m_Mirrors[i].getBaseVolumeInfo()).getUserAssignedLabel() );
            }

            incrementCompletedVolumes();
        }

        if ( !m_Cancel )
            operationComplete();
    }



    private void changeVolumeCacheSettings()
    {
        for ( int i = 0; ( !m_Cancel && i < m_Volumes.length ); i++ )
        {
            VolumeCache cache = m_Volumes[i].getCache();
            // A volume is sent to the array only when at least one of the five cache settings
            // differs from the target; a volume that already matches is still counted as
            // completed.
            if ( cache.getReadCacheEnable() != m_ReadCacheEnabled ||
                    cache.getWriteCacheEnable() != m_WriteCacheEnabled || 
                    cache.getMirrorEnable() != m_WriteCacheMirroringEnabled || 
                    cache.getCwob() != m_WriteCacheNoBatteryEnabled || 
                    cache.getReadAheadMultiplier() != m_Multiplier )
            {
                // All five settings are written onto the object the volume returned, and that same
                // object is passed to the facade.
                cache.setReadCacheEnable( m_ReadCacheEnabled );
                cache.setWriteCacheEnable( m_WriteCacheEnabled );
                cache.setMirrorEnable( m_WriteCacheMirroringEnabled );
                cache.setCwob( m_WriteCacheNoBatteryEnabled );
                cache.setReadAheadMultiplier( m_Multiplier );

                try
                {
                    m_Facade.setVolumeCacheParams( m_Volumes[i], cache );
                }
                catch ( ManagementOperationFailedException moe )
                {
                    if(moe.getJALReturnCode().getValue() == 30){
                        Trace.println(79, "VolumeOperationThread - invalid password ");
                        m_Dialog.cancel();                        
                        return;
                    }
                    volumeFailed( m_Volumes[i].getUserAssignedLabel() );
                }

            }
            incrementCompletedVolumes();
        }

        if ( !m_Cancel )
            operationComplete();
    }

    private void changeVolumeCopyPriority()
    {
        for ( int i = 0; ( !m_Cancel && i < volumeCopies.length ); i++ )
        {
            // A copy already at the new priority gets no facade call but is still counted.
            if ( volumeCopies[i].getCopyPriority().getValue() != newCopyPriority  ) 
            {
                try
                {
                    m_Facade.setVolumeCopyParams( volumeCopies[i], new VolumeCopyPriority( newCopyPriority ), true);
                }
                catch ( ManagementOperationFailedException moe )
                {
                    if(moe.getJALReturnCode().getValue() == 30){
                        Trace.println(79, "VolumeOperationThread - invalid password ");
                        m_Dialog.cancel();                        
                        return;
                    }
                    // The failure label joins source and target display labels with a comma, for
                    // example "Vol1, Vol2".
                    volumeFailed( ((VolumeInterface)volumeCopies[i].getSourceObjectInfo()).getDisplayLabel() + ", " +((VolumeInterface)volumeCopies[i].getTargetObjectInfo()).getDisplayLabel());
                }
            }
            incrementCompletedVolumes();
        }

        if ( !m_Cancel )
            operationComplete();
    }



    private void changeVolumeMediaScanSettings()
    {
        for ( int i = 0; ( !m_Cancel && i < m_Volumes.length ); i++ )
        {
            VolumeMediaScanParams volParams = m_Volumes[i].getMediaScan();
            // Only the enable and parity-validation flags are compared; a volume matching both is
            // left alone.
            if ( volParams.getEnable() != m_MediaScanParams.getEnable() || 
                    volParams.getParityValidationEnable() != m_MediaScanParams.getParityValidationEnable() )
            {
                try
                {
                    m_Facade.setVolumeMediaScanParams( m_Volumes[i], m_MediaScanParams );
                }
                catch ( ManagementOperationFailedException moe )
                {
                    if(moe.getJALReturnCode().getValue() == 30){
                        Trace.println(79, "VolumeOperationThread - invalid password ");
                        m_Dialog.cancel();                        
                        return;
                    }
                    volumeFailed( m_Volumes[i].getUserAssignedLabel() );
                }
            }
            incrementCompletedVolumes();
        }

        if ( !m_Cancel )
            operationComplete();
    }



    private void changeVolumePriority()
    {    
        for ( int i = 0; ( !m_Cancel && i < m_Volumes.length ); i++ )
        {
            // Volumes already at the requested reconstruction priority are skipped but still
            // counted.
            if ( m_Volumes[i].getReconPriority() != m_ModificationPriority )
            {
                try
                {
                    m_Facade.setVolumeParams( m_Volumes[i], m_ModificationPriority );
                }
                catch ( ManagementOperationFailedException moe )
                {
                    if(moe.getJALReturnCode().getValue() == 30){
                        Trace.println(79, "VolumeOperationThread - invalid password ");
                        m_Dialog.cancel();                        
                        return;
                    }
                    volumeFailed( m_Volumes[i].getUserAssignedLabel() );
                }
            }
            incrementCompletedVolumes();
        }

        if ( !m_Cancel )
            operationComplete();
    }



    private void deleteVolumes()
    {
        // Array info is read once here for copy, metadata and mirror lookups, while the volume
        // lookup below asks the facade for it again on each pass.
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();     

        int i=0;
        MirrorProxyVolumeInfo mirror = null;
        // New lists on each run keep index i in both lists pointing at the same failed deletion.
        m_FailedVolumes = new ArrayList();
        m_MOFExceptions =  new ArrayList();

        // Before deleting each volume, remove its volume copies and, for a primary, its mirror.
        for ( i = 0; ( !m_Cancel && i < m_VolumesToDelete.length ); i++ )
        {
            // Looked up again by symbol reference, so type and permissions come from the array's
            // info rather than from the passed object; when this gives null, copy and mirror
            // cleanup are skipped but the delete below is still tried.
            VolumeInterface volumeInterface = m_Facade.getStorageArrayInfo().getVolumeInterfaceFor( 
                                    ((VolumeInterface)m_VolumesToDelete[i]).getSymbolReference());
            if ( volumeInterface != null )
            {
                int volType = volumeInterface.getVolumeType();
                VolumePerms perms = volumeInterface.getPerms();

                // 0: standard volume, 3: master volume
                if ( (volType == 0 ||
                      volType == 3) && perms.getWritable() )
                {
                
                    // Of the copies returned, only those whose source or target is this volume are
                    // removed.
                    VolumeCopyInfo []volumeCopies = info.getVolumeCopyInfosFor(((VolumeInterface)m_VolumesToDelete[i]).getSymbolReference());

                    for (int ii=0; ( volumeCopies!=null && ii < volumeCopies.length ); ii++)
                    {
                        VolumeCopyInfo copyInfo = volumeCopies[ii];
                    
                        if (((VolumeInterface)m_VolumesToDelete[i]).getReference().equals(copyInfo.getSourceVolume()) ||
                            ((VolumeInterface)m_VolumesToDelete[i]).getReference().equals(copyInfo.getTargetVolume()))
                        {
                            // A copy in progress (status 1) stops the removal of this volume's copies
                            if ( copyInfo.getStatus().getValue() == VolumeCopyStatus.COPY_IN_PROGRESS)
                            {
                                // Leaves the copy loop for this volume, so its later copies stay
                                // in place, but the volume delete below is still attempted.
                                break;
                            }
                            
                            try 
                            {
                                m_Facade.removeVolumeCopy(copyInfo);
                            }
                            catch (ManagementOperationFailedException moe) 
                            {
                                if(moe.getJALReturnCode().getValue() == 30){
                                    Trace.println(79, "VolumeOperationThread - invalid password ");
                                    m_Dialog.cancel();                                    
                                    return;
                                }
                                // Other copy-removal failures are only traced and do not mark the
                                // volume as failed.
                                Trace.println(79, "VolumeOperationThread.deleteVolumes - removeVolumeCopy or stopVolumeCopy call failed, " + moe);
                            }
                        }
                    } 
                }

                if ( volType == 0 )
                {
                    // Standard volumes only: finding metadata volume info for any of them raises
                    // the flag read by isVolGroupContainsMetadatVol.
                    if(info.getMetadataVolumeInfoFor((VolumeInfo)m_VolumesToDelete[i]) != null)
                        m_VolGroupContainsMetadatVol = true;
                    // A mirror is deleted here only when this array holds the primary side; a
                    // secondary is left to the volume delete.
                    mirror = info.getMirrorProxyVolumeInfoFor((VolumeInfo)m_VolumesToDelete[i]);

                    if ( mirror != null )
                    {
                        // 0: local role is primary
                        if(mirror.getLocalRole().getValue() == MirrorProxyRole.MIRROR_PRIMARY)
                        {
                            try
                            {
                                m_Facade.deleteMirror( mirror );
                            }
                            catch ( ManagementOperationFailedException moe )
                            {
                                if(moe.getJALReturnCode().getValue() == 30){
                                    Trace.println(79, "VolumeOperationThread - invalid password ");
                                    m_Dialog.cancel();                                    
                                    return;
                                }
                                // 167: only the local side of the mirror was deleted
                                if(moe.getJALReturnCode().getValue() == 167)
                                {
                                    // Kept for a message box after the loop; mirror failures with
                                    // other codes are dropped without a trace and deletion goes
                                    // on.
                                    m_MirrorRemovalFailed.addElement(mirror);
                                    Trace.println(79, "VolumeOperationThread.deleteVolumes - deleteMirror call failed, " + moe);
                                }
                            }
                        }
                    }
                }
            }

            try 
            {
                // Runs for every element, whatever happened to its copies or mirror.
                m_Facade.deleteVolume( ( (VolumeInterface)m_VolumesToDelete[i] ).getSymbolReference() );
            }
            catch ( ManagementOperationFailedException moe )
            {
                if(moe.getJALReturnCode().getValue() == 30){
                    Trace.println(79, "VolumeOperationThread - invalid password ");
                    m_Dialog.cancel();                    
                    return;
                }
                // The failure goes to the dialog and is stored with its exception so
                // getResultsPanel can explain it later.
                volumeFailed( ( (VolumeInterface)m_VolumesToDelete[i]).getDisplayLabel() );
                m_FailedVolumes.add(m_VolumesToDelete[i]);
                m_MOFExceptions.add(moe);
                Trace.println(79, "VolumeOperationThread.deleteVolumes - deleteVolume (snap or other) call failed, " + moe);
            }
            incrementCompletedVolumes();
        }
        if ( !m_Cancel )
        {
            // Posted before the completion notice, so on the event thread the mirror error boxes
            // are handled first, parented to the dialog.
            SwingUtilities.invokeLater( new TasksWithMirrorsCompleted(parentWindowToLock) );
            operationComplete();

        }
    }

    private String[] getFailedVolumeStrings( VolumeInterface failedVol, ManagementOperationFailedException moe )
    {
        // Returns {display label, cause, recovery}, which getResultsPanel prints under its three
        // bold headings.
        String[] result = new String[3];
        
        result[0] = failedVol.getDisplayLabel();

        String cause;
        String recovery;
        // Known return codes map to fixed cause and recovery resource keys, and several share the
        // wait text; any other code gets the general error text for that code and an empty
        // recovery, so its recovery heading has nothing after it.
        switch ( moe.getJALReturnCode().getValue() )
        {
        case 16:
        case 219:
            cause = Resource.getString("CAUSE_RESERVATION_CONFLICT");
            recovery = Resource.getString("RECOVERY_RESERVATION_CONFLICT");
            break;
        case 37:
            cause = Resource.getString("CAUSE_VOLUME_OFFLINE");
            recovery = Resource.getString("RECOVERY_VOLUME_OFFLINE");
            break;
        case 216:
            cause = Resource.getString("CAUSE_WRITE_PROTECT");
            recovery = Resource.getString("RECOVERY_WRITE_PROTECT");
            break;
        case 185:
            cause = Resource.getString("CAUSE_MIRROR_REPOSITORY");
            recovery = Resource.getString("RECOVERY_MIRROR_REPOSITORY");
            break;
        case 194:
            cause = Resource.getString("CAUSE_COPY_ACTIVE");
            recovery = Resource.getString("RECOVERY_WAIT");
            break;
        case 11:
            cause = Resource.getString("CAUSE_VOLUME_RECONFIGURING");
            recovery = Resource.getString("RECOVERY_WAIT");
            break;
        case 21:
            cause = Resource.getString("CAUSE_VOLUME_FORMATTING");
            recovery = Resource.getString("RECOVERY_WAIT");
            break;
        case 19:
            cause = Resource.getString("CAUSE_INVALID_REQUEST");
            recovery = Resource.getString("RECOVERY_WAIT");
            break;
        default:
            cause = SamResource.getErrorString(moe.getJALReturnCode());
            recovery = "";
            break;
        }          

        result[1] = cause;
        result[2] = recovery;

        return result;
    }

    public ArrayList getFailedVolumes()
    {
        // Null before deleteVolumes has run and for every other operation; otherwise it is the
        // list this thread fills.
        return this.m_FailedVolumes;
    }


    public Window getParentWindowToLock()
    {
        return parentWindowToLock;
    }

    public JPanel getResultsPanel()
    {
        JPanel panel = new JPanel( new BorderLayout() );

        String undeletedVol = Resource.getString("UNDELETABLE_VOLUME");
        String undeletedReason = Resource.getString("DELETE_REASON");
        String undeletedRecovery = Resource.getString("DELETE_RECOVERY_STEPS");

        ErrorDocument doc = new ErrorDocument(this);
        boolean firstTime = true;

        // The null test in the loop condition gives an empty panel when no delete has run; get(i)
        // on m_MOFExceptions relies on both lists being filled together.
        for ( int i=0; ( m_FailedVolumes != null && i < m_FailedVolumes.size() ); i++) 
        {
            String[] vStrings = getFailedVolumeStrings( (VolumeInterface)m_FailedVolumes.get(i), (ManagementOperationFailedException)m_MOFExceptions.get(i) );

            // The separator goes before every entry but the first, so two failures get exactly one
            // blank line between them and none at the end.
            if ( !firstTime )
            {
                doc.insertNormal( "\n\n" );   // put one blank line between each separate error
            }
            else
            {
                firstTime = false;
            }

            // In document form we use a bold section, followed by a normal section
            // We need one of each for each of the three fields
            // So the idea is to insert the bold section, follow it by the normal text, etc.
            doc.insertBold(undeletedVol);
            doc.insertNormal(vStrings[0] +"\n");
            
            doc.insertBold(undeletedReason);
            doc.insertNormal(vStrings[1] +"\n");
            
            doc.insertBold(undeletedRecovery);
            doc.insertNormal(vStrings[2]);
        }

        // Put the text inside a scrollable JTextPane, which is nonediting
        JTextPane textPane = new JTextPane(doc);
        textPane.setEditable(false);
        JScrollPane scrollPane = new JScrollPane( textPane );

        // Add appropriate borders
        panel.setBorder( BorderFactory.createEmptyBorder( 0, 10, 0, 10 ) );
        panel.add( scrollPane );
        // Panel asks for 400 by 100 pixels with 10-pixel padding left and right; the scroll pane
        // handles longer text.
        panel.setPreferredSize( new Dimension( 400, 100 ) );
        return panel;
    }


    public String getStringForRemoveMirrorFailed(MirrorProxyVolumeInfo failedVol)
    {
        ServiceBroker serviceBroker = null;
        String message = null;
        Object[] strings = new Object[3];
        serviceBroker = m_Facade.getServiceBroker();
        // Message arguments are {0} the return code 167, {1} the remote array's name and {2} the
        // remote volume's label.
        strings[0] = Integer.toString(167);

        byte[] serialNumber = (failedVol.getRemoteSAID());

        // With no service broker, strings[1] stays null and the unnamed text is used below.
        if(serviceBroker != null)
        {
            // The mirror's remote array identifier is looked up as a WWN: no device gives the
            // not-available text, otherwise the broker's name for that device.
            if(serviceBroker.getDeviceWithWWN(serialNumber) == null)
            {
                strings[1] = SamResource.getString("NOT_AVAILABLE");
            }
            else
                strings[1] = serviceBroker.getDeviceName(serviceBroker.getDeviceWithWWN(serialNumber));
        }
        // Covers both a missing broker and a device whose name is null or empty.
        if(strings[1] == null || strings[1].equals(""))
            strings[1] = SamResource.getString("PROFILE_MIRROR_ARRAY_UNNAMED");
        strings[2] = failedVol.getRemoteUserLabel();
        message = MessageFormat.format( SamResource.getGlobalString("JAL_RETCODE_ONLY_LOCAL_MIRROR_DELETED"), strings);

        return message;
    }

    /**
     * Tells the progress dialog, on the event thread, that one more volume is done.
     */

    public void incrementCompletedVolumes()
    {
        // Posted rather than called so the dialog changes only on the event thread; invokeLater
        // keeps posting order, so a failure posted just before appears before this count.
        SwingUtilities.invokeLater
        (
            new Runnable()
            {
                public void run()
                {
                    m_Dialog.incrementCompletedVolumes();
                }
            }
        );
    }

    /**
     * Cancels the progress dialog if the failure was an invalid password (return code 30).
     */

    private boolean isPasswordInvalid(ManagementOperationFailedException moe)
    {
        // Same test each loop makes inline: code 30 traces, cancels the dialog and returns true so
        // a caller can stop.
        if(moe.getJALReturnCode().getValue() == 30){
            Trace.println(79, "VolumeOperationThread - invalid password ");
            m_Dialog.cancel();
            return true;
        }
        return false;
    }

    public boolean isVolGroupContainsMetadatVol()
    {
        // Meaningful only after deleteVolumes has run, and stays true once set.
        return m_VolGroupContainsMetadatVol;
    }


    
    /**
     * Tells the progress dialog that the current operation is finished.
     */

    public void operationComplete()
    {
        // Posted after every count and failure of its loop, so the dialog has its final totals
        // before this runs.
        SwingUtilities.invokeLater
        (
            new Runnable()
            {
                public void run()
                {
                    m_Dialog.operationComplete();
                }
            }
        );
    }


    private void redistributeVolumes()
    {
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();

        for ( int i = 0; ( !m_Cancel && i < m_Volumes.length ); i++ )
        {
            // Only volumes not on their preferred controller are moved, each to the controller
            // found for its preferred manager reference.
            if( !m_Volumes[i].getCurrentManagerInfo().equals(  m_Volumes[i].getPreferredManagerInfo() ) )
            {
                ControllerInfo owner = info.getControllerInfoFor( m_Volumes[i].getPreferredManager() );

                try
                {
                    m_Facade.assignVolumeOwnership( m_Volumes[i], owner );
                }
                catch ( ManagementOperationFailedException moe )
                {
                    if(moe.getJALReturnCode().getValue() == 30){
                        Trace.println(79, "VolumeOperationThread - invalid password ");
                        m_Dialog.cancel();                        
                        return;
                    }
                    volumeFailed( m_Volumes[i].getUserAssignedLabel() );
                }
            }
            incrementCompletedVolumes();
        }

        if ( !m_Cancel )
            operationComplete();
    }



    private void removeMirrorRelationships()
    {
        for ( int i = 0; ( !m_Cancel && i < m_MirrorProxys.length ); i++ )
        {
            try
            {
                m_Facade.deleteMirror( m_MirrorProxys[i] );
            }
            catch ( ManagementOperationFailedException moe )
            {
                if(moe.getJALReturnCode().getValue() == 30){
                    Trace.println(79, "VolumeOperationThread - invalid password ");
                    m_Dialog.cancel();                    
                    return;
                }
                // Code 167 is kept for a message box instead of a failure entry; other codes
                // report the base volume name at the same index.
                if(moe.getJALReturnCode().getValue() == 167)
                    m_MirrorRemovalFailed.addElement( m_MirrorProxys[i] );
                else
                    volumeFailed( m_MirrorBaseVolumeNames[i] );
            }
            incrementCompletedVolumes();
        }

        if ( !m_Cancel )
        {
            // As in deleteVolumes, the error boxes are posted ahead of the completion notice.
            SwingUtilities.invokeLater( new TasksWithMirrorsCompleted(parentWindowToLock) );
            operationComplete();
        }
    }

    
    
    private void removeVolumeCopyEntries()
    {
        // Every entry is removed with no status check, unlike deleteVolumes, which stops at a copy
        // in progress.
        for ( int i = 0; ( !m_Cancel && i < volumeCopies.length ); i++ )
        {
            try 
            {
                m_Facade.removeVolumeCopy( volumeCopies[i] );
            }
            catch (ManagementOperationFailedException moe) 
            {
                if(moe.getJALReturnCode().getValue() == 30){
                    Trace.println(79, "VolumeOperationThread - invalid password ");
                    m_Dialog.cancel();                    
                    return;
                }
                volumeFailed( ((VolumeInterface)volumeCopies[i].getSourceObjectInfo()).getDisplayLabel() + ", " +((VolumeInterface)volumeCopies[i].getTargetObjectInfo()).getDisplayLabel());
            }
            incrementCompletedVolumes();
        }
        if ( !m_Cancel )
            operationComplete();
    }

    /**
     * Main method, runs the operation chosen when the thread was constructed.
     */

    public void run()
    {
        // Only delete and mirror removal set the parent window, since those are the paths that
        // post TasksWithMirrorsCompleted.
        switch( m_Operation )
        {
        // Use same method to delete volume, snapshot and volume group.
        case DELETE_VOLUMES:
        case DELETE_VOLUME_GROUP:
        case DELETE_ALL_VOLUMES:
            parentWindowToLock = m_Dialog;
            deleteVolumes();
            break;
        case REDISTRIBUTE_VOLUMES:
            redistributeVolumes();
            break;
        case REMOVE_MIRROR_RELATIONSHIPS:
            parentWindowToLock = m_Dialog;
            removeMirrorRelationships();
            break;
        case CHANGE_MIRROR_SYNC_PRIORITY:
            changeMirrorSyncPriority();
            break;
        case CHANGE_VOLUME_COPY_PRIORITY:
            changeVolumeCopyPriority();
            break;
        case REMOVE_VOLUME_COPY_ENTRIES:
            removeVolumeCopyEntries();
            break;
            
        case CHANGE_PRIORITY:
            changeVolumePriority();
            break;
        case CHANGE_CACHE:
            changeVolumeCacheSettings();
            break;
        case CHANGE_MEDIA_SCAN:
            changeVolumeMediaScanSettings();
            break;
        case ADD_VOLUME_MAPPING:
            addVolumeMapping();
            break;
        default:
            // A code with no case does no work and closes the dialog directly from this thread.
            m_Dialog.dispose();
            break;
        }
    }
    


    /**
     * Tells the progress dialog that a volume operation has failed.
     */

    public void volumeFailed( String volumeName )
    {
        // Reports the name through a posted task, keeping dialog changes on the event thread and
        // in order with the count updates.
        SwingUtilities.invokeLater( new FailVolumeTask( volumeName, m_Dialog ) );
    }


    /**
     * Invoke Later class. Notifies the progress dialog that a volume operation failed.
     */

    class FailVolumeTask implements Runnable
    {
        String m_VolumeName;
        VolumeOperationProgressDialog m_Dialog;

        public FailVolumeTask( String name, VolumeOperationProgressDialog dialog )
        {
            // Copies the name; a null name throws NullPointerException here on the worker thread,
            // before anything is posted.
            m_VolumeName = new String( name );
            m_Dialog = dialog;
        }

        public void run()
        {
            m_Dialog.volumeOperationFailed( m_VolumeName );
        }
    }




    /**
     * Shows an error message for each mirror whose remote side could not be removed,
     * each message box stacked on the previous one.
     */
    class TasksWithMirrorsCompleted  implements Runnable
    {
        /**
         * Shadows the outer field of the same name and holds the window passed when the task was
         * posted.
         */
        Window parentWindowToLock = null;
        public TasksWithMirrorsCompleted( Window window )
        {
            this.parentWindowToLock = window;
        }

        public void run()
        {
            Window parentWindow = parentWindowToLock;
            // Reads the outer thread's Vector, which already holds every mirror that returned 167
            // by the time this runs.
            for ( int i = 0; i < m_MirrorRemovalFailed.size(); i++ )  {
                MirrorProxyVolumeInfo removeMirrorFailedVol = ( MirrorProxyVolumeInfo ) m_MirrorRemovalFailed.elementAt( i );
                String message = getStringForRemoveMirrorFailed( removeMirrorFailedVol );
                MessageBox msg = new MessageBox( parentWindow, SamResource.getGlobalString("ERROR"), message, 18, 4, 10 );
                // Each box becomes the parent of the next, so with three failed mirrors the first
                // sits on the dialog, the second on the first, the third on the second.
                parentWindow = msg;
                msg.setVisible( true );
            }
        }
    }
    
    /**
     * Styled text used only by getResultsPanel, holding one plain and one bold style that callers
     * append in turn.
     */
    private static final class ErrorDocument extends DefaultStyledDocument
    {
        private final VolumeOperationThread owner;
        private Style m_Normal;
        private Style m_Bold;

        ErrorDocument(VolumeOperationThread owner) {
            super();
            this.owner = owner;

            StyleContext sc = StyleContext.getDefaultStyleContext();
            // The plain style is the shared default; the bold one is added to this document as its
            // child with bold set, so it differs only in weight.
            m_Normal = sc.getStyle(StyleContext.DEFAULT_STYLE);
            m_Bold = this.addStyle("bold", m_Normal);
            StyleConstants.setBold(m_Bold, true);
        }

        public void insertBold(String text) {
            // Always appends at the current end, so the offset is in range and the catch only
            // traces.
            try { insertString(getLength(), text, m_Bold); }
            catch(BadLocationException e)
            { Trace.println(79, "Document insertBold() error "+e.toString()); }
            return;
        }

        public void insertNormal(String text) {
            // Same end-of-text append as insertBold, using the plain style.
            try { insertString(getLength(), text, m_Normal); }
            catch(BadLocationException e)
            { Trace.println(79, "Document insertNormal() error "+e.toString()); }
            return;
        }


    }
}
