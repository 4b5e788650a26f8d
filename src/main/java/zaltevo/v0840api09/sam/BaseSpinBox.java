package zaltevo.v0840api09.sam;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The base of the spin boxes: a text field with an up and a down arrow
 * button beside it. The arrow buttons and the Up and Down keys call
 * increaseValue and decreaseValue; typed text goes into the field only if
 * isAcceptableText allows it; Enter (while the box watches it) and leaving
 * the field hand the text to parseValueString. Subclasses keep the value,
 * show it with setText and report changes with fireChangeEvent.
 */
public abstract class BaseSpinBox extends JPanel
{
    /**
     * The text field that shows the value.
     */
    private JTextField m_TextField;

    private BasicArrowButton m_UpButton;
    private BasicArrowButton m_DownButton;

    /**
     * The most characters the text may hold, 0 for no limit.
     */
    private int m_MaximumLength = 0;

    /**
     * Does Enter in the text field take the typed value?
     */
    private boolean m_WatchEnterKey = true;

    /**
     * True while setText writes the text, which is not checked.
     */
    private boolean m_SettingText = false;

    private EventListenerList m_ChangeListeners = new EventListenerList();

    /**
     * Takes the typed value when the text field loses the focus.
     */
    private FocusListener m_FocusListener = null;

    public BaseSpinBox()
    {
        setLayout(new BorderLayout());

        m_TextField = new JTextField(new SpinBoxDocument(), "", 5);
        m_TextField.setHorizontalAlignment(JTextField.RIGHT);
        add(m_TextField, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new GridLayout(2, 1));
        m_UpButton = new BasicArrowButton(SwingConstants.NORTH);
        m_DownButton = new BasicArrowButton(SwingConstants.SOUTH);
        m_UpButton.setFocusable(false);
        m_DownButton.setFocusable(false);
        m_UpButton.setPreferredSize(new Dimension(16, 8));
        m_DownButton.setPreferredSize(new Dimension(16, 8));
        buttonPanel.add(m_UpButton);
        buttonPanel.add(m_DownButton);
        add(buttonPanel, BorderLayout.EAST);

        m_UpButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                increaseValue();
            }
        });
        m_DownButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                decreaseValue();
            }
        });

        m_TextField.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                switch (e.getKeyCode())
                {
                    case KeyEvent.VK_UP:
                        increaseValue();
                        e.consume();
                        break;
                    case KeyEvent.VK_DOWN:
                        decreaseValue();
                        e.consume();
                        break;
                    case KeyEvent.VK_ENTER:
                        if (m_WatchEnterKey)
                        {
                            parseValueString(getTextValue());
                            e.consume();
                        }
                        break;
                }
            }
        });

        m_FocusListener = new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                parseValueString(getTextValue());
            }
        };
        m_TextField.addFocusListener(m_FocusListener);
    }

    /**
     * Steps the value up by one increment.
     */
    public abstract void increaseValue();

    /**
     * Steps the value down by one increment.
     */
    public abstract void decreaseValue();

    /**
     * May newText be put into currentValue at offset?
     */
    protected abstract boolean isAcceptableText(String currentValue, int offset, String newText);

    /**
     * Takes the value from the text the user typed.
     */
    protected abstract void parseValueString(String value);

    public void addChangeListener(ChangeListener listener)
    {
        m_ChangeListeners.add(ChangeListener.class, listener);
    }

    public void removeChangeListener(ChangeListener listener)
    {
        m_ChangeListeners.remove(ChangeListener.class, listener);
    }

    /**
     * Tells every change listener that the value changed.
     */
    protected void fireChangeEvent()
    {
        ChangeListener[] listeners = m_ChangeListeners.getListeners(ChangeListener.class);
        ChangeEvent event = new ChangeEvent(this);
        for (int i = 0; i < listeners.length; i++)
            listeners[i].stateChanged(event);
    }

    public int getMaximumLength()
    {
        return m_MaximumLength;
    }

    public void setMaximumLength(int maximumLength)
    {
        m_MaximumLength = maximumLength;
    }

    /**
     * The text in the field, as typed.
     */
    public String getTextValue()
    {
        return m_TextField.getText();
    }

    /**
     * Shows text in the field; it is not checked with isAcceptableText.
     */
    public void setText(String text)
    {
        m_SettingText = true;
        try
        {
            m_TextField.setText(text);
        }
        finally
        {
            m_SettingText = false;
        }
    }

    /**
     * Turns the box's own handling of Enter on or off. With it off, Enter
     * goes on to the dialog (its default button).
     */
    public void setWatchEnterKey(boolean watch)
    {
        m_WatchEnterKey = watch;
    }

    /**
     * Stops taking the typed value when the text field loses the focus.
     */
    public void removeFocusListener()
    {
        if (m_FocusListener != null)
        {
            m_TextField.removeFocusListener(m_FocusListener);
            m_FocusListener = null;
        }
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        m_TextField.setEnabled(enabled);
        m_UpButton.setEnabled(enabled);
        m_DownButton.setEnabled(enabled);
    }

    /**
     * The focus goes to the text field (a label's mnemonic lands here).
     */
    public void requestFocus()
    {
        m_TextField.requestFocus();
    }

    public boolean requestFocusInWindow()
    {
        return m_TextField.requestFocusInWindow();
    }

    /**
     * The document of the text field: it lets in only what the spin box
     * accepts.
     */
    class SpinBoxDocument extends PlainDocument
    {
        public void insertString(int offset, String str, AttributeSet attributes)
            throws BadLocationException
        {
            if (str == null)
                return;
            if (!m_SettingText && !isAcceptableText(getText(0, getLength()), offset, str))
            {
                java.awt.Toolkit.getDefaultToolkit().beep();
                return;
            }
            super.insertString(offset, str, attributes);
        }
    }
}
