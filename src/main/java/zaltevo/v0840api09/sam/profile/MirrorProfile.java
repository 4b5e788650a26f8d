/*
 * Renders the remote-mirror part of a storage array profile as text. buildMirrorSection reads the
 * mirror proxy volumes from the facade and sorts a copy of them. It then writes a count summary,
 * and a two-column table with headers from getMirrorSummaryTableHeaders and one row per mirror
 * from getMirrorSummaryTableRow. After that it writes one details block per mirror from
 * buildMirrorProfileFor, which calls getMirrorVolumeInfoString for each side whose remote volume
 * is not reported unresponsive. The local role decides which side is filled from the local base
 * volume and which from the remote fields of the mirror info; all labels and patterns come from
 * ProfileResource.
 */
package zaltevo.v0840api09.sam.profile;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.GhostVolumeInfo;
import zaltevo.v0840api09.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.dmv.util.TextTablePrinter;
import zaltevo.v0840api09.symbol.MirrorProxyRole;
import zaltevo.v0840api09.symbol.MirrorProxyStatus;
import zaltevo.v0840api09.symbol.RemoteVolumeState;

import java.text.MessageFormat;
import java.util.Arrays;

/**
 * Keeps only the facade and its broker as state, and buildMirrorSection re-reads the array info
 * from the facade on each call, so one instance can build the section more than once.
 */
class MirrorProfile 
{
    /**
     * Source of the storage array info and its mirror proxy volumes, read by buildMirrorSection.
     */
    private StorageArrayFacade m_Facade;
    /**
     * Captured once at construction; buildMirrorSection passes it to buildMirrorProfileFor, which
     * uses it to turn a remote array identifier into a display name.
     */
    private ServiceBroker m_ServiceBroker;

    /**
     * Column count of the summary table; it sizes both the header array and every row array, and
     * must agree with the two entries of SUMMARY_MIRROR_MAX_COLUMN_WIDTH.
     */
    static final int SUMMARY_MIRROR_COLUMNS =2;
    /**
     * Per-column width limits handed to the table printer, in header order: the mirror pair column
     * first, the status column second.
     */
    static final int [] SUMMARY_MIRROR_MAX_COLUMN_WIDTH =
    {
        100,40
    };

    MirrorProfile(StorageArrayFacade facade)
    {
        m_Facade = facade;
        // The broker is read from the facade here rather than per call, so the facade must already
        // be able to supply it when this object is created.
        m_ServiceBroker = facade.getServiceBroker();
    }

