/*
 * Builds a plain-text report of a storage array by handing each report section to its own
 * section-builder object, all created from one StorageArrayFacade. getProfileString writes every
 * section into one buffer in a fixed order and records each section's start and end offsets. The
 * per-section getters then either cut their text from that cached full string or, if it has not
 * been built yet, build just that section into a fresh buffer. Every result is kept in a field and
 * returned unchanged on later calls. The static helpers forward to static methods of the section
 * classes, and appendFormattedString and appendIndentedString give those classes a shared line
 * format.
 */
package zaltevo.v0840api09.sam.profile;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.v0840api09.sam.jal.BatteryInfo;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.EsmInfo;
import zaltevo.v0840api09.sam.jal.GhostVolumeInfo;
import zaltevo.v0840api09.sam.jal.LunMappingInfo;
import zaltevo.v0840api09.sam.jal.MinihubInfo;
import zaltevo.v0840api09.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0840api09.sam.jal.SfpInfo;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.TrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.symbol.RepositoryUtilizationList;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Each instance keeps its own cache of the full report and of each section. The static tray helper
 * is the only builder shared by all instances.
 */
public class Profile
{
   /**
    * Each indent level adds three more spaces, giving 3, 6, 9, 12 and 15 characters for levels one
    * to five; appendIndentedString picks among them by the INDENT_LEVEL constants.
    */
   public static final String m_Indent = "   ";
   public static final String m_LevelTwoIndent = "      ";
   public static final String m_LevelThreeIndent = "         ";
   public static final String m_LevelFourIndent = "            ";
   public static final String m_LevelFiveIndent = "               ";
   /**
    * The platform line separator is read once, so report lines end with "\r\n" on Windows and "\n"
    * elsewhere. Section offsets are taken from the buffer length after each build, so they count
    * these characters correctly either way.
    */
   public static final String m_NewLine =
      System.getProperty("line.separator");
   public static final String SPACE = " ";
   /**
    * These values are the switch cases in both appendIndentedString overloads; level 0 and any
    * value outside 0 to 5, negatives included, add no indent.
    */
   public static final int INDENT_LEVEL_0 = 0;
   public static final int INDENT_LEVEL_1 = 1;
   public static final int INDENT_LEVEL_2 = 2;
   public static final int INDENT_LEVEL_3 = 3;
   public static final int INDENT_LEVEL_4 = 4;
   public static final int INDENT_LEVEL_5 = 5;

   static final int BLOCK_CONVERSION = 1024;
   static final int CONVERT_MS = 1000;
   public static final int N_PORT_ONLY = 126;
   public static final int SET_DURING_INITIALIZATION = 127;
   public static final int NOT_APPLICABLE_ID = 255;

   // Drive values
   public static final byte DRIVE_OPTIMAL = (byte)1;
   /**
    * Together with DRIVE_OPTIMAL these are single bits (1, 2, 4, 8, 16), so one drive's state can
    * carry several of them at once.
    */
   public static final byte DRIVE_HOTSPARE = (byte)2;
   public static final byte DRIVE_ASSIGNED =  (byte)4;
   public static final byte DRIVE_REPLACED = (byte)8;
   public static final byte DRIVE_BYPASSED = (byte)16;

   // Drive status bit values
   public static final byte DRIVE_UNASSIGNED_FAILED = (byte)0;
   /**
    * Each status value is an OR of the single-bit drive values above, with the optimal bit cleared
    * for the failed forms. For example, 0x5 is assigned (4) plus optimal (1), 0x14 is bypassed
    * (16) plus assigned (4), and 0x7 is assigned, hot spare and optimal (4 + 2 + 1).
    */
   public static final byte DRIVE_UNASSIGNED_OPTIMAL = (byte)0x1;
   public static final byte DRIVE_UNASSIGNED_BYPASSED = (byte)0x10;
   public static final byte DRIVE_HOTSPARE_STANDBY_FAILED = (byte)0x2;
   public static final byte DRIVE_HOTSPARE_STANDBY_OPTIMAL = (byte)0x3;
   public static final byte DRIVE_ASSIGNED_FAILED = (byte)4;
   public static final byte DRIVE_ASSIGNED_OPTIMAL = (byte)0x5;
   public static final byte DRIVE_ASSIGNED_BYPASSED = (byte)0x14;
   public static final byte DRIVE_HOTSPARE_INUSE_FAILED = (byte)0x6;
   public static final byte DRIVE_HOTSPARE_INUSE_OPTIMAL = (byte)0x7;
   public static final byte DRIVE_HOTSPARE_UNASSIGNED_BYPASSED = 
                                                              (byte)0x12;
   public static final byte DRIVE_HOTSPARE_ASSIGNED_BYPASSED = (byte)0x16;

