/*
 * Formats the snapshot repository volumes of one storage array as localized profile text.
 * buildSnapshotRepositorySection picks the repository volumes out of the array's volume list and
 * sorts them. It then fetches utilization for all snapshots in one facade call into
 * m_RepositoryUtilizationList, and for each repository adds a four-column summary row and a
 * buffered detail block, printing the table before the details. Used capacity is found by matching
 * the repository to the snapshot that uses it, and that snapshot to a utilization entry. The
 * threshold, full policy and associated names come from the snapshot volume looked up by the
 * repository's volume reference.
 */
package zaltevo.v0840api09.sam.profile;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.GhostVolumeInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.CapacityConverter;
import zaltevo.dmv.util.TextTablePrinter;
import zaltevo.v0840api09.symbol.RepositoryFullPolicy;
import zaltevo.v0840api09.symbol.RepositoryUtilization;
import zaltevo.v0840api09.symbol.RepositoryUtilizationList;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Vector;

/**
 * This creates the <code>SnapshotRepositoryProfile</code> object that will
 * provide the methods responsible for building the 
 * <code>SnapshotRepositoryProfile</code> data for a storage array object.
 */
class SnapshotRepositoryProfile {

    /**
     * Supplies the volume lists and answers the utilization query; getStorageArrayInfo is called
     * again on each use.
     */
    private StorageArrayFacade m_Facade;
    /**
     * Utilization for all snapshots, filled by getRepositoryUtilizationList. It stays null until
     * that call succeeds, and a failed call leaves any list from an earlier call in place.
     * buildSnapshotRepositoryProfileFor called on its own therefore shows used capacity as not
     * available unless an earlier fetch succeeded.
     */
    private RepositoryUtilizationList m_RepositoryUtilizationList;
    
    /**
     * Passes the <code>StorageArrayFacade</code> to the 
     * <code>SnapshotRepositoryProfile</code> so that the object can utilize 
     * its <code>StorageArrayInfo</code>.
     * @param facade A  <code>StorageArrayFacade</code>
     * @see StorageArrayFacade 
     */
    SnapshotRepositoryProfile(StorageArrayFacade facade) {
        m_Facade = facade;
    }
     
    /**
     * Builds the profile data of a repository volume. 
     * @param info An object that contains information about a Volume.
     * @return The profile data of the repository volume.
     * @see VolumeInfo
     */
    String buildSnapshotRepositoryProfileFor(VolumeInfo info) {
        StringBuffer tempString = new StringBuffer(""); //$NON-NLS-1$
        Object[] args = new Object[1];

        SnapshotVolumeInfo snapshotVolume = null;
        RepositoryFullPolicy repositoryFullPol = null;
        CapacityConverter capacityConverter = new CapacityConverter();
        Long capacityUsed = null;
        double percentage = 0;
        
        args[0] = info.getUserAssignedLabel();
        Profile.appendIndentedString(tempString, ProfileResource
                .getString("PROFILE_REPOSITORY"), args, 1);
        
        // The shared base properties and then the additional properties are each printed as
        // level-2 lines, ahead of the repository-specific lines.
        Vector properties = Profile.getVolumeBasePropertiesFor(info);
        int vectorSize = properties.size();
        for (int i = 0; i < vectorSize; i++) {
            Profile.appendIndentedString(tempString, 
                    properties.elementAt(i).toString(), 2);
        }
        
        properties = Profile.getAdditionalVolumePropertiesFor(
                info, m_Facade.getStorageArrayInfo());
        vectorSize = properties.size();
        for (int i = 0; i < vectorSize; i++) {
            Profile.appendIndentedString(tempString, 
                    properties.elementAt(i).toString(), 2);
        }
        
        // Null means no utilization is held or no entry matched this repository; the not-available
        // text then takes the place of a number.
        capacityUsed = getRepositoryUtilization(info);
        if (capacityUsed != null) {
            // Percent used is the usage times 100 divided by capacity, truncated by the int cast;
            // for example, 333 used of 1000 gives 33300 / 1000, shown as 33.
            percentage =
                (capacityUsed.longValue() * 100) / 
                        info.getCapacity();       
            args[0] = Integer.toString((int) percentage);
        }
        else {
            args[0] = ProfileResource.getString(
                    "NOT_AVAILABLE");
        }
        Profile.appendIndentedString(tempString, ProfileResource
                .getString("PROFILE_REPOSITORY_CAPACITY_USED"), args, 2);
        
        // Looked up by this repository's volume reference; this snapshot volume supplies the
        // threshold, full policy and associated names below.
        snapshotVolume = m_Facade.getStorageArrayInfo().getSnapshotVolumeInfoFor(
            info.getVolumeRef());
        
        args[0] = Integer.toString(snapshotVolume.getFullWarnThreshold());
        Profile.appendIndentedString(tempString, ProfileResource
                .getString("PROFILE_REPOSITORY_UTIL_THRESHOLD"), args, 2);
        
        RepositoryFullPolicy repFullPolicy = snapshotVolume.getRepFullPolicy();
        // Maps the repository-full policy to one of two texts: fail the snapshot, or fail writes
        // to the base volume.
        if (repFullPolicy.getValue() == RepositoryFullPolicy.REPFULLPOLICY_FAILSNAP){
            args[0] = ProfileResource
                .getString("PROFILE_REPOSITORY_FAIL_SNAPSHOT");
        }
        else if (repFullPolicy.getValue() == RepositoryFullPolicy.REPFULLPOLICY_FAILWRITES){
            args[0] = ProfileResource
                .getString("PROFILE_REPOSITORY_FAIL_BASE");
        }
        Profile.appendIndentedString(tempString, ProfileResource
                .getString("PROFILE_REPOSITORY_FULL_POLICY"), args, 2);

        Object baseVolume = snapshotVolume.getBaseVolumeInfo();
        // A base volume that is not a VolumeInfo is shown with the ghost-volume text instead of a
        // user label.
        if (baseVolume instanceof VolumeInfo) {
            args[0] = ((VolumeInfo) baseVolume).getUserAssignedLabel();
        }
        else {
            args[0] = ProfileResource.getString(
                    "GHOST_VOLUME");
        }
        Profile
                .appendIndentedString(tempString, ProfileResource
                        .getString("PROFILE_SNAPSHOT_ASSOCIATED_VOLUME"),
                                       args, 2);
        
        args[0] = snapshotVolume.getUserAssignedLabel();
        Profile.appendIndentedString(tempString, ProfileResource
                .getString("PROFILE_REPOSITORY_ASSOCIATED_SNAPSHOT"), args, 2);
        
        return tempString.toString();
    }

