package zaltevo.v0840api09.sam;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text document that holds at most a fixed number of characters. Text
 * typed or pasted past the limit is cut off and the user hears a beep.
 */
public class FixedLengthDocument extends PlainDocument
{
    /**
     * The most characters this document holds.
     */
    private int m_MaxLength;

    public FixedLengthDocument(int maxLength)
    {
        super();
        m_MaxLength = maxLength;
    }

    public void insertString(int offset, String str, AttributeSet attributes)
        throws BadLocationException
    {
        if (str == null)
            return;

        int room = m_MaxLength - getLength();
        if (room <= 0)
        {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        if (str.length() > room)
        {
            Toolkit.getDefaultToolkit().beep();
            str = str.substring(0, room);
        }
        super.insertString(offset, str, attributes);
    }
}
