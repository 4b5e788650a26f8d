/*
 * Keeps an integer value clamped between a minimum and a maximum, shows it as the control's text,
 * and fires a change event whenever the stored value actually changes. Stepping up or down by the
 * increment, and parsing typed text, all pass through setPosition, which applies the clamp.
 */
package zaltevo.v0840api09.sam;

import java.text.DecimalFormatSymbols;

/**
 * Spin box control class.
 */
public class SpinBox extends BaseSpinBox {

    private int m_Value = 0;
    private int m_Increment = 1;
    private int m_MinimumValue = 0;
    private int m_MaximumValue = 100;

    // Locale-aware minus sign
    private char m_MinusSign;

    public SpinBox() {
        m_MinusSign = (new java.text.DecimalFormatSymbols()).getMinusSign();
        // Sets the initial text; the value stays 0, so no change event fires here.
        setPosition(m_Value);
    }

    public void decreaseValue() {
        setPosition(m_Value - m_Increment);
    }

    public int getValue() {
        return m_Value;
    }

    public void increaseValue() {
        setPosition(m_Value + m_Increment);
    }

    protected boolean isAcceptableText(String currentValue, int offset,
        String newText) {
        boolean acceptable = false;
        int totalLength = currentValue.length() + newText.length();

        // new Integer throws for non-numeric text; a maximum length of 0 means no length limit.
        try {
            // is new string a valid number?
            new Integer(newText);

            // Only positive numbers are accepted: reject text containing
            // the locale's minus sign.
            if ((newText.indexOf((int) m_MinusSign) == -1) &&
            // is new string short enough?
                (getMaximumLength() == 0 || totalLength <= getMaximumLength())) {
                acceptable = true;
            }
        } catch (NumberFormatException e) {
            // not a number!
        }

        return acceptable;
    }

    protected void parseValueString(String value) {
        // Empty or unparsable text falls back to the minimum, so "" with the default minimum gives
        // 0.
        int newValue = m_MinimumValue;
        if (value.length() > 0) {
            try {
                newValue = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                newValue = m_MinimumValue;
            }
        }
        setPosition(newValue);

    }

    public void setIncrement(int incr) {
        m_Increment = incr;
    }

    public void setMaximum(int max) {
        m_MaximumValue = max;
    }

    public void setMinimum(int min) {
        m_MinimumValue = min;
    }

    public void setPosition(int value) {
        int oldValue = m_Value;

        // With the defaults 0 and 100, a request for 150 stores 100; changing the bounds later
        // leaves the current value as it is until the next call.
        if (value < m_MinimumValue) {
            m_Value = m_MinimumValue;
        } else if (value > m_MaximumValue) {
            m_Value = m_MaximumValue;
        } else {
            m_Value = value;
        }

        setText(Integer.toString(m_Value));

        if (m_Value != oldValue) {
            fireChangeEvent();
        }
    }
}
