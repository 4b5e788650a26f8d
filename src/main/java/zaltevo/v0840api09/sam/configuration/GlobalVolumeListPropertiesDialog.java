/*
 * Builds a multi-select Swing list for a volume properties dialog from the storage array data
 * reached through the facade. Volume groups are sorted by sequence number, and each is followed by
 * its volumes sorted by sector offset and, on request, by each volume's snapshots. buildListData
 * fills m_ListData, and customizeListPanel hands that same vector to the list, a renderer that
 * shows group rows in bold, and a selection model that never reports a group row as selected. The
 * list and the selection model share that one vector, so a row index means the same entry in both.
 * setVisible reselects the volume passed to the constructor once the dialog is shown.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.util.GlobalListPropertiesDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
** This dialog will allow a user to set properties for multiple volumes.
** It will display the data in a list.
*/
public abstract class GlobalVolumeListPropertiesDialog extends GlobalListPropertiesDialog
{
    /**
     * Source of the StorageArrayInfo that is read each time buildListData runs.
     */
    private StorageArrayFacade    m_Facade;
    /**
     * Entry to highlight when the dialog is shown. JList.setSelectedValue matches it against the
     * rows with equals, and a null value clears the selection.
     */
    protected Object m_SelectedVolume = null;

    /*****************************************************************************************************
    ** UI
    *****************************************************************************************************/
    // constructors
    public GlobalVolumeListPropertiesDialog( StorageArrayFacade facade, Window parent, Object selectedVolume )
    {
        super( parent );
        m_Facade = facade;
        m_SelectedVolume = selectedVolume;
    }

    /**
     * Same as the first constructor, but also passes a label text and its mnemonic character to
     * the base dialog.
     */
    public GlobalVolumeListPropertiesDialog( StorageArrayFacade facade, Window parent, Object selectedVolume, String labelText, char labelMnemonic )
    {
        super( parent, labelText, labelMnemonic );
        m_Facade = facade;
        m_SelectedVolume = selectedVolume;
    }

    // UI management

    public void buildListData()
    {
        // Lists volumes only, with no snapshot rows.
        buildListData( false );
    }

