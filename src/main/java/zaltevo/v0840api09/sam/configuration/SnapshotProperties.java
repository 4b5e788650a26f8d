package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.profile.Profile;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;

/**
 * This class is the dialog which displays SnapshotVolume properties.
 */
public class SnapshotProperties extends ParentModalDialog implements ActionListener
{
   /** The default height for the dialog */
   private static final int DEFAULT_HEIGHT = 340;
   
   /** The maximum height for the dialog */
   private static final int MAXIMUM_HEIGHT = 500;
   
   /** The default width for the dialog */
   private static final int DEFAULT_WIDTH = 400;
   
   /** The width for the dialog if the base or repository volume is missing */
   private static final int DEFAULT_MISSING_WIDTH = 465;
   

   /** The Close button */
   JButton m_CloseButton;
   

   /**
    * Constructor - This constructor builds the dialog.
    */
   public SnapshotProperties(Window parent, StorageArrayFacade theStorageArrayFacade, SnapshotVolumeInfo theSnapshotVolume, HelpBroker helpBroker) {
      super(parent);

      int width = DEFAULT_WIDTH;
      
      // The number of copies of this snapshot decides the layout and the height. Tabs are used
      // only when there is at least one copy, and the maximum height only when there are two or
      // more.
      VolumeCopyInfo[] volumeCopies =
         theStorageArrayFacade.getStorageArrayInfo().getVolumeCopyInfosFor(theSnapshotVolume.getSnapshotRef());
      
      JButton helpButton = null;

      // Setup and layout the dialog
      getContentPane().setLayout(new BorderLayout());
      setVisible(false);
      setResizable(false);
      setTitle(Resource.getString("SNAPSHOT_PROPERTIES_TITLE"));

      // Define Panels and Buttons.
      JPanel buttonsPanel = new JPanel();
      FlowLayout theLayout = new java.awt.FlowLayout(FlowLayout.CENTER,20,12);
      buttonsPanel.setLayout(theLayout);
      getContentPane().add("South",buttonsPanel);

      // Need Borders to supply pretty margins
      getContentPane().add("North",Box.createVerticalStrut(20));
      getContentPane().add("East",Box.createHorizontalStrut(20));
      getContentPane().add("West",Box.createHorizontalStrut(20));

      
      // Setup the Help Button
      if (helpBroker != null) {
         helpButton = new JButton(Resource.getString("HELP"));
         helpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
               
         // The help key on the whole dialog and the Help button open the same topic. With no
         // broker, neither is set up and no Help button is shown.
         helpBroker.enableHelpKey(getRootPane(),"snap_vol_properties",null);
         helpBroker.enableHelpOnButton(helpButton,"snap_vol_properties",null);
      }

      // Setup the Close Button
      m_CloseButton = new JButton();
      m_CloseButton.setText(Resource.getString("CLOSE"));
      m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
      m_CloseButton.addActionListener(this);
      // Close is added first, so it sits to the left of Help.
      buttonsPanel.add(m_CloseButton);
      if (helpButton != null)
         buttonsPanel.add(helpButton);

      // Create the text area showing the snapshot profile
      TextAreaNoFocus propertyTextArea =
         new TextAreaNoFocus(buttonsPanel.getBackground(),
            Profile.getSnapshotProfileFor(theSnapshotVolume));
      
      
      if (volumeCopies.length > 0) {
         JTabbedPane tabbedPane = new JTabbedPane();
         tabbedPane.add(Resource.getString("BASE_TAB_LABEL"),propertyTextArea);
         
         // Create the copy panel
         VolumeCopyPropertiesPanel copyPanel = new VolumeCopyPropertiesPanel(this, 
            theStorageArrayFacade,theSnapshotVolume);
         
         // There is no horizontal scrolling, so the copy panel must fit the dialog width. Vertical
         // scrolling moves 9 pixels per step.
         JScrollPane copyPanelScrollPane = new JScrollPane(copyPanel,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

         copyPanelScrollPane.setBorder(BorderFactory.createEmptyBorder());    
         copyPanelScrollPane.getVerticalScrollBar().setUnitIncrement(9);   

         tabbedPane.add(Resource.getString("VOL_COPY_COPYING"),copyPanelScrollPane);
         getContentPane().add("Center",tabbedPane);
      } else {
         getContentPane().add("Center",propertyTextArea);
      }

      // A volume type of 4 on either the base or the repository volume raises the minimum width to
      // 465. Both casts assume the info objects implement VolumeInterface.
      int volTypeForSnapshot = ((VolumeInterface)theSnapshotVolume.getBaseVolumeInfo()).getVolumeType();
      //check if the Base Volume or the Repository volume is missing
      if ((volTypeForSnapshot == 4) ||
            (((VolumeInterface)theSnapshotVolume.getRepositoryVolumeInfo()).getVolumeType() == 4))
         width = DEFAULT_MISSING_WIDTH;

      // The height is fixed and ignores the preferred height. The width keeps the preferred width
      // but never drops below the minimum; a preferred 380 becomes 400, and a preferred 480 stays
      // 480.
      int prefWidth = getPreferredSize().width;
      int prefHeight;
      
      if (volumeCopies.length > 1) {
         prefHeight = MAXIMUM_HEIGHT;
      } else {
         prefHeight = DEFAULT_HEIGHT;
      }
      
      if (prefWidth < width) {
         prefWidth = width;
      }

      setSize(prefWidth, prefHeight);
      super.setInitialFocusTo(m_CloseButton);
   }

   /**
    * Closes the dialog when the Close button is pressed.
    */
   public void actionPerformed(ActionEvent ev)
   {
      // Posting WINDOW_CLOSING sends Close through the same handling as the window's own close
      // control.
      dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
   }


}
