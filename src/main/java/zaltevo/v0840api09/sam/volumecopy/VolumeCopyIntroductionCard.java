package zaltevo.v0840api09.sam.volumecopy;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.sam.util.DisplayCapacity;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The introduction card in the volume copy wizard.
 */
class VolumeCopyIntroductionCard
    extends AbstractWizardTableCard
{

    //
    // Instance Variables:
    //

    // The source volume used as the default selection.
    // If the default source volume is not in the candidate list for source volumes, then no default selection
    // occurs.  Note that a special case exists if m_NoDefaultSelection is true, then no other defaults can occur.
    private VolumeInterface m_DefaultSourceVolume;

    // When true, setTableDefaults makes no default selection.
    private boolean m_NoDefaultSelection = false;


    /**
     * Constructs a new introduction card.
     * @param parent - The Java parent window.
     * @param facade - The facade to use.
     * @param sourceVolume - The default source volume.
     */
    public VolumeCopyIntroductionCard(
        Window parent,
        StorageArrayFacade facade,
        VolumeInterface sourceVolume
        )
    {

        // Init super.
        super(parent, facade);

        // Save the default source volume.
        m_DefaultSourceVolume = sourceVolume;

    } // End constructor.


    /**
     * Builds one row as label, capacity and volume group number; column 0, the label, is the one
     * setTableDefaults sorts on.
     */
    protected void addRowElements(VolumeInterface volumeInterface)
    {

        Vector rowData = new Vector();
        rowData.addElement(volumeInterface.getDisplayLabel());
        rowData.addElement(new DisplayCapacity(volumeInterface.getCapacity()));
        // A sequence number of -1 means the volume has no volume group and is shown with a text
        // instead of a number.
        if (volumeInterface.getVolumeGroupInfo().getSequenceNum() == -1)
        {
            // No volume group.
            rowData.addElement(Resource.getString("INVALID_VOLUME_GROUP_STRING"));
        } // end if
        else
        {
            rowData.addElement( Integer.toString(volumeInterface.getVolumeGroupInfo().getSequenceNum()) );
        } // end else
        m_TableData.addElement(rowData);

    } // End addRowElements.

    
    protected void buildDialog()
    {

        // Label that shows the wizard icon
        JLabel iconLabel = new WorkaroundJLabel();
        // Column 0 holds the icon across both rows. Column 1 holds the intro text above the
        // candidate panel; only the candidate panel has weights, so it takes all extra space.
        m_Card = new JPanel(new GridBagLayout());

        // Here, in the upper left, place the Icon.
        iconLabel.setIcon(
            Resource.getIcon(getClass(), "ICON_VOLUME_COPY_WIZARD"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 0; gbc.gridheight = 2;
        gbc.insets = new java.awt.Insets(40, 0, 140, 15);
        gbc.anchor = GridBagConstraints.WEST;
        m_Card.add(iconLabel, gbc);

        // Wordwrap text area with introduction text
        Component introTextArea = new TextAreaNoFocus(
                m_Card.getBackground(),
                Resource.getString("INTRO_TEXT"));
        // determine the preferred dimensions based on the JPanel
        introTextArea.setSize(new Dimension(350, 50));

        gbc = new GridBagConstraints();
        gbc.gridx = 1; gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new java.awt.Insets(0, 0, 15, 0);
        gbc.anchor = GridBagConstraints.NORTH;
        m_Card.add(introTextArea, gbc);

        // create the secondary view for table candidates
        JPanel candidatePanel = buildCandidatePanel(Resource.getString("SOURCE_BORDER_TITLE"),
                Resource.getString("SOURCE_TABLE_TITLE"),
                Resource.getChar("SOURCE_TABLE_TITLE_MNEMONIC"));

        candidatePanel.setSize(new Dimension(350, 180));
        gbc = new GridBagConstraints();
        gbc.gridx = 1; gbc.gridy = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 80; gbc.weighty = 100;
        m_Card.add(candidatePanel, gbc);

    } // End buildDialog().


    /**
     * Provides access to the list of source candidates for the volume copy.
     */
    protected void getCandidateList()
    {

        showBusyWindow(m_Parent);

        // Creates a background task which asks the storage array
        // for the source candidates.
        new BackgroundTask( new CandidateListComplete() )
        {
            public void performOp()
                throws java.lang.Exception
            {
              // Retrieve the complete information about volume copy source candidates.
              m_Candidates = m_StorageArrayFacade.getVolumeCopySourceCandidates();

              // For trace purposes.
              if (Trace.isTracing(71))
              {
                  Trace.println( 71,  "getCandidateList: retrieving source candidate list" );
              } // end if

            } // End performOp().

        }.start();

    } // End getCandidateList().


    /**
     * Gets the user's selection, which is the source for the volume copy.
     * @return VolumeInterface - The volume selection.
     */
    public VolumeInterface getSourceSelection()
    {

        // Return selection at current row.
        int unsortedSelectedRow = m_SortableTableModel.getTrueRowIndex(m_Table.getSelectedRow());
        // Rows were added in m_Candidates order, so the sorted view row must be mapped back to the
        // true index before the array is read.
        return m_Candidates[unsortedSelectedRow];

    } // End getSourceSelection().


    /**
     * An empty candidate list is only traced; the card takes no other action.
     */
    protected void noCandidatesAvailableAction()
    {
        if( Trace.isTracing(71) )
            Trace.println( 71,  "No source candidates were found." );
    } // end noCandidatesAvailableAction().


    /**
     * Tell the introduction card not to perform a default selection.
     * If this function is called, then setTableDefaults will not perform any default selections
     * based on input.
     */
    public void setNoDefaultSelection()
    {

        // Tell things not to do a default selection.
        m_NoDefaultSelection = true;

    } // End setNoDefaultSelection().


    /**
     * m_DefaultSourceVolume must be non-null, because its reference is read even when
     * m_NoDefaultSelection is set.
     */
    protected void setTableDefaults()
    {

        // Get the reference.
        ManagementObjectReference defaultReference = m_DefaultSourceVolume.getReference();

        // Sort upon the first column which is volume name.
        m_Table.sortOnColumn(0, true);

        // See if you need defaults to be set.
        if (m_NoDefaultSelection == false)
        {

            // Match the candidate.  It does not matter what is selected if a match does not occur,
            // whether the first selection is a good match or the last selection.
            for ( int currentCandidateIndex = 0;
                  currentCandidateIndex < m_Candidates.length;
                  currentCandidateIndex++)
            {

                // Do the match, and exit.
                if (m_Candidates[currentCandidateIndex].getReference().equals(defaultReference) )
                {

                    // Set the selection and break out of the loop.
                    m_Table.getSelectionModel().setSelectionInterval( 0, m_SortableTableModel.getViewRowIndex(currentCandidateIndex) );
                    // The first matching candidate wins. If none matches, the selection is left as
                    // it was.
                    return;

                } // end if

            } // end for

        } // end if

    } // End setTableDefaults().


    protected void updateViewDrivesDialog( VolumeInterface volumeInterface )
    {

        // Show the drives of the selected source volume.
        m_ViewDrivesDialog.updateSourceText(volumeInterface);

    } // end updateViewDrivesDialog().


} // End VolumeCopyIntroductionCard.
