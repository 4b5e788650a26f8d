/*
 * Runs the storage-array commands of a script against a StorageArrayFacade and reports each
 * failure through ExecutorUtils.handleError, using the current script line from the ScriptParser.
 * The "set" and "show" commands use two passes: they first walk the attribute Vector to validate
 * values and record what was asked for, then they apply or print the results in a fixed order.
 * Upload commands write to a file through one shared FileWriter: createSArrayFileWriter opens it
 * and leaves it null on failure, and closeSArrayFileWriter closes it and nulls it again. Most
 * commands first refresh the facade and replace the cached StorageArrayInfo. Console output goes
 * to a PrintWriter that setWriter can swap out. setPerfMonValues and specifyPassword store state
 * that capturePerformanceStats and setSArray use later.
 */
package zaltevo.v0840api09.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.RecoveryUtil;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.eventviewer.CriticalEventCache;
import zaltevo.v0840api09.sam.eventviewer.EventCache;
import zaltevo.v0840api09.sam.eventviewer.EventDecoder;
import zaltevo.v0840api09.sam.jal.BatteryInfo;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.performancemonitor.CapturePerfStats;
import zaltevo.v0840api09.sam.profile.Profile;
import zaltevo.v0840api09.sam.recoveryguru.DetailedInfo;
import zaltevo.v0840api09.sam.saveconfig.SaveConfig;
import zaltevo.v0840api09.sam.saveconfig.SaveConfigException;
import zaltevo.dmv.util.ExtensionFileFilter;
import zaltevo.v0840api09.sam.util.HostTypeLabelTranslator;
import zaltevo.v0840api09.sam.util.RLSCSVWriter;
import zaltevo.v0840api09.sam.util.RLSInfo;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.symbol.BatteryParamsUpdateDescriptor;
import zaltevo.v0840api09.symbol.BatteryStatus;
import zaltevo.v0840api09.symbol.BatteryType;
import zaltevo.v0840api09.symbol.ControllerTime;
import zaltevo.v0840api09.symbol.FailureTypeEntry;
import zaltevo.v0840api09.symbol.FeatureKey;
import zaltevo.v0840api09.symbol.MelEntry;
import zaltevo.v0840api09.symbol.RLSResults;
import zaltevo.v0840api09.symbol.SACache;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is for use by CommandExecutor to execute storage-array oriented operations.
 */
public class SArrayExecutor
{
  /**
   * Converts seconds to milliseconds; capturePerformanceStats multiplies the user's interval by
   * this value.
   */
  private final static int MS_PER_SECOND = 1000;
  /**
   * Sampling interval in milliseconds (10 s) used when setPerfMonValues has set neither interval
   * nor iterations.
   */
  private final static int DEFAULT_SAMPLE_INTERVAL = 10*MS_PER_SECOND;  // .1 Hz
  private ExecutorUtils m_ExecutorUtils = null;
  /**
   * Console-style output for command results, opened with autoflush so each println reaches the
   * underlying Writer at once.
   */
  private PrintWriter m_Out = null;
  private StorageArrayFacade m_Facade = null;
  /**
   * Cached array snapshot, taken from the facade at construction and replaced by the refreshed
   * ExecutorUtils copy at the start of most commands.
   */
  private StorageArrayInfo m_SArrayInfo = null;
  private CapturePerfStats m_CapturePerfStats = null;
  /**
   * Holds the most recently formatted error message, which is then passed to handleError.
   */
  private String m_ErrorString = null;
  private ScriptParser m_Parser = null;
  /**
   * Password handed to the facade as the current one when setSArray changes it; it is updated by
   * specifyPassword and by a successful password change.
   */
  private String m_Password = "";
  /**
   * Reusable MessageFormat argument arrays, sized to the number of placeholders in each message
   * and overwritten on every use.
   */
  private Object[] m_OneArgument = new Object[1];
  private Object[] m_TwoArguments = new Object[2];
  private Object[] m_ThreeArguments = new Object[3];
  /**
   * The single upload file currently open; it is null whenever no upload is in progress or opening
   * failed, and callers test it for null after createSArrayFileWriter.
   */
  private FileWriter m_SArrayFileWriter = null;
  /**
   * Absolute path of the last file opened, kept so that error messages can name it.
   */
  private String m_FilePath = null;
  /**
   * Zero for both this and m_SampleIterations means "use the defaults" in capturePerformanceStats.
   */
  private int m_SampleInterval = 0;    // in seconds
  private int m_SampleIterations = 0;
  /**
   * One instance reused for every failure entry printed by the health-status report.
   */
  private DetailedInfo m_DetailedInfo = new DetailedInfo();

  /**
   * Constructs an SArrayExecutor.
   */
  SArrayExecutor(StorageArrayFacade facade, ScriptParser parser, Writer writer, ExecutorUtils executorUtils)
  {
    m_Facade = facade;
    // Autoflush is on, so every println is pushed to the caller's Writer at once.
    m_Out = new PrintWriter(writer, true);
    m_Parser = parser;
    m_ExecutorUtils = executorUtils;
    // Initial snapshot; command methods refresh it before they rely on current contents.
    m_SArrayInfo = m_Facade.getStorageArrayInfo();
  }

