package zaltevo.v0840api09.sam.volumecopy;

import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.util.JSliderPanel;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0840api09.sam.util.VolumeOperationThread;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Lets the user pick one copy priority and applies it to every given copy. On OK the change runs
 * on a background thread that reports to a progress dialog.
 */
final class ChangeCopyPriorityDialog extends ParentModalDialog
   implements ActionListener
{
   private static final int DEFAULT_PRIORITY = 2;
   private static final int STRUT_SPACING_FOR_COMPONENTS = 10;
   private Window m_Parent;
   private StorageArrayFacade m_Facade;
   private VolumeCopyInfo[] m_VolumeCopyInfos;
   private JSliderPanel m_PrioritySliderPanel;
   private JButton m_OkButton;
   private JButton m_CancelButton;

   /**
    * CTOR
    *
    * @param parent          parent window
    * @param helpBroker      help broker, may be null
    * @param facade          storage array facade
    * @param volumeCopyPairs volume copies whose priority is changed
    */
   public ChangeCopyPriorityDialog(Window parent, HelpBroker helpBroker,
      StorageArrayFacade facade, VolumeCopyInfo[] volumeCopyPairs)
   {
      super(parent);
      JPanel buttonPanel = new JPanel();
      JPanel topPanel = new JPanel();
      JButton helpButton;
      // Stays at DEFAULT_PRIORITY unless exactly one copy is given, so with several copies the
      // slider starts at 2 rather than at any one copy's current value.
      int savedValue = DEFAULT_PRIORITY;
      // These are minimum sizes. Each one grows to the preferred size if that is larger, e.g.
      // preferred 350x260 gives 350x280.
      int width = 300;
      int height = 280;
      m_Parent = parent;
      m_Facade = facade;
      m_VolumeCopyInfos = volumeCopyPairs;
      // Enable the required components
        m_OkButton = new JButton(SamResource.getGlobalString("OK"));
        m_OkButton.addActionListener(this);
      m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
      m_CancelButton.addActionListener(this);
      // Setup help
      helpButton = new JButton(SamResource.getGlobalString("HELP"));
      helpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
      // Without a broker the Help button is still shown, but no help action is attached to it or
      // to the help key.
      if (helpBroker != null)
      {
         helpBroker.enableHelpKey(getRootPane(), "change_copy_priority", null);
         helpBroker.enableHelpOnButton(helpButton, "change_copy_priority", null);
         CSH.setHelpIDString(helpButton, "change_copy_priority");
      }
      buttonPanel.add(m_OkButton);
      buttonPanel.add(m_CancelButton);
      buttonPanel.add(helpButton);

      // A single copy starts from its current priority
      if (volumeCopyPairs.length == 1)
      {
         // Requires a non-null array whose single element has a non-null priority.
         savedValue = volumeCopyPairs[0].getCopyPriority().getValue();
      }

      TextAreaNoFocus focus = new TextAreaNoFocus(
         getContentPane().getBackground(),
         Resource.getString("CHANGE_COPY_PRIORITY_TEXT"));

      // Create the slider control
      m_PrioritySliderPanel =
         new JSliderPanel(savedValue, Resource.getString(
            "COPY_PRIORITY_SLIDER_TITLE"),
         getContentPane().getBackground());
      // Create a layout manager for the top panel
      topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
      // Add the components to the top panel
      topPanel.add(Box.createVerticalStrut(STRUT_SPACING_FOR_COMPONENTS));
      topPanel.add(focus);
      topPanel.add(Box.createVerticalStrut(STRUT_SPACING_FOR_COMPONENTS));
      topPanel.add(m_PrioritySliderPanel);
      topPanel.add(buttonPanel);
      // Add the panel to the dialog's content pane
      getContentPane().setLayout(new BorderLayout());
      // The empty struts on both sides act only as horizontal margins around the content.
      getContentPane().add(Box.createHorizontalStrut(STRUT_SPACING_FOR_COMPONENTS), BorderLayout.WEST);
      getContentPane().add(topPanel, BorderLayout.CENTER);
      getContentPane().add(Box.createHorizontalStrut(STRUT_SPACING_FOR_COMPONENTS), BorderLayout.EAST);
      // set the priority option to be the initial focus of this dialog
      setInitialFocusTo(m_PrioritySliderPanel.getSlider());
      // Size the dialog to at least its preferred size
      if (width < getPreferredSize().width)
      {
         width = getPreferredSize().width;
      }
      if (height < getPreferredSize().height)
      {
         height = getPreferredSize().height;
      }
      setSize(width, height);
      // Set the dialog title
      setTitle(Resource.getString("CHANGE_COPY_TITLE"));
   }


   /**
    * Handle actions
    *
    * @param event event
    */
   public void actionPerformed(final ActionEvent event)
   {
      Object eventSource = event.getSource();
      if (eventSource == m_OkButton)
      {
         // Create the progress dialog
         VolumeOperationProgressDialog dialog =
            new VolumeOperationProgressDialog(m_Parent,
               m_VolumeCopyInfos.length,
               12,
            false);
         // The thread gets the facade, the copies and the slider value read now on the event
         // thread, so closing this dialog afterwards does not affect it.
         VolumeOperationThread thread = new VolumeOperationThread(
            12,
            m_Facade, m_VolumeCopyInfos,
            m_PrioritySliderPanel.getValue(), dialog);
         // The task is attached before the thread starts, so the progress dialog knows its task
         // from the first update.
         dialog.setTask(thread);
         // Show the progress dialog
         dialog.setVisible(true);
         // Perform the change priority operations in a
         // separate thread
         thread.start();
         // Closing goes through a WINDOW_CLOSING event, so it takes the same path as the window's
         // close box.
         dispatchEvent(new WindowEvent(ChangeCopyPriorityDialog.this,
            WindowEvent.WINDOW_CLOSING));
      }
      else if (eventSource == m_CancelButton)
      {
         // Cancel sends nothing to the array.
         dispatchEvent(new WindowEvent(ChangeCopyPriorityDialog.this,
            WindowEvent.WINDOW_CLOSING));
      }
   }
}
