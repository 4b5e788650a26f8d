/*
 * Carries one recovery failure as a discriminated union and moves it over XDR as a length-prefixed
 * record. recFailureType selects which of the preallocated arm objects is meaningful. xdrEncode
 * writes the discriminant and then only that arm, and xdrDecode reads the discriminant, decodes
 * into the matching arm in place, then skips to the record's end. Arms that are not selected are
 * neither written nor cleared, so after a decode they may still hold data from an earlier one.
 * Callers fill an arm through its getter, because the only setters are for the discriminant and
 * memParityError.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * One entry of the recovery failure list: a union whose discriminant is the RecoveryFailureType.
 * Each failure type carries the arm of its kind (a reference or a detail record); the types with
 * no arm (unknown failure, failed fan, failed power supply, minihub speed mismatch, unsupported
 * tray) carry nothing. Size-prefixed, so a type this side doesn't know is skipped.
 */
public class FailureTypeEntry implements XDRType, SYMbolAPIConstants
{
  /**
   * This is the discriminant for both switches. xdrEncode and xdrDecode call into it unguarded, so
   * it must not be null.
   */
  private RecoveryFailureType recFailureType;
  /**
   * There is one arm field per case of the switches, and several fields share a type. The field,
   * not its type, is what binds an arm to its failure type.
   */
  private ComponentRef miniHubFail;
  private ComponentRef esmFail;
  private ComponentRef batteryWarn;
  private ComponentRef batteryFail;
  private ComponentRef nominalTempWarn;
  private ComponentRef maxTempWarn;
  private ComponentRef upsOnBattery;
  /**
   * This is a record arm rather than a plain reference, and only REC_NON_PREFERRED_PATH selects
   * it.
   */
  private NotOnPreferredPath nonPreferredPath;
  /**
   * The controller-level arms all carry a ControllerRef: this one, chFail, offlineCtl, passiveCtl,
   * chanMiswire, the three non-FRU battery arms and rpaParityError.
   */
  private ControllerRef memParityError;
  private ControllerRef chFail;
  private VolumeGroupRef volDegraded;
  private VolumeGroupRef volFailInterruptedWrite;
  private VolumeGroupRef volFailDuringModify;
  private VolumeGroupRef volFailDuringModifyMultiRaid;
  private VolumeGroupRef volFail;
  private VolumeGroupRef volFailMultiRaid;
  /**
   * This is the only volume-status arm typed VolumeRef. Its neighbours from volDegraded to
   * volGroupOffline are all VolumeGroupRef.
   */
  private VolumeRef volImpaired;
  private VolumeGroupRef volFailAwaitingInit;
  private VolumeGroupRef volHotSpareInUse;
  private VolumeGroupRef volGroupOffline;
  private DriveRef driveFail;
  private VolumeGroupRef driveFailImpendingHigh;
  private VolumeGroupRef driveFailImpendingMed;
  private DriveRef driveFailImpendingLow;
  private DriveRef driveUncertified;
  private ControllerRef offlineCtl;
  private ControllerRef passiveCtl;
  private PremiumFeature spmFeature;
  private TrayRef trayCodeMismatch;
  private DriveLostRedundancyFailure driveRedundancyFailure;
  private TrayLostRedundancyFailure trayRedundancyFailure;
  private EsmLostRedundancyFailure esmRedundancyFailure;
  private TrayRef trayIDMismatch;
  private TrayRefList trayIDConflicts;
  private ComponentRef transceiverModuleFailed;
  private ControllerRef chanMiswire;
  private ControllerRef nonFruBatteryWarn;
  private ControllerRef nonFruBatteryFail;
  private ControllerRef rpaParityError;
  private LegacyVolRef repositoryOverThreshold;
  /**
   * FullRepository, SnapshotFailure and the other record-typed arms are written and read as whole
   * records through their own encoders and decoders.
   */
  private FullRepository repositoryFull;
  private SnapshotFailure snapFail;
  private ComponentRef miniHubUnsupported;
  private TrayRef esmMiswire;
  private GhostVolRef ghostVolume;
  private PremiumFeature snapshotFeature;
  private PremiumFeature rvmFeature;
  private MetadataOffline metadataOffline;
  private DualMirrorPrimary dualMirrorPrimary;
  private DualMirrorSecondary dualMirrorSecondary;
  private MirrorUnsynchronized mirrorUnsynchronized;
  private RemoteVolNoLUN remoteVolNoLUN;
  private RemoteVolNoArray remoteVolNoArray;
  private RemoteVolNoFabric remoteVolNoFabric;
  private RemoteVolWWNChangeFailed remoteVolWWNChangeFailed;
  private ComponentRef fanStatUnknown;
  private ComponentRef powerSupplyStatUnknown;
  private ComponentRef esmStatUnknown;
  private ComponentRef tempSensorStatUnknown;
  private ComponentRef transceiverModuleStatUnknown;
  private DriveRef speedMismatchDrive;
  private DriveRef drvBypassCauseUnknown;
  private ComponentRef esmRemoved;
  private ComponentRef batteryRemoved;
  private ControllerRef nonFruBatteryRemoved;
  private VolumeCopyRef failedVolumeCopy;
  private PremiumFeature volcopyFeature;
  private ChannelDegradedFailure channelDegradedFailure;
  /**
   * This is the last arm. A new failure type needs a field here, an allocation in the no-argument
   * constructor, a line in the copy constructor and a case in both switches.
   */
  private SpeedNegError speedNegError;

