/*
 * Builds a vertical Swing panel describing every volume copy relation that involves one volume,
 * sorted by status and then by priority. For each copy it adds detail rows, and for a copy in
 * progress it adds a progress panel registered as a listener on a shared progress thread. The
 * constructor must create that thread before building the panel, because the build registers
 * listeners on it. Closing the owning window calls dispose, which stops the thread only when at
 * least one listener was registered.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.util.CopyProgressActionThread;
import zaltevo.v0840api09.sam.util.EtchedSeparator;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.sam.util.UtilDate;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.VolumeCopy;
import zaltevo.v0840api09.symbol.VolumeCopyStatus;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VolumeCopyPropertiesPanel extends javax.swing.JPanel {
    private StorageArrayFacade m_Array = null;
    private VolumeInterface m_Volume = null;
    /**
     * One progress thread is created per panel, even when no copy is in progress; every
     * in-progress copy registers its panel on this same instance.
     */
    private CopyProgressActionThread m_VolumeThread = null;
    /**
     * Set only when a progress listener is registered, so dispose leaves an unused thread alone.
     */
    private boolean m_ThreadStarted = false;
    
    /**
     * The window must be non-null because a close listener is attached to it; the array and volume
     * must be assigned before buildPanel, which reads both.
     */
    public VolumeCopyPropertiesPanel(Window win, StorageArrayFacade array, VolumeInterface volume) {
        super();
        m_Array = array;
        m_VolumeThread = new CopyProgressActionThread(m_Array);
        m_Volume = volume;
        buildPanel();
        
        win.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                dispose();
            }
        });
    }
    
    /**
     * The displayed volume counts as the source only when its reference equals the copy's source
     * reference; any other case is treated as the target, which selects which extra rows follow
     * the common ones. Each row is added directly to this panel as it is built, and the returned
     * panel is added after them.
     */
    private JPanel buildDetails(VolumeCopyInfo volCopy) {
	JPanel content = null;
        JLabel role = null;
	JLabel status = null;
        JLabel priority = null;
        JLabel start = null;
        JLabel completion = null;
        JLabel readOnly = null;
        JLabel sourceVol = null;
        JLabel sourceWWN = null;
        JLabel targetVol = null;
        JLabel targetWWN = null;
        // A single-element argument array is reused for every message, overwritten before each
        // format call.
        Object[] fmtArgs = new Object[]{null};
        boolean isSource = false;
        
	content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));

        if (m_Volume.getReference().equals(((VolumeInterface)volCopy.getSourceObjectInfo()).getReference()))
            isSource = true;
        fmtArgs[0] = isSource ? Resource.getString("VOL_COPY_SOURCE") : Resource.getString("VOL_COPY_TARGET");
        role = new WorkaroundJLabel(MessageFormat.format(Resource.getString("VOL_COPY_ROLE"), fmtArgs));
        this.add(createLabelBox(role));

        fmtArgs[0] = SamUtilities.getVolumeCopyStatus(volCopy.getStatus().getValue());
	status = new WorkaroundJLabel(MessageFormat.format(Resource.getString("VOL_COPY_COPY_STATUS"), fmtArgs));
        this.add(createLabelBox(status));
            
        fmtArgs[0] = SamUtilities.getVolumeCopyPriority(volCopy.getCopyPriority().getValue());
	priority = new WorkaroundJLabel(MessageFormat.format(Resource.getString("VOL_COPY_PRIORITY"), fmtArgs));
        this.add(createLabelBox(priority));

        // A time of zero means no start time is recorded, so the field shows an empty string
        // instead of a formatted date.
        if (volCopy.getCopyStartTime() != 0)
            fmtArgs[0] = (new UtilDate(volCopy.getCopyStartTime())).toString();
        else
            fmtArgs[0] = "";
        start = new WorkaroundJLabel(MessageFormat.format(Resource.getString("VOL_COPY_START"), fmtArgs));
        this.add(createLabelBox(start));

        if (volCopy.getCopyCompleteTime() != 0)
            fmtArgs[0] = (new UtilDate(volCopy.getCopyCompleteTime())).toString();
        else
            fmtArgs[0] = "";
        completion = new WorkaroundJLabel(MessageFormat.format(Resource.getString("VOL_COPY_COMPLETION"), fmtArgs));
        this.add(createLabelBox(completion));
        
        // A source shows the target's name and WWN; a target shows its read-only state and the
        // source's name and WWN. When the volume type is 4, placeholder text replaces the label.
        if (isSource) {
            if (((VolumeInterface)volCopy.getTargetObjectInfo()).getVolumeType() != 4)
                fmtArgs[0] = ((VolumeInterface)volCopy.getTargetObjectInfo()).getDisplayLabel();
            else
                fmtArgs[0] = Resource.getString("UNKNOWN");
            targetVol = new WorkaroundJLabel(MessageFormat.format(Resource.getString("VOL_COPY_TARGET_VOLUME"), fmtArgs));
            this.add(createLabelBox(targetVol));

            fmtArgs[0] = ((VolumeInterface)volCopy.getTargetObjectInfo()).getWorldWideNameString();
            targetWWN = new WorkaroundJLabel(MessageFormat.format(Resource.getString("VOL_COPY_TARGET_WWN"), fmtArgs));
            this.add(createLabelBox(targetWWN));
        } else {
            
            // The read-only text is the inverse of writability: a writable target shows the
            // disabled text and a non-writable one shows the enabled text.
            if (((VolumeInterface)volCopy.getTargetObjectInfo()).getVolumeType() != 4)
                fmtArgs[0] = ((VolumeInterface)volCopy.getTargetObjectInfo()).getPerms().getWritable() ? Resource.getString("DISABLED") : Resource.getString("ENABLED");
            else
                fmtArgs[0] = Resource.getString("VOLUME_COMPONENTS_NONE");
            readOnly = new WorkaroundJLabel(MessageFormat.format(Resource.getString("VOL_COPY_READ_ONLY"), fmtArgs));
            this.add(createLabelBox(readOnly));

            if (((VolumeInterface)volCopy.getSourceObjectInfo()).getVolumeType() != 4)
                fmtArgs[0] = ((VolumeInterface)volCopy.getSourceObjectInfo()).getDisplayLabel();
            else
                fmtArgs[0] = Resource.getString("UNKNOWN");
            sourceVol = new WorkaroundJLabel(MessageFormat.format(Resource.getString("VOL_COPY_SOURCE_VOLUME"), fmtArgs));
            this.add(createLabelBox(sourceVol));

            fmtArgs[0] = ((VolumeInterface)volCopy.getSourceObjectInfo()).getWorldWideNameString();
            sourceWWN = new WorkaroundJLabel(MessageFormat.format(Resource.getString("VOL_COPY_SOURCE_WWN"), fmtArgs));
            this.add(createLabelBox(sourceWWN));
        }
                
	return content;
    }
    
    private void buildPanel() {
        
        CopyProgressPanel progressPanel = null;
        VolumeCopyInfo[] copyList= m_Array.getStorageArrayInfo().getVolumeCopyInfosFor(m_Volume.getSymbolReference());
        
        if (copyList.length > 1) {
            // Order by status ascending, then by copy priority descending
            Arrays.sort(copyList, new Comparator() {
                public int compare(Object o1, Object o2) {
                    VolumeCopy vc1 = (VolumeCopyInfo)o1;
                    VolumeCopy vc2 = (VolumeCopyInfo)o2;
                    if (vc1.getStatus().getValue() < vc2.getStatus().getValue())
                        return -1;
                    if (vc1.getStatus().getValue() > vc2.getStatus().getValue())
                        return 1;
                    if (vc1.getCopyPriority().getValue() < vc2.getCopyPriority().getValue())
                        return 1;
                    if (vc1.getCopyPriority().getValue() > vc2.getCopyPriority().getValue())
                        return -1;
                    return 0;
                }
            });
        }
            
        
        
        // The layout is set before any rows are added, so entries and separators stack top to
        // bottom.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        for(int ii=0; ii<copyList.length; ii++) {
            // Every entry except the first is preceded by a blank label and an etched separator,
            // so two copies produce exactly one separator.
            if (ii>0){
                WorkaroundJLabel bl= new WorkaroundJLabel(" ");
                Box sBox= Box.createHorizontalBox();
                
                sBox.add(bl);
                sBox.add(new EtchedSeparator());
                this.add(sBox);
            }
            this.add(buildDetails(copyList[ii]));
            // Reset on each pass so a progress panel from an earlier copy is never added again.
            progressPanel = null;
            if (copyList[ii].getStatus().getValue() == VolumeCopyStatus.COPY_IN_PROGRESS) {
                progressPanel = new CopyProgressPanel(copyList[ii]);
                // Capping the maximum size at the preferred size keeps the vertical box layout
                // from stretching the progress panel.
                progressPanel.setMaximumSize(progressPanel.getPreferredSize());
                m_VolumeThread.addProgressListener(progressPanel, copyList[ii]);
                // Any one in-progress copy is enough to make dispose stop the thread.
                m_ThreadStarted = true;
            }
            if (progressPanel != null)
                this.add(progressPanel);
            this.add(Box.createVerticalGlue());
        }
    }
    
    private Box createLabelBox(JLabel label) {
        // A 5-pixel empty border on the left and right, with trailing glue, keeps each label
        // left-aligned and padded.
        label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        Box stripe = Box.createHorizontalBox();
        stripe.add(label);
        stripe.add(Box.createHorizontalGlue());
        return stripe;
    }
    
    /**
     * Called from the window's closed event; if no copy was in progress, nothing is stopped.
     */
    public void dispose() {
        if (m_ThreadStarted)
            m_VolumeThread.setStop();
    }
}