   /**
    * Each summary table's column count below matches the length of its width array (5, 1, 4, 3, 5,
    * 6 and 3 entries), so code indexing a width array by column stays in bounds while the pairs
    * agree.
    */
   static final int SUMMARY_TABLE_INDENTATION = 3;
   static final int SUMMARY_VOL_COLUMNS = 5;
   static final int[] SUMMARY_VOL_MAX_COLUMN_WIDTH =
   {
      30, 30, 30, 30, 30
   };

   static final int SUMMARY_MISSING_VOL_COLUMNS = 1;
   static final int[] SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH =
   {
      150
   };

   static final int SUMMARY_REP_COLUMNS = 4;
   static final int[] SUMMARY_REP_MAX_COLUMN_WIDTH =
   {
      40, 30, 30, 40
   };

   static final int SUMMARY_SNAPSHOT_COLUMNS = 3;
   static final int[] SUMMARY_SNAPSHOT_MAX_COLUMN_WIDTH =
   {
      40, 40, 40
   };

   static final int SUMMARY_MIRROR_REP_COLUMNS = 5;
   static final int[] SUMMARY_MIRROR_REP_MAX_COLUMN_WIDTH =
   {
      40, 30, 30, 30, 30
   };

   static final int SUMMARY_DRIVE_COLUMNS = 6;
   static final int[] SUMMARY_DRIVE_MAX_COLUMN_WIDTH =
   {
      30, 30, 30, 30, 30, 30
   };

   static final int SUMMARY_DRIVE_CHANNEL_COLUMNS = 3;
   static final int[] SUMMARY_DRIVE_CHANNEL_MAX_COLUMN_WIDTH =
   {
      30,30, 30
   };

   /**
    * Only the starting capacity of a buffer built for one section; StringBuffer grows past it as
    * needed. The full report in getProfileString starts from an empty buffer instead.
    */
   static final int INITIAL_SECTION_LENGTH = 1024;

   /**
    * One builder per report section, all created in the constructor from the same facade and kept
    * for the life of this object.
    */
   private SummaryProfile m_SummaryProfile;
   private ControllerProfile m_ControllerProfile;
   private VolumeGroupProfile m_VolumeGroupProfile;
   private VolumeProfile m_VolumeProfile;
   private SnapshotRepositoryProfile m_SnapshotRepositoryProfile;
   private MirrorRepositoryProfile m_MirrorRepositoryProfile;
   private SnapshotProfile m_SnapshotProfile;
   private MirrorProfile m_MirrorProfile;
   private VolumeCopyProfile m_VolumeCopyProfile;
   private MissingVolumeProfile m_MissingVolumeProfile;
   private DriveProfile m_DriveProfile;
   private TrayProfile m_TrayProfile;
   private PartitionProfile m_PartitionProfile;
   /**
    * Built with the no-argument constructor, so it holds no facade; the static getters
    * getMinihubProfileFor and getTrayProfileFor use it because they have no instance to reach
    * m_TrayProfile.
    */
   private static TrayProfile m_StaticTrayProfile = new TrayProfile();

   private StorageArrayFacade m_Facade;
   private ServiceBroker m_ServiceBroker;
   private RepositoryUtilizationList m_RepositoryUtilizationList;

