/*
 * Asks the user whether controller A or controller B should be reset, below a warning message, and
 * passes the choice to ResetCntrlProgressDialog. The radio listener keeps the two reset flags
 * opposite each other, starting from A. OK closes this dialog first and then starts the reset
 * through the progress object; Cancel only closes it. setUpGUI builds three stacked panels, packs
 * them, and then resizes the warning text to fill the space that the icon and the other panels
 * leave.
 */
package zaltevo.v0840api09.sam.toolsbroker.resetcontroller;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

/**
 * A dialog to select and start the Reset Controller Process.
 */

public class ResetCtlDialog extends ParentModalDialog implements ActionListener {
    /** An empty string value. */
    private static final String BLANK_STRING = "";

    /** The parent frame. */
    private Window m_ParentWindow = null;

    /** The storage array facade object. */
    private StorageArrayFacade m_Facade = null;

    /** The help broker object. */
    private HelpBroker m_HelpBroker = null;

    /** The radio button for Controller A selection. */
    private JRadioButton m_SetCtlARadioButton;

    /** The radio button for Controller B selection. */
    private JRadioButton m_SetCtlBRadioButton;
    
    /** The OK button. */
    private JButton m_OKButton;
    
    /** The Cancel button. */
    private JButton m_CancelCloseButton;
    
    /** The Help button. */
    private JButton m_HelpButton;
    
    /** To store Controller A slection */
    private boolean m_ResetCntlA = true;

    /** To store Controller B slection */
    private boolean m_ResetCntlB = false;
        
    /**
     * ResetCtlDialog's constructor.
     *
     * @param parent The parent frame.
	 *@param facade The storage array facade object.
	 * @param helpBroker The help broker.
     */
    
