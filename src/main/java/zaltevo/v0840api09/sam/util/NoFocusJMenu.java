package zaltevo.v0840api09.sam.util;

import javax.swing.JMenu;

/**
 *  Same as JMenu except that this menu is not focus traversable.
 *
 */
public class NoFocusJMenu
  extends JMenu
{
  public NoFocusJMenu()
  {
    super();
  }

  public NoFocusJMenu(String s)
  {
    super(s);
  }

  /**
   * Returning false makes Tab and Shift-Tab focus traversal skip this menu.
   */
  public boolean isFocusTraversable(){
    return false;
  }
}
