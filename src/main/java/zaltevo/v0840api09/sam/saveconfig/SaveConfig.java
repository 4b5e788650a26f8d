/*
 * Reads the current configuration of one storage array through its facade and writes it to a
 * Writer as a script of create and set commands. replicate loads the keyword bundle into
 * m_Keywords, refreshes the facade and keeps one StorageArrayInfo snapshot in m_Info; each write
 * method then reads only these two fields, so none of them may run before replicate has set them.
 * The sections follow a fixed order: header, array settings, host groups, hosts and host ports,
 * volumes, volume settings and mappings. That order lets later commands name objects that earlier
 * commands created, by label or by volume group number. Bundle, read and write failures all reach
 * the caller as SaveConfigException.
 */
package zaltevo.v0840api09.sam.saveconfig;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.VersionStamp;
import zaltevo.v0840api09.sam.jal.ClusterInfo;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.HostInfo;
import zaltevo.v0840api09.sam.jal.HostPortInfo;
import zaltevo.v0840api09.sam.jal.LunMappingInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.TopologyElement;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.symbol.SACache;
import zaltevo.v0840api09.symbol.VolumeCache;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Writes the configuration of a storage array as a script that the script engine runs to build
 * the same configuration on a storage array that has no volumes, hosts or mappings yet: the
 * array's settings, its host groups, hosts and host ports, its standard volumes (each volume
 * group made by its first volume, on the same drives, its other volumes added to it), the
 * volumes' cache and media scan settings, and the volumes' mappings. Volume groups are numbered
 * from 1 in the order the script makes them. Snapshot and mirror repositories are premium
 * features and are not written.
 * <p>
 * The command words are read from the script engine's own resource bundle, so the script uses
 * the spellings the engine's parser reads.
 */
public class SaveConfig
{
    /**
     * The script engine's bundle, which holds the script keywords (SE_KW_...).
     */
    private static final String SCRIPT_KEYWORDS = "scriptengine/ScriptEngineStrings";

    /**
     * The platform line separator, so the script has the local line endings; command and comment
     * both end their lines with it.
     */
    private static final String EOL = System.getProperty("line.separator");

    /**
     * m_Keywords and m_Info stay null until replicate sets them; the private writers dereference
     * both without checks.
     */
    private StorageArrayFacade m_Facade;
    private Writer m_Writer;
    private ResourceBundle m_Keywords;
    private StorageArrayInfo m_Info;

    /**
     * @param facade the storage array whose configuration is saved
     * @param writer where the script goes; the caller closes it
     */
    public SaveConfig(StorageArrayFacade facade, Writer writer)
    {
        m_Facade = facade;
        m_Writer = writer;
    }

    /**
     * Reads the array's current configuration and writes the script.
     *
     * @throws SaveConfigException when the array cannot be read or the script cannot be written
     */
    public void replicate() throws SaveConfigException
    {
        // One slot, reused by whichever of the two error messages is built.
        Object[] argument = new Object[1];

        m_Keywords = SamResource.getResourceBundle(SCRIPT_KEYWORDS);
        if (m_Keywords == null)
        {
            throw new SaveConfigException(Resource.getString("ERROR_NO_SCRIPT_KEYWORDS"));
        }
        try
        {
            // Refreshing before getStorageArrayInfo makes the snapshot current; a failed refresh
            // is reported with the error text for its JAL return code, and nothing is written.
            m_Facade.refresh();
        }
        catch (ManagementOperationFailedException e)
        {
            argument[0] = SamResource.getErrorString(e.getJALReturnCode());
            throw new SaveConfigException(MessageFormat.format(Resource.getString("ERROR_READING_CONFIG"), argument));
        }
        // Every section reads this one snapshot, so the script describes a single moment of the
        // array.
        m_Info = m_Facade.getStorageArrayInfo();

        try
        {
            // Host groups and hosts must come before the ports and mappings that name them, and
            // volumes before their settings and mappings. writeVolumes returns the volumes it
            // wrote, so settings are written for exactly those volumes and repositories are left
            // out.
            writeHeader();
            writeArraySettings();
            writeTopology();
            VolumeInfo[] volumes = writeVolumes();
            writeVolumeSettings(volumes);
            writeMappings();
            // Flushed but not closed, because the caller owns the writer.
            m_Writer.flush();
        }
        catch (IOException e)
        {
            // The stack trace goes to the trace log; only the message reaches the exception text.
            Trace.printStackTrace(65, e);
            argument[0] = e.getMessage();
            throw new SaveConfigException(MessageFormat.format(Resource.getString("ERROR_WRITING_CONFIG"), argument));
        }
    }

