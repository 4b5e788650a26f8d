package zaltevo.dmv.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Class: this class is used to combine two Icon objects into
 *        a single Icon instance.
 */
public class DoubleIcons implements Icon
{
	/**
	 * When the two icons are not equal in height
	 * this constant indicates you want them top
	 * justified so that they line up correctly, vertically
	 */
	public static final int VERTICALLY_TOP_JUSTFIED = 0;
	/**
	 * When the two icons are not equal in height
	 * this constant indicates you want them to
	 * be center justified so that they line up correctly,
	 * vertically
	 */
	public static final int VERTICALLY_CENTER_JUSTFIED = 1;
	/**
	 * When the two icons are not equal in height
	 * this constant indicates you want them to
	 * be bottom justified so that they line
	 * up correctly, vertically
	 */
	public static final int VERTICALLY_BOTTOM_JUSTFIED = 2;

	/**
	 * The number of pixels to insert between the
	 * two icons
	 */
	private static final int EXTRA_PIXEL_SPACE = 2;

	/**
	 * Contains a reference to the left icon
	 * that is part of this object
	 */
	private Icon m_LeftIcon;
	/**
	 * Contains a reference to the right icon
	 * that is part of this object
	 */
	private Icon m_RightIcon;
	/**
	 * Contains a flag that represents how
	 * the Icon objects are to line up
	 * vertically
	 */
	private int m_VerticalLineUp;

	/**
	 * Creates an instance of DoubleIcons and
	 * initializes its state based on the given parameters.
	 *
	 *
	 * @param iconLeft  This is a reference to an Icon object that
	 * should be painted on the left side of the new
	 * DoubleIcons object.
	 * @param iconRight  This is a reference to an Icon object that
	 * should be painted on the right side of the
	 * new DoubleIcons object.
	 * @param lineUp  This is an integer constant that represents
	 * if you want the two icons to line up vertically
	 * Top, Bottom, Center edges.  If the icons are equal in
	 * pixel height it will not matter.  Only use
	 * VERTICALLY_TOP_JUSTFIED,
	 * VERTICALLY_BOTTOM_JUSTFIED, or
	 * VERTICALLY_CENTER_JUSTFIED for this parameter.
	 */
	public DoubleIcons(Icon iconLeft, Icon iconRight, int lineUp)
	{
		// Neither icon may be null. Their sizes are read on every call, not cached.
		m_LeftIcon = iconLeft;
		m_RightIcon = iconRight;
		m_VerticalLineUp = lineUp;
	}

	/**
	 *  Returns the height of this icon.
	 */
	public int getIconHeight()
	{
		return Math.max(m_LeftIcon.getIconHeight(), m_RightIcon.getIconHeight());
	}

	/**
	 *  Returns the width of this icon.
	 */
	public int getIconWidth()
	{
		// For example, icons 16 and 20 wide give 16 + 20 + 2 = 38.
		return m_LeftIcon.getIconWidth() + m_RightIcon.getIconWidth()
				+ EXTRA_PIXEL_SPACE;
	}

	/**
	 *  Draw the icon at the specified location.
	 *
	 * @param c  The Component to paint onto.
	 * @param g  The graphics to draw with.
	 * @param x  The X coordinate of the icon's top-left corner.
	 * @param y  The Y coordinate of the icon's top-left corner.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		int yDelta = 0;

		// The right icon always starts EXTRA_PIXEL_SPACE past the left icon's width. A lineUp
		// value other than the three constants paints nothing.
		switch(m_VerticalLineUp)
		{
			case VERTICALLY_TOP_JUSTFIED:
				m_LeftIcon.paintIcon(c, g, x, y);
				m_RightIcon.paintIcon(c, g, x + m_LeftIcon.getIconWidth()
						+ EXTRA_PIXEL_SPACE, y);
				break;
			case VERTICALLY_BOTTOM_JUSTFIED:
				// Moves the shorter icon down by the height difference; heights 16 and 10 give the
				// shorter one a delta of 6.
				yDelta = getIconHeight() - m_LeftIcon.getIconHeight();
				m_LeftIcon.paintIcon(c, g, x, y + yDelta);
				yDelta = getIconHeight() - m_RightIcon.getIconHeight();
				m_RightIcon.paintIcon(c, g, x + m_LeftIcon.getIconWidth()
						+ EXTRA_PIXEL_SPACE, y + yDelta);
				break;
			case VERTICALLY_CENTER_JUSTFIED:
				// Integer division rounds down, so an odd difference leaves the extra pixel below.
				// Heights 16 and 11 give a delta of 2.
				yDelta = (getIconHeight() - m_LeftIcon.getIconHeight()) / 2;
				m_LeftIcon.paintIcon(c, g, x, y + yDelta);
				yDelta = (getIconHeight() - m_RightIcon.getIconHeight()) / 2;
				m_RightIcon.paintIcon(c, g, x + m_LeftIcon.getIconWidth()
						+ EXTRA_PIXEL_SPACE, y + yDelta);
				break;
			default:
				break;
		}
	}
}
