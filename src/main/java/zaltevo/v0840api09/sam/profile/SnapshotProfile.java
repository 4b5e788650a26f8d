/*
 * Formats the snapshot volumes of one storage array as localized profile text.
 * buildSnapshotSection reads the snapshot list from the facade and sorts a copy of it. In one pass
 * it adds a row to a three-column summary table and collects a detail block from the static
 * buildSnapshotProfileFor for each snapshot, then prints the table before the details. Every label
 * comes from a ProfileResource key filled in through Profile.appendIndentedString, at indent 0 for
 * section headings, 1 for per-snapshot titles and 2 for their properties.
 */
package zaltevo.v0840api09.sam.profile;

import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.dmv.util.TextTablePrinter;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import zaltevo.v0840api09.symbol.SnapshotStatus;

/**
 * This creates the <code>SnapshotProfile</code> object that will provide
 * the methods responsible for building the snapshot profile data for
 * the storage array running the snapshot feature.
 */
class SnapshotProfile {

    /**
     * Supplies the array's snapshot list and feature limits; getStorageArrayInfo is called again
     * on each use rather than kept here.
     */
    private StorageArrayFacade m_Facade;
    
    /**
     * Passes the <code>StorageArrayFacade</code> to the 
     * <code>SnapshotProfile</code> so that the object can utilize its
     * <code>StorageArrayInfo</code>.
     * @param facade A  <code>StorageArrayFacade</code>  
     * @see StorageArrayFacade
     */
    SnapshotProfile(StorageArrayFacade facade) {
        m_Facade = facade;
    }

    /**
     * Builds the profile data of a snapshot volume. 
     * @param info An object that contains information about a SnapshotVolume.
     * @return The profile data of the snapshot volume.
     * @see SnapshotVolumeInfo
     */
    static String buildSnapshotProfileFor(SnapshotVolumeInfo info) {
        // Collects the detail lines for one snapshot; the caller appends the returned text after
        // the summary table.
        StringBuffer tempString = new StringBuffer(""); //$NON-NLS-1$
        // A one-slot array reused for every single-placeholder message; the slot is overwritten
        // before each append, so each message reads only its own value.
        Object[] args = new Object[1];
        
        args[0] = info.getUserAssignedLabel();
        Profile.appendIndentedString(tempString, ProfileResource
                .getString("PROFILE_SNAPSHOT"), args, 1);

        args[0] = info.getWorldWideNameString();
        Profile.appendIndentedString(tempString, ProfileResource
                .getString("PROFILE_SNAPSHOT_WW_NAME"), args, 2);

        // snapshot time is in seconds
        args[0] = new SimpleDateFormat().format(new Date(
                info.getSnapshotTime() * 1000));
        // The timestamp uses SimpleDateFormat's default pattern and locale; for example, a
        // snapshot time of 1,700 seconds becomes a Date 1,700,000 milliseconds past the epoch.
        Profile
                .appendIndentedString(tempString, ProfileResource
                        .getString("PROFILE_SNAPSHOT_TIMESTAMP"),
                        args, 2);

        // The capacity text is built by SamResource from the extent size, so its units follow that
        // helper.
        args[0] = SamResource.createCapacityString(info.getExtentSize());
        Profile.appendIndentedString(tempString, ProfileResource
                .getString("PROFILE_SNAPSHOT_CAPACITY"), args, 2);
        
        // The status message takes two arguments, so a fresh two-slot array is used; its second
        // slot is set to an empty string below.
        args = new Object[2];
        // Status codes other than the four named ones, 5 included, fall to the not-available text,
        // so every status still yields a line.
        switch (info.getStatus().getValue()) {
        case SnapshotStatus.SNAP_STATUS_ACTIVE:
            args[0] = ProfileResource.getString("OPTIMAL");
            break;
        case SnapshotStatus.SNAP_STATUS_FAILED:
            args[0] = ProfileResource.getString("FAILED");
            break;
        case SnapshotStatus.SNAP_STATUS_DISABLED:
            args[0] = ProfileResource.getString("DISABLED");
            break;
        case SnapshotStatus.SNAP_STATUS_OFFLINE:
            args[0] = ProfileResource.getString("OFFLINE");
            break;
        case 5:
        default:
            args[0] = ProfileResource.getString("NOT_AVAILABLE");
        }
        args[1] = ""; //$NON-NLS-1$
        Profile.appendIndentedString(tempString, ProfileResource
                .getString("PROFILE_STATUS"), args, 2);

        args = new Object[1];
        // The base volume is cast to VolumeInterface so that both ghost and regular base volumes
        // can give a type and a display label.
        VolumeInterface baseVolumeInfo = (VolumeInterface) info
                .getBaseVolumeInfo();
        
        // a ghost base volume has no preferred owner
        if (baseVolumeInfo.getVolumeType() == 4) {
            // Uses the overload without arguments, so no controller name is looked up for a ghost
            // base volume.
            Profile.appendIndentedString(tempString, ProfileResource
                    .getString("PROFILE_SNAPSHOT_PREFERRED_OWNER_NOT_AVAILABLE"), 2);
        } else {
            // Only a non-ghost base volume is cast to VolumeInfo, since only that branch reads a
            // preferred controller.
            args[0] = ((VolumeInfo) baseVolumeInfo).getPreferredManagerInfo()
            .getControllerSlotName();
            Profile.appendIndentedString(tempString, ProfileResource
                    .getString("PROFILE_SNAPSHOT_PREFERRED_OWNER"), args, 2);
        
        }

        // The current owner comes from the snapshot itself, not from its base volume.
        args[0] = info.getCurrentManagerInfo().getControllerSlotName();
        Profile.appendIndentedString(tempString, ProfileResource
                .getString("PROFILE_SNAPSHOT_OWNER"), args, 2);

        args[0] = baseVolumeInfo.getDisplayLabel();
        Profile
                .appendIndentedString(tempString, ProfileResource
                        .getString("PROFILE_SNAPSHOT_ASSOCIATED_VOLUME"),
                        args, 2);

        args[0] = ((VolumeInterface) info.getRepositoryVolumeInfo())
                .getDisplayLabel();
        Profile.appendIndentedString(tempString, ProfileResource
                .getString("PROFILE_SNAPSHOT_ASSOCIATED_REPOSITORY"),
                args, 2);

        return tempString.toString();
    }