   /**
    * Marks an offset that getProfileString has not recorded yet; while either offset of a section
    * is -1, that section's getter builds the text on its own.
    */
   private static final int UNINITIALIZED_SECTION_INDEX = -1;
   /**
    * Stays null until getProfileString has run every section builder; non-null means all section
    * offsets refer to this string.
    */
   private String m_ProfileString;
   /**
    * For each section, the cached text plus start and end offsets into m_ProfileString form a
    * half-open range, as String.substring expects.
    */
   private String m_SummarySection;
   private int m_SummarySectionStart = UNINITIALIZED_SECTION_INDEX;
   private int m_SummarySectionEnd = UNINITIALIZED_SECTION_INDEX;
   private String m_ControllerSection;
   private int m_ControllerSectionStart = UNINITIALIZED_SECTION_INDEX;
   private int m_ControllerSectionEnd = UNINITIALIZED_SECTION_INDEX;
   private String m_VolumeGroupSection;
   private int m_VolumeGroupSectionStart = UNINITIALIZED_SECTION_INDEX;
   private int m_VolumeGroupSectionEnd = UNINITIALIZED_SECTION_INDEX;
   private String m_VolumeSection;
   private int m_VolumeSectionStart = UNINITIALIZED_SECTION_INDEX;
   private int m_VolumeSectionEnd = UNINITIALIZED_SECTION_INDEX;
   private String m_MirrorRepositorySection;
   private int m_MirrorRepositorySectionStart = 
                   UNINITIALIZED_SECTION_INDEX;
   private int m_MirrorRepositorySectionEnd = 
                   UNINITIALIZED_SECTION_INDEX;
   private String m_SnapshotRepositorySection;
   private int m_SnapshotRepositorySectionStart = 
                   UNINITIALIZED_SECTION_INDEX;
   private int m_SnapshotRepositorySectionEnd =
                   UNINITIALIZED_SECTION_INDEX;
   /**
    * Its offsets span the snapshot and mirror repository sections together, but
    * getRepositorySectionString joins the two cached halves and does not cut this range.
    */
   private String m_RepositorySection;
   private int m_RepositorySectionStart = UNINITIALIZED_SECTION_INDEX;
   private int m_RepositorySectionEnd = UNINITIALIZED_SECTION_INDEX;
   private String m_SnapshotSection;
   private int m_SnapshotSectionStart = UNINITIALIZED_SECTION_INDEX;
   private int m_SnapshotSectionEnd = UNINITIALIZED_SECTION_INDEX;
   private String m_MirrorSection;
   private int m_MirrorSectionStart = UNINITIALIZED_SECTION_INDEX;
   private int m_MirrorSectionEnd = UNINITIALIZED_SECTION_INDEX;
   private String m_VolumeCopySection;
   private int m_VolumeCopySectionStart = UNINITIALIZED_SECTION_INDEX;
   private int m_VolumeCopySectionEnd = UNINITIALIZED_SECTION_INDEX;
   private String m_MissingVolumeSection;
   private int m_MissingVolumeSectionStart = UNINITIALIZED_SECTION_INDEX;
   private int m_MissingVolumeSectionEnd = UNINITIALIZED_SECTION_INDEX;
   private String m_DriveSection;
   private int m_DriveSectionStart = UNINITIALIZED_SECTION_INDEX;
   private int m_DriveSectionEnd = UNINITIALIZED_SECTION_INDEX;
   private String m_TraySection;
   private int m_TraySectionStart = UNINITIALIZED_SECTION_INDEX;
   private int m_TraySectionEnd = UNINITIALIZED_SECTION_INDEX;
   private String m_PartitionSection;
   private int m_PartitionSectionStart = UNINITIALIZED_SECTION_INDEX;
   private int m_PartitionSectionEnd = UNINITIALIZED_SECTION_INDEX;

   /**
    * Only creates the section builders, all sharing the one facade; no report text is built until
    * a getter is called.
    */
   public Profile(StorageArrayFacade facade)
   {
      m_Facade = facade;
      m_SummaryProfile = new SummaryProfile(facade);
      m_ControllerProfile = new ControllerProfile(facade);
      m_VolumeGroupProfile = new VolumeGroupProfile(facade);
      m_VolumeProfile = new VolumeProfile(facade);
      m_SnapshotRepositoryProfile = new SnapshotRepositoryProfile(facade);
      m_MirrorRepositoryProfile = new MirrorRepositoryProfile(facade);
      m_SnapshotProfile = new SnapshotProfile(facade);
      m_MirrorProfile = new MirrorProfile(facade);
      m_VolumeCopyProfile = new VolumeCopyProfile(facade);
      m_MissingVolumeProfile = new MissingVolumeProfile(facade);
      m_DriveProfile = new DriveProfile(facade);
      m_TrayProfile = new TrayProfile(facade);
      m_PartitionProfile = new PartitionProfile(facade);
   }

   /**
    * Appends formatString to appendBuffer with args substituted, choosing between a direct append
    * and MessageFormat. A null args array throws NullPointerException at the length check before
    * anything is appended.
    */
   static void appendFormattedString(
             StringBuffer appendBuffer,
             String formatString,
             Object[] args)
   {
      // A single argument placed at the very end of the format string
      // is appended directly in place of the trailing "{0}" instead of
      // going through MessageFormat.
      if(args.length == 1 && formatString.endsWith("{0}")
         && formatString.indexOf('\'') < 0 && args[0] instanceof String)
      {
         appendBuffer.append(formatString);
         // Removing three characters drops exactly the trailing "{0}" just appended. For example,
         // "Name: {0}" with "Disk1" leaves "Name: " and then becomes "Name: Disk1".
         appendBuffer.setLength(appendBuffer.length() - 3);
         appendBuffer.append(args[0]);
      }
      else
      {
         // MessageFormat treats single quotes as quoting and formats numbers for the default
         // locale, for example 1234 as "1,234". The single-argument path above is taken only for
         // a String argument and a pattern without quotes, so both branches produce the same text.
         appendBuffer.append(MessageFormat.format(formatString, args));
      }
   }

   /**
    * Writes the indent for numIndents, then the text, then a line separator, so each call produces
    * one full report line. For example, level 2 with "Total" gives six spaces, "Total" and a
    * newline.
    */
   static void appendIndentedString(StringBuffer output,
                                    String stringToAdd, int numIndents)
   {
      switch(numIndents)
      {
         case INDENT_LEVEL_1:
            output.append(m_Indent);
            break;
   
         case INDENT_LEVEL_2:
            output.append(m_LevelTwoIndent);
            break;
   
         case INDENT_LEVEL_3:
            output.append(m_LevelThreeIndent);
            break;
   
         case INDENT_LEVEL_4:
            output.append(m_LevelFourIndent);
            break;
   
         case INDENT_LEVEL_5:
            output.append(m_LevelFiveIndent);
            break;
   
         case INDENT_LEVEL_0:
            // If indent level is 0, do not indent.
            break;
   
         default:
            break;
      }

      output.append(stringToAdd);
      output.append(m_NewLine);
   }

