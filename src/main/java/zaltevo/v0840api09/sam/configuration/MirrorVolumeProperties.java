package zaltevo.v0840api09.sam.configuration;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.shared.DeviceCoupler;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.GhostVolumeInfo;
import zaltevo.v0840api09.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0840api09.sam.jal.RemoteVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.symbol.MirrorProxyStatus;
import zaltevo.v0840api09.symbol.MirrorSyncPriority;
import zaltevo.v0840api09.symbol.RemoteVolumeState;
import zaltevo.v0840api09.symbol.VolumeAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * MirrorVolumeProperties.java - This class displays the properties of a mirror volume.
 *
 */
public class MirrorVolumeProperties extends VolumeProperties
{
    // Private Instances
    private boolean m_IsLocalVolume = true;                 // Flag indicating whether the selected volume is the local or remote volume.
    private HelpBroker m_HelpBroker;                     // JHelp object to be used by dialog
    private MirrorProxyVolumeInfo m_MirrorVolumeInfo;    // Mirror volume information
    private Window m_Parent;                                // Parent window
    /**
     * These parameters are shared by every label in the mirror tab. Slot 1 keeps its last value
     * until it is overwritten, and one-argument formats ignore it.
     */
    private Object[] m_MessageParameters = new Object[2];   // General message parameters
    private RemoteVolumeInfo m_RemoteVolumeInfo;            // Remote volume information

    private JPanel m_SynchronizationProgressPanel;                          // panel containing progress bar
    private JProgressBar m_SynchronizationProgressBar;                      // progress bar
    private int m_SynchronizationPercentComplete = VolumeProperties.DEFAULT_PROGRESS;   // percent complete
    private String m_SynchronizationProgressText;                           // Tells what operation is happening
    private boolean m_SynchronizationInProgress = false;                    // Holds whether synchronization is in progress

    /**
     * Constructor
     *
     * @param parent  window parent of the dialog or of the frame the dialog works for
     * @param array   Storage array that hosts the volume
     * @param mirrorVolume  Mirror volume information
     * @param helpBroker JHelp object to be used by dialog
     */
    public MirrorVolumeProperties(Window parent, StorageArrayFacade array, MirrorProxyVolumeInfo mirrorVolume, HelpBroker helpBroker)
    {
        super(parent, array, null);
        m_Parent = parent;
        m_HelpBroker = helpBroker;
        m_MirrorVolumeInfo = mirrorVolume;
        // This form always shows the remote side of the mirror, and the base class receives no
        // volume.
        m_IsLocalVolume = false;
        // Building the dialog reads the mirror info and which side is shown, so it must come after
        // those fields are set.
        buildDialog();

        // Add a listener to listen for storage array changes.
        m_Array.addStorageArrayListener(this);

        // Add the help dialog to the help broker
        if (m_HelpBroker != null)
        {
            m_HelpBroker.enableHelpKey(getRootPane(), "volume_properties", null);
            m_HelpBroker.enableHelpOnButton(m_HelpButton, "volume_properties", null);
        }
    }

    /**
     * Constructor
     *
     * @param parent  window parent of the dialog or of the frame the dialog works for
     * @param array   Storage array that hosts the volume
     * @param mirrorVolume  Mirror volume information
     * @param helpBroker JHelp object to be used by dialog
     * @param isLocal Used to determine whether to display the local or remote volume's properties
     */
    public MirrorVolumeProperties(Window parent, StorageArrayFacade array, MirrorProxyVolumeInfo mirrorVolume, HelpBroker helpBroker, boolean isLocal)
    {
        // The base volume is cast to VolumeInfo, so this form needs a base volume of that type or
        // the cast throws.
        super(parent, array, (VolumeInfo)mirrorVolume.getBaseVolumeInfo());
        m_Parent = parent;
        m_HelpBroker = helpBroker;
        m_MirrorVolumeInfo = mirrorVolume;
        // True shows the local base volume. False shows the remote volume, with the local and peer
        // sides swapped throughout.
        m_IsLocalVolume = isLocal;
        buildDialog();

        // Add a listener to listen for storage array changes.
        m_Array.addStorageArrayListener(this);

        // Add the help dialog to the help broker
        if (m_HelpBroker != null)
        {
            m_HelpBroker.enableHelpKey(getRootPane(), "volume_properties", null);
            m_HelpBroker.enableHelpOnButton(m_HelpButton, "volume_properties", null);
        }
    }