    /**
     * Builds the snapshots section of the profile for a storage array object.
     * If no snapshot volumes are found profile data is shown to this effect
     * or snapshot data is built.
     * 
     * @param finalString The buffer the snapshot profile data is appended to.
     */
    void buildSnapshotSection(StringBuffer finalString) {
        // Holds every detail block until the summary table has been written, because rows and
        // details are built in the same loop but printed table first.
        StringBuffer tempString = new StringBuffer(""); //$NON-NLS-1$
        // Reused for both count messages: the current number of snapshots and the array's maximum.
        Object[] twoArgs = new Object[2];
        
        SnapshotVolumeInfo[] snapshotVolumeInfos = m_Facade
                .getStorageArrayInfo().getSnapshotVolumeInfos();
        
        // With no snapshots the section is left out entirely unless capability 12 is enabled; if
        // it is, only the heading and a count of 0 against the maximum are written, with no table
        // or details.
        if (snapshotVolumeInfos.length == 0) {
            if (!m_Facade.getStorageArrayInfo().isCapabilityEnabled(12)) {
                return;
            }
            Profile.appendIndentedString(finalString, ProfileResource
                    .getString("PROFILE_SNAPSHOTS"), 0);
            twoArgs[0] = Integer.toString(snapshotVolumeInfos.length);
            twoArgs[1] = Integer.toString(m_Facade.getStorageArrayInfo()
                    .getFeatureParameters().getMaxSnapshots());
            Profile.appendIndentedString(finalString, ProfileResource
                    .getString("PROFILE_NUM_SNAPSHOTS"), twoArgs,
                    1);

            finalString.append(Profile.m_NewLine);
            return;
        }

        // Sorting a copy leaves the array returned by getSnapshotVolumeInfos in its own order;
        // Arrays.sort needs the elements to be mutually Comparable.
        SnapshotVolumeInfo[] infos = new SnapshotVolumeInfo[snapshotVolumeInfos.length];
        System.arraycopy(snapshotVolumeInfos, 0, infos, 0,
                snapshotVolumeInfos.length);
        Arrays.sort(infos);

        Profile.appendIndentedString(finalString, ProfileResource
                .getString("PROFILE_SNAPSHOTS"), 0);
        finalString.append(Profile.m_NewLine);
        Profile.appendIndentedString(finalString, ProfileResource
                .getString("PROFILE_SUMMARY_SUBSECTION"), 0);
        twoArgs[0] = Integer.toString(infos.length);
        twoArgs[1] = Integer.toString(m_Facade.getStorageArrayInfo()
                .getFeatureParameters().getMaxSnapshots());
        Profile.appendIndentedString(finalString, ProfileResource
                .getString("PROFILE_NUM_SNAPSHOTS"), twoArgs, 1);
        finalString.append(Profile.m_NewLine);

        // The header array fixes three columns, and each row from getSnapshotSummaryTableRow
        // supplies three entries in the same order.
        TextTablePrinter printer = new TextTablePrinter(
                getSnapshotSummaryTableHeaders());

        printer.setMaxColWidths(Profile.SUMMARY_SNAPSHOT_MAX_COLUMN_WIDTH);
        printer.setIndentation(3);

        // One pass fills both the table rows and the buffered details, so both follow the same
        // sorted order.
        for (int i = 0; i < infos.length; i++) {
            printer.addRowData(getSnapshotSummaryTableRow(infos[i]));
            tempString.append(buildSnapshotProfileFor(infos[i]));
            tempString.append(Profile.m_NewLine);
        }
        // The table is written only after the loop has finished; the details heading and the
        // buffered blocks come after it.
        finalString.append(printer.getColHeader());
        finalString.append(Profile.m_NewLine);
        finalString.append(printer.getTableData());
        finalString.append(Profile.m_NewLine);

        Profile.appendIndentedString(finalString, ProfileResource
                .getString("PROFILE_DETAILS_SUBSECTION"), 0);
        finalString.append(tempString);
        
    }
    
