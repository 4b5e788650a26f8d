/*
 * Walks the user through three cards (introduction for the source volume, target selection with
 * priority, and preview) and then creates the copy pair. The superclass navigation callbacks are
 * overridden so that selections are copied from a card into the wizard's fields before the next
 * card is shown. The name of the card on screen, stored by showingCard, decides what Next, Finish
 * and Back do. On Finish a busy window is shown while createVolumeCopy runs on a BackgroundTask,
 * and CreateCopyTaskComplete closes it and reports the result. After a success the user can start
 * over at the introduction card or close the wizard.
 */
package zaltevo.v0840api09.sam.volumecopy;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.sam.util.WizardDialog;
import zaltevo.v0840api09.symbol.LegacyVolRef;
import zaltevo.v0840api09.symbol.VolumeCopyPriority;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;

/**
 * CreateCopyWizard is a wizard dialog for creating a "copy pair",
 * consisting of a source volume and target volume, together with
 * a "copy priority", which designates the relative share the copy
 * will receive for copy operations.
 */
public class CreateCopyWizard extends WizardDialog
{
   /**
    * These names are the keys given to addCard and compared against m_ShowingCard in every
    * callback, so they must match exactly.
    */
   private static final String INTRODUCTION_CARD = "IntroductionCard";
   private static final String SELECT_TARGET_CARD = "SelectTargetCard";
   private static final String PREVIEW_CARD = "PreviewCard";
   private static final int DEFAULT_WIDTH  = 500;
   private static final int DEFAULT_HEIGHT = 500;
   StorageArrayFacade m_StorageArrayFacade;
   /**
    * Starts as the constructor argument and is replaced by the introduction card's selection each
    * time Next leaves that card.
    */
   VolumeInterface      m_SourceVolume = null;
   VolumeInterface      m_TargetVolume = null;
   /**
    * The same instance is reused for every copy; its value is set from the target card on each
    * pass through that card.
    */
   VolumeCopyPriority   m_CopyPriority= null;
   VolumeCopyIntroductionCard m_IntroCard;
   private VolumeCopySelectTargetCard   m_TargetCard;
   private VolumeCopyPreviewCard    m_PreviewCard;
   private Window m_Parent;
   private BusyWindow m_BusyWindow = null;
   private String m_ShowingCard;
   /**
    * True at first so the introduction card loads its candidates on first display, and set true
    * again after a successful copy so the list is reloaded.
    */
   boolean m_UpdateSourceList = true;
   /**
    * Set on every visit to the introduction card, so the target list is reloaded once after the
    * source may have changed.
    */
   private boolean m_UpdateTargetList;

   //-----------------------------------------------------------------------
   public CreateCopyWizard(Window parent,
      StorageArrayFacade storageArrayFacade,
      VolumeInterface sourceVolume,
      HelpBroker helpBroker)
   {
      super(parent, Resource.getString("CREATE_COPY_LABEL"),
         helpBroker, "create_copy_wiz_intro");
      m_Parent = parent;
      m_SourceVolume = sourceVolume;
      m_CopyPriority = new VolumeCopyPriority();
      m_StorageArrayFacade = storageArrayFacade;
      setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
      m_IntroCard = new VolumeCopyIntroductionCard(this, m_StorageArrayFacade, m_SourceVolume);
      m_TargetCard = new VolumeCopySelectTargetCard(this, m_StorageArrayFacade);
      // The preview card is given the Next/Finish button itself, while showingCard disables that
      // button whenever the preview is entered.
      m_PreviewCard = new VolumeCopyPreviewCard(m_NextFinishButton);
      addCard(m_IntroCard.getCard(), INTRODUCTION_CARD,
              "create_copy_wiz_intro");
      addCard(m_TargetCard.getCard(), SELECT_TARGET_CARD,
              "create_copy_wiz_sel_target");
      addCard(m_PreviewCard.getCard(), PREVIEW_CARD,
              "create_copy_wiz_preview");
   }