  /**
   * Every arm is allocated, but only the one named by recFailureType is ever encoded or decoded.
   */
  public FailureTypeEntry()
  {
    // Every arm has to be non-null, because whichever arm the discriminant names is dereferenced
    // by xdrEncode or xdrDecode without a check. The discriminant starts at whatever value
    // RecoveryFailureType's own constructor gives it.
    recFailureType = new RecoveryFailureType();
    miniHubFail = new ComponentRef();
    esmFail = new ComponentRef();
    batteryWarn = new ComponentRef();
    batteryFail = new ComponentRef();
    nominalTempWarn = new ComponentRef();
    maxTempWarn = new ComponentRef();
    upsOnBattery = new ComponentRef();
    nonPreferredPath = new NotOnPreferredPath();
    memParityError = new ControllerRef();
    chFail = new ControllerRef();
    volDegraded = new VolumeGroupRef();
    volFailInterruptedWrite = new VolumeGroupRef();
    volFailDuringModify = new VolumeGroupRef();
    volFailDuringModifyMultiRaid = new VolumeGroupRef();
    volFail = new VolumeGroupRef();
    volFailMultiRaid = new VolumeGroupRef();
    volImpaired = new VolumeRef();
    volFailAwaitingInit = new VolumeGroupRef();
    volHotSpareInUse = new VolumeGroupRef();
    volGroupOffline = new VolumeGroupRef();
    driveFail = new DriveRef();
    driveFailImpendingHigh = new VolumeGroupRef();
    driveFailImpendingMed = new VolumeGroupRef();
    driveFailImpendingLow = new DriveRef();
    driveUncertified = new DriveRef();
    offlineCtl = new ControllerRef();
    passiveCtl = new ControllerRef();
    spmFeature = new PremiumFeature();
    trayCodeMismatch = new TrayRef();
    driveRedundancyFailure = new DriveLostRedundancyFailure();
    trayRedundancyFailure = new TrayLostRedundancyFailure();
    esmRedundancyFailure = new EsmLostRedundancyFailure();
    trayIDMismatch = new TrayRef();
    trayIDConflicts = new TrayRefList();
    transceiverModuleFailed = new ComponentRef();
    chanMiswire = new ControllerRef();
    nonFruBatteryWarn = new ControllerRef();
    nonFruBatteryFail = new ControllerRef();
    rpaParityError = new ControllerRef();
    repositoryOverThreshold = new LegacyVolRef();
    repositoryFull = new FullRepository();
    snapFail = new SnapshotFailure();
    miniHubUnsupported = new ComponentRef();
    esmMiswire = new TrayRef();
    ghostVolume = new GhostVolRef();
    snapshotFeature = new PremiumFeature();
    rvmFeature = new PremiumFeature();
    metadataOffline = new MetadataOffline();
    dualMirrorPrimary = new DualMirrorPrimary();
    dualMirrorSecondary = new DualMirrorSecondary();
    mirrorUnsynchronized = new MirrorUnsynchronized();
    remoteVolNoLUN = new RemoteVolNoLUN();
    remoteVolNoArray = new RemoteVolNoArray();
    remoteVolNoFabric = new RemoteVolNoFabric();
    remoteVolWWNChangeFailed = new RemoteVolWWNChangeFailed();
    fanStatUnknown = new ComponentRef();
    powerSupplyStatUnknown = new ComponentRef();
    esmStatUnknown = new ComponentRef();
    tempSensorStatUnknown = new ComponentRef();
    transceiverModuleStatUnknown = new ComponentRef();
    speedMismatchDrive = new DriveRef();
    drvBypassCauseUnknown = new DriveRef();
    esmRemoved = new ComponentRef();
    batteryRemoved = new ComponentRef();
    nonFruBatteryRemoved = new ControllerRef();
    failedVolumeCopy = new VolumeCopyRef();
    volcopyFeature = new PremiumFeature();
    channelDegradedFailure = new ChannelDegradedFailure();
    speedNegError = new SpeedNegError();
  }