    /**
     * Create and return the "base" properties panel.
     * The base properties show the user assigned label and capacity of the volume.
     *
     * @return  The properties panel.
     */
    protected JPanel buildBasePanel()
    {
        // Create the layout manager.
        GridBagLayout bagLayout = new GridBagLayout();
        // Slot 1 is filled only where a two-argument format is used.
        Object[] args = new Object[2];  // Arguments to be used in determining the name of the base volume.
        m_Array.getServiceBroker();

        // The local view reuses the base class panel, and the rest of this method builds the
        // remote volume's panel from the mirror data.
        if (m_IsLocalVolume)
        {
            return(super.buildBasePanel());
        }

        RemoteVolumeInfo remoteVolumeInfo = m_MirrorVolumeInfo.getRemoteVolumeInfo();
        long actualCapacity = remoteVolumeInfo.getRemoteVolCapacity();

        // Create the base panel for the base volume
        JPanel basePanel = new JPanel();
        basePanel.setLayout(new BoxLayout(basePanel, BoxLayout.Y_AXIS));
        basePanel.add(Box.createVerticalStrut(VolumeProperties.PROPERTIES_TOP_MARGIN));

        m_BaseProperties = new JPanel();
        m_BaseProperties.setLayout(bagLayout);

        // Add the volume label (name) to the base panel
        args[0] = m_MirrorVolumeInfo.getRemoteUserLabel();
        addJLabel(m_BaseProperties, "VOLUME_BASE_VOLUME_NAME", args);
        
        // Add the volume world wide name to the base panel
        args[0] = Convert.toHexWithColonSeparator(m_MirrorVolumeInfo.getRemoteVolWWN());
        // The remote WWN bytes are shown as hex with colon separators.
        String label = MessageFormat.format(SamResource.getString("PROFILE_MIRROR_WW_NAME"),args);
        addJLabel(m_BaseProperties, label, null);

        // Add the remote volume state.
        switch (remoteVolumeInfo.getRemoteVolState().getValue())
        {
            case RemoteVolumeState.REMOTE_VOL_OPTIMAL:
                args[0] = Resource.getString("OPTIMAL");
                label = MessageFormat.format(Resource.getString("MIRROR_STATUS_ONE_ARG"), args);

                break;

            case RemoteVolumeState.REMOTE_VOL_NO_LUN:
                args[0] = Resource.getString("MIRROR_REMOTE_STATE_UNRESPONSIVE");
                args[1] = Resource.getString("MIRROR_REMOTE_STATUS_NO_LUN");
                label = MessageFormat.format(Resource.getString("MIRROR_STATUS_TWO_ARG"), args);

                break;

            case RemoteVolumeState.REMOTE_VOL_NO_ARRAY:
                args[0] = Resource.getString("MIRROR_REMOTE_STATE_UNRESPONSIVE");
                args[1] = Resource.getString("MIRROR_REMOTE_STATUS_NO_ARRAY");
                label = MessageFormat.format(Resource.getString("MIRROR_STATUS_TWO_ARG"), args);

                break;

            case RemoteVolumeState.REMOTE_VOL_NO_FABRIC:
                args[0] = Resource.getString("MIRROR_REMOTE_STATE_UNRESPONSIVE");
                args[1] = Resource.getString("MIRROR_REMOTE_STATUS_NO_FABRIC");
                label = MessageFormat.format(Resource.getString("MIRROR_STATUS_TWO_ARG"), args);

                break;

            case RemoteVolumeState.REMOTE_VOL_INITIALIZING:
                args[0] = Resource.getString("MIRROR_REMOTE_STATE_CONTACTING_DEVICE");
                label = MessageFormat.format(Resource.getString("MIRROR_STATUS_ONE_ARG"), args);

                break;

            case RemoteVolumeState.REMOTE_VOL_WWN_CHANGE_FAILED:
                args[0] = Resource.getString("MIRROR_REMOTE_STATE_UNRESPONSIVE");
                args[1] = Resource.getString("MIRROR_REMOTE_STATUS_WWN_CHANGE_FAILED");
                label = MessageFormat.format(Resource.getString("MIRROR_STATUS_TWO_ARG"), args);

                break;

            default:
                label = "";

                break;
        }

        addJLabel(m_BaseProperties, label, null);
        
        // Create a capacity label and then adding label to the base properties panel
        args[0] = SamResource.createCapacityString(actualCapacity);
        label = MessageFormat.format(SamResource.getString("PROFILE_VOL_CAPACITY"), args);
        addJLabel(m_BaseProperties, label, null);

        // Add the name of the storage array containing the remote volume and make the
        // role of the remote volume "Secondary".
        args[0] = Resource.getString("MIRROR_SECONDARY_ROLE");
        // args is reused, so slot 1 is overwritten here. The one-argument formats used earlier
        // ignore whatever it held.
        args[1] = getRemoteStorageArrayName();
        addJLabel(m_BaseProperties, "MIRROR_VOLUME_ROLE_AND_STORAGE_ARRAY", args);

        // Add a vertical glue component to provided for a weight filler so the layout
        // of the panel components looks nice.
        GridBagConstraints glueGbc = new GridBagConstraints();
        // The glue takes the remaining vertical space below the labels, so they stay packed at the
        // top of the tab.
        glueGbc.gridx = GridBagConstraints.RELATIVE;
        glueGbc.weightx = .01;
        glueGbc.weighty = 1;
        glueGbc.anchor = GridBagConstraints.WEST;
        glueGbc.fill = GridBagConstraints.VERTICAL;
        glueGbc.gridheight = GridBagConstraints.REMAINDER;
        glueGbc.insets = m_Insets;

        Component glue = Box.createVerticalGlue();
        ((GridBagLayout)m_BaseProperties.getLayout()).setConstraints(glue, glueGbc);
        m_BaseProperties.add(glue);

        basePanel.add(m_BaseProperties);

        return basePanel;
    }

