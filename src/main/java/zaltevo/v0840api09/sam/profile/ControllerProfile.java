package zaltevo.v0840api09.sam.profile;

import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.symbol.ControllerStatus;
import zaltevo.v0840api09.symbol.ControllerTime;
import zaltevo.v0840api09.symbol.EthernetInterface;
import zaltevo.v0840api09.symbol.FibreInterface;
import zaltevo.v0840api09.symbol.FibreTopologyType;
import zaltevo.v0840api09.symbol.IOInterfaceType;
import zaltevo.v0840api09.symbol.IOInterfaceTypeData;
import zaltevo.v0840api09.symbol.NetInterfaceType;
import zaltevo.v0840api09.symbol.NetInterfaceTypeData;
import zaltevo.v0840api09.symbol.SCSIInterface;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * This class contains all methods necessary to produce
 * the SamProfile pertaining to all controller information.  
 * It populates the Controller section of the final profile.
 */
class ControllerProfile
{
    
// Instance variables
    
    /** A private instance of the StorageArrayFacade class. */
    private StorageArrayFacade m_Facade;
    
    /** Host interfaces prefetched for the controller in slot 1. */
    private IOInterfaceTypeData[] m_HostInterfaceListA;
    
    /** Host interfaces prefetched for the controller in slot 2. */
    private IOInterfaceTypeData[] m_HostInterfaceListB;
    
    /**
     * This is the constructor for the ControllerProfile object.  
     * It just sets up the instance variable for the StorageArrayFacade.
     *
     * @param facade The StorageArrayFacade.
     */
    ControllerProfile( StorageArrayFacade facade )
    {
        // Keeps the facade that every section queries. The two host interface lists stay null
        // until getHostInterfaces() runs.
        m_Facade = facade;
    }

    /**
     * This method takes the passed-in ControllerInfo, and uses several
     * helper methods to build the section of the profile containing information
     * about the controllers.  
     * 
     * @param   info  The ControllerInfo object.
     * @return  The formatted string containing information about the passed
     *          in controller.
     */
    String buildControllerProfileFor( ControllerInfo info )
    {
        // Builds one controller's block in a fixed order: properties, owned volumes, drive
        // interfaces, host interfaces, network lines, then a blank line. For a removed controller
        // (status 3) the property and network lists come back empty, but the volume and interface
        // sections are still produced.
        Vector  controllerStrings;
        StringBuffer tempString = new StringBuffer("");
        int i;
         
        // Add every string in the "basic property" Vector to the string
        // being built
     
        controllerStrings = getControllerPropertiesFor( info );
        for( i = 0 ; i < controllerStrings.size(); i++ )
        {
           // The first line must be at indent level 1
           if( i == 0 )
           {
              // The first property line gives the controller's location and acts as the block
              // heading, so it sits one level shallower than the lines under it.
              Profile.appendIndentedString( tempString, 
                                    controllerStrings.elementAt(i).toString(), 
                                    1 );
           }
           else
           {
              Profile.appendIndentedString( tempString, 
                                    controllerStrings.elementAt(i).toString(), 
                                    2 );
           }
        }

        // Add all of the volume data first
        tempString.append( getControllerVolumeData(info) );
        
        // Then add on the drive interface data
        tempString.append( getControllerDriveInterfaceData(info) );
        
        // Then add on the host interface data
        tempString.append( getControllerHostInterfaceData(info) );
        
        // Then add all of the network properties
        controllerStrings = getControllerNetworkProperties( info );
        // Every network line goes in at level 2. The detail lines already carry a three-space
        // prefix, so they print deeper than the port line they follow.
        for( i = 0 ; i < controllerStrings.size(); i++ )
        {
              Profile.appendIndentedString( tempString, 
                                        controllerStrings.elementAt(i).toString(), 
                                        2 );
        }
        
        //Return the finished profile.
        tempString.append( Profile.m_NewLine );
        return tempString.toString();
    }