   /**
    * Same indent rule as the other overload, but the text comes from appendFormattedString. For
    * example, ("Status: {0}", {"Optimal"}, 1) writes three spaces and "Status: Optimal", then a
    * newline.
    */
   static void appendIndentedString(StringBuffer output, 
                                    String formatString, 
                                    Object[] args, int numIndents)
   {
      switch(numIndents)
      {
         case INDENT_LEVEL_1:
            output.append(m_Indent);
            break;
   
         case INDENT_LEVEL_2:
            output.append(m_LevelTwoIndent);
            break;
   
         case INDENT_LEVEL_3:
            output.append(m_LevelThreeIndent);
            break;
   
         case INDENT_LEVEL_4:
            output.append(m_LevelFourIndent);
            break;
   
         case INDENT_LEVEL_5:
            output.append(m_LevelFiveIndent);
            break;
   
         case INDENT_LEVEL_0:
            // If indent level is 0, do not indent.
            break;
   
         default:
            break;
      }

      Profile.appendFormattedString(output, formatString, args);
      output.append(m_NewLine);
   }

   /**
    * This and the other static getters that follow only forward to static methods of a section
    * class; they read no instance state and touch no cache.
    */
   public static Vector getAdditionalVolumePropertiesFor(
           VolumeInfo volumeInfo, StorageArrayInfo arrayInfo)
   {
      return VolumeProfile.getAdditionalVolumePropertiesFor(
                           volumeInfo, arrayInfo);
   }

   public static Vector getBatteryPropertiesFor(BatteryInfo batteryInfo,
                                                StorageArrayInfo arrayInfo)
   {
      return TrayProfile.getBatteryPropertiesFor(batteryInfo, arrayInfo);
   }

   public static String getComponentStatusString(int componentType,
                                                 int status)
   {
      return TrayProfile.getComponentStatusString(componentType, status);
   }

   public static Vector getControllerNetworkProperties(
                           ControllerInfo controllerInfo)
   {
      return ControllerProfile.getControllerNetworkProperties(controllerInfo);
   }

   /**
    * This and the other single-item builders below make new text on every call; the result is not
    * cached and is not cut from m_ProfileString.
    */
   public String getControllerProfileFor(ControllerInfo controllerInfo)
   {
      return ( m_ControllerProfile.buildControllerProfileFor(controllerInfo) );
   }

   public Vector getControllerPropertiesFor(ControllerInfo controllerInfo)
   {
      return ( m_ControllerProfile.getControllerPropertiesFor(controllerInfo) );
   }

   /**
    * Returns the controller section and caches it on first use. Once cached, the same text is
    * returned even if getProfileString runs later.
    */
   public String getControllerSectionString()
   {
      if(m_ControllerSection == null)
      {
         // The cached full report is used only when it exists and both offsets were recorded;
         // otherwise the section is built by itself.
         if(m_ProfileString != null && 
            m_ControllerSectionStart !=
                       UNINITIALIZED_SECTION_INDEX &&
            m_ControllerSectionEnd !=
                       UNINITIALIZED_SECTION_INDEX)
         {
            m_ControllerSection = 
                     m_ProfileString.substring(m_ControllerSectionStart,
                                               m_ControllerSectionEnd);
         }
         else
         {
            // Builds only this section into a buffer of its own, leaving m_ProfileString and the
            // offsets untouched.
            StringBuffer tempString = new StringBuffer(INITIAL_SECTION_LENGTH);
            m_ControllerProfile.buildControllerSection(tempString);
            m_ControllerSection = tempString.toString();
         }
      }

      return m_ControllerSection;
   }

   /**
    * Text for one drive, built fresh on each call.
    */
   public String getDriveProfileFor(DriveInfo driveInfo)
   {

      return m_DriveProfile.buildDriveProfileFor(driveInfo);
   }

   public static Vector getDrivePropertiesFor(DriveInfo driveInfo)
   {
      return DriveProfile.getDrivePropertiesFor(driveInfo);
   }

   /**
    * Same caching as getControllerSectionString, for the drive section.
    */
   public String getDriveSectionString()
   {
      if(m_DriveSection == null)
      {
         if(m_ProfileString != null && 
                m_DriveSectionStart != UNINITIALIZED_SECTION_INDEX && 
                m_DriveSectionEnd != UNINITIALIZED_SECTION_INDEX)
         {
            m_DriveSection = m_ProfileString.substring(
                                       m_DriveSectionStart,
                                       m_DriveSectionEnd );
         }
         else
         {
            StringBuffer tempString = new StringBuffer(INITIAL_SECTION_LENGTH);
            m_DriveProfile.buildDriveSection(tempString );
            m_DriveSection = tempString.toString();
         }
      }

      return m_DriveSection;
   }

