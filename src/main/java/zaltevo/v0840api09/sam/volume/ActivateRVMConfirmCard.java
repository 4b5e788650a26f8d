/*
 * Shows the confirmation text for a mirroring activation wizard in a single text area. The text is
 * rebuilt whenever the new-volume-group flag or the volume candidate is set. It is a resource
 * pattern filled with one sentence, which either describes a new volume group or names the
 * sequence number of the candidate's existing volume group.
 */
package zaltevo.v0840api09.sam.volume;

import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeCandidateInfo;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.Window;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Confirmation card for "Activate Remote Volume Mirroring" wizard.
 */

public class ActivateRVMConfirmCard extends JPanel
{
   private StorageArrayFacade m_Facade;

   private VolumeCandidateInfo m_VolumeCandidate;

   private boolean m_isNewVolumeGroup;

   private Window m_BaseWindow;

   private TextAreaNoFocus introTextArea;


   public ActivateRVMConfirmCard(Window parent, StorageArrayFacade facade)
   {
      this.m_BaseWindow = parent;
      this.m_Facade = facade;
      // The throwaway label only supplies the default label background, so the text area takes the
      // same background as a label.
      JLabel dummy = new WorkaroundJLabel();
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

      introTextArea = new TextAreaNoFocus(dummy.getBackground());

      introTextArea.setBorder(BorderFactory.createEmptyBorder(15,15,15,15));
      add(introTextArea);
   }


   /**
    * Each setter rebuilds the text at once, so the card shows the latest combination whichever
    * value is set first.
    */
   public void setNewVolumeGroup(boolean isNewVolumeGroup)
   {
      m_isNewVolumeGroup = isNewVolumeGroup;
      updateText();
   }


   public void setVolumeCandidate(VolumeCandidateInfo volumeCandidate)
   {
      m_VolumeCandidate = volumeCandidate;
      updateText();
   }


   private void updateText()
   {
      String [] volumeText;

      if (m_isNewVolumeGroup == true)
         volumeText = new String [] { Resource.getString("ACTIVATE_MIRRORING_PREVIEW_NEW_VG_TEXT") };
      else
      {
         Object [] volumeGroup;

         // Without a candidate, the placeholder is an empty string, so the pattern's argument is
         // filled with empty text rather than a number.
         if (m_VolumeCandidate != null)
            volumeGroup = new Object [] { new Integer (m_VolumeCandidate.getFreeExtentInfo().
                                             getVolumeGroupInfo().
                                             getSequenceNum())
                                        };
         else
            volumeGroup = new String [] {""};

         volumeText = new String [] {MessageFormat.format(
                                     Resource.getString("ACTIVATE_MIRRORING_PREVIEW_EXISTING_VG_TEXT"),
                                     volumeGroup) };
      }

      // The chosen sentence becomes argument 0 of the outer pattern.
      String text = MessageFormat.format(Resource.getString("ACTIVATE_MIRRORING_PREVIEW_TEXT"),
                                          volumeText);

      introTextArea.setText(text);
   }
}