  /**
   * Captures the performance statistics.
   */
  void capturePerformanceStats(String fileName) throws ScriptException
  {
    int retCode = 0;
    int sampleTime = 0;
    int sampleIterations = 0;

    // Writes perf statistics into the named file, sampling for the configured interval and number
    // of iterations.
    Trace.println(15, "inside capturePerformanceStats in CommandExecutor");
    // STARTING THE PERFSTATS LOGIC
    m_CapturePerfStats = new CapturePerfStats(m_Facade);
    //If interval were not specified then use the default values set.
    if (m_SampleInterval == 0 && m_SampleIterations == 0)
    {
      sampleTime = DEFAULT_SAMPLE_INTERVAL;
      sampleIterations = 1;
    }
    //if interval were specified then use these values set by setPerfMonValues().
    else
    {
      // The stored interval is in seconds, so 3 becomes 3000 ms here.
      sampleTime = m_SampleInterval * MS_PER_SECOND;
      sampleIterations = m_SampleIterations;
    }
    //opening the stream using the file specified by the user
    createSArrayFileWriter(fileName);
    // A null writer means opening failed and the error has already been reported, so no sampling
    // is attempted.
    if (m_SArrayFileWriter != null)
    {
      retCode = m_CapturePerfStats.getLatestPerfStats(sampleTime,
                                                      sampleIterations,
                                                      m_SArrayFileWriter);
      // A nonzero return code selects one of the messages below, and every message is reported
      // with error code 6.
      if (retCode != 0)
      {
        //GETTING STRINGS FOR LOG MESSAGES
        m_OneArgument[0] = m_SArrayInfo.getUserAssignedLabel();
        switch(retCode)
        {
          case 1:
              m_ErrorString = MessageFormat.format(Resource.getString("SE_ACCESS_CONTROLLER_ERROR"), m_OneArgument);
              m_ExecutorUtils.handleError(6,
                                      m_ErrorString,
                                      null);
              break;
          case 2:
              m_ErrorString = Resource.getString("SE_MISMATCHED_BOOT_TIMES");
              m_ExecutorUtils.handleError(6,
                                      m_ErrorString,
                                      null);
              break;
          case 3:
              m_ErrorString = Resource.getString("SE_MISMATCHED_OWNERSHIPS");
              m_ExecutorUtils.handleError(6,
                                      m_ErrorString,
                                      null);
              break;
          default:
              m_ErrorString = MessageFormat.format(Resource.getString("UPLOAD_PERFSTATS_UNKNOWN_EXCEPTION"), m_OneArgument);
              m_ExecutorUtils.handleError(6,
                                      m_ErrorString,
                                      null);
              break;
        }
      }
    }
    //ALWAYS closing the filewriter irrespective of success/failure.
    if (m_SArrayFileWriter != null)
      closeSArrayFileWriter();
  }

  /**
   * checkControllerClocks: Detecting and reporting clocks out of sync...
   */
  private void checkControllerClocks()
  {
    ControllerTime ctlrTime = null;
    long ctlrATime = 0L;
    long ctlrBTime = 0L;
    boolean inSync = true;

    // The resource gives the allowed skew in minutes, and it is converted to seconds here; for
    // example, "5" becomes 300.
    int maxDiff = Integer.parseInt(Resource.getString("SE_MAX_TIMEDIFF_CONTROLLER_HOST"))*60;
    // A configured limit of zero turns the clock check off completely.
    if (maxDiff == 0)
      return;

    Date stationDate = new Date();
    // The host time is converted to whole seconds so it can be compared with the controller times,
    // which are multiplied by 1000 below to make Dates.
    long stationTime = stationDate.getTime()/1000L;

    try
    {
      // If the controller time cannot be read, the check is dropped silently apart from a trace
      // line, so health-status output goes on without a clock warning.
      ctlrTime = m_Facade.getControllerTime();
    }
    catch (Exception e)
    {
      Trace.println(15, 
                    "checkControllerClocks(): caught exception:"+e);
      return;
    }
    ctlrATime = ctlrTime.getControllerATime();
    ctlrBTime = ctlrTime.getControllerBTime();
    // A time of zero stands for an unreadable controller clock: it is shown as unknown and left
    // out of the comparison.
    if (ctlrATime == 0L)
      m_ThreeArguments[0] = Resource.getString("SE_UNKNOWN");
    else
      m_ThreeArguments[0] = (new Date(ctlrATime*1000L)).toString();
    if (ctlrBTime == 0L)
      m_ThreeArguments[1] = Resource.getString("SE_UNKNOWN");
    else
      m_ThreeArguments[1] = (new Date(ctlrBTime*1000L)).toString();
    // Either controller differing from the host by more than maxDiff marks the clocks as out of
    // sync; for example, with maxDiff 300, a controller 400 s ahead triggers the message.
    if (ctlrATime != 0L && Math.abs(ctlrATime-stationTime) > maxDiff)
      inSync = false;
    else if (ctlrBTime != 0L && Math.abs(ctlrBTime-stationTime) > maxDiff)
      inSync = false;
    m_ThreeArguments[2] = stationDate.toString();

    // A message is printed only when a clock is out of range; in-sync clocks produce no output.
    if (! inSync)
      m_Out.println(MessageFormat.format(Resource.getString("SE_CLOCK_SYNC"),
                            m_ThreeArguments));
  }

  /**
   * Closes the file writer open for writings results of script commands.
   */
  void closeSArrayFileWriter()
  {
    try
    {
      // The writer is closed directly, so callers check for null before calling.
      m_SArrayFileWriter.close();
    }
    catch (IOException e)
    {
      Trace.println(79, " IOException thrown during writer close");
    }
    // Nulling the field afterwards lets the null checks in the upload methods tell that no file is
    // open.
    m_SArrayFileWriter = null;
  }

