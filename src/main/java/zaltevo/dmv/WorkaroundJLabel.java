package zaltevo.dmv;

import zaltevo.v0840api09.sam.util.WorkaroundImageIcon;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

//-----------------------------------------------------------------------------
//  WorkaroundJLabel
//
//  A label that supplies its own grayed disabled icon when given an image icon.

class WorkaroundJLabel
    extends JLabel {

    /**
     * Only an ImageIcon gets a grayed copy as its disabled icon. Any other icon, or null, is
     * passed to JLabel unchanged.
     */
    public WorkaroundJLabel( String text, Icon image, int horizontalAlignment) {
        // set the enabled icon via the parent constructor

        super( text, image, horizontalAlignment);

        // set the disabled icon
        if ((image != null) && (image instanceof ImageIcon)) {
            Image grayImage =
                GrayFilter.createDisabledImage( ((ImageIcon)image).getImage());
            setDisabledIcon(
                new WorkaroundImageIcon( grayImage));
        }
    }

    /**
     * A centered label with no text.
     */
    public WorkaroundJLabel( Icon image) {
        this( null, image, CENTER);
    }
}