    private void writeHeader() throws IOException
    {
        // The four header values are the array label, its world wide name in hex without spaces,
        // the current time and the version stamp, in that argument order.
        Object[] arguments = new Object[4];
        arguments[0] = m_Info.getUserAssignedLabel();
        arguments[1] = Convert.toHexNoSpaces(m_Info.getSaData().getSaId().getWorldWideName());
        arguments[2] = new Date().toString();
        arguments[3] = VersionStamp.getVersion();
        comment(MessageFormat.format(Resource.getString("CONFIG_HEADER"), arguments));
        comment(Resource.getString("CONFIG_HEADER_USE"));
        // A blank line ends each section that writes anything.
        m_Writer.write(EOL);
    }

    private void writeArraySettings() throws IOException
    {
        SACache cache = m_Info.getCache();
        StringBuffer command = new StringBuffer();

        comment(Resource.getString("CONFIG_SECTION_ARRAY"));
        command.append(kw("SET")).append(' ').append(kw("STORAGE_ARRAY"));
        parameter(command, "USER_LABEL", quote(m_Info.getUserAssignedLabel()));
        // Integer division by 1024, so a cache block size of 16384 is written as 16 and any
        // remainder is dropped.
        parameter(command, "CACHE_BLOCK_SIZE", Integer.toString(cache.getCacheBlkSize() / 1024));
        parameter(command, "CACHE_FLUSH_START", Integer.toString(cache.getDemandFlushThreshold()));
        parameter(command, "CACHE_FLUSH_STOP", Integer.toString(cache.getDemandFlushAmount()));
        parameter(command, "MEDIA_SCAN_RATE", Integer.toString(m_Info.getMediaScanPeriod()));
        // the array keeps seconds; the script command takes minutes
        parameter(command, "FAILOVER_ALERT_DELAY", Integer.toString(m_Info.getVolXferAlertDelayPeriod() / 60));
        // an array without host types has no default host type to set
        if (m_Info.getHostPortType() != null && m_Info.getHostPortType().length > 0)
        {
            // Written only when the array lists host port types; the value is the default type's
            // index, not a name.
            parameter(command, "DEFAULT_HOST_TYPE", Integer.toString(m_Info.getDefaultHostPortTypeIndex()));
        }
        command(command);
        m_Writer.write(EOL);
    }