  /**
   * Shallow copy: the discriminant and every arm are shared with the source.
   */
  public FailureTypeEntry( FailureTypeEntry _o )
  {
    // Since the discriminant object is shared, decoding into either entry rewrites both entries'
    // failure type, and the decode fills the shared arm in place as well.
    this.recFailureType = _o.recFailureType;
    this.miniHubFail = _o.miniHubFail;
    this.esmFail = _o.esmFail;
    this.batteryWarn = _o.batteryWarn;
    this.batteryFail = _o.batteryFail;
    this.nominalTempWarn = _o.nominalTempWarn;
    this.maxTempWarn = _o.maxTempWarn;
    this.upsOnBattery = _o.upsOnBattery;
    this.nonPreferredPath = _o.nonPreferredPath;
    this.memParityError = _o.memParityError;
    this.chFail = _o.chFail;
    this.volDegraded = _o.volDegraded;
    this.volFailInterruptedWrite = _o.volFailInterruptedWrite;
    this.volFailDuringModify = _o.volFailDuringModify;
    this.volFailDuringModifyMultiRaid = _o.volFailDuringModifyMultiRaid;
    this.volFail = _o.volFail;
    this.volFailMultiRaid = _o.volFailMultiRaid;
    this.volImpaired = _o.volImpaired;
    this.volFailAwaitingInit = _o.volFailAwaitingInit;
    this.volHotSpareInUse = _o.volHotSpareInUse;
    this.volGroupOffline = _o.volGroupOffline;
    this.driveFail = _o.driveFail;
    this.driveFailImpendingHigh = _o.driveFailImpendingHigh;
    this.driveFailImpendingMed = _o.driveFailImpendingMed;
    this.driveFailImpendingLow = _o.driveFailImpendingLow;
    this.driveUncertified = _o.driveUncertified;
    this.offlineCtl = _o.offlineCtl;
    this.passiveCtl = _o.passiveCtl;
    this.spmFeature = _o.spmFeature;
    this.trayCodeMismatch = _o.trayCodeMismatch;
    this.driveRedundancyFailure = _o.driveRedundancyFailure;
    this.trayRedundancyFailure = _o.trayRedundancyFailure;
    this.esmRedundancyFailure = _o.esmRedundancyFailure;
    this.trayIDMismatch = _o.trayIDMismatch;
    this.trayIDConflicts = _o.trayIDConflicts;
    this.transceiverModuleFailed = _o.transceiverModuleFailed;
    this.chanMiswire = _o.chanMiswire;
    this.nonFruBatteryWarn = _o.nonFruBatteryWarn;
    this.nonFruBatteryFail = _o.nonFruBatteryFail;
    this.rpaParityError = _o.rpaParityError;
    this.repositoryOverThreshold = _o.repositoryOverThreshold;
    this.repositoryFull = _o.repositoryFull;
    this.snapFail = _o.snapFail;
    this.miniHubUnsupported = _o.miniHubUnsupported;
    this.esmMiswire = _o.esmMiswire;
    this.ghostVolume = _o.ghostVolume;
    this.snapshotFeature = _o.snapshotFeature;
    this.rvmFeature = _o.rvmFeature;
    this.metadataOffline = _o.metadataOffline;
    this.dualMirrorPrimary = _o.dualMirrorPrimary;
    this.dualMirrorSecondary = _o.dualMirrorSecondary;
    this.mirrorUnsynchronized = _o.mirrorUnsynchronized;
    this.remoteVolNoLUN = _o.remoteVolNoLUN;
    this.remoteVolNoArray = _o.remoteVolNoArray;
    this.remoteVolNoFabric = _o.remoteVolNoFabric;
    this.remoteVolWWNChangeFailed = _o.remoteVolWWNChangeFailed;
    this.fanStatUnknown = _o.fanStatUnknown;
    this.powerSupplyStatUnknown = _o.powerSupplyStatUnknown;
    this.esmStatUnknown = _o.esmStatUnknown;
    this.tempSensorStatUnknown = _o.tempSensorStatUnknown;
    this.transceiverModuleStatUnknown = _o.transceiverModuleStatUnknown;
    this.speedMismatchDrive = _o.speedMismatchDrive;
    this.drvBypassCauseUnknown = _o.drvBypassCauseUnknown;
    this.esmRemoved = _o.esmRemoved;
    this.batteryRemoved = _o.batteryRemoved;
    this.nonFruBatteryRemoved = _o.nonFruBatteryRemoved;
    this.failedVolumeCopy = _o.failedVolumeCopy;
    this.volcopyFeature = _o.volcopyFeature;
    this.channelDegradedFailure = _o.channelDegradedFailure;
    this.speedNegError = _o.speedNegError;
  }

  /**
   * Returns the live discriminant object, so any change made through this reference changes which
   * arm the next xdrEncode writes.
   */
  public RecoveryFailureType getRecFailureType()
  {
    return recFailureType;
  }

  /**
   * Replaces the discriminant object. The arm that the new value names must already hold the data
   * to send, because encode writes that arm as it stands.
   */
  public void setRecFailureType( RecoveryFailureType _x )
  {
    recFailureType = _x;
  }

  /**
   * Like every arm getter, this returns the preallocated object itself. A caller fills an arm by
   * changing the returned object, and xdrEncode writes that object when the discriminant matches.
   */
  public ComponentRef getMiniHubFail()
  {
    return miniHubFail;
  }

  public ComponentRef getEsmFail()
  {
    return esmFail;
  }

