package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.util.VolumeProgressListener;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.VolumeActionProgress;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Titled panel showing volume copy progress: a bar, a status line and a fixed note. updateProgress
 * refreshes it.
 */
public class CopyProgressPanel extends JPanel
	implements VolumeProgressListener
{

	JProgressBar m_ProgressBar;
	
	private VolumeCopyInfo m_VolumeCopyInfo;
   
	// certain specifications for the progress 
	// bar percent values:
	// < minimum:       == minimum
	// >= minimum:      == actual value
	// >= 100:          == 100

	// this label displays the time remaning, or nothing at all
	WorkaroundJLabel m_ProgressLabel;
    
	// display Copy Progress at least 2%.  You can
	// view 0% as inactive.
	private static int MIN_PERCENT = 2;

	/**   create the copy progress panel.
	 * 
	 * @param volumeCopyInfo the volume copy data being shown.
	 */
	public CopyProgressPanel(VolumeCopyInfo volumeCopyInfo)
	{
		String   note = Resource.getString("VOL_COPY_NOTE");
		GridBagConstraints gc = new GridBagConstraints();
       
		m_VolumeCopyInfo = volumeCopyInfo;
      
		// the progress bar is from 0 to 100
		m_ProgressBar = new JProgressBar(0, 100);
      
		// set the minimum
		m_ProgressBar.setValue(MIN_PERCENT);
		m_ProgressBar.setString(Resource.getString("REDUNDANCY_CHECK_STATUS_CHECKING"));
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
			Resource.getString("VOL_COPY_COPY_PROGRESS")));
		setLayout(new GridBagLayout());

		// add the gridbag constraints.
		gc.gridx = 0;   // put it at the beginning of the line
		// Column 0 with a RELATIVE y stacks the bar, the status label and the note vertically.
		gc.gridy = GridBagConstraints.RELATIVE;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		// Only the bar row gets weight, so it takes any extra space. The label rows below are
		// reset to 0.
		gc.weightx = 100;
		gc.weighty = 100;
		gc.fill = GridBagConstraints.HORIZONTAL;   // make the progress bars full width
		gc.insets = new Insets(3, 7, 0, 7);
		add(m_ProgressBar, gc);
       
		// add the percent label
		gc.weightx = 0;
		gc.weighty = 0;
		// these constraints are for the percent label.
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(3, 7, 0, 7);
		m_ProgressLabel = new WorkaroundJLabel(Resource.getString("REDUNDANCY_CHECK_STATUS_CHECKING"));
		add(m_ProgressLabel, gc);

		// The extra 2-pixel bottom inset applies only to the note, which is the last row.
		gc.insets = new Insets(3, 7, 2, 7);
		add(new WorkaroundJLabel(note), gc);
	}

        
	/**
	 * updateProgress is a part of the VolumeProgressListener interface
	 * we will update our progres dialog with values we get from this method
	 * @param recon - represents the progress of the volume.
	 * @param isOK - true if the progress could be retrieved.  If false,
	 * the progress is set to 0.
	 */
	public void updateProgress(VolumeActionProgress recon, boolean isOK)
	{

		// display string has a conversion to go from integer percent to
		// string percent.
		String displayString = null;
		Object[] args = new Object[2];

		// if we are not OK, display that it can't be retrieved.
		if (!isOK)
		{
			// The failure case writes 0 into the caller's progress object, which the bar then
			// shows.
			recon.setPercentComplete(0);
			displayString = Resource.getString("VOL_COPY_CANT_RETRIEVE");
		}
		else if (recon.getPercentComplete() < 100 && recon.getPercentComplete() >= 0)
		{
			// < 100, display the time remaning
			// this should say:
			// Time Remaning (HH:MM)
			if (recon.getTimeToCompletion() <= 0)
			{
				// Zero or a negative remaining time is shown as unknown.
				displayString = Resource.getString("VOL_COPY_TIME_REMAINING_UNKNOWN");
			}
			else
			{
                // the fetch returns minutes only.  
                // get hours
				int hours = recon.getTimeToCompletion() / 60;
				// The value is in minutes. For example, 135 becomes 2 hours and 15 minutes.
				int minutes = recon.getTimeToCompletion() % 60;
                
				args[0] = Integer.toString(hours);
				args[1] = Integer.toString(minutes);
                
				displayString = MessageFormat.format(
                    Resource.getString("VOL_COPY_TIME_REMAINING"), args);
			}
			// progress at least "MIN_PERCENT", so it looks like we are
			// going.
			if (recon.getPercentComplete() < MIN_PERCENT)
			{
				// Values 0 and 1 are raised to 2, so the bar never looks idle while a copy runs.
				recon.setPercentComplete(MIN_PERCENT);
			}
		}
		else
		{
			// Both 100 or more and any negative percent land here, and are shown as complete at
			// 100.
			displayString = Resource.getString("VOL_COPY_COPY_COMPLETE");
			recon.setPercentComplete(100);
		} 
        
		// make the display string final (we will use a final
		// in the method invokeLater)
		final String finalDisplayString = displayString;
		// update the bar and label on the event thread
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// This reads the percent after the clamping above, on the event thread.
				m_ProgressBar.setValue(recon.getPercentComplete());
				m_ProgressLabel.setText(finalDisplayString);
			}
		});
	}
}
