/*
 * Pairs one volume copy with its latest progress as a row of the copy manager table. As a progress
 * listener it stores each update flagged as good and passes this row to the table model, which can
 * then refresh its display.
 */
package zaltevo.v0840api09.sam.volumecopy;

import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.util.VolumeProgressListener;
import zaltevo.v0840api09.symbol.VolumeActionProgress;

final class VolumeCopyJTableRow
        implements VolumeProgressListener {

    /**
     * Static, so calling setTableModel on any row sets it for every row; updateProgress
     * dereferences it, so it must be set before the first good update arrives.
     */
    private static CopyManagerJTableModel m_TableModel = null;

    private VolumeCopyInfo m_VolumeCopyInfo = null;
    private VolumeActionProgress m_VolumeActionProgress = null;

    VolumeCopyJTableRow(VolumeCopyInfo volumeCopy,
                        VolumeActionProgress volumeActionProgress) {

        m_VolumeCopyInfo = volumeCopy;
        m_VolumeActionProgress = volumeActionProgress;
    }

    VolumeActionProgress getVolumeCopyActionProgress() {
        return m_VolumeActionProgress;
    }

    public VolumeCopyInfo getVolumeCopyInfo() {
        return m_VolumeCopyInfo;
    }

    void setTableModel(CopyManagerJTableModel tablemodel) {
        m_TableModel = tablemodel;
    }

    void setVolumeCopyActionProgress(
            VolumeActionProgress volumeActionProgress) {
        m_VolumeActionProgress = volumeActionProgress;
    }

    void setVolumeCopyInfo(VolumeCopyInfo volumeCopyInfo) {
        m_VolumeCopyInfo = volumeCopyInfo;
    }

    public void updateProgress(VolumeActionProgress progress,
                               boolean dataOK) {
        // An update flagged as not OK is dropped, keeping the earlier progress and leaving the
        // model unnotified.
        if (dataOK == true) {
            m_VolumeActionProgress = progress;
            m_TableModel.updateProgressForCopy(this);
        }
    }
}
