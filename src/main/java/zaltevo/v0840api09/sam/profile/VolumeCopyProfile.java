package zaltevo.v0840api09.sam.profile;

import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.dmv.util.TextTablePrinter;
import zaltevo.v0840api09.sam.util.UtilDate;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Vector;

/**
 * This class handles the Volume Copy sections of the profile.
 */
class VolumeCopyProfile
{
	/** The SAM facade object for the active device. */
	StorageArrayFacade m_Facade;

	VolumeCopyProfile(StorageArrayFacade samDevice)
	{
		m_Facade = samDevice;
	}
	
    /**
     * Builds profile for one copy pair.
     * @param copyPair - used to construct the profile section
     * @return The profile section as a String
     */
    String buildVolumeCopyProfileFor(VolumeCopyInfo copyPair)
    {
        // The pair heading is written at indent 1 and its detail lines at indent 2. Source and
        // target names are looked up twice, once for the heading and once for their own lines.
        Object[] twoArguments = new Object[2];
        Object[] argument = new Object[1];
        StringBuffer tempString = new StringBuffer("");

        // First profile line header.
        String source = "";
        String target = "";

        // Create the volume copy pair name using the source and target names.
        // Pull the source and target names out of the SA object and put them 
        // into strings.
        source = getVolumeCopySource(copyPair);
        target = getVolumeCopyTarget(copyPair);
    
        twoArguments[0] = source;
        twoArguments[1] = target;
        Profile.appendIndentedString(tempString, 
            ProfileResource.getString("VOLUME_COPY_PAIR"), twoArguments, 1);

        // Volume status.
        argument[0] = SamUtilities.getVolumeCopyStatus(copyPair.getStatus().getValue());
        Profile.appendIndentedString(tempString,
            ProfileResource.getString("VOLUME_COPY_STATUS"), argument, 2);

        // Volume Copy Completion time
        argument[0] = getVolumeCopyCompletionTime(copyPair.getCopyCompleteTime());
        Profile.appendIndentedString(tempString,
            ProfileResource.getString("VOLUME_COPY_COMPLETION"), argument, 2);

        // Volume priority.
        argument[0] = SamUtilities.getVolumeCopyPriority(copyPair.getCopyPriority().getValue());
        Profile.appendIndentedString(tempString,
            ProfileResource.getString("VOLUME_COPY_PRIORITY"), argument, 2);

        // The source name of the volume copy pair.
        argument[0] = getVolumeCopySource(copyPair);
        Profile.appendIndentedString(tempString,
            ProfileResource.getString("VOLUME_COPY_SOURCE"), argument, 2);

        // The target name of the volume copy pair.
        argument[0] = getVolumeCopyTarget(copyPair);
        Profile.appendIndentedString(tempString,
            ProfileResource.getString("VOLUME_COPY_TARGET"), argument, 2);

        return tempString.toString();
    }

    /** Column count and maximum column widths of the volume copy summary table. */
    static final int SUMMARY_VOLUME_COPY_COLUMNS = 3;
    /**
     * The widths follow the column order: pair name, status, completion time. The array length
     * must match SUMMARY_VOLUME_COPY_COLUMNS.
     */
    static final int [] SUMMARY_VOLUME_COPY_MAX_COLUMN_WIDTH = { 80, 30, 30 };

