/*
 * Builds the plain-text tray section of a storage-array profile report from the snapshot held in
 * StorageArrayInfo. buildTraySection walks the array's trays, and buildTrayProfileFor reads every
 * component array for one tray and appends, in a fixed order: tray properties, fans, batteries,
 * power supplies, thermal sensors, ESMs, UPSs, host-side then drive-side minihubs, and finally
 * controller-attached GBICs and SFPs. GBICs and SFPs whose parent is an ESM or minihub are printed
 * under that parent by matching the parent type and reference. Numeric status and type codes
 * become localized text through ProfileResource keys, usually filled into MessageFormat templates.
 * The two static fields are shared by every instance and every call.
 */
package zaltevo.v0840api09.sam.profile;

import zaltevo.v0840api09.sam.jal.BatteryInfo;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.EsmInfo;
import zaltevo.v0840api09.sam.jal.FanInfo;
import zaltevo.v0840api09.sam.jal.GbicInfo;
import zaltevo.v0840api09.sam.jal.MinihubInfo;
import zaltevo.v0840api09.sam.jal.PowerSupplyInfo;
import zaltevo.v0840api09.sam.jal.SfpInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.ThermalSensorInfo;
import zaltevo.v0840api09.sam.jal.TrayInfo;
import zaltevo.v0840api09.sam.jal.UpsInfo;
import zaltevo.v0840api09.symbol.BatteryStatus;
import zaltevo.v0840api09.symbol.BatteryType;
import zaltevo.v0840api09.symbol.ControllerGBIC;
import zaltevo.v0840api09.symbol.ControllerGBICType;
import zaltevo.v0840api09.symbol.ControllerSFP;
import zaltevo.v0840api09.symbol.ControllerSFPType;
import zaltevo.v0840api09.symbol.GBICParentType;
import zaltevo.v0840api09.symbol.IOInterfaceType;
import zaltevo.v0840api09.symbol.IOInterfaceTypeData;
import zaltevo.v0840api09.symbol.MinihubType;
import zaltevo.v0840api09.symbol.SFPParentType;
import zaltevo.v0840api09.symbol.Tray;
import zaltevo.v0840api09.symbol.TrayType;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Only buildTraySection reads instance state (the facade); the other builders take the
 * StorageArrayInfo snapshot as an argument or are static.
 */
public class TrayProfile{

    /**
     * Shared by every instance and call. The first host-side minihub rendered by
     * getMinihubProfileFor sets it to true, and nothing in this class sets it back to false.
     */
    private static boolean hostMinihubFoundBefore = false;
    /**
     * Set once, when hostMinihubFoundBefore first flips, to the length of that host minihub's own
     * local buffer, not to a position in the whole report.
     */
    private static int insertPoint =0;
    /**
     * Slot numbers compared against ESM physical locations, used only when the tray type is
     * TRAY_TYPE_SYM2200.
     */
    private static final int LOCATION_LEFT = 1;
    private static final int LOCATION_RIGHT = 2;
    /**
     * Stays null when the no-argument constructor is used; buildTraySection dereferences it, so
     * that path needs the facade constructor.
     */
    private StorageArrayFacade m_Facade = null;
    
    
    TrayProfile(){
    }

    TrayProfile(StorageArrayFacade facade){
        this.m_Facade = facade;
    }
    
    /**
     * Renders one ESM: its property lines, then every GBIC and SFP in the same tray whose parent
     * is this ESM. The tray's full GBIC and SFP arrays are fetched again here and filtered by
     * parent reference, so each component appears under exactly the ESM it names.
     */
    String buildESMProfileFor(EsmInfo esmInfo, TrayInfo trayInfo, StorageArrayInfo storageArrayInfo){
        GbicInfo[] gbicInfos = storageArrayInfo.getGbicInfosForTray(trayInfo);
        SfpInfo[] sfpInfos = storageArrayInfo.getSfpInfosForTray(trayInfo);
        Object[] args = new Object[1];
        StringBuffer tempString = new StringBuffer("");
        Vector esmProperties = getESMPropertiesFor(esmInfo,storageArrayInfo);
        int j;
        for(j = 0;j < esmProperties.size();j++){
            // The first vector entry is the ESM heading and goes at level 2; every later property
            // goes one level deeper, at 3.
            if(j == 0){
                Profile.appendIndentedString(tempString,esmProperties.elementAt(j).toString(),2);
            }
            else{
                Profile.appendIndentedString(tempString,esmProperties.elementAt(j).toString(),3);
            }
        }
        // parent type 1: attached to an ESM
        for(j=0;j < gbicInfos.length;j++){
            // Both tests are needed: the parent type must be ESM, and the ESM reference must equal
            // this ESM's, so GBICs on other ESMs in the tray are skipped.
            if((gbicInfos[j].getParentData().getGbicParentType().getValue() == GBICParentType.GBIC_PARENT_TYPE_ESM) && (((esmInfo.getReference()).equals(gbicInfos[j].getParentData().getParentEsm())))){
                Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_GBIC"),3);
                // These three lines match buildGBICProfileFor(gbic, 3), since that method adds one
                // to the level it is given. Component type 8 selects the GBIC status table.
                args[0] = getComponentStatusString(8,gbicInfos[j].getStatus().getValue());
                Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_GBIC_STATUS"),args,4);
                args[0] = getGBICLocationString(gbicInfos[j].getGbicPort().getValue());
                // The location text is a complete line on its own, so it is appended without a
                // template argument.
                Profile.appendIndentedString(tempString,(String)args[0],4);
                args[0] = getGBICTypeString(gbicInfos[j].getGbicType().getValue());
                Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_GBIC_TYPE"),args,4);
            }
        }
        for(j=0;j < sfpInfos.length;j++){
            if((sfpInfos[j].getParentData().getSfpParentType().getValue() == SFPParentType.SFP_PARENT_TYPE_ESM) && (((esmInfo.getReference()).equals(sfpInfos[j].getParentData().getParentEsm())))){
                Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_SFP"),3);
                // Status and details for an ESM's SFP both go at level 4, one below the "SFP"
                // heading at 3.
                tempString.append(getSFPStatusFor(sfpInfos[j],4));
                tempString.append(buildSFPProfileFor(sfpInfos[j],4));
            }
        }
        return tempString.toString();
        
    }

    /**
     * Adds one to indentLevel before writing, so callers pass the level of the GBIC heading they
     * already appended and the details land one level below it.
     */
    String buildGBICProfileFor(GbicInfo gbicInfo, int indentLevel){
        Object[] oneArgument = new Object[1];
        StringBuffer tempString = new StringBuffer("");
        indentLevel++;
        oneArgument[0] = getComponentStatusString(8,gbicInfo.getStatus().getValue());
        Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_GBIC_STATUS"),oneArgument,indentLevel);
        oneArgument[0] = getGBICLocationString(gbicInfo.getGbicPort().getValue());
        Profile.appendIndentedString(tempString,(String)oneArgument[0],indentLevel);
        oneArgument[0] = getGBICTypeString(gbicInfo.getGbicType().getValue());
        Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_GBIC_TYPE"),oneArgument,indentLevel);
        return tempString.toString();
    }
    
