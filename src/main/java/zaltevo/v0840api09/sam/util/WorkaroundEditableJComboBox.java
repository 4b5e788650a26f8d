package zaltevo.v0840api09.sam.util;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;

/**
 * A JComboBox that passes focus requests on to its editor component.
 */
 
public class WorkaroundEditableJComboBox extends JComboBox
{
    public void requestFocus()
    {
	// Focus goes to the editor component. Without an editor or editor component, the request is
	// dropped and the combo box itself gets no focus.
	ComboBoxEditor boxEditor = getEditor();
	if (boxEditor != null && boxEditor.getEditorComponent() != null)
	    boxEditor.getEditorComponent().requestFocus();
    }    
}
