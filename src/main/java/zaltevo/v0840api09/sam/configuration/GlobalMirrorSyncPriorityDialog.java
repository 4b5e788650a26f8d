package zaltevo.v0840api09.sam.configuration;

import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.GlobalListPropertiesDialog;
import zaltevo.v0840api09.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0840api09.sam.util.VolumeOperationThread;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import zaltevo.v0840api09.symbol.MirrorProxyRole;

/**
 * Lists the array's mirrors by base volume label and applies one synchronization priority to every
 * selected mirror, but only after the user confirms.
 */
public class GlobalMirrorSyncPriorityDialog extends GlobalListPropertiesDialog {
   private MirrorSyncPriorityPanel m_PropertyPanel;

   // A list of the selected mirrors to be modified.
   private Object[] m_SelectedMirrors;

   // Local reference to the top-level window used for centering
   // top-level windows.
   private Window m_Parent;

   //@todo change names: m_MirrorFacade, StgArrayInfo
   private StorageArrayFacade m_Facade;
   private StorageArrayInfo m_SaInfo;

   // The MirrorProxyVolume selected when the dialog was constructed or most recently referenced by the dialog
   private MirrorProxyVolumeInfo m_SelectedMirror;

   /**
    * @param parent the frame that called this dialog
    * @param facade the storage array connection object used to get data and perform the modify
    * @param selectedMirror the MirrorProxyVolume that was selected when the dialog was constructed
    * @param helpBroker the JavaHelp HelpBroker used to manage the dialog's help topics
    */
   public GlobalMirrorSyncPriorityDialog(Window parent,
                                        StorageArrayFacade facade,
                                        MirrorProxyVolumeInfo selectedMirror,
                                        HelpBroker helpBroker) {

      super(parent);
      m_SelectedMirror = selectedMirror;
      m_Facade = facade;
      // m_SaInfo has to be set before buildListData(), which reads the mirrors from it.
      m_SaInfo = m_Facade.getStorageArrayInfo();
      m_Parent = parent;

      // The list must be filled before customizeListPanel() hands m_ListData to m_List.
      buildListData();
      customizeListPanel();

      // Add the property panel
      m_PropertyPanel = new MirrorSyncPriorityPanel(selectedMirror.getLocalPriority().getValue());
      // The panel starts at the selected mirror's current local priority.
      setPropertiesPanel(m_PropertyPanel);

      setHelpTopic(helpBroker,"change_synch_priority");

      this.setTitle(Resource.getString("GLOBAL_MIRROR_SYNC_PRIORITY_TITLE"));
   }

   /**
    * Using the volumes associated with mirrors, build a sorted list of valid MirrorProxyVolumes to be modified.
    */
   protected void buildListData() {
      // Builds m_ListData in ascending order of base volume label by insertion. For labels "b",
      // "a", "c" the list goes [b], then [a, b], then [a, b, c]. A mirror whose label equals an
      // existing one goes in front of it. Labels must be non-null here, because compareTo throws
      // NullPointerException on null.
      MirrorProxyVolumeInfo[] mirrorProxyVolumeInfos = m_SaInfo.getMirrorProxyVolumeInfos();
      // Set by the first insertion so the inner loop stops. Without it, the shifted entries would
      // be compared again and the mirror inserted more than once.
      boolean mirrorInPlace = false;

      for (int i=0; i < mirrorProxyVolumeInfos.length; i++) {
         // Only mirrors whose base is a VolumeInfo are listed, and mirrors with local role 1 are
         // left out. The casts below and in the renderer depend on this filter.
         if ((mirrorProxyVolumeInfos[i].getBaseVolumeInfo() instanceof VolumeInfo) &&
             (mirrorProxyVolumeInfos[i].getLocalRole().getValue() != MirrorProxyRole.MIRROR_SECONDARY)) {
            // If a default name existed for mirrors, it would go here:
            String tmpString = ((VolumeInfo)mirrorProxyVolumeInfos[i].getBaseVolumeInfo())
                               .getUserAssignedLabel(); // @todo probably need to derive a label for secondary mirrors

            // Sort the list somewhat -- not by much,
            // but this does present the names in a nicer way.
            for (int j = 0; (j < m_ListData.size()) && !mirrorInPlace; j++) {
               if (tmpString.compareTo(((VolumeInfo)((MirrorProxyVolumeInfo)m_ListData.elementAt(j)).getBaseVolumeInfo())
                               .getUserAssignedLabel()) <= 0) {
                  // Inserting at j puts the mirror in front of the first entry whose label is
                  // greater than or equal to its own.
                  m_ListData.insertElementAt(mirrorProxyVolumeInfos[i], j);
                  mirrorInPlace = true;
               }
            }

            // The mirror is appended when no entry sorts at or after it, including when the list
            // is still empty.
            if (!mirrorInPlace)  {
               m_ListData.addElement(mirrorProxyVolumeInfos[i]);
            }

            // Reset for the next mirror.
            mirrorInPlace = false;
         }
      }
   }