    /**
     * Builds the details text for one mirror: pair names, status, then a primary block and a
     * secondary block. The side matching the local role is filled from the local base volume and
     * storageArrayInfo; the other side comes from the remote fields of mirrorInfo, with its array
     * named through emwServiceBroker. When the remote volume is unresponsive, the remote side gets
     * a short block of name, WWN and array instead of the full one from getMirrorVolumeInfoString.
     */
    String buildMirrorProfileFor(ServiceBroker emwServiceBroker,
                                 StorageArrayInfo storageArrayInfo,
                                 MirrorProxyVolumeInfo mirrorInfo)
    {
        // Shared argument slots reused for every formatted line below; slot 0 is rewritten before
        // each later single-value line.
        Object[] args = new Object[2];
        StringBuffer tempString = new StringBuffer("");
        String primaryVolume = null;
        String secondaryVolume = null;
        String primaryWWN = null;
        String secondaryWWN = null;
        // A value of -1 marks data not found. getMirrorVolumeInfoString shows NOT_AVAILABLE for
        // any negative capacity and for a priority outside 0 to 5. For example, a ghost base
        // volume never sets its actual capacity, so that line shows NOT_AVAILABLE for actual
        // capacity beside the real usable capacity.
        long usableCapacity = -1;
        long primaryActualCapacity = -1;
        long secondaryActualCapacity = -1;
        int primarySynPriority = -1;
        int secondarySynPriority = -1;
        String primaryStorageArray = null;
        String secondaryStorageArray = null;
        VolumeInfo volumeInfo;
        boolean remoteVolIsUnresponsive = false;


        Object baseVolume = mirrorInfo.getBaseVolumeInfo();
        MirrorProxyRole localRole = mirrorInfo.getLocalRole();
        usableCapacity = mirrorInfo.getUsableCapacity();
        // Read before the role branches because both the unresponsive flag and the later choice
        // between full and short remote blocks depend on it.
        RemoteVolumeState remoteVolState =
                mirrorInfo.getRemoteVolumeInfo().getRemoteVolState();

        //These remote volume states mean the remote volume is unresponsive
        if ((remoteVolState.getValue() == RemoteVolumeState.REMOTE_VOL_NO_ARRAY) ||
                (remoteVolState.getValue() == RemoteVolumeState.REMOTE_VOL_NO_FABRIC) ||
                (remoteVolState.getValue() == RemoteVolumeState.REMOTE_VOL_NO_LUN) ||
                (remoteVolState.getValue() == RemoteVolumeState.REMOTE_VOL_WWN_CHANGE_FAILED))
        {
                remoteVolIsUnresponsive = true;
        }

        //Role 0: the local volume is the primary
        if (localRole.getValue() == MirrorProxyRole.MIRROR_PRIMARY)
        {
            //The primary volume can be one of two things.. a vanilla
            //volume or a ghost volume.. we write out data according
            //to which type of volume this mirror repository is
            //associated with.
            if (baseVolume instanceof GhostVolumeInfo)
            {
                // A ghost volume is shown by its WWN string, which serves as both its displayed
                // name and its WWN, and no actual capacity is recorded for it.
                primaryVolume = ((GhostVolumeInfo) baseVolume).getWorldWideNameString();
                args[0] = primaryVolume;
                primaryWWN = primaryVolume;
                primarySynPriority = mirrorInfo.getLocalPriority().getValue();
                primaryStorageArray = storageArrayInfo.getUserAssignedLabel();
            }
            else
            {
                // Any base volume that is not a ghost is cast to VolumeInfo; a different type here
                // would throw ClassCastException.
                volumeInfo = (VolumeInfo) baseVolume;
                primaryVolume = volumeInfo.getUserAssignedLabel();
                args[0] = primaryVolume;
                primaryWWN = volumeInfo.getWorldWideNameString();
                primaryActualCapacity = volumeInfo.getCapacity();
                primarySynPriority = mirrorInfo.getLocalPriority().getValue();
                primaryStorageArray = storageArrayInfo.getUserAssignedLabel();
            }

            //Secondary is remote, i.e. return the info
            //returned from the query for remote volume information
            secondaryVolume = mirrorInfo.getRemoteUserLabel();
            args[1] = secondaryVolume;
            // The remote WWN arrives as raw bytes and is turned into colon-separated hex text
            // before display.
            secondaryWWN = Convert.toHexWithColonSeparator(mirrorInfo.getRemoteVolWWN());
            secondaryActualCapacity = mirrorInfo.getRemoteVolumeInfo().getRemoteVolCapacity();
            secondarySynPriority = mirrorInfo.getPeerPriority().getValue();
            byte[] remoteSAIdentifier = mirrorInfo.getRemoteSAID();
            // With no broker, or when the broker knows no device for the remote array identifier,
            // the remote array name falls back to NOT_AVAILABLE.
            if (emwServiceBroker != null &&
                emwServiceBroker.getDeviceWithWWN(remoteSAIdentifier) != null)
            {
                secondaryStorageArray = emwServiceBroker.getDeviceName(emwServiceBroker.
                                                                  getDeviceWithWWN(remoteSAIdentifier));
            }
            else
            {
                secondaryStorageArray = ProfileResource.getString("NOT_AVAILABLE");
            }

            // A device that is found but has a null or empty name is reported with the unnamed
            // label rather than left blank.
            if (secondaryStorageArray == null || secondaryStorageArray.equals(""))
            {
                secondaryStorageArray = ProfileResource.getString("PROFILE_MIRROR_ARRAY_UNNAMED");
            }

        }
        //Role 1: the local volume is the secondary
        else if (localRole.getValue() == MirrorProxyRole.MIRROR_SECONDARY)
        {
            //The primary role is on a remote, and we return the data from
            //the MirrorProxyVolumeInfo response
            primaryVolume = mirrorInfo.getRemoteUserLabel();
            args[0] = primaryVolume;
            // Same remote lookup as in the primary case with the roles swapped: here the remote
            // side fills the primary fields.
            primaryWWN = Convert.toHexWithColonSeparator(mirrorInfo.getRemoteVolWWN());
            primaryActualCapacity = mirrorInfo.getRemoteVolumeInfo().getRemoteVolCapacity();
            primarySynPriority = mirrorInfo.getPeerPriority().getValue();
            byte[] remoteSAIdentifier = mirrorInfo.getRemoteSAID();
            if (emwServiceBroker != null &&
                emwServiceBroker.getDeviceWithWWN(remoteSAIdentifier) != null)
            {
                primaryStorageArray = emwServiceBroker.getDeviceName(emwServiceBroker.
                                                                  getDeviceWithWWN(remoteSAIdentifier));
            }
            else
            {
                primaryStorageArray = ProfileResource.getString("NOT_AVAILABLE");
            }

            if (primaryStorageArray == null || primaryStorageArray.equals(""))
            {
                // Same unnamed fallback as for the remote secondary array.
                primaryStorageArray = ProfileResource.getString("PROFILE_MIRROR_ARRAY_UNNAMED");
            }

            //The secondary can be either a vanilla or a ghost volume
            if (baseVolume instanceof GhostVolumeInfo)
            {
                // As in the primary case, a ghost volume's WWN string stands in for its name and
                // its actual capacity stays -1.
                secondaryVolume = ((GhostVolumeInfo) baseVolume).getWorldWideNameString();
                args[1] = secondaryVolume;
                secondaryWWN = secondaryVolume;
                secondarySynPriority = mirrorInfo.getLocalPriority().getValue();
                secondaryStorageArray = storageArrayInfo.getUserAssignedLabel();
            }
            else
            {
                volumeInfo = (VolumeInfo) baseVolume;
                secondaryVolume = volumeInfo.getUserAssignedLabel();
                args[1] = secondaryVolume;
                secondaryWWN = volumeInfo.getWorldWideNameString();
                secondaryActualCapacity = volumeInfo.getCapacity();
                secondarySynPriority = mirrorInfo.getLocalPriority().getValue();
                secondaryStorageArray = storageArrayInfo.getUserAssignedLabel();
            }
        }
        else
        {
            // Unknown role: names, WWNs and array names stay null and actual capacities and
            // priorities stay -1, yet the details below are still printed, with NOT_AVAILABLE for
            // those numbers.
            Trace.println(64, "Array Profile - invalid mirror role for volume -- ");
            Trace.println(64, baseVolume.toString());
        }


        // At this point slot 0 holds the primary name and slot 1 the secondary name, whichever
        // side each came from.
        Profile.appendIndentedString(tempString,
            ProfileResource.getString("PROFILE_MIRROR_PAIR_NAMES"),args,1);

        // Only three status values have their own text and any other maps to NOT_AVAILABLE, the
        // same mapping used for the summary row.
        switch(mirrorInfo.getLocalMirrorStatus().getValue())
        {
            case MirrorProxyStatus.MIRROR_STATUS_OPTIMAL:
                args[0] = ProfileResource.getString("MIRROR_STATUS_OPTIMAL");
                break;
            case MirrorProxyStatus.MIRROR_STATUS_UNSYNCHRONIZED:
                args[0] = ProfileResource.getString("MIRROR_STATUS_UNSYNCHRONIZED");
                break;
            case MirrorProxyStatus.MIRROR_STATUS_SYNCHRONIZING:
                args[0] = ProfileResource.getString("MIRROR_STATUS_SYNCHRONIZING");
                break;
            default:
                args[0]=ProfileResource.getString("NOT_AVAILABLE");
                break;
        }

        Profile.appendIndentedString(tempString,
            ProfileResource.getString("PROFILE_MIRROR_STATUS"),
             args,2);

        //Report the remote volume as unresponsive where it applies,
        //otherwise show its regular details
        if (remoteVolIsUnresponsive && localRole.getValue() == MirrorProxyRole.MIRROR_SECONDARY)
        {
            // A local secondary means the primary is the remote side, so an unresponsive remote
            // replaces the primary's full block with its last-known name, WWN and array; capacity
            // and priority are not shown.
            args[0] = primaryVolume;
            Profile.appendIndentedString(tempString,
            ProfileResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME"),
            args,2);

            args[0] = primaryWWN;
            Profile.appendIndentedString(tempString,
            ProfileResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME_WWN"),
            args,3);
            args[0] = primaryStorageArray;
            Profile.appendIndentedString(tempString,
                ProfileResource.getString("PROFILE_MIRROR_UNRESPONSIVE_STORAGE_ARRAY"),
                args,3);
        }
        else
        {
            // Reached when the remote volume is responsive or the primary is local; an invalid
            // role also lands here, since neither unresponsive test can match it.
            args[0] = primaryVolume;
            Profile.appendIndentedString(tempString,
            ProfileResource.getString("PROFILE_MIRROR_PRIMARY_VOLUME"),
            args,2);

            //Pass in the capacity information as well.
            tempString.append(
                getMirrorVolumeInfoString(0, primaryWWN,
                            primaryActualCapacity,
                            usableCapacity,
                            primarySynPriority,
                            primaryStorageArray));
        }

        // A local primary means the secondary is the remote side, so the short unresponsive block
        // is used for the secondary instead.
        if (remoteVolIsUnresponsive && localRole.getValue() == MirrorProxyRole.MIRROR_PRIMARY)
        {
            args[0] = secondaryVolume;
            Profile.appendIndentedString(tempString,
            ProfileResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME"),
            args,2);

            args[0] = secondaryWWN;
            Profile.appendIndentedString(tempString,
            ProfileResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME_WWN"),
            args,3);
            args[0] = secondaryStorageArray;
            Profile.appendIndentedString(tempString,
                ProfileResource.getString("PROFILE_MIRROR_UNRESPONSIVE_STORAGE_ARRAY"),
                args,3);
        }
        else
        {
            // Full secondary block, used whenever the previous test fails, including for an
            // invalid role.
            args[0] = secondaryVolume;
            Profile.appendIndentedString(tempString,
            ProfileResource.getString("PROFILE_MIRROR_SECONDARY_VOLUME"),
            args,2);

            // Role 1 makes the helper label the array line as the secondary array.
            tempString.append(
                getMirrorVolumeInfoString(1, secondaryWWN,
                            secondaryActualCapacity,
                            usableCapacity,
                            secondarySynPriority,
                            secondaryStorageArray));

        }

        return tempString.toString();
    }

