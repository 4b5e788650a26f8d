/*
 * Builds a JLabel whose disabled icon, when the given icon is an ImageIcon, is a gray copy wrapped
 * in a WorkaroundImageIcon. Every constructor chains to the three-argument one, so this
 * substitution happens in one place.
 */
package zaltevo.v0840api09.sam.util;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * JLabel that builds its gray disabled icon as a WorkaroundImageIcon.
 */
public class WorkaroundJLabel extends JLabel
{
    public WorkaroundJLabel()
    {
		this("", null, LEADING);
    }

    public WorkaroundJLabel(String text)
    {
		this(text, null, LEADING);
    }

    public WorkaroundJLabel(String text, int horizontalAlignment)
    {
		this(text, null, horizontalAlignment);
    }

    public WorkaroundJLabel(String text, Icon image, int horizontalAlignment)
    {
		super(text, image, horizontalAlignment);

		// A null icon, or one that is not an ImageIcon, leaves the disabled icon unset here.
		if (image != null && image instanceof ImageIcon)
		{
			Image grayImage = GrayFilter.createDisabledImage(((ImageIcon)image).getImage());
			setDisabledIcon(new WorkaroundImageIcon(grayImage));
		}
    }

    public WorkaroundJLabel(Icon image)
    {
		this(null, image, CENTER);
    }

    public WorkaroundJLabel(Icon image, int horizontalAlignment)
    {
		this(null, image, horizontalAlignment);
    }
}