    /**
     * Builds the repository section of the profile for a storage array object.
     * If no repository volumes are found profile data is shown to this effect
     * or repository data is built.
     * 
     * @param finalString The buffer the repository profile data is appended to.
     */
    void buildSnapshotRepositorySection(StringBuffer finalString) {
        // Buffers every repository's detail block so that all of them follow the summary table.
        StringBuffer tempString = new StringBuffer(""); //$NON-NLS-1$
        Object[] args = new Object[1];
        StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();
        VolumeInfo[] volumeInfos = storageArrayInfo.getVolumeInfos();
        Vector tempVolumes = new Vector();

        // The guard tests the snapshot count, not the repository count. With no snapshots the
        // section is left out unless capability 12 is enabled; if it is, only the heading and a
        // count of 0 are written.
        if (storageArrayInfo.getSnapshotVolumeInfos().length == 0) {
            if (!storageArrayInfo.isCapabilityEnabled(12)) {
                return;
            }
            Profile.appendIndentedString(finalString, ProfileResource
                    .getString("PROFILE_REPOSITORIES"), 0);
            args[0] = Integer.toString(0);
            Profile.appendIndentedString(finalString, ProfileResource
                    .getString("PROFILE_NUM_REPOSITORIES"), args, 1);

            finalString.append(Profile.m_NewLine);
            return;
        }
        
        // Keeps only volumes flagged as repositories; the sorted array then sets the order of both
        // the table and the details, and Arrays.sort needs the elements to be Comparable.
        for (int i = 0; i < volumeInfos.length; i++) {
            if (volumeInfos[i].isRepository()) {
                tempVolumes.addElement(volumeInfos[i]);
            }
        }
        
        VolumeInfo[] infos = new VolumeInfo[tempVolumes.size()]; 
        tempVolumes.copyInto(infos);
        Arrays.sort(infos);

        Profile.appendIndentedString(finalString, ProfileResource
                .getString("PROFILE_REPOSITORIES"), 0);
        finalString.append(Profile.m_NewLine);
        Profile.appendIndentedString(finalString, ProfileResource
                .getString("PROFILE_SUMMARY_SUBSECTION"), 0);

        args[0] = Integer.toString(infos.length);
        Profile.appendIndentedString(finalString, ProfileResource
                .getString("PROFILE_NUM_REPOSITORIES"), args, 1);
        finalString.append(Profile.m_NewLine);

        // get all the repository utilization data in one call
        getRepositoryUtilizationList();

        // The utilization list is fetched just before this point, ahead of the loop, because every
        // row and detail block reads its percentage from it.
        TextTablePrinter printer = new TextTablePrinter(
                getRepositorySummaryTableHeaders());

        printer.setMaxColWidths(Profile.SUMMARY_REP_MAX_COLUMN_WIDTH);
        printer.setIndentation(3);

        // One pass fills both the table rows and the buffered details in the same sorted order.
        for (int i = 0; i < infos.length; i++) {
            printer.addRowData(getRepositorySummaryTableRow(infos[i]));
            tempString.append(buildSnapshotRepositoryProfileFor(infos[i]));
            tempString.append(Profile.m_NewLine);
        }
        finalString.append(printer.getColHeader());
        finalString.append(Profile.m_NewLine);
        finalString.append(printer.getTableData());
        finalString.append(Profile.m_NewLine);

        Profile.appendIndentedString(finalString, ProfileResource
                .getString("PROFILE_DETAILS_SUBSECTION"), 0);
        finalString.append(tempString);
    }