    /**
     * This routine takes the passed-in StringBuffer, and calls a separate
     * routine to find out how many ControllerInfo objects there are.  It
     * then uses a separate routine to format a report about each 
     * ControllerInfo object, and continues looping through the list
     * of known controllers until each has been formatted to the StringBuffer.
     *
     * @param   finalString The StringBuffer in which to add the profile data.
     */
    void buildControllerSection( StringBuffer finalString )
    {
        // Lists the kept controllers in slot order, then prints a header, a count and one block
        // per controller. Call getHostInterfaces() first. Otherwise each block uses the host data
        // in ControllerInfo and is flagged as possibly outdated.
        ControllerInfo[] controllerInfos;
        Vector  controllers;
        Object[] args = new Object[1];
        int i, j;
        
        // See how many controllers there are.
        controllerInfos = 
                m_Facade.getStorageArrayInfo().getControllerInfos();
        
        // Make a vector of non-removed controllers in slot order.
        controllers = new Vector();
        // Controllers with no physical location, or with status 3, are left out of both the count
        // and the output.
        for( i = 0; i < controllerInfos.length; i++ )
        {
             // Status value 3 means the controller has been removed.
             if( controllerInfos[i].getPhysicalLocation() != null &&
                 controllerInfos[i].getStatus().getValue() != ControllerStatus.CONT_STAT_REMOVED )
             {
                 // Insertion sort: the controller goes in front of the first entry with a strictly
                 // larger slot, so equal slots keep array order. For example, slots 2, 1 come out
                 // as 1, 2.
                 for( j = 0; j < controllers.size(); j++ )
                 {
                     if( controllerInfos[i].getPhysicalLocation().getSlot() < 
                         ((ControllerInfo)controllers.elementAt(j)).getPhysicalLocation().getSlot() )
                     {
                         controllers.insertElementAt( controllerInfos[i], j );
                         break;
                     }
                 }
                 // j equals the size only when the loop ended without inserting, meaning no larger
                 // slot was found. This includes the empty list, where the first controller is
                 // always appended.
                 if( j == controllers.size() )
                 {
                      controllers.addElement( controllerInfos[i] );
                 }
             }
        }
        
        // Append the controller header.  It's 0 indent level.
        Profile.appendIndentedString( finalString,
                                      ProfileResource.getString("PROFILE_CONTROLLERS"),
                                      0 );
            
        // Add the number of controllers.
        args[0] = Integer.toString(controllers.size());
        // The count is of kept controllers, not of every entry in the array.
        Profile.appendIndentedString( finalString, 
                                      ProfileResource.getString
                                                   ("PROFILE_NUM_CONTROLLERS"),
                                      args,
                                      1 );
           
        finalString.append( Profile.m_NewLine );

        // For each controller, build the sub-section of the profile pertaining
        // to that controller, and append it to the final String.  Don't use
        // removed controllers.
        for( i = 0 ; i < controllers.size(); i++ )
        {
                finalString.append
                    ( buildControllerProfileFor( 
                            (ControllerInfo)controllers.elementAt(i) ) );
        }
    }
        
