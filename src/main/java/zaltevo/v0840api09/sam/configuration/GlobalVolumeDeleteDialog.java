package zaltevo.v0840api09.sam.configuration;

import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.jal.GhostVolumeInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.util.BackgroundTaskAdapter;
import zaltevo.v0840api09.sam.util.ConfirmationDialog;
import zaltevo.v0840api09.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0840api09.sam.util.VolumeOperationThread;
import zaltevo.v0840api09.symbol.AbstractVolRef;
import zaltevo.v0840api09.symbol.PersistentRegistration;
import zaltevo.v0840api09.symbol.ReservationTypeID;
import zaltevo.v0840api09.symbol.VolumeCopyStatus;
import zaltevo.v0840api09.symbol.VolumeStatus;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.UIManager;

/**
 * Lists the volumes that may be deleted. The list is built only once the persistent registrations
 * have been fetched, is filtered by fixListData(), and ends with the ghost volumes and their
 * snapshots.
 */
public final class GlobalVolumeDeleteDialog extends GlobalVolumeListPropertiesDialog {
   // A list of the selected volumes to be modified.
   private Object[] m_SelectedVolumes;

   // Local reference to the top-level window used for centering top-level windows.
   private Window m_Parent;

   StorageArrayFacade m_Facade;

   /**
    * Chooses what ConfirmWindowListener runs after a confirmation. Any value other than
    * TASK_DELETE_VOLUME runs nothing.
    */
   private int m_CurrentTask;
   private ConfirmationDialog m_ConfirmationDialog;

   // Task enums
   static final int TASK_DELETE_VOLUME = 1;

   HelpBroker m_HelpBroker;

   // Private constants
   private static String m_HelpTopic = "delete_volume";

   // Whether, when the dialog is constructed, the selected volume can be
   // deleted
   boolean m_SelectedVolumeUndeletable = false;
   /**
    * Becomes true once the list is built and the dialog shown. After that, setVisible does nothing
    * for either argument.
    */
   boolean m_IsVisible = false;

   /**
    * Constructs the Global Volume Delete Dialog, based on the
    * GlobalVolumeListPropertiesDialog, listing the volumes that can be deleted.
    *
    * @param parent the top-level frame that this dialog is contained in. This
    *               must not be <code>null</code>.
    * @param facade the facade used to query the array.
    * @param selectedVolume the selected volume used to set up the dialog. This
    *                       may not be <code>null</code>.
    * @param helpBroker the help broker used to manage UI help topics for this dialog
    */
   public GlobalVolumeDeleteDialog(Window parent, StorageArrayFacade facade,
                                   Object selectedVolume, HelpBroker helpBroker) {
      // The list is not built here; it is built in setVisible() after the registrations arrive.
      super(facade, parent, selectedVolume,
            Resource.getString("VOLUME_DELETE_LIST_LABEL"),
            Resource.getChar("VOLUME_DELETE_LIST_MNEMONIC"));
      m_Facade = facade;
      m_Parent = parent;
      m_HelpBroker = helpBroker;

      setHelpTopic(helpBroker, m_HelpTopic);
      setTitle(Resource.getString("GLOBAL_VOLUME_DELETE_DIALOG"));
   }

   /**
   * This method closes up the dialog. To be used to close off the dialog if
   * the volume selected in the detailsPanel is undeletable and the warning popup
   * window comes out.
    */
   final void closeDialog() {
      // Closes through WINDOW_CLOSING because this class's setVisible ignores calls once the
      // dialog is shown.
      dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
   }