    /**
     * Produces text only for GBICs whose parent is a controller and returns an empty string
     * otherwise. This lets the tray loop pass every GBIC, because ESM- and minihub-attached ones
     * are printed under their parents instead.
     */
    private static String buildGbicSectionFor(GbicInfo gbicInfo,StorageArrayInfo storageArrayInfo){
        Object[] args = new Object[1];
        StringBuffer tempString = new StringBuffer("");
        // parent type 3: attached to a controller
        if(gbicInfo.getParentData().getGbicParentType().getValue() == GBICParentType.GBIC_PARENT_TYPE_CONTROLLER){
            Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_GBIC"),2);
            args[0] = getComponentStatusString(8,gbicInfo.getStatus().getValue());
            Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_GBIC_STATUS"),args,3);
            ControllerGBIC contGbic = gbicInfo.getParentData().getControllerGBIC();
            // The owning controller's slot name fills the host-side or drive-side template below.
            args[0] = storageArrayInfo.getControllerInfoFor(contGbic.getParentController()).getControllerSlotName();
            // For a controller GBIC type that is neither host-side nor drive-side, no side line is
            // written, but location and type are still appended.
            switch(contGbic.getControllerGBICType().getValue()){
                case ControllerGBICType.CONTROLLER_GBIC_TYPE_HOSTSIDE:
                    Profile.appendIndentedString(tempString,ProfileResource.getString("TRAY_COMPONENTS_CONTROLLER_HOST_GBIC"),args,3);
                    break;
                case ControllerGBICType.CONTROLLER_GBIC_TYPE_DRIVESIDE:
                    Profile.appendIndentedString(tempString,ProfileResource.getString("TRAY_COMPONENTS_CONTROLLER_DRIVE_GBIC"),args,3);
                    break;
                default:

            }
            args[0] = TrayProfile.getGBICLocationString(gbicInfo.getGbicPort().getValue());
            Profile.appendIndentedString(tempString,(String)args[0],3);
            args[0] = TrayProfile.getGBICTypeString(gbicInfo.getGbicType().getValue());
            Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_GBIC_TYPE"),args,3);
        }
        return tempString.toString();
    }
    
      /**
       * Renders one minihub followed by the GBICs and SFPs in the tray whose parent type is
       * minihub and whose parent reference equals this minihub's.
       */
      private String buildMinihubProfileFor(MinihubInfo minihubInfo, TrayInfo trayInfo, StorageArrayInfo storageArrayInfo){
        GbicInfo[] gbicInfos = storageArrayInfo.getGbicInfosForTray(trayInfo);
        SfpInfo[] sfpInfos = storageArrayInfo.getSfpInfosForTray(trayInfo);
        StringBuffer tempString = new StringBuffer("");
        int j=0;
        // Level 3 here is the detail level; getMinihubProfileFor writes its heading at a fixed
        // level 2.
        tempString.append(getMinihubProfileFor(minihubInfo, storageArrayInfo, 3));
        // parent type 2: attached to a minihub
        for(j=0;j < gbicInfos.length;j++){
            if((gbicInfos[j].getParentData().getGbicParentType().getValue() == GBICParentType.GBIC_PARENT_TYPE_MINIHUB) && (((minihubInfo.getReference()).equals(gbicInfos[j].getParentData().getParentMinihub())))){
                Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_GBIC"),3);
                // Passing 3 puts the GBIC details at level 4, under the level-3 "GBIC" heading.
                tempString.append(buildGBICProfileFor(gbicInfos[j], 3));
            }
        }
        for(j=0;j < sfpInfos.length;j++){
            if((sfpInfos[j].getParentData().getSfpParentType().getValue() == SFPParentType.SFP_PARENT_TYPE_MINIHUB) && (((minihubInfo.getReference()).equals(sfpInfos[j].getParentData().getParentMinihub())))){
                Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_SFP"),3);
                tempString.append(getSFPStatusFor(sfpInfos[j],4));
                tempString.append(buildSFPProfileFor(sfpInfos[j],4));
            }
        }
        return tempString.toString();
    }
    
     /**
      * Static because it needs only the power supply itself; the first property is the heading at
      * level 2, and the rest go at level 3.
      */
     static String buildPowerSupplyProfileFor(PowerSupplyInfo powerSupplyInfo){
        StringBuffer tempString = new StringBuffer("");
        Vector powerSupplyProperties = getPowerSupplyPropertiesFor(powerSupplyInfo);
        for(int j=0;j<powerSupplyProperties.size();j++){
            if(j == 0){
                Profile.appendIndentedString(tempString,powerSupplyProperties.elementAt(j).toString(),2);
            }
            else{
                Profile.appendIndentedString(tempString,powerSupplyProperties.elementAt(j).toString(),3);
            }
        }
        return tempString.toString();
    }

    
    /**
     * Appends the SFP's location and every identity field from its SFP type record, each at the
     * given level with no extra nesting; callers write the SFP heading and status themselves.
     */
    static String buildSFPProfileFor(SfpInfo sfpInfo, int indentLevel){
        StringBuffer tempString = new StringBuffer("");
        byte[] tempbytes;
        String companyID = "";
        Object[] oneArgument = new Object[1];
        long SfpManufacturerDate = 0;
        
        oneArgument[0] = getSFPLocationString(sfpInfo.getSfpPort().getValue());
        Profile.appendIndentedString(tempString,(String)oneArgument[0],indentLevel);
        oneArgument[0] = getSFPSpeedString(sfpInfo.getSfpType().getSfpSpeed().getValue());
        Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_SFP_SPEED"),oneArgument,indentLevel);
        oneArgument[0] = getSFPLinklengthString(sfpInfo.getSfpType().getSfpLinkLType().getValue());
        Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_SFP_LINK_LENGTH"),oneArgument,indentLevel);
        oneArgument[0] = getSFPConnectorTypeString(sfpInfo.getSfpType().getSfpConnectType().getValue());
        Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_SFP_CONNECTOR"),oneArgument,indentLevel);
        oneArgument[0] = getSFPTransmitterTypeString(sfpInfo.getSfpType().getSfpTransmitterType().getValue());
        Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_SFP_TRANSMITTER_TYPE"),oneArgument,indentLevel);
        oneArgument[0] = getSFPTransmissionTypeString(sfpInfo.getSfpType().getSfpTransmissionMedia().getValue());
        Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_SFP_TRANSMISSION_MEDIA"),oneArgument,indentLevel);
        // The vendor OUI is a byte array, stored here only long enough to be cast and hex-encoded.
        oneArgument[0] = sfpInfo.getSfpType().getVendorOUI();
        tempbytes = (byte[])oneArgument[0];
        // Each byte goes through Convert.toHex, and the results are concatenated in array order
        // with no separator.
        for(int j=0;j<tempbytes.length;j++)
            companyID = companyID + Convert.toHex(tempbytes[j]);
        oneArgument[0] = companyID;
        Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_SFP_VENDOR_IEEE_COMPANY_ID"),oneArgument,indentLevel);
        oneArgument[0] = sfpInfo.getSfpType().getVendorRev();
        Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_SFP_VENDOR_REVISION"),oneArgument,indentLevel);
        oneArgument[0] = sfpInfo.getSfpType().getVendorPN();
        Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_SFP_VENDOR_PART_NUMBER"),oneArgument,indentLevel);
        oneArgument[0] = sfpInfo.getSfpType().getVendorSN();
        Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_SFP_VENDOR_SERIAL_NUMBER"),oneArgument,indentLevel);
        oneArgument[0] = sfpInfo.getSfpType().getVendorName();
        Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_SFP_VENDOR_NAME"),oneArgument,indentLevel);
        SfpManufacturerDate = sfpInfo.getSfpType().getManufacturerDate();
        // Any value under 1000 is shown as not available instead of being formatted as a date.
        if(SfpManufacturerDate < 1000){
            oneArgument[0] = ProfileResource.getString("NOT_AVAILABLE");
        }
        else{
            DateFormat myDateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            myDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // The stored value is in seconds and Date wants milliseconds; for example, 1000
            // becomes Date(1000000). The long operand keeps the multiplication in long arithmetic.
            Date manufactureDate = new Date(SfpManufacturerDate*1000);
            oneArgument[0] = myDateFormat.format(manufactureDate);
        }
        Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_SFP_MANUFACTURE_DATE"),oneArgument,indentLevel);
        
        return tempString.toString();
    }