    public ResetCtlDialog(Window parent, StorageArrayFacade facade, HelpBroker helpBroker) {
	// The superclass must be built first. The fields are then set before setUpGUI runs, because
	// setUpGUI reads m_HelpBroker.
	super(parent);
	m_ParentWindow = parent;
	m_Facade = facade;
	m_HelpBroker = helpBroker;
	setUpGUI();
    }
    
    
    /**
     * ActionEvent handler for the ResetCtlDialog.
     *
     * @param event The event that was triggered.
     */
    public void actionPerformed(ActionEvent event) {
	Object object = event.getSource();

	// Cancel only closes the window and leaves the reset flags unchanged.
	if (object == m_CancelCloseButton) {
	    Trace.println(60,"Cancel button is selected");
	    dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}
	else if (object == m_OKButton) {
		Trace.println(60,
		"Starting Reset cntrl Progress dialog Reset A?:" + m_ResetCntlA + " Reset B?:" + m_ResetCntlB);
	    // This dialog closes first. The two flags are passed by value, so the progress object
	    // works from the choice in effect when OK was pressed.
	    dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        //Display Progress window
        ResetCntrlProgressDialog resetUI = new ResetCntrlProgressDialog(m_ParentWindow, m_Facade, m_ResetCntlA, m_ResetCntlB);
        // setVisible(true) on the progress object shows a busy window and starts the reset in a
        // background task; it does not display a dialog of its own.
        resetUI.setVisible(true);
    }
    
}

/**
 * Set up the GUI components.
 */

private void setUpGUI() {
    // The top-level layout stacks the warning panel, the selection panel and the button panel, and
    // each panel ends its row with REMAINDER.
    GridBagLayout topGBL = new GridBagLayout();
    GridBagConstraints topgbc;
	Insets warningIconLabelInsets = new Insets(15, 15, 0, 5);
	GridBagLayout iconTextPanelLayout = new GridBagLayout();
	Insets textAreaInsets = new Insets(15, 15, 0, 15);
	ButtonGroup selctionButtongroup = new ButtonGroup();
	RadioListener listener = new RadioListener();
	Dimension messageBoxDim = getSize();
	int iconWidthAndInsets = 0;
	int buttonHeightAndInsets = 0;
	    
	getContentPane().setLayout(topGBL);
	setVisible(false);
	setResizable(false);
	// The 350 by 200 size is only a starting point; pack and the final setSize below replace it.
	final int dialogWidth = 350;
	final int dialogHeight = 200;
	setSize(dialogWidth, dialogHeight);
	
	JPanel iconTextPanel = new JPanel();
	iconTextPanel.setLayout(iconTextPanelLayout);
	iconTextPanel.setBounds(0, 0, dialogWidth, 50);
	    
	JLabel warningIconLabel = new JLabel();
	warningIconLabel.setText(BLANK_STRING);
	// The warning icon comes from the current look and feel, so its width is measured after pack
	// rather than assumed.
	warningIconLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
	
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = GridBagConstraints.RELATIVE;
	gbc.weightx = 0.0F;
	gbc.weighty = 1.0F;
	gbc.anchor = GridBagConstraints.CENTER;
	gbc.insets = warningIconLabelInsets;
	iconTextPanelLayout.setConstraints(warningIconLabel, gbc);
	iconTextPanel.add(warningIconLabel);
	
	TextAreaNoFocus focus = new TextAreaNoFocus(iconTextPanel.getBackground(),
		Resource.getString("RESET_CONTROLLER_WARNING_MSG"));							       
	focus.setSize(260, 100);
	focus.setFont(new Font("SansSerif", Font.PLAIN, 12));
	
	gbc = new GridBagConstraints();
	gbc.gridx = GridBagConstraints.RELATIVE;
	// Only the text area has horizontal weight and fills both ways, so any spare panel width goes
	// to it and not to the icon.
	gbc.weightx = 1.0F;
	gbc.weighty = 1.0F;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.insets = textAreaInsets;
	iconTextPanelLayout.setConstraints(focus, gbc);
	iconTextPanel.add(focus);
	
	topgbc = new GridBagConstraints();
	topgbc.anchor = GridBagConstraints.NORTH;
	topgbc.gridwidth = GridBagConstraints.REMAINDER;
	topGBL.setConstraints(iconTextPanel, topgbc);
	getContentPane().add(iconTextPanel);
	    
	JPanel cntrlSelectionPanel = new JPanel();
	
	// A starts selected to match the initial flags (m_ResetCntlA true, m_ResetCntlB false). If
	// only one of these changed, the buttons and the flags would disagree until the user clicks.
	m_SetCtlARadioButton = new JRadioButton(
        Resource.getString("RESET_CONTROLLER_A"), true);
	m_SetCtlBRadioButton = new JRadioButton(
	Resource.getString("RESET_CONTROLLER_B"), false);
    
    m_SetCtlARadioButton.setMnemonic(Resource.getChar("CONTROLLER_A_MNEMONIC"));
    m_SetCtlBRadioButton.setMnemonic(Resource.getChar("CONTROLLER_B_MNEMONIC"));
	// The group makes the two choices exclusive on screen, as RadioListener does for the flags.
	selctionButtongroup.add(m_SetCtlARadioButton);
	selctionButtongroup.add(m_SetCtlBRadioButton);
	
	m_SetCtlARadioButton.addActionListener(listener);
	m_SetCtlBRadioButton.addActionListener(listener);
	
	GridBagLayout gbl = new GridBagLayout();
	cntrlSelectionPanel.setLayout(gbl);
	gbc = new GridBagConstraints();
	gbc.anchor = GridBagConstraints.NORTH;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbl.setConstraints(m_SetCtlARadioButton, gbc);
	cntrlSelectionPanel.add(m_SetCtlARadioButton);
	
	gbc = new GridBagConstraints();
	gbc.anchor = GridBagConstraints.SOUTH;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbl.setConstraints(m_SetCtlBRadioButton, gbc);
	cntrlSelectionPanel.add(m_SetCtlBRadioButton);
	
	topgbc = new GridBagConstraints();
	topgbc.gridwidth = GridBagConstraints.REMAINDER;
	topGBL.setConstraints(cntrlSelectionPanel, topgbc);
	getContentPane().add(cntrlSelectionPanel);
	
	JPanel buttonsPanel = new JPanel();
	buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
	m_OKButton = new JButton();
	m_OKButton.setText(SamResource.getGlobalString("OK"));
	buttonsPanel.add(m_OKButton);
	// OK and Cancel report to actionPerformed. The Help button has no listener here and works only
	// through the help broker.
	m_OKButton.addActionListener(this);
	m_CancelCloseButton = new JButton();
	m_CancelCloseButton.setText(SamResource.getGlobalString("CANCEL"));
	buttonsPanel.add(m_CancelCloseButton);
	m_CancelCloseButton.addActionListener(this);
	m_HelpButton = new JButton();
	m_HelpButton.setText(SamResource.getGlobalString("HELP"));
	m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
	buttonsPanel.add(m_HelpButton);
	// With no broker, the Help button is still shown but does nothing, and the help key is not
	// bound.
	if( m_HelpBroker != null ) {
		m_HelpBroker.enableHelpKey(getRootPane(), "reset_controller", null);
		m_HelpBroker.enableHelpOnButton(m_HelpButton, "reset_controller", null);
	}
	topgbc = new GridBagConstraints();
	topgbc.insets = new Insets(4, 4, 4, 4);
	topgbc.anchor = GridBagConstraints.SOUTH;
	topgbc.gridwidth = GridBagConstraints.REMAINDER;
	topGBL.setConstraints(buttonsPanel, topgbc);
	getContentPane().add(buttonsPanel);
	    
	pack();
	// Sizes are read after pack, when every component has a real preferred size.
	messageBoxDim = getSize();
	
	if (warningIconLabel != null)
	    if (warningIconLabel.getIcon() != null) {
		// This is the width the text cannot use: the icon width plus its 15 and 5 insets, then the
		// text area's own 15 and 15 insets. With an icon 32 wide that is 52 + 30 = 82, so a packed
		// width of 400 leaves 318 for the text.
		iconWidthAndInsets = iconWidthAndInsets + warningIconLabel.getPreferredSize().width + warningIconLabelInsets.left + warningIconLabelInsets.right;
	}
	iconWidthAndInsets += textAreaInsets.left + textAreaInsets.right;
	Rectangle textAreaBounds = focus.getBounds();
	// This is the height taken by everything except the text: the selection panel, the text area's
	// 15 top inset, and the button panel. The text area's height is whatever remains of the packed
	// height.
	buttonHeightAndInsets = buttonHeightAndInsets + cntrlSelectionPanel.getPreferredSize().height + textAreaInsets.top + textAreaInsets.bottom + buttonsPanel.getPreferredSize().height;
	textAreaBounds.height = messageBoxDim.height - buttonHeightAndInsets;
	textAreaBounds.width = messageBoxDim.width - iconWidthAndInsets;
	focus.setBounds(textAreaBounds);
	
	textAreaBounds = focus.getBounds();
	
	
	// Sets a floor on the height: a preferred height under 100 becomes 105, and any other height
	// gets 5 pixels of slack, so 180 becomes 185.
	if (getPreferredSize().height < 100)
	    setSize(getPreferredSize().width, 105);
			else
				setSize(getPreferredSize().width, getPreferredSize().height + 5);
			setTitle(Resource.getString("RESET_SELECTION_TITLE_BAR"));
	// Initial focus goes to Cancel, away from the button that starts the reset.
	setInitialFocusTo(m_CancelCloseButton);
    }
    
    /**
     * Any event that does not come from the A button is taken as choosing B; only these two
     * buttons are registered with this listener.
     */
    class RadioListener implements ActionListener{
    	public void actionPerformed(ActionEvent e){
    		Object selectedO = e.getSource();
    		if(selectedO == m_SetCtlARadioButton){
    			m_ResetCntlA = true;
    			m_ResetCntlB = false;
    		}
    		else{
    			m_ResetCntlA = false;
    			m_ResetCntlB = true;
    		}
    		Trace.println(60,
    		"Reset A?:" + m_ResetCntlA + " Reset B?:" + m_ResetCntlB);
    	}
    }
    
    
}