   /**
    * Forwards to TrayProfile without using either tray builder instance.
    */
   public static Vector getESMPropertiesFor(EsmInfo esmInfo,
                                            StorageArrayInfo arrayInfo)
   {
      return TrayProfile.getESMPropertiesFor(esmInfo, arrayInfo);
   }

   public static String getGBICTypeString(int gbicType)
   {
      return TrayProfile.getGBICTypeString(gbicType);
   }

   /**
    * Header text comes from the summary builder for the array passed in, not from any cached
    * section.
    */
   public String getHeaderText(StorageArrayInfo arrayInfo)
   {
      return m_SummaryProfile.getHeaderText(arrayInfo);
   }

   /**
    * Returns nothing; it only calls the controller builder's getHostInterfaces.
    */
   public void getHostInterfaces()
   {
      m_ControllerProfile.getHostInterfaces();
   }

   public static String getInterfaceSpeedString(int interfaceSpeedValue)
   {
      return DriveProfile.getInterfaceSpeedString(interfaceSpeedValue);
   }

   /**
    * Uses the shared static tray builder, so the result does not depend on this class's facade.
    */
   public static String getMinihubProfileFor(MinihubInfo minihubInfo,
         StorageArrayInfo arrayInfo, int IndentLevel)
   {
      return m_StaticTrayProfile.getMinihubProfileFor(minihubInfo,
                                          arrayInfo, IndentLevel);
   }

   /**
    * The service broker is passed in on each call and is not stored in this object.
    */
   public String getMirrorProfileFor(ServiceBroker emwServiceBroker,
         StorageArrayInfo arrayInfo, MirrorProxyVolumeInfo mirrorProxyVolumeInfo)
   {
      return(m_MirrorProfile.buildMirrorProfileFor(
               emwServiceBroker, arrayInfo, mirrorProxyVolumeInfo));
   }

   /**
    * Called on the MirrorRepositoryProfile class, not on m_MirrorRepositoryProfile.
    */
   public String getMirrorRepositoryProfileFor(
                                VolumeInfo volumeInfo)
   {
      return MirrorRepositoryProfile.buildMirrorRepositoryProfileFor(volumeInfo);
   }

   /**
    * Same caching as getControllerSectionString, for the mirror section.
    */
   public String getMirrorSectionString()
   {
      if (m_MirrorSection == null)
      {
         if (m_ProfileString != null &&
              m_MirrorSectionStart != UNINITIALIZED_SECTION_INDEX &&
              m_MirrorSectionEnd != UNINITIALIZED_SECTION_INDEX)
         {
                 m_MirrorSection = m_ProfileString.substring(
                                       m_MirrorSectionStart,
                                       m_MirrorSectionEnd);
         }
         else
         {
            StringBuffer tempString =
                 new StringBuffer(INITIAL_SECTION_LENGTH);
            m_MirrorProfile.buildMirrorSection(tempString);
            m_MirrorSection = tempString.toString();
         }
      }

      return m_MirrorSection;
   }

   public String getMissingVolumeProfileFor(
                    GhostVolumeInfo ghostVolumeInfo)
   {
      return MissingVolumeProfile.buildMissingVolumeProfileFor(ghostVolumeInfo);
   }

   /**
    * Same caching as getControllerSectionString, for the missing-volume section.
    */
   public String getMissingVolumeSectionString()
   {
      if(m_MissingVolumeSection == null)
      {
         if(m_ProfileString != null && 
              m_MissingVolumeSectionStart !=
                UNINITIALIZED_SECTION_INDEX &&
              m_MissingVolumeSectionEnd !=
                UNINITIALIZED_SECTION_INDEX)
         {
            m_MissingVolumeSection = m_ProfileString.substring(
                                       m_MissingVolumeSectionStart,
                                       m_MissingVolumeSectionEnd);
         }
         else
         {
            StringBuffer tempString =
                 new StringBuffer(INITIAL_SECTION_LENGTH);
            m_MissingVolumeProfile.buildMissingVolumeSection(tempString);
            m_MissingVolumeSection = tempString.toString();
         }
      }

      return m_MissingVolumeSection;
   }

   /**
    * Forwards to the partition builder each time; the table text is not cached here.
    */
   public String getNVSRAMHostTypeTable()
   {
      return m_PartitionProfile.getNVSRAMHostTypeTable();
   }

   public String getPartitionProfileFor(LunMappingInfo lunMappingInfo)
   {
      return PartitionProfile.buildPartitionProfileFor(
                  lunMappingInfo);
   }

