package zaltevo.v0840api09.sam.util;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.EtchedBorder;

/**
 * An etched horizontal line that fills the rest of a horizontal box, to
 * set one group of a dialog apart from the next.
 */
public class EtchedSeparator extends JComponent
{
    public EtchedSeparator()
    {
        setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        setPreferredSize(new Dimension(10, 2));
        setMinimumSize(new Dimension(2, 2));
        setMaximumSize(new Dimension(Short.MAX_VALUE, 2));
        setAlignmentY(CENTER_ALIGNMENT);
    }
}
