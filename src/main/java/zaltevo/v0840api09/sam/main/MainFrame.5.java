package zaltevo.v0840api09.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.util.LaunchPopupListener;
import zaltevo.v0840api09.sam.util.NoFocusJMenu;
import zaltevo.v0840api09.sam.util.SelectionListener;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.PremiumFeature;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.MessageFormat;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeListener;

public class MainFrame extends JFrame
    implements ManagementAppV2,
               SelectionListener, StorageArrayListener, LaunchPopupListener,
               PreferenceStoreProvider, ChangeListener, SamSourceProvider {

        /**
         * Stays null until an array is attached; configureStatusPanel dereferences it without a
         * check, so it must be set before that method runs.
         */
        StorageArrayInfo                         m_StorageArrayInfo = null;
        JMenuBar                                 m_JMenuBar;
        /**
         * One listener instance is shared, and createControllerPopupMenu registers it on the
         * controller popup.
         */
        RemoveSubmenus                           m_RemoveSubmenuListener = new RemoveSubmenus();
        JLabel 					 m_StorPartLicenseLabel;
        JLabel					 m_SnapshotLicenseLabel;
        JLabel					 m_VolumeCopyLicenseLabel;
        JLabel                                   m_RemoteMirroringLicenseLabel;
            
        //menu item for controller.
        NoFocusJMenu                            m_PopupMenuController;
        JMenuItem                               m_PopupMenuItemControllerComponents;
        NoFocusJMenu                            m_PopupMenuControllerPlace;
        JMenuItem                               m_PopupMenuItemControllerOnline;
        JMenuItem                               m_PopupMenuItemControllerOffline;
        NoFocusJMenu                            m_PopupMenuControllerDataTransfer;
        JMenuItem                               m_PopupMenuItemControllerEnable;
        JMenuItem                               m_PopupMenuItemControllerDisable;
        ButtonGroup                             m_PopupMenuControllerDataTransferGroup;
        NoFocusJMenu                            m_PopupMenuControllerChange;
        JMenuItem                               m_PopupMenuItemControllerModeToActive;
        JMenuItem                               m_PopupMenuItemControllerPreferredID;
        JMenuItem                               m_PopupMenuItemControllerNetworkConfig;
        JMenuItem                               m_PopupMenuItemControllerRunDiagnostics;
        JMenuItem                               m_PopupMenuItemControllerProperties;      
        JLabel                                  m_LogoLabel         = null;
        /**
         * Set only when the logo icon is found. Each holds the label's preferred size plus the
         * matte border allowance added in connectCompanyLogo.
         */
        int                                     m_LogoWidth,
                                                m_LogoHeight;
      
        /**
         * Sets the icon and tooltip of the four license labels from the array's premium feature
         * state. Every label is set on every path, so calling this again after the array changes
         * fully replaces the earlier state.
         */
        private void configureStatusPanel()
        {
            int capabilityValue;
                boolean storPartEnabled         = m_StorageArrayInfo.isAnyPartitionsFeatureEnabled();
                boolean snapshotsEnabled        = m_StorageArrayInfo.isPremiumFeatureEnabled(12);
                boolean volumeCopysEnabled      = m_StorageArrayInfo.isPremiumFeatureEnabled(14);
                boolean remoteMirroringEnabled  = m_StorageArrayInfo.isPremiumFeatureEnabled(13);
                boolean remoteMirroringActivated = m_StorageArrayInfo.getRemoteMirroringActive();

                boolean storPartOutOfCompliance = false;
                boolean snapshotsOutOfCompliance = false;
                boolean volumeCopysOutOfCompliance = false;
                boolean remoteMirroringOutOfCompliance = false;
                
                PremiumFeature[] premiumFeatures = m_StorageArrayInfo.getPremiumFeatures();

                // A group counts as out of compliance if any one of its features is non-compliant
                // or outside its limits. The flags are only ever set, never cleared, so feature
                // order and duplicates don't matter. Capabilities with no matching case are
                // ignored.
                for (int i = 0; i < premiumFeatures.length; ++i)
                {
                    capabilityValue = premiumFeatures[i].getCapability().getValue();
                    switch (capabilityValue)
                    {
                        // capabilities counted as storage partitioning
                        case 9:
                        case 10:
                        case 11:
                        case 7:
                        case 2:
                        case 8:
                            if (!premiumFeatures[i].getIsCompliant() || !premiumFeatures[i].getIsWithinLimits())
                                storPartOutOfCompliance = true;
                            break;
                        // snapshot
                        case 12:
                           if (!premiumFeatures[i].getIsCompliant() || !premiumFeatures[i].getIsWithinLimits())
                                snapshotsOutOfCompliance = true;
                            break;
                        // volume copy
                        case 14:
                           if (!premiumFeatures[i].getIsCompliant() || !premiumFeatures[i].getIsWithinLimits())
                                volumeCopysOutOfCompliance = true;
                            break;
                        // remote mirroring
                       case 13:
                           if (!premiumFeatures[i].getIsCompliant() || !premiumFeatures[i].getIsWithinLimits())
                                remoteMirroringOutOfCompliance = true;
                            break;
                    }
                }
                
                // Partitions and remote mirroring both reuse args, and snapshot and volume copy
                // both reuse fargs. Each branch fills every slot before formatting, so no value
                // carries over from one label to the next.
                Object args[] = new Object[2];   //2 for partitions and remote mirroring
                Object fargs[] = new Object[1];
                if (storPartEnabled)
                {
                    // An out-of-compliance tooltip replaces the count or enabled/disabled text.
                    // The icon still follows only the enabled flag.
                    if (storPartOutOfCompliance)
                        m_StorPartLicenseLabel.setToolTipText(Resource.getString("STOR_PART_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                    else
                    {
                        // Passing strings rather than Integers keeps MessageFormat from applying
                        // locale number grouping. For example, 1024 shows as "1024", not "1,024".
                        args[0] = Integer.toString(m_StorageArrayInfo.getDefinedPartitionCount());
                        args[1] = Integer.toString(m_StorageArrayInfo.getFeatureParameters().getMaxPartitionCount());
                        m_StorPartLicenseLabel.setToolTipText(MessageFormat.format(Resource.getString("STOR_PART_LICENSE_ENABLED_TOOLTIP"), args));
                    }

                    m_StorPartLicenseLabel.setIcon(SamResource.getGlobalIcon("STOR_PART_LICENSE_ENABLED_ICON"));
                }
                else
                {
                    if (storPartOutOfCompliance)
                        m_StorPartLicenseLabel.setToolTipText(Resource.getString("STOR_PART_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                    else
                        m_StorPartLicenseLabel.setToolTipText(Resource.getString("STOR_PART_LICENSE_DISABLED_TOOLTIP"));

                    m_StorPartLicenseLabel.setIcon(SamResource.getGlobalIcon("STOR_PART_LICENSE_DISABLED_ICON"));
                }

                if (snapshotsEnabled)
                {
                    if (snapshotsOutOfCompliance)
                        m_SnapshotLicenseLabel.setToolTipText(Resource.getString("SNAPSHOT_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                    else
                    {
                        // An empty snapshot array shows a count of 0.
                        fargs[0] = Integer.toString(m_StorageArrayInfo.getSnapshotVolumeInfos().length);
                        m_SnapshotLicenseLabel.setToolTipText(MessageFormat.format(Resource.getString("SNAPSHOT_LICENSE_ENABLED_TOOLTIP"), fargs));
                    }
                    m_SnapshotLicenseLabel.setIcon(Resource.getIcon(getClass(), "SNAPSHOT_LICENSE_ENABLED_ICON"));
                }
                else
                {
                    if (snapshotsOutOfCompliance)
                        m_SnapshotLicenseLabel.setToolTipText(Resource.getString("SNAPSHOT_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                    else
                        m_SnapshotLicenseLabel.setToolTipText(Resource.getString("SNAPSHOT_LICENSE_DISABLED_TOOLTIP"));

                    m_SnapshotLicenseLabel.setIcon(Resource.getIcon(getClass(), "SNAPSHOT_LICENSE_DISABLED_ICON"));
                }

                if (volumeCopysEnabled)
                {
                    if (volumeCopysOutOfCompliance)
                        m_VolumeCopyLicenseLabel.setToolTipText(Resource.getString("VOLUMECOPY_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                    else
                    {
                        fargs[0] = Integer.toString(m_StorageArrayInfo.getVolumeCopyInfos().length);
                        m_VolumeCopyLicenseLabel.setToolTipText(MessageFormat.format(Resource.getString("VOLUMECOPY_LICENSE_ENABLED_TOOLTIP"), fargs));
                    }

                    m_VolumeCopyLicenseLabel.setIcon(Resource.getIcon(getClass(), "VOLUMECOPY_LICENSE_ENABLED_ICON"));
                }
                else
                {
                    if (volumeCopysOutOfCompliance)
                        m_VolumeCopyLicenseLabel.setToolTipText(Resource.getString("VOLUMECOPY_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                    else
                        m_VolumeCopyLicenseLabel.setToolTipText(Resource.getString("VOLUMECOPY_LICENSE_DISABLED_TOOLTIP"));

                    m_VolumeCopyLicenseLabel.setIcon(Resource.getIcon(getClass(), "VOLUMECOPY_LICENSE_DISABLED_ICON"));
                } 

                if (remoteMirroringEnabled)
                {
                    // Remote mirroring has four enabled/activated combinations, each with its own
                    // icon. Counts appear only when the feature is enabled, activated and
                    // compliant.
                    if (remoteMirroringActivated)
                    {
                        if (remoteMirroringOutOfCompliance)
                            m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                        else
                        {
                            args[0] = Integer.toString(m_StorageArrayInfo.getMirrorProxyVolumeInfos().length);
                            args[1] = Integer.toString(m_StorageArrayInfo.getFeatureParameters().getMaxMirrors());
                            m_RemoteMirroringLicenseLabel.setToolTipText(MessageFormat.format(Resource.getString("REMOTE_MIRRORING_LICENSE_ENABLED_ACTIVATED_TOOLTIP"), args));
                        }

                        m_RemoteMirroringLicenseLabel.setIcon(Resource.getIcon(getClass(), "REMOTE_MIRRORING_LICENSE_ENABLED_ACTIVATED_ICON"));
                    }
                    else
                    {
                        if (remoteMirroringOutOfCompliance)
                            m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                        else
                            m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_ENABLED_DEACTIVATED_TOOLTIP"));

                        m_RemoteMirroringLicenseLabel.setIcon(Resource.getIcon(getClass(), "REMOTE_MIRRORING_LICENSE_ENABLED_DEACTIVATED_ICON"));
                    }
                }
                else
                {
                    if (remoteMirroringActivated)
                    {
                        if (remoteMirroringOutOfCompliance)
                            m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                        else
                            m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_DISABLED_ACTIVATED_TOOLTIP"));

                        m_RemoteMirroringLicenseLabel.setIcon(Resource.getIcon(getClass(), "REMOTE_MIRRORING_LICENSE_DISABLED_ACTIVATED_ICON"));
                    }
                    else
                    {
                        if (remoteMirroringOutOfCompliance)
                            m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                        else
                            m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_DISABLED_DEACTIVATED_TOOLTIP"));

                        m_RemoteMirroringLicenseLabel.setIcon(Resource.getIcon(getClass(), "REMOTE_MIRRORING_LICENSE_DISABLED_DEACTIVATED_ICON"));
                    }
                }
        }
        
        /**
         * Overlays the logo at the right end of the menu bar. If the icon is missing it returns
         * early, leaving m_LogoLabel null and adding no resize listener.
         */
        void connectCompanyLogo()
        { 
            Icon logo = Resource.getIcon(getClass(), "ICON_LOGO_EMW_AMW");
            if (logo == null) return;

            m_LogoLabel = new WorkaroundJLabel(logo);
            m_LogoLabel.setBackground(m_JMenuBar.getBackground());
            // Painting the label opaque in the menu bar's colour lets it blend in over the bar
            // area it covers.
            m_LogoLabel.setOpaque(true);

            // Top 1, left 3, bottom 0, right 3, in the menu bar colour. These values are what the
            // size arithmetic below adds back.
            m_LogoLabel.setBorder(new MatteBorder(1, 3, 0, 3, m_JMenuBar.getBackground()));

            m_LogoWidth = m_LogoLabel.getPreferredSize().width + 3 + 3;   // matte border
            m_LogoHeight = m_LogoLabel.getPreferredSize().height + 1;     // matte border

            // The layered pane has no layout manager, so without an explicit size the label would
            // stay 0x0 and never be drawn.
            m_LogoLabel.setSize(m_LogoWidth, m_LogoHeight);

            // Place the logo one layer above the default layer.
            getLayeredPane().add(m_LogoLabel, new Integer(JLayeredPane.DEFAULT_LAYER.intValue() + 1));

            // Reposition the logo label whenever the layered pane is resized.
            getLayeredPane().addComponentListener(
                new ComponentAdapter()
                {
                    // The label is positioned only here, so it sits at (0,0) until the layered
                    // pane is first resized.
                    public void componentResized(ComponentEvent e)
                    {
                        // Right-aligns against the menu bar width, not the pane width, with a 3
                        // pixel gap. For example, a bar 800 wide and a logo width of 46 give x =
                        // 800 - 46 - 3 = 751. y = 0 keeps the logo in the menu bar strip.
                        m_LogoLabel.setLocation(m_JMenuBar.getWidth() - m_LogoWidth - 3, 0);
                    }
                }
            );
        } 

        /**
         * Builds the controller menu once and caches it. Later calls return the same instance, so
         * the item fields stay valid for enabling and disabling between popups.
         */
        private JMenu createControllerPopupMenu()
        { 
            if (m_PopupMenuController != null)
                return m_PopupMenuController;

            m_PopupMenuController = new NoFocusJMenu();
            // The shared listener is attached to this menu's popup, not to the individual
            // submenus.
            m_PopupMenuController.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
            // View Associated Components
            m_PopupMenuItemControllerComponents = createMenuItem(Resource.getString("MENU_CONTROLLER_VIEW_ASSOCIATED_COMPONENTS"));
            m_PopupMenuController.add(m_PopupMenuItemControllerComponents);
            // Separators go into the top-level menu, while the items added after them go into
            // submenus. The top-level order is therefore: item, separator, Place, separator, Data
            // Transfer, separator, Change, separator, Run Diagnostics, separator, Properties.
            m_PopupMenuController.add(new JSeparator());     
            //Place
            m_PopupMenuControllerPlace = createMenu(Resource.getString("MENU_CONTROLLER_PLACE"));
            m_PopupMenuController.add(m_PopupMenuControllerPlace);       
            //Place - submenu     
            m_PopupMenuController.add(new JSeparator());     
            // Online
            m_PopupMenuItemControllerOnline = createMenuItem(Resource.getString("MENU_ITEM_ONLINE_CTRL"));
            m_PopupMenuControllerPlace.add(m_PopupMenuItemControllerOnline);
            //Offline
            m_PopupMenuItemControllerOffline = createMenuItem(Resource.getString("MENU_ITEM_OFFLINE_CTRL"));
            m_PopupMenuControllerPlace.add(m_PopupMenuItemControllerOffline);
            // Data Transfer
            m_PopupMenuControllerDataTransfer = createMenu(Resource.getString("MENU_CONTROLLER_STATE"));
            m_PopupMenuController.add(m_PopupMenuControllerDataTransfer);
            //Data Transfer submenu
            m_PopupMenuController.add(new JSeparator());     
            // Unquiesce
            m_PopupMenuItemControllerEnable = createMenuItem(Resource.getString("MENU_ITEM_UNQUIESCE_CTRL"));
            m_PopupMenuControllerDataTransfer.add(m_PopupMenuItemControllerEnable);
            // Quiesce
            m_PopupMenuItemControllerDisable = createMenuItem(Resource.getString("MENU_ITEM_QUIESCE_CTRL"));
            m_PopupMenuControllerDataTransfer.add(m_PopupMenuItemControllerDisable);
            // Load the group
            m_PopupMenuControllerDataTransferGroup = new ButtonGroup();
            // Grouping the two data transfer items keeps at most one of them selected at a time.
            m_PopupMenuControllerDataTransferGroup.add(m_PopupMenuItemControllerEnable);
            m_PopupMenuControllerDataTransferGroup.add(m_PopupMenuItemControllerDisable);            
            // Change
            m_PopupMenuControllerChange = createMenu(Resource.getString("MENU_CONTROLLER_CHANGE"));
            m_PopupMenuController.add(m_PopupMenuControllerChange);
            //Change submenu
            m_PopupMenuController.add(new JSeparator());  
            //  Mode->Active
            m_PopupMenuItemControllerModeToActive = createMenuItem(Resource.getString("MENU_ITEM_ACTIVE"));
            m_PopupMenuControllerChange.add(m_PopupMenuItemControllerModeToActive);
            // Preferred ID
            m_PopupMenuItemControllerPreferredID = createMenuItem(Resource.getString("MENU_CONTROLLER_LOOPID"));
            m_PopupMenuControllerChange.add(m_PopupMenuItemControllerPreferredID);
            // Net Config          
            m_PopupMenuItemControllerNetworkConfig = createMenuItem(Resource.getString("MENU_CONTROLLER_NET_CONFIG"));
            m_PopupMenuControllerChange.add(m_PopupMenuItemControllerNetworkConfig);           
            // Run Diagnostics
            m_PopupMenuItemControllerRunDiagnostics = createMenuItem(Resource.getString("MENU_ITEM_RUN_DIAGNOSTICS_CTRL"));
            m_PopupMenuController.add(m_PopupMenuItemControllerRunDiagnostics);
            m_PopupMenuController.add(new JSeparator());     
            //Properties
            m_PopupMenuItemControllerProperties = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_CTRL"));
            m_PopupMenuController.add(m_PopupMenuItemControllerProperties);

            return m_PopupMenuController;
        }
}