  /**
    * Creates a new FileWriter for this SArrayExecutor.
    * @param fileName the new file's name
    */
  void createSArrayFileWriter(String fileName) throws ScriptException
  {
    boolean fileError = false;
    File configFile = null;
    // Constructing a FileWriter on an existing path truncates that file, so earlier contents at
    // the path are replaced.
    configFile = new File(fileName);
    m_FilePath = configFile.getAbsolutePath();
    Trace.println(15, "inside createSArrayFileWriter");
    try
    {
      //creating the new filewriter
      m_SArrayFileWriter = new FileWriter(configFile);
    }
    catch (IOException e)
    {
      //error occured while creating the filewriter
      m_TwoArguments[0] = m_FilePath;
      // Message arguments are the absolute path and the script line number.
      m_TwoArguments[1] = new Integer(m_Parser.getLine());
      m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_CREATING_WRITER_MESSAGE"),m_TwoArguments);
      m_ExecutorUtils.handleError(2, m_ErrorString, null);
      fileError = true;
      // Left null so that callers skip writing; they have no other signal that opening failed.
      m_SArrayFileWriter = null;
    }
    // If the writer could not be opened but a file now exists at the path, the file is removed.
    if (fileError && configFile.exists())
    {
      //instantiation of file writer failed but the file was created
      //delete the file
      try
      {
        // File.delete reports failure through its return value, which is ignored here, so the
        // catch only sees exceptions such as a security refusal.
        configFile.delete();
      }
      catch (Exception e)
      {
        //error occured while deleting the file
        m_TwoArguments[0] = m_FilePath;
        m_TwoArguments[1] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DELETING_SARRAY_FILE_MESSAGE"),m_TwoArguments);
        m_ExecutorUtils.handleError(2, m_ErrorString, null);
      }
    }
  }

  /**
   * Displays the preferred ownership for all volumes in a storage array.
   */
  void displayPreferredVolumeOwners() throws ScriptException
  {
    ControllerInfo preferredController = null;
    Vector volumes = null;
    Vector groups = null;
    VolumeInfo vol = null;

    // Prints one line per volume, giving its label and its preferred owning controller's slot
    // name, grouped by volume group in sorted order.
    Trace.println(15, "displayPreferredOwnership) for the StorageArray");

    // Refreshes first so that ownership reflects the array's current state.
    m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
    m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();
    groups = m_SArrayInfo.getSortedVolumeGroupInfos();
    for (int i = 0; i < groups.size(); i++)
    {
      // Volumes are looked up per group by the group's reference, and each list comes back already
      // sorted.
      volumes = m_SArrayInfo.getSortedVolumeInfosInVolGroup((
        (VolumeGroupInfo)groups.elementAt(i)).getVolumeGroupRef());
      for (int j = 0; j < volumes.size(); j ++)
      {
        vol = (VolumeInfo)volumes.elementAt(j);
        preferredController = vol.getPreferredManagerInfo();
        m_TwoArguments[0] = vol.getUserAssignedLabel();
        m_TwoArguments[1] = preferredController.getControllerSlotName();
        m_Out.println(MessageFormat.format(Resource.getString("SE_PREFERRED_VOLUME_OWNERS"),
                                            m_TwoArguments));
      }
    }
  }