    private void writeTopology() throws IOException
    {
        ClusterInfo[] groups = m_Info.getClusterInfos();
        HostInfo[] hosts = m_Info.getHostInfos();
        HostPortInfo[] ports = m_Info.getHostPortInfos();

        // With no groups, hosts or ports, this section writes nothing at all, not even the blank
        // line.
        if (groups.length == 0 && hosts.length == 0 && ports.length == 0)
        {
            return;
        }
        comment(Resource.getString("CONFIG_SECTION_TOPOLOGY"));
        // Groups come first because each host command may name its group by label, and ports come
        // after hosts because each port may name its host.
        for (int i = 0; i < groups.length; i++)
        {
            StringBuffer command = new StringBuffer(kw("CREATE")).append(' ').append(kw("HOST_GROUP"));
            parameter(command, "USER_LABEL", quote(groups[i].getClusterLabel()));
            command(command);
        }
        for (int i = 0; i < hosts.length; i++)
        {
            StringBuffer command = new StringBuffer(kw("CREATE")).append(' ').append(kw("HOST"));
            parameter(command, "USER_LABEL", quote(hosts[i].getHostLabel()));
            if (hosts[i].getClusterInfo() != null)
            {
                parameter(command, "HOST_GROUP", quote(hosts[i].getClusterInfo().getClusterLabel()));
            }
            command(command);
        }
        for (int i = 0; i < ports.length; i++)
        {
            StringBuffer command = new StringBuffer(kw("CREATE")).append(' ').append(kw("HOST_PORT"));
            // The port's name bytes are written as a quoted hex string without spaces.
            parameter(command, "IDENTIFIER", quote(Convert.toHexNoSpaces(ports[i].getHostPortName().getValue())));
            parameter(command, "USER_LABEL", quote(ports[i].getHostPortLabel()));
            if (ports[i].getHostInfo() != null)
            {
                parameter(command, "HOST", quote(ports[i].getHostInfo().getHostLabel()));
            }
            // The host type index is written for every port, even one with no host.
            parameter(command, "HOST_TYPE", Integer.toString(ports[i].getHostPortTypeIndex()));
            command(command);
        }
        m_Writer.write(EOL);
    }

    /**
     * Writes the create volume commands, group by group; returns the volumes written, in order.
     */
    private VolumeInfo[] writeVolumes() throws IOException
    {
        // The volume groups are sorted by sequence number, so the script creates them in that
        // order.
        VolumeGroupInfo[] groups = sortedGroups();
        Vector written = new Vector();
        int groupNumber = 0;
        // without this capability a volume takes its whole group and no capacity may be given
        boolean capacityAllowed = m_Info.isCapabilityEnabled(6);

        if (groups.length > 0)
        {
            comment(Resource.getString("CONFIG_SECTION_VOLUMES"));
        }
        for (int g = 0; g < groups.length; g++)
        {
            // The volumes of one group, in the order the info class returns them.
            Vector volumes = m_Info.getSortedVolumeInfosInVolGroup(groups[g].getVolumeGroupRef());
            boolean first = true;
            for (int v = 0; v < volumes.size(); v++)
            {
                VolumeInfo volume = (VolumeInfo) volumes.elementAt(v);
                // A skipped repository leaves first unchanged, so the group's first non-repository
                // volume still gets the drive list. A group that holds only repositories writes no
                // command and takes no number.
                if (volume.isRepository())
                {
                    continue;
                }
                StringBuffer command = new StringBuffer(kw("CREATE")).append(' ').append(kw("VOLUME"));
                if (first)
                {
                    // The number counts the groups the script actually creates. Example: if group
                    // X holds only a repository and group Y holds two volumes, Y's first volume
                    // gets DRIVES and Y's second gets VOLUME_GROUP=1.
                    groupNumber++;
                    parameter(command, "DRIVES", driveList(groups[g]));
                }
                else
                {
                    parameter(command, "VOLUME_GROUP", Integer.toString(groupNumber));
                }
                first = false;
                // Each command repeats the group's RAID level, including those that add a volume
                // to an existing group.
                parameter(command, "RAID_LEVEL", Integer.toString(groups[g].getRaidLevel().getValue()));
                parameter(command, "USER_LABEL", quote(volume.getDisplayLabel()));
                if (capacityAllowed)
                {
                    parameter(command, "CAPACITY", Long.toString(volume.getCapacity()));
                }
                // Segment size is divided by 1024 in the same way as the cache block size, e.g.
                // 65536 becomes 64.
                parameter(command, "SEGMENT_SIZE", Integer.toString(volume.getSegmentSize() / 1024));
                if (volume.getPreferredManagerInfo() != null)
                {
                    parameter(command, "OWNER", controllerName(volume.getPreferredManagerInfo().getControllerSlotName()));
                }
                parameter(command, "READ_AHEAD_MULTIPLIER", Integer.toString(volume.getCache().getReadAheadMultiplier()));
                // the mappings are written as they are below
                parameter(command, "MAPPING", kw("DISABLED"));
                command(command);
                // The volumes are collected in script order, and writeVolumeSettings uses that
                // order.
                written.addElement(volume);
            }
        }
        // If groups exist but every volume is a repository, the section comment and this blank
        // line are still written, with no commands between them.
        if (groups.length > 0)
        {
            m_Writer.write(EOL);
        }
        VolumeInfo[] volumes = new VolumeInfo[written.size()];
        written.copyInto(volumes);
        return volumes;
    }