    /**
     * This routine takes the passed-in ControllerInfo and adds to the StringBuffer
     * the information pertaining to the controller's drive interfaces.
     * 
     * @param   info  The ControllerInfo object.
     * @return  The formatted string containing the drive interface info
     *          for the passed in controller.     
     */
    private String  getControllerDriveInterfaceData( ControllerInfo info )
    {
        // Only type 1 (SCSI) and type 2 (fibre) produce output. Other types are skipped with no
        // line. An empty array yields an empty string.
        IOInterfaceTypeData[] driveInterfaces;
        SCSIInterface       scsi;
        FibreInterface      fibre;
        Object[]            args = new Object[1];
        int                 i;
        StringBuffer          tempString = new StringBuffer(500);
        
        driveInterfaces = info.getDriveInterfaces();
        for( i = 0 ; i < driveInterfaces.length; i++ )
        {
            switch (driveInterfaces[i].getInterfaceType().getValue())
            {
                case IOInterfaceType.IO_IF_SCSI:
                    // SCSI interface.  Pull out the object from the generic
                    // IOInterfaceTypeData structure for ease in handling.
                    scsi = driveInterfaces[i].getScsi();

                    Profile.appendIndentedString( tempString, 
                       ProfileResource.getString("PROFILE_CONTROLLER_DRIVE_IF_SCSI"),
                                                  2 );
                        
                    // Output the channel ID.
                    args[0] = Integer.toString(scsi.getChannel());
                    Profile.appendIndentedString( tempString, 
                            ProfileResource.getString
                                                    ("PROFILE_CONTROLLER_CHANNEL"),
                                                         args, 
                                                  3 );
                    // Add the SCSI ID.
                    args[0] = Integer.toString(scsi.getScsiID());
                    Profile.appendIndentedString( tempString, 
                            ProfileResource.getString
                                                     ("PROFILE_CNTRL_CURRENT_ID"),
                                                         args, 
                                                  3 );
                    break;
                case IOInterfaceType.IO_IF_FC:
                    // Fibre interface.  Pull out the object from the generic
                    // IOInterfaceTypeData structure for ease in handling.
                    fibre = driveInterfaces[i].getFibre();

                    // After this header comes at most one wiring line. Both flags together pick
                    // the combined message, otherwise the message for whichever flag is set. With
                    // neither flag set, no line is written.
                    Profile.appendIndentedString( tempString, 
                        ProfileResource.getString("PROFILE_CONTROLLER_DRIVE_IF_FIBRE"),
                                                  2 );  
                    
                    // Add channel miswire and degraded.
                    if (fibre.getChanMiswire() == true &&
                            fibre.getIsDegraded() == true )
                    {
                        // Bad wiring, and one or more channels have been disabled.
                        Profile.appendIndentedString( tempString, 
                  ProfileResource.getString("PROFILE_CHANNEL_MISWIRE_AND_DEGRADED"),
                                                    3 );
                    }
                    else if (fibre.getChanMiswire() == true )
                    {
                        // Bad wiring.
                        Profile.appendIndentedString( tempString, 
                            ProfileResource.getString("PROFILE_CHANNEL_MISWIRE"),
                                                      3 );   
                    }
                    else if (fibre.getIsDegraded() == true )
                    {
                        // All things kosher, but one or more channels have 
                        // been disabled.
                        Profile.appendIndentedString( tempString, 
                            ProfileResource.getString("PROFILE_CHANNEL_DEGRADED"),
                                                      3 );   
                    }
    
                    // Add the channel ID.
                    args[0] = Integer.toString(fibre.getChannel());
                    Profile.appendIndentedString( tempString, 
                            ProfileResource.getString
                                                  ("PROFILE_CONTROLLER_CHANNEL"),
                                                  args, 
                                                  3 );
                    // Add the fibre ID.
                    args[0] = SamUtilities.idToString(fibre.getLoopID());
                    Profile.appendIndentedString( tempString, 
                            ProfileResource.getString
                                                  ("PROFILE_CNTRL_CURRENT_ID"),
                                                  args, 
                                                  3 );
                        
                    // Output the fibre max speed.
                    args[0] = Integer.toString((fibre.getMaxSpeed() / 100));
                    // Integer division by 100 truncates, so a raw value of 200 prints as 2 and 150
                    // prints as 1. The current speed below is scaled the same way.
                    Profile.appendIndentedString( tempString, 
                          ProfileResource.getString("PROFILE_CNTRL_FIBRE_MAX_SPEED"),
                                                   args, 
                                                   3 );
                        
                    // Add the current transfer rate.
                    args[0] = Integer.toString( fibre.getSpeed() / 100 );
                    Profile.appendIndentedString( tempString, 
                       ProfileResource.getString("PROFILE_CNTRL_FIBRE_CURRENT_SPEED"),
                                                  args, 
                                                  3 );

                    // Add the controller fibre speed.
                    args[0] = SamUtilities.getInterfaceControlString(fibre);
                    Profile.appendIndentedString( tempString, 
                      ProfileResource.getString("PROFILE_CNTRL_FIBRE_SPEED_CONTROL"),
                                                  args, 
                                                  3 );
                    // Add the controller link status.
                    args[0] = ControllerProfileUtils.getLinkStatus(fibre);
                    Profile.appendIndentedString( tempString, 
                      ProfileResource.getString("PROFILE_CNTRL_FIBRE_LINK_STATUS"),
                                                  args, 
                                                  3 );

                // The fibre case has no break and falls into default, which only breaks, so
                // nothing follows the link status line.
                default:
                    // Unknown type, don't display anything.
                    break;
                }
            }

        return tempString.toString();
    }