  public ComponentRef getBatteryWarn()
  {
    return batteryWarn;
  }

  public ComponentRef getBatteryFail()
  {
    return batteryFail;
  }

  public ComponentRef getNominalTempWarn()
  {
    return nominalTempWarn;
  }

  public ComponentRef getMaxTempWarn()
  {
    return maxTempWarn;
  }

  public ComponentRef getUpsOnBattery()
  {
    return upsOnBattery;
  }

  public NotOnPreferredPath getNonPreferredPath()
  {
    return nonPreferredPath;
  }

  public ControllerRef getMemParityError()
  {
    return memParityError;
  }

  /**
   * This is the one arm with a setter. It swaps in the caller's object, which must not be null if
   * the entry is encoded as REC_MEM_PARITY_ERROR.
   */
  public void setMemParityError( ControllerRef _x )
  {
    memParityError = _x;
  }

  public ControllerRef getChFail()
  {
    return chFail;
  }

  public VolumeGroupRef getVolDegraded()
  {
    return volDegraded;
  }

  public VolumeGroupRef getVolFailInterruptedWrite()
  {
    return volFailInterruptedWrite;
  }

  public VolumeGroupRef getVolFailDuringModify()
  {
    return volFailDuringModify;
  }

  public VolumeGroupRef getVolFailDuringModifyMultiRaid()
  {
    return volFailDuringModifyMultiRaid;
  }

  public VolumeGroupRef getVolFail()
  {
    return volFail;
  }

  public VolumeGroupRef getVolFailMultiRaid()
  {
    return volFailMultiRaid;
  }

  /**
   * Read this arm, not one of the VolumeGroupRef arms, after decoding a REC_IMPAIRED_VOLUME entry.
   */
  public VolumeRef getVolImpaired()
  {
    return volImpaired;
  }

  public VolumeGroupRef getVolFailAwaitingInit()
  {
    return volFailAwaitingInit;
  }

  public VolumeGroupRef getVolHotSpareInUse()
  {
    return volHotSpareInUse;
  }

  public VolumeGroupRef getVolGroupOffline()
  {
    return volGroupOffline;
  }

  public DriveRef getDriveFail()
  {
    return driveFail;
  }

  public VolumeGroupRef getDriveFailImpendingHigh()
  {
    return driveFailImpendingHigh;
  }

  public VolumeGroupRef getDriveFailImpendingMed()
  {
    return driveFailImpendingMed;
  }

  public DriveRef getDriveFailImpendingLow()
  {
    return driveFailImpendingLow;
  }

  public DriveRef getDriveUncertified()
  {
    return driveUncertified;
  }

  public ControllerRef getOfflineCtl()
  {
    return offlineCtl;
  }

  public ControllerRef getPassiveCtl()
  {
    return passiveCtl;
  }

  public PremiumFeature getSpmFeature()
  {
    return spmFeature;
  }

  public TrayRef getTrayCodeMismatch()
  {
    return trayCodeMismatch;
  }

  public DriveLostRedundancyFailure getDriveRedundancyFailure()
  {
    return driveRedundancyFailure;
  }

  public TrayLostRedundancyFailure getTrayRedundancyFailure()
  {
    return trayRedundancyFailure;
  }

  public EsmLostRedundancyFailure getEsmRedundancyFailure()
  {
    return esmRedundancyFailure;
  }

  public TrayRef getTrayIDMismatch()
  {
    return trayIDMismatch;
  }

  /**
   * Returns the same list object that xdrDecode fills for REC_TRAYID_CONFLICT.
   */
  public TrayRefList getTrayIDConflicts()
  {
    return trayIDConflicts;
  }

  public ComponentRef getTransceiverModuleFailed()
  {
    return transceiverModuleFailed;
  }

  public ControllerRef getChanMiswire()
  {
    return chanMiswire;
  }

  public ControllerRef getNonFruBatteryWarn()
  {
    return nonFruBatteryWarn;
  }

  public ControllerRef getNonFruBatteryFail()
  {
    return nonFruBatteryFail;
  }

  public ControllerRef getRpaParityError()
  {
    return rpaParityError;
  }

  public LegacyVolRef getRepositoryOverThreshold()
  {
    return repositoryOverThreshold;
  }

  public FullRepository getRepositoryFull()
  {
    return repositoryFull;
  }

  public SnapshotFailure getSnapFail()
  {
    return snapFail;
  }

  public ComponentRef getMiniHubUnsupported()
  {
    return miniHubUnsupported;
  }

  public TrayRef getEsmMiswire()
  {
    return esmMiswire;
  }

  public GhostVolRef getGhostVolume()
  {
    return ghostVolume;
  }

  public PremiumFeature getSnapshotFeature()
  {
    return snapshotFeature;
  }

  public PremiumFeature getRvmFeature()
  {
    return rvmFeature;
  }

  public MetadataOffline getMetadataOffline()
  {
    return metadataOffline;
  }