     /**
     * Builds the section containing information for mirrors.
     *
     * @param finalString The StringBuffer to add the mirror information to.
     */
    void buildMirrorSection(StringBuffer finalString)
    {
        //Display a summary of each mirror relationship in a table
        //format, one line per relationship, followed by the details
        //for each pair.

        Object[] twoArgs = new Object[2];
        // Collects the details of every mirror apart from finalString, so the last-known-data note
        // can follow them before everything is appended.
        StringBuffer tempString = new StringBuffer("");
        MirrorProxyVolumeInfo[] mirrorProxyVolumeInfos =
            m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos();

        //Track if any remote volumes are unresponsive
        boolean isAnyRemoteVolUnresponsive = false;

        StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();

        //If there are no mirrors, report the empty summary only when
        //remote mirroring is enabled and active, then exit
        if (mirrorProxyVolumeInfos.length == 0)
        {
            // With no mirrors, the heading, the summary and a zero count are written only when
            // both the feature check and active remote mirroring hold; otherwise the method adds
            // nothing.
            if ( storageArrayInfo.isPremiumFeatureEnabled(13) &&
                 storageArrayInfo.getRemoteMirroringActive())
            {
                Profile.appendIndentedString(finalString,
                    ProfileResource.getString("PROFILE_MIRRORS"),0);
                finalString.append(Profile.m_NewLine);
                Profile.appendIndentedString(finalString,
                    ProfileResource.getString("PROFILE_SUMMARY_SUBSECTION"),0);

                // In this branch the count is always "0"; it is shown against the array's maximum
                // number of mirrors.
                twoArgs[0] = Integer.toString(mirrorProxyVolumeInfos.length);
                twoArgs[1] = Integer.toString(storageArrayInfo.getFeatureParameters().getMaxMirrors());
                Profile.appendIndentedString(finalString,
                    ProfileResource.getString("PROFILE_NUM_MIRRORS"),twoArgs,1);
                Profile.appendIndentedString(finalString,
                    ProfileResource.getString("PROFILE_GENERAL_INFO"),1);

                finalString.append(Profile.m_NewLine);
            }

            return;
        }

        //Sort a copy so the array returned by the facade is left untouched.
        MirrorProxyVolumeInfo[] infos =
            new MirrorProxyVolumeInfo[mirrorProxyVolumeInfos.length];

        //Copy the mirror infos into infos
        System.arraycopy(mirrorProxyVolumeInfos,
                         0,
                         infos,
                         0,
                         mirrorProxyVolumeInfos.length);

        //Sort the local copy, infos
        Arrays.sort(infos);

        // The sorted copy uses the elements' natural ordering, so MirrorProxyVolumeInfo must be
        // Comparable or Arrays.sort throws ClassCastException; that order sets both the table rows
        // and the order of the details.
        Profile.appendIndentedString(finalString,
            ProfileResource.getString("PROFILE_MIRRORS"),0);
        finalString.append(Profile.m_NewLine);

        //Display account of how many remote mirrors exist
        Profile.appendIndentedString(finalString,
            ProfileResource.getString("PROFILE_SUMMARY_SUBSECTION"),0);

        // For example, three mirrors on an array allowing eight pass "3" and "8" to the count
        // pattern.
        twoArgs[0] = Integer.toString(infos.length);
        twoArgs[1] = Integer.toString(storageArrayInfo.getFeatureParameters().getMaxMirrors());
        Profile.appendIndentedString(finalString,
            ProfileResource.getString("PROFILE_NUM_MIRRORS"),twoArgs,1);

        Profile.appendIndentedString(finalString,
            ProfileResource.getString("PROFILE_GENERAL_INFO"),1);

        //display table of mirror pairs & their state.
        Profile.appendIndentedString(finalString,
            ProfileResource.getString("PROFILE_MIRROR_PAIR_PRIMARY_VOLUME"),1);
        Profile.appendIndentedString(finalString,
            ProfileResource.getString("PROFILE_MIRROR_PAIR_SECONDARY_VOLUME"),1);
        finalString.append(Profile.m_NewLine);

        //Build the table
        TextTablePrinter printer = new TextTablePrinter(getMirrorSummaryTableHeaders());
        // Width limits come from SUMMARY_MIRROR_MAX_COLUMN_WIDTH in header order; the indentation
        // value is passed straight to the printer.
        printer.setMaxColWidths(SUMMARY_MIRROR_MAX_COLUMN_WIDTH);
        printer.setIndentation(3);

        //Add one row per mirror pair
        for (int i=0; i<infos.length; i++)
        {
            // Rows are added in sorted order, one per mirror, each with exactly two cells to match
            // the headers.
            printer.addRowData(getMirrorSummaryTableRow(infos[i]));
        }

        //print the col headers first, then the data
        finalString.append(printer.getColHeader());
        // The column header and the table body are fetched separately, so a newline is added
        // between them.
        finalString.append(Profile.m_NewLine);
        finalString.append(printer.getTableData());
        finalString.append(Profile.m_NewLine);


        Profile.appendIndentedString(finalString,
            ProfileResource.getString("PROFILE_DETAILS_SUBSECTION"),0);

        //build up the details info for each mirror pair and append
        for (int i=0; i<infos.length;i++)
        {
            // Once one unresponsive remote is found, the check is skipped for the remaining
            // mirrors, since the flag only drives one note after all the details.
            if (!isAnyRemoteVolUnresponsive)
            {
            //check the remote vol info first...
                RemoteVolumeState remoteVolState =
                    infos[i].getRemoteVolumeInfo().getRemoteVolState();
                // Same four states that buildMirrorProfileFor tests; if the two lists differ, the
                // closing note and the per-mirror blocks can disagree.
                if ((remoteVolState.getValue() == RemoteVolumeState.REMOTE_VOL_NO_ARRAY) ||
                    (remoteVolState.getValue() == RemoteVolumeState.REMOTE_VOL_NO_FABRIC) ||
                    (remoteVolState.getValue() == RemoteVolumeState.REMOTE_VOL_NO_LUN) ||
                    (remoteVolState.getValue() == RemoteVolumeState.REMOTE_VOL_WWN_CHANGE_FAILED))
                {
                    isAnyRemoteVolUnresponsive = true;
                }
            }

            // Passes the broker taken at construction so remote array names can be resolved for
            // each mirror.
            tempString.append(buildMirrorProfileFor(m_ServiceBroker, storageArrayInfo, infos[i]));
            tempString.append(Profile.m_NewLine);
        }


        //Once all the mirrors are done, report if any remote volumes were
        //unresponsive
        if (isAnyRemoteVolUnresponsive)
        {
            // Printed once, after all details, however many mirrors had an unresponsive remote.
            Profile.appendIndentedString(tempString,
                ProfileResource.getString("PROFILE_MIRROR_LAST_KNOWN_DATA"),1);
            tempString.append(Profile.m_NewLine);
        }

        //append the info to the output...
        finalString.append(tempString);
    }