    /*****************************************************************************************************
    ** Load up list of volumes.
    *****************************************************************************************************/
    public void buildListData( boolean includeSnaps )
    {
        // Appends rows to m_ListData in display order: each online volume group header, followed
        // by that group's volumes. All groups are ordered first, and offline ones are dropped
        // afterwards.
        StorageArrayInfo    storageArrayInfo = m_Facade.getStorageArrayInfo();

        Vector volumeGroupVector = new Vector();

        VolumeGroupInfo[] volumeGroupInfos = storageArrayInfo.getVolumeGroupInfos();

        // Insertion sort by sequence number: each group goes before the first kept group with a
        // larger number, or at the end. Because the test is strict, groups with equal numbers keep
        // their array order. For example, numbers 3, 1, 3 give 1, 3, 3, with the first 3 still
        // ahead of the second.
        for( int i = 0; i < volumeGroupInfos.length; i++ )
        {
            int j;
            for(j = 0; j < volumeGroupVector.size(); j++)
            {
                if( volumeGroupInfos[i].getSequenceNum() < ((VolumeGroupInfo)volumeGroupVector.elementAt(j)).getSequenceNum() )
                {
                    volumeGroupVector.insertElementAt(volumeGroupInfos[i], j);
                    break;
                }
            }

            // j equals the size only when no break happened, meaning no larger sequence number was
            // found; this includes the first group, when the vector is still empty.
            if( j == volumeGroupVector.size() )
            {
                volumeGroupVector.addElement(volumeGroupInfos[i]);
            }
        }

        for( int i = 0; i < volumeGroupVector.size(); i++ )
        {
            // do not include offline volume groups
            if( ((VolumeGroupInfo)volumeGroupVector.elementAt(i)).getOffline() == false )
            {
                // sort existing volumes for this volume group based on sector offset
                m_ListData.addElement( (VolumeGroupInfo)volumeGroupVector.elementAt(i) );

                // Only groups that are not offline get a header row and volume rows, so an offline
                // group adds nothing to the list.
                VolumeInfo[] volumeInfos = storageArrayInfo.getVolumeInfosInVolGroup( ((VolumeGroupInfo)volumeGroupVector.elementAt(i)).getVolumeGroupRef() );

                Vector volumeVector = new Vector();

                for( int j = 0; j < volumeInfos.length; j++ )
                {
                    int k;
                    // Finds the first volume with a larger sector offset. Entries that are not
                    // VolumeInfo are passed over, so they never decide the position, and a new
                    // volume lands before the next volume instead of between a volume and its
                    // snapshots.
                    for( k = 0; k < volumeVector.size(); k++ )
                    {
                        if( !(volumeVector.elementAt( k ) instanceof VolumeInfo) )
                        {
                            continue;
                        }

                        VolumeInfo volume = (VolumeInfo)volumeVector.elementAt( k );

                        if (volumeInfos[j].getSectorOffset() < volume.getSectorOffset() )
                        {
                            volumeVector.insertElementAt( volumeInfos[j], k );
                            if( includeSnaps )
                            {
                                // With snapshots on, they go directly after the volume at k+1, k+2
                                // and so on, in array order. Example: V100 with snapshot S is
                                // added first, giving [V100, S]. Then V0 goes in at 0, giving [V0,
                                // V100, S], and its snapshot T goes in at 1, giving [V0, T, V100,
                                // S].
                                SnapshotVolumeInfo[] sourceSnapshots = storageArrayInfo.getSnapshotVolumeInfosInVolume( volumeInfos[j].getVolumeRef() );
                                if( sourceSnapshots != null && sourceSnapshots.length > 0 )
                                {
                                    for( int y = 0; y < sourceSnapshots.length; y++ )
                                    {
                                        volumeVector.insertElementAt( sourceSnapshots[y], k + y + 1);
                                    }
                                }
                            }

                            break;
                        }
                    }

                    // at the end of Vector, add to it and all concat snapshots
                    if( k == volumeVector.size() )
                    {
                        // Reached only when no larger offset was found. The volume goes to the
                        // end, and its snapshots follow it because k equals the old end index.
                        volumeVector.addElement( volumeInfos[j] );
                        if( includeSnaps )
                        {
                            SnapshotVolumeInfo[] sourceSnapshots = storageArrayInfo.getSnapshotVolumeInfosInVolume( volumeInfos[j].getVolumeRef() );
                            if( sourceSnapshots != null && sourceSnapshots.length > 0 )
                            {
                                for( int y = 0; y < sourceSnapshots.length; y++ )
                                {
                                    volumeVector.insertElementAt( sourceSnapshots[y], k + y + 1 );
                                }
                            }
                        }

                    }
                }

                // Copies the sorted rows after their group header, so the list reads header,
                // volumes, header, volumes.
                for ( int c = 0; c < volumeVector.size(); c++ )
                    m_ListData.addElement( volumeVector.elementAt( c ) );
            }
        }
    }

    // overload from base
    protected void customizeListPanel()
    {
        // customize list settings
        m_List.setCellRenderer(new GlobalVolumePropertiesListCellRenderer( this ));
        // The model gets the same m_ListData vector that the list displays, so its index checks
        // match the rows shown.
        m_List.setSelectionModel(new GlobalVolumePropertiesListSelectionModel(this, m_ListData));

        // Applied to the model installed just above, because JList forwards the mode to whatever
        // model it currently holds.
        m_List.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        m_List.setListData( m_ListData );

        // create titled border for list panel
        m_ListActionPanel.setBorder(new TitledBorder(zaltevo.v0840api09.sam.configuration.Resource.getString("GLOBAL_VOLUME_PROP_LIST_TITLE" ) ) );

        // the scroll pane might be too small so we will make it larger
        if( m_ListScrollPane.getPreferredSize().width < 250 )
        {
            // Keeps the preferred height and raises only the preferred width, to 250 pixels, when
            // the scroll pane is narrower.
            m_ListScrollPane.setPreferredSize(new Dimension(250, m_ListScrollPane.getPreferredSize().height));
        }
    }

