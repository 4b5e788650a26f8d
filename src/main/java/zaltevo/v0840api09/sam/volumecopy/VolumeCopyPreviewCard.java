/*
 * Builds the preview step of the volume copy wizard: a panel with a top spacer, a read-only text
 * area, and a typed yes-confirmation panel below it. updatePreviewDialog fills the text from the
 * PREVIEW_TEXT resource pattern using the source volume, the target volume and the priority. It
 * then puts focus in the confirmation field and matches that field's wording to the default
 * button's current label. clearYesConfirmString empties that field.
 */
package zaltevo.v0840api09.sam.volumecopy;

import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.util.CapacityConverter;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.YesConfirmationPanel;
import zaltevo.v0840api09.symbol.VolumeCopyPriority;

import java.awt.BorderLayout;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This class manages viewing a preview dialog for the volume copies wizard.
 */
class VolumeCopyPreviewCard {
  private JPanel m_PreviewCard = new JPanel(new BorderLayout());
  private YesConfirmationPanel m_ConfirmPanel;
  /**
   * Given the card's background so the text blends into the panel; m_PreviewCard already exists
   * here because field initializers run in declaration order.
   */
  private TextAreaNoFocus m_PreviewText = new TextAreaNoFocus(m_PreviewCard.getBackground());

  /**
   * Constructor
   */
  public VolumeCopyPreviewCard(JButton defaultButton) {

    m_PreviewCard.add(Box.createVerticalStrut(20), BorderLayout.NORTH);

    m_PreviewCard.add(m_PreviewText, BorderLayout.CENTER);

    m_ConfirmPanel = new YesConfirmationPanel(defaultButton);
    m_PreviewCard.add(m_ConfirmPanel, BorderLayout.SOUTH);
  }

  public void clearYesConfirmString() {
    m_ConfirmPanel.clearConfirmationText();
  }

  public JPanel getCard() {
    return m_PreviewCard;
  }

  public void updatePreviewDialog(VolumeInterface sourceVolume, VolumeInterface targetVolume, VolumeCopyPriority priority,
                                  JButton defaultButton) {
    // Pattern arguments {0} to {5} are the source label and size, the target label and size, the
    // priority text, and then the target label again, so the pattern can name the target twice.
    Object[] arg = new Object[6];
    arg[0] = sourceVolume.getDisplayLabel();
    arg[1] = CapacityConverter.convertToGBString(sourceVolume.getCapacity());
    arg[2] = targetVolume.getDisplayLabel();
    arg[3] = CapacityConverter.convertToGBString(targetVolume.getCapacity());
    arg[4] = SamUtilities.priorityValueToString(priority.getValue());
    arg[5] = targetVolume.getDisplayLabel();

    m_PreviewText.setText(MessageFormat.format(Resource.getString("PREVIEW_TEXT"), arg));

    m_ConfirmPanel.requestFocusOnTextField();

    // update the default button labeling in the confirmation panel text so that
    // it matches the given button's current text.
    m_ConfirmPanel.updateButtonLabelInConfirmationText(defaultButton.getText());
  }
}