    /**
     * Builds the headers for the summary table of mirror pairs
     *
     */
    private String[] getMirrorSummaryTableHeaders()
    {
        // Both header texts come from ProfileResource; their order must match the cells built in
        // getMirrorSummaryTableRow.
        String[] headers = new String[SUMMARY_MIRROR_COLUMNS];

        headers[0] = ProfileResource.getString("PROFILE_SUMMARY_MIRROR_COLUMN_1");
        headers[1] = ProfileResource.getString("PROFILE_SUMMARY_MIRROR_COLUMN_2");

        return headers;
    }

    /**
     * Builds a row of the summary table of mirror pairs
     *
     */
    private String[] getMirrorSummaryTableRow(MirrorProxyVolumeInfo mirrorInfo)
    {
        // The first cell holds the formatted primary and secondary names, the second the formatted
        // status.
        String[] rowData = new String[SUMMARY_MIRROR_COLUMNS];
        String primaryVolume = "";
        String secondaryVolume = "";
        Object[] argument = new Object[1];
        Object[] arguments = new Object[2];

        MirrorProxyRole localRole = mirrorInfo.getLocalRole();
        Object baseVolume = mirrorInfo.getBaseVolumeInfo();

        //Build up the display strings
        //Construct the string for the Mirror pair info
        if (localRole.getValue() == MirrorProxyRole.MIRROR_PRIMARY)
        {
            //Primary Volume is local
            if (baseVolume instanceof VolumeInterface)
            {
                // The summary uses the display label, while the details use the user label or a
                // ghost's WWN, so one volume may be named differently in the two places; a base
                // volume that is not a VolumeInterface leaves the name empty.
                primaryVolume = ((VolumeInterface)baseVolume).getDisplayLabel();
            }

            // The remote side is always shown by the remote user label from the mirror info.
            secondaryVolume = mirrorInfo.getRemoteUserLabel();
        }
        else if (localRole.getValue() == MirrorProxyRole.MIRROR_SECONDARY)
        {
            //Secondary Volume is local
            primaryVolume = mirrorInfo.getRemoteUserLabel();

            if (baseVolume instanceof VolumeInterface)
            {
                secondaryVolume = ((VolumeInterface)baseVolume).getDisplayLabel();
            }

        }

        // With an unknown role neither branch runs, so both names stay as empty strings rather
        // than null.
        arguments[0] = primaryVolume;
        arguments[1] = secondaryVolume;
        rowData[0] = MessageFormat.format(
                          ProfileResource.getString(
                                "PROFILE_SUMMARY_MIRROR_PAIR"),
                                    arguments);

        // Same status mapping as in buildMirrorProfileFor, so the table and the details show the
        // same text for each mirror.
        switch(mirrorInfo.getLocalMirrorStatus().getValue())
        {
            case MirrorProxyStatus.MIRROR_STATUS_OPTIMAL:
                argument[0]=ProfileResource.getString("MIRROR_STATUS_OPTIMAL");
                break;
            case MirrorProxyStatus.MIRROR_STATUS_UNSYNCHRONIZED:
                argument[0]=ProfileResource.getString("MIRROR_STATUS_UNSYNCHRONIZED");
                break;
            case MirrorProxyStatus.MIRROR_STATUS_SYNCHRONIZING:
                argument[0]=ProfileResource.getString("MIRROR_STATUS_SYNCHRONIZING");
                break;
            default:
                argument[0]=ProfileResource.getString("NOT_AVAILABLE");
                break;
        }
        // The status pattern takes one argument, which is why a separate one-slot array is used
        // here.
        rowData[1] =
                 MessageFormat.format(
                        ProfileResource.getString(
                              "PROFILE_SUMMARY_MIRROR_PAIR_STATUS"),argument);
        return rowData;
    }