    /**
     * The column titles follow the row order: label, status, snapshot time.
     */
    private String[] getSnapshotSummaryTableHeaders() {
        String[] headers;
        headers = new String[3]; 
        headers[0] = ProfileResource.getString(
                "PROFILE_SUMMARY_SNAPSHOT_COLUMN_1");
        headers[1] = ProfileResource.getString(
                "PROFILE_SUMMARY_SNAPSHOT_COLUMN_2");
        headers[2] = ProfileResource.getString(
                "PROFILE_SUMMARY_SNAPSHOT_COLUMN_3");
        
        return headers;
    }
    
    /**
     * Builds one summary row. The status mapping repeats the one in buildSnapshotProfileFor, so
     * the table and the details show the same words only while the two stay alike.
     */
    private String[] getSnapshotSummaryTableRow(
            SnapshotVolumeInfo info) {
        String[] rowData;
        rowData = new String[3];
        
        rowData[0] = info.getUserAssignedLabel();
        switch (info.getStatus().getValue()) {
        case SnapshotStatus.SNAP_STATUS_ACTIVE:
            rowData[1] = ProfileResource.getString("OPTIMAL");
            break;
        case SnapshotStatus.SNAP_STATUS_FAILED:
            rowData[1] = ProfileResource.getString("FAILED");
            break;
        case SnapshotStatus.SNAP_STATUS_DISABLED:
            rowData[1] = ProfileResource.getString("DISABLED");
            break;
        case SnapshotStatus.SNAP_STATUS_OFFLINE:
            rowData[1] = ProfileResource.getString("OFFLINE");
            break;
        case 5:
        default:
            rowData[1] = ProfileResource.getString(
                    "NOT_AVAILABLE");
        }

        // Uses the same seconds-to-milliseconds conversion and default format as the detail block,
        // so the table and the details show the same time text.
        rowData[2] = (new SimpleDateFormat()).format(new Date(
                info.getSnapshotTime() * 1000));
        
        return rowData;
    }

} // end SnapshotProfile
