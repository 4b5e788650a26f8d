package zaltevo.v0840api09.sam.configuration;

import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.TrayInfo;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.TrayOrientation;
import zaltevo.v0840api09.symbol.TrayPosition;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Class to create the Tray Order dialog for the Configuration panel
 *
 * This class creates a dialog to allow the user to change the order of the
 * trays on the displayed screen at the main System Manager window.  This sets
 * the Storage Array's configuration for tray positions.
 *
 * Gets a list of trays from the storage array facade's storage array info,
 * puts this in a list to show for the user.  User may move trays up and down.
 * Sets the trays in new order in the storage array facade.
 */
public class TrayOrderDialog
extends ParentModalDialog
implements ActionListener, BackgroundTaskComplete
{
  /** apply button pushed to accept dialog */
  JButton m_OkButton;
  /** cancel button pushed to dismiss dialog without changes */
  JButton m_CancelButton;
  /** button pushed to display help window */
  JButton m_HelpButton;
  /** button pressed to move selected tray up in list */
  JButton m_UpButton = new JButton();
  /** button pressed to move selected tray down in list */
  JButton m_DownButton = new JButton();
  /** orientation label indicating RAID level of trays */
  JLabel m_RaidLevel;
  /** pointer to StorageArrayFacade object from system manager */
  StorageArrayFacade m_StorageArrayFacade;
  /** list model for tray order */
  DefaultListModel m_TrayListModel = new DefaultListModel();
  /** scrollable list to display tray order */
  JList m_TrayJList;
  /** value to see if the list value was changed, so the arrays can be reset */
  boolean m_ListChanged = false;
  /**
   * array of TrayPosition objects / one per tray for ordering
   * corresponds to order of trays on displayed screen
   */
  TrayPosition m_TrayPositions[];
  /** displayed while waiting for trays to do new positioning */
  BusyWindow m_BusyWindow = null;


//----------------------------------------------------------------------------
//                          c o n s t r u c t o r
//----------------------------------------------------------------------------
/**
 * Constructor
 *
 * Sets trays in order, gets info from trays in storage array facade
 *
 * @param   parent    dialog owner
 * @param   storageArray  reference to storage array facade from
 * @param   helpBroker  used for help documentation displayed on help button
 */
  public TrayOrderDialog(Window parent,
    StorageArrayFacade storageArray,
    HelpBroker helpBroker)
  {
    super(parent);
    JPanel middlePanel = new JPanel();
    JPanel rightPanel = new JPanel();

    m_StorageArrayFacade = storageArray;
    StorageArrayInfo storageArrayInfo =
      m_StorageArrayFacade.getStorageArrayInfo();
    getContentPane().setLayout(new BorderLayout());

    setVisible(false);
    setSize(350, 200);
    setResizable(false);

    // Middle left side panel -- will contain tray ordering list
    middlePanel.setLayout(new BorderLayout());
    middlePanel.setBorder(new EmptyBorder(10, 20, 0, 12));
    getContentPane().add("Center", middlePanel);

    if (helpBroker != null)
      helpBroker.enableHelpKey(getRootPane(), "change_tray_order", (HelpSet)null);

    //--------------------------------------------------------------------
    // Set tray order list and list model for ordering
    //--------------------------------------------------------------------
    // Get the array and info structures order
    TrayPosition trayPositions[] =
      storageArrayInfo.getTrayPositionList().getTrayPosition();
    // The loop copies the references into a new array, so the up/down swaps reorder only
    // m_TrayPositions and never the array held by the storage array info.
    m_TrayPositions = new TrayPosition[trayPositions.length];

    // Set Tray Ordering positions to that in array info
    for (int i = 0; i < trayPositions.length; i++)
      m_TrayPositions[i] = trayPositions[i];

    TrayInfo trayInfos[] = storageArrayInfo.getTrayInfos();

    // Set list model array to have trays in right order as array intfo
    for (int i = 0; i < m_TrayPositions.length; i++)
    {
      for (int j = 0; j < trayInfos.length; j++)
      {
        if (m_TrayPositions[i].getTrayId() == trayInfos[j].getTrayId())
        {
          addTray(trayInfos[j]);
          break;
        }
      }
    }

    // Set up list display
    m_TrayJList = new JList(m_TrayListModel);
    // 0 is single selection, so getSelectedIndex names the one tray a move acts on.
    m_TrayJList.setSelectionMode(0);   // set default select mode

    // Listener checks selected item for right highlighting, enabled buttons
    m_TrayJList.addListSelectionListener(new TrayListListener());
    // Set list background color
    m_TrayJList.setBackground(UIManager.getColor("window"));

    // Set label on scrollable list to identify list
    JLabel label = new WorkaroundJLabel(Resource.getString("TRAY_ORDER_TRAYS"));
    label.setDisplayedMnemonic(Resource.getChar("TRAY_ORDER_TRAYS_MNEMONIC"));
    label.setLabelFor(m_TrayJList);
    middlePanel.add("North", label);

    // Set up scrollable list area
    JScrollPane scrollPane = new JScrollPane(m_TrayJList);
    scrollPane.setPreferredSize(new Dimension(200, 100));
    middlePanel.add("Center", scrollPane);

    // Create buttons -- right side panel
    rightPanel.setLayout(new GridBagLayout());
    getContentPane().add("East", rightPanel);

    // Layout left aligned up button, moderately separated from down
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(20, 0, 10, 10);
    ((GridBagLayout) rightPanel.getLayout()).setConstraints(m_UpButton, gbc);
    rightPanel.add(m_UpButton);

    // Layout left aligned down button, leaving room at bottom of panel
    gbc = new GridBagConstraints();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(10, 0, 50, 10);
    ((GridBagLayout) rightPanel.getLayout()).setConstraints(m_DownButton, gbc);
    rightPanel.add(m_DownButton);

    // Set text of buttons according to the orientation of the first tray
    if (trayInfos.length > 0 && trayInfos[0].getOrientation().getValue() == TrayOrientation.TRAY_ORIENTATION_VERTICAL)
    {
      m_UpButton.setText(Resource.getString("TRAY_ORDER_LEFT"));
      m_UpButton.setMnemonic(Resource.getChar("TRAY_ORDER_LEFT_MNEMONIC"));
      m_UpButton.setIcon(Resource.getIcon(getClass(), "ICON_TRAY_ORDER_LEFT"));
      m_DownButton.setText(Resource.getString("TRAY_ORDER_RIGHT"));
      m_DownButton.setMnemonic(Resource.getChar("TRAY_ORDER_RIGHT_MNEMONIC"));
      m_DownButton.setIcon(Resource.getIcon(getClass(), "ICON_TRAY_ORDER_RIGHT"));
    }
    else
    {
      m_UpButton.setText(Resource.getString("TRAY_ORDER_UP"));
      m_UpButton.setMnemonic(Resource.getChar("TRAY_ORDER_UP_MNEMONIC"));
      m_UpButton.setIcon(Resource.getIcon(getClass(), "ICON_TRAY_ORDER_UP"));
      m_DownButton.setText(Resource.getString("TRAY_ORDER_DOWN"));
      m_DownButton.setMnemonic(Resource.getChar("TRAY_ORDER_DOWN_MNEMONIC"));
      m_DownButton.setIcon(Resource.getIcon(getClass(), "ICON_TRAY_ORDER_DOWN"));
    }

    //--------------------------------------------------------------------
    // Set up buttons
    //--------------------------------------------------------------------

    // Set pnael to hold buttons for Tray Ordering panel
    JPanel buttonsPanel = new JPanel();
    buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
    middlePanel.add("South", buttonsPanel);

    // Set OK and Cancel and Help button to right of panel
    m_OkButton = new JButton();
    m_OkButton.setText(Resource.getString("OK"));
    buttonsPanel.add(m_OkButton);

    m_CancelButton = new JButton();
    m_CancelButton.setText(Resource.getString("CANCEL"));
    buttonsPanel.add(m_CancelButton);

    m_HelpButton = new JButton();
    m_HelpButton.setText(Resource.getString("HELP"));
    m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
    buttonsPanel.add(m_HelpButton);

    if (helpBroker != null)
      helpBroker.enableHelpOnButton(m_HelpButton, "change_tray_order",(HelpSet)null);
    CSH.setHelpIDString(m_HelpButton, "change_tray_order");

    // Set tab order:  JList => OK => Cancel => Help => Down => Up => JList
    m_TrayJList.setNextFocusableComponent(m_OkButton);
    m_HelpButton.setNextFocusableComponent(m_DownButton);
    m_DownButton.setNextFocusableComponent(m_UpButton);
    m_UpButton.setNextFocusableComponent(m_TrayJList);

    // Set up button listeners
    m_OkButton.addActionListener(this);
    m_CancelButton.addActionListener(this);
    m_UpButton.addActionListener(this);
    m_DownButton.addActionListener(this);

    // Give the dialog a title
    setTitle(Resource.getString("TRAY_ORDER_TITLE"));
    // Set the 1st item in the array as selected and show it in view
    m_TrayJList.setSelectedIndex(0);
    // Replaces the 350x200 size set above with the size the final layout needs.
    setSize(getPreferredSize());
  } // end of Constructor


//----------------------------------------------------------------------------

/**
 * Handles button action events
 *   - moves selected list item up
 *   - moves selected list item down
 *   - cancels changes
 *   - applies changes
 * @param e Event
 */
  public void actionPerformed(ActionEvent e)
  {
    // Get tray order information
    Object source = e.getSource();

    // The stored selection index is the only link between the visible row and m_TrayPositions.
    if (source == m_UpButton)
    {
      // Get index of selected items
      int currentIndex = m_TrayJList.getSelectedIndex();

      // If item is 0 (top) , we can't move it
      if (currentIndex < 1)
        return;

      // Momentarily get rid of hilight for selected item
      m_TrayJList.clearSelection();

      // Move selected item in list model to next higher position in list
      Object tempObject = m_TrayListModel.remove(currentIndex - 1);
      m_TrayListModel.insertElementAt(tempObject, currentIndex);

      // Move tray positions up one for selected tray
      TrayPosition previousPosition = m_TrayPositions[currentIndex - 1];
      TrayPosition currentPosition = m_TrayPositions[currentIndex];
      m_TrayPositions[currentIndex] = previousPosition;
      m_TrayPositions[currentIndex - 1] = currentPosition;

      // Move selection hilighting to new position in list, show it in JList
      m_TrayJList.setSelectedIndex(currentIndex - 1);
      // Scrolls to one row above the new position so a neighbour stays in view. A tray moved to
      // the top passes -1.
      m_TrayJList.ensureIndexIsVisible(currentIndex - 2);
      // Note that the order in array info has been changed
      m_ListChanged = true;
      // End action "up"
    } //
    else if (source == m_DownButton)
    {
      // Works same way as up, but with different index manipulation
      // Get index of selected items
      int currentIndex = m_TrayJList.getSelectedIndex();

      // If nothing is selected or item is last item (bottom), we can't move it
      if (currentIndex < 0 || currentIndex + 2 > m_TrayListModel.getSize())
        return;

      // Momentarily get rid of hilight
      m_TrayJList.clearSelection();

      // Move item in list model to next lower position
      Object tempObject = m_TrayListModel.remove(currentIndex);
      m_TrayListModel.insertElementAt(tempObject, currentIndex + 1);

      // Move selection hilighting to new position, and show it in the JList
      m_TrayJList.setSelectedIndex(currentIndex + 1);
      // One row past the new position. For the new bottom row this equals the list size.
      m_TrayJList.ensureIndexIsVisible(currentIndex + 2);

      // Move tray positions back one for selected tray
      TrayPosition currentPosition = m_TrayPositions[currentIndex];
      TrayPosition nextPosition = m_TrayPositions[currentIndex + 1];
      m_TrayPositions[currentIndex + 1] = currentPosition;
      m_TrayPositions[currentIndex] = nextPosition;

      // Note that the order in array info has been changed
      m_ListChanged = true;
      // End action "down"
    }
    else if (source == m_CancelButton)
    {
      closeWindow();
    } //
    // End cancel change Array order, end of buttons
    else if (source == m_OkButton)
    {
      // The flag is never reset, so any move, even one later undone, sends the order to the array.
      // With no move, OK only closes.
      if (m_ListChanged)
      {
        // "Awaiting Tray Repositioning" window
        m_BusyWindow = new BusyWindow(this);
        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();

        // Create background task to do the tray repositioning
        BackgroundTask backgroundTask =
          new BackgroundTask(this)
        {
          public void performOp() throws ManagementOperationFailedException
          {
            // Sends the whole reordered array, not only the trays that moved.
            m_StorageArrayFacade.setSATrayPositions(
              m_TrayPositions);
          }
        };
        backgroundTask.start();
      }
      else {
        closeWindow();
      }
    } // end of Ok/Apply button
  } // end of actionPerformed


//----------------------------------------------------------------------------
/**
 * inner class:
 * ListSelectionListener method for checking for valid list items to select
 */
  class TrayListListener
  implements ListSelectionListener
  {


  //--------------------------------------------------------------------------
  /**
   * Checks if selected list item is on edge (top or bottom)
   * to see if the up or down button must be disabled (turn gray)
   * if the item is on either edge, its button is disabled.
   * @param e ListSelectionEvent from user action
   */
    public void valueChanged(ListSelectionEvent e)
    {

      // If selected item is top item, disable move up
      if (m_TrayJList.getSelectedIndex() == 0)
      {
        m_UpButton.setEnabled(false);
        m_DownButton.setEnabled(true);
      }
      // If selcted item is at bottom, disable move down
      else if (m_TrayJList.getSelectedIndex() == m_TrayListModel.getSize() - 1)
      {
        m_UpButton.setEnabled(true);
        m_DownButton.setEnabled(false);
      }
      else
      {
        // Else make sure both buttons are enabled (not greyed out)
        m_UpButton.setEnabled(true);
        m_DownButton.setEnabled(true);
      }
    } // end of valueChanged
  } // end of TrayListListener class


//----------------------------------------------------------------------------

/**
 * addTray method to add the tray to the list
 * Puts a string for the tray in the array, identifies what kind of tray
 * it is and makes it one item in the JList to display
 * @param trayInfo tray to add
 */
  void addTray(TrayInfo trayInfo)
  {
    // A tray id of -1 shows as an empty number in the formatted name.
    String displayString = "";
    Object oneArgument[] = new Object[1];

    if (trayInfo.getTrayId() != -1)
    {
      // The id is passed as a string, so MessageFormat inserts no locale grouping. Tray 1000 shows
      // as 1000, not 1,000.
      displayString = Integer.toString(trayInfo.getTrayId());
    }
    // The argument is captured here because displayString is reused below for the formatted
    // result.
    oneArgument[0] = displayString;

    // If tray has only controller slots -- Controller Tray[xx]
    if (trayInfo.getNumDriveSlots() == 0 && trayInfo.getNumControllerSlots() > 0)
    { displayString = MessageFormat.format(Resource.getString(
                                             "TRAY_ORDER_CONTROLLER_TRAY"), oneArgument);
    }
    // If tray has only drive slots
    else if (trayInfo.getNumDriveSlots() > 0 && trayInfo.getNumControllerSlots() == 0)
    {
      displayString = MessageFormat.format(Resource.getString("TRAY_ORDER_DRIVE_TRAY"), oneArgument);
    }
    else
    { // It's a generic tray -- controllers plus drive trays
      displayString = MessageFormat.format(Resource.getString("TRAY_ORDER_GENERIC_TRAY"), oneArgument);
    }
    // Put generic name for tray in array -- [xx]
    m_TrayListModel.addElement(displayString);
  } // end of addTray


//----------------------------------------------------------------------------
/**
 * closeWindow method to be called if user hits the Cancel button
 * or when the background task has completed
 */
  protected void closeWindow()
  {

    super.closeWindow();
  } // End of method: closeWindow


//----------------------------------------------------------------------------

  //----------------------------------------------------------------------
  //
  //                 B a c k g r o u n d   T a s k   R o u t i n e s
  //
  //-----------------------------------------------------------------------

  /**
   * Completion routine of the background task.
   */
  public void done()
  {
    // Remove the "Busy" dialog
    if (m_BusyWindow != null)
    {
      // A closing event is dispatched rather than hiding the window, so the busy window's own
      // close handling runs.
      m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
              WindowEvent.WINDOW_CLOSING));
    }

    // Close the dialog
    closeWindow();

  } // End of method: done

  //-----------------------------------------------------------------------
  /**
   * Exception handler for the background task.
   * @param e - exception to handle.
   */
  public void handleException(Exception e)
  {
    // Remove the "Busy" dialog
    m_BusyWindow.dispatchEvent(
      new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));

    // Display the appropriate message based on the type of Exception thrown
    if (e instanceof ManagementOperationFailedException)
    {
      ManagementOperationFailedException mofe = (ManagementOperationFailedException)e;
      MessageBox messageBox =
        new MessageBox(this,
          SamResource.getGlobalString("ERROR"),
          SamResource.getErrorString(mofe.getJALReturnCode()),
          18, 4, 10);
      messageBox.setVisible(true);
    }
    else
    {
      MessageBox messageBox =
        new MessageBox(this,
          SamResource.getGlobalString("ERROR"),
          e.toString(),
          18, 4, 10);
      messageBox.setVisible(true);
    }
  } // End of method: handleException


  //-----------------------------------------------------------------------
  /**
   * Overrided the method of the parent class
   * @param visible  - shows or hides a dialog.
   */
  public void setVisible(boolean visible)
  {
    // Focus can only go to a showing component, so the super call must come first. The constructor
    // calls this with false before m_TrayJList exists, so the list is touched only when becoming
    // visible.
    super.setVisible(visible);
    if (visible == true)
    {
      // When we become visible, we need to focus to the first thing
      // in our tab chain.
      m_TrayJList.requestFocus();
    }
  } // End of method: setVisible

  //-----------------------------------------------------------------------

} // end of class TrayOrderDialog