  public DualMirrorPrimary getDualMirrorPrimary()
  {
    return dualMirrorPrimary;
  }

  public DualMirrorSecondary getDualMirrorSecondary()
  {
    return dualMirrorSecondary;
  }

  public MirrorUnsynchronized getMirrorUnsynchronized()
  {
    return mirrorUnsynchronized;
  }

  public RemoteVolNoLUN getRemoteVolNoLUN()
  {
    return remoteVolNoLUN;
  }

  public RemoteVolNoArray getRemoteVolNoArray()
  {
    return remoteVolNoArray;
  }

  public RemoteVolNoFabric getRemoteVolNoFabric()
  {
    return remoteVolNoFabric;
  }

  public RemoteVolWWNChangeFailed getRemoteVolWWNChangeFailed()
  {
    return remoteVolWWNChangeFailed;
  }

  public ComponentRef getFanStatUnknown()
  {
    return fanStatUnknown;
  }

  public ComponentRef getPowerSupplyStatUnknown()
  {
    return powerSupplyStatUnknown;
  }

  public ComponentRef getEsmStatUnknown()
  {
    return esmStatUnknown;
  }

  public ComponentRef getTempSensorStatUnknown()
  {
    return tempSensorStatUnknown;
  }

  public ComponentRef getTransceiverModuleStatUnknown()
  {
    return transceiverModuleStatUnknown;
  }

  public DriveRef getSpeedMismatchDrive()
  {
    return speedMismatchDrive;
  }

  public DriveRef getDrvBypassCauseUnknown()
  {
    return drvBypassCauseUnknown;
  }

  public ComponentRef getEsmRemoved()
  {
    return esmRemoved;
  }

  public ComponentRef getBatteryRemoved()
  {
    return batteryRemoved;
  }

  public ControllerRef getNonFruBatteryRemoved()
  {
    return nonFruBatteryRemoved;
  }

  public VolumeCopyRef getFailedVolumeCopy()
  {
    return failedVolumeCopy;
  }

  public PremiumFeature getVolcopyFeature()
  {
    return volcopyFeature;
  }

  public ChannelDegradedFailure getChannelDegradedFailure()
  {
    return channelDegradedFailure;
  }

  /**
   * This is the arm for REC_SPEED_NEG_ERROR, the last case in both switches.
   */
  public SpeedNegError getSpeedNegError()
  {
    return speedNegError;
  }

