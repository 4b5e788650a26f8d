package zaltevo.v0840api09.sam.profile;

import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.FreeExtentInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;

import java.util.Vector;
import zaltevo.v0840api09.symbol.DriveStatus;

/**
 * Builds the volume group section of the storage array profile as text, reading everything through
 * the facade given at construction.
 */
class VolumeGroupProfile
{


  private static final int VOLUMEGROUP_OWN_A = 1;

  private static final int VOLUMEGROUP_OWN_B = 2;


  /**
   * Values for the owner loop; owners stays 0 until the first volume is seen.
   */
  private static final int VOLUMEGROUP_OWN_AB = 3;


  private StorageArrayFacade m_Facade;

  VolumeGroupProfile(StorageArrayFacade facade)
  {
    m_Facade = facade;
  }

  /**
   * Returns one group's block: label and status, owners, volumes and free extents in sector order,
   * then the drives. Indent levels are 1 for the label, 2 for details and 3 for each drive.
   */
  String buildVolumeGroupProfileFor(VolumeGroupInfo info)
  {
    StringBuffer tempString = new StringBuffer("");
    int owners = 0;
    Object[] args = new Object[1];
    Vector groupItems;
    VolumeInfo[] volumeInfos;
    FreeExtentInfo[] freeExtentInfos;
    DriveInfo[] driveInfos;
    Vector drives;
    int index;
    int i;
    DriveInfo info1;
    DriveInfo sparedForDriveInfo;
    Object tempObject;

    // Create a new vector to help sort all the groupItems. GroupItems are all the
    // volume and free extents in the volume group
    groupItems = new Vector();

    // Get all the disk drive infos in the volume group
    driveInfos = m_Facade.getStorageArrayInfo().getDriveInfosInVolGroup(info.getVolumeGroupRef());

    // Get all the volume infos in the volume group
    volumeInfos = m_Facade.getStorageArrayInfo().getVolumeInfosInVolGroup(info.getVolumeGroupRef());

    //  Sort the volumes in the volume group on sector order.
    for(i=0; i < volumeInfos.length; i++)
    {
      // Insertion sort on sector offset. The strict "<" puts an item after any with an equal
      // offset, so ties keep their array order.
      for(index=0; index < groupItems.size(); index++)
      {
        //  If the volume is located before a volume currently in
        //  the groupItems vector then add the volume infront of the current
        //  volume. If we have already have inserted the item then break
        //  out of the for loop.
        if (volumeInfos[i].getSectorOffset() < ((VolumeInfo) groupItems.elementAt(index)).getSectorOffset())
        {
          groupItems.insertElementAt(volumeInfos[i], index);
          break;
        }
      }
     // If we are at the end of the volume group and have not placed the
     // volume into the volume group then add the volume to the end of
     // the volume group
      if (index == groupItems.size())
      {
          groupItems.addElement(volumeInfos[i]);
      }
    }

    //Build volume group profile
    //  Profile for Volume Group <Number> (RAID Level <Number>)
    args = new Object[2];
    args[0] = Integer.toString(info.getSequenceNum());
    args[1] = Integer.toString(info.getRaidLevel().getValue());
    Profile.appendIndentedString(tempString, ProfileResource.getString("PROFILE_VOLUME_GROUP_LABEL"),
      args, 1);

    //  Status dependent on offline boolean
    if(info.getOffline() == true)
    {
      args[0] = ProfileResource.getString("OFFLINE");
    }
    else
    {
      args[0] = ProfileResource.getString("ONLINE");
    }
    // The array still has two slots from the label, so the unused second one is blanked.
    args[1] = "";
    Profile.appendIndentedString(tempString, ProfileResource.getString("PROFILE_STATUS"),
      args, 2);

    // A fresh one-slot array for the owner text; if the group has no volumes the loop never runs
    // and args[0] stays null.
    args = new Object[1];

    //  Build the volume owner string. The owner is A, B, or both, depending
    //  on the current owners of the volumes in the volume group
    for(i=0; i < groupItems.size() ; i++)
    {
      // Once one controller is recorded, a volume on the other one, or with any slot name other
      // than A or B, falls to the last branch. For example, volumes on A, A, B give "A", "A", then
      // both.
      if ( ((VolumeInfo) groupItems.elementAt(i)).getCurrentManagerInfo().getControllerSlotName().equals("A") &&
        (owners != VOLUMEGROUP_OWN_B))
      {
        owners = VOLUMEGROUP_OWN_A;
        args[0] = "A";
      }
      else if (((VolumeInfo) groupItems.elementAt(i)).getCurrentManagerInfo().getControllerSlotName().equals("B") &&
              (owners != VOLUMEGROUP_OWN_A))
      {
        owners = VOLUMEGROUP_OWN_B;
        args[0] = "B";
      }
      else
      {
        owners = VOLUMEGROUP_OWN_AB;
        args[0] =  new StringBuffer("A").append(ProfileResource.getString("LIST_SEPERATOR")).append("B").toString();
        // Both owners is final, so the remaining volumes need not be checked.
        break;
      }
    }

    // Append the volume owner information
    Profile.appendIndentedString(tempString, ProfileResource.getString("PROFILE_VOL_OWNER"),
      args, 2);

//Get all the Free Extents in the volume group
    freeExtentInfos = m_Facade.getStorageArrayInfo().getFreeExtentInfosInVolGroup(info.getVolumeGroupRef());

    //  Add free extents into the groupItems vector.
    for(i=0; i < freeExtentInfos.length; i++)
    {
      // Free extents are merged only after the owner loop, because that loop casts every item to
      // VolumeInfo and would throw on a FreeExtentInfo.
      for(index=0; index < groupItems.size(); index++)
      {
        tempObject = groupItems.elementAt(index);
        // With the strict "<", a free extent whose offset equals a volume's or another extent's is
        // placed after it.
        if(((tempObject instanceof VolumeInfo) && (freeExtentInfos[i].getSectorOffset() < ((VolumeInfo) tempObject).getSectorOffset())) ||
          ((tempObject instanceof FreeExtentInfo) && (freeExtentInfos[i].getSectorOffset() < ((FreeExtentInfo) tempObject).getSectorOffset()) ))
        {
          groupItems.insertElementAt(freeExtentInfos[i], index);
          break;
        }
      }
     if (index == groupItems.size())
      {
          groupItems.addElement(freeExtentInfos[i]);
      }
    }

    // Items that are neither volumes nor free extents would print nothing, but only those two
    // types are ever added.
    for (i=0; i < groupItems.size(); i++)
    {
      tempObject = groupItems.elementAt(i);
      if (tempObject instanceof VolumeInfo)
      {
        //  Build volume string
        //  Volume <Name> (Capacity <Number>)
        args = new Object[2];
        args[0] = ((VolumeInfo) tempObject).getUserAssignedLabel();
        args[1] = SamResource.createCapacityString(((VolumeInfo) tempObject).getCapacity());
        Profile.appendIndentedString(tempString, ProfileResource.getString("PROFILE_VOLUME_LABEL"),
          args, 2);
      }
      else if (tempObject instanceof FreeExtentInfo)
      {
        //  Built free capacity string
        //  Unassigned capacity (Capacity <Number>)
        args = new Object[1];
        args[0] = SamResource.createCapacityString(((FreeExtentInfo)tempObject).getRawCapacity());
        Profile.appendIndentedString(tempString, ProfileResource.getString("PROFILE_FREE_CAPACITY_LABEL"),
          args, 2);
      }
    }

    // Get drives belonging to the volume group in piece order
    drives =  m_Facade.getStorageArrayInfo().getDriveInfosPieceOrder(driveInfos);

    //  Associated drives header, followed by one line per drive giving
    //  its tray and slot
    Profile.appendIndentedString(tempString, ProfileResource.getString("PROFILE_ASSOCIATED_DRIVES_LABEL"), 2);
    for (i = 0; i < drives.size(); i++)
    {
      info1 = (DriveInfo) drives.get(i);
      // Skip drives with status value 6
      if (info1.getStatus().getValue() != DriveStatus.DRIVE_STAT_REMOVED)
      {
        // A drive without tray info gets no line at all, because tray and slot are what each line
        // prints.
        if(info1.getLocationInfo().getTrayInfo() != null)
        {
          //  Build the associated drive info.
          //  A plain drive gets its tray and slot; a hot spare drive also
          //  gets the tray and slot of the drive it spares for.
          if (!info1.getHotSpare())
          {
            args = new Object[2];
            args[0] = Integer.toString(info1.getLocationInfo().getTrayInfo().getTrayId());
            args[1] = Integer.toString(info1.getLocationInfo().getSlot());

            Profile.appendIndentedString(tempString, ProfileResource.getString("PROFILE_DRIVE_AT"),
                                         args, 3);
          }
          else
          {
            // The spared-for drive's tray and slot go in args[2] and args[3] for the hot spare
            // line.
            sparedForDriveInfo = info1.getSparedForDriveInfo();

            args = new Object[4];

            args[0] = Integer.toString(info1.getLocationInfo().getTrayInfo().getTrayId());
            args[1] = Integer.toString(info1.getLocationInfo().getSlot());
            args[2] = Integer.toString(sparedForDriveInfo.getLocationInfo().getTrayInfo().getTrayId());
            args[3] = Integer.toString(sparedForDriveInfo.getLocationInfo().getSlot());

            Profile.appendIndentedString(tempString, ProfileResource.getString("PROFILE_HOTSPARE_DRIVE_AT"),
                                         args, 3);
          }
        }
      }
    }
    return tempString.toString();
  }