    public void setVisible( boolean vis )
    {
        super.setVisible( vis );
        final JList list = m_List;
        if (vis)
        { // isshowing
            // Queued on the event dispatch thread so that it runs after the show call has been
            // processed. The Runnable reads m_SelectedVolume when it runs, not when it is queued,
            // and the true flag scrolls the chosen row into view.
            SwingUtilities.invokeLater(new Runnable(){
                public void run()
                {
                    // if it has already been selected, re-select it
                    list.setSelectedValue( m_SelectedVolume, true );
                }
            });
        }

    }

    /*****************************************************************************************************
    ** This class controls the list selection behavior such that the user cannot select
    ** group rows.
    */
    protected static class GlobalVolumePropertiesListSelectionModel extends DefaultListSelectionModel
    {
        /**
         * The same Vector the list displays; index lookups rely on the list rows and this vector
         * holding the same entries.
         */
        private Vector  m_ListData;
        private final GlobalVolumeListPropertiesDialog dialog;
        public GlobalVolumePropertiesListSelectionModel( GlobalVolumeListPropertiesDialog dlg, Vector listData )
        {
            this.dialog = dlg;
            m_ListData = listData;
        }

        /**
         * Group header rows always answer false, so they never paint as selected even inside a
         * range selection, while the underlying model still records their index. Other rows defer
         * to the stored selection. An index past the end of the vector makes elementAt throw.
         */
        public boolean isSelectedIndex(int index)
        {
            boolean     retval = false;

            if( m_ListData.elementAt(index) instanceof VolumeGroupInfo )
            {
                retval = false;
            }
            else
            {
                retval = super.isSelectedIndex(index);
            }
            return retval;
        }
    }

    /*****************************************************************************************************
    ** This class is a container for the list renderer.
    */
    public static class GlobalVolumePropertiesListCellRenderer extends DefaultListCellRenderer
    {
        /**
         * Bold font built once, from the font of the first cell rendered, and reused for every
         * later group row.
         */
        private Font    m_Font;
        private final GlobalVolumeListPropertiesDialog dialog;

        public GlobalVolumePropertiesListCellRenderer(GlobalVolumeListPropertiesDialog dialog)
        {
            super();
            this.dialog = dialog;
        }

        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
        {
            // The superclass call resets the font to the list font on every call. Because of this,
            // the bold font set for a group row does not carry over to the next row drawn with the
            // same component.
            Component   returnValue = super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

            // Any row that is not a VolumeGroupInfo is cast to VolumeInterface, so m_ListData must
            // hold only these two kinds of entry.
            String      outputText = null;
            // The sequence number is passed as a string, so MessageFormat inserts it as text
            // instead of formatting it as a number with grouping, e.g. 1000 rather than 1,000.
            Object[]    args = new Object[1];

            // create the bold font if it has not already done so
            if( m_Font == null )
            {
                // get the non-bold font for the list
                m_Font = returnValue.getFont();

                // now bold it
                m_Font = new Font( m_Font.getName(), Font.BOLD, m_Font.getSize() );
            }

            // is this a group name
            if( value instanceof VolumeGroupInfo )
            {
                // fill in the volume group sequence number
                args[0] = Integer.toString(((VolumeGroupInfo)value).getSequenceNum());

                // format the output text
                outputText = MessageFormat.format( zaltevo.v0840api09.sam.configuration.Resource.getString("GLOBAL_VOLUME_PROP_LIST_GROUP"), args);

                // fix the font to be bold
                returnValue.setFont( m_Font );
            }
            // assume it is a volume object
            else
            {
                // fill in the volume name
                args[0] = ((VolumeInterface)value).getDisplayLabel();

                // format the item text
                outputText = MessageFormat.format( zaltevo.v0840api09.sam.configuration.Resource.getString("GLOBAL_VOLUME_PROP_LIST_VOLUME"), args);
            }

            // set the cell text
            ((JLabel)returnValue).setText( outputText );

            return returnValue;
        }
    }
}