  /**
   * Reads the size, then the discriminant, then at most one arm chosen by the switch. The final
   * skip brings the stream to the record's end whichever branch ran, so the caller's next read
   * starts at the following record.
   */
  public void xdrDecode( XDRInputStream _xdr ) throws RPCError
  {
    // Java evaluates the left operand first, so getPosition is read after getInt has consumed the
    // size word and the limit counts from just past it. For example, a size of 16 read with the
    // position then at 4 gives a limit of 20.
    int _xdrlimit_TMP = _xdr.getInt() + _xdr.getPosition();
    // The discriminant is decoded before the switch because its value picks the arm. It is decoded
    // into the existing object, not into a new one.
    recFailureType.xdrDecode( _xdr );
    // The case labels are RecoveryFailureType constants, which the language requires to be
    // distinct compile-time constants. Each case names a single arm and breaks, so exactly one arm
    // is read, or none.
    switch( recFailureType.getValue() )
    {
      // The component failures from here to REC_UPS_ON_BATTERY each read a ComponentRef, and each
      // case decodes into its own field.
      case RecoveryFailureType.REC_FAILED_MINIHUB:
        miniHubFail.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_ESM:
        esmFail.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_BATTERY_NEAR_EXPIRATION:
        batteryWarn.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_BATTERY:
        batteryFail.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_NOMINAL_TEMP_EXCEEDED:
        nominalTempWarn.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_MAX_TEMP_EXCEEDED:
        maxTempWarn.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_UPS_ON_BATTERY:
        upsOnBattery.xdrDecode( _xdr );
        break;
      // This reads a detail record rather than a plain reference, and NotOnPreferredPath's own
      // decoder defines what it contains.
      case RecoveryFailureType.REC_NON_PREFERRED_PATH:
        nonPreferredPath.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_MEM_PARITY_ERROR:
        memParityError.xdrDecode( _xdr );
        break;
      // REC_FAILED_DRIVE_SCSI_CHANNEL reads a ControllerRef into chFail, not a drive reference.
      case RecoveryFailureType.REC_FAILED_DRIVE_SCSI_CHANNEL:
        chFail.xdrDecode( _xdr );
        break;
      // Each volume-status case decodes into its own field even where the type repeats. Reading
      // volFail after a REC_DEGRADED_VOLUME decode therefore gives default or earlier data, not
      // this record's.
      case RecoveryFailureType.REC_DEGRADED_VOLUME:
        volDegraded.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_VOLUME_INTERRUPTED_WRITE:
        volFailInterruptedWrite.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_MODIFYING_VOLUME:
        volFailDuringModify.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_MODIFYING_MULTI_RAID:
        volFailDuringModifyMultiRaid.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_VOLUME:
        volFail.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_VOLUME_MULTI_RAID:
        volFailMultiRaid.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_IMPAIRED_VOLUME:
        volImpaired.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_VOLUME_AWAITING_INIT:
        volFailAwaitingInit.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_VOLUME_HOT_SPARE_IN_USE:
        volHotSpareInUse.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_OFFLINE_VOLUME_GROUP:
        volGroupOffline.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_DRIVE:
        driveFail.xdrDecode( _xdr );
        break;
      // The risk level decides the arm type: the high and medium cases read a VolumeGroupRef, and
      // the low case reads a DriveRef. A caller must use the getter that matches the decoded risk
      // level.
      case RecoveryFailureType.REC_IMPENDING_DRIVE_FAILURE_RISK_HIGH:
        driveFailImpendingHigh.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_IMPENDING_DRIVE_FAILURE_RISK_MED:
        driveFailImpendingMed.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_IMPENDING_DRIVE_FAILURE_RISK_LOW:
        driveFailImpendingLow.xdrDecode( _xdr );
        break;
      // REC_UNCERTIFIED_DRIVE reads into driveUncertified, a DriveRef separate from driveFail.
      case RecoveryFailureType.REC_UNCERTIFIED_DRIVE:
        driveUncertified.xdrDecode( _xdr );
        break;
      // The offline and passive controller cases each read a ControllerRef into a field of their
      // own.
      case RecoveryFailureType.REC_OFFLINE_CTL:
        offlineCtl.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_PASSIVE_CTL:
        passiveCtl.xdrDecode( _xdr );
        break;
      // REC_PARTITIONS_NOT_COMPLIANT decodes into spmFeature. The snapshot, RVM and volume-copy
      // compliance cases further down each use their own PremiumFeature field.
      case RecoveryFailureType.REC_PARTITIONS_NOT_COMPLIANT:
        spmFeature.xdrDecode( _xdr );
        break;
      // The ESM code-mismatch, tray ID mismatch and ESM miswire cases all read a TrayRef, each
      // into its own field.
      case RecoveryFailureType.REC_ESM_CODE_VERSION_MISMATCH:
        trayCodeMismatch.xdrDecode( _xdr );
        break;
      // Each of the three lost-redundancy cases reads a dedicated record type, one each for drive,
      // tray and ESM.
      case RecoveryFailureType.REC_LOST_REDUNDANCY_DRIVE:
        driveRedundancyFailure.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_LOST_REDUNDANCY_TRAY:
        trayRedundancyFailure.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_LOST_REDUNDANCY_ESM:
        esmRedundancyFailure.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_TRAYID_MISMATCH:
        trayIDMismatch.xdrDecode( _xdr );
        break;
      // REC_TRAYID_CONFLICT is the list-valued arm, and the TrayRefList's own decoder determines
      // how many trays follow.
      case RecoveryFailureType.REC_TRAYID_CONFLICT:
        trayIDConflicts.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_TRANSCEIVER_MODULE:
        transceiverModuleFailed.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_CHANNEL_MISWIRE:
        chanMiswire.xdrDecode( _xdr );
        break;
      // The non-FRU battery cases read a ControllerRef, where the ordinary battery cases above
      // read a ComponentRef.
      case RecoveryFailureType.REC_NON_FRU_BATTERY_NEAR_EXPIRATION:
        nonFruBatteryWarn.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_NON_FRU_FAILED_BATTERY:
        nonFruBatteryFail.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_RPA_ERR_CTL:
        rpaParityError.xdrDecode( _xdr );
        break;
      // Only this case reads a LegacyVolRef. The full-repository case that follows reads a
      // FullRepository record.
      case RecoveryFailureType.REC_REPOSITORY_OVER_THRESHOLD:
        repositoryOverThreshold.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_REPOSITORY_FULL:
        repositoryFull.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_SNAPSHOT_FAILED:
        snapFail.xdrDecode( _xdr );
        break;
      // The unsupported-minihub case reads a ComponentRef into miniHubUnsupported, which is
      // separate from the failed-minihub arm.
      case RecoveryFailureType.REC_UNSUPPORTED_MINIHUB:
        miniHubUnsupported.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_ESM_MISWIRE:
        esmMiswire.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_GHOST_VOLUME:
        ghostVolume.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_SNAPSHOT_NOT_COMPLIANT:
        snapshotFeature.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_RVM_NOT_COMPLIANT:
        rvmFeature.xdrDecode( _xdr );
        break;
      // The metadata, mirror and remote-volume cases up to REC_REMOTE_WWN_CHANGE_FAILED each have
      // a record type of their own, and no other arm uses any of those types.
      case RecoveryFailureType.REC_METADATA_OFFLINE:
        metadataOffline.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_MIRROR_DUAL_PRIMARY:
        dualMirrorPrimary.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_MIRROR_DUAL_SECONDARY:
        dualMirrorSecondary.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_MIRROR_UNSYNCHRONIZED:
        mirrorUnsynchronized.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_REMOTE_NO_LUN:
        remoteVolNoLUN.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_REMOTE_NO_ARRAY:
        remoteVolNoArray.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_REMOTE_NO_FABRIC:
        remoteVolNoFabric.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_REMOTE_WWN_CHANGE_FAILED:
        remoteVolWWNChangeFailed.xdrDecode( _xdr );
        break;
      // The five unknown-status cases each read a ComponentRef into a field of their own.
      case RecoveryFailureType.REC_FAN_UNKNOWN_STAT:
        fanStatUnknown.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_POWER_SUPPLY_UNKNOWN_STAT:
        powerSupplyStatUnknown.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_ESM_UNKNOWN_STAT:
        esmStatUnknown.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_TEMP_SENSOR_UNKNOWN_STAT:
        tempSensorStatUnknown.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_TRANS_MOD_UNKNOWN_STAT:
        transceiverModuleStatUnknown.xdrDecode( _xdr );
        break;
      // Both bypassed-drive cases read a DriveRef.
      case RecoveryFailureType.REC_DRIVE_BYPASSED_SPEED_MISMATCH:
        speedMismatchDrive.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_DRIVE_BYPASSED_CAUSE_UNKNOWN:
        drvBypassCauseUnknown.xdrDecode( _xdr );
        break;
      // The removed ESM and removed battery cases read a ComponentRef, while the non-FRU removed
      // battery case below reads a ControllerRef.
      case RecoveryFailureType.REC_REMOVED_ESM:
        esmRemoved.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_REMOVED_BATTERY:
        batteryRemoved.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_NON_FRU_REMOVED_BATTERY:
        nonFruBatteryRemoved.xdrDecode( _xdr );
        break;
      // A failed volume copy reads a VolumeCopyRef, while the compliance case after it reads the
      // fourth PremiumFeature field.
      case RecoveryFailureType.REC_VOLCOPY_FAILED:
        failedVolumeCopy.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_VOLCOPY_NOT_COMPLIANT:
        volcopyFeature.xdrDecode( _xdr );
        break;
      case RecoveryFailureType.REC_CHANNEL_DEGRADED:
        channelDegradedFailure.xdrDecode( _xdr );
        break;
      // This is the last known case; a failure type that a sender adds later falls through to
      // default.
      case RecoveryFailureType.REC_SPEED_NEG_ERROR:
        speedNegError.xdrDecode( _xdr );
        break;
      // Any discriminant without a case lands here, reads nothing, and relies on the skip below to
      // pass over whatever the sender wrote for it. For example, with a limit of 20 and the
      // discriminant ending at position 8, the skip moves 12 bytes.
      default:
        break;
    }

    // skip what a failure type unknown here carries
    _xdr.skip( _xdrlimit_TMP - _xdr.getPosition() );
  }