  /**
   * Downloads feature keys from the specified file.
   */
  void downloadFeatureKeys(String fileName) throws ScriptException
  {
    // Reads the key file through a decoder bound to this facade, then enables each key in file
    // order.
    FeatureKeyDecoder decoder = new FeatureKeyDecoder(new File(fileName),
                                                      m_Facade);
    FeatureKey[] featureKeys;
    try
    {
      featureKeys = decoder.getFeatureKeys();
    }
    // If the user sends in the wrong file here, an exception may occur,
    // in which case a generic error is reported.
    catch (Exception e)
    {
      m_TwoArguments[0] = new Integer(m_Parser.getLine());
      m_TwoArguments[1] = e.getMessage();
      m_ErrorString = MessageFormat.format(Resource.getString(
                                                "SE_GENERIC_ERROR"),
                                            m_TwoArguments);
      m_ExecutorUtils.handleError(4,
                                  m_ErrorString,
                                  null);
      return;
    }
    for (int i=0; i<featureKeys.length; i++)
    {
      try
      {
        // Keys before a failing one stay enabled, because processing stops at the first failure
        // and nothing is rolled back.
        m_Facade.enableFeature(featureKeys[i]);
      }
      catch (ManagementOperationFailedException e)
      {
        // The message names the feature by its display string, derived from the key's capability
        // value.
        m_TwoArguments[0] = SamUtilities.getCapabilityDisplayString(
                               ((featureKeys[i]).getCapability()).getValue());
        m_TwoArguments[1] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString(
                          "SE_ERROR_ENABLING_FEATURE_KEY"),
                          m_TwoArguments);
        m_ExecutorUtils.handleError(2,
                                    m_ErrorString,
                                    e);
        return; // no point in trying the rest of the keys
      }
    }
  }

  /**
   * Returns the current password.
   */
  String getPassword()
  {
    // Returns the value last set by specifyPassword or by a successful password change in
    // setSArray.
    return m_Password;
  }

  /**
   * Retrieves read link status diagnostics and writes them to the specified file name.
   */
  void getReadLinkStatusDiagnostics(String fileName) throws ScriptException
  {
    // Writes read-link-status results to the named file as CSV, after removing any existing file
    // at that path.
    File outFile = new File(fileName);
    RLSInfo rlsInfo = null;
    RLSCSVWriter csvWriter = null;
    // Deleting first means a failed fetch leaves no file behind rather than stale results.
    if (outFile.exists())
      outFile.delete();
    RLSResults readLinkStatusDiagnostics = null;
    try
    {
      readLinkStatusDiagnostics = m_Facade.getReadLinkStatusDiagnostics();
    }
    catch (ManagementOperationFailedException e)
    {
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_FETCHING_RLS"), m_OneArgument);
      m_ExecutorUtils.handleError(2, m_ErrorString, e);
      return;
    }
    // Results are combined with the cached array snapshot, which is refreshed only when this
    // method is reached through performUploadOperation.
    rlsInfo = new RLSInfo(readLinkStatusDiagnostics, m_SArrayInfo);
    csvWriter = new RLSCSVWriter(rlsInfo, outFile);
    try
    {
      csvWriter.write();
    }
    catch (IOException e)
    {
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_WRITING_RLS_DATA"), m_OneArgument);
      // Write failures are reported with code 2; the IOException is not passed on.
      m_ExecutorUtils.handleError(2, m_ErrorString, null);
    }
  }

  /**
    * uploads a state capture for a storage array
    * @param fileName the name of the file to which the state capture data should be dumped.
    */
  void performStateCapture(String fileName) throws ScriptException
  {
    // State capture is handed off to SEStateCaptureRequester, which receives the file name, the
    // console writer and the facade.
    Trace.println(15, "inside performStateCapture");
    SEStateCaptureRequester stateCaptureRequester = 
                                     new SEStateCaptureRequester(fileName, 
                                                                 m_Out, 
                                                                 m_Facade);
    stateCaptureRequester.startStateCapture();
  }

  /**
   * Performs the Upload operation based on the attributes received from the command.
   */
  void performUploadOperation(String fileName, Vector attributeList) throws ScriptException
  {
    Attribute attribute = null;
    Enumeration attributes = null;
    // Handles every attribute in list order with the same file name, so each upload writes to the
    // same path in turn.
    Trace.println(15, "UploadOperation command called.");
    m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
    m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();
    // Iterate through the Attributes in attributeList, looking for valid types.
    attributes = attributeList.elements();
    // An unrecognized attribute stops the loop with code 4, and uploads from earlier attributes
    // have already run by then.
    while (attributes.hasMoreElements())
    {
      attribute = (Attribute)attributes.nextElement();
      switch (attribute.getAttributeType())
      {
        case 51:
          saveConfigurationData(fileName);
          break;
        case 50:
          performStateCapture(fileName);
          break;
        case 52:
          capturePerformanceStats(fileName);
          break;
        case 53:
          getReadLinkStatusDiagnostics(fileName);
          break;
        // Event-log attributes map onto the eventType argument of uploadMELEntries: 56 passes 0
        // for critical entries only, and 57 passes 1 for all.
        case 56:
          // critical entries only
          uploadMELEntries(fileName, 0);
          break;
        case 57:
          // all entries
          uploadMELEntries(fileName, 1);
          break;
        default:
          m_OneArgument[0] = new Integer(m_Parser.getLine());
          m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_UPLOAD_OPERATION"), m_OneArgument);
          m_ExecutorUtils.handleError(4, m_ErrorString, null);
          return;
      }
    }
  }

  /**
    * Method resetBatteryAgeSA
    * resets the age of every battery in the storage array.
    */
  private void resetBatteryAgeSA()
    throws ScriptException
  {
    // Uses the snapshot that setSArray refreshed just before calling this method.
    BatteryInfo batteryInfos[] = m_SArrayInfo.getBatteryInfos();
    // One descriptor is reused; each iteration overwrites its component and sets the reset flag
    // again before sending it.
    BatteryParamsUpdateDescriptor batteryParamsUpdateDescriptor = new BatteryParamsUpdateDescriptor();

    Trace.println(15, "Attempting to reset the battery's age.");
    // Batteries are handled in array order, so those before a rejected or failing one have already
    // been reset.
    for (int i = 0; i < batteryInfos.length; i++)
    {
      //A battery of type 2 can't be reset by this command, so finish the command.
      if (batteryInfos[i].getBatteryTypeData().getBatteryType().getValue() == BatteryType.BATTERY_TYPE_CONTROLLER)
      {
        // Meeting a controller-type battery reports code 4 and ends the method without processing
        // the remaining batteries.
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_WRONG_COMMAND_SA_BATTERY"), m_OneArgument);
        m_ExecutorUtils.handleError(4, m_ErrorString, null);
        return;
      }
      batteryParamsUpdateDescriptor.setComponent(batteryInfos[i].getBatteryRef());
      batteryParamsUpdateDescriptor.setResetBatteryAge(true);
      try
      {
        // A failure here reports code 2 and stops; the caller is not told, so setSArray goes on
        // with its later steps.
        m_Facade.setBatteryParams(batteryParamsUpdateDescriptor);
      }
      catch (ManagementOperationFailedException e)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SA_BATTERY"), m_OneArgument);
        m_ExecutorUtils.handleError(2, m_ErrorString, e);
        return;
      }
    }
  }

  /**
    * Saves the configuration data from a storage array to a file.
    * @param filename the filename.
    */
  private void saveConfigurationData(String filename)
    throws ScriptException
  {
    // Writes a replicated configuration through the shared file writer and closes it after either
    // success or a SaveConfigException.
    SaveConfig saver = null;
    createSArrayFileWriter(filename);
    // A null writer means the open error has already been reported.
    if (m_SArrayFileWriter != null)
    {
      try
      {
        saver = new SaveConfig(m_Facade, m_SArrayFileWriter);
        saver.replicate();
      }
      catch (SaveConfigException e)
      {
        m_TwoArguments[0] = m_FilePath;
        m_TwoArguments[1] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SAVING_CONFIG_MESSAGE"),m_TwoArguments);
        m_ExecutorUtils.handleError(2, m_ErrorString, null);
      }
      closeSArrayFileWriter();
    }
  }

  /**
   * Sets the sample interval and sample iterations attributes.
   * @param interval sample interval in seconds
   * @param iterations number of sample iterations
   */
  void setPerfMonValues(int interval, int iterations)
  {
    // The stored values persist and are used by every later capturePerformanceStats call until
    // they are set again.
    m_SampleInterval = interval;
    m_SampleIterations = iterations;
  }

  /**
   * Sets the Read Link Status base line.
   */
  void setReadLinkStatusBaseline() throws ScriptException
  {
    try
    {
      // A facade failure is reported with code 2 together with the exception.
      m_Facade.setReadLinkStatusBaseline();
    }
    catch (ManagementOperationFailedException e)
    {
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_RLS_BASELINE"), m_OneArgument);
      m_ExecutorUtils.handleError(2, m_ErrorString, e);
    }
  }

  /**
   * Sets the attributes or performs the "set storage array" command.
   */
  void setSArray(Vector attributeList) throws ScriptException
  {
    SACache sACache = null;
    SACache sACacheOriginal = null;
    boolean isSACacheSet = false;
    boolean isMediaScanSet = false;
    boolean isUserLabelSet = false;
    boolean isClearConfigSet = false;
    boolean isTimeOfDaySet = false;
    boolean isSetPasswordSet = false;
    boolean isResetBatteryInstallDate = false;
    boolean isClearEventLogSet = false;
    boolean isDefaultHostTypeSet = false;
    boolean isFailoverAlertDelaySet = false;
    IntegerAttributeValuePair integerAttributeValuePair = null;
    StringAttributeValuePair stringAttributeValuePair = null;
    BooleanAttributeValuePair booleanAttributeValuePair = null;
    int mediaScanRate = 0;
    int defaultHostTypeIndex = 0;
    int failoverAlertDelay = 0;
    int secondsInMinute = 60;
    String userLabel = null;
    String newPassword = null;
    Enumeration attributes = null;
    Attribute attribute = null;
    Integer cacheBlockSize = null;

    // Pass one validates each attribute and records what changed, returning on the first invalid
    // one before anything is sent to the array; pass two applies the recorded changes in a fixed
    // order.
    Trace.println(15, "Set storage array command called.");
    m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
    m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();
    // The no-refresh flag starts as true and is cleared by every attribute that would change array
    // state; for example, a cache block size equal to the current one leaves it true.
    m_ExecutorUtils.setNoRefreshNeeded(true);
    // Iterate through the Attributes in attributeList, looking for valid types.
    attributes = attributeList.elements();
    SACache currentSACache = m_SArrayInfo.getCache();
    // Works on a copy of the current cache settings so that changed fields can be sent together in
    // one setSACacheParams call.
    sACache = new SACache(currentSACache);
    while (attributes.hasMoreElements())
    {
      attribute = (Attribute)attributes.nextElement();
      switch (attribute.getAttributeType())
      {
        case 3:
          integerAttributeValuePair = (IntegerAttributeValuePair)attribute;
          // getSupportedSize returns null when the requested size is not supported, which is
          // reported with the supported-size message and code 4.
          cacheBlockSize = 
            m_ExecutorUtils.getSupportedSize(integerAttributeValuePair.getValue(), 
                                             3);
          if (cacheBlockSize != null)
          {
            if (cacheBlockSize.intValue() != sACache.getCacheBlkSize())
            {
              m_ExecutorUtils.setNoRefreshNeeded(false);
              isSACacheSet = true;
              sACache.setCacheBlkSize(cacheBlockSize);
            }
          }
          else
          {
            m_ExecutorUtils.handleError
              (4,
               m_ExecutorUtils.getSupportedSizeErrorString(3),
               null);
            return;
          }
          break;
        case 22:
          integerAttributeValuePair = (IntegerAttributeValuePair)attribute;
          // The demand-flush values are recorded only when they differ from the copy, so repeating
          // current values does not trigger a cache update.
          if (integerAttributeValuePair.getValue() !=
                                                 sACache.getDemandFlushAmount())
          {
            m_ExecutorUtils.setNoRefreshNeeded(false);
            isSACacheSet = true;
            sACache.setDemandFlushAmount(integerAttributeValuePair.getValue());
          }
          break;
        case 24:
          integerAttributeValuePair = (IntegerAttributeValuePair)attribute;
          if (integerAttributeValuePair.getValue() !=
                                              sACache.getDemandFlushThreshold())
          {
            m_ExecutorUtils.setNoRefreshNeeded(false);
            isSACacheSet = true;
            sACache.setDemandFlushThreshold(integerAttributeValuePair.getValue());
          }
          break;
        case 21:
          integerAttributeValuePair = (IntegerAttributeValuePair)attribute;
          //check if the value is in the range allowed.
          int minScanRate = m_SArrayInfo.getFeatureParameters().
                                                      getMinMediaScanPeriod();
          int maxScanRate = m_SArrayInfo.getFeatureParameters().
                                                           getMaxMediaScanPeriod();
          // Zero is accepted without a range check; for example, with limits 1 to 30, a value of 0
          // passes while 45 is rejected.
          int scanRate = integerAttributeValuePair.getValue();
          if ((scanRate != 0) &&
              ((scanRate < minScanRate) || (scanRate > maxScanRate)))
          {
            m_ThreeArguments[0] = new Integer(m_Parser.getLine());
            m_ThreeArguments[1] = new Integer(minScanRate);
            m_ThreeArguments[2] = new Integer(maxScanRate);
            m_ErrorString = MessageFormat.format(Resource.getString("SE_SET_SARRAY_INVALID_MEDIA_SCAN_RATE"),
                                                 m_ThreeArguments);
            m_ExecutorUtils.handleError(4, m_ErrorString, null);
            return;
          }
          else if (integerAttributeValuePair.getValue() !=
                                           m_SArrayInfo.getMediaScanPeriod())
          {
            m_ExecutorUtils.setNoRefreshNeeded(false);
            isMediaScanSet = true;
            mediaScanRate = integerAttributeValuePair.getValue();
          }
          break;
        case 10:
          booleanAttributeValuePair = (BooleanAttributeValuePair)attribute;
          // The recorded flag is the attribute's value, so a false value means the controller
          // clocks are not set.
          isTimeOfDaySet = booleanAttributeValuePair.getValue();
          break;
        case 23:
          m_ExecutorUtils.setNoRefreshNeeded(false);
          booleanAttributeValuePair = (BooleanAttributeValuePair)attribute;
          isClearConfigSet = booleanAttributeValuePair.getValue();
          break;
        case 13:
          stringAttributeValuePair = (StringAttributeValuePair)attribute;
          userLabel = stringAttributeValuePair.getValue();
          // The label is applied only when it differs from the current one.
          if (! userLabel.equals(m_SArrayInfo.getUserAssignedLabel()))
          {
            m_ExecutorUtils.setNoRefreshNeeded(false);
            isUserLabelSet = true;
          }
          break;
        case 30:
          // A password attribute is always applied, even when the new value equals the old one.
          isSetPasswordSet = true;
          stringAttributeValuePair = (StringAttributeValuePair)attribute;
          newPassword = stringAttributeValuePair.getValue();
          break;
        case 1:
          m_ExecutorUtils.setNoRefreshNeeded(false);
          booleanAttributeValuePair = (BooleanAttributeValuePair)attribute;
          isResetBatteryInstallDate = booleanAttributeValuePair.getValue();
          break;
        case 31:
          m_ExecutorUtils.setNoRefreshNeeded(false);
          booleanAttributeValuePair = (BooleanAttributeValuePair)attribute;
          isClearEventLogSet = booleanAttributeValuePair.getValue();
          break;
        case 48:
          m_ExecutorUtils.setNoRefreshNeeded(false);
          if (attribute instanceof IntegerAttributeValuePair)
          {
            integerAttributeValuePair = (IntegerAttributeValuePair)attribute;
            // A numeric host type must be a valid index into the host port type array; with 10
            // types, the allowed range is 0 to 9.
            defaultHostTypeIndex =
                      integerAttributeValuePair.getValue();
            if (defaultHostTypeIndex < 0 ||
                defaultHostTypeIndex >= m_SArrayInfo.getHostPortType().length)
            {
              m_ThreeArguments[0] = new Integer(m_Parser.getLine());
              m_ThreeArguments[1] = new Integer(0);
              m_ThreeArguments[2] = new Integer((m_SArrayInfo.getHostPortType()).length - 1);
              m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SET_DEFAULT_HOSTTYPE_INDEX"), m_ThreeArguments);
              m_ExecutorUtils.handleError(4, m_ErrorString, null);
              return;
            }
          }
          else
          {
            stringAttributeValuePair = (StringAttributeValuePair)attribute;
            String defaultHostTypeString = stringAttributeValuePair.getValue();
            // A name is turned into an index by lookup, and a negative result means the name was
            // not found.
            defaultHostTypeIndex =
                      m_SArrayInfo.getHostTypeNumber(defaultHostTypeString);
            if (defaultHostTypeIndex < 0)
            {
              m_TwoArguments[0] = defaultHostTypeString;
              m_TwoArguments[1] = new Integer(m_Parser.getLine());
              m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SET_DEFAULT_HOSTTYPE"), m_TwoArguments);
              m_ExecutorUtils.handleError(4, m_ErrorString, null);
              return;
            }
          }
          isDefaultHostTypeSet = true;
          break;
        case 60:
          integerAttributeValuePair = (IntegerAttributeValuePair)attribute;
          failoverAlertDelay = integerAttributeValuePair.getValue();
          //check if the value is in the range allowed.
          int minAlertDelay = 0;
          // The failover alert delay must lie from 0 to 60 inclusive.
          int maxAlertDelay = secondsInMinute;
          if ((failoverAlertDelay < minAlertDelay) || 
              (failoverAlertDelay > maxAlertDelay))
          {
            m_ThreeArguments[0] = new Integer(m_Parser.getLine());
            m_ThreeArguments[1] = new Integer(minAlertDelay);
            m_ThreeArguments[2] = new Integer(maxAlertDelay);
            m_ErrorString =
              MessageFormat.format(Resource.getString(
                                    "SE_SET_SARRAY_INVALID_FAILOVER_ALERT_DELAY"),
                                   m_ThreeArguments);
            m_ExecutorUtils.handleError(4,
                                        m_ErrorString,
                                        null);
            return;
          }
          else
          {
            m_ExecutorUtils.setNoRefreshNeeded(false);
            isFailoverAlertDelaySet = true;
          }
          break;
        default:
          // Because application comes after the loop, an unknown attribute here means nothing at
          // all is changed on the array.
          m_OneArgument[0] = new Integer(m_Parser.getLine());
          m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SET_SARRAY"), m_OneArgument);
          m_ExecutorUtils.handleError(4, m_ErrorString, null);
          return;
      }
    }
    // The order of application follows: event log, media scan, cache, clocks, clear configuration,
    // password, label, battery reset, default host type, failover delay. A facade failure stops
    // the sequence, and steps already done stay applied.
    if (isClearEventLogSet)
    {
      Trace.println(15, "Attempting to clear event log.");
      try
      {
        m_Facade.resetMel();
      }
      catch (ManagementOperationFailedException e)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_RESETTING_EVENT_LOG"), m_OneArgument);
        m_ExecutorUtils.handleError(2, m_ErrorString, e);
        return;
      }
    }
    if (isMediaScanSet)
    {
      Trace.printf(15, "Attempting to set media scan rate to %d.", new Integer(mediaScanRate));
      try
      {
        m_Facade.setSAMediaScanPeriod(mediaScanRate);
      }
      catch (ManagementOperationFailedException e)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SA_MEDIA_SCAN"), m_OneArgument);
        m_ExecutorUtils.handleError(2, m_ErrorString, e);
        return;
      }
    }
    if (isSACacheSet)
    {
      Trace.println(15, "Attempting to set storage array cache values.");
      try
      {
        m_Facade.setSACacheParams(sACache);
      }
      catch (ManagementOperationFailedException e)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SA_CACHE"), m_OneArgument);
        m_ExecutorUtils.handleError(2, m_ErrorString, e);
        return;
      }
    }
    if (isTimeOfDaySet)
    {
      Trace.println(15, "Attempting to set controller clocks.");
      try
      {
        m_Facade.setControllerTime();
      }
      catch (ManagementOperationFailedException e)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SA_CLOCKS"), m_OneArgument);
        m_ExecutorUtils.handleError(2, m_ErrorString, e);
        return;
      }
    }
    if (isClearConfigSet)
    {
      Trace.println(15, "Attempting to reset storage array configuration.");
      try
      {
        m_Facade.clearSAConfiguration();
      }
      catch (ManagementOperationFailedException e)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_RESETTING_CONFIG"), m_OneArgument);
        m_ExecutorUtils.handleError(2, m_ErrorString, e);
        return;
      }
    }
    if (isSetPasswordSet)
    {
      Trace.println(15, "Attempting to set password.");
      try
      {
        // The stored password is sent as the current one alongside the new password.
        m_Facade.setSAPassword(m_Password, newPassword);
      }
      catch (ManagementOperationFailedException e)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SA_PASSWORD"), m_OneArgument);
        m_ExecutorUtils.handleError(2, m_ErrorString, e);
        return;
      }
      // The remembered password is updated only after the array accepts the change.
      m_Password = newPassword;
    }
    if (isUserLabelSet)
    {
      Trace.println(15, "Attempting to set storage array user label.");
      try
      {
        m_Facade.setSAUserLabel(userLabel);
      }
      catch (ManagementOperationFailedException e)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SA_USER_LABEL"), m_OneArgument);
        m_ExecutorUtils.handleError(2, m_ErrorString, e);
        return;
      }
    }
    if (isResetBatteryInstallDate)
    {
      // This step reports its own errors and returns normally, so later steps run even if it
      // stopped early.
      resetBatteryAgeSA();
    }
    if (isDefaultHostTypeSet)
    {
      Trace.println(15, "Attempting to set storage array default host type.");
      try
      {
        m_Facade.setHostPortType(null, defaultHostTypeIndex);
      }
      catch (ManagementOperationFailedException e)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_DEFAULT_HOST_TYPE"), m_OneArgument);
        m_ExecutorUtils.handleError(2, m_ErrorString, e);
        return;
      }
    }
    if (isFailoverAlertDelaySet)
    {
      try
      {
        m_Facade.setVolXferAlertDelayPeriod(failoverAlertDelay);
      }
      catch (ManagementOperationFailedException e)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString = 
          MessageFormat.format(Resource.getString(
                                "SE_ERROR_SETTING_FAILOVER_ALERT_DELAY"),
                               m_OneArgument);
        m_ExecutorUtils.handleError(2,
                                    m_ErrorString,
                                    e);
        return;
      }
    }
  }

  /**
   * Sets the defined File Output Stream
   * @param writer the output stream writer
   */
  void setWriter(Writer writer)
  {
    //set this PrintWriter to null and create a new one. This of is
    //course assuming that the calling object does not share the object
    //m_out between two different classes
    m_Out = null;
    // The new writer also has autoflush on, and later output from every method goes to it.
    m_Out = new PrintWriter(writer, true);
  }

  /**
   * Shows the storage array information using the appropriate attributes and output stream.
   */
  void showSArray(Vector attributeList) throws ScriptException
  {
    boolean isHealthStatusRequested = false;
    boolean isBatteryInfoRequested = false;
    boolean isDefaultHostTypeRequested = false;
    Profile profile = null;
    BatteryInfo batteryInfos[] = null;
    FailureTypeEntry failureEntries[] = null;
    String failureString = null;
    String profileString = null;

    // Health, battery and default-host-type requests are only flagged in the loop and printed
    // afterwards. Profile, host-type table and preferred-owner output is printed as soon as it is
    // met, so it comes before the flagged sections.
    Trace.println(15, "Show storage array command called.");
    m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
    m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();

    // Iterate through the Attributes in attributeList, looking for valid types.
    Enumeration attributes = attributeList.elements();
    while (attributes.hasMoreElements())
    {
      // An unknown attribute returns with code 4 after any immediate output has been printed, and
      // the flagged sections are skipped.
      switch (((Attribute)attributes.nextElement()).getAttributeType())
      {
        case 9:
          isHealthStatusRequested = true;
          break;
        case 8:
          profile = new Profile(m_Facade);
          // getHostInterfaces is called on the profile before its string is built.
          profile.getHostInterfaces();
          profileString = profile.getProfileString();
          m_Out.println(Resource.getString("SE_SHOW_SARRAY_PROFILE"));
          m_Out.println(profileString);
          profile = null;
          break;
        case 1:
          isBatteryInfoRequested = true;
          break;
        case 35:
          profile = new Profile(m_Facade);
          profileString = profile.getNVSRAMHostTypeTable();
          m_Out.println(profileString);
          profile = null;
          break;
        case 48:
          isDefaultHostTypeRequested = true;
          break;
        case 58:
          displayPreferredVolumeOwners();
          break;
        default:
          m_OneArgument[0] = new Integer(m_Parser.getLine());
          m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SHOW_SARRAY"), m_OneArgument);
          m_ExecutorUtils.handleError(4, m_ErrorString, null);
          return;
      }
    }
    if (isHealthStatusRequested)
    {
      // The clock check runs before the failure list and may print an out-of-sync line ahead of
      // the health status.
      checkControllerClocks();
      failureEntries = null;
      try
      {
        failureEntries = m_Facade.getRecoveryFailureList();
      }
      catch (ManagementOperationFailedException e)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_GETTING_HEALTH_STATUS"), m_OneArgument);
        m_ExecutorUtils.handleError(2, m_ErrorString, null);
        return;
      }
      // An empty failure list prints the optimal status; otherwise each failure prints its summary
      // string followed by its detailed information.
      if (failureEntries.length >= 1)
      {
        m_Out.println(Resource.getString("SE_HEALTH_STATUS_SUB_OPTIMAL"));
        for (int i = 0; i < failureEntries.length; i++)
        {
          failureString = RecoveryUtil.getFailureString(failureEntries[i]);
          // buildInfo must run before getDetailedInfoString, because the shared DetailedInfo holds
          // only the most recent entry.
          m_DetailedInfo.buildInfo(failureEntries[i], m_Facade);
          m_Out.println(failureString);
          m_Out.println(m_DetailedInfo.getDetailedInfoString());
        }
      }
      else
        m_Out.println(Resource.getString("SE_HEALTH_STATUS_OPTIMAL"));
    }
    if (isBatteryInfoRequested)
    {
      batteryInfos = m_SArrayInfo.getBatteryInfos();
      for (int i = 0; i<batteryInfos.length; i++)
      {
        Vector batteryData = Profile.getBatteryPropertiesFor(batteryInfos[i],
                                                             m_SArrayInfo);
        String outString;
        // The first property line of each battery is printed as-is and later lines are indented by
        // three spaces, so every battery's details appear under its heading line.
        for (int j = 0 ; j < batteryData.size(); j++)
        {
          StringBuffer stringBuffer = (StringBuffer)batteryData.elementAt(j);
          if (j == 0)
            outString = stringBuffer.toString();
          else
            outString = new StringBuffer("   ").append(stringBuffer.toString()).toString();
          m_Out.println(outString);
        }
        // Batteries whose status is not-in-config get an extra notice line after their properties.
        if (batteryInfos[i].getStatus().getValue() == BatteryStatus.BATTERY_STAT_NOT_IN_CONFIG)
          m_Out.println(Resource.getString("SE_NOBATTERY_SHOW_SA_BATTERY"));
      }
    }
    if (isDefaultHostTypeRequested)
    {
      // Slot 0 holds the translated label and slot 1 the numeric index, matching the placeholders
      // in the PROFILE_DEFAULT_HOST_TYPE message.
      Object []defaultHostTypeIndex = new Object[2];
      //Displays the translated host type label along with the index
      defaultHostTypeIndex[1] =
          new Integer(m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex());
      // The label is found by using the default index to pick an entry from the host port type
      // array, then translating that entry's value.
      defaultHostTypeIndex[0] = HostTypeLabelTranslator
                                            .getTranslatedLabel(
                                             m_Facade.getStorageArrayInfo()
                                                     .getHostPortType()[
                               ( (Integer) (defaultHostTypeIndex)[1]).intValue()]
                                                 .getValue());

      if (defaultHostTypeIndex[1].toString().length() > 0)
      {
        m_Out.println(MessageFormat.format(SamResource.getString("PROFILE_DEFAULT_HOST_TYPE"), defaultHostTypeIndex));
      }
      else
      {
        m_Out.println(SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE"));
      }
    }
  }

  /**
   * Outputs a string.
   */
  void showString(String string)
  {
    Trace.println(15, "Show string command called.");
    // The string is written unchanged to the current output writer.
    m_Out.println(string);
  }

  /**
   * Specifies the password.
   */
  void specifyPassword(String password)
  {
    // The password goes to the facade and is also remembered, so setSArray can send it as the
    // current password.
    m_Facade.specifyPassword(password);
    m_Password = password;
  }

  /**
   * Uploads the MEL entries based on the parameters specified.
   * An eventType of 0 uploads the critical entries only, any other value all entries.
   */
  void uploadMELEntries(String fileName, int eventType) throws ScriptException
  {
    Vector melEntries = null;
    String fileExtension = null;
    // Writes critical or all event-log entries to the file, in CSV form when the file's extension
    // equals this resource string exactly, and as decoded text otherwise.
    String csvExtension =
                 Resource.getString("SE_COMMA_SEPARATED_VALUE_FILE_EXTENSION");
    boolean commaDelimitFormat = false;
    Trace.println(15, "uploading MEL entries to file " 
      + fileName);
    createSArrayFileWriter(fileName);
    if (m_SArrayFileWriter != null)
    {
      // Writes go through a buffered PrintWriter on top of the shared FileWriter, and
      // closeSArrayFileWriter closes that FileWriter at the end.
      PrintWriter pw = new PrintWriter(new BufferedWriter(m_SArrayFileWriter), 
                                       true);
      fileExtension = ExtensionFileFilter.getExtension(new File(fileName));
      if ( (fileExtension != null) && fileExtension.equals(csvExtension))
      {
        Trace.println(15,
                      "saving MEL log to comma separated value format.");
        commaDelimitFormat = true;
      }
      try
      {
        if (eventType == 0)
        {
          Trace.println(15,
                        "getting MEL log critical entries only.");
          // The caches are Vectors filled by update, which reads entries through the facade.
          melEntries = new CriticalEventCache(m_Facade);
          ((CriticalEventCache)melEntries).update();
        }
        else
        {
          Trace.println(15,
                        "getting MEL log all entries.");
          melEntries = new EventCache(m_Facade);
          ((EventCache)melEntries).update();
        }
      }
      catch (ManagementOperationFailedException e)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_GETTING_EVENT_CACHE"), m_OneArgument);
        m_ExecutorUtils.handleError(2, m_ErrorString, e);
        // The writer is closed before returning so the file handle is not kept after a failed
        // fetch.
        closeSArrayFileWriter();
        return;
      }
      try
      {
        Trace.println(15, "writing MEL log entries to file " + fileName);
        // A CSV header is written only in CSV mode, before any entries.
        if (commaDelimitFormat)
          EventDecoder.print_header(pw);
        for (int i = 0; i < melEntries.size(); i++)
        {
          if (commaDelimitFormat)
          {
            EventDecoder.PrintCommaDelimit((MelEntry)melEntries.elementAt(i),
                                           pw);
          }
          else
            EventDecoder.print((MelEntry)melEntries.elementAt(i), pw);
        }
      }
      catch (Exception e)
      {
        m_TwoArguments[0] = new String(fileName);
        m_TwoArguments[1] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_WRITING_EVENT_CACHE"), m_TwoArguments);
        m_ExecutorUtils.handleError(2, m_ErrorString, null);
      }
      closeSArrayFileWriter();
    }
  }
}