   /**
    * Same caching as getControllerSectionString, for the partition section.
    */
   public String getPartitionSectionString()
   {
      if(m_PartitionSection == null)
      {
         if(m_ProfileString != null && 
            m_PartitionSectionStart !=
                       UNINITIALIZED_SECTION_INDEX &&
            m_PartitionSectionEnd !=
                       UNINITIALIZED_SECTION_INDEX)
         {
            m_PartitionSection = 
                     m_ProfileString.substring(m_PartitionSectionStart,
                                               m_PartitionSectionEnd);
         }
         else
         {
            StringBuffer tempString = new StringBuffer(INITIAL_SECTION_LENGTH);
            m_PartitionProfile.buildPartitionSection(tempString);
            m_PartitionSection = tempString.toString();
         }
      }

      return m_PartitionSection;
   }

   /**
    * Builds the whole report once and records where each section starts and ends, so the section
    * getters can cut their text from it later. The call order sets the order of sections in the
    * report.
    */
   public String getProfileString()
   {
       // After the first full build, the cached string is returned without calling any builder.
       if(m_ProfileString != null)
       {
           return m_ProfileString;
       }

       StringBuffer outputBuffer = new StringBuffer("");

       // The buffer starts empty, so the summary section always begins at offset 0.
       m_SummarySectionStart = outputBuffer.length();
       m_SummaryProfile.buildSummarySection(outputBuffer);
       m_SummarySectionEnd = outputBuffer.length();

       // Each section starts where the previous one ended, so the sections are adjacent and
       // together cover the whole string. For example, a 500-character summary followed by a
       // 1200-character controller section puts the controller range at 500 to 1700.
       m_ControllerSectionStart = m_SummarySectionEnd;
       m_ControllerProfile.buildControllerSection(outputBuffer);
       m_ControllerSectionEnd = outputBuffer.length();

       m_VolumeGroupSectionStart = m_ControllerSectionEnd;
       m_VolumeGroupProfile.buildVolumeGroupSection(outputBuffer);
       m_VolumeGroupSectionEnd = outputBuffer.length();

       m_VolumeSectionStart = m_VolumeGroupSectionEnd;
       m_VolumeProfile.buildVolumeSection(outputBuffer);
       m_VolumeSectionEnd = outputBuffer.length();

       // The repository range opens at the snapshot repository start and closes at the mirror
       // repository end, so it encloses both of those sections.
       m_RepositorySectionStart = m_VolumeSectionEnd;
       m_SnapshotRepositorySectionStart = m_RepositorySectionStart;
       m_SnapshotRepositoryProfile.buildSnapshotRepositorySection(
                                       outputBuffer);
       m_SnapshotRepositorySectionEnd = outputBuffer.length();
       m_MirrorRepositorySectionStart = m_SnapshotRepositorySectionEnd;
       m_MirrorRepositoryProfile.buildMirrorRepositorySection(outputBuffer);
       m_MirrorRepositorySectionEnd = outputBuffer.length();
       m_RepositorySectionEnd = m_MirrorRepositorySectionEnd;

       m_SnapshotSectionStart = m_RepositorySectionEnd;
       m_SnapshotProfile.buildSnapshotSection(outputBuffer);
       m_SnapshotSectionEnd = outputBuffer.length();

       m_MirrorSectionStart = m_SnapshotSectionEnd;
       m_MirrorProfile.buildMirrorSection(outputBuffer);
       m_MirrorSectionEnd = outputBuffer.length();

       m_VolumeCopySectionStart = m_MirrorSectionEnd;
       m_VolumeCopyProfile.buildVolumeCopySection(outputBuffer);
       m_VolumeCopySectionEnd = outputBuffer.length();

       m_MissingVolumeSectionStart = m_VolumeCopySectionEnd;
       m_MissingVolumeProfile.buildMissingVolumeSection(outputBuffer);
       m_MissingVolumeSectionEnd = outputBuffer.length();

       m_DriveSectionStart = m_MissingVolumeSectionEnd;
       m_DriveProfile.buildDriveSection(outputBuffer);
       m_DriveSectionEnd = outputBuffer.length();

       m_TraySectionStart = m_DriveSectionEnd;
       m_TrayProfile.buildTraySection(outputBuffer);
       m_TraySectionEnd = outputBuffer.length();

       m_PartitionSectionStart = m_TraySectionEnd;
       m_PartitionProfile.buildPartitionSection(outputBuffer);
       m_PartitionSectionEnd = outputBuffer.length();
       // The string is stored only after every builder has returned. If a builder throws, this
       // stays null while some offsets are already set, and the section getters then build their
       // sections on their own because they also check for null.
       m_ProfileString = outputBuffer.toString();
       return m_ProfileString;
   }

