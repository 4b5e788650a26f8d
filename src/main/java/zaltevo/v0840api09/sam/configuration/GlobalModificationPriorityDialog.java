package zaltevo.v0840api09.sam.configuration;

import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0840api09.sam.util.VolumeOperationThread;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;

/**
 * Applies one modification priority to the selected volumes after confirmation. The panel's scale
 * runs the opposite way to the value sent to the array.
 */
public class GlobalModificationPriorityDialog extends GlobalVolumeListPropertiesDialog {
   private ModificationPriorityPanel m_PropertyPanel;

   // A list of the selected volumes to be modified.
   private Object[] m_SelectedVolumes;

   // Local reference to the top-level window used for centering top-level windows.
   private Window m_Parent;

   private StorageArrayFacade m_Facade;

   /**
    * These are array-side values, 0 highest to 4 lowest. The value sent is MAX_VALUE minus the
    * panel value, so panel 4 becomes 0 (HIGHEST) and panel 0 becomes 4 (LOWEST).
    */
   private static final int    HIGHEST                       =   0;
   private static final int    SECOND_HIGHEST                =   1;
   private static final int    MIDDLE                        =   2;
   private static final int    SECOND_LOWEST                 =   3;
   private static final int    LOWEST                        =   4;
   private static final int    MAX_VALUE =                     4;

   /**
    * @param parent the frame that called this dialog
    * @param facade the storage array connection object used to get data and perform the modify
    * @param selectedVolume the volume that was selected when the dialog was constructed
    * @param helpBroker the JavaHelp HelpBroker used to manage the dialog's help topics
    */
   public GlobalModificationPriorityDialog(Window parent,
                                        StorageArrayFacade facade,
                                        VolumeInfo selectedVolume,
                                        HelpBroker helpBroker) {
      super(facade, parent, selectedVolume);

      m_Facade = facade;
      m_Parent = parent;

      // The list must be built before customizeListPanel() uses it.
      buildListData();
      customizeListPanel();

      // Add the property panel
      m_PropertyPanel = new ModificationPriorityPanel(selectedVolume.getReconPriority());
      setPropertiesPanel(m_PropertyPanel);

      setHelpTopic(helpBroker,"vol_mod_prior");

      this.setTitle(Resource.getString("GLOBAL_VOLUME_PROP_MODIFICATION_TITLE"));
   }

   /**
    * Saves the selection for modifyVolumes() and shows the confirmation. The switch applies the
    * same inversion as the modify, so the text names the priority that will be sent. For example,
    * panel 1 gives 3, which is SECOND_LOWEST.
    */
   protected void modifyPropertiesForSelectedItems(Object[] volumes) {
      Object[] args = new Object[1];
      // Stays empty if the inverted value falls outside 0 to 4.
      String priorityString = "";
      m_SelectedVolumes = volumes;

      // Figure out modification priority option selected,
      // and then create the string to go into the message box:
      switch (MAX_VALUE - ((Integer)m_PropertyPanel.getProperties()[0]).intValue()) {
         case HIGHEST:
            priorityString = SamResource.getString("MODIFICATION_PRIORITY_0");
            break;
         case SECOND_HIGHEST:
            priorityString = SamResource.getString("MODIFICATION_PRIORITY_1");
            break;
         case MIDDLE:
            priorityString = SamResource.getString("MODIFICATION_PRIORITY_2");
            break;
         case SECOND_LOWEST:
            priorityString = SamResource.getString("MODIFICATION_PRIORITY_3");
            break;
         case LOWEST:
            priorityString = SamResource.getString("MODIFICATION_PRIORITY_4");
            break;
      } // switch
      args[0] = priorityString;

      MessageBox box = new MessageBox(this,
                                      Resource.getString("GLOBAL_VOLUME_PROP_MODIFICATION_TITLE"),
                                      MessageFormat.format(Resource.getString("GLOBAL_VOLUME_PROP_MODIFICATION_MESSAGE"),
                                                           args),
                                      3,
                                      8,
                                      11);
      box.addWindowListener(new MessageBoxWindowListener(this));
      box.setVisible(true);
   }

   /**
    * Runs only after a confirmed message box. Volume groups in the selection are dropped, so
    * selecting only groups runs the operation over zero volumes.
    */
   private void modifyVolumes() {
      // Since this is an existing volume logical view, make sure that groups are not selected
      // @todo Obj is used here, but VolumeInfo seems more appropriate
      Vector volumes = new Vector();

      // Close the dialog and show a progress dialog.
      dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));

      // Remove the volume groups from the list of parameters for the modify
      // volume properties command.
      for (int i = 0; i < m_SelectedVolumes.length; i++) {
         // The list can hold VolumeGroupInfo entries, and they are not passed to the modify
         // command.
         if (!(m_SelectedVolumes[i] instanceof VolumeGroupInfo)) {
            volumes.addElement(m_SelectedVolumes[i]);
         }
      }

      // Transfer the Object array to a VolumeInfo array
      VolumeInfo[] infos = new VolumeInfo[volumes.size()];
      for (int i = 0; i < infos.length; i++) {
         infos[i] = (VolumeInfo)volumes.elementAt(i);
      }

      // Operation code 4 must match the code given to the thread below.
      VolumeOperationProgressDialog dialog = new VolumeOperationProgressDialog(m_Parent,
                                                                               infos.length,
                                                                               4,
                                                                               false);

      // Subtract from MAX_VALUE to properly align the form and backend.
      VolumeOperationThread thread = new VolumeOperationThread(
                                              4,
                                              m_Facade, infos,
                                              MAX_VALUE - ((Integer)m_PropertyPanel.getProperties()[0]).intValue(),
                                              dialog);
      dialog.setTask(thread);
      thread.start();

      dialog.setVisible(true);
   }

   static class MessageBoxWindowListener extends WindowAdapter {
      final private GlobalModificationPriorityDialog dialog; //must be final to use from cotr

      MessageBoxWindowListener(GlobalModificationPriorityDialog dialog) {
         this.dialog = dialog;
      }

      public void windowClosed(WindowEvent e) {
         MessageBox box = (MessageBox)e.getWindow();
         // Only response 14 starts the modify.
         if (box.getResponse() == 14) {
            dialog.modifyVolumes();
         }
      }
   }
}