    /**
     * Like buildGbicSectionFor: it returns an empty string unless the SFP's parent is a
     * controller, then writes heading, status, side line and details.
     */
    static String buildSFPSectionFor(SfpInfo sfpInfo, StorageArrayInfo storageArrayInfo){
        Object[] args = new Object[1];
        StringBuffer tempString = new StringBuffer("");
        // parent type 3: attached to a controller
        if(sfpInfo.getParentData().getSfpParentType().getValue() == SFPParentType.SFP_PARENT_TYPE_CONTROLLER){
            Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_SFP"),2);
            // Component type 9 selects the SFP status table.
            args[0] = getComponentStatusString(9,sfpInfo.getStatus().getValue());
            Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_SFP_STATUS"),args,3);
            ControllerSFP contSfp = sfpInfo.getParentData().getControllerSFP();
            args[0] = storageArrayInfo.getControllerInfoFor(contSfp.getParentController()).getControllerSlotName();
            switch(contSfp.getControllerSFPType().getValue()){
                case ControllerSFPType.CONTROLLER_SFP_TYPE_HOSTSIDE:
                    Profile.appendIndentedString(tempString,ProfileResource.getString("TRAY_COMPONENTS_CONTROLLER_HOST_SFP"),args,3);
                    break;
                case ControllerSFPType.CONTROLLER_SFP_TYPE_DRIVESIDE:
                    Profile.appendIndentedString(tempString,ProfileResource.getString("TRAY_COMPONENTS_CONTROLLER_DRIVE_SFP"),args,3);
                    break;
                default:

            }
            // The detail block goes at level 3, the same level as the status and side lines above
            // it.
            tempString.append(buildSFPProfileFor(sfpInfo,3));
        }
        return tempString.toString();
    }

    
    /**
     * Assembles one tray's full text. All component arrays are fetched once at the start, but the
     * ESM and minihub builders fetch the GBIC and SFP arrays again for their own filtering.
     */
    String buildTrayProfileFor(TrayInfo trayInfo,StorageArrayInfo storageArrayInfo){
        int i=0,j=0;
        Object[] args = new Object[1];
        StringBuffer tempString = new StringBuffer("");
        MinihubInfo[] hostSideMinihubInfos = storageArrayInfo.getHostSideMinihubInfosForTray(trayInfo);
        MinihubInfo[] driveSideMinihubInfos = storageArrayInfo.getDriveSideMinihubInfosForTray(trayInfo);
        EsmInfo[] esmInfos = storageArrayInfo.getEsmInfosForTray(trayInfo);
        SfpInfo[] sfpInfos = storageArrayInfo.getSfpInfosForTray(trayInfo);
        PowerSupplyInfo[] powerSupplyInfos = storageArrayInfo.getPowerSupplyInfosForTray(trayInfo);
        GbicInfo[] gbicInfos = storageArrayInfo.getGbicInfosForTray(trayInfo);
        BatteryInfo[] batteryInfos = storageArrayInfo.getBatteryInfosForTray(trayInfo);
        FanInfo[] fanInfos = storageArrayInfo.getFanInfosForTray(trayInfo);
        UpsInfo[] upsInfos = storageArrayInfo.getUpsInfosForTray(trayInfo);
        ThermalSensorInfo[] thermalSensorInfos = storageArrayInfo.getThermalSensorInfosForTray(trayInfo);
        
        //Build Basic Tray Properties
                
        args[0] = Integer.toString(trayInfo.getTrayId());
        String trayName ="";
        // The tray type picks the heading template; both members of each listed pair share one
        // label, and unlisted types use the generic label.
        switch(trayInfo.getType().getValue()){
            case TrayType.TRAY_TYPE_SYM1000:
            case TrayType.TRAY_TYPE_SYM1200:
                trayName = ProfileResource.getString("PROFILE_CONTROLLER_TRAY");
                break;
            case TrayType.TRAY_TYPE_SYM2000:
            case TrayType.TRAY_TYPE_SYM2200:
                trayName = MessageFormat.format(ProfileResource.getString("PROFILE_DRIVE_TRAY"),args);
                break;
            case TrayType.TRAY_TYPE_SYM2772:
            case TrayType.TRAY_TYPE_SYM2882:
                trayName = MessageFormat.format(ProfileResource.getString("PROFILE_2772_TRAY"),args);
                break;
            case TrayType.TRAY_TYPE_PCIRAID:
                trayName = MessageFormat.format(ProfileResource.getString("PROFILE_PCI_RAID_TRAY"),args);
                break;
            default:
                trayName = MessageFormat.format(ProfileResource.getString("PROFILE_GENERIC_TRAY"),args);
        }
        Profile.appendIndentedString(tempString,trayName,1);
        // The minihub data-rate mismatch line appears only for trays that have controller slots.
        if(trayInfo.getNumControllerSlots()>0){
            if(trayInfo.getDrvMHSpeedMismatch()){
                args[0] = ProfileResource.getString("YES");
            }
            else{
                args[0] = ProfileResource.getString("NO");
            }
            Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_MINIHUB_DATARATE_MISMATCH"),args,2);
        }
        
        
        args[0] = trayInfo.getPartNumber();
        // Part number, serial number and vendor each print only when non-empty, unlike ESM and
        // minihub fields, which print "not available".
        if(((String)args[0]).length() > 0){
            Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_TRAY_PART_NUMBER"),args,2);
        }
        args[0] = trayInfo.getSerialNumber();
        if (((String)args[0]).length() > 0) {
            Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_SERIAL_NUMBER"),args,2);
        }
        args[0] = trayInfo.getVendorName();
        if (((String)args[0]).length() > 0) {
            Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_TRAY_VENDOR"),args,2);
        }

        // A tray date is formatted whenever it is positive, while the ESM, minihub, SFP and power
        // supply paths require at least 1000.
        if(trayInfo.getManufacturerDate() > 0){
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            // Dates are shown in GMT rather than the host's time zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            args[0] = dateFormat.format(new Date(1000L * trayInfo.getManufacturerDate()));
            Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_TRAY_DATE_CODE"),args,2);
        }
       
       
        // The path redundancy line is shown only when isTrayLabelValid finds drive slots and a
        // Fibre Channel drive interface.
        if (isTrayLabelValid(trayInfo,storageArrayInfo)) {
     
           if (trayInfo.getNonRedundantAccess()) {
              args[0] = ProfileResource.getString ("PATH_REDUNDANCY_LOST");
           } 
           else {
              args[0] = ProfileResource.getString ("OK");
           }
    
           Profile.appendIndentedString(tempString,ProfileResource.getString("TRAY_PATH_REDUNDANCY"),args,2);
        }
        
        if(trayInfo.getTrayIDConflict()){
            // The id goes in as an Integer here, not a String, so MessageFormat applies number
            // formatting unless the pattern says otherwise.
            args[0] = new Integer(trayInfo.getTrayId());
            Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_TRAY_ID_CONFLICT"),args,2);
        }
        
        
        //Append Fan Info. 
        
        for(i=0;i < fanInfos.length;i++){
            Profile.appendIndentedString(tempString, getComponentStatusString(1,fanInfos[i].getStatus().getValue()),2);
        }
        
        //Append Battery info
        
        if(storageArrayInfo.isBatteryPartOfConfig()){
            for(i=0;i < batteryInfos.length;i++){
                Vector batteryStrings = getBatteryPropertiesFor(batteryInfos[i],storageArrayInfo);
                for(j = 0;j < batteryStrings.size();j++){
                    // The battery status line is the heading at level 2; location, age and days
                    // left follow at level 3.
                    if(j == 0){
                        Profile.appendIndentedString(tempString,batteryStrings.elementAt(j).toString(),2);
                    }
                    else{
                        Profile.appendIndentedString(tempString,batteryStrings.elementAt(j).toString(),3);
                    }
                }
            }
        }
        
        //Append Power Supply info
        
        for(i=0;i < powerSupplyInfos.length; i++){
            tempString.append(buildPowerSupplyProfileFor(powerSupplyInfos[i]));
                
        }
        
        //Append Thermal Sensors info
        
        for(i=0; i < thermalSensorInfos.length; i++){
            // Component type 4 wraps the sensor code in the thermal sensor template, so the result
            // is a full line.
            Profile.appendIndentedString(tempString, getComponentStatusString(4,thermalSensorInfos[i].getStatus().getValue()),2);
        }
        
        //Append ESM info
        
        for(i=0;i < esmInfos.length;i++){
            // Each ESM brings its own attached GBICs and SFPs.
            tempString.append(buildESMProfileFor(esmInfos[i],trayInfo,storageArrayInfo));
        }
        
        //Append UPS info
        
        for(i=0;i < upsInfos.length;i++){
            Profile.appendIndentedString(tempString, getComponentStatusString(6,upsInfos[i].getStatus().getValue()),2);
        }
        
        //Append Host side Minihubs
        for(i=0;i < hostSideMinihubInfos.length;i++){
            // Host-side minihubs are rendered before drive-side ones, so the first host minihub
            // anywhere in the report is the one that sets the static flag.
            tempString.append(buildMinihubProfileFor(hostSideMinihubInfos[i], trayInfo, storageArrayInfo));
        }
        
        //Append Drive Side Minihubs
        
        for(i=0;i < driveSideMinihubInfos.length;i++){
            tempString.append(buildMinihubProfileFor(driveSideMinihubInfos[i], trayInfo, storageArrayInfo));
        }
        
        // Every GBIC and SFP is passed, but only controller-attached ones produce text here.
        for(i=0;i < gbicInfos.length;i++){
            tempString.append(buildGbicSectionFor(gbicInfos[i],storageArrayInfo));
        }
        
        for(i=0;i < sfpInfos.length;i++){
            tempString.append(buildSFPSectionFor(sfpInfos[i],storageArrayInfo));
        }
        
        return tempString.toString();
    }
    