    /**
     * Helper method for building the mirror section's volume information.
     *
     * @param volumeRole   The role of the volume (0 primary, 1 secondary).
     * @param wwn          The world wide name.
     * @param actualCapacity      The actual capacity.
     * @param usableCapacity      The usable capacity
     * @param synPriority  The synchronization priority value.
     * @param arrayName    The array's name.
     *
     * @return A String containing the data and labels found in the message pattern.
     */
    private String getMirrorVolumeInfoString(int volumeRole, String wwn,
                                             long actualCapacity,
                                             long usableCapacity,
                                             int synPriority,
                                             String arrayName)
    {
        // Always writes the WWN line, the actual and usable capacity line and the priority line,
        // then one array line chosen by volumeRole.
        StringBuffer tempString = new StringBuffer("");
        Object[] args = new Object[2];

        args[0] = wwn;
        Profile.appendIndentedString(tempString,
                                     ProfileResource.getString("PROFILE_MIRROR_WW_NAME"),
                                     args,
                                     3);

        // Each capacity is checked separately: actual -1 with usable 1000 gives NOT_AVAILABLE in
        // slot 0 and createCapacityString(1000) in slot 1.
        if (actualCapacity < 0)
        {
            args[0] = ProfileResource.getString("NOT_AVAILABLE");
        }
        else
        {
            args[0] = SamResource.createCapacityString(actualCapacity);
        }
        if (usableCapacity < 0)
        {
            args[1] = ProfileResource.getString("NOT_AVAILABLE");
        }
        else
        {
            args[1] = SamResource.createCapacityString(usableCapacity);
        }

        Profile.appendIndentedString(tempString,
                                     ProfileResource
                                         .getString("PROFILE_MIRROR_ACTUAL_USABLE_CAPACITY"),
                                     args,
                                     3);

        // Values 0 to 4 have their own priority labels and 5 is shown as unknown; anything else,
        // including the -1 left by an unset priority, becomes NOT_AVAILABLE.
        switch(synPriority)
        {
            case 0:
                args[0] = ProfileResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_0");
                break;
            case 1:
                args[0] = ProfileResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_1");
                break;
            case 2:
                args[0] = ProfileResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_2");
                break;
            case 3:
                args[0] = ProfileResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_3");
                break;
            case 4:
                args[0] = ProfileResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_4");
                break;
            case 5:
                args[0] = ProfileResource.getString("MIRROR_SYNCHRONIZATION_UNKNOWN");
                break;
            default:
                args[0] = ProfileResource.getString("NOT_AVAILABLE");
                break;

        }
        Profile.appendIndentedString(tempString,
                                     ProfileResource.getString("PROFILE_MIRROR_SYNCHRONIZATION_PRIORITY"),
                                     args,
                                     3);

        // Slot 0 is rewritten with the array name before the role-specific label is chosen.
        args[0] = arrayName;
        switch (volumeRole)
        {
            //primary for an array is the local volume....
            case 0:
                // Role 0 labels the array line as the primary array.
                Profile.appendIndentedString(tempString,
                    ProfileResource.getString("PROFILE_MIRROR_PRIMARY_ARRAY"),
                     args,3);
                break;
            case 1:
                Profile.appendIndentedString(tempString,
                    ProfileResource.getString("PROFILE_MIRROR_SECONDARY_ARRAY"),
                     args,3);
                break;
            default:
                // Any role other than 0 or 1 writes a bare NOT_AVAILABLE line without arguments,
                // so the array name is not shown.
                Profile.appendIndentedString(tempString,
                    ProfileResource.getString("NOT_AVAILABLE"),3);
                break;
        }
        return tempString.toString();
    }
}