    /**
     * This routine takes the passed-in ControllerInfo and adds to the StringBuffer
     * the information pertaining to the controller's host interfaces.
     * 
     * @param   info  The ControllerInfo object.
     * @return  The formatted string containing information about host interfaces.
     */
    private String  getControllerHostInterfaceData( ControllerInfo info )
    {
        // args has two slots because the part-number line takes both a part and a revision. Every
        // other line here uses only args[0].
        IOInterfaceTypeData[]           interfaces = null;
        FibreInterface          fibre;
        SCSIInterface           scsi;
        int                     i;
        Object[]                args = new Object[2];
        StringBuffer            tempString = new StringBuffer("");
        
        
        /*
         * First attempt to use the host I/O interface data prefetched
         * by getHostInterfaces().  If it is not available then we will
         * use the host I/O interface data from the ControllerInfo.
         */
        if ( info.getLocationInfo().getSlot() == 1 
                && m_HostInterfaceListA != null  )
        {
            // Prefetched lists are picked by slot number 1 or 2. Any other slot, or a list left
            // null by a failed prefetch, falls through to the ControllerInfo data below.
            interfaces = m_HostInterfaceListA;
        }
        else if ( info.getLocationInfo().getSlot() == 2
                && m_HostInterfaceListB != null  )
        {
            interfaces = m_HostInterfaceListB;  
        }
        else
        {
            // Might possibly be out-dated data
            tempString.append( Profile.m_NewLine );
            // The fallback path always prints a possibly-outdated notice before the interfaces,
            // preceded by an extra line break.
            Profile.appendIndentedString( tempString, 
                    ProfileResource.getString("PROFILE_HOST_IF_OLD_DATA"), 
                    2 );
            interfaces = info.getHostInterfaces();
        }
                
        
        // A null array leaves only the notice, if one was written. It does not raise an error.
        if ( interfaces != null )
        {
            // Add all the host interface information.  First, the
            // controller interface type, in indent level 2...
            for( i = 0; i < interfaces.length; i++)
            {       
                switch (interfaces[i].getInterfaceType().getValue())
                {
                    case IOInterfaceType.IO_IF_SCSI:
                        // SCSI interface.
                        scsi = interfaces[i].getScsi();

                        // Both SCSI host lines are written at level 2, unlike the fibre detail
                        // lines at level 3.
                        Profile.appendIndentedString( tempString, 
                                    ProfileResource.getString("CONTROLLER_HOST_IF_SCSI"),
                                 2 );

                        // Add the SCSI ID.
                        args[0] = Integer.toString(scsi.getScsiID());
                        Profile.appendIndentedString( tempString, 
                                    ProfileResource.getString("CONTROLLER_SCSI_ID"),
                                                      args, 
                                                      2 );
                        break;

                    case IOInterfaceType.IO_IF_FC:

                        // Fibre interface.  Pull out the object from the generic
                        // IOInterfaceTypeData structure for ease in handling.
                        fibre = interfaces[i].getFibre();

                        // Add the indented string.
                        Profile.appendIndentedString( tempString, 
                                    ProfileResource.getString("CONTROLLER_HOST_IF_FIBRE"),
                                 2 );
                        
                        // Add the channel ID.
                        args[0] = Integer.toString(fibre.getChannel());
                        Profile.appendIndentedString( tempString, 
                                                      ProfileResource.getString
                                                           ("PROFILE_CONTROLLER_PORT"),
                                                      args, 
                                                      3 );

                        // Add the current ID of this controller.  The curent ID
                        // may not be the preferredID.
                        args[0] = SamUtilities.idToString(fibre.getLoopID());
                        // The current ID comes from the loop ID and the preferred ID from the hard
                        // address. The two can differ.
                        Profile.appendIndentedString( tempString, 
                                     ProfileResource.getString("PROFILE_CNTRL_CURRENT_ID"),
                                                      args, 
                                                      3 );

                        // Add the preferred ID of this controller.
                        args[0] = SamUtilities.idToString(fibre.getHardAddress());
                        Profile.appendIndentedString( tempString, 
                                     ProfileResource.getString("PROFILE_CNTRL_PREFERRED_ID"),
                                                      args, 
                                                      3 );

                        // Add the NL Port ID.
                        args[0] = SamUtilities.byteToString( fibre.getPortId(), true );
                        Profile.appendIndentedString( tempString, 
                                     ProfileResource.getString("PROFILE_CNTRL_NL_PORT_ID"),
                                                      args, 
                                                      3 );
                        
                        // Add the fibre max speed.
                        args[0] = Integer.toString((fibre.getMaxSpeed() / 100));
                        // Same truncating division by 100 as the drive section. Current speed
                        // below uses it too.
                        Profile.appendIndentedString( tempString, 
                              ProfileResource.getString("PROFILE_CNTRL_FIBRE_MAX_SPEED"),
                                                     args, 
                                                     3 );
                            
                        // Add the current transfer rate.
                        args[0] = Integer.toString(fibre.getSpeed()/100);
                        Profile.appendIndentedString( tempString, 
                           ProfileResource.getString("PROFILE_CNTRL_FIBRE_CURRENT_SPEED"),
                                                     args, 
                                                     3 );

                        // Add the controller fibre speed.
                        args[0] = SamUtilities.getInterfaceControlString(fibre);
                        Profile.appendIndentedString( tempString, 
                     ProfileResource.getString("PROFILE_CNTRL_FIBRE_SPEED_CONTROL"),
                                                      args, 
                                                      3 );

                        // Add the controller link status.
                        args[0] = ControllerProfileUtils.getLinkStatus(fibre);
                        Profile.appendIndentedString( tempString, 
                     ProfileResource.getString("PROFILE_CNTRL_FIBRE_LINK_STATUS"),
                                                      args, 
                                                      3 );

                        // Add the topology
                        switch( fibre.getTopology().getValue() )
                        {
                            case FibreTopologyType.FIBRE_TOPOLOGY_FABRIC:
                                args[0] = ProfileResource.getString
                                            ("PROFILE_FABRIC_ATTACH");
                                break;
                            case FibreTopologyType.FIBRE_TOPOLOGY_ARB_LOOP:
                                args[0] = ProfileResource.getString
                                            ("PROFILE_ARBITRATED_PRIVATE");
                                break;
                            case FibreTopologyType.FIBRE_TOPOLOGY_FAB_LOOP:
                                args[0] = ProfileResource.getString
                                            ("PROFILE_ARBITRATED_PUBLIC");
                                break;
                            case FibreTopologyType.FIBRE_TOPOLOGY_PTP:
                                args[0] = ProfileResource.getString
                                            ("PROFILE_POINT_TO_POINT");
                                break;
                            default:
                                args[0] = ProfileResource.getString
                                            ("NOT_AVAILABLE");
                                break;
                        }
                        // Topology values map as follows: 1 is point-to-point, 2 is fabric, 3 is
                        // private loop and 4 is public loop. Any other value prints as not
                        // available.
                        Profile.appendIndentedString( tempString, 
                                     ProfileResource.getString("PROFILE_CNTRL_TOPOLOGY"),
                                                      args, 
                                                      3 );
                            
                        // Add the WW port name
                        args[0] = Convert.toHexWithColonSeparator(fibre.getPortName());
                        Profile.appendIndentedString( tempString, 
                                 ProfileResource.getString("PROFILE_CNTRL_WW_PORT_NAME"),
                                                      args, 
                                                      3 );
                            
                        // Add the WW node name
                        args[0] = Convert.toHexWithColonSeparator(fibre.getNodeName());
                        Profile.appendIndentedString( tempString, 
                                 ProfileResource.getString("PROFILE_CNTRL_WW_NODE_NAME"),
                                                      args, 
                                                      3 );
                        
                        // Add the array part number and revision level
                        args[0] = fibre.getPart();
                        // args[1] is set only here. This is the only two-argument format in this
                        // method.
                        args[1] = Integer.toString( fibre.getRevision() );
                        Profile.appendIndentedString( tempString, 
                                 ProfileResource.getString("PROFILE_CNTRL_FIBRE_PART"),
                                                      args, 
                                                      3 );
                    
                    // The fibre case falls into default, which only breaks, so the part line is
                    // the last one written for that interface.
                    default:
                       // Type unknown, no output.
                        break;
                }
            }
        }

        return tempString.toString();
    }