    /**
     * Writes the section heading at level 0, then each tray's text followed by Profile.m_NewLine.
     * It requires a non-null facade.
     */
    void buildTraySection(StringBuffer finalString) {
            
        TrayInfo[] trayInfos = this.m_Facade.getStorageArrayInfo().getTrayInfos();

        Profile.appendIndentedString(finalString,ProfileResource.getString("PROFILE_TRAYS"),0);

        for(int i=0;i < trayInfos.length;i++){
            // getStorageArrayInfo is called again on each iteration, so every tray is read through
            // whatever object the facade returns at that moment.
            finalString.append(this.buildTrayProfileFor(trayInfos[i],this.m_Facade.getStorageArrayInfo()));
            finalString.append(Profile.m_NewLine);
        }
     }
    
     /**
      * Returns StringBuffer lines in display order: status, an optional controller location, age,
      * then days left.
      */
     static Vector getBatteryPropertiesFor(BatteryInfo batteryInfo,StorageArrayInfo storageArrayInfo){
        Object[] args = new Object[1];
        Vector retVal = new Vector();
        // Battery status is mapped here through BatteryStatus constants directly rather than
        // through getComponentStatusString.
        switch(batteryInfo.getStatus().getValue()){
            
            case BatteryStatus.BATTERY_STAT_OPTIMAL:
                args[0] = ProfileResource.getString("OPTIMAL");
                break;
            case BatteryStatus.BATTERY_STAT_CHARGING:
                args[0] = ProfileResource.getString("CHARGING");
                break;
            case BatteryStatus.BATTERY_STAT_NEAR_EXPIRATION:
                args[0] = ProfileResource.getString("NEAR_EXPIRATION");
                break;
            case BatteryStatus.BATTERY_STAT_FAILED:
                args[0] = ProfileResource.getString("FAILED");
                break;
            case BatteryStatus.BATTERY_STAT_REMOVED:
                args[0] = ProfileResource.getString("REMOVED");
                break;
            default:
                args[0] = ProfileResource.getString("NOT_AVAILABLE");
        }
        retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("PROFILE_BATTERY_STATUS"),args)));
        // battery type 2: battery in a controller
        if((batteryInfo.getBatteryTypeData().getBatteryType().getValue() == BatteryType.BATTERY_TYPE_CONTROLLER)){
            ControllerInfo contInfo = storageArrayInfo.getControllerInfoFor(batteryInfo.getBatteryTypeData().getParentController());
            if(contInfo != null){
                args[0] = contInfo.getControllerSlotName();
                retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("PROFILE_BATTERY_LOCATION"),args)));
            }
        }
        args[0] = Integer.toString(batteryInfo.getBatteryAge());
        retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("BATTERY_AGE"),args)));
        // A remaining life of -1 and a remaining life of 0 each have a fixed message; any other
        // value, such as 30, fills the BATTERY_DAYS_LEFT template.
        args[0] = new Integer(batteryInfo.getBatteryLifeRemaining());
        switch (((Integer)args[0]).intValue()) {
            case -1: retVal.addElement(new StringBuffer(ProfileResource.getString("BATTERY_DAYS_LEFT_NOT_APPLICABLE"))); break;
            case 0: retVal.addElement(new StringBuffer(ProfileResource.getString("BATTERY_0_DAYS_LEFT"))); break;
            default:retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("BATTERY_DAYS_LEFT"),args))); 
        }
        return retVal;
    }

   // component types: 1 fan, 2 battery, 3 power supply, 4 thermal sensor,
   // 5 ESM, 6 UPS, 7 minihub, 8 GBIC, 9 SFP
   static String getComponentStatusString(int componentType,int status){
    	// The component type chooses a status table. Fan, UPS and thermal sensor results come
    	// wrapped in their own template as a full line, while the others return the bare status
    	// word for callers to template. For example, (1,2) gives FAN_STATUS filled with FAILED,
    	// and (8,2) gives just FAILED. An unlisted component type returns the empty string.
    	Object[] args = new Object[1];
        String retVal = "";
    	switch(componentType){
        	// Battery table: 5 and any code not listed fall to NOT_AVAILABLE, and 6 is UNKNOWN.
        	case 2: 
        		switch(status){
				
					case 1:
						args[0] = ProfileResource.getString("OPTIMAL");
						break;
					case 2:
        				args[0] = ProfileResource.getString("CHARGING");
        				break;
        			case 3:
        				args[0] = ProfileResource.getString("NEAR_EXPIRATION");
       					break;
       				case 4:
        				args[0] = ProfileResource.getString("FAILED");
        				break;
        			case 6:
        				args[0] = ProfileResource.getString("UNKNOWN");
        				break;
        			default:
        				args[0] = ProfileResource.getString("NOT_AVAILABLE");
				}
        		retVal = (String)args[0];
                break;
		case 1:
    		switch(status){
    			case 1:
        			args[0] = ProfileResource.getString("OPTIMAL");
        			break;
        		case 2:
        			args[0] = ProfileResource.getString("FAILED");
        			break;
				case 3:
        			args[0] = ProfileResource.getString("REMOVED");
        			break;
        		case 4:
					args[0] = ProfileResource.getString("UNKNOWN");
					break;
				default:
        			args[0] = ProfileResource.getString("NOT_AVAILABLE");
				}
    			retVal = MessageFormat.format(ProfileResource.getString("FAN_STATUS"),args);
                break;
			case 8:
                switch(status){
					case 1:
						args[0] = ProfileResource.getString("OPTIMAL");
						break;
					case 2:
						args[0] = ProfileResource.getString("FAILED");
						break;
                	case 3:
                    	args[0] = ProfileResource.getString("REMOVED");
                    	break;
                	case 4:
                   		args[0] = ProfileResource.getString("UNKNOWN");
                   		break;
                	default:
                    	args[0] = ProfileResource.getString("NOT_AVAILABLE");
                }
                retVal = (String)args[0];
                break;
			case 7:
				switch(status){
     			
					case 1:
						args[0] = ProfileResource.getString("OPTIMAL");
						break;
					case 2:
        				args[0] = ProfileResource.getString("FAILED");
						break;
        			case 3:
        				args[0] = ProfileResource.getString("REMOVED");
        				break;
        			case 4:
        				args[0] = ProfileResource.getString("UNKNOWN");
        				break;
        			default:
        				args[0] = ProfileResource.getString("NOT_AVAILABLE");
				}
                retVal = (String)args[0];
                break;
            // The UPS table knows only codes 1 and 2; anything else is not available.
            case 6:
        		switch(status){
    				case 1:
        				args[0] = ProfileResource.getString("UPS_STANDBY");
        				break;
        			case 2:
        				args[0] = ProfileResource.getString("UPS_ON_BATTERY");
        				break;
        			default:
        				args[0] = ProfileResource.getString("NOT_AVAILABLE");
				}
                retVal = MessageFormat.format(ProfileResource.getString("UPS_STATUS"),args);
                break;
            case 3:
         		switch(status){
    				case 1:
        				args[0] = ProfileResource.getString("OPTIMAL");
        				break;
        			case 2:
        				args[0] = ProfileResource.getString("FAILED");
        				break;
        			case 3:
        				args[0] = ProfileResource.getString("REMOVED");
        				break;
        			case 4:
        				args[0] = ProfileResource.getString("UNKNOWN");
        				break;
        			default:
        				args[0] = ProfileResource.getString("NOT_AVAILABLE");
				}
                retVal = (String)args[0];
                break;
            case 9:
		
				switch(status){
    				case 1:
        				args[0] = ProfileResource.getString("OPTIMAL");
						break;
					case 2:
        				args[0] = ProfileResource.getString("FAILED");
        				break;
        			case 3:
        				args[0] = ProfileResource.getString("REMOVED");
        				break;
        			case 4:
        				args[0] = ProfileResource.getString("UNKNOWN");
        				break;
        			default:
        				args[0] = ProfileResource.getString("NOT_AVAILABLE");
				}
                retVal = (String)args[0];
				break;
            // The ESM table differs from the others: code 3 means UNSUPPORTED, not REMOVED.
            case 5:
                switch(status){
                    case 1:
                        args[0] = ProfileResource.getString("OPTIMAL");
                        break;
                    case 2:
                        args[0] = ProfileResource.getString("FAILED");
                        break;
                    case 3:
                        args[0] = ProfileResource.getString("UNSUPPORTED");
                        break;
                    case 4:
                        args[0] = ProfileResource.getString("UNKNOWN");
                        break;
                    default:
                        args[0] = ProfileResource.getString("NOT_AVAILABLE");
                }
                retVal = (String)args[0];
                break;
        	// The thermal table has five codes, shifting REMOVED to 4 and UNKNOWN to 5.
        	case 4:
	    		switch(status){
					case 1:
						args[0] = ProfileResource.getString("OPTIMAL");
						break;
					case 2:
						args[0] = ProfileResource.getString("NOMINAL_TEMP_EXCEEDED");
						break;
        			case 3:
        				args[0] = ProfileResource.getString("MAX_TEMP_EXCEEDED");
        				break;
        			case 4:
        				args[0] = ProfileResource.getString("REMOVED");
        				break;
        			case 5:
        				args[0] = ProfileResource.getString("UNKNOWN");
        				break;
        			default:
        				args[0] = ProfileResource.getString("NOT_AVAILABLE");
				}
				retVal = MessageFormat.format(ProfileResource.getString("THERMAL_SENSOR_STATUS"),args);
				break;
        }
        
    	
		return retVal;
    }
    
    
    /**
     * Returns ESM lines as StringBuffers with the heading first. Miswire, firmware-version
     * mismatch and tray-id mismatch are flags read from the ESM's tray, not from the ESM itself.
     */
    static Vector getESMPropertiesFor(EsmInfo esmInfo, StorageArrayInfo storageArrayInfo){
    	Object[] args = new Object[1];
        // The tray is resolved from the ESM's physical location, so the tray flags come from the
        // tray that physically holds this ESM.
        Tray trayInfo = storageArrayInfo.getTrayInfoFor(esmInfo.getPhysicalLocation().getTrayRef());
    	Vector retVal = new Vector();
    	retVal.addElement(new StringBuffer(ProfileResource.getString("PROFILE_ESM_TITLE")));
		args[0] = getComponentStatusString(5,esmInfo.getStatus().getValue());
        if(trayInfo.getEsmMiswire()){
            // On a miswired tray, the miswire note is appended after the status word with one
            // space, inside the same status line.
            args[0] = (new StringBuffer(String.valueOf(String.valueOf(args[0])))).append(" ").append(ProfileResource.getString("PROFILE_ESM_MISWIRE")).toString();
        }
        retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("PROFILE_ESM_STATUS_TITLE"),args)));
		args[0] = esmInfo.getSoftwareVersion();
        // The version mismatch flag only changes which template formats the same firmware version.
        if(trayInfo.getEsmVersionMismatch()){
            retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("PROFILE_ESM_FW_VERSION_MISMATCH"),args)));
        }
        else{
            retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("PROFILE_ESM_FW_VERSION"),args)));
        }
		args[0] = Profile.getInterfaceSpeedString(esmInfo.getMaxSpeed().getValue());
        retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("PROFILE_ESM_MAXIMUM_DATA_RATE"),args)));
		
        args[0] = Profile.getInterfaceSpeedString(esmInfo.getCurrentSpeed().getValue());
        retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("PROFILE_ESM_CURRENT_DATA_RATE"),args)));
        // Left/right location lines exist only for TRAY_TYPE_SYM2200 trays; slots other than 1 or
        // 2 print as unknown.
        if(trayInfo.getType().getValue() == TrayType.TRAY_TYPE_SYM2200){
            switch(esmInfo.getPhysicalLocation().getSlot()){
                case LOCATION_LEFT:
                    retVal.addElement(new StringBuffer(ProfileResource.getString("PROFILE_ESM_LOCATION_LEFT")));
                    break;
                case LOCATION_RIGHT:
                    retVal.addElement(new StringBuffer(ProfileResource.getString("PROFILE_ESM_LOCATION_RIGHT")));
                    break;
                default: 
                    retVal.addElement(new StringBuffer(ProfileResource.getString("PROFILE_ESM_LOCATION_UNKNOWN")));
            }
        }
        // Redundancy defaults to OK and becomes "lost" only when the ESM reports non-redundant
        // access.
        args[0] = ProfileResource.getString("OK");
        if(esmInfo.getNonRedundantAccess()){
            args[0] = ProfileResource.getString("PATH_REDUNDANCY_LOST");
        }
        retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("CARD_PATH_REDUNDANCY"),args)));
		
        args[0] = esmInfo.getProductID();
		// Empty identity fields are replaced by NOT_AVAILABLE, so these four lines are always
		// present.
		if(((String)args[0]).length() == 0){
			args[0] = ProfileResource.getString("NOT_AVAILABLE");
		}
        retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("PROFILE_ESM_PRODUCT_ID"),args)));
		
		args[0] = esmInfo.getPartNumber();
		if(((String)args[0]).length() == 0){
			args[0] = ProfileResource.getString("NOT_AVAILABLE");
		}
        retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("PROFILE_ESM_PART_NUMBER"),args)));
		
		args[0] = esmInfo.getSerialNumber();
		if(((String)args[0]).length() == 0){
			args[0] = ProfileResource.getString("NOT_AVAILABLE");
		}
        retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("PROFILE_ESM_SERIAL_NUMBER"),args)));
		
		args[0] = esmInfo.getManufacturer();
		if(((String)args[0]).length() == 0){
			args[0] = ProfileResource.getString("NOT_AVAILABLE");
		}
        retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("PROFILE_ESM_MANUFACTUERER"),args)));
		
		if(esmInfo.getManufacturerDate() < 1000){
    		args[0] = ProfileResource.getString("NOT_AVAILABLE");
        }
        else{
    		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
    		// Dates are shown in GMT rather than the host's time zone.
    		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    		args[0] = dateFormat.format(new Date(1000L * esmInfo.getManufacturerDate()));
    	}
        retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("PROFILE_ESM_DATE_CODE"),args)));
		
		
        // The tray id mismatch line is appended last and only when the tray flags it.
        if(trayInfo.getTrayIDMismatch()){
            args[0] = Integer.toString(trayInfo.getTrayId());
            retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("PROFILE_ESM_TRAYID_MISMATCH"),args)));
        }
        return retVal;
    }
    
    

     
     /**
      * Port 1 and port 2 have labels; every other port, including 0, is unknown.
      */
     static String getGBICLocationString(int gbicPort){
        
        switch(gbicPort){
            case 1:
                return ProfileResource.getString("PROFILE_GBIC_LOCATION_IN");
            case 2:
                return ProfileResource.getString("PROFILE_GBIC_LOCATION_OUT");
            default:
                return ProfileResource.getString("PROFILE_GBIC_LOCATION_UNKNOWN");
        }
    }

    /**
     * Codes 0 through 7 have labels, with 0 meaning not present; anything else is UNKNOWN.
     */
    static String getGBICTypeString(int gbicType){
    	
    	
        switch(gbicType){
            case 0:
                return ProfileResource.getString("PROFILE_GBIC_TYPE_NOT_PRESENT");
            case 1:
                return ProfileResource.getString("PROFILE_GBIC_TYPE_CS12_ACTIVE");
            case 2:
                return ProfileResource.getString("PROFILE_GBIC_TYPE_CS12_PASSIVE");
            case 3:
                return ProfileResource.getString("PROFILE_GBIC_TYPE_OPTICAL_LW");
            case 4:
                return ProfileResource.getString("PROFILE_GBIC_TYPE_SERIAL_MODULE");
            case 5:
                return ProfileResource.getString("PROFILE_GBIC_TYPE_OPTICAL_SW");
            case 6:
                return ProfileResource.getString("PROFILE_GBIC_TYPE_OPTICAL_LW_LX_SINGLE_MODE");
            case 7:
                return ProfileResource.getString("PROFILE_GBIC_TYPE_OPTICAL_SW_SX");
            default:
                return ProfileResource.getString("UNKNOWN");
        }
    	
    }
    
    /**
     * Writes a minihub heading at a fixed level 2, then its details at indentLevel. The argument
     * array has two slots because the host-side location template takes the controller slot name
     * and the channel.
     */
    String getMinihubProfileFor(MinihubInfo minihubInfo, StorageArrayInfo storageArrayInfo, int indentLevel) {
        StringBuffer tempString = new StringBuffer("");
        Object[] args = new Object[2];
        // minihub type 1: host side
        if (minihubInfo.getMinihubData().getMinihubType().getValue() == MinihubType.MINIHUB_TYPE_HOSTSIDE) {
            Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_HOST"),
                    2);
            args[0] = getComponentStatusString(7,
                    minihubInfo.getStatus().getValue());
            Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_STATUS"),
                    args, indentLevel);
            args[0] = storageArrayInfo.getControllerInfoFor(
                    minihubInfo.getMinihubData().getParentController()).getControllerSlotName();
            // Slot 1 carries the channel for the host location template; the drive-side branch
            // puts the channel in slot 0 instead.
            args[1] = Integer.toString(minihubInfo.getChannel());
            Profile.appendIndentedString(tempString,
                    ProfileResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_HOST_LOCATION"), args,
                    indentLevel);
            // Fires only on the first host minihub ever rendered in this class loader, because the
            // flag is static and only set to true.
            if(!hostMinihubFoundBefore){
                insertPoint = tempString.length();
                hostMinihubFoundBefore = true;
            }
        } else
        {
            Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_DRIVE"),
                    2);
            args[0] = getComponentStatusString(7,
                    minihubInfo.getStatus().getValue());
            Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_STATUS"),
                    args, indentLevel);
            args[0] = Integer.toString(minihubInfo.getChannel());
            if (((String)args[0]).length() == 0)
            {
                args[0] = ProfileResource.getString("NOT_AVAILABLE");
            }
            Profile.appendIndentedString(tempString,
            ProfileResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_DRIVE_LOCATION"), args, indentLevel);
        }
        // Serial number, part number and vendor print NOT_AVAILABLE when empty, so each minihub
        // always has these lines.
        args[0] = minihubInfo.getSerialNumber();
        if (((String)args[0]).length() == 0)
        {
                args[0] = ProfileResource.getString("NOT_AVAILABLE");
        }
         Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_MINIHUB_SERIAL_NUMBER"),args,
                indentLevel);
        args[0] = minihubInfo.getPartNumber();
        if (((String)args[0]).length() == 0)
        {
            args[0] = ProfileResource.getString("NOT_AVAILABLE");
        }
         Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_MINIHUB_PART_NUMBER"),args,
                indentLevel);
        args[0] = minihubInfo.getVendorName();
        if (((String)args[0]).length() == 0)
        {
            args[0] = ProfileResource.getString("NOT_AVAILABLE");
        }
         Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_MINIHUB_VENDOR"),args,
                indentLevel);
        if (minihubInfo.getManufacturerDate() < 1000) {
            args[0] = ProfileResource.getString("NOT_AVAILABLE");
        } else {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            // Dates are shown in GMT rather than the host's time zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            args[0] = dateFormat.format(new Date(1000L * minihubInfo.getManufacturerDate()));
        }
         Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_MINIHUB_DATE_CODE"),args,
                indentLevel);
        return tempString.toString();
    }

    
    /**
     * Unlike the other property builders, the vector holds plain Strings, not StringBuffers. The
     * heading and status always appear; part number, serial number and vendor appear only when
     * non-empty.
     */
    public static Vector getPowerSupplyPropertiesFor(PowerSupplyInfo powerSupplyInfo) {
        Vector supplyVector = new Vector();
		Object[] args = new Object[1];
		long powerSupplyManufactureDate = 0;
        
		// Becomes true when any identity field is non-empty or the date is positive, and decides
		// whether the manufacture-date line is printed at all.
		boolean isVPDReadable = false;
		

        supplyVector.add(ProfileResource.getString("PROFILE_POWERSUPPLY"));
        args[0] = getComponentStatusString(3,powerSupplyInfo.getStatus().getValue());
        supplyVector.add(MessageFormat.format(ProfileResource.getString("PROFILE_POWERSUPPLY_STATUS"),args));
        args[0] = powerSupplyInfo.getPartNumber();
		if(((String)args[0]).length() > 0){
            isVPDReadable = true;
            supplyVector.add(MessageFormat.format(ProfileResource.getString("PROFILE_POWERSUPPLY_PART_NUMBER"),args));
		}
        args[0] = powerSupplyInfo.getSerialNumber();
		if(((String)args[0]).length() > 0){
            isVPDReadable = true;
            supplyVector.add(MessageFormat.format(ProfileResource.getString("PROFILE_POWERSUPPLY_SERIAL_NUMBER"),args));
		}
        args[0] = powerSupplyInfo.getVendorName();
		if(((String)args[0]).length() > 0){
            isVPDReadable = true;
            supplyVector.add(MessageFormat.format(ProfileResource.getString("PROFILE_POWERSUPPLY_VENDOR"),args));
		}
        powerSupplyManufactureDate = powerSupplyInfo.getManufacturerDate();
        if ( powerSupplyManufactureDate > 0)
        {
            isVPDReadable = true;
        }

		// The flag and the display threshold differ. A date of 500 sets the flag, so the date line
		// is printed, but it reads "not available" because 500 is under 1000.
		if(powerSupplyManufactureDate < 1000){
    		args[0] = ProfileResource.getString("NOT_AVAILABLE");
		}else{
    		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            // Dates are shown in GMT rather than the host's time zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date manufactureDate = new Date (1000L * powerSupplyManufactureDate);
            args[0] = dateFormat.format(manufactureDate);
    	}
        if(isVPDReadable == true){
            supplyVector.add(MessageFormat.format(ProfileResource.getString("PROFILE_POWERSUPPLY_DATE_OF_MANUFACTURE"), args));
		}
        return supplyVector;
    }

    
    /**
     * Code 0 and any code above 13 both map to the unknown-connector label.
     */
    static String getSFPConnectorTypeString(int sfpConnectorType){
    	
    	switch(sfpConnectorType){
        	case 0:
            	return  ProfileResource.getString("PROFILE_SFP_CONNECTOR_UNKNOWN");
        	case 1:
            	return  ProfileResource.getString("PROFILE_SFP_CONNECTOR_SC");
        	case 2:
            	return  ProfileResource.getString("PROFILE_SFP_CONNECTOR_FCS1CC");
        	case 3:
            	return  ProfileResource.getString("PROFILE_SFP_CONNECTOR_FCS2CC");
        	case 4:
            	return  ProfileResource.getString("PROFILE_SFP_CONNECTOR_BNCORTNC");
        	case 5:
            	return  ProfileResource.getString("PROFILE_SFP_CONNECTOR_FC_COAX");
        	case 6:
            	return  ProfileResource.getString("PROFILE_SFP_CONNECTOR_F_JACK");
        	case 7:
            	return  ProfileResource.getString("PROFILE_SFP_CONNECTOR_LC");
        	case 8:
            	return  ProfileResource.getString("PROFILE_SFP_CONNECTOR_MT_RJ");
        	case 9:
            	return  ProfileResource.getString("PROFILE_SFP_CONNECTOR_MU");
        	case 10:
            	return  ProfileResource.getString("PROFILE_SFP_CONNECTOR_SG");
        	case 11:
            	return  ProfileResource.getString("PROFILE_SFP_CONNECTOR_OPT_PIGTAIL");
        	case 12:
            	return  ProfileResource.getString("PROFILE_SFP_CONNECTOR_HSSDCII");
        	case 13:
            	return  ProfileResource.getString("PROFILE_SFP_CONNECTOR_COPPER_PIGTAIL");
        	default:
            	return  ProfileResource.getString("PROFILE_SFP_CONNECTOR_UNKNOWN");
    	}
	}
    /**
     * Codes 1 to 4 are labelled; everything else is UNKNOWN.
     */
    static String getSFPLinklengthString(int sfpInfoLinklength){
    	
 		switch(sfpInfoLinklength){
			case 1:
                     return ProfileResource.getString("PROFILE_SFP_LINK_LENGTH_VLONG");
		    case 2:
                     return ProfileResource.getString("PROFILE_SFP_LINK_LENGTH_SHORT");
			case 3:
                     return ProfileResource.getString("PROFILE_SFP_LINK_LENGTH_INTERMEDIATE");
		    case 4:
                     return ProfileResource.getString("PROFILE_SFP_LINK_LENGTH_LONG");
			default:
					return ProfileResource.getString("UNKNOWN");
		}
  	}
     
    static String getSFPLocationString(int sfpPort){
        switch(sfpPort){
            case 1:
                return ProfileResource.getString("PROFILE_SFP_LOCATION_IN");
            case 2:
                return ProfileResource.getString("PROFILE_SFP_LOCATION_OUT");
            default:
                return ProfileResource.getString("PROFILE_SFP_LOCATION_UNKNOWN");
        }
    }
    
    /**
     * Builds a comma-joined list of speed labels by taking out 4, then 2, then 1, inserting each
     * label at the front so smaller rates end up first. For example, 7 yields the 1-gig, 2-gig and
     * 4-gig labels in that order. The whole multiple of 4 is removed at once, so 8 yields only the
     * 4-gig label.
     */
    static String getSFPSpeedString(int sfpSpeed){
        StringBuffer buf = new StringBuffer();
        boolean firstTime=true;
        // Zero and negative values return the unknown label, which also keeps the loop from
        // running on a value it could not reduce.
        if(sfpSpeed < 1){
            return ProfileResource.getString("PROFILE_SFP_SPEED_UNKNOWN");
        }
        while(sfpSpeed > 0){
            int modValue;
            modValue = sfpSpeed/4;
            if(modValue >0){
                // A comma goes before a new label only once something is already in the buffer, so
                // there is never a leading or trailing comma.
                if( !firstTime){
                    buf.insert(0,ProfileResource.getString("SPECIAL_CHAR_COMMA"));
                }
                buf.insert(0,ProfileResource.getString("PROFILE_SFP_SPEED_4GIG"));
                firstTime = false;
                sfpSpeed = sfpSpeed - (4*modValue);
                continue;
            }
            modValue = sfpSpeed/2;
            if(modValue>0){
                if(!firstTime){
                    buf.insert(0,ProfileResource.getString("SPECIAL_CHAR_COMMA"));
                }
                buf.insert(0,ProfileResource.getString("PROFILE_SFP_SPEED_2GIG"));
                firstTime = false;
                sfpSpeed= sfpSpeed -(2*modValue);
                continue;
            }
            modValue = sfpSpeed;
            if(modValue >0){
                if(!firstTime){
                    buf.insert(0,ProfileResource.getString("SPECIAL_CHAR_COMMA"));
                }
                buf.insert(0,ProfileResource.getString("PROFILE_SFP_SPEED_1GIG"));
                firstTime = false;
                sfpSpeed = sfpSpeed - (modValue);
            }
        }
        return buf.toString();
    }
    
    /**
     * Formats a single status line at the given level, using component type 9.
     */
    static String getSFPStatusFor(SfpInfo sfpInfo,int indentLevel){
		StringBuffer tempString = new StringBuffer("");
		Object[] oneArgument = new Object[1];
		oneArgument[0] = getComponentStatusString(9,sfpInfo.getStatus().getValue());
        Profile.appendIndentedString(tempString,ProfileResource.getString("PROFILE_SFP_STATUS"),oneArgument,indentLevel);
		return tempString.toString();
    }
    
    /**
     * Decomposes the value from 64 down to 1, appending each matching label followed by a space,
     * so the result ends with a trailing space. For example, 96 gives single-mode then M5. Each
     * step removes its whole multiple, so 128 gives single-mode only once.
     */
    static String getSFPTransmissionTypeString(int sfpTransmissionType){
        String result="";
        if(sfpTransmissionType < 1){
            return ProfileResource.getString("UNKNOWN");
        }
        while(sfpTransmissionType > 0){
            int modValue=0;
            modValue = sfpTransmissionType/64;
            if(modValue >0){
                result = result + ProfileResource.getString("PROFILE_SFP_TRANSMISSION_TM_SINGLE_MODE")+" ";
                sfpTransmissionType = sfpTransmissionType - (64*modValue);
                continue;
            }
            modValue = sfpTransmissionType/32;
            if(modValue > 0){
                result = result + ProfileResource.getString("PROFILE_SFP_TRANSMISSION_TM_MULTI_MODE_M5") + " ";
                sfpTransmissionType = sfpTransmissionType - (32*modValue);
                continue;
            }
            modValue = sfpTransmissionType/16;
            if(modValue >0){
                result = result + ProfileResource.getString("PROFILE_SFP_TRANSMISSION_TM_MULTI_MODE_M6") + " ";
                sfpTransmissionType = sfpTransmissionType - (16*modValue);
                continue;
            }
            modValue = sfpTransmissionType/8;
            if(modValue >0){
                result = result+ ProfileResource.getString("PROFILE_SFP_TRANSMISSION_TM_VIDEO_COAX")+" ";
                sfpTransmissionType = sfpTransmissionType - (8*modValue);
                continue;
            }
            modValue = sfpTransmissionType/4;
            if(modValue > 0){
                result = result +ProfileResource.getString("PROFILE_SFP_TRANSMISSION_TM_MINIATURE_COAX")+" ";
                sfpTransmissionType = sfpTransmissionType - (4*modValue);
                continue;
            }
            modValue = sfpTransmissionType/2;
            if(modValue >0){
                result = result + ProfileResource.getString("PROFILE_SFP_TRANSMISSION_TM_SHIELDED_TWISTED_PAIR")+" ";
                sfpTransmissionType = sfpTransmissionType - (2*modValue);
                continue;
            }
            modValue = sfpTransmissionType;
            if(modValue>0){
                result = result + ProfileResource.getString("PROFILE_SFP_TRANSMISSION_TWIN_AXIAL_PAIR")+ " ";
                sfpTransmissionType = sfpTransmissionType - modValue;
                continue;
            }
        }
        return result;
    }
    
    /**
     * Only codes 1, 2, 4, 5 and 6 are labelled; 3 and anything else give UNKNOWN.
     */
    static String getSFPTransmitterTypeString(int sfpTransmitterType){
    	
 		switch(sfpTransmitterType){
			case 1:
   				return  ProfileResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_LWL_LC");
		    case 2:
   				return  ProfileResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_EIEE");
			case 4:
   				return  ProfileResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_SWLWOOFC");
		    case 5:
   				return  ProfileResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_SWLWOFC");
			case 6:
   				return  ProfileResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_LWL_LL");
			default:
					return ProfileResource.getString("UNKNOWN");
		}       
    }
    /**
     * Returns true when the tray has drive slots and at least one controller's first drive
     * interface is Fibre Channel. The loop stops at the first such controller.
     */
    static boolean isTrayLabelValid(TrayInfo trayInfo, StorageArrayInfo storageArrayInfo) {
        boolean retVal = false;
      
        ControllerInfo[] controllerInfos = storageArrayInfo.getControllerInfos();
        if (trayInfo.getNumDriveSlots() == 0) {
           // no drives in the tray, don't show the skipped label
        } else  {
           for(int i = 0; i < controllerInfos.length; i++){
              IOInterfaceTypeData driveInterfaces[] = controllerInfos[i].getDriveInterfaces();
              // interface type 2 on the first drive interface
              if (driveInterfaces.length > 0) {
                 if (driveInterfaces[0].getInterfaceType().getValue() == IOInterfaceType.IO_IF_FC) {
                    retVal = true;
                    break;
                 }
              }
           }
        }
        return retVal;
      }

    
}