    /**
     *  Build both the summary and sectional info for volume copies.
     *  @param finalString - the buffer into which the volume copy info is inserted.
     */
    void buildVolumeCopySection(StringBuffer finalString)
    {
        // Get the volume copy info objects for the active
        // device and copy them so they can be sorted
        //
        VolumeCopyInfo[] volumeCopyInfos = m_Facade.getStorageArrayInfo().getVolumeCopyInfos();
        // Sorting happens on a separate array built from this Vector, so the array returned by the
        // facade keeps its order.
        Vector tempVolumeCopies = new Vector();
        Object[] twoArguments = new Object[2];

        for (int i = 0; i < volumeCopyInfos.length; i++)
        {
            tempVolumeCopies.addElement(volumeCopyInfos[i]);
        }

        // Check to see if volume copy is enabled or
        // if there are active volume copy pairs.
        // If not, do not generate anything.
        //
        if (!(m_Facade.getStorageArrayInfo().isCapabilityEnabled(14)) && 
                tempVolumeCopies.size() == 0)
        {
            // The whole section is skipped only when capability 14 is off and no pairs exist.
            // Existing pairs are listed even with the capability off.
            return;
        }

        Profile.appendIndentedString(finalString, 
            ProfileResource.getString("PROFILE_COPY_PAIRS"), 0);
        finalString.append(Profile.m_NewLine);

        // Summary line - number of volume copy pairs.
        // The maximum is taken as a feature parameter.
        Profile.appendIndentedString(finalString,
            ProfileResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);

        // The count comes from the same array that filled the Vector, so it equals the number of
        // rows below.
        twoArguments[0] = Integer.toString(volumeCopyInfos.length);
        twoArguments[1] = Integer.toString(m_Facade.getStorageArrayInfo().getFeatureParameters().getMaxVolCopys());
        Profile.appendIndentedString(finalString,
            ProfileResource.getString("PROFILE_NUM_COPY_PAIRS"),
            twoArguments, 1);

        // General information section
        Profile.appendIndentedString(finalString,
            ProfileResource.getString("PROFILE_GENERAL_INFO"), 1);

        // With no pairs, the section ends after the summary line, and no table or details are
        // written.
        if (volumeCopyInfos.length == 0)
        {
            finalString.append(Profile.m_NewLine);
            return;
        }

        VolumeCopyInfo[] infos = new VolumeCopyInfo[tempVolumeCopies.size()];
        tempVolumeCopies.copyInto(infos);
        // Arrays.sort needs VolumeCopyInfo to be Comparable, or it throws ClassCastException. The
        // table and the details both use this sorted order.
        Arrays.sort(infos);

        // Table column header
        Profile.appendIndentedString(finalString, 
            ProfileResource.getString("PROFILE_VOLUME_COPY_SOURCE_VOLUME"), 1);
        Profile.appendIndentedString(finalString,                      
            ProfileResource.getString("PROFILE_VOLUME_COPY_TARGET_VOLUME"), 1);

        finalString.append(Profile.m_NewLine);

        TextTablePrinter printer = new TextTablePrinter(getVolumeCopySummaryTableHeaders());
        printer.setMaxColWidths(SUMMARY_VOLUME_COPY_MAX_COLUMN_WIDTH);
        // Indentation 3 places the table under the column header lines written above.
        printer.setIndentation(3);

        for (int i = 0; i < infos.length; i++)
        {
            printer.addRowData(getVolumeCopySummaryTableRow(infos[i]));
        }      

        // The column header, a newline and then the rows are written in that order. Every row must
        // be added before getTableData is called.
        finalString.append(printer.getColHeader());
        finalString.append(Profile.m_NewLine);
        finalString.append(printer.getTableData());

        finalString.append(Profile.m_NewLine);

        // Begin detailed Volume Copy information
        Profile.appendIndentedString(finalString, 
            ProfileResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);

        // Each pair's detail block is followed by a blank line.
        for (int i = 0; i < infos.length; i++)
        {
            finalString.append(buildVolumeCopyProfileFor(infos[i]));
            finalString.append(Profile.m_NewLine);
        }
    }

    /**
     * Get the time the copy completed from a time in the view.
     * @param completionTime - contains the date and time info as 
     *  a long integer
     * @return the date and time as a localized string, or the "none"
     *  text when the time is zero
     */
    public static String getVolumeCopyCompletionTime(long completionTime)
    {
        // A zero time means the copy has no completion time, and the none text is shown instead of
        // a date.
        if (completionTime != 0)
        {
            return new UtilDate(completionTime).toString();
        }
        return ProfileResource.getString("NONE");
    }

