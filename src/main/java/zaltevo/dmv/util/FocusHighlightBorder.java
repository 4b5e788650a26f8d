package zaltevo.dmv.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 *  <p>This is a border used to highlight a component when it has the
 *  focus.  This border is a single pixel border.  The colors can be set
 *  by the constructor </p>
 */

public class FocusHighlightBorder extends AbstractBorder 
{
    Insets m_Insets = new Insets(0,0,0,0);
    /**
     * Taken from the look and feel when the border is created, so a later look-and-feel change
     * does not update it.
     */
    Color m_FocusedColor = UIManager.getColor("Tree.selectionBorderColor");
    Color m_UnFocusedColor = null;
    /**
     * The default constructor sets the focused border color to the
     * look and feel's tree selection border color.  The
     * unfocused border color is set to the same color as the parent.
     */
    public FocusHighlightBorder() 
    {
    }
    /**
     * Creates a border with the default focused color and the given
     * unfocused color.
     *
     * @param unFocusedColor The color to use to draw the border when the
     *                     component loses focus
     */
    public FocusHighlightBorder(Color unFocusedColor)
    {
    	this();
        m_UnFocusedColor = unFocusedColor;
    }
 
    /**
     * Construction HighlightBorder
     *
     * @param focusedColor The color to use to draw the border when the
     *                     component has focus
     * @param unFocusedColor The color to use to draw the border when the
     *                     component loses focus
     */

    public FocusHighlightBorder(Color focusedColor, Color unFocusedColor) 
    {
        this();
        m_FocusedColor = focusedColor;
        m_UnFocusedColor = unFocusedColor;
    }
    /**
     * Returns the insets of this border.
     */

    public Insets getBorderInsets(Component c) 
    {
       return m_Insets;
    }

    /**
     * Copies this border's insets into the given insets and returns
     * them.
     */

    public Insets getBorderInsets(Component c, Insets insets) 
    {
        insets.left = m_Insets.left;
        insets.right = m_Insets.right;
        insets.top = m_Insets.top;
        insets.bottom = m_Insets.bottom;
        return insets;
    }

    public void paintBorder(Component c,Graphics g, int x, int y, int w, int h)
    {
    // Saved so the Graphics color can be put back after drawing and the caller's later painting is
    // unaffected.
    Color oldcolor = g.getColor();

        if (c.hasFocus())
        { 
            g.setColor(m_FocusedColor);
            // drawRect covers width+1 by height+1 pixels, hence the -1. With w=20 and zero insets,
            // width 19 spans columns x to x+19.
            g.drawRect(
                x+m_Insets.left, y+m_Insets.top,
                w-m_Insets.right-m_Insets.left-1, 
                h-m_Insets.bottom-m_Insets.top-1);
        g.setColor(oldcolor);
        }
        else 
        {
            if(m_UnFocusedColor != null)
            	g.setColor(m_UnFocusedColor);
            else
            	g.setColor(c.getParent().getBackground());
            g.drawRect(
                x+m_Insets.left, y+m_Insets.top,
                w-m_Insets.right-m_Insets.left-1, 
                h-m_Insets.bottom-m_Insets.top-1);
            g.setColor(oldcolor);
        }
    }
}
