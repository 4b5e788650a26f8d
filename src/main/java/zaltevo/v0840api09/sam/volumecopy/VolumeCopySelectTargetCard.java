package zaltevo.v0840api09.sam.volumecopy;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.sam.util.CapacityConverter;
import zaltevo.v0840api09.sam.util.DisplayCapacity;
import zaltevo.v0840api09.sam.util.JSliderPanel;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Volume copy target selection wizard card.
 */
class VolumeCopySelectTargetCard extends AbstractWizardTableCard {

  private JSliderPanel m_PrioritySliderPanel;

  /** The source in this volume copy. */
  VolumeInterface m_SelectedSourceVolume = null;

  private FocusListener m_FocusListener;

  /**
   * Constructor
   */
  public VolumeCopySelectTargetCard(Window parent, StorageArrayFacade storageArrayFacade) {
    super(parent, storageArrayFacade);
  }

  /**
   * Set up the column data elements for a table row.
   * @param volume a non-null <code>VolumeInterface</code> with info on a volume candidate.
   */
  protected void addRowElements(VolumeInterface volume) {

    // Element order must match the column headings: label, capacity, volume group, then RAID
    // level.
    Vector rowData = new Vector();

    // 0: volume label
    rowData.addElement(volume.getDisplayLabel());

    // 1: capacity
    rowData.addElement(new DisplayCapacity(volume.getCapacity()));

    // 2: volume group
    rowData.addElement(Integer.toString(volume.getVolumeGroupInfo().getSequenceNum()));

    // 3: raid level
    rowData.addElement(Integer.toString(volume.getRaidLevel().getValue()));

    m_TableData.addElement(rowData);

  }

  protected void buildColumnHeadings() {
    super.buildColumnHeadings();
    // Appended after the base headings, so RAID level becomes the last column, matching row
    // element 3.
    m_ColumnHeadings.addElement(Resource.getString("RAID_LEVEL"));
  }

  /**
   * Build the target selection card.
   */
  protected void buildDialog() {
    m_Card = new JPanel(new GridBagLayout());

    // ****** top text area; caution about the target volume

    // note that the text area uses a non-focussable label
    TextAreaNoFocus textArea = new TextAreaNoFocus(m_Card.getBackground(),
                                   Resource.getString("TARGET_CAUTION"));

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(0,0,15,0);  // extra space between bottom of text and below panel
    gbc.anchor = GridBagConstraints.NORTH;

    m_Card.add(textArea, gbc);

    // ****** Add in the candidate volume selection panel
    JPanel candidatePanel = buildCandidatePanel(Resource.getString("TARGET_BORDER_TITLE"),
                                             Resource.getString("TARGET_TABLE_TITLE"),
                                             Resource.getChar("TARGET_TABLE_TITLE_MNEMONIC"));

    gbc = new GridBagConstraints();

    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.BOTH;
    // Only this row gets vertical weight, so the candidate table absorbs any extra height while
    // the text and slider rows keep their preferred size.
    gbc.weightx = 80.0; // take up available horizontal space
    gbc.weighty = 100.0; // take up maximum available vertical space

    m_Card.add(candidatePanel, gbc);

    // ****** bottom slider panel
    m_PrioritySliderPanel = new JSliderPanel(2,
                                                     Resource.getString("PRIORITY_BORDER_TITLE"),
                                                     m_Card.getBackground());

    // Focus on the slider switches the wizard default button to index 2. m_Parent must be a
    // CreateCopyWizard, or the cast throws ClassCastException.
    m_FocusListener = new FocusAdapter() {
      public void focusGained(FocusEvent e) {
          ((CreateCopyWizard)m_Parent).setWizardDefaultButton(2);
      }
    };
    m_PrioritySliderPanel.addSliderFocusListener(m_FocusListener);

    gbc = new GridBagConstraints();

    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.fill = GridBagConstraints.BOTH;

    m_Card.add(m_PrioritySliderPanel, gbc);
}
  /*
   * Gets the volumes that are eligible as copy targets
   */
  protected void getCandidateList() {

    // The candidate query runs off the event thread in a BackgroundTask, and its result is handled
    // by CandidateListComplete.
    showBusyWindow(m_Parent);

    new BackgroundTask(new CandidateListComplete()) {
      public void performOp() throws Exception {

        // get the list of all eligible target volumes for this source volume
        m_Candidates = m_StorageArrayFacade.getVolumeCopyTargetCandidates(
              m_SelectedSourceVolume.getSymbolReference());

        if (Trace.isTracing(71)) Trace.println(71,
              "getCandidateList: retrieving target candidate list");
      }
    }.start();
  }

  /**
   * Get the slider panel's selection
   * @return int volume copy priority rate value.
   */
  public int getPrioritySelection() {
    return m_PrioritySliderPanel.getValue();
  }

  /**
   * Get the selected target volume for the volume copy
   * @return the volume selected by the user on this card's table.
   */
  public VolumeInterface getTargetSelection() {

    // this will get true row in cases where the table has been sorted
    int unsortedSelectedRow = m_SortableTableModel.getTrueRowIndex(m_Table.getSelectedRow());

    return m_Candidates[unsortedSelectedRow];
  }

  protected void noCandidatesAvailableAction() {
    // When there are no candidates, the message is shown and the wizard then returns to its
    // starting card, since no target can be chosen.
    MessageBox mbox = new MessageBox(m_Parent,
                                     Resource.getString("NO_TARGET_CANDIDATES_TITLE"),
                                     Resource.getString("NO_TARGET_CANDIDATES_TEXT"),
                                     2,
                                     4,
                                     10,
                                     true);
    mbox.setVisible(true);

    ((CreateCopyWizard)m_Parent).returnToStartingCard();

  }

  /**
   * Request that focus go to the candidate table for this card.
   */
  void requestTableFocus() {
    m_Table.requestFocus();
  }

  /**
   * Set which volume is to be the source in this volume copy.
   * Must be called before getCandidateList().
   * @param sourceVolume the <code>VolumeInterface</code> for the selected source volume.
   */
  void setSelectedSourceVolume(VolumeInterface sourceVolume) {
    m_SelectedSourceVolume = sourceVolume;
    // The capacity label is refreshed whenever the source changes, so it never shows a previous
    // source's size.
    updateSourceCapacityLabelText();
  }


  /**
   * Set the default sort for this wizard card, ending on the capacity column.
   */
  protected void setTableDefaults() {
    // The later sort call decides the final order, so the table ends up ordered by capacity, not
    // by label.
    m_Table.sortOnColumn(0);
    m_Table.sortOnColumn(1);
    // default selection is the first row
    m_Table.getSelectionModel().setSelectionInterval(0,0);
  }

  private void updateSourceCapacityLabelText() {
    // Update the source capacity field.
    Object[] arg = new Object[1];
    long sourceCapacity = m_SelectedSourceVolume.getCapacity();
    arg[0] = CapacityConverter.convertToGBString(sourceCapacity);
    m_SourceCapacityLabel.setText(MessageFormat.format(Resource.getString("SOURCE_CAPACITY_STRING"), arg));

    // The text length can change with the capacity string, so layout is recomputed.
    m_SourceCapacityLabel.revalidate();
  }

  /**
   * Update the View Drives dialog.
   */
  protected void updateViewDrivesDialog(VolumeInterface targetVolume) {
    // update the labeling in this dialog
    m_ViewDrivesDialog.updateSourceText(m_SelectedSourceVolume);
    m_ViewDrivesDialog.updateTargetText(targetVolume);
  }

}