   //-----------------------------------------------------------------------
   private void closeBusyWindow()
   {
      // The null check makes a second close harmless, and clearing the field lets showBusyWindow
      // build a fresh window next time.
      if (m_BusyWindow != null)
      {
         m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
            WindowEvent.WINDOW_CLOSING));
         m_BusyWindow = null;
      }
   }

   //-----------------------------------------------------------------------
   /**
    * Close this wizard
    */
   final void closeWizard()
   {
      onCancel();
    }

  //-----------------------------------------------------------------------
  /**
   * Dispose of this wizard and all contents.
   */
  public void dispose()
  {
    // Closes any drive details dialog opened from either card before the wizard itself is
    // disposed.
    m_IntroCard.closeDriveDetailsDialog();
    m_TargetCard.closeDriveDetailsDialog();
    super.dispose();
  }

   //-----------------------------------------------------------------------
   /**
    * Callback for back button
    */
   protected void onBack()
   {
      // Leaving the preview re-enables the button that showingCard disabled on entry; leaving the
      // target card closes its details dialog.
      if (m_ShowingCard.equals(PREVIEW_CARD))
      {
         m_NextFinishButton.setEnabled(true);
      }
      else if (m_ShowingCard.equals(SELECT_TARGET_CARD))
      {
          m_TargetCard.closeDriveDetailsDialog();
      }
      super.onBack();
   }

   //-----------------------------------------------------------------------
   /**
    * Callback for finish button
    */
   protected void onFinish()
   {
      if (Trace.isTracing(71))
      {
         Trace.println(71,"Creating a volume copy pair with:");
         Trace.println(71,"\tSource Volume: "+
            m_SourceVolume.getDisplayLabel());
         Trace.println(71,"\tTarget Volume: "+
            m_TargetVolume.getDisplayLabel());
         // Always logs true because the create call below always passes true.
         Trace.println(71,"\tRead Only flag: "+ "true");
         Trace.println(71,"\tCopy Priority: "+
            SamUtilities.priorityValueToString(m_CopyPriority.getValue()));
      }
      // The busy window is opened before the task starts; both done and handleException close it.
      showBusyWindow(this);
      BackgroundTask task = new BackgroundTask(new CreateCopyTaskComplete())
      {
         public void performOp() throws Exception
		 {
            // Runs on the background thread; the target reference is cast to LegacyVolRef, so a
            // target of another reference type would throw here and reach handleException.
            m_StorageArrayFacade.createVolumeCopy(m_SourceVolume.getSymbolReference(),
              (LegacyVolRef)m_TargetVolume.getSymbolReference(), true, m_CopyPriority);
      }};
      task.start();
  }
  /**
   * Reports the outcome of the create copy background task to the user
   */
	class CreateCopyTaskComplete implements BackgroundTaskComplete 
	{
		public void done()
		{
			// Fills the COPY_STARTED_TEXT pattern: index 0 is the source label, 1 the target
			// label, 2 the priority text.
			Object[] args=new Object[3];
			closeBusyWindow();
			// Completion: inform the user via info dialog box
			args[0] = m_SourceVolume.getDisplayLabel();
			args[1] = m_TargetVolume.getDisplayLabel();
			args[2] = SamUtilities.priorityValueToString(
			m_CopyPriority.getValue());
			MessageBox msgBox =  new MessageBox(CreateCopyWizard.this,
			Resource.getString("COPY_STARTED_TITLE"),
			MessageFormat.format(Resource.getString("COPY_STARTED_TEXT"),
			args),
			Resource.getString("COPY_STARTED_TEXT"),
			3,
			8,
			10);
			msgBox.addWindowListener(new WindowAdapter()
			{
				public void windowClosed(WindowEvent event)
				{
				MessageBox msgBox = (MessageBox)event.getSource();
				// The user chose to create another copy
				if (msgBox.getResponse() == 14)
				{
					// Setting the flag before returnToStartingCard makes the coming showingCard
					// call reload the source candidates.
					m_UpdateSourceList = true;  // Force source list refresh
					returnToStartingCard();
					m_IntroCard.setNoDefaultSelection();
				}
				else // Close SAM VolumeCopy
				closeWizard();
				}
			});
			msgBox.setVisible(true);

		}
		public void handleException(Exception e){

			String exceptionMessage="";
			closeBusyWindow();
			// Failure: inform the user of the error
			if (e instanceof ManagementOperationFailedException)
			{
				// Management failures are shown through the text for their JAL return code; any
				// other exception shows its toString.
				exceptionMessage = SamResource.getErrorString(
				((ManagementOperationFailedException)e).getJALReturnCode());
			}
			else
				exceptionMessage = e.toString();

			if (Trace.isTracing(71))
				Trace.printf(71,
				"handleException: Background task error %s\n",
				exceptionMessage);

			// The error box is parented to the wizard's parent window and the wizard stays open,
			// so the user can change the selection and try again.
			new MessageBox(
				m_Parent,
				Resource.getString("CREATE_VOLUME_COPY_ERROR"),
				exceptionMessage,
				2,
				4,
				10, true).setVisible(true);
		}
	}
  //-----------------------------------------------------------------------
  /**
   * Callback for "next" or "finish" button
   */
  protected void onNextFinish()
  {
      // The selections are read before super.onNextFinish switches cards, so the next card's
      // showingCard sees up-to-date values; the target card gets the source before it reloads its
      // candidates.
      if (m_ShowingCard.equals(INTRODUCTION_CARD)) {
         // Go to the Target List card
          m_IntroCard.closeDriveDetailsDialog();
          m_SourceVolume = m_IntroCard.getSourceSelection();
          m_TargetCard.setSelectedSourceVolume(m_SourceVolume);
      } else if (m_ShowingCard.equals(SELECT_TARGET_CARD)) {
         // Go to Preview card
         m_TargetCard.closeDriveDetailsDialog();
         m_TargetVolume = m_TargetCard.getTargetSelection();
         m_CopyPriority.setValue(m_TargetCard.getPrioritySelection());
         // Renamed to Finish on the way to the preview, where the same button triggers onFinish.
         m_NextFinishButton.setText(Resource.getString("FINISH"));
         m_PreviewCard.updatePreviewDialog(m_SourceVolume, m_TargetVolume,
                                           m_CopyPriority, m_NextFinishButton);
      }
      super.onNextFinish();
   }

   //-----------------------------------------------------------------------
   /**
    * Return to the initial card (panel) to allow the user to
    * create another volume copy
    */
   void returnToStartingCard()
   {
      // Both cards are refreshed with the current array info, then setting the back card to the
      // introduction and calling onBack lands the wizard on the introduction card.
      m_IntroCard.updateStorageArrayInfo(m_StorageArrayFacade.getStorageArrayInfo());
      m_TargetCard.updateStorageArrayInfo(m_StorageArrayFacade.getStorageArrayInfo());
      setBackCard(INTRODUCTION_CARD);
      onBack();
   }

   //-----------------------------------------------------------------------
   /**
    *
    * Enables/disables the next button
    */
   void setEnabledNextButton(boolean value)
   {
      m_NextFinishButton.setEnabled(value);
   }

   //-----------------------------------------------------------------------
   /**
    * Show "Busy" window.
    * @param parent Parent frame for busy window.
    */
   private void showBusyWindow(Window parent)
   {
      // An existing busy window is reused rather than a second one created.
      if (m_BusyWindow == null)
      {
         m_BusyWindow = new BusyWindow(parent);
      }
      m_BusyWindow.setVisible(true);
      m_BusyWindow.toFront();
   }

  //-----------------------------------------------------------------------
  /**
   * Update the card (panel) shown based on currently
   * highlighted card
   */
  protected void showingCard(String cardName)
  {
    // Stored for the Next, Back and Finish callbacks, which branch on it.
    m_ShowingCard = cardName;
    if (cardName.equals(INTRODUCTION_CARD))
    {
        setTitle(Resource.getString("INTRO_TITLE"));
        if (m_UpdateSourceList)
        {
            m_UpdateSourceList = false;
            m_IntroCard.getCandidateList();
        }
        m_UpdateTargetList = true; // Updated when needed
        // Back from the introduction or target card leads to the introduction card, and from the
        // preview to the target card.
        setBackCard(INTRODUCTION_CARD);
    }
    else if (cardName.equals(SELECT_TARGET_CARD))
    {
        setTitle(Resource.getString("TARGET_TITLE"));
        if (m_UpdateTargetList)
        {
           m_TargetCard.getCandidateList();
           m_UpdateTargetList = false;
        }
        m_TargetCard.requestTableFocus();
        setBackCard(INTRODUCTION_CARD);
    }
    else if (cardName.equals(PREVIEW_CARD))
    {
        setTitle(Resource.getString("PREVIEW_TITLE"));
        // Finish starts disabled on the preview, and the confirmation text is cleared so each
        // visit asks for it again.
        m_NextFinishButton.setEnabled(false);
        m_PreviewCard.clearYesConfirmString();

        setBackCard(SELECT_TARGET_CARD);
    }
  }
}