    /**
     * The volume groups in the order of their numbers.
     */
    private VolumeGroupInfo[] sortedGroups()
    {
        // The array is cloned, so the sort reorders only this copy. This insertion sort is stable:
        // groups with equal sequence numbers keep the order getVolumeGroupInfos gave them.
        VolumeGroupInfo[] groups = m_Info.getVolumeGroupInfos().clone();
        for (int i = 1; i < groups.length; i++)
        {
            for (int j = i; j > 0 && groups[j - 1].getSequenceNum() > groups[j].getSequenceNum(); j--)
            {
                VolumeGroupInfo swap = groups[j];
                groups[j] = groups[j - 1];
                groups[j - 1] = swap;
            }
        }
        return groups;
    }

    /**
     * (tray,slot tray,slot ...) of a group's drives, in their order in the group.
     */
    private String driveList(VolumeGroupInfo group)
    {
        // The drives are sorted by their index within the group, on a cloned array. Example:
        // drives in tray 0 slot 3 and tray 1 slot 5 give "(0,3 1,5)", and a group without drives
        // gives "()".
        DriveInfo[] drives = m_Info.getDriveInfosInVolGroup(group.getVolumeGroupRef()).clone();
        for (int i = 1; i < drives.length; i++)
        {
            for (int j = i; j > 0 && drives[j - 1].getVolumeGroupIndex() > drives[j].getVolumeGroupIndex(); j--)
            {
                DriveInfo swap = drives[j];
                drives[j] = drives[j - 1];
                drives[j - 1] = swap;
            }
        }
        StringBuffer list = new StringBuffer("(");
        for (int i = 0; i < drives.length; i++)
        {
            if (i > 0)
            {
                list.append(' ');
            }
            list.append(drives[i].getLocationInfo().getTrayInfo().getTrayId())
                .append(',').append(drives[i].getLocationInfo().getSlot());
        }
        return list.append(')').toString();
    }

    private void writeVolumeSettings(VolumeInfo[] volumes) throws IOException
    {
        // Without volumes there is no section comment and no blank line.
        if (volumes.length == 0)
        {
            return;
        }
        comment(Resource.getString("CONFIG_SECTION_VOLUME_SETTINGS"));
        for (int i = 0; i < volumes.length; i++)
        {
            VolumeCache cache = volumes[i].getCache();
            // The volume is named by its quoted display label, the same label its create command
            // used.
            StringBuffer command = new StringBuffer(kw("SET")).append(' ').append(kw("VOLUME"))
                .append(' ').append(quote(volumes[i].getDisplayLabel()));
            parameter(command, "READ_CACHE", bool(cache.getReadCacheEnable()));
            parameter(command, "WRITE_CACHE", bool(cache.getWriteCacheEnable()));
            parameter(command, "MIRROR_CACHE", bool(cache.getMirrorEnable()));
            parameter(command, "CACHE_WITHOUT_BATTERY", bool(cache.getCwob()));
            parameter(command, "CACHE_FLUSH_MODIFIER", Integer.toString(cache.getCacheFlushModifier().getValue()));
            parameter(command, "MEDIA_SCAN", bool(volumes[i].getMediaScan().getEnable()));
            parameter(command, "REDUNDANCY_CHECK", bool(volumes[i].getMediaScan().getParityValidationEnable()));
            parameter(command, "RECONSTRUCTION_PRIORITY", Integer.toString(volumes[i].getReconPriority()));
            command(command);
        }
        m_Writer.write(EOL);
    }

