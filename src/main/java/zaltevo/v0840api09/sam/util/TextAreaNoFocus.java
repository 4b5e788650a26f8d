package zaltevo.v0840api09.sam.util;

import java.awt.Color;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A read-only, word-wrapping text area that never takes the focus. The
 * dialogs use it like a label that spans several lines: instructions,
 * notes and property text on the background of the panel that holds it.
 */
public class TextAreaNoFocus extends JTextArea
{
    public TextAreaNoFocus()
    {
        super();
        setEditable(false);
        setFocusable(false);
        setRequestFocusEnabled(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        // read like a label, not like an input field
        setFont(UIManager.getFont("Label.font"));
    }

    /**
     * @param background the background of the panel the text stands on
     */
    public TextAreaNoFocus(Color background)
    {
        this();
        setBackground(background);
    }

    /**
     * @param background the background of the panel the text stands on
     * @param text the text to show
     */
    public TextAreaNoFocus(Color background, String text)
    {
        this(background);
        setText(text);
        setCaretPosition(0);
    }
}