    /**
     * Get the input source for the volume copy.
     * @param info - the volume copy from which the string is extracted.
     *  NOTE: the text will be the unnamed label if the type is not one of
     *  the accepted source volume types or the label is empty.
     * @return userSourceName - source of the volume copy
     */
    public static String getVolumeCopySource(VolumeCopyInfo info)
    {
        String userSourceName = "";

        // Get the source type and decide which attribute
        // to use for its string.
        Object sourceInfo = info.getSourceObjectInfo();

        // Only source volume types 0, 3 and 4 supply a label. Any other type leaves the name
        // empty, and it becomes the unnamed text. The cast throws ClassCastException if the source
        // object is not a VolumeInterface.
        if (((VolumeInterface)sourceInfo).getVolumeType() == 
            0 ||
            ((VolumeInterface)sourceInfo).getVolumeType() == 
            3 ||
            ((VolumeInterface)sourceInfo).getVolumeType() == 
            4)
        {
            userSourceName = ((VolumeInterface)sourceInfo).getDisplayLabel();
        }
        // A null label is returned unchanged. Only an empty one is replaced.
        if (userSourceName != null && userSourceName.length() == 0)
        {
            userSourceName = ProfileResource.getString("UNNAMED");
        }
        return userSourceName;
    }

    /**
     * Return the volume copy summary table column headers.
     * @return String array with 3 entries.
     */
    private String[] getVolumeCopySummaryTableHeaders()
    {
        // The three assignments below are fixed. Changing the column count also means changing
        // these entries and the width array.
        String[] headers = new String[VolumeCopyProfile.SUMMARY_VOLUME_COPY_COLUMNS];

        headers[0] = ProfileResource.getString("PROFILE_SUMMARY_VOLUME_COPY_COLUMN_1");
        headers[1] = ProfileResource.getString("PROFILE_SUMMARY_VOLUME_COPY_COLUMN_2");
        headers[2] = ProfileResource.getString("PROFILE_SUMMARY_VOLUME_COPY_COLUMN_3");

        return headers;
    }

    /**
     * Return an array of String with volume copy table row values.
     * @param volumeCopyInfo - high level info object for one volume copy pair
     * @return String array with the pair name, status and completion time.
     * @todo The creation of the String are hard coded, this should be done
     * using a resource or an array of string references, then any additional columns
     * would only be added to the table by adding this data and not requiring a code
     * change.
     */
    private String[] getVolumeCopySummaryTableRow(VolumeCopyInfo volumeCopyInfo)
    {
        String[] rowData = new String[VolumeCopyProfile.SUMMARY_VOLUME_COPY_COLUMNS];
        Object[] arguments = new Object[2];

        // Create the volume copy pair name using the source and target names.
        // Pull the source and target names out of the SA object and put them 
        // into strings.
        arguments[0] = getVolumeCopySource(volumeCopyInfo);
        arguments[1] = getVolumeCopyTarget(volumeCopyInfo);
        // The pair pattern takes two arguments, source first and target second.
        rowData[0] = MessageFormat.format(ProfileResource.getString("PROFILE_SUMMARY_VOLUME_COPY_PAIR"),
            arguments);	
        rowData[1] = SamUtilities.getVolumeCopyStatus(volumeCopyInfo.getStatus().getValue());
        rowData[2] = getVolumeCopyCompletionTime(volumeCopyInfo.getCopyCompleteTime());

        return rowData;
    }

    /**
     * Get the output target for the volume copy
     * @param info -  the volume copy from which the string is extracted
     *  NOTE: the text will be the unnamed label if the type is not one of
     *  the accepted target volume types or the label is empty.
     * @return userTargetName - target of the volume copy
     */
    public static String getVolumeCopyTarget(VolumeCopyInfo info)
    {
        String userTargetName = "";

        // Get the target type and decide which attribute
        // to use for its string.
        Object targetInfo = info.getTargetObjectInfo();

        // Targets accept only types 0 and 4, one fewer than sources. Type 3 therefore shows as
        // unnamed here.
        if (((VolumeInterface)targetInfo).getVolumeType() == 
            0 ||
            ((VolumeInterface)targetInfo).getVolumeType() == 
            4)
        {
            userTargetName = ((VolumeInterface)targetInfo).getDisplayLabel();
        }
        // As with the source, a null label passes through and only an empty one becomes the
        // unnamed text.
        if (userTargetName != null && userTargetName.length() == 0)
        {
            userTargetName = ProfileResource.getString("UNNAMED");
        }
        return userTargetName;
    }

}