   /**
    * Returns the snapshot repository text followed by the mirror repository text, each cached
    * separately with the same rule as the other section getters.
    */
   public String getRepositorySectionString()
   {
      if(m_SnapshotRepositorySection == null)
      {
         if(m_ProfileString != null &&
              m_SnapshotRepositorySectionStart !=
                UNINITIALIZED_SECTION_INDEX &&
              m_SnapshotRepositorySectionEnd !=
                UNINITIALIZED_SECTION_INDEX)
         {
            m_SnapshotRepositorySection = m_ProfileString.substring(
                                             m_SnapshotRepositorySectionStart,
                                             m_SnapshotRepositorySectionEnd);
         }
         else
         {
            StringBuffer tempString =
                 new StringBuffer(INITIAL_SECTION_LENGTH);
            m_SnapshotRepositoryProfile.buildSnapshotRepositorySection(
                                          tempString);
            m_SnapshotRepositorySection = tempString.toString();
         }
      }


      // The mirror half is looked up independently, so it can come from the full report while the
      // snapshot half was built earlier on its own.
      if(m_MirrorRepositorySection == null)
      {
         if(m_ProfileString != null &&
             m_MirrorRepositorySectionStart !=
                UNINITIALIZED_SECTION_INDEX &&
             m_MirrorRepositorySectionEnd !=
                UNINITIALIZED_SECTION_INDEX)
         {
            m_MirrorRepositorySection = m_ProfileString.substring(
                                             m_MirrorRepositorySectionStart,
                                             m_MirrorRepositorySectionEnd);
         }
         else
         {
            StringBuffer tempString =
                 new StringBuffer(INITIAL_SECTION_LENGTH);
            m_MirrorRepositoryProfile.buildMirrorRepositorySection(tempString);
            m_MirrorRepositorySection = tempString.toString();
         }
      }

      // Reassigned on every call from the two cached halves. When both come from the full report,
      // the result matches the range between m_RepositorySectionStart and m_RepositorySectionEnd,
      // because the two halves are adjacent there.
      m_RepositorySection = "" + m_SnapshotRepositorySection +
                               m_MirrorRepositorySection;
      return m_RepositorySection;
   }

   /**
    * Returns nothing; it only calls the snapshot repository builder's
    * getRepositoryUtilizationList.
    */
   public void getRepositoryUtilizationList()
   {
      m_SnapshotRepositoryProfile.getRepositoryUtilizationList();
   }
   
   /**
    * Forwards the caller's indent level to TrayProfile unchanged.
    */
   public static String getSFPProfileFor(SfpInfo sfpInfo,
           int indentLevel)
   {
           return TrayProfile.buildSFPProfileFor(sfpInfo, indentLevel);
   }

   public static String getSFPStatusFor(SfpInfo sfpInfo, int indentLevel)
   {
           return TrayProfile.getSFPStatusFor(sfpInfo, indentLevel);
   }

   /**
    * Static, so unlike most single-item builders here it needs no Profile instance.
    */
   public static String getSnapshotProfileFor(SnapshotVolumeInfo snapshotVolumeInfo)
   {
      return (SnapshotProfile.buildSnapshotProfileFor(snapshotVolumeInfo));
   }

   public String getSnapshotRepositoryProfileFor(
                                VolumeInfo volumeInfo)
   {
      return(m_SnapshotRepositoryProfile.buildSnapshotRepositoryProfileFor(
                                              volumeInfo));
   }

   /**
    * Same caching as getControllerSectionString, for the snapshot section.
    */
   public String getSnapshotSectionString()
   {
      if(m_SnapshotSection == null)
      {
         if(m_ProfileString != null &&
               m_SnapshotSectionStart !=
                     UNINITIALIZED_SECTION_INDEX &&
               m_SnapshotSectionEnd !=
                     UNINITIALIZED_SECTION_INDEX)
         {
            m_SnapshotSection = m_ProfileString.substring(
                                      m_SnapshotSectionStart,
                                      m_SnapshotSectionEnd);
         }
         else
         {
            StringBuffer tempString =
                 new StringBuffer(INITIAL_SECTION_LENGTH);
            m_SnapshotProfile.buildSnapshotSection(tempString);
            m_SnapshotSection = tempString.toString();
         }
      }

      return m_SnapshotSection;
   }

   /**
    * Same caching as getControllerSectionString, for the summary section, whose range starts at 0
    * in the full report.
    */
   public String getSummarySectionString()
   {
      if(m_SummarySection == null)
      {
         if(m_ProfileString != null &&
              m_SummarySectionStart !=
                    UNINITIALIZED_SECTION_INDEX &&
              m_SummarySectionEnd !=
                    UNINITIALIZED_SECTION_INDEX)
         {
            m_SummarySection = m_ProfileString.substring(
                                      m_SummarySectionStart,
                                      m_SummarySectionEnd);
         }
         else
         {
            StringBuffer tempString =
                 new StringBuffer(INITIAL_SECTION_LENGTH);
            m_SummaryProfile.buildSummarySection(tempString);
            m_SummarySection = tempString.toString();
        }
      }

      return m_SummarySection;
   }

