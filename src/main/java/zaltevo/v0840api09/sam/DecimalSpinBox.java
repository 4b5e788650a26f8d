package zaltevo.v0840api09.sam;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Spin box for a decimal value (a capacity in the chosen units). The text
 * shows the value with up to three fraction digits and a '.' as the decimal
 * point, cut off rather than rounded so it never shows more than the value;
 * the arrows step by one whole unit.
 */
public class DecimalSpinBox extends BaseSpinBox
{
    private double m_Value = 0.0;
    private double m_Increment = 1.0;
    private double m_MinimumValue = 0.0;
    private double m_MaximumValue = 100.0;

    private DecimalFormat m_Format;

    public DecimalSpinBox()
    {
        m_Format = new DecimalFormat("0.0##", new DecimalFormatSymbols(Locale.US));
        m_Format.setRoundingMode(RoundingMode.DOWN);
        m_Format.setGroupingUsed(false);
        setText(m_Format.format(m_Value));
    }

    public void decreaseValue()
    {
        setPosition(m_Value - m_Increment);
    }

    /**
     * The value; text typed but not yet taken (Enter or leaving the field) counts when it is a
     * number, kept within the minimum and the maximum.
     */
    public double getValue()
    {
        String text = getTextValue();
        if (text.equals(m_Format.format(m_Value)))
            return m_Value;
        try
        {
            return Math.max(m_MinimumValue, Math.min(m_MaximumValue, Double.parseDouble(text)));
        }
        catch (NumberFormatException e)
        {
            return m_Value;
        }
    }

    public void increaseValue()
    {
        setPosition(m_Value + m_Increment);
    }

    /**
     * Digits and one decimal point, within the maximum length (0 for no
     * limit).
     */
    protected boolean isAcceptableText(String currentValue, int offset, String newText)
    {
        int totalLength = currentValue.length() + newText.length();
        if (getMaximumLength() != 0 && totalLength > getMaximumLength())
            return false;

        int points = (currentValue.indexOf('.') != -1) ? 1 : 0;
        for (int i = 0; i < newText.length(); i++)
        {
            char c = newText.charAt(i);
            if (c == '.')
                points++;
            else if (!Character.isDigit(c))
                return false;
        }
        return points <= 1;
    }

    /**
     * Empty or unreadable text falls back to the minimum.
     */
    protected void parseValueString(String value)
    {
        double newValue = m_MinimumValue;
        if (value.length() > 0)
        {
            try
            {
                newValue = Double.parseDouble(value);
            }
            catch (NumberFormatException e)
            {
                newValue = m_MinimumValue;
            }
        }
        setPosition(newValue);
    }

    /**
     * The current value is not clamped again; the limit applies from the
     * next setPosition.
     */
    public void setMaximum(double max)
    {
        m_MaximumValue = max;
    }

    public void setMinimum(double min)
    {
        m_MinimumValue = min;
    }

    /**
     * Sets the value, kept within the minimum and the maximum. A change
     * event fires only when the value changes.
     */
    public void setPosition(double value)
    {
        double oldValue = m_Value;

        if (value < m_MinimumValue)
            m_Value = m_MinimumValue;
        else if (value > m_MaximumValue)
            m_Value = m_MaximumValue;
        else
            m_Value = value;

        setText(m_Format.format(m_Value));

        if (m_Value != oldValue)
            fireChangeEvent();
    }
}
