package zaltevo.v0840api09.sam.volume;

import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.CapacityConverter;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VolumeIncreaseCapacityDialog extends IncreaseCapacityDialog 
{
    private HelpBroker              m_HelpBroker;
    /**
     * This is cleared on the first done(), so the warning box appears at most once per dialog
     * instance, however often done() runs.
     */
    private boolean                 m_IsFirstTime = true;
    
    
    public VolumeIncreaseCapacityDialog(JFrame parent, StorageArrayFacade storageArrayFacade, 
                                        VolumeInfo selectedVolume,HelpBroker helpBroker)
    {
        super(parent, storageArrayFacade, selectedVolume,helpBroker);
        m_HelpBroker = helpBroker;
		// The title comes from the overridable getSubClassTitle(), set once the superclass
		// constructor has returned.
		setTitle(getSubClassTitle());
    }
    
    /*
     * Override the parent's method to build the confirm message, including
     * the locations of any drives being added.
     */
    protected String buildConfirmMsg()
    {
        // The drive section is added only when m_DriveInfos is non-null. A length of 1, and also
        // 0, takes the singular text. The closing question is always appended.
        StringBuffer returnString = new StringBuffer();
    
        // Start building the message.
        returnString.append(Resource.getString("INCREASE_CAP_CONFIRM_TEXT"));
        
        // If we have Driveinfos, then show the drive locations.
        if(m_DriveInfos != null)
        {
            // Add one or more drives?
            if(m_DriveInfos.length > 1)
                returnString.append(Resource.getString("INCREASE_CAP_ADD_DRIVES"));
            else
                returnString.append(Resource.getString("INCREASE_CAP_ADD_DRIVE"));
                
            // Where are the drives located?
            returnString.append(super.buildDriveLocationString());
            returnString.append(Resource.getString("INCREASE_CAP_ADD_DRIVES_WARN"));

            // The comparison is <=, so a final capacity equal to the original also gets the
            // drives-not-needed note.
            if (m_FinalCapInBytes <= m_OrigFinalCapInBytes)
                returnString.append(Resource.getString("INCREASE_CAP_DRIVES_NOT_NEEDED"));

            // A blank line separates the extra message from the warning text.
            if (m_MessageString != null)
                returnString.append(new StringBuffer("\n\n").append(m_MessageString).toString());
        }
        
        // Are you sure?
        returnString.append(Resource.getString("INCREASE_CAP_SURE"));
        return returnString.toString();
    }
    
    /**
     * The dialog is hidden before the parent's closeWindow() runs.
     */
    private void closeDialog()
    {
        setVisible(false);
        super.closeWindow();
    }
	/**
	 * This is a no-op, so this dialog updates no type-specific labels.
	 */
	protected void updateVolumeTypeSpecificLabels(){};
    /**
     * createAttributePanel instantiates the Attribute Data Panel object and 
     * lays out various attributes of the involved Volume.
     */
    public JPanel createAttributePanel()
    {
        Box nameBox = null;
        Box capBox = null;
        Box freeCapBox = null;
         
        // create the panel
        JPanel attributePanel = new JPanel();

        attributePanel.setBorder(BorderFactory.createTitledBorder(
                                     BorderFactory.createEtchedBorder(),
                                     Resource.getString("INCREASE_CAP_ATTRIBUTE_BORDER_TEXT")));

        // now we handle the panels layout
        GridBagLayout layout = new GridBagLayout();
        attributePanel.setLayout(layout);
        GridBagConstraints constraints = new GridBagConstraints();
		
		// One constraints object is reused for all three rows, with only gridy changed (0, 1, 2).
		// This works because GridBagLayout copies the constraints when a component is added.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 10;
		constraints.gridheight = 1;
		constraints.weightx = 10.0;
		constraints.weighty = 10.0;
		constraints.fill = constraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 10, 0);
        
        // Create box
        nameBox = new Box(BoxLayout.X_AXIS);
    
        // Create label and add it to the box
        JLabel volumeNameLabel = new WorkaroundJLabel(Resource.getString("INCREASE_CAP_NAME_LABEL"));
        nameBox.add(volumeNameLabel);
        
        // Create label and add it to the box.
        JLabel volumeName = new WorkaroundJLabel(m_SelectedVolume.getUserAssignedLabel());
        nameBox.add(volumeName);

    	// Add the name box to the panel.
        attributePanel.add(nameBox,constraints);
    	
        // Create the current cpacacity box
        capBox = new Box(BoxLayout.X_AXIS);
        
        // Add a current volume capacity label
        capBox.add(new WorkaroundJLabel(Resource.getString("INCREASE_CAP_VOLUME_CAP_LABEL")));
        
        // The current capacity shows the value and then the unit name, separated by a space. The
        // free capacity label below shows the converted value without a unit.
        m_CurrentCapValueLabel = 
            new WorkaroundJLabel(new StringBuffer(String.valueOf(
                  CapacityConverter.convertToString(
                  	  m_CurrentCapInBytes,
                  	  m_CapacityUnitsComboBox.getUnit()))).append(" ")
                  	  .append(m_CapacityUnitsComboBox.getCapacityUnitsAsString()).toString());
        
        // Add the current capacity value
        capBox.add(m_CurrentCapValueLabel);

    	// Add the capacity box to the panel.
    	constraints.gridy = 1;
        attributePanel.add(capBox,constraints);
    	
        // Create the Free capacity box
        freeCapBox = new Box(BoxLayout.X_AXIS);
    
        // Add label and a value
        freeCapBox.add(new WorkaroundJLabel(Resource.getString("INCREASE_CAP_FREE_CAPACITY")));
    	constraints.gridy = 2;
        m_FreeCapValueLabel =  new WorkaroundJLabel(
                                CapacityConverter.convertToString(
                                m_FreeCapInBytes,
                                m_CapacityUnitsComboBox.getUnit()));
    
        freeCapBox.add(m_FreeCapValueLabel);

    	// add the free capacity box to the panel -- This is the last attribute to go in
        attributePanel.add(freeCapBox, constraints);
    
        return attributePanel;
    }
    
    /**
     * Handle the done method; the first time, show the warning message box.
     */
    public void done()
    {
        // The parent's done() runs first, and the warning box follows it only on the first call.
        super.done();
        if (m_IsFirstTime)
        {
            m_IsFirstTime = false;
            showMessageBox(true);
        }
    }
    
    /**
     * Returns the title of this dialog.
     */
    protected String getSubClassTitle()
    {
    	return Resource.getString("INCREASE_CAP_VOLUME_DIALOG_TITLE");
    }
    
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
    }
    
    // Closes the dialog when the warning message box is answered with response 15.
    private static class WarningMBListener extends WindowAdapter
    {
        private final VolumeIncreaseCapacityDialog dialog;

        WarningMBListener(final VolumeIncreaseCapacityDialog dialog)
        {
            this.dialog = dialog;
        }
        public void windowClosed(WindowEvent we)
        {
            // The cast holds because this listener is registered only on the warning MessageBox.
            // Only response 15 closes the dialog; any other answer leaves it open.
            if (((MessageBox)we.getSource()).getResponse() == 15)
                dialog.closeDialog();
        }
    }

    private void showMessageBox(boolean visible)
    {
        if (visible)
        {
            MessageBox messageBox = new MessageBox(this, 
                                    Resource.getString("DVE_WARNING_MB_TITLE"),
                                    Resource.getString("DVE_WARNING_MB_TEXT"),
                                    2,
                                    24,
                                    11);
            // The listener is attached before the box is shown, so its close is always seen.
            messageBox.addWindowListener(new WarningMBListener(this));
    		messageBox.setHelpID(m_HelpBroker,"dve_OS_specific");
            messageBox.setVisible(true);
        }
    }
}
