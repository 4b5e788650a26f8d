/*
 * Builds a read-only modal dialog that lists what is associated with one controller or one drive
 * of a storage array, using the data in the array's info objects. The private constructor lays out
 * a scrollable panel with a heading label and three icon-and-text rows plus a Close button. Each
 * public constructor calls it first and then fills the labels and text areas with formatted text.
 * The controller view finds volumes, then their volume groups, then the drives in those groups.
 * The drive view goes from the drive's volume group to its volumes and their owning controllers.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.VolumeGroup;
import zaltevo.v0840api09.symbol.VolumeGroupRef;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This dialog shows the Associated Components for controllers and drives.
 */

public class AssociatedComponentsDialog
   extends ParentModalDialog
   implements ActionListener
{

   /**
    * Heading label for the selected item; its icon and text are set by whichever public
    * constructor runs, so the drive and controller views swap the top and bottom icons.
    */
   JLabel m_TopIconLabel;
   JLabel m_VolumeGroupIconLabel;
   JLabel m_VolumesIconLabel;
   JLabel m_BottomIconLabel;

   JButton m_CloseButton;
   /**
    * Reused argument arrays for MessageFormat calls. Each call overwrites the slots it needs just
    * before formatting, so nothing carries over between calls.
    */
   Object[] m_OneArgument = new Object[1];
   Object[] m_TwoArguments = new Object[2];

   // TextArea(s) for information to display.

   TextAreaNoFocus m_VolumeGroupTextArea;
   TextAreaNoFocus m_VolumesTextArea;
   TextAreaNoFocus m_BottomTextArea;

   /**
    * Constructor for this dialog. This class produces modal dialog box.
    *
    * @param  parent            Parent Dialog of this Dialog
    */
   private AssociatedComponentsDialog( Window parent )
   {
      super ( parent );
      JPanel buttonsPanel = new JPanel();
      JPanel middlePanel = new JPanel( new GridBagLayout() );
      // The scroll pane keeps a fixed 400 by 350 preferred viewport, so long volume or drive lists
      // scroll instead of growing the dialog.
      JScrollPane mainScrollPanel = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
         JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );

      getContentPane().add( "Center", mainScrollPanel );
      setResizable( false );

      mainScrollPanel.setPreferredSize( new Dimension ( 400, 350 ) );
      mainScrollPanel.setViewportView( middlePanel );

      GridBagConstraints gbcTopLabel = new GridBagConstraints();

      // Three constraint sets give the layout. The heading spans a whole row with a 15 pixel left
      // inset. Each icon label then sits at the row start with a 35 pixel indent, and the text
      // area after it ends the row through REMAINDER with no left inset.
      gbcTopLabel.gridx = GridBagConstraints.RELATIVE;
      gbcTopLabel.weightx = 1.0;
      gbcTopLabel.weighty = 1.0;
      gbcTopLabel.fill = GridBagConstraints.BOTH;
      gbcTopLabel.insets = new Insets( 15, 15, 0, 12 );
      gbcTopLabel.anchor = GridBagConstraints.WEST;
      gbcTopLabel.gridwidth = GridBagConstraints.REMAINDER;

      GridBagConstraints gbcRWestR = new GridBagConstraints();

      gbcRWestR.gridx = GridBagConstraints.RELATIVE;
      gbcRWestR.weightx = 1.0;
      gbcRWestR.weighty = 1.0;
      gbcRWestR.fill = GridBagConstraints.BOTH;
      gbcRWestR.insets = new Insets( 15, 0, 0, 12 );
      gbcRWestR.anchor = GridBagConstraints.WEST;
      gbcRWestR.gridwidth = GridBagConstraints.REMAINDER;

      GridBagConstraints gbcRWest = new GridBagConstraints();

      gbcRWest.gridx = GridBagConstraints.RELATIVE;
      gbcRWest.weightx = 1.0;
      gbcRWest.weighty = 1.0;
      gbcRWest.fill = GridBagConstraints.BOTH;
      gbcRWest.insets = new Insets( 15, 35, 0, 12 );
      gbcRWest.anchor = GridBagConstraints.WEST;

      // Components must be added in this order, heading, then icon and text pairs, because
      // RELATIVE placement and REMAINDER row breaks depend on insertion order.
      m_TopIconLabel = new WorkaroundJLabel();
      ((GridBagLayout)middlePanel.getLayout()).setConstraints(m_TopIconLabel, gbcTopLabel);
      middlePanel.add( m_TopIconLabel);

      m_VolumeGroupIconLabel = new WorkaroundJLabel();
      ((GridBagLayout)middlePanel.getLayout()).setConstraints(m_VolumeGroupIconLabel, gbcRWest);
      middlePanel.add( m_VolumeGroupIconLabel );

      m_VolumeGroupTextArea = new TextAreaNoFocus(middlePanel.getBackground());
      ((GridBagLayout)middlePanel.getLayout()).setConstraints(m_VolumeGroupTextArea, gbcRWestR);
      middlePanel.add( m_VolumeGroupTextArea );

      m_VolumesIconLabel = new WorkaroundJLabel();
      ((GridBagLayout)middlePanel.getLayout()).setConstraints(m_VolumesIconLabel, gbcRWest);
      middlePanel.add( m_VolumesIconLabel );

      m_VolumesTextArea = new TextAreaNoFocus(middlePanel.getBackground());
      ((GridBagLayout)middlePanel.getLayout()).setConstraints(m_VolumesTextArea, gbcRWestR);
      middlePanel.add( m_VolumesTextArea );

      m_BottomIconLabel = new WorkaroundJLabel();
      ((GridBagLayout)middlePanel.getLayout()).setConstraints(m_BottomIconLabel, gbcRWest);
      middlePanel.add( m_BottomIconLabel);

      m_BottomTextArea = new TextAreaNoFocus(middlePanel.getBackground());
      ((GridBagLayout)middlePanel.getLayout()).setConstraints(m_BottomTextArea, gbcRWestR);
      middlePanel.add( m_BottomTextArea );

      buttonsPanel.setLayout ( (new FlowLayout (FlowLayout.CENTER, 20, 12)));
      getContentPane().add ( "South", buttonsPanel);

      m_CloseButton = new JButton();
      m_CloseButton.setText ( SamResource.getGlobalString( "CLOSE" ) );
      m_CloseButton.setMnemonic( Resource.getChar( "CLOSE_MNEMONIC" ) );
      buttonsPanel.add( m_CloseButton );

      // The volume group and volume icons are the same in both views, so they are set here; the
      // top and bottom icons depend on the view and are set by the public constructors.
      m_VolumeGroupIconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_VOLUME_GROUP_OPTIMAL_COMP" ) );
      m_VolumesIconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_VOLUME_OPTIMAL_COMP" ) );

      m_CloseButton.addActionListener( this );
      // Pointing the Close button's focus successor at itself keeps keyboard focus on the only
      // focusable control, since the text areas are the no-focus kind.
      m_CloseButton.setNextFocusableComponent( m_CloseButton );
      super.setInitialFocusTo( m_CloseButton );
   }

   /**
   * Constructor for this dialog. This class produces modal dialog box.
   *
   * @param  parent               Parent Dialog of this Dialog
   * @param  storageArrayInfo     StorageArrayInfo for current array.
   * @param  controllerInfo       ControllerInfo for the selected controller.
   */
   public AssociatedComponentsDialog( Window parent, StorageArrayInfo storageArrayInfo,
      ControllerInfo controllerInfo )
   {
      // Builds the full layout first, so every label and text area field is non-null before the
      // controller data is filled in.
      this( parent );

      Vector volumeGroupList = new Vector();
      Vector sortedVolumeList = new Vector();
      Vector volumeList = new Vector();

      String displayText;
      String tempString;

      m_TopIconLabel.setIcon( Resource.getIcon(this.getClass(), "ICON_ASSOC_COMP_CONTROLLER") );
      m_BottomIconLabel.setIcon( Resource.getIcon(this.getClass(), "ICON_ASSOC_COMP_DRIVE") );

      m_OneArgument[0] = controllerInfo.getControllerSlotName();
      displayText = MessageFormat.format( Resource.getString("ASSOC_COMPONENTS_CONTROLLER_SLOT"), m_OneArgument );
      m_TopIconLabel.setText( displayText );

      // Picks the volumes whose current manager reference equals this controller's reference and
      // collects their volume groups. indexOf relies on equals, so a group shared by several such
      // volumes is kept only once.
      VolumeInfo[] volumeInfos = storageArrayInfo.getVolumeInfos();
      for (int i=0; i<volumeInfos.length; i++)
      {
         ManagementObjectReference reference = volumeInfos[i].getCurrentManagerInfo().getReference();

         if ( controllerInfo.getReference().equals( reference) )
         {
            volumeList.addElement(volumeInfos[i]);

            if (volumeGroupList.indexOf(volumeInfos[i].getVolumeGroupInfo()) < 0)
            {
               volumeGroupList.addElement( volumeInfos[i].getVolumeGroupInfo() );
            }
         }
      }

      // Sort the vector of Volume Groups associated with this controller.

      boolean didASwap = true;
      // Repeated adjacent passes order the groups by ascending sequence number. An out-of-order
      // pair is fixed by moving the later element in front of the earlier one. For example [3,1,2]
      // becomes [1,3,2] and then [1,2,3] in the first pass, and a second pass with no swap ends
      // the loop. Equal numbers never swap, so the loop always stops.
      while (didASwap == true)
      {
         didASwap = false;
         for (int i=0; i<volumeGroupList.size(); i++)
         {
            if ( (i+1) < volumeGroupList.size() )
            {
               if ( ( (VolumeGroupInfo) volumeGroupList.elementAt(i)).getSequenceNum() >
                  ((VolumeGroupInfo)volumeGroupList.elementAt(i+1)).getSequenceNum())
               {
                  didASwap = true;
                  VolumeGroupInfo volumeGroupToMove = (VolumeGroupInfo)volumeGroupList.elementAt(i+1);
                  volumeGroupList.removeElementAt(i+1);
                  volumeGroupList.insertElementAt(volumeGroupToMove, i);
               }
            }
         }
      }

      // Joins the sequence numbers: the first is appended bare and each later one goes through the
      // COMMA_SPACE_ARG pattern, so no separator comes before the first entry.
      displayText = "";
      boolean firstOne = true;
      for ( int i=0; i<volumeGroupList.size(); i++ )
      {
         VolumeGroup group = (VolumeGroupInfo)volumeGroupList.elementAt(i);

         if ( !firstOne )
         {
            m_OneArgument[0] = Integer.toString( group.getSequenceNum() );
            tempString = MessageFormat.format( SamResource.getString("COMMA_SPACE_ARG"), m_OneArgument );
            displayText = displayText + tempString;
         }
         else
         {
            // first one
            displayText = displayText + Integer.toString( group.getSequenceNum() );
            firstOne = false;
         }
      }

      // An empty string here means the controller currently manages no volumes, so the "none" text
      // is shown in place of a blank list.
      if (displayText.length() == 0)
      {
         displayText = Resource.getString("ASSOC_COMPONENTS_NONE");
      }

      m_OneArgument[0] = displayText;
      displayText = MessageFormat.format( Resource.getString("ASSOC_COMPONENTS_GROUPS"), m_OneArgument );
      m_VolumeGroupTextArea.setText( displayText );

      // Insertion sort of the owned volumes by label, ignoring case. Each label goes before the
      // first entry that compares strictly greater, so equal labels keep their original order. For
      // example, inserting "Beta" into ["alpha","delta"] lands at index 1.
      for (int i=0; i < volumeList.size(); i++)
      {
         tempString = ((VolumeInfo)(volumeList.elementAt(i))).getUserAssignedLabel();

         int index;
         for (index=0; index < sortedVolumeList.size(); index++)
         {
            if ( tempString.compareToIgnoreCase( ((VolumeInfo)(
               sortedVolumeList.elementAt(index))).getUserAssignedLabel()) < 0 )
            {
               sortedVolumeList.insertElementAt( volumeList.elementAt(i), index);
               break;
            }
         }

         // Reaching the end of the inner loop without a break leaves index equal to the size,
         // which means the label sorts after everything so far and is appended. After an insert,
         // the size grows, so this test fails and nothing is added twice.
         if ( index == sortedVolumeList.size() )
         {
            sortedVolumeList.addElement( volumeList.elementAt(i) );
         }
      }

      // Build the list of volumes owned by the current controller.

      displayText = "";
      firstOne = true;

      for (int i=0; i<sortedVolumeList.size(); i++)
      {
         VolumeInfo sortedVolumeInfo = (VolumeInfo)sortedVolumeList.elementAt(i);

         String userName = sortedVolumeInfo.getUserAssignedLabel();

         // An empty user label is shown as the "unnamed" string so the comma-separated list has no
         // blank entries.
         if (userName.length() == 0)
         {
            userName = Resource.getString("UNNAMED");
         }

         // Marks the volumes whose preferred owner is this controller. The same marker is passed
         // as the first argument of the volumes pattern below, which lets the text explain the
         // marker.
         if ( sortedVolumeInfo.getPreferredManagerInfo().getReference().equals(
            controllerInfo.getReference() ) )
         {
            userName = userName + Resource.getString("PREFERRED_OWNER_SYMBOL");
         }

         if ( !firstOne )
         {
            m_OneArgument[0] = userName;
            tempString = MessageFormat.format( SamResource.getString("COMMA_SPACE_ARG"), m_OneArgument );
            displayText = displayText + tempString;
         }
         else
         {
            // first one
            displayText = displayText + userName;
            firstOne = false;
         }
      }

      if ( displayText.length() == 0)
      {
         displayText = Resource.getString("ASSOC_COMPONENTS_NONE");
      }

      m_TwoArguments[0] = Resource.getString("PREFERRED_OWNER_SYMBOL");
      m_TwoArguments[1] = displayText;
      displayText = MessageFormat.format( Resource.getString("ASSOC_CNTRL_COMPONENTS_VOLUMES"), m_TwoArguments );
      m_VolumesTextArea.setText( displayText );

      // Find all drives associated with the VolumeGroups already found.

      displayText = "";
      firstOne = true;

      // A drive is listed when its current volume group reference matches one of the controller's
      // groups. Drives with no tray info are skipped because the tray id is needed for the label.
      DriveInfo[] driveInfos = storageArrayInfo.getDriveInfos();
      VolumeGroupRef currentVolumeGroupRef;

      for (int i=0; i<driveInfos.length; i++)
      {
         // Look up this volume group based on ref.

         currentVolumeGroupRef = driveInfos[i].getCurrentVolumeGroupRef();

         for (int k=0; k < volumeGroupList.size(); k++)
         {
            // If a drive's reference matched more than one group entry, it would be printed once
            // per match; the group list is deduplicated above with equals on the info objects.
            if( ((VolumeGroupInfo)volumeGroupList.elementAt(k)).getReference().equals(currentVolumeGroupRef)
               && ( driveInfos[i].getLocationInfo().getTrayInfo() != null ) )
            {
               if ( !firstOne )
               {
                  m_TwoArguments[0] = Integer.toString( driveInfos[i].getLocationInfo().getTrayInfo().getTrayId() );
                  m_TwoArguments[1] = Integer.toString( driveInfos[i].getLocationInfo().getSlot() );
                  tempString = MessageFormat.format( Resource.getString("ASSOC_COMPONENTS_BRACKETS"), m_TwoArguments );
                  m_OneArgument[0] = tempString;
                  tempString = MessageFormat.format( SamResource.getString("COMMA_SPACE_ARG"), m_OneArgument );
                  displayText = displayText + tempString;
               }
               else
               {
                  // first one
                  m_TwoArguments[0] = Integer.toString( driveInfos[i].getLocationInfo().getTrayInfo().getTrayId() );
                  m_TwoArguments[1] = Integer.toString( driveInfos[i].getLocationInfo().getSlot() );
                  // For the first drive the bracket text replaces the empty displayText outright,
                  // while later drives are appended through the comma pattern.
                  displayText = MessageFormat.format( Resource.getString("ASSOC_COMPONENTS_BRACKETS"), m_TwoArguments );
                  firstOne = false;
               }
            }
         }
      }

      if ( displayText.length() == 0 )
      {
         displayText = Resource.getString("ASSOC_COMPONENTS_NONE");
      }

      m_OneArgument[0] = displayText;
      displayText = MessageFormat.format( Resource.getString("ASSOC_COMPONENTS_DRIVES"), m_OneArgument );
      m_BottomTextArea.setText( displayText );

      setTitle( Resource.getString( "ASSOC_CONTROLLER_COMPONENTS_TITLE"));

      // The window width is held to at least 300 pixels, and 20 pixels are added to the preferred
      // height. For example, a preferred size of 250 by 400 gives 300 by 420.
      if ( getPreferredSize().width < 300 )
      {
         setSize( 300, getPreferredSize().height + 20 );
      }
      else
      {
         setSize( getPreferredSize().width, getPreferredSize().height + 20 );
      }
   }

   /**
   * Constructor for this dialog. This class produces modal dialog box.
   *
   * @param  parent               Parent Dialog of this Dialog
   * @param  storageArrayInfo     StorageArrayInfo for current array.
   * @param  driveInfo            DriveInfo for the selected drive.
   */
   public AssociatedComponentsDialog( Window parent, StorageArrayInfo storageArrayInfo,
      DriveInfo driveInfo )
   {
      // Builds the layout first, then fills every row from the selected drive and its volume
      // group.
      this( parent );

      String displayText;
      String tempString;
      String slot = "0";

      StringBuffer owningControllers = null;

      // The drive's volume group may be null, meaning the drive is in no group. Each row below
      // then shows the "none" text instead of a list.
      VolumeGroup volumeGroupInfo = driveInfo.getVolumeGroupInfo();

      m_TopIconLabel.setIcon( Resource.getIcon(this.getClass(), "ICON_ASSOC_COMP_DRIVE") );
      m_BottomIconLabel.setIcon( Resource.getIcon(this.getClass(), "ICON_ASSOC_COMP_CONTROLLER") );

      // The heading shows the drive as tray id and slot. Unlike the controller view, tray info is
      // read here without a null check.
      m_TwoArguments[0] = Integer.toString( driveInfo.getLocationInfo().getTrayInfo().getTrayId() );
      m_TwoArguments[1] = Integer.toString( driveInfo.getLocationInfo().getSlot() );
      displayText = MessageFormat.format( Resource.getString("ASSOC_COMPONENTS_DRIVE"), m_TwoArguments );
      m_TopIconLabel.setText( displayText );

      if (volumeGroupInfo == null)
      {
         displayText = Resource.getString("ASSOC_COMPONENTS_NONE");
      }
      else
      {
         displayText = Integer.toString( volumeGroupInfo.getSequenceNum() );
      }

      m_OneArgument[0] = displayText;
      displayText = MessageFormat.format( Resource.getString("ASSOC_COMPONENTS_GROUP"), m_OneArgument );
      m_VolumeGroupTextArea.setText( displayText );

      // Do association by VolumeGroup

      displayText = "";

      if (volumeGroupInfo != null)
      {
         boolean firstVolume = true;

         // Volumes in the drive's group are listed in the order the array info returns them, with
         // no sorting. Empty labels become the "unnamed" string.
         VolumeInfo[] volumeInfosInVolGroup = storageArrayInfo.getVolumeInfosInVolGroup
            (volumeGroupInfo.getVolumeGroupRef() );

         for (int i=0; i<volumeInfosInVolGroup.length; i++)
         {
            String userName = volumeInfosInVolGroup[i].getUserAssignedLabel();
            if (userName.length() == 0)
            {
               userName = Resource.getString("UNNAMED");
            }

            if ( !firstVolume )
            {
               m_OneArgument[0] = userName;
               tempString = MessageFormat.format( SamResource.getString("COMMA_SPACE_ARG"), m_OneArgument );
               displayText = displayText + tempString;
            }
            else
            {
               // first one
               displayText = displayText + userName;
               firstVolume = false;
            }
         }
      }
      else
      {
         displayText = Resource.getString("ASSOC_COMPONENTS_NONE");
      }

      m_OneArgument[0] = displayText;
      displayText = MessageFormat.format( Resource.getString("ASSOC_DRIVE_COMPONENTS_VOLUMES"), m_OneArgument );
      m_VolumesTextArea.setText( displayText );

      if (volumeGroupInfo != null)
      {
         VolumeInfo[] volumeInfosInVolGroup = storageArrayInfo.getVolumeInfosInVolGroup
            (volumeGroupInfo.getVolumeGroupRef() );

         for (int j=0; j<volumeInfosInVolGroup.length; j++)
         {
            // Collects the distinct current owner slot names of the group's volumes. Only the
            // names "A" and "B" are counted. A name is added only if the text built so far does
            // not contain it, so "A" then "B" then "A" gives "A" followed by the comma-formatted
            // "B".
            slot = volumeInfosInVolGroup[j].getCurrentManagerInfo().getControllerSlotName();

            if (slot.equals("A"))
            {
               if (owningControllers == null)
               {
                  owningControllers = new StringBuffer(slot);
               }
               else
               {
                  if ( owningControllers.toString().lastIndexOf(slot) < 0)
                  {
                     m_OneArgument[0] = slot;
                     tempString = MessageFormat.format( SamResource.getGlobalString("COMMA_SPACE_ARG"), m_OneArgument );
                     owningControllers.append( tempString );
                  }
               }
            }
            else if (slot.equals("B"))
            {
               if (owningControllers == null)
               {
                  owningControllers = new StringBuffer(slot);
               }
               else
               {
                  if ( owningControllers.toString().lastIndexOf(slot) < 0)
                  {
                     m_OneArgument[0] = slot;
                     tempString = MessageFormat.format( SamResource.getGlobalString("COMMA_SPACE_ARG"), m_OneArgument );
                     owningControllers.append( tempString );
                  }
               }
            }
         }

         // If no volume was owned by slot A or B, owningControllers stays null and the "none" text
         // is shown.
         m_OneArgument[0] = ( owningControllers == null ) ? Resource.getString("ASSOC_COMPONENTS_NONE")
            : owningControllers.toString();
      }
      else
      {
         m_OneArgument[0] = Resource.getString("ASSOC_COMPONENTS_NONE");
      }

      displayText = MessageFormat.format( Resource.getString("ASSOC_COMPONENTS_CONTROLLER"), m_OneArgument );
      m_BottomTextArea.setText( displayText );

      setTitle( Resource.getString( "ASSOC_DRIVE_COMPONENTS_TITLE"));

      // Applies the same 300 pixel minimum width and 20 pixel extra height as the controller view.
      if ( getPreferredSize().width < 300 )
      {
         setSize( 300, getPreferredSize().height + 20);
      }
      else
      {
         setSize( getPreferredSize().width, getPreferredSize().height + 20 );
      }
   }

   /**
    * Traps the Close button action
    *
    * @param  event             The action event.
    */
   public void actionPerformed( ActionEvent event )
   {
      // The Close button is the only component registered with this listener, so every action
      // closes the dialog. Posting WINDOW_CLOSING sends it through the same window listeners as
      // the frame's close control.
      dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
   }

}