    /**
     * This routine takes the passed-in ControllerInfo and returns
     * the lines describing the controller's network properties.
     * 
     * @param   info  The ControllerInfo object.
     * @return  A Vector of formatted strings describing the network interfaces.
     */
    static Vector  getControllerNetworkProperties( ControllerInfo info )
    {
        // Static and independent of the facade. Null info or status 3 returns an empty Vector.
        // Only interface type 1 (Ethernet) is reported, and each such interface adds eight lines.
        NetInterfaceTypeData[]          netInterfaces;
        EthernetInterface       ethernet;
        Object[]                args = new Object[1];
        Vector                  retVal = new Vector();
        int                     i;
        boolean                 found = false;
        
        // Bail out immediately if we don't have a controller to analyze,
        // or if that controller has been removed (status value 3).
        if( info == null ||
            info.getStatus().getValue() == ControllerStatus.CONT_STAT_REMOVED )
        {
            return retVal;
        }
       
        // Go through the network interfaces.  If there is no Ethernet
        // interface, say so.
        netInterfaces = info.getNetInterfaces();
        for( i = 0; i < netInterfaces.length; i++ )
        {
                // Output for Ethernets only
                if( netInterfaces[i].getInterfaceType().getValue() == NetInterfaceType.NET_IF_ETHERNET )
                {
                    found = true;
                    
                    // Pull out the object from the generic NetInterfaceTypeData
                    // structure for ease in handling.
                    ethernet = netInterfaces[i].getEthernet();

                    // Add the channel information.
                    args[0] = Integer.toString(ethernet.getChannel());
                    // The port line has no prefix. The seven detail lines after it start with
                    // three spaces so they read as its children.
                    retVal.addElement( MessageFormat.format(ProfileResource.getString("CONTROLLER_ETHERNET_PORT"), args ) );

                    // Add the MAC address.
                    args[0] = SamUtilities.macAddressToString( ethernet.getMacAddr() );
                    retVal.addElement( "   " + MessageFormat.format(
                      ProfileResource.getString("CONTROLLER_MAC_ADDRESS"), args ) );
                        
                    // Add the TCP host name.
                    args[0] = ethernet.getAlias();
                    retVal.addElement( "   " + MessageFormat.format(
                      ProfileResource.getString("CONTROLLER_HOST_NAME"), args ) );

                    // Add the Boolean to describe how that host name was
                    // assigned.
                    if( ethernet.getBootpUsed() )
                    {
                        args[0] = ProfileResource.getString("CONTROLLER_DHCP_BOOTP");
                    }
                    else
                    {
                        args[0] = ProfileResource.getString("CONTROLLER_STATIC");
                    }
                    retVal.addElement( 
                            "   " + MessageFormat.format(
                                ProfileResource.getString("CONTROLLER_CONFIGURATION"),
                                                 args ) );

                    // Add the IP address.
                    args[0] = SamUtilities.ipAddressToString
                                                  (ethernet.getIp());
                    retVal.addElement( "   " + MessageFormat.format(
                    ProfileResource.getString("CONTROLLER_IP_ADDRESS"), args ) );

                    // Add the IP subnet mask.
                    args[0] = SamUtilities.ipAddressToString
                                                  (ethernet.getSubnetMask());
                    retVal.addElement( "   " + MessageFormat.format(
                      ProfileResource.getString("CONTROLLER_SUBNET_MASK"), args ) ); 

                    // Add the gateway IP address.
                    args[0] = SamUtilities.ipAddressToString
                                                  (ethernet.getGatewayIp());
                    retVal.addElement("   " + MessageFormat.format(
                      ProfileResource.getString("CONTROLLER_GATEWAY"), args ) );

                    // Find out if remote login is enabled.
                    if( ethernet.getRloginEnabled() )
                    {
                        args[0] = ProfileResource.getString("ENABLED");
                    }
                    else
                    {
                        args[0] = ProfileResource.getString("DISABLED");
                    }
                    retVal.addElement( "   " + MessageFormat.format(
                                ProfileResource.getString("CONTROLLER_RLOGIN_STATUS"), 
                                                 args ) );
                }
        }
        
        // With no Ethernet interface, a single line reuses the port format with the "none" text as
        // the channel. It is prefixed like a detail line.
        if( !found )
        {
            args[0] = ProfileResource.getString("NONE");
            retVal.addElement( "   " + MessageFormat.format( 
                                ProfileResource.getString("CONTROLLER_ETHERNET_PORT"), args ) );
        }
        
        return retVal;
    }

