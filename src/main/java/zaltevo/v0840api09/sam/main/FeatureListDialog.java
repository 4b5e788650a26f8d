/*
 * Builds a dialog that lists a storage array's premium features with their status, followed by the
 * array's identifier as uppercase hex. The constructor reads the features from the facade's
 * StorageArrayInfo and makes two passes over them. The first pass gives each feature a display
 * marker. The second turns those markers into text in a single text area. Features that set a
 * partition count are ranked against one another, so only the highest enabled one shows name and
 * status, while the lower ones get a superseded or out-of-compliance message.
 * addPremiumFeatureInfo adds usage details for enabled features, and the Close button calls
 * closeWindow.
 */
package zaltevo.v0840api09.sam.main;

import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.PremiumFeature;
import zaltevo.v0840api09.symbol.SAIdentifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class FeatureListDialog extends ParentModalDialog implements ActionListener
{
    JButton m_CloseButton;
    JButton m_HelpButton;
    /**
     * Kept after construction because addPremiumFeatureInfo reads counts and mirroring state from
     * it while the text is built.
     */
    StorageArrayInfo m_StorageArrayInfo;

    /**
     * helpBroker may be null; then F1 help is not enabled and the Help button gets no handler,
     * since this class registers itself only on Close.
     */
    public FeatureListDialog(Window parent, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        super(parent);

        JPanel buttonsPanel = new JPanel();
        JPanel middlePanel = new JPanel();
        JPanel textPanel = new JPanel();
        JPanel saidPanel = new JPanel();
        String displayString = new String("");
        // numPartitions holds the count set by the most recent enabled partition feature.
        // mostPartitions is the highest count among compliant enabled features ranked so far, and
        // savePartitionIndex is that feature's index, or -1 while none is ranked.
        int numPartitions = 0;
        int mostPartitions = 0;
        int savePartitionIndex = -1;

        this.m_StorageArrayInfo = facade.getStorageArrayInfo();
        SAIdentifier safeId = this.m_StorageArrayInfo.getSafeId();

        getContentPane().setLayout(new BorderLayout());
        // The dialog is built hidden; the caller has to make it visible.
        setVisible(false);
        setResizable(false);
        middlePanel.setLayout(new BoxLayout(middlePanel, BoxLayout.X_AXIS));
        middlePanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 20));
        getContentPane().add("Center", middlePanel);

        JLabel iconLabel = new WorkaroundJLabel();
        iconLabel.setIcon(Resource.getIcon(getClass(), "ICON_SAFE_LIST_DIALOG"));
        iconLabel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 20));
        middlePanel.add(iconLabel);

        textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
        JTextComponent  featureTextArea = new TextAreaNoFocus(middlePanel.getBackground());

        m_CloseButton = new JButton(Resource.getString("CLOSE"));
        m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
        m_HelpButton = new JButton(Resource.getString("HELP"));
        m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
        buttonsPanel.add(m_CloseButton);
        buttonsPanel.add(m_HelpButton);
        getContentPane().add("South", buttonsPanel);

        if (null != helpBroker)
        {
            helpBroker.enableHelpKey(getRootPane(), "list_prem_feature", null);
            helpBroker.enableHelpOnButton(m_HelpButton,"list_prem_feature",null);
        }

        m_CloseButton.addActionListener(this);

        PremiumFeature[] premiumFeatures = this.m_StorageArrayInfo.getPremiumFeatures();

        // only want to add one each features that are based on the number of partitions possible

        int[] premiumFeatureDisplay = new int[premiumFeatures.length];

        // First pass gives each feature a marker: 0 hidden, 1 name and status, 2 superseded by a
        // larger partition count, 3 out of compliance. Only codes 9, 10, 11, 7, 2 and 8 take part
        // in the ranking; every other code is marked 1 and shown whatever its state.
        for (int i=0; i<premiumFeatures.length; i++)
        {
            premiumFeatureDisplay[i] = 0; // don't display
            int capabilityCode = premiumFeatures[i].getCapability().getValue();

            // Each partition code maps to a fixed count (9 to 65535, 10 to 64, 11 to 16, 7 to 8, 2
            // to 4, 8 to 2), stored only if the feature is enabled. A feature failing compliance
            // or limits is marked 3 and skips the ranking, but any count it set stays in
            // numPartitions.
            if (capabilityCode == 9)
            {
                if (premiumFeatures[i].getIsEnabled())
                    numPartitions = 65535;
                if (!premiumFeatures[i].getIsCompliant() || !premiumFeatures[i].getIsWithinLimits())
                {
                    premiumFeatureDisplay[i] = 3;
                    continue;
                }
            }
            else if (capabilityCode == 10)
            {
                if (premiumFeatures[i].getIsEnabled())
                    numPartitions = 64;
                if (!premiumFeatures[i].getIsCompliant() || !premiumFeatures[i].getIsWithinLimits())
                {
                    premiumFeatureDisplay[i] = 3;
                    continue;
                }
            }
            else if (capabilityCode == 11)
            {
                if (premiumFeatures[i].getIsEnabled())
                    numPartitions = 16;
                if (!premiumFeatures[i].getIsCompliant() || !premiumFeatures[i].getIsWithinLimits())
                {
                    premiumFeatureDisplay[i] = 3;
                    continue;
                }
            }
            else if (capabilityCode == 7)
            {
                if (premiumFeatures[i].getIsEnabled())
                    numPartitions = 8;
                if (!premiumFeatures[i].getIsCompliant() || !premiumFeatures[i].getIsWithinLimits())
                {
                    premiumFeatureDisplay[i] = 3;
                    continue;
                }
            }
            else if (capabilityCode == 2)
            {
                if (premiumFeatures[i].getIsEnabled())
                    numPartitions = 4;
                if (!premiumFeatures[i].getIsCompliant() || !premiumFeatures[i].getIsWithinLimits())
                {
                    premiumFeatureDisplay[i] = 3;
                    continue;
                }
            }
            else if (capabilityCode == 8)
            {
                if (premiumFeatures[i].getIsEnabled())
                    numPartitions = 2;
                if (!premiumFeatures[i].getIsCompliant() || !premiumFeatures[i].getIsWithinLimits())
                {
                    premiumFeatureDisplay[i] = 3;
                    continue;
                }
            }
            else
            {
                premiumFeatureDisplay[i] = 1; // base table gets to display
                continue; // do not process further because it's not to be commented on
            }

            // Consider why comments can be made.  We may have a situation where there is a feature that's not
            // in compliance with one of the partition number features.

            if (premiumFeatures[i].getIsEnabled()) // else it doesn't matter
            {
                // A larger count becomes the shown one and demotes the earlier holder, if any, to
                // 2. A smaller count is marked 2. An equal count matches neither branch and stays
                // 0, so it is hidden. Example: code 2 (4) then code 10 (64), both enabled, give
                // markers 2 and 1; a later enabled code 7 (8) is marked 2 because 64 > 8.
                if (    ( numPartitions > mostPartitions )     )
                {
                    mostPartitions = numPartitions;
                    premiumFeatureDisplay[i] = 1; // display full tool tip including out of compliance
                    if ((savePartitionIndex != -1)
                         && 
                            (    
                                ( premiumFeatures[savePartitionIndex].getIsEnabled() &&
                                  premiumFeatures[i].getIsCompliant() &&
                                  premiumFeatures[i].getIsWithinLimits()
                                )
                            )       
                        ) 
                        premiumFeatureDisplay[savePartitionIndex] =  2; // tooltip to superceeded
                    // Remembered so that a later, larger count can demote this feature.
                    savePartitionIndex = i;
                }
                else if (    ( mostPartitions > numPartitions )   )
                {
                    premiumFeatureDisplay[i] = 2; // superceeded
                }        
            }
        }

        // Second pass turns each marker into text appended to displayString, in feature order.
        for (int i=0; i<premiumFeatures.length; i++)
        {
            // if there weren't any partitions defined, display the following
            
            if (numPartitions == 0)
            {
                // numPartitions is still 0 only if no partition feature was enabled, so a disabled
                // storage pools entry is written. Setting it to 65535 stops that entry from
                // repeating on later iterations. An empty feature array never enters this loop, so
                // the entry is not written then.
                displayString += SamResource.getString("CAPABILITY_STORAGE_POOLS_STRING");
                displayString += Resource.getString("SAFE_LIST_FEATURE_SEMI_COLON");
                displayString += Resource.getString("SAFE_LIST_DISABLED");
                numPartitions = 65535;
            }

            // check to see if we need to display the feature in the table.  Don't display partition
            // number features that were superceded by features of higher partition counts

            if (premiumFeatureDisplay[i] == 0)
                continue;  // don't display

            int capabilityCode = premiumFeatures[i].getCapability().getValue();

            // Markers 2 and 3 get a ready-made message per partition code; marker 1 and
            // non-partition codes add nothing here. Code 9 has no superseded text because 65535 is
            // the largest count, so it can never be ranked below another.
            switch (capabilityCode)
            {
                case 9:
                {
                    if (premiumFeatureDisplay[i] == 3)
                        displayString += SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_MAX_STRING_OUT_OF_COMPLIANCE");
                    break;
                }
                case 10:
                {
                    if (premiumFeatureDisplay[i] == 2)
                        displayString += SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_64_STRING_SUPERCEDE");
                    else if (premiumFeatureDisplay[i] == 3)
                        displayString += SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_64_STRING_OUT_OF_COMPLIANCE");
                    break;
                }
                case 11:
                {
                    if (premiumFeatureDisplay[i] == 2)
                        displayString += SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_16_STRING_SUPERCEDE");
                    else if (premiumFeatureDisplay[i] == 3)
                        displayString += SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_16_STRING_OUT_OF_COMPLIANCE");
                    break;
                }
                case 7:
                {
                    if (premiumFeatureDisplay[i] == 2)
                        displayString += SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_8_STRING_SUPERCEDE");
                    else if (premiumFeatureDisplay[i] == 3)
                        displayString += SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_8_STRING_OUT_OF_COMPLIANCE");
                    break;
                }
                case 2:
                {
                    if (premiumFeatureDisplay[i] == 2)
                        displayString += SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_4_STRING_SUPERCEDE");
                    else if (premiumFeatureDisplay[i] == 3)
                        displayString += SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_4_STRING_OUT_OF_COMPLIANCE");
                    break;
                }
                case 8:
                {
                    if (premiumFeatureDisplay[i] == 2)
                        displayString += SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_2_STRING_SUPERCEDE");
                    else if (premiumFeatureDisplay[i] == 3)
                        displayString += SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_2_STRING_OUT_OF_COMPLIANCE");
                    break;
                }
            }

            // name and status only for features not already described as superceded or out of compliance
            if (!((premiumFeatureDisplay[i] == 2) || (premiumFeatureDisplay[i] == 3)))
            {
                // Translate all the partition number capabilities to have the same name to display
                if (    (capabilityCode == 9)
                     || (capabilityCode == 10)
                     || (capabilityCode == 11)
                     || (capabilityCode == 7)
                     || (capabilityCode == 2)
                     || (capabilityCode == 8)
                   )
                    displayString += SamResource.getString("CAPABILITY_STORAGE_POOLS_STRING");
                else
                    displayString += SamUtilities.getCapabilityDisplayString(capabilityCode);

                displayString += Resource.getString("SAFE_LIST_FEATURE_SEMI_COLON");

                // Failing compliance or limits gives the out-of-compliance text even for an
                // enabled feature; only non-partition codes can reach that branch, as marker 1
                // partition codes passed both checks. Code 13 gets its details even when disabled,
                // because addPremiumFeatureInfo describes each enabled/activated combination for
                // it.
                if (premiumFeatures[i].getIsCompliant() && premiumFeatures[i].getIsWithinLimits())
                {
                    if (premiumFeatures[i].getIsEnabled())
                    {
                        // Details come from addPremiumFeatureInfo, which falls back to an
                        // unknown-feature text for codes it does not handle.
                        displayString += Resource.getString("SAFE_LIST_ENABLED");
                        displayString += addPremiumFeatureInfo(capabilityCode);
                    }
                    else if (capabilityCode != 13)
                        displayString += Resource.getString("SAFE_LIST_DISABLED");
                    else
                        displayString += addPremiumFeatureInfo(capabilityCode);
                }
                else
                    displayString += Resource.getString("SAFE_LIST_OUT_OF_COMPLIANCE");
            }
        }

        // Every entry goes into this one text area, and no separator is inserted between entries
        // above.
        featureTextArea.setText(displayString);

        textPanel.add(featureTextArea);

        saidPanel.setLayout(new BoxLayout(saidPanel, BoxLayout.X_AXIS));
        JLabel saidLabel = new WorkaroundJLabel(Resource.getString("SAFE_LIST_SAID"));
        saidPanel.add(saidLabel);
        JTextField saidField = new JTextField();
        // The world wide name bytes are rendered as one uppercase hex string without spaces.
        saidField.setText(Convert.toHexNoSpaces(safeId.getWorldWideName()).toUpperCase());
        saidField.setEditable(false);
        saidField.selectAll();
        // Width is the text length plus three columns, and the maximum size is pinned to the
        // preferred size so BoxLayout does not stretch the field; the glue added after it takes
        // the spare width.
        saidField.setColumns(saidField.getText().length() + 3);
        saidField.setBackground(middlePanel.getBackground());
        saidField.setMaximumSize(saidField.getPreferredSize());
        saidPanel.add(saidField);
        saidPanel.add(Box.createHorizontalGlue());
        textPanel.add(saidPanel);

        textPanel.add(Box.createVerticalGlue());

        middlePanel.add(textPanel);

        // Pressing Enter in the dialog triggers Close.
        getRootPane().setDefaultButton(m_CloseButton);

        // Sizing comes after every panel is filled, because the preferred size is computed from
        // the content present at this point.
        setSize(getPreferredSize());

        setTitle(Resource.getString("SAFE_LIST_TITLE_BAR"));
    }

    /**
     * actionPerformed - Handle the button presses for this dialog
     */
    public void actionPerformed(ActionEvent event)
    {
        // Only the Close button is registered with this listener; the Help button is wired by the
        // help broker when one was given.
        Object object = event.getSource();

        if (object == m_CloseButton)
        {
            super.closeWindow();
        }
    }

    /**
     * addPremiumFeatureInfo - returns the feature specific information for the given capability
     */
    private String addPremiumFeatureInfo(int capabilityCode)
    {
        // Starts as the unknown-feature text, which is returned unchanged for any code not in the
        // switch.
        String returnVal = SamResource.getString("PREMIUM_FEATURE_UNKNOWN");
        Object[] argument = new Object[1];
        Object[] arguments = new Object[2];
        // Both mirroring flags are read on every call, whatever the code.
        boolean remoteMirroringEnabled = m_StorageArrayInfo.isPremiumFeatureEnabled(13);
        boolean remoteMirroringActivated = m_StorageArrayInfo.getRemoteMirroringActive();

        switch (capabilityCode)
        {
            case 9:
            case 10:
            case 11:
            case 7:
            case 2:
            case 8:
            {
                // Every partition code reports the same pair through a two-argument pattern:
                // defined partitions against the array's maximum. For example, 3 defined of 64
                // allowed formats the used/allowed string with 3 and 64.
                arguments[0] = new Integer(m_StorageArrayInfo.getDefinedPartitionCount());
                arguments[1] = new Integer(m_StorageArrayInfo.getFeatureParameters().getMaxPartitionCount());
                returnVal = MessageFormat.format(SamResource.getString("PREMIUM_FEATURE_USED_ALLOWED"), arguments);
                break;
            }
            case 13:
            {
                // The enabled and activated flags combine into four messages. Only enabled and
                // activated together includes counts: mirror proxy volumes against the maximum
                // mirrors.
                if (remoteMirroringEnabled)
                {
                    if (remoteMirroringActivated)
                    {
                        arguments[0] = new Integer(m_StorageArrayInfo.getMirrorProxyVolumeInfos().length);
                        arguments[1] = new Integer(m_StorageArrayInfo.getFeatureParameters().getMaxMirrors());
                        returnVal = MessageFormat.format(SamResource.getString("REMOTE_MIRRORING_ENABLED_ACTIVATED_STRING"), arguments);
                    }
                    else
                    {
                        returnVal = SamResource.getString("REMOTE_MIRRORING_ENABLED_DEACTIVATED_STRING");
                    }
                }
                else
                {
                    if (remoteMirroringActivated)
                        returnVal = SamResource.getString("REMOTE_MIRRORING_DISABLED_ACTIVATED_STRING");
                    else
                        returnVal = SamResource.getString("REMOTE_MIRRORING_DISABLED_DEACTIVATED_STRING");
                }
                break;
            }
            case 14:
            {
                VolumeCopyInfo[] volumeCopyInfos = m_StorageArrayInfo.getVolumeCopyInfos();
                argument[0] = new Integer(volumeCopyInfos.length);
                // Exactly one copy picks the singular message; zero or several pick the plural,
                // with the count as the single argument.
                if (volumeCopyInfos.length == 1)
                    returnVal = MessageFormat.format(SamResource.getString("PREMIUM_FEATURE_VOLUME_COPY_EXISTING"), argument);
                else
                    returnVal = MessageFormat.format(SamResource.getString("PREMIUM_FEATURE_VOLUME_COPIES_EXISTING"), argument);
                break;
            }
            case 12:
            {
                SnapshotVolumeInfo[] snapshotVolumeInfos = m_StorageArrayInfo.getSnapshotVolumeInfos();
                argument[0] = new Integer(snapshotVolumeInfos.length);
                // Same singular/plural split as the copy case, applied to snapshot volumes.
                if (snapshotVolumeInfos.length == 1)
                    returnVal = MessageFormat.format(SamResource.getString("PREMIUM_FEATURE_SNAPSHOT_EXISTING"), argument);
                else
                    returnVal = MessageFormat.format(SamResource.getString("PREMIUM_FEATURE_SNAPSHOTS_EXISTING"), argument);
                break;
            }
        }

        return returnVal;
    }

} // end FeatureListDialog.java