   /**
    * Uses the shared static tray builder, which was created without a facade.
    */
   public static String getTrayProfileFor(TrayInfo trayInfo, StorageArrayInfo arrayInfo)
   {
      return m_StaticTrayProfile.buildTrayProfileFor(trayInfo, arrayInfo);
   }

   /**
    * Same caching as getControllerSectionString, for the tray section, built by the facade-backed
    * m_TrayProfile.
    */
   public String getTraySectionString()
   {
      if(m_TraySection == null)
      {
         if(m_ProfileString != null &&
              m_TraySectionStart !=
                UNINITIALIZED_SECTION_INDEX &&
              m_TraySectionEnd !=
                UNINITIALIZED_SECTION_INDEX)
         {
            m_TraySection = m_ProfileString.substring(
                                      m_TraySectionStart,
                                      m_TraySectionEnd);
         }
         else
         {
            StringBuffer tempString =
                 new StringBuffer(INITIAL_SECTION_LENGTH);
            m_TrayProfile.buildTraySection(tempString);
            m_TraySection = tempString.toString();
         }
      }

      return m_TraySection;
   }

   public static Vector getVolumeBasePropertiesFor(VolumeInfo volumeInfo)
   {
      return VolumeProfile.getVolumeBasePropertiesFor(volumeInfo);
   }

   public String getVolumeCopyProfileFor(VolumeCopyInfo volumeCopyInfo)
   {
      return (m_VolumeCopyProfile.buildVolumeCopyProfileFor(volumeCopyInfo));
   }

   /**
    * Same caching as getControllerSectionString, for the volume copy section.
    */
   public String getVolumeCopySectionString()
   {
      if(m_VolumeCopySection == null)
      {
         if(m_ProfileString != null &&
               m_VolumeCopySectionStart !=
                  UNINITIALIZED_SECTION_INDEX &&
               m_VolumeCopySectionEnd !=
                  UNINITIALIZED_SECTION_INDEX)
         {
            m_VolumeCopySection = m_ProfileString.substring(
                                             m_VolumeCopySectionStart, 
                                             m_VolumeCopySectionEnd);
         }
         else
         {
            StringBuffer tempString = 
                         new StringBuffer(INITIAL_SECTION_LENGTH);
            m_VolumeCopyProfile.buildVolumeCopySection(tempString);
            m_VolumeCopySection = tempString.toString();
        }
      }

      return m_VolumeCopySection;
   }

   public String getVolumeGroupProfileFor(VolumeGroupInfo volumeGroupInfo)
   {
      return( m_VolumeGroupProfile.buildVolumeGroupProfileFor(volumeGroupInfo) );
   }

   /**
    * Same caching as getControllerSectionString, for the volume group section.
    */
   public String getVolumeGroupSectionString()
   {
      if(m_VolumeGroupSection == null)
      {
         if(m_ProfileString != null &&
              m_VolumeGroupSectionStart !=
                UNINITIALIZED_SECTION_INDEX &&
              m_VolumeGroupSectionEnd !=
                UNINITIALIZED_SECTION_INDEX)
         {
            m_VolumeGroupSection = m_ProfileString.substring(
                                        m_VolumeGroupSectionStart,
                                        m_VolumeGroupSectionEnd);
         }
         else
         {
            StringBuffer tempString =
                 new StringBuffer(INITIAL_SECTION_LENGTH);
            m_VolumeGroupProfile.buildVolumeGroupSection(tempString);
            m_VolumeGroupSection = tempString.toString();
         }
      }

      return m_VolumeGroupSection;
   }

   public String getVolumeProfileFor(VolumeInfo volumeInfo)
   {
      return( m_VolumeProfile.buildVolumeProfileFor(volumeInfo) );
   }

   /**
    * Same caching as getControllerSectionString, for the volume section.
    */
   public String getVolumeSectionString()
   {
      if(m_VolumeSection == null)
      {
         if(m_ProfileString != null &&
                   m_VolumeSectionStart !=
                                      UNINITIALIZED_SECTION_INDEX &&
              m_VolumeSectionEnd !=
                     UNINITIALIZED_SECTION_INDEX)
         {
            m_VolumeSection = m_ProfileString.substring(
                                        m_VolumeSectionStart, m_VolumeSectionEnd);
         }
         else
         {
            StringBuffer tempString = 
                         new StringBuffer(INITIAL_SECTION_LENGTH);
            m_VolumeProfile.buildVolumeSection(tempString);
            m_VolumeSection = tempString.toString();
        }
      }

      return m_VolumeSection;
   }

   /**
    * Forwards to TrayProfile for the given tray and array.
    */
   public static boolean isTrayLabelValid(TrayInfo trayInfo, StorageArrayInfo arrayInfo)
   {
      return(TrayProfile.isTrayLabelValid(trayInfo, arrayInfo));
   }
}