   protected void customizeListPanel() {

      // Show each mirror by its base volume's label.
      m_List.setCellRenderer(new GlobalMirrorSyncPriorityListCellRenderer(this));

      // Allow multiple selections.
      m_List.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

      m_List.setListData(m_ListData);

      m_ListActionPanel.setBorder(new TitledBorder(Resource.getString("GLOBAL_MIRROR_LIST_TITLE")));

      // Make sure the minimum width is set to something decent
      // so that the labels don't look too squished to the point
      // that they would be hidden.
      if (m_ListScrollPane.getPreferredSize().width < 250) {
         // Only the width is raised to the 250 minimum; the preferred height is kept.
         m_ListScrollPane.setPreferredSize(new Dimension(250, m_ListScrollPane.getPreferredSize().height));
      }
   }

   /**
    * Runs only after a confirmed message box. It closes this dialog and then runs the change for
    * every mirror saved in m_SelectedMirrors.
    */
   private void modifyMirrors() {
      // Close the dialog and show a progress dialog.
      dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));

      // Transfer the Object array to a typed array.
      MirrorProxyVolumeInfo[] mirrors = new MirrorProxyVolumeInfo[m_SelectedMirrors.length];
      for (int i = 0; i < m_SelectedMirrors.length; i++) {
         // Every list entry is a MirrorProxyVolumeInfo, so the cast holds for any selection.
         mirrors[i] = (MirrorProxyVolumeInfo)m_SelectedMirrors[i];
      } // for

      // The same operation code 9 goes to both the progress dialog and the thread, so keep the two
      // equal.
      VolumeOperationProgressDialog dialog = new VolumeOperationProgressDialog(m_Parent,
                                                                               mirrors.length,
                                                                               9,
                                                                               false);
      // The priority is read from the panel again when the modify starts. It is passed on
      // unchanged, 0 to 4.
      int newPriority = ((Integer)m_PropertyPanel.getProperties()[0]).intValue();
      VolumeOperationThread thread = new VolumeOperationThread(
                                   9,
                                   m_Facade, mirrors, newPriority, dialog
                                   );
      // The thread is attached to the progress dialog before it starts.
      dialog.setTask(thread);
      thread.start();

      dialog.setVisible(true);
   }

   /**
    * Saves the selection for modifyMirrors() and asks for confirmation. Nothing is changed here.
    */
   protected void modifyPropertiesForSelectedItems(Object[] mirrors) {
      Object[] args = new Object[1];
      Object[] titleArgs = new Object[1];
      // Stays empty for a priority outside 0 to 4, so the message then shows no priority text.
      String priorityString = new String(); // the text seen by the user
      m_SelectedMirrors = mirrors;
      titleArgs[0] = Resource.getString("CONFIRMATION");

      // Figure out sync priority option selected,
      // and then create the string to go into the message box:
      int newPriority = ((Integer)m_PropertyPanel.getProperties()[0]).intValue();
      // Each priority value 0 to 4 maps directly to the resource key with the same number.
      switch (newPriority) {
         case 0:
            priorityString = Resource.getString("MIRROR_SYNC_PRIORITY_0");
            break;
         case 1:
            priorityString = Resource.getString("MIRROR_SYNC_PRIORITY_1");
            break;
         case 2:
            priorityString = Resource.getString("MIRROR_SYNC_PRIORITY_2");
            break;
         case 3:
            priorityString = Resource.getString("MIRROR_SYNC_PRIORITY_3");
            break;
         case 4:
            priorityString = Resource.getString("MIRROR_SYNC_PRIORITY_4");
            break;
      } // switch
      args[0] = priorityString;

      String title = MessageFormat.format(Resource.getString("GLOBAL_MIRROR_SYNC_PRIORITY_CONFIRMATION_TITLE"),
                                          titleArgs);
      MessageBox box = new MessageBox(this, title,
                                      MessageFormat.format(Resource.getString("GLOBAL_MIRROR_SYNC_MESSAGE"), args),
                                      3,
                                      8,
                                      11);
      // The listener reacts to windowClosed, so the modify starts only after the box is gone.
      box.addWindowListener(new MessageBoxWindowListener(this));
      box.setVisible(true);
   }

   /**
    * @inheritDocs
    * Also, this method makes sure the currently active MirrorProxyVolume is selected in the list.
    */
   public void setVisible(boolean visible) {
      // Selects the mirror only after the dialog is shown. JList clears the selection if
      // m_SelectedMirror is not in the list, for example when the filter left it out.
      super.setVisible(visible);
      if (visible) {
         // Make sure the last mirror associated with the dialog is selected
         m_List.setSelectedValue(m_SelectedMirror, true);
      }
   }

   static class MessageBoxWindowListener extends WindowAdapter {
      final private GlobalMirrorSyncPriorityDialog dialog; //must be final to use from cotr

      MessageBoxWindowListener(GlobalMirrorSyncPriorityDialog dialog) {
         this.dialog = dialog;
      }

      public void windowClosed(WindowEvent e) {
         MessageBox box = (MessageBox)e.getWindow();
         // Only response 14 starts the modify; any other way of closing the box changes nothing.
         if (box.getResponse() == 14) {
            dialog.modifyMirrors();
         }
      }
   }

   /**
    * This class <code>GlobalMirrorSyncPriorityListCellRenderer</code> renders each mirror in the list
    * by the user-assigned label of its base volume.
    *
    * Even if overridden, this class depends heavily on
    * <code>javax.swing.DefaultListCellRenderer</code>.
    */
   static private class GlobalMirrorSyncPriorityListCellRenderer
      extends DefaultListCellRenderer {

      final private GlobalMirrorSyncPriorityDialog dialog; //must be final to use from cotr

      /**
       * Constructs a new <code>GlobalMirrorSyncPriorityListCellRenderer</code>
       *
       * @param dialog the dialog used to to set up the custome list renderer
       */
      GlobalMirrorSyncPriorityListCellRenderer(GlobalMirrorSyncPriorityDialog dialog) {
         this.dialog = dialog;
      }

      /**
       * Returns the component used to render the list cell, labelled with the base volume's label.
       */
      public Component getListCellRendererComponent(JList list,
                                                    Object value,
                                                    int index,
                                                    boolean isSelected,
                                                    boolean cellHasFocus) {
         // Construct what the base component is:
         Component returnValue = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

         // Check for the volume's label
         // If a default name existed for mirrors, it would go here:
         String outputText = ((VolumeInfo)((MirrorProxyVolumeInfo)value).getBaseVolumeInfo()).getUserAssignedLabel();

         // A null or empty label is shown as one space so the cell keeps a normal row height.
         if (outputText == null || outputText.equals("")) {
            outputText = " ";
         }
         ((JLabel)returnValue).setText(outputText);

         // Construct the component:
         return returnValue;
      }
   }
}