  //
  //  buildVolumeGroupSection()
  //      Description: Will build the section holding the volume group information
  void buildVolumeGroupSection(StringBuffer finalString)
  {
    Object[] args = new Object[1];
    Vector groups;
    VolumeGroupInfo[] volumeGroupInfos;
    int index;
    int i;

    groups = new Vector();

    volumeGroupInfos = m_Facade.getStorageArrayInfo().getVolumeGroupInfos();

    //  Sort the volume groups on sequence number
    for(i=0; i < volumeGroupInfos.length; i++)
    {
      for(index=0; index < groups.size(); index++)
      {
        // Same stable insertion sort as the group items, here by sequence number, so groups print
        // in ascending order.
        if (volumeGroupInfos[i].getSequenceNum() < ((VolumeGroupInfo) groups.elementAt(index)).getSequenceNum())
        {
          groups.insertElementAt(volumeGroupInfos[i], index);
          break;
        }
      }
        if (index == groups.size())
        {
            groups.addElement(volumeGroupInfos[i]);
        }
    }

    //  The volume groups section will start with the header line
    //  VOLUME GROUPS
    Profile.appendIndentedString(finalString, ProfileResource.getString("PROFILE_VOLUME_GROUPS"), 0);

    //  Followed by the total number of defined volume groups of the form:
    //  Number of volume groups: <Number>
    args[0] = Integer.toString(groups.size());
    // The count equals the number of infos returned, since every one is placed in groups.
    Profile.appendIndentedString(finalString, ProfileResource.getString("PROFILE_NUM_GROUPS"), args, 1);

    //  Add a blank line
    finalString.append(Profile.m_NewLine);

    //  Build each volume group profile.
    for(i=0; i < groups.size(); i++)
    {
      finalString.append(buildVolumeGroupProfileFor((VolumeGroupInfo) groups.elementAt(i)));
    }
  }
}