   /**
    * Groups are dropped from the selection, and the remaining volumes are deleted with operation
    * code 0.
    */
   private void deleteVolumes() {
      //@todo change to aggregates
      // Since this is an existing volume logical view, make sure that groups are not selected
      Vector volumes = new Vector();

      // Close the dialog and show a progress dialog.
      dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));

      // Remove the volume groups from the list of parameters for the
      // delete command.
      for (int i = 0; i < m_SelectedVolumes.length; i++) {
         if (!(m_SelectedVolumes[i] instanceof VolumeGroupInfo)) {
            volumes.addElement(m_SelectedVolumes[i]);
         }
      }

      Object[] volumesToModify = new Object[volumes.size()];
      volumes.copyInto(volumesToModify);

      // Operation code 0 must match the code given to the thread below.
      VolumeOperationProgressDialog dialog = new VolumeOperationProgressDialog(m_Parent,
                                                                               volumesToModify.length,
                                                                               0,
                                                                               false, m_HelpBroker);

      VolumeOperationThread thread = new VolumeOperationThread(
                                   0,
                                   m_Facade, volumesToModify, dialog
                                   );
      dialog.setTask(thread);
      thread.start();

      dialog.setVisible(true);

   }

   /**
   * This method fixes the list that has been built to remove all entries/
   * volumes which cannot be deleted after going through all possible situations
   * which will prevent the selected volume to be deleted. Adds all GhostVolumes
   * and their associated snapshots.If the selected volume is a undeletable one,
   * sets up the flag to pop up the warning dialog window.
   * @param registrations the persistent reservations for all the volumes in the slected array
   */
   public void fixListData(PersistentRegistration[] registrations) {
      // Walks m_ListData by index. i moves on only when an entry is kept, because a removal shifts
      // the next entry into slot i. Every removing branch must therefore skip the i++.
      StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();
      GhostVolumeInfo ghostVolumes[] = storageArrayInfo.getGhostVolumeInfos();
      //@todo Change to Aggregates
      AbstractVolRef selectedVolumeRef = ((VolumeInterface)m_SelectedVolume).getSymbolReference();
      int i = 0;

      // Remove volumes that have persistent reservations or that
      // otherwise cannot be deleted.
      while (i < m_ListData.size()) {
         Object tmpVolume = m_ListData.elementAt(i);

         // Skip groups:
         if (tmpVolume instanceof VolumeGroupInfo) {
            i++;
            continue;
         }

         boolean foundRegistration = false;
         // Null registrations means no volume is removed for a reservation.
         for (int j = 0; (registrations != null) && (j < registrations.length); j++) {
             if (((VolumeInterface)tmpVolume).getReference().equals(registrations[j].getVolumeRef())) {
                // A registration with reservation type 0 does not block deletion.
                if (registrations[j].getReservationTypeID().getValue() != ReservationTypeID.RES_TYPE_NO_RESERVATION) {
                   // We've found a volume to remove
                   m_ListData.remove(i);
                   foundRegistration = true;
                   // We also need to know if this is the volume which was selected when the
                   // dialog was constructed
                   if (((VolumeInterface)tmpVolume).getReference().equals(selectedVolumeRef)) {
                      // Makes setVisible() warn that the selected volume cannot be deleted.
                      m_SelectedVolumeUndeletable = true;
                   }
                   // One blocking registration is enough.
                   break;
                } // if
             } // if
         } // for j

       // i is not advanced when a registration removed the entry, because the next entry has
       // already shifted into slot i.
       if (!foundRegistration) {

            // Remove the snapshot when the associated base/repository
            // volume is offline or missing.
            if (((VolumeInterface)tmpVolume).getVolumeType() == 3) {
               // Type 3 entries are SnapshotVolumeInfo. A snapshot is removed when its base or
               // repository volume is offline, or when its base is not a VolumeInfo while its
               // repository is one.
               SnapshotVolumeInfo snapVol = (SnapshotVolumeInfo)m_ListData.get (i);
               boolean  baseVolumeOffline = false;
               boolean  repVolumeOffline  =  false;
               if(snapVol.getRepositoryVolumeInfo() instanceof VolumeInfo) {
                  repVolumeOffline = ((VolumeInfo)snapVol.getRepositoryVolumeInfo()).getOffline();
               }
               if(snapVol.getBaseVolumeInfo() instanceof VolumeInfo) {
                  baseVolumeOffline = ((VolumeInfo)snapVol.getBaseVolumeInfo()).getOffline();
               }
               if (repVolumeOffline || baseVolumeOffline ||
                  (((!(snapVol.getBaseVolumeInfo() instanceof VolumeInfo))
                        && (snapVol.getRepositoryVolumeInfo() instanceof VolumeInfo)))) {
                  m_ListData.remove(i);
                  continue;

               // Read-only snapshots cannot be deleted.
               } else if(!(snapVol.getPerms().getWritable())) {
                  // Snapshots that are not writable are removed.
                  m_ListData.remove(i);
                  continue;
               } //else
            }

            // Remove failed volumes, and volumes that are not writable
            // unless their status is 3.
            else if (((VolumeInterface)tmpVolume).getVolumeType() == 0) {
               // Type 0 entries are VolumeInfo. They are removed on status 2, or when not writable
               // unless the status is 3.
               VolumeInfo tmpVol = (VolumeInfo)tmpVolume;
               if (tmpVol.getStatus().getValue() == VolumeStatus.VOL_STATUS_DEGRADED) {
                  m_ListData.remove(i);
                  continue;
               } else if (!tmpVol.getPerms().getWritable() &&
                          tmpVol.getStatus().getValue() != VolumeStatus.VOL_STATUS_FAILED) {
                  m_ListData.remove(i);
                  continue;
               }

               else if (tmpVol.hasVolumeRole(2) ||
                        tmpVol.hasVolumeRole(3)) {

                  // remove the volume from the delete list, if the volume is
                  // used in copy pairs, in which the status is either
                  // in progress or pending.
                  VolumeCopyInfo[] volumesInfos = m_Facade.getStorageArrayInfo().getVolumeCopyInfosFor(tmpVol.getVolumeRef());
                  // The loop stops at the first copy pair with status 1 or 5. Removing a second
                  // time would drop the wrong entry.
                  boolean inActiveCopy = false;
                  for (int ii = 0 ; ii < volumesInfos.length && !inActiveCopy; ii++) {
                     if ((volumesInfos[ii].getStatus().getValue() == VolumeCopyStatus.COPY_IN_PROGRESS) ||
                         (volumesInfos[ii].getStatus().getValue() == VolumeCopyStatus.COPY_PENDING)) {
                         m_ListData.remove(i);
                         inActiveCopy = true;
                     }
                  } // for
                  if (inActiveCopy) {
                     continue;
                  }

               } // else

            } else if (((VolumeInterface)tmpVolume).getVolumeType() == 1 ||
                       ((VolumeInterface)tmpVolume).getVolumeType() == 2) {
               // Volume types 1 and 2 are always removed.
               m_ListData.remove(i);
               continue;
            }

            i++;

         } // if !foundRegistration

      } // while

      // Ghost volumes and their snapshots are appended after the filter, so none of the removal
      // rules apply to them.
      for (i = 0; i < ghostVolumes.length; i++) {
         m_ListData.addElement(ghostVolumes[i]);
         SnapshotVolumeInfo[] snapshots = storageArrayInfo.getSnapshotVolumeInfosInVolume(ghostVolumes[i].getVolumeRef());
         if ((snapshots != null) && (snapshots.length > 0)) {
            for (int k = 0; k < snapshots.length; k++) {
               m_ListData.addElement(snapshots[k]);
            }
         }
      }
   }

   /**
    * Only asks for confirmation; ConfirmWindowListener runs deleteVolumes() when the user
    * confirms.
    */
   protected void modifyPropertiesForSelectedItems(Object[] volumes) {
      m_SelectedVolumes = volumes;

      String msgString = Resource.getString("MB_DELETE_VOLUMES_MULTIPLE");

      m_ConfirmationDialog = new ConfirmationDialog(m_Parent,
                                                    Resource.getString("MB_DELETE_VOLUME_TITLE"),
                                                    msgString, UIManager.getIcon("OptionPane.warningIcon"), m_HelpTopic, m_HelpBroker);
      m_ConfirmationDialog.addWindowListener(new ConfirmWindowListener(this));
      m_ConfirmationDialog.setVisible(true);

      m_CurrentTask = TASK_DELETE_VOLUME; // last thing done in setup

   }

   final public void setVisible(boolean visible) {
      // A final copy so the anonymous task can read it.
      final boolean isVisible = visible;
      if (!m_IsVisible) {
         // Fetch the persistent registrations in the background, then
         // build the list and show the dialog.
         new BackgroundTaskAdapter(m_Parent) {
            MessageBox messageBox;
            Object[] arg = new Object[1];
            PersistentRegistration[] registrations = null;
            public void passwordCancel() {
            }
            public void performOp() throws ManagementOperationFailedException {
                registrations = m_Facade.getPersistentRegistrations();
            }
            public void success() {
               // The list must be filtered before customizeListPanel() hands it to the list
               // component.
               buildListData(true);
               fixListData(registrations);
               customizeListPanel();
               // Set before showing so that later setVisible calls are ignored.
               m_IsVisible = true;
               superSetVisible();

               // Done so that only the warning dialog window pops up if
               // the selected volume is a not-deleteable one.
               if (isVisible && m_SelectedVolumeUndeletable) {
                  // Warn that the selected volume cannot be deleted
                  arg[0] = ((VolumeInterface)m_SelectedVolume).getDisplayLabel();
                  messageBox = new MessageBox(GlobalVolumeDeleteDialog.this,
                     Resource.getString("GLOBAL_VOLUME_DELETE_DIALOG"),
                     MessageFormat.format(Resource.getString("DELETE_VOLUME_WARNING"), arg),
                     18,
                     7,
                     10);
                  messageBox.addWindowListener(new WindowAdapter() {
                     public void windowClosed(WindowEvent event) {
                        // Any response other than 13 also closes the delete dialog.
                        if (((MessageBox)event.getSource()).getResponse() != 13) {
                           closeDialog();
                        }
                     }
                  });
                  messageBox.setVisible(true);
               }
            } // success
         }.start();
      }
   }

   /**
    * Sizes and shows the dialog; called once the list data has been built
    * by the background task started in setVisible().
    */
   public void superSetVisible() {
      // The default size is applied before the dialog first becomes visible.
      setDefaultSize();
      super.setVisible(true);
   }


   static private class ConfirmWindowListener extends WindowAdapter {
         final private GlobalVolumeDeleteDialog dialog; //must be final to use from cotr

         ConfirmWindowListener(GlobalVolumeDeleteDialog dialog) {
           this.dialog = dialog;
         }
         public void windowClosed(WindowEvent event) {
         // Closing without confirming deletes nothing.
         if (((ConfirmationDialog)event.getSource()).wasConfirmed()) {
            switch (dialog.m_CurrentTask) {
               case TASK_DELETE_VOLUME:
                  dialog.deleteVolumes();
                  break;
            } // switch
         } // if ConfDialog was confirmed
      }
   } // static ConfirmWindowListener
}
