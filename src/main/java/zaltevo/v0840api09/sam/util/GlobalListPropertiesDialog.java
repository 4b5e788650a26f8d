/*
 * A modal dialog that shows a scrolling list of items, lets the user select some or all of them,
 * and hands the selection to a subclass when OK is pressed. Both constructors create the list and
 * its data vector and then call buildDialog, which lays out the list on top and the OK, Cancel and
 * Help buttons at the bottom. A subclass may add a properties panel in the center through
 * setPropertiesPanel. From then on, valueChanged keeps that panel and the OK button in step with
 * the current selection.
 */
package zaltevo.v0840api09.sam.util;

import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class GlobalListPropertiesDialog 
  extends
    ParentModalDialog
  implements
    ActionListener,
    ListSelectionListener
{
  /**
   * Height in pixels of the vertical struts that separate the list, the Select All row and the
   * buttons.
   */
  private static int COMPONENT_SPACING              = 10;
  private JButton    m_SelectAllButton;
  JButton            m_OkButton;
  private JButton    m_CancelButton;
  private JButton    m_HelpButton;
  private JPanel     m_ButtonPanel;
  private JPanel     m_ListPanel;
  private JPanel     m_ListButtonPanel;
  private GlobalPropertiesPanel m_PropertyPanel                   = null;
  protected JScrollPane        m_ListScrollPane;
  protected JPanel             m_ListActionPanel;
  protected Vector             m_ListData;
  protected JList              m_List;
  protected String             m_ListLabel                        = null;
  protected char               m_LabelMnemonic;

  /**
   * Minimum dialog width in pixels used by setDefaultSize, whether or not a properties panel is
   * present.
   */
  private static int DEFAULT_WIDTH                = 435;

  public GlobalListPropertiesDialog(Window parent)
  {

    super(parent);
    m_List = new JList();
    m_ListData = new Vector();
    buildDialog();
  }    

  public GlobalListPropertiesDialog(Window parent, String listLabel, char labelMnemonic)
  {
    super(parent);
    m_List = new JList();
    m_ListData = new Vector();
    // The label and mnemonic must be stored before buildDialog runs, because buildDialog adds the
    // label row only when m_ListLabel is not null. The other constructor leaves it null, so its
    // dialog has no label.
    m_ListLabel = listLabel;
    m_LabelMnemonic = labelMnemonic;
    buildDialog();
  }    

  //**************************************************************************************************
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    
    // Select All selects every row from 0 to size minus 1, and that change reaches valueChanged
    // through the list's selection listener.
    if (source == m_SelectAllButton) {
      m_List.setSelectionInterval(0, m_List.getModel().getSize() -1);
    } else if (source == m_OkButton) {
      // The OK button is disabled while the selection is empty, so the subclass hook is normally
      // reached with at least one selected value.
      modifyPropertiesForSelectedItems(m_List.getSelectedValues());
    } else if (source == m_CancelButton) {
      // Posting WINDOW_CLOSING makes Cancel close the dialog the same way the window's close box
      // does, so any window listeners run.
      dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    } 
  }

  //**************************************************************************************************
  private void buildDialog()
  {
    getContentPane().setLayout(new BorderLayout());
    m_ListActionPanel = new JPanel();
    m_ListActionPanel.setLayout(new BoxLayout(m_ListActionPanel, BoxLayout.Y_AXIS));
    // Build a panel that contains a label and a list.
    m_List.addListSelectionListener(this);
    m_ListScrollPane = new JScrollPane(m_List, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                       ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    m_ListPanel = new JPanel(new BorderLayout());
    // 30 pixels of empty space on the left and right keep the list narrower than the dialog.
    m_ListPanel.setBorder(BorderFactory.createEmptyBorder(0,30,0,30));
    if(m_ListLabel != null)
    {
      JLabel listLabel = new JLabel(m_ListLabel);
      // wrap the list label in a box so that it doesn't get stretched.
      Box box = Box.createHorizontalBox();
      box.add(listLabel);
      box.add(Box.createHorizontalGlue());
      m_ListPanel.add(box, BorderLayout.NORTH);
      m_ListActionPanel.add(Box.createVerticalStrut(COMPONENT_SPACING) );
      // Set mnemonic and tell the screen reader it's labeling the JList.
      listLabel.setDisplayedMnemonic(m_LabelMnemonic);
      listLabel.setLabelFor(m_List);
    }
    
    m_ListPanel.add(m_ListScrollPane, BorderLayout.CENTER);
    m_ListActionPanel.add(m_ListPanel);
    m_ListActionPanel.add(Box.createVerticalStrut(COMPONENT_SPACING));

    //Select All button goes between list and OK, Cancel, Help buttons.  
    m_SelectAllButton = new JButton(Resource.getString("GLOBAL_LIST_PROPERTY_SELECT_ALL"));
    m_SelectAllButton.setMnemonic(Resource.getChar("GLOBAL_LIST_PROPERTY_SELECT_ALL_MNEMONIC"));
    m_SelectAllButton.addActionListener(this);
    m_ListButtonPanel = new JPanel();
    ((FlowLayout)m_ListButtonPanel.getLayout()).setAlignment(FlowLayout.CENTER);
    m_ListButtonPanel.add(m_SelectAllButton);
    m_ListActionPanel.add(m_ListButtonPanel);

    // Build panel that contains OK/Cancel/Help buttons.
    m_ButtonPanel = new JPanel();
    ((FlowLayout)m_ButtonPanel.getLayout()).setAlignment(FlowLayout.CENTER);
    m_OkButton = new JButton(Resource.getString("OK_ELLIPSES"));
    // OK starts disabled and is enabled only by valueChanged once something is selected.
    m_OkButton.setEnabled(false);
    m_OkButton.addActionListener(this);
    m_ButtonPanel.add(m_OkButton);
    m_CancelButton = new JButton(Resource.getString("CANCEL"));
    m_CancelButton.addActionListener(this);
    m_ButtonPanel.add(m_CancelButton);
    m_HelpButton = new JButton(Resource.getString("HELP"));
    m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
    // Tabbing forward from Help wraps focus back to the list.
    m_HelpButton.setNextFocusableComponent(m_List);
    m_ButtonPanel.add(m_HelpButton);

    // Enter presses OK by default.
    getRootPane().setDefaultButton(m_OkButton);
    
    // When one of these buttons loses focus, OK becomes the default button again.
    FocusAdapter focusAdapter = new FocusAdapter()
      {
        public void focusLost(FocusEvent e)
        {
          getRootPane().setDefaultButton(m_OkButton);
        }
      };
    m_SelectAllButton.addFocusListener(focusAdapter);
    m_CancelButton.addFocusListener(focusAdapter);
    m_HelpButton.addFocusListener(focusAdapter);

    // Set up the root content-pane. List is top, Default params in middle, and buttons are on bottom.
    getContentPane().add(m_ListActionPanel,BorderLayout.NORTH );
    getContentPane().add(m_ButtonPanel,BorderLayout.SOUTH );
  }
  
  protected abstract void buildListData();
  protected abstract void customizeListPanel();
  /**
   * Called from actionPerformed with the list's selected values when OK is pressed.
   */
  protected abstract void modifyPropertiesForSelectedItems(Object[] selectedItems);

  //**************************************************************************************************
  // Size the dialog to fit its panels.
  protected void setDefaultSize()
  {
    int height = 0;
    int width = 0;

    if( m_PropertyPanel != null )
    {
      // Height is the sum of the preferred heights of the three stacked parts. Width follows the
      // properties panel but is raised to DEFAULT_WIDTH, so a panel 300 wide yields 435 and one
      // 500 wide yields 500.
      height = m_ListActionPanel.getPreferredSize().height
                 + m_PropertyPanel.getPanelSize().height + m_ButtonPanel.getPreferredSize().height;
      width = m_PropertyPanel.getPanelSize().width;
      if( width < DEFAULT_WIDTH )
        width = DEFAULT_WIDTH;
    }
    else
    {
      height = m_ListActionPanel.getPreferredSize().height + m_ButtonPanel.getPreferredSize().height;
      width = DEFAULT_WIDTH;
    }
    super.setSize(width, height);
  }
  
  //**************************************************************************************************
  // set the helpTopic for the specified dialog
  protected void setHelpTopic(HelpBroker helpBroker, String helpTopic)
  {
    // With a null broker the Help button is left without any action and F1 does nothing.
    if (helpBroker != null)
    {
      helpBroker.enableHelpOnButton(m_HelpButton, helpTopic, null);
      helpBroker.enableHelpKey(getRootPane(), helpTopic, null);
    }
  }

  protected void setPropertiesPanel(GlobalPropertiesPanel propertiesPanel)
  {
    m_PropertyPanel = propertiesPanel;
    // The panel must also be a JPanel for this cast to succeed. Adding it changes the total
    // height, so the dialog is resized right away.
    getContentPane().add((JPanel)m_PropertyPanel, BorderLayout.CENTER);
    setDefaultSize();
  }
  
  //**************************************************************************************************
  public void valueChanged(ListSelectionEvent e)
  {
    JList list = (JList) e.getSource();
    Object selectedItems[]= list.getSelectedValues();
    // Selection empty: disable OK and leave the properties panel untouched.
    if (list.isSelectionEmpty() || selectedItems.length == 0) {
      m_OkButton.setEnabled(false);
    }
    else
    {
      if (!m_OkButton.isEnabled())
        m_OkButton.setEnabled(true);
      // One selected item loads that item's values into the panel. Two or more reset the panel
      // through initializeProperties, since no single item's values apply.
      if (selectedItems.length == 1)
      {
        if (m_PropertyPanel != null)
        {
          m_PropertyPanel.updateProperties(selectedItems[0]);
        }
      }
      else
      {
        if (m_PropertyPanel != null)
        {
          m_PropertyPanel.initializeProperties();
        }
      }
    }
  }  
}