    private String[] getRepositorySummaryTableHeaders() {
        String[] headers;
        headers = new String[4];

        headers[0] = ProfileResource.getString(
                "PROFILE_SUMMARY_REPOSITORY_COLUMN_1");
        headers[1] = ProfileResource.getString(
                "PROFILE_SUMMARY_REPOSITORY_COLUMN_2");
        headers[2] = ProfileResource.getString(
                "PROFILE_SUMMARY_REPOSITORY_COLUMN_3");
        headers[3] = ProfileResource.getString(
                "PROFILE_SUMMARY_REPOSITORY_COLUMN_4");
        
        return headers;
    }

    /**
     * Builds four entries to match the headers: label, percent used, threshold text and
     * full-policy text.
     */
    private String[] getRepositorySummaryTableRow(
            VolumeInfo info) {
        double percentage = 0;
        SnapshotVolumeInfo snapshotVolume = null;
        RepositoryFullPolicy repositoryFullPol = null;
        Long capacityUsed = null;
        Object[] args = new Object[1];

        String[] rowData;
        rowData = new String[4];
        
        rowData[0] = info.getUserAssignedLabel();

        // Uses the same lookup and truncating percentage as the detail block, so the table and the
        // details show the same number.
        capacityUsed = getRepositoryUtilization(info);
        if (capacityUsed != null) {
            percentage = (capacityUsed.longValue() * 100) / 
                    info.getCapacity();
            rowData[1] = Integer.toString((int) percentage);
        }
        else {
            rowData[1] = ProfileResource.getString(
                    "NOT_AVAILABLE"); 
        }
        
        snapshotVolume = m_Facade.getStorageArrayInfo().getSnapshotVolumeInfoFor(
            info.getVolumeRef());

        args[0] = Integer.toString(snapshotVolume.getFullWarnThreshold());
        // The threshold is placed into its own table-entry message, not the message used for the
        // detail line.
        rowData[2] = MessageFormat.format(ProfileResource
               .getString("PROFILE_SUMMARY_THRESHOLD_TABLE_ENTRY"), args); 
        
        RepositoryFullPolicy repFullPolicy = snapshotVolume.getRepFullPolicy();
        if (repFullPolicy.getValue() == RepositoryFullPolicy.REPFULLPOLICY_FAILSNAP){
            rowData[3] = ProfileResource
                .getString("PROFILE_REPOSITORY_FAIL_SNAPSHOT");
        }
        else if (repFullPolicy.getValue() == RepositoryFullPolicy.REPFULLPOLICY_FAILWRITES){
            rowData[3] = ProfileResource
                .getString("PROFILE_REPOSITORY_FAIL_BASE");
        }

        return rowData;
    }

    /**
     * Finds the snapshot whose repository, whether a VolumeInfo or a GhostVolumeInfo, has the same
     * reference as info. It then finds the utilization entry whose snapRef equals that snapshot's
     * reference and returns its usage; the first match wins. It returns null when no list is held,
     * the list has no entries, or nothing matches.
     */
    private Long getRepositoryUtilization(VolumeInfo info    
            ) {

        // The snapshot array is requested from the facade on every call, which happens once for
        // each row and once for each detail block.
        SnapshotVolumeInfo[] snapshotVolumeInfos = m_Facade
                .getStorageArrayInfo().getSnapshotVolumeInfos();
        
        if (m_RepositoryUtilizationList == null) {
            return null;
        }
                
        RepositoryUtilization[] repUtil = m_RepositoryUtilizationList
                .getUtilization();
        Object tempRepository;        
        for (int i = 0; i < snapshotVolumeInfos.length; i++) {
            tempRepository = snapshotVolumeInfos[i].getRepositoryVolumeInfo();
            if ((tempRepository instanceof VolumeInfo 
                && ((VolumeInfo) tempRepository).getReference().equals(
                    info.getReference())) || ((tempRepository 
                    instanceof GhostVolumeInfo) && 
                ((GhostVolumeInfo) tempRepository).getReference().equals(
                        info.getReference()))) {

                if (repUtil != null) {
                    for (int j = 0; j < repUtil.length; j++) {
                        if (snapshotVolumeInfos[i].getReference().equals(
                               repUtil[j].getSnapRef()))
                            return new Long(repUtil[j].getRepositoryUsage());
                    }
                }
            }
        }

        return null;
               
    }

    /**
     * Asks the facade for the utilization of all current snapshots in one call and stores the
     * result for later lookups. On ManagementOperationFailedException it writes the return code to
     * the trace at level 8 when that level is on, then returns without changing the stored list.
     */
    void getRepositoryUtilizationList() {
        SnapshotVolumeInfo[] snapshotVolumeInfos = m_Facade
        .getStorageArrayInfo().getSnapshotVolumeInfos();
        try {
            m_RepositoryUtilizationList = 
                m_Facade.getRepositoryUtilization(snapshotVolumeInfos);
        } catch (ManagementOperationFailedException mofe) {
            if (Trace.isTracing(8)) {
                Trace.println(8, "Profile:getRepositoryUtilization MOFE: "//$NON-NLS-1$
                            + mofe.getJALReturnCode().getValue());
            }
            return;
        }
    }
    
} // end SnapshotRepositoryProfile