    /**
     * This routine takes the passed-in ControllerInfo and returns
     * the "flat" information about that controller.  This "flat" information
     * is not published elsewhere under a different main section (like the 
     * interfaces are).
     * 
     * @param   info  The ControllerInfo object.
     * @return  A Vector of formatted strings describing the controller.
     */
    Vector getControllerPropertiesFor( ControllerInfo info )
    {
        // Returns the controller's plain property lines, the first being its location. Null info
        // or status 3 gives an empty Vector. If reading the controller time fails, every line
        // before the time is still returned, ending with a not-available time line.
        Vector          retVal = new Vector();
        ControllerTime  controllerTime; 
        long            controllerTimeValue; 
        Object[]        args = new Object[1];
        
        // Bail out immediately if we don't have a controller to analyze,
        // or if that controller has been removed (status value 3).
        if( info == null ||
            info.getStatus().getValue() == ControllerStatus.CONT_STAT_REMOVED )
        {
            return retVal;
        }

        // Add the tray number.
        if( info.getLocationInfo().getTrayInfo().getTrayId() == -1 )
        {
            // A tray ID of -1 means there is no tray number, so only the slot name is printed.
            // Otherwise both the tray and the slot are printed.
            args[0] = info.getControllerSlotName();
            retVal.addElement(MessageFormat.format(ProfileResource.getString("PROFILE_CONTROLLER_IN"), args));
        }
        else
        {
            // The tray format takes two arguments. This two-element array stays in use for the
            // version lines below, and MessageFormat ignores the unused second entry.
            args = new Object[2];
            args[0] = Integer.toString(info.getLocationInfo().getTrayInfo().getTrayId());
            args[1] = info.getControllerSlotName();
            retVal.addElement(MessageFormat.format(ProfileResource.getString("PROFILE_CONTROLLER_IN_TRAY"), args));
        }
            
        // Add the Application Software (firmware) version.
        args[0] = info.getAppVersion();
        retVal.addElement(MessageFormat.format(ProfileResource.getString("PROFILE_APPWARE_VERSION"),
                                     args)); 

        // Add the BootPROM version.
        args[0] = info.getBootVersion();
        retVal.addElement(MessageFormat.format(ProfileResource.getString("PROFILE_BOOTWARE_VERSION"),
                                     args)); 

        // PROFILE_STATUS takes two arguments, and the second one is always empty here.
        args = new Object[2];
        
        // Add the status of this controller.
        switch( info.getStatus().getValue() )
        {
            // Status 3 never reaches this switch because of the early return. Any other unlisted
            // value prints an empty status.
            case ControllerStatus.CONT_STAT_OPTIMAL:
                args[0] = ProfileResource.getString("OPTIMAL");
                break;
            case ControllerStatus.CONT_STAT_FAILED:
                args[0] = ProfileResource.getString("FAILED");
                break;
            case ControllerStatus.CONT_STAT_RPA_PAR_ERR:
                args[0] = ProfileResource.getString("CONTROLLER_RPA_PAR_ERR");
                break;
            default:
                args[0] = "";
                break;
        }
        args[1] = "";
        retVal.addElement(MessageFormat.format(ProfileResource.getString("PROFILE_STATUS"),
                                     args)); 
        
        args = new Object[1];
        // Add the mode of this controller.
        if( info.getActive() )
        {
            args[0] = ProfileResource.getString("ACTIVE");
        }
        else
        {
            args[0] = ProfileResource.getString("PASSIVE");
        }
        retVal.addElement(MessageFormat.format(ProfileResource.getString("PROFILE_MODE"),
                                     args)); 

        // Add the board ID.
        args[0] = info.getBoardID();
        retVal.addElement(MessageFormat.format(ProfileResource.getString("CONTROLLER_BOARD_ID"),
                                     args)); 

        // Add the product ID.
        args[0] = info.getProductID();
        retVal.addElement(MessageFormat.format(ProfileResource.getString("CONTROLLER_PRODUCT_ID"),
                                     args)); 

        // Add the product revision.
        args[0] = info.getProductRevLevel();
        retVal.addElement(MessageFormat.format(ProfileResource.getString
                                           ("CONTROLLER_PRODUCT_REV_LEVEL"),
                                               args));

        // Add the serial number.
        args[0] = info.getSerialNumber();
        retVal.addElement(MessageFormat.format(ProfileResource.getString
                                                 ("CONTROLLER_SERIAL_NUMBER"), args)); 

        // Add the vendor.
        args[0] = info.getManufacturer();
        retVal.addElement(MessageFormat.format(ProfileResource.getString
                                                       ("CONTROLLER_VENDOR"),args)); 

        // Add the date code, if it's valid.
        if( info.getManufacturerDate()<1000 )
        {
            // Values below 1000 are treated as no date. Otherwise the value is read as seconds
            // since the epoch. For example, 86400 becomes 86,400,000 ms, which formats as January
            // 2, 1970 in a US locale using the long style.
            args[0] = ProfileResource.getString("NOT_AVAILABLE");
        } else
        {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            // Formatting in GMT keeps the printed day from shifting with the local time zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            args[0] = ( dateFormat.format( 
                          new Date(1000*info.getManufacturerDate())) );
        }
        retVal.addElement(MessageFormat.format(ProfileResource.getString("CONTROLLER_DATE_CODE"),
                                     args)); 

        
        // Add the cache and processor memory size.
        args = new Object[2];
        // Both sizes are printed as raw integers with no unit conversion.
        args[0] = Integer.toString(info.getCacheMemorySize());
        args[1] = Integer.toString(info.getProcessorMemorySize());
        retVal.addElement(MessageFormat.format
                 (ProfileResource.getString("CONTROLLER_CACHE_PROCESSOR_SIZE"),
                                                args));

        // Attempt to get the controller time.  If we succeed, print the 
        // controller time.  Else, print NA and return what we have so far.
        args = new Object[1];
        // Any exception from the facade ends the list early with a not-available time line.
        // Nothing after the time is ever added.
        try
        {
             controllerTime = m_Facade.getControllerTime();
        }
        catch( Exception e )
        {
            args[0] = ProfileResource.getString("NOT_AVAILABLE");
            retVal.addElement(MessageFormat.format
                                   (ProfileResource.getString("CONTROLLER_TIME"),
                                                           args));
            return retVal;
        }
        
        // Pull out the data pertaining to THIS controller, and format it.  

        if( info.getControllerSlotName().compareTo("A") == 0 )
        {
            // The slot name "A" selects A's time. Every other name selects B's time.
            controllerTimeValue = controllerTime.getControllerATime();
        }
        else
        {
            controllerTimeValue = controllerTime.getControllerBTime();
        }

        // A value of zero means no time was reported for this controller.
        if( controllerTimeValue == 0 )
        {
            args[0] = ProfileResource.getString("NOT_AVAILABLE");
            retVal.addElement(MessageFormat.format(ProfileResource.getString
                                                   ("CONTROLLER_TIME"), args)); 
        }
        else
        {
            // Seconds times 1000 gives milliseconds. Date.toString renders in the JVM's default
            // time zone, unlike the GMT date code above.
            args[0] = new Date( 1000 * controllerTimeValue).toString();
            retVal.addElement(MessageFormat.format(ProfileResource.getString
                                                    ("CONTROLLER_TIME"), args)); 
        }
        
        return retVal;
   }

    /**
     * This routine takes the passed-in ControllerInfo and adds to the StringBuffer
     * the information pertaining to the controller's volumes.
     *
     * @param   info  The ControllerInfo object.
     * @return  The formatted string containing information about the volumes
     *          associated with the passed-in controller.
     */
    private String  getControllerVolumeData( ControllerInfo info )
    {
         // Prints one line listing every volume this controller currently owns, in sorted order.
         // The preferred-owner symbol is added to those it also prefers. With no owned volumes,
         // the "none" form is printed instead.
         StringBuffer         displayString = new StringBuffer(1024);
         Vector              volumeList = new Vector();
         String              userName;
         VolumeInfo[]        volumes;
         VolumeInfo          volume;
         int                 temp;
         boolean             firstAddition = true;
         String              tempString ="";
         String              tempVolumesString= "";
         ManagementObjectReference mo;
         Object[]            oneArgument = new Object[1];
         Object[]            threeArguments = new Object[3];
         
         // Add any volumes in which the passed-in controller is the 
         // current owner.
         volumes = m_Facade.getStorageArrayInfo().getVolumeInfos();
         for( temp = 0; temp < volumes.length; temp++ )
         {
              // Ownership is decided by comparing this controller's reference with the volume's
              // current manager reference.
              mo = 
                  volumes[temp].getCurrentManagerInfo().getReference();
              if( info.getReference().equals(mo) )
              {
                  volumeList.addElement( volumes[temp] );
              }
         }

         VolumeInfo[] volumeInfoArray = new VolumeInfo[volumeList.size()];
         volumeList.copyInto(volumeInfoArray);
         // Sorting relies on VolumeInfo's natural ordering.
         Arrays.sort(volumeInfoArray);

         for( int i = 0; i < volumeInfoArray.length; i++ )
         {
             // tempString is cleared on each pass so that only the current name is added to the
             // running list.
             tempString ="";
             volume = volumeInfoArray[i];
             userName = volume.getUserAssignedLabel();
             // An empty label prints as the unnamed text.
             if( userName.length() == 0 )
             {
                 userName = ProfileResource.getString("UNNAMED");
             }

             // if the preferred owner of the volume is the passed-in controller,
             // append the preferred owner symbol to this volume name.
             if(volume.getPreferredManagerInfo().getReference().equals(info.getReference()))
             {
                 userName=userName+ProfileResource.getString("PREFERRED_OWNER_SYMBOL");
             }

             // if this is not the first addition to the string being built,
             // make sure to add a comma first
             if ( firstAddition == false )
             {
                 // Every name after the first goes through the comma-space pattern. For example,
                 // three volumes give "Vol1, Vol2, Vol3".
                 oneArgument[0] = userName;
                 tempString += MessageFormat.format(ProfileResource.getString("COMMA_SPACE_ARG"), 
                                                oneArgument );
                 tempVolumesString += tempString;                                                
             }
             else
             {
                 tempVolumesString += userName;
                 firstAddition = false;
             }
         }

         // An empty list string means no owned volumes. The line then has no line break and shows
         // the "none" text in place of the names.
         if( tempVolumesString.length() == 0 )
         {
             threeArguments[0] = ProfileResource.getString("PREFERRED_OWNER_SYMBOL");
             threeArguments[1] = "";
             threeArguments[2] = ProfileResource.getString("ASSOC_COMPONENTS_NONE");
             Profile.appendIndentedString( displayString, 
                               ProfileResource.getString("ASSOC_COMPONENTS_VOLUMES"), 
                               threeArguments,
                               2 );
         }
         else
         {
             threeArguments[0] = ProfileResource.getString("PREFERRED_OWNER_SYMBOL");
             // The line break and the nine-space indent put the name list on its own line under
             // the heading.
             threeArguments[1] = Profile.m_NewLine;
             threeArguments[2] = "         " + tempVolumesString;
             Profile.appendIndentedString( displayString, 
                               ProfileResource.getString("ASSOC_COMPONENTS_VOLUMES"), 
                               threeArguments,
                               2 );
         }
             
         
         return displayString.toString();
   }

   /**
    * Prepopulates the host I/O interface information, if it is available.
    */
    void getHostInterfaces()
    {
        // Must run before buildControllerSection for the prefetched host data to be used. Only
        // non-removed controllers in slots 1 and 2 are fetched, and other slots are ignored.
        ControllerInfo[] controllerInfos = 
                         m_Facade.getStorageArrayInfo().getControllerInfos();
        for( int i = 0; i < controllerInfos.length; i++ )
        {
            // if this is a valid controller (not "removed" state, value 3)
            if( controllerInfos[i].getStatus().getValue() != ControllerStatus.CONT_STAT_REMOVED 
                    && controllerInfos[i].getLocationInfo() != null )
            {
                // Update the host interface data for this controller.
                switch (controllerInfos[i].getLocationInfo().getSlot())
                {
                // A failed fetch sets the list to null. That slot's block then falls back to
                // ControllerInfo data with the outdated notice.
                case 1: try
                    {
                        m_HostInterfaceListA 
                            = m_Facade.getControllerHostInterfaces( controllerInfos[i] );
                    }
                    catch (Exception e)
                    {                        
                        m_HostInterfaceListA = null;
                    }
                    break;
                case 2: try
                    {
                        m_HostInterfaceListB
                            = m_Facade.getControllerHostInterfaces( controllerInfos[i] );
                    }
                    catch (Exception e)
                    {                        
                        m_HostInterfaceListB = null;
                    }
                    break;
                }
            }
        }
    }
}