    private void writeMappings() throws IOException
    {
        LunMappingInfo[] mappings = m_Info.getLunMappingInfos();
        // The section comment is written only when the first mapping passes the filter, so an
        // array without such mappings gets no mapping section.
        boolean any = false;

        for (int i = 0; i < mappings.length; i++)
        {
            // only the mappings of standard volumes (type 1) are rebuilt
            VolumeInfo volume = mappings[i].getVolumeInfo();
            if (mappings[i].getMappingType() != 1 || volume == null || volume.isRepository())
            {
                continue;
            }
            if (!any)
            {
                comment(Resource.getString("CONFIG_SECTION_MAPPINGS"));
                any = true;
            }
            StringBuffer command = new StringBuffer(kw("CREATE")).append(' ').append(kw("VOLUME_MAPPING"));
            parameter(command, "VOLUME", quote(volume.getDisplayLabel()));
            parameter(command, "LOGICAL_UNIT_NUMBER", Integer.toString(mappings[i].getLun()));
            TopologyElement target = mappings[i].getTopologyElement();
            // A host target writes HOST and a host group target writes HOST_GROUP. A null target
            // writes the command with only the volume and the LUN.
            if (target instanceof HostInfo)
            {
                parameter(command, "HOST", quote(((HostInfo) target).getHostLabel()));
            }
            else if (target instanceof ClusterInfo)
            {
                parameter(command, "HOST_GROUP", quote(((ClusterInfo) target).getClusterLabel()));
            }
            else if (target != null)
            {
                // a mapping to a single host port has no script form
                Object[] arguments = { volume.getDisplayLabel(), Integer.toString(mappings[i].getLun()) };
                // The skipped mapping is recorded as a script comment carrying its volume label
                // and LUN.
                comment(MessageFormat.format(Resource.getString("CONFIG_MAPPING_NOT_WRITTEN"), arguments));
                continue;
            }
            command(command);
        }
    }

    /*
     * Writing the script's pieces.
     */

    private String kw(String key)
    {
        // Keys that start with "SE_" are used unchanged; the others get the "SE_KW_" prefix, so
        // "SET" is looked up as "SE_KW_SET". ResourceBundle.getString throws
        // MissingResourceException for a key the bundle lacks.
        return m_Keywords.getString(key.startsWith("SE_") ? key : "SE_KW_" + key);
    }

    private void parameter(StringBuffer command, String keyword, String value)
    {
        // Appends a space, the keyword, '=' and the value exactly as given; callers quote string
        // values themselves.
        command.append(' ').append(kw(keyword)).append('=').append(value);
    }

    private String bool(boolean value)
    {
        return kw(value ? "TRUE" : "FALSE");
    }

    private String controllerName(String slotName)
    {
        // Only the exact slot name "B" selects controller B. Any other name gives controller A,
        // and so does null, because "B".equals(null) is false.
        return kw("B".equals(slotName) ? "SE_CONTROLLER_B" : "SE_CONTROLLER_A");
    }

    /**
     * A script string: the text in double quotes, with its quotes and backslashes escaped.
     */
    private static String quote(String text)
    {
        // Example: the text a"b\c becomes "a\"b\\c". Other characters, line breaks included, are
        // copied unchanged.
        StringBuffer quoted = new StringBuffer("\"");
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '"' || c == '\\')
            {
                quoted.append('\\');
            }
            quoted.append(c);
        }
        return quoted.append('"').toString();
    }

    private void command(StringBuffer command) throws IOException
    {
        // A ';' is appended to the caller's buffer before it is written, so that buffer is not
        // meant for reuse after this call.
        m_Writer.write(command.append(';').append(EOL).toString());
    }

    private void comment(String text) throws IOException
    {
        // Comments are single lines that start with "//"; text that contains a line separator
        // would continue outside the comment.
        m_Writer.write("// " + text + EOL);
    }
}