  /**
   * Writes the size slot, the discriminant and the one arm it names, in the same order in which
   * xdrDecode reads them. The record's content is therefore decided entirely by the discriminant's
   * value at the time of the call.
   */
  public void xdrEncode( XDROutputStream _xdr ) throws RPCError
  {
    // The index from prepareLength is kept until the end, where setLength completes the record's
    // leading size, which xdrDecode turns into its limit.
    int _xdrsizeIdx_TMP = _xdr.prepareLength();
    recFailureType.xdrEncode( _xdr );
    // This switch must list the same cases with the same arms as the one in xdrDecode. A case that
    // is present in only one of them makes the two sides disagree about what the record holds.
    switch( recFailureType.getValue() )
    {
      // Only the selected arm is written, so data left in other arms, for example from an earlier
      // decode, never reaches the stream.
      case RecoveryFailureType.REC_FAILED_MINIHUB:
        miniHubFail.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_ESM:
        esmFail.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_BATTERY_NEAR_EXPIRATION:
        batteryWarn.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_BATTERY:
        batteryFail.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_NOMINAL_TEMP_EXCEEDED:
        nominalTempWarn.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_MAX_TEMP_EXCEEDED:
        maxTempWarn.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_UPS_ON_BATTERY:
        upsOnBattery.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_NON_PREFERRED_PATH:
        nonPreferredPath.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_MEM_PARITY_ERROR:
        memParityError.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_DRIVE_SCSI_CHANNEL:
        chFail.xdrEncode( _xdr );
        break;
      // Each volume case encodes its own field, so filling volFail does nothing when the
      // discriminant is REC_DEGRADED_VOLUME.
      case RecoveryFailureType.REC_DEGRADED_VOLUME:
        volDegraded.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_VOLUME_INTERRUPTED_WRITE:
        volFailInterruptedWrite.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_MODIFYING_VOLUME:
        volFailDuringModify.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_MODIFYING_MULTI_RAID:
        volFailDuringModifyMultiRaid.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_VOLUME:
        volFail.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_VOLUME_MULTI_RAID:
        volFailMultiRaid.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_IMPAIRED_VOLUME:
        volImpaired.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_VOLUME_AWAITING_INIT:
        volFailAwaitingInit.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_VOLUME_HOT_SPARE_IN_USE:
        volHotSpareInUse.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_OFFLINE_VOLUME_GROUP:
        volGroupOffline.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_DRIVE:
        driveFail.xdrEncode( _xdr );
        break;
      // Encodes the VolumeGroupRef arm for high risk; the low-risk case below encodes a DriveRef.
      case RecoveryFailureType.REC_IMPENDING_DRIVE_FAILURE_RISK_HIGH:
        driveFailImpendingHigh.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_IMPENDING_DRIVE_FAILURE_RISK_MED:
        driveFailImpendingMed.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_IMPENDING_DRIVE_FAILURE_RISK_LOW:
        driveFailImpendingLow.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_UNCERTIFIED_DRIVE:
        driveUncertified.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_OFFLINE_CTL:
        offlineCtl.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_PASSIVE_CTL:
        passiveCtl.xdrEncode( _xdr );
        break;
      // spmFeature is the arm for this case, so filling snapshotFeature or rvmFeature instead
      // changes nothing in the output.
      case RecoveryFailureType.REC_PARTITIONS_NOT_COMPLIANT:
        spmFeature.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_ESM_CODE_VERSION_MISMATCH:
        trayCodeMismatch.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_LOST_REDUNDANCY_DRIVE:
        driveRedundancyFailure.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_LOST_REDUNDANCY_TRAY:
        trayRedundancyFailure.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_LOST_REDUNDANCY_ESM:
        esmRedundancyFailure.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_TRAYID_MISMATCH:
        trayIDMismatch.xdrEncode( _xdr );
        break;
      // Writes the whole TrayRefList as the arm.
      case RecoveryFailureType.REC_TRAYID_CONFLICT:
        trayIDConflicts.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_FAILED_TRANSCEIVER_MODULE:
        transceiverModuleFailed.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_CHANNEL_MISWIRE:
        chanMiswire.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_NON_FRU_BATTERY_NEAR_EXPIRATION:
        nonFruBatteryWarn.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_NON_FRU_FAILED_BATTERY:
        nonFruBatteryFail.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_RPA_ERR_CTL:
        rpaParityError.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_REPOSITORY_OVER_THRESHOLD:
        repositoryOverThreshold.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_REPOSITORY_FULL:
        repositoryFull.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_SNAPSHOT_FAILED:
        snapFail.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_UNSUPPORTED_MINIHUB:
        miniHubUnsupported.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_ESM_MISWIRE:
        esmMiswire.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_GHOST_VOLUME:
        ghostVolume.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_SNAPSHOT_NOT_COMPLIANT:
        snapshotFeature.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_RVM_NOT_COMPLIANT:
        rvmFeature.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_METADATA_OFFLINE:
        metadataOffline.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_MIRROR_DUAL_PRIMARY:
        dualMirrorPrimary.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_MIRROR_DUAL_SECONDARY:
        dualMirrorSecondary.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_MIRROR_UNSYNCHRONIZED:
        mirrorUnsynchronized.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_REMOTE_NO_LUN:
        remoteVolNoLUN.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_REMOTE_NO_ARRAY:
        remoteVolNoArray.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_REMOTE_NO_FABRIC:
        remoteVolNoFabric.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_REMOTE_WWN_CHANGE_FAILED:
        remoteVolWWNChangeFailed.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_FAN_UNKNOWN_STAT:
        fanStatUnknown.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_POWER_SUPPLY_UNKNOWN_STAT:
        powerSupplyStatUnknown.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_ESM_UNKNOWN_STAT:
        esmStatUnknown.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_TEMP_SENSOR_UNKNOWN_STAT:
        tempSensorStatUnknown.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_TRANS_MOD_UNKNOWN_STAT:
        transceiverModuleStatUnknown.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_DRIVE_BYPASSED_SPEED_MISMATCH:
        speedMismatchDrive.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_DRIVE_BYPASSED_CAUSE_UNKNOWN:
        drvBypassCauseUnknown.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_REMOVED_ESM:
        esmRemoved.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_REMOVED_BATTERY:
        batteryRemoved.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_NON_FRU_REMOVED_BATTERY:
        nonFruBatteryRemoved.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_VOLCOPY_FAILED:
        failedVolumeCopy.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_VOLCOPY_NOT_COMPLIANT:
        volcopyFeature.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_CHANNEL_DEGRADED:
        channelDegradedFailure.xdrEncode( _xdr );
        break;
      case RecoveryFailureType.REC_SPEED_NEG_ERROR:
        speedNegError.xdrEncode( _xdr );
        break;
      // A discriminant without an arm writes nothing more, so the record holds only the
      // discriminant.
      default:
        break;
    }

    // This runs after the arm so that the recorded size covers the discriminant and whatever arm
    // was written. With no arm, that size covers just the discriminant's encoding.
    _xdr.setLength( _xdrsizeIdx_TMP );
  }

}