    /**
     * Build the content of this dialog.
     */
    protected void buildDialog()
    {
        JTabbedPane tabbedPane = null;

        tabbedPane = getTabbedPane();

        VolumeCopyInfo[] volumeCopyInfoArray = (m_Volume == null) ? new VolumeCopyInfo[0] : m_Array.getStorageArrayInfo().getVolumeCopyInfosFor(m_Volume.getVolumeRef());

        setTitle(Resource.getString("MIRROR_VOLUME_PROPERTIES_DIALOG_TITLE"));
        getContentPane().setLayout(new BorderLayout());

        JPanel tabPanel = new JPanel();
        tabPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(VolumeProperties.MARGIN_RIGHT_LEFT, VolumeProperties.MARGIN_RIGHT_LEFT, VolumeProperties.MARGIN_RIGHT_LEFT, VolumeProperties.MARGIN_RIGHT_LEFT);
        ((GridBagLayout)tabPanel.getLayout()).setConstraints(tabbedPane, gbc);
        tabPanel.add(tabbedPane);

        // Create a panel to contain the components for the basic information
        // on this mirror volume.
        JPanel basePanel = buildBasePanel();

        // Add a tab to contain the basic information on this mirror volume.
        tabbedPane.addTab(Resource.getString("VOLUME_PROP_BASE_TITLE"), basePanel);


        // Create a panel for mirror volume properties and then add it to the tabbedPane.
        JPanel mirrorPropertiesPanel = buildMirrorPropertiesPanel();
        tabbedPane.addTab(Resource.getString("MIRROR_VOLUME_PROPERTIES_TAB_TITLE"), mirrorPropertiesPanel);

        getContentPane().add("Center", tabPanel);

        JPanel buttonPanel = buildButtonPanel();
        getContentPane().add("South", buttonPanel);

        if(m_IsLocalVolume) 
        {
            // The local progress panel starts hidden, and updateProgressBar shows it when a
            // synchronization is found.
            m_SynchronizationProgressPanel.setVisible(false);
        }
        else
        {
            // Disable the mirror properties tab unless the remote volume state is optimal
            if (m_RemoteVolumeInfo.getRemoteVolState().getValue() != RemoteVolumeState.REMOTE_VOL_OPTIMAL)
            {
               tabbedPane.setEnabledAt(tabbedPane.indexOfTab(Resource.getString("MIRROR_VOLUME_PROPERTIES_TAB_TITLE")), false);
            }
        }
      
        // Create a panel for volume copy properties and then add it to the tabbedPane.
        if (volumeCopyInfoArray.length > 0)
        {
            JPanel volCopyPanel = new VolumeCopyPropertiesPanel(this, m_Array, m_Volume);
            JScrollPane scrollPane = new JScrollPane(volCopyPanel,  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
            scrollPane.getVerticalScrollBar().setUnitIncrement(9);

            tabbedPane.addTab(Resource.getString("VOL_COPY_COPYING"), scrollPane);
        }
        
        // This must follow building the mirror tab, which creates the progress bar and panel this
        // call uses.
        updateProgressBar();
        adjustDialogSize();
    }

    /**
     * Create and return the mirror properties panel.
     * The mirror properties panel shows the capacity of the volume and the mirror properties
     * of the volume.
     *
     * @return  The mirror properties panel.
     */
    private JPanel buildMirrorPropertiesPanel()
    {
        // Initialize instances to hold display variables
        String localRoleString = "";
        String peerRoleString = "";
        String mirrorStatusString = "";
        String mirrorSyncPriorityString = "";
        String peerStorageArrayName = null;

        // Get the other mirror information we need for the display
        long usableCapacity = m_MirrorVolumeInfo.getUsableCapacity();
        m_Array.getServiceBroker();
        Object baseVolumeInfo = m_MirrorVolumeInfo.getBaseVolumeInfo();
        m_RemoteVolumeInfo = m_MirrorVolumeInfo.getRemoteVolumeInfo();
        MirrorSyncPriority localPriority;
        // In the remote view the roles swap. The "local" values describe the remote volume, so its
        // priority is the peer priority.
        if (m_IsLocalVolume)
        {
            localPriority = m_MirrorVolumeInfo.getLocalPriority();
        }
        else
        {
            localPriority = m_MirrorVolumeInfo.getPeerPriority();
        }

        // Create the panel
        JPanel mirrorPanel = new JPanel();
        mirrorPanel.setLayout(new BoxLayout(mirrorPanel, BoxLayout.Y_AXIS));
        mirrorPanel.add(Box.createVerticalStrut(VolumeProperties.PROPERTIES_TOP_MARGIN));

        JPanel mirrorPropertiesPanel = new JPanel();
        mirrorPropertiesPanel.setLayout(new GridBagLayout());

        // Initialize local variables to hold properties for this panel
        long actualCapacity;
        int localRole;
        int peerRole;
        String peerVolumeName;
        String peerVolumeWWN;
        MirrorProxyStatus localMirrorStatus;

        // Depending on whether this dialog is displaying information on the mirror's
        // local or remote volume.  Set the corresponding properties used to display
        // information on this panel.
        if(m_IsLocalVolume)
        {
           localMirrorStatus = m_MirrorVolumeInfo.getLocalMirrorStatus();
           actualCapacity = ((VolumeInfo)baseVolumeInfo).getCapacity();
           localRole = m_MirrorVolumeInfo.getLocalRole().getValue();
           peerRole = m_MirrorVolumeInfo.getRemoteRole().getValue();
           peerVolumeName = m_MirrorVolumeInfo.getRemoteUserLabel();
           peerVolumeWWN = Convert.toHexWithColonSeparator(m_MirrorVolumeInfo.getRemoteVolWWN());
           peerStorageArrayName = getRemoteStorageArrayName();
        }
        else
        {
           // In the remote view the displayed volume is the remote one, and the peer is this
           // array's base volume.
           localRole = m_MirrorVolumeInfo.getRemoteRole().getValue();
           peerRole = m_MirrorVolumeInfo.getLocalRole().getValue();
           actualCapacity = m_RemoteVolumeInfo.getRemoteVolCapacity();
           peerVolumeWWN = null;
           localMirrorStatus = m_MirrorVolumeInfo.getRemoteMirrorStatus();

           // The base volume is either a VolumeInfo or a GhostVolumeInfo. A ghost has no user
           // label, so UNKNOWN is shown for its name while its WWN is still read.
           if (baseVolumeInfo instanceof VolumeInfo)
           {
                 peerVolumeName = ((VolumeInfo)baseVolumeInfo).getUserAssignedLabel();
                 peerVolumeWWN = ((VolumeInfo)baseVolumeInfo).getWorldWideNameString();
           }
           else
           {
                 peerVolumeName = Resource.getString("UNKNOWN");
                 peerVolumeWWN = ((GhostVolumeInfo)baseVolumeInfo).getWorldWideNameString();
           }

           // In the remote view the peer volume lives on this array, so this array's own label is
           // used.
           peerStorageArrayName = m_Array.getStorageArrayInfo().getUserAssignedLabel();
        }

        // See if role of this volume is Primary or Secondary
        switch (localRole)
        {
            case 0:
                localRoleString = Resource.getString("MIRROR_PRIMARY_ROLE");
                break;

            case 1:
                localRoleString = Resource.getString("MIRROR_SECONDARY_ROLE");
                break;

            case 2:
                localRoleString = Resource.getString("MIRROR_UNKNOWN_ROLE");

                // If this message is hit, then we have an internal error and have
                // no idea what role that primary is playing.  Write a message so
                // we need to investigate the reason.
                Trace.println(64,"MirrorVolumeProperties display - Invalid local mirror role.");
                break;

            default:
                localRoleString = Resource.getString("MIRROR_UNKNOWN_ROLE");
                break;
        }

        // Add the role to the displayed panel
        m_MessageParameters[0] = localRoleString;
        addJLabel(mirrorPropertiesPanel, "MIRROR_VOLUME_ROLE", m_MessageParameters);

        // Determine the mirror status of this volume
        switch (localMirrorStatus.getValue())
        {
            case MirrorProxyStatus.MIRROR_STATUS_OPTIMAL:
                mirrorStatusString = Resource.getString("MIRROR_STATUS_OPTIMAL");
                break;

            case MirrorProxyStatus.MIRROR_STATUS_UNSYNCHRONIZED:
                mirrorStatusString = Resource.getString("MIRROR_STATUS_UNSYNCHRONIZED");
                break;

            case MirrorProxyStatus.MIRROR_STATUS_SYNCHRONIZING:
                mirrorStatusString = Resource.getString("MIRROR_STATUS_SYNCHRONIZING");
                break;

            // An unlisted status leaves the string empty, and the status is shown only in the
            // local view anyway.
            default:
                break;
        }

        // Add the mirror status to the displayed panel
        if(m_IsLocalVolume)
        {
            m_MessageParameters[0] = mirrorStatusString;
            addJLabel(mirrorPropertiesPanel, "MIRROR_VOLUME_STATUS", m_MessageParameters);
        }

        // Create and add the capacity and usable capacity strings to the properties panel
        m_MessageParameters[0] = SamResource.createCapacityString(actualCapacity);
        m_MessageParameters[1] = SamResource.createCapacityString(usableCapacity);

        addJLabel(mirrorPropertiesPanel, "MIRROR_VOLUME_ACTUAL_USABLE_CAPACITY", m_MessageParameters);

        // Set the synchronization priority
        switch (localPriority.getValue())
        {
            case MirrorSyncPriority.MIRROR_SYNC_PRIORITY_0: 
                mirrorSyncPriorityString = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_0");
                break;

            case MirrorSyncPriority.MIRROR_SYNC_PRIORITY_1: 
                mirrorSyncPriorityString = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_1");
                break;

            case MirrorSyncPriority.MIRROR_SYNC_PRIORITY_2: 
                mirrorSyncPriorityString = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_2");
                break;

            case MirrorSyncPriority.MIRROR_SYNC_PRIORITY_3: 
                mirrorSyncPriorityString = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_3");
                break;

            case MirrorSyncPriority.MIRROR_SYNC_PRIORITY_4: 
                mirrorSyncPriorityString = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_4");
                break;
        
            default: 
                mirrorSyncPriorityString = SamResource.getString("NOT_AVAILABLE");
                break;
        }

        m_MessageParameters[0] = mirrorSyncPriorityString;
        addJLabel(mirrorPropertiesPanel, "MIRROR_VOLUME_SYNCHRONIZATION_PRIORITY", m_MessageParameters);

        switch (peerRole)
        {
            case 0:
                peerRoleString = Resource.getString("MIRROR_REMOTE_PRIMARY_ROLE");
                break;

            case 1:
                peerRoleString = Resource.getString("MIRROR_REMOTE_SECONDARY_ROLE");
                break;

            // An unlisted peer role is inferred as the opposite of a known local role, and shown
            // as unknown when neither is known.
            default:

                // Try to determine the peer role from a valid local role.
                if (localRole == 0)
                {
                    peerRoleString = Resource.getString("MIRROR_REMOTE_SECONDARY_ROLE");
                }
                else if (localRole == 1)
                {
                    peerRoleString = Resource.getString("MIRROR_REMOTE_PRIMARY_ROLE");
                }
                else
                {
                    peerRoleString = Resource.getString("MIRROR_REMOTE_UNKNOWN_ROLE");
                }
                break;
        }

        // Full peer details appear only when the remote state is 0. Otherwise the last known name,
        // WWN and array are shown, followed by the reason.
        if (m_RemoteVolumeInfo.getRemoteVolState().getValue() == RemoteVolumeState.REMOTE_VOL_OPTIMAL)
        {
           // Create and add the role and the volume label (name) to the properties panel
           m_MessageParameters[0] = peerRoleString;
           m_MessageParameters[1] = peerVolumeName;
           addJLabel(mirrorPropertiesPanel, "MIRROR_VOLUME_ROLE_AND_NAME", m_MessageParameters);
    
           m_MessageParameters[0] = peerRoleString;
           m_MessageParameters[1] = peerVolumeWWN;
           addJLabel(mirrorPropertiesPanel, "MIRROR_VOLUME_ROLE_AND_WWN", m_MessageParameters);
    
           // Create and add the role and the volume's storage array to the properties panel
           m_MessageParameters[0] = peerRoleString;
           m_MessageParameters[1] = peerStorageArrayName;
           addJLabel(mirrorPropertiesPanel, "MIRROR_VOLUME_ROLE_AND_STORAGE_ARRAY", m_MessageParameters);
        }
        else
        {
            // The remote volume is not accessible, so only the last known data is shown.
            // Let the user know since information may not be very accurate.
            m_MessageParameters[0] = peerVolumeName;
            addJLabel(mirrorPropertiesPanel, "MIRROR_UNRESPONSIVE_VOLUME_ARG", m_MessageParameters);

            m_MessageParameters[0] = peerVolumeWWN;
            addJLabel(mirrorPropertiesPanel, "MIRROR_UNRESPONSIVE_VOLUME_WWN_ARG", m_MessageParameters);

            m_MessageParameters[0] = peerStorageArrayName;
            addJLabel(mirrorPropertiesPanel, "MIRROR_UNRESPONSIVE_STORAGE_ARRAY_ARG", m_MessageParameters);

            // State 5 gets the default reason here, while the base tab names it explicitly.
            switch (m_RemoteVolumeInfo.getRemoteVolState().getValue())
            {
                case RemoteVolumeState.REMOTE_VOL_NO_LUN:
                    m_MessageParameters[0] = Resource.getString("MIRROR_REMOTE_STATUS_NO_LUN");
                    break; 

                case RemoteVolumeState.REMOTE_VOL_NO_ARRAY:
                    m_MessageParameters[0] = Resource.getString("MIRROR_REMOTE_STATUS_NO_ARRAY");
                   break; 

                case RemoteVolumeState.REMOTE_VOL_NO_FABRIC:
                    m_MessageParameters[0] = Resource.getString("MIRROR_REMOTE_STATUS_NO_FABRIC");
                break; 

                case RemoteVolumeState.REMOTE_VOL_INITIALIZING:
                    m_MessageParameters[0] = Resource.getString("MIRROR_REMOTE_STATUS_INITIALIZING");
                break; 

                default:
                    m_MessageParameters[0] = Resource.getString("MIRROR_REMOTE_STATUS_DEFAULT");
                break;
            }

            addJLabel(mirrorPropertiesPanel, "MIRROR_LAST_KNOWN_DATA_ARG", m_MessageParameters);
        }

        // Create a vertical glue component to provide for a weight filler so the layout
        // of the panel components looks nice.
        GridBagConstraints gbc = new GridBagConstraints();
        // This uses the same glue arrangement as the base tab, so the labels stay packed at the
        // top.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = .01;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.insets = m_Insets;

        Component glue = Box.createVerticalGlue();
        ((GridBagLayout)mirrorPropertiesPanel.getLayout()).setConstraints(glue, gbc);
        mirrorPropertiesPanel.add(glue);

        mirrorPanel.add(mirrorPropertiesPanel);
        
        if (m_IsLocalVolume)
        {
            m_SynchronizationProgressPanel = buildSynchronizationProgressPanel();
            // The progress panel is added only for the local view, so
            // m_SynchronizationProgressPanel stays null for the remote view.
            mirrorPanel.add(m_SynchronizationProgressPanel);
        }

        return mirrorPanel;
    }

    /**
     * Create and return the progress panel.
     * The operation progress panel shows the progress of the current background operation
     * executed against the mirror pair.
     *
     * @return  The operation progress panel.
     */
    private JPanel buildSynchronizationProgressPanel()
    {
         // Create the progress bar used for synchronization on a volume.
        JPanel progressPanel = new JPanel();
        progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.Y_AXIS));
        Border progressPanelBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Resource.getString("MIRROR_VOLUME_SYNCHRONIZATION_PROGRESS_BAR_TITLE"));
        progressPanel.setBorder(progressPanelBorder);
        m_SynchronizationProgressBar = new JProgressBar();
        m_SynchronizationProgressBar.setMinimum(0);
        // The range of 0 to 100 matches the percent values that checkProgressForVolume sets.
        m_SynchronizationProgressBar.setMaximum(100);
        progressPanel.add(m_SynchronizationProgressBar);
        progressPanel.add(Box.createVerticalStrut(VolumeProperties.PROPERTIES_PROGRESS_BAR_SPACER));

        Component pbDesc = new TextAreaNoFocus(progressPanel.getBackground(), Resource.getString("MIRROR_VOLUME_SYNCHRONIZATION_PROGRESS_BAR_DESCRIPTION"));
        // The description is sized to the dialog's preferred size at build time.
        pbDesc.setSize(getPreferredSize());
        progressPanel.add(pbDesc);

        return progressPanel;
    }
    
    /**
     * <b>Base class override</b> -- See description in {@link VolumeProperties}.
     *
     * @return  Returns whether this thread should run again for possible performance monitor stats.
     *
     */
    protected boolean checkProgressForVolume()
    {
        boolean retval;
                
        // With no synchronization running, progress checking is left entirely to the base class.
        if (!m_SynchronizationInProgress)
        {
            return(super.checkProgressForVolume());
        }

        // The remote view has no progress bar, so clearing the flag stops synchronization polling
        // for it.
        if (!m_IsLocalVolume) 
        {
            m_SynchronizationInProgress = false;
            return(false);
        }

        try {
            m_SynchronizationPercentComplete = m_Array.getMirrorActionPercentComplete(m_MirrorVolumeInfo);
            
            // A negative reading is taken as finished and shown as 100. Readings of 0, 1 or 2 are
            // raised to 3. For example, a reading of 1 displays 3%, and -1 displays 100% and ends
            // polling.
            if (m_SynchronizationPercentComplete < 0)
            {
                m_SynchronizationPercentComplete = 100;
            }
            else if (m_SynchronizationPercentComplete < 3)
            {
                m_SynchronizationPercentComplete = 3;
            }
            // This method runs on the checker thread, so every change to Swing components here
            // goes through invokeLater. The runnable reads the field when it runs, which may
            // already hold a later reading.
            SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                    m_SynchronizationProgressBar.setValue(m_SynchronizationPercentComplete);
                    }
                });
            
            if (m_SynchronizationPercentComplete == 100)
            {
               SwingUtilities.invokeLater(new Runnable(){
                 public void run()
                 {
                    Object[] args = {m_SynchronizationProgressText};
                    m_SynchronizationProgressPanel.setBorder(new TitledBorder(MessageFormat.format(Resource.getString("VOLUME_PROP_COMPLETE"), args)));
                 }
                });

                retval = false;
            }
            else
            {
                retval = true;
            }
        }
        catch (Exception e)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    Object[] args = {m_SynchronizationProgressText};
                    m_SynchronizationProgressPanel.setBorder(new TitledBorder(MessageFormat.format(Resource.getString("VOLUME_PROP_NO_PROGRESS"), args)));
                    m_SynchronizationProgressBar.setValue(0);
                }
            });

            retval = false;
        }

        // The flag stays set only while the reading is below 100 and no exception occurred. Once
        // it is cleared, the next call goes straight to the base class check.
        m_SynchronizationInProgress = retval;

        // The base class check still runs while its own percent is below 100, but its result is
        // ignored. Only the synchronization result decides whether polling continues.
        if (m_PercentComplete != 100)
        {
            super.checkProgressForVolume();
        }

        return(retval);

    }
    
    /**
     * Get the name of the storage array containing the remote volume
     *
     * @return The name of the storage array
     */
    private String getRemoteStorageArrayName()
    {
        byte[] peerStorageArrayIdentifier = m_MirrorVolumeInfo.getRemoteSAID();
        DeviceCoupler deviceCoupler;
        ServiceBroker emwServiceBroker = m_Array.getServiceBroker();
        String peerStorageArrayName;

        // The name falls back step by step: the known device name first, then the identifier in
        // colon-separated hex, then UNKNOWN when there is no identifier at all.
        if(peerStorageArrayIdentifier != null)
        {
            deviceCoupler = emwServiceBroker.getDeviceWithWWN(peerStorageArrayIdentifier);

            if (deviceCoupler != null)
            {
                peerStorageArrayName = emwServiceBroker.getDeviceName(deviceCoupler);
            }
            else
            {
                peerStorageArrayName = Convert.toHexWithColonSeparator(peerStorageArrayIdentifier);
            }
        }
        else
        {
            peerStorageArrayName = Resource.getString("UNKNOWN");
        }

        return peerStorageArrayName;
    }  

    /**
     * <b>Base class override</b> -- See description in {@link VolumeProperties}.
     *
     */
    protected void updateProgressBar()
    {
        boolean actionInProgress = false;
        Object[] args = new Object[1];

        // Assume nothing is in progress
        String progressText = "";
      
        // Use the base class method to see if a copy or format operation is in progress
        if (m_Volume != null)
        {
            // Refetch the volume so the mirror action read below reflects the current array state.
            m_Volume = m_Array.getStorageArrayInfo().getVolumeInfoFor(m_Volume.getVolumeRef());
            MirrorProxyVolumeInfo mirrorVolume = m_Array.getStorageArrayInfo().getMirrorProxyVolumeInfoFor(m_Volume);
            
            switch(mirrorVolume.getAction().getValue())
            {
                // Synchronization in progress
                case VolumeAction.VOL_ACTION_SYNCHRONIZING:
                    progressText = Resource.getString("MIRROR_VOLUME_SYNCHRONIZATION_PROGRESS_BAR_TITLE");
                    actionInProgress = true;
                    m_SynchronizationInProgress = true;
                    
                    // The bar is built only for the local view. When it is null, the base class
                    // update and everything below are skipped, but the synchronization flag stays
                    // set until checkProgressForVolume clears it.
                    if (m_SynchronizationProgressBar == null) return;
                    break;
                default: 
                    // Nothing to do
                    actionInProgress = false;
                    break;

            }
           
            super.updateProgressBar();
        
        }
        
        // Nothing past here applies to the remote view, because the synchronization panel and bar
        // are never built for it.
        if (!m_IsLocalVolume) return;
       
        // Acting only on a change keeps repeated calls with the same action from starting another
        // checker thread. The stored text starts as null, so the first call always takes one of
        // the two branches.
        if (!progressText.equals(m_SynchronizationProgressText))
        {
            // The progress text has changed, so lets update the progress
            // panel with the new action or remove any progress if no
            // action is being taken.
            m_SynchronizationProgressText = progressText;

            if (actionInProgress)
            {
                // Setup the progress panel
                m_SynchronizationProgressBar.setValue(VolumeProperties.DEFAULT_PROGRESS);
                args[0] = m_SynchronizationProgressText;
                m_SynchronizationProgressPanel.setBorder(new TitledBorder(MessageFormat.format(Resource.getString("VOLUME_PROP_PROGRESS"), args)));
                m_SynchronizationProgressPanel.setVisible(true);

                // Start a "checker" thread
                m_ProgressChecker = new ProgressChecker(this);
                m_ProgressChecker.start();
            }
            else
            {
                // Hide the progress panel until there is
                // action to display.
                m_SynchronizationProgressText = Resource.getString("MIRROR_VOLUME_SYNCHRONIZATION_PROGRESS_COMPLETE_ARG");
                m_SynchronizationProgressPanel.setVisible(false);
            }
        }
    }
}
