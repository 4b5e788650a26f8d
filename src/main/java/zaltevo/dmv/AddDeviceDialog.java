/*
 * Runs a dialog where the user types a host name or IP address and adds that device to the domain
 * held by a NodeProvider. Pressing Add or Enter shows a connecting dialog and starts a background
 * thread that resolves the address and calls discoverDevices. The thread's completion object then
 * closes the connecting dialog or shows an error, and a NodeProvider failure offers to create an
 * unidentified node in a second background task under a busy window. Results arrive as domain
 * change events, which the dialog turns into feedback text and an icon on the event thread. The
 * Close button, Escape and the frame's close box all go to one handler, which may first list
 * incomplete paths and can keep the dialog open; dispose then strips listeners and components.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.internal.SAPathInfo;
import zaltevo.dmv.internal.sd.SDPathInfo;
import zaltevo.dmv.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.ConfirmationBox;
import zaltevo.dmv.util.FeatureOption;
import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.trace.Trace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;

import javax.help.DefaultHelpBroker;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class AddDeviceDialog extends ParentModalDialog implements DomainChangeListener {
	private static class AddDeviceDialogWindowAdapter extends WindowAdapter {
		private final AddDeviceDialog dialog;
		
		AddDeviceDialogWindowAdapter(AddDeviceDialog dialog) {
			this.dialog = dialog;
		}
		 /**
		  * On activation, moves focus to the pending component
		  * and updates the enablement of the Add button.
		 */
		
		public void windowActivated(WindowEvent e) {
			// The focus request is one-shot: the field is reset after use, so later activations
			// leave focus where the user put it until setFocusOnNextActivate is called again, as
			// addButton_Action and cancelButton_Action do.
			if (dialog.m_FocusOnActivate != null) {
				dialog.m_FocusOnActivate.requestFocus();
				dialog.m_FocusOnActivate = null;
			}
			// The button state is refreshed on every activation because the field text can change
			// without a key release, as when updateDialogOnDomainChange clears it with setText.
			dialog.handleButtonEnables();
		}
		
		public void windowClosing(WindowEvent event) {
			dialog.cancelButton_Action();
		}
	}
	/**
	 * Listens to the connecting dialog so a running
	 * search can be stopped when it is closed.
	 */
	private static class ConnectingDialogListener extends WindowAdapter {
		private final AddDeviceDialog dialog;

		ConnectingDialogListener(AddDeviceDialog dialog) {
			this.dialog = dialog;
		}
		
		/**
		 * On dismissal, terminates this dialog's background search thread.
		 */
		public void windowClosing(WindowEvent event) {
			if (dialog.m_CreateDeviceThread != null) {
				if (dialog.m_CreateDeviceThread.isAlive()) {
		            if (Trace.isTracing(35)) {
		            	Trace.println(35, "&-> Stopping add thread...");
		            }
		            // Stopping goes through NodeProvider.stopDiscovery; the thread itself is not
		            // interrupted here.
		            dialog.m_CreateDeviceThread.stopCreateDeviceThread();
				}
			}
		}
	}	
    /**
     * Document for the address field that drops ISO control characters from inserted text and
     * beeps once for each one dropped. For example, pasting "abc" followed by a newline inserts
     * just "abc" with one beep, so the field stays on a single line.
     */
    private static class ReplacingDocument extends PlainDocument {
        ReplacingDocument() {
        }

        public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
            StringBuffer newText = new StringBuffer();
            // Null text inserts nothing and does not beep.
            if (text == null) {
                return;
            }
        
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isISOControl(text.charAt(i))) {
                    newText.append(text.charAt(i));
                } else {
                    Toolkit.getDefaultToolkit().beep();
                }
            }
        
            super.insertString(offset, newText.toString(), attributes);
        }
    }

	/**
	 * A separate background discovery task thread is created
	 * and run so the GUI does not become unresponsive.
	 */
	private static class CreateDeviceThread extends BackgroundTask {
		private final AddDeviceDialog dialog;
		/**
		 * Resolved address, kept only for the trace message in stopCreateDeviceThread; it stays
		 * null until name resolution in performOp returns.
		 */
		private InetAddress m_Ip;
		private String m_DeviceAddress;
		/**
		 * Constructor for background discovery task thread.
		 */
		CreateDeviceThread(AddDeviceDialog dialog, BackgroundTaskComplete btc, String deviceAddress) {
			super(btc);
			this.dialog = dialog;
			m_DeviceAddress = deviceAddress;
		}
		/**
		 * Does the work of this thread.
		 */
		public void performOp() throws Exception {
			if (Trace.isTracing(35)) {
				Trace.println(35, "***CreateDeviceThread started.");
			}
			
			// Name resolution runs on this thread because a host lookup can block; an unresolvable
			// name throws UnknownHostException out of performOp, which
			// MyConnection.handleException, the completion object given to the constructor, treats
			// as its own case.
			m_Ip = InetAddress.getByName(m_DeviceAddress);
			if (Trace.isTracing(35)) {
				Trace.println(35, "***CreateDeviceThread discoverDevices for " + m_Ip);
			}
			// Results reach the dialog as domain change events through domainChanged, not as a
			// return value.
			dialog.m_NodeProvider.discoverDevices(m_Ip);
		}
		/**
		 * Called when GUI stops this background discovery thread.
		 * Calls the stopDiscovery method in the NodeProvider.
		 */
		public void stopCreateDeviceThread() {
			if (Trace.isTracing(35)) {
				Trace.println(35, "***CreateDeviceThread " + m_Ip + " stopping...");
			}
			
			dialog.m_NodeProvider.stopDiscovery();
		}
	}

	/**
	 * Runs when the user accepts the connection-failed confirmation box. It uses the address
	 * captured when the box was shown, not the current field text.
	 */
	private class ConnectionErrorActionListener implements ActionListener {
		private String mI_UserEnteredAddress;
		ConnectionErrorActionListener(String userEnteredAddress) {
			mI_UserEnteredAddress = userEnteredAddress;
		}
		public void actionPerformed(ActionEvent e) {
			new CreateUnidentifiedDeviceNodeTask(AddDeviceDialog.this,
												 new CreateUnidentifiedDeviceNodeTaskComplete(),
												 m_NodeProvider,
												 m_ConnectionErrorDialog,
												 mI_UserEnteredAddress).start();
		}
	}
	/**
	 * Creates an unidentified node for an address that could not be connected. The busy window is
	 * built on the event thread through invokeLater, while createUnidentifiedNode runs on this
	 * task's thread right after posting that work.
	 */
	static class CreateUnidentifiedDeviceNodeTask extends BackgroundTask {
		final AddDeviceDialog dialog;
		private NodeProvider mI_NodeProvider;
		ConfirmationBox mI_ConnectionErrorDialog;
		private String mI_UserEnteredAddress;
		CreateUnidentifiedDeviceNodeTask(AddDeviceDialog dialog,
										 CreateUnidentifiedDeviceNodeTaskComplete caller,
										 NodeProvider nodeProvider,
										 ConfirmationBox connectionErrorDialog,
										 String userEnteredAddress) {
			super(caller);
			this.dialog = dialog;
			mI_NodeProvider = nodeProvider;
			mI_ConnectionErrorDialog = connectionErrorDialog;
			mI_UserEnteredAddress = userEnteredAddress;
		}
		public void performOp() throws Exception {
			// The UI steps are posted because performOp runs off the event thread; the
			// confirmation box is closed, and the busy window is stored in the dialog's
			// package-private m_BusyWindow so the completion object can close it later.
			SwingUtilities.invokeLater(new Runnable() { public void run() { 
				mI_ConnectionErrorDialog.done();
				dialog.m_BusyWindow = new BusyWindow(dialog);
				dialog.m_BusyWindow.setVisible(true);
				dialog.m_BusyWindow.toFront();
			} } );
			mI_NodeProvider.createUnidentifiedNode(mI_UserEnteredAddress);
		}
	}
	/**
	 * Completion callback for CreateUnidentifiedDeviceNodeTask. Both paths close the busy window
	 * by dispatching a WINDOW_CLOSING event to it; the null check covers a task that ends before
	 * the posted runnable has created the window.
	 */
	private class CreateUnidentifiedDeviceNodeTaskComplete implements BackgroundTaskComplete {
		CreateUnidentifiedDeviceNodeTaskComplete() {
		}
		public void done() {
			if (m_BusyWindow != null) {
				m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
			}
		}
		public void handleException(Exception e) {
			if (m_BusyWindow != null) {
				m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
			}
			// Each exception kind gets its own message key under the same title; any type other
			// than NodeProviderException and DataStoreException falls to the unknown-exception
			// message.
			if (e instanceof NodeProviderException) {
				new MessageBox(
					AddDeviceDialog.this,
					SalsaResource.getString("TITLE_NODE_CREATION_ERROR_DIALOG"),
					SalsaResource.getString("MESSAGE_NODE_CREATION_DIALOG_NODE_PROVIDER_EXCEPTION"), 
					2, 6, 11, false).setVisible(true);
				
			} else if (e instanceof DataStoreException) {
				new MessageBox(
					AddDeviceDialog.this,
					SalsaResource.getString("TITLE_NODE_CREATION_ERROR_DIALOG"),
					SalsaResource.getString("MESSAGE_NODE_CREATION_DIALOG_DATA_STORE_EXCEPTION"), 
					2, 6, 11, false).setVisible(true);

			} else {
				new MessageBox(
					AddDeviceDialog.this,
					SalsaResource.getString("TITLE_NODE_CREATION_ERROR_DIALOG"),
					SalsaResource.getString("MESSAGE_NODE_CREATION_DIALOG_UNKNOWN_EXCEPTION"), 
					2, 6, 11, false).setVisible(true);
			}
		}
	}	
	
    /**
     * Panel whose insets come from a settable field instead of a border: 10 pixels on every side
     * unless setInsets replaces them, as the constructor does for the center panel.
     */
    private static class BorderJPanel extends JPanel {
        BorderJPanel() {
        }
        
        private Insets m_pInsets = new Insets(10, 10, 10, 10);
        
        public Insets getInsets() {
            return m_pInsets;
        }

        public void setInsets(Insets insets) {
            m_pInsets = insets;
        }
    }
    
    /**
     * Target of the discovery, stop, incomplete-path and node-creation calls; the constructor
     * registers this dialog as its domain change listener, and cancelButton_Action removes it
     * before closing.
     */
    private NodeProvider m_NodeProvider = null;

    private DMVProgressLabel m_PLabel = null;
    private ModalSupportHelpBroker m_Broker = null;

    private String  m_UserEnteredAddress = null;

    private JTextField  m_AddressTextField = null;
    private JLabel      m_IconLabel = null;

    /**
     * Last started discovery thread; the Enter handler checks isAlive on it so a second search is
     * not started while one runs, and ConnectingDialogListener stops it.
     */
    private CreateDeviceThread m_CreateDeviceThread; 
	private JButton m_AddButton = null;
	private JButton m_CloseButton = null;
    private JButton m_HelpButton = null;
    private JTextField m_FeedbackTextField = null;
    private EscapeKeyListener m_EscapeKeyListener = new EscapeKeyListener();


	/**
	 * Component to focus on the next windowActivated, which consumes it and resets it to null.
	 */
	private JComponent m_FocusOnActivate = null;
	private int m_Lock = 0;
    private ConfirmationBox m_ConnectionErrorDialog;
    /**
     * Not private so the static CreateUnidentifiedDeviceNodeTask can assign it from its
     * event-thread runnable.
     */
    BusyWindow m_BusyWindow;

    private SymKeyListener m_AddressTextFieldKeyListener;

    /**
     * Set at the end of dispose; imageUpdate then returns false, which tells image producers that
     * this observer wants no more updates.
     */
    private boolean m_AddDeviceDialogDisposed;
    
    /**
     * Event being handled by updateDialogOnDomainChange, written by each posted runnable just
     * before that call.
     */
    private DomainChangeEvent m_EventReceived;
    
    /**
     * Builds the layout with the icon on the west, the info text, label and address field in the
     * center, and buttons above a feedback field at the bottom. It then sends every close path to
     * cancelButton_Action and sizes the dialog to its preferred size.
     */
    AddDeviceDialog(ModalSupportHelpBroker theBroker, 
                   DMVProgressLabel theLabel, 
                   Window parent,
                   NodeProvider nodeProvider) {
        
        super(parent);
        Object[] dummyLongArrayName = {"abcdefghijklmnopqrstuvwxyzabcd"};
        m_Broker = theBroker;
        m_PLabel = theLabel;
        m_NodeProvider = nodeProvider;
        m_UserEnteredAddress = "";
        // Registered before the UI exists; domainChanged only posts work to the event thread, so
        // updateDialogOnDomainChange runs against the finished components.
        m_NodeProvider.addDomainChangeListener(this);
        m_AddDeviceDialogDisposed = false;
        
        getContentPane().setLayout(new BorderLayout());
        
        setTitle(SalsaResource.getString("TITLE_ADD_DEVICE_DIALOG"));
    
        BorderJPanel mainPanel = new BorderJPanel();
        mainPanel.setLayout(new BorderLayout());
        
        m_IconLabel = new JLabel(SalsaResource.getIcon(this.getClass(), "ICON_ADD_CONFIRM"));

        mainPanel.add(m_IconLabel, BorderLayout.WEST);

        BorderJPanel centerPanel = new BorderJPanel();
        centerPanel.setInsets(new Insets(10, 20, 0, 10));
        centerPanel.setLayout(new BorderLayout());

        //
        // Info text on how to add devices; the full feature option
        // shows the generic device text.
        //
        JTextArea infoMsgArea;
        // The two branches differ only in the message key; isRequestFocusEnabled returns false so
        // clicking the read-only text does not take focus from the address field.
        if (FeatureOption.getFeatureOption() == 1) {
        	infoMsgArea = new JTextArea(SalsaResource.getString("LABEL_ADD_GENERIC_DEVICE"))
    		{//override JTextArea
				public boolean isRequestFocusEnabled() {
					return false;
				}
    		};
        } else {
        	infoMsgArea = new JTextArea(SalsaResource.getString("LABEL_ADD_DEVICE"))
    		{//override JTextArea
				public boolean isRequestFocusEnabled() {
					return false;
				}
    		};
        }
		infoMsgArea.setBackground(UIManager.getColor("control"));
     	// This text field, holding the partial-add message formatted with a thirty-letter
     	// argument, is only measured, never added; the info area gets its preferred width less 30
     	// pixels, so word wrapping starts near the width of that feedback line.
     	JTextField textFieldForCalDialogWidth = 
     		new JTextField(MessageFormat.format(SalsaResource.getString("GUI_DISCOVERY_ADDED_PARTIALY"), dummyLongArrayName));
     	infoMsgArea.setBounds(0, 0, textFieldForCalDialogWidth.getPreferredSize().width - 30, 10);
		
		infoMsgArea.setFont(centerPanel.getFont());
		infoMsgArea.setEditable(false);
		infoMsgArea.setHighlighter(null);
		infoMsgArea.setLineWrap(true);
		infoMsgArea.setWrapStyleWord(true);
		centerPanel.add(infoMsgArea, BorderLayout.NORTH);
        JLabel padLabel;
		if (FeatureOption.getFeatureOption() == 1) {
			padLabel = new JLabel(SalsaResource.getString("LABEL_ADD_GENERIC_DEVICE_DIALOG"));
		} else {
			padLabel = new JLabel(SalsaResource.getString("LABEL_ADD_DEVICE_DIALOG"));
		}
		
		// Both label variants share one mnemonic; setLabelFor below makes the mnemonic move focus
		// to the address field.
		padLabel.setDisplayedMnemonic(SalsaResource.getChar("LABEL_ADD_DEVICE_DIALOG_MNEMONIC"));
		centerPanel.add(padLabel, BorderLayout.CENTER);
		
		m_AddressTextField = new JTextField();
		
        // Set before any text is entered, so every insertion, typed or pasted, passes through
        // ReplacingDocument.
        m_AddressTextField.setDocument(new ReplacingDocument());
        
		m_AddressTextField.setMargin(new Insets(0, 5, 0, 5));
		// Enter with text starts a search unless the previous thread is still alive, in which case
		// the key is ignored; Enter on an empty field acts like Close. Text made only of spaces
		// still reaches addButton_Action, which trims it, finds it empty and clears the field.
		m_AddressTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if ((m_AddressTextField.getText() != null) &&
				    (!m_AddressTextField.getText().equals(""))) {
					if ((m_CreateDeviceThread == null) ||
						(!m_CreateDeviceThread.isAlive()))
					{
						addButton_Action();
					}
				} else {
					cancelButton_Action();
				}
			}
		});
		
		setFocusOnNextActivate(m_AddressTextField);
		
		padLabel.setLabelFor(m_AddressTextField);
		
		centerPanel.add(m_AddressTextField, BorderLayout.SOUTH);

		mainPanel.add(centerPanel, BorderLayout.CENTER);
        
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 5));
        
        //
        // The bottom box holds the buttons and, below them, a feedback
        // text field indented past the icon.
        //
        Box bottomBox = Box.createVerticalBox();
        bottomBox.add( buttonPanel );
        Box horizBox = Box.createHorizontalBox();
        // Indents the feedback field by the icon width plus 25 pixels, so its text starts to the
        // right of the icon column.
        horizBox.add( Box.createHorizontalStrut(25 + m_IconLabel.getPreferredSize().width) );
		m_FeedbackTextField = new JTextField();
		m_FeedbackTextField.setEditable(false);
		m_FeedbackTextField.setBackground(UIManager.getColor("control"));
		m_FeedbackTextField.setFont(centerPanel.getFont());
		m_FeedbackTextField.setBorder(new EmptyBorder(0, 0, 5, 0));
		horizBox.add(m_FeedbackTextField);
		bottomBox.add(horizBox);
        
        m_AddButton = new JButton();
        m_AddButton.setText(SalsaResource.getString("BUTTON_ADD"));
        m_AddButton.setMnemonic(SalsaResource.getChar("BUTTON_ADD_MNEMONIC"));
        buttonPanel.add(m_AddButton);
        m_CloseButton = new JButton();
        m_CloseButton.setText(SalsaResource.getString("BUTTON_CLOSE"));
        m_CloseButton.setMnemonic(SalsaResource.getChar("BUTTON_CLOSE_MNEMONIC"));
        buttonPanel.add(m_CloseButton);

        m_HelpButton = new JButton();
        m_HelpButton.setText(SalsaResource.getString("BUTTON_HELP"));
        m_HelpButton.setMnemonic(SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));
        // Tabbing past Help wraps focus back to the address field.
        m_HelpButton.setNextFocusableComponent(m_AddressTextField);
        
        // Help is wired only when a broker is given; it is cast to DefaultHelpBroker to reach
        // enableHelpOnButton and enableHelpKey with the add_device help ID.
        if (m_Broker != null) {
            ((DefaultHelpBroker)m_Broker).enableHelpOnButton(m_HelpButton, "add_device", null);
            ((DefaultHelpBroker)m_Broker).enableHelpKey(getRootPane(), "add_device", null);
        }
        buttonPanel.add(m_HelpButton);
        
        getContentPane().add(bottomBox, BorderLayout.SOUTH);
        
		super.setInitialFocusTo(m_AddressTextField);
		
		// The close box does nothing by itself; windowClosing in AddDeviceDialogWindowAdapter
		// sends it to cancelButton_Action, which may keep the dialog open.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        
		removeAllListeners();
		// Escape anywhere in the window runs cancelButton_Action; dispose unregisters this same
		// key stroke.
		getRootPane().registerKeyboardAction(	m_EscapeKeyListener,
												KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0,false),
												JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		addWindowListener(new AddDeviceDialogWindowAdapter(this));
		
		m_AddButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				addButton_Action();
			}
		});

		m_CloseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				cancelButton_Action();
			}
		});

        
        // The reference is kept in a field so dispose can remove this listener.
        m_AddressTextFieldKeyListener = new SymKeyListener(this);
        m_AddressTextField.addKeyListener(m_AddressTextFieldKeyListener);

		// Keeps the current location but replaces the size with the preferred size of the layout
		// built above.
		Rectangle preferredBounds = this.getBounds();
        Dimension preferredSize = this.getPreferredSize();
        preferredBounds.width = preferredSize.width;
        preferredBounds.height = preferredSize.height;
        this.setBounds(preferredBounds);
            
	}
	
	/**
	 * Starts discovery for the trimmed field text. MyConnection is built first and shows the
	 * connecting dialog; CreateDeviceThread then runs with it as completion object, so done or
	 * handleException closes that dialog. An empty trimmed entry instead clears the field,
	 * refocuses it and disables Add.
	 */
	private void addButton_Action() {
		setFocusOnNextActivate(m_AddressTextField);
		// Feedback from the previous add is cleared so it does not stand beside the new search.
		m_FeedbackTextField.setText("");
		m_UserEnteredAddress = m_AddressTextField.getText().trim();
	    if (m_UserEnteredAddress != null) {
			m_UserEnteredAddress = m_UserEnteredAddress.trim();
			if (!m_UserEnteredAddress.equals("")) {
				MyConnection connection = new MyConnection(m_UserEnteredAddress);
				m_CreateDeviceThread = 
						new CreateDeviceThread(this, connection, m_UserEnteredAddress);
				
				m_CreateDeviceThread.setName("CreateDeviceThread");
				m_CreateDeviceThread.start();
				return;
			} else {
				m_AddressTextField.setText("");
				m_AddressTextField.requestFocus();
				handleButtonEnables();
			}
		}		
      
	}
	
	/**
	 * Closes the dialog unless incomplete paths exist; then IncompletePathDialog lists them, and a
	 * result of ID_ADDMORE keeps this dialog open with its listener still registered. SD
	 * incomplete paths are only fetched under feature option 1; otherwise that array stays null
	 * and counts as empty.
	 */
	private void cancelButton_Action() {
		SAPathInfo[] existingIncompletePath = m_NodeProvider.getIncompletePath();
		
		setFocusOnNextActivate(m_AddressTextField);
		boolean fullFeature = (FeatureOption.getFeatureOption() == 1);
		SDPathInfo[] existingIncompletePathForSD;
		if(fullFeature) {
			existingIncompletePathForSD = m_NodeProvider.getIncompletePathForSD();
		}else {
			existingIncompletePathForSD = null;
		}
		
		if( (existingIncompletePath == null || existingIncompletePath.length == 0) && 
			(existingIncompletePathForSD == null || existingIncompletePathForSD.length == 0)){
			// No incomplete path, close right away
			m_NodeProvider.removeDomainChangeListener(this);
            this.closeWindow();
            return;
		}else {
			// Lists the incomplete paths before closing
			IncompletePathDialog incompletePathDlg = new IncompletePathDialog(m_Broker, this, 
					existingIncompletePath, existingIncompletePathForSD, true, fullFeature);
			
			//Display IncompletePathDialog
			incompletePathDlg.setVisible(true);
            // Any other result falls through to the same listener removal and closeWindow as the
            // case with no incomplete paths.
            if (incompletePathDlg.getResult() == IncompletePathDialog.ID_ADDMORE) {
                //Cancel action is cancelled by this dialog.
            	return;
            }  
		}   
		m_NodeProvider.removeDomainChangeListener(this);
        this.closeWindow();
	}
	
	/**
	 * Removes the address key listener and the Escape binding, empties the content pane
	 * recursively and drops listener references before the superclass dispose; the disposed flag
	 * is set only after super.dispose returns.
	 */
	public void dispose() {
		JRootPane rootPane = getRootPane();
		m_AddressTextField.removeKeyListener(m_AddressTextFieldKeyListener);
		m_AddressTextFieldKeyListener = null;

		if (rootPane != null) {
			rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
			
			Container contentPane = rootPane.getContentPane();
			if (contentPane != null) {
				removeComponents(contentPane);
			}
			m_EscapeKeyListener = null;
		}
		super.dispose();
		m_AddDeviceDialogDisposed = true;
	}


	/**
	 * This may be called off the event thread, so the update is posted with invokeLater. Each
	 * runnable stores its own event in m_EventReceived when it runs.
	 */
	public void domainChanged(final DomainChangeEvent event) {
		SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	m_EventReceived = event;
            	updateDialogOnDomainChange();
            }
		} );
	}
	
	/**
	 * Enables Add whenever the field holds any text, spaces included; an empty field disables Add
	 * only while the field itself is enabled, otherwise the button keeps its state.
	 */
	public void handleButtonEnables() {
		boolean textFieldHasEntry = (m_AddressTextField.getText().length() > 0);
		if (textFieldHasEntry) {
			if (!m_AddButton.isEnabled()) {
				m_AddButton.setEnabled(true);
			}
		} else {
			if (m_AddressTextField.isEnabled()) {
				m_AddButton.setEnabled(false);
			}
		}
	}
	
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
		if (m_AddDeviceDialogDisposed) {
			return false;
		} else {
			return super.imageUpdate(img, infoflags, x, y, w, h);
		}
	}

	/**
	 * Depth-first: each child is removed from its parent before its own children are removed, so
	 * the whole tree under the content pane is detached.
	 */
	private void removeComponents(Container cont) {
		Component[] components = cont.getComponents();
		for (int i = 0; i < components.length; i++) {
			Component comp = components[i];
			if (comp != null) {
				cont.remove(comp);
				if (comp instanceof Container) {
					removeComponents((Container)comp);
				}
			}
		}
	}
	
	public void setFocusOnNextActivate(JComponent component) {
		m_FocusOnActivate = component;
	}
	
	
	/**
	 * The listener receives the failing address now, so accepting the box later acts on that
	 * address even if the field has changed since.
	 */
	private void showConnectErrorDialog(String userEnteredAddress) {
		m_ConnectionErrorDialog = new ConfirmationBox(this, 
					SalsaResource.getString("TITLE_CONNECTION_FAILED"), 
					SalsaResource.getString("MESSAGE_CONNECTION_FAILED"),
					2, 
					9, 12);
		m_ConnectionErrorDialog.setActionListener(new ConnectionErrorActionListener(userEnteredAddress));
		m_ConnectionErrorDialog.setVisible(true);
	}
	/**
	 * Handles only event types 4 and 6; any other type leaves the dialog unchanged. Type 4 shows
	 * the generic success message. Type 6 walks the discovered edges and reports each edge's
	 * from-node by its node type, so with several edges the feedback field ends with the last one
	 * reported; for example, edges from a type 1 node and then a type 4 node under feature option
	 * 1 leave the SD device message showing.
	 */
	public void  updateDialogOnDomainChange(){
		if(m_EventReceived.getEventType() == 4)
		{
			m_AddressTextField.setText("");
			m_FeedbackTextField.setText(SalsaResource.getString("GUI_DISCOVERY_ADDED_SUCCESSFULLY"));
			m_IconLabel.setIcon(SalsaResource.getIcon(this.getClass(), "ICON_ADD_CONFIRM"));
			m_FeedbackTextField.invalidate();
			validate();
            pack();
		
		}else if(m_EventReceived.getEventType() == 6){
			Edge edge[] = m_EventReceived.getDiscoveredEdges();
			
			// An event with no edges skips the loop and only clears the address field.
			int counter = edge.length;
			if(Trace.isTracing(35)) {
				Trace.println(35, "***Add device counter is :"+ counter);
			}
			
			DomainNode domainNodes[] = new DomainNode[counter];
			int nodeType;
			for(int i =0; i< counter;i++)
			{
				domainNodes[i] = edge[i].getFromNode();
				nodeType = domainNodes[i].getNodeType();
				if(Trace.isTracing(35)) {
					Trace.println(35, "***node type is: "+nodeType);
				}
				if(nodeType == 1){
					String feedbackMsg = null;
					Object[] messageArgs =
						{ domainNodes[i].getName() };
					feedbackMsg = MessageFormat.format(
							SalsaResource.getString("GUI_DISCOVERY_ADDED_SERVER"),
							messageArgs);
					m_PLabel.setMessage(feedbackMsg);
					m_FeedbackTextField.setText(feedbackMsg);
					m_IconLabel.setIcon(SalsaResource.getIcon(this.getClass(), "ICON_ADD_CONFIRM"));
				
				}else if(nodeType == 2){
					// A node of type 2 is reported only when its edge leads to the organizer of the
					// directly managed arrays (type 5). Other edges from it are skipped silently.
					if(edge[i].getToNode().getNodeType() == 5){
						String feedbackMsg = null;
						Object[] messageArgs =
							{ domainNodes[i].getName() };
						feedbackMsg = MessageFormat.format(
								SalsaResource.getString("GUI_DISCOVERY_ADDED_DEVICE"),
								messageArgs);
						m_PLabel.setMessage(feedbackMsg);
						// A partial addition changes only the dialog's feedback and icon; the
						// progress label still gets the plain added-device message set above.
						if (((SADeviceNode)domainNodes[i]).hasIncompletePath()) {
							m_FeedbackTextField.setText(MessageFormat.format(
								SalsaResource.getString("GUI_DISCOVERY_ADDED_PARTIALY"),
									messageArgs));
							m_IconLabel.setIcon(SalsaResource.getIcon(this.getClass(), "ICON_INCOMPLETE_PATH"));
						} else {
							m_FeedbackTextField.setText(feedbackMsg);
							m_IconLabel.setIcon(SalsaResource.getIcon(this.getClass(), "ICON_ADD_CONFIRM"));
						}
					}
				}else if((FeatureOption.getFeatureOption() == 1)&&(nodeType == 4)){
					String feedbackMsg = null;
					Object[] messageArgs =
						{ domainNodes[i].getName() };
					feedbackMsg = MessageFormat.format(
							SalsaResource.getString("GUI_DISCOVERY_ADDED_SDDEVICE"),
							messageArgs);
					m_PLabel.setMessage(feedbackMsg);
					m_FeedbackTextField.setText(feedbackMsg);
					m_IconLabel.setIcon(SalsaResource.getIcon(this.getClass(), "ICON_ADD_CONFIRM"));
				}
				// The dialog is revalidated and repacked after every edge, so its size follows the
				// feedback text just set.
				m_FeedbackTextField.invalidate();
			    validate();
	            pack();        
			}
			if(Trace.isTracing(35)) {
				Trace.println(35, "***Add successful");
			}
			// Cleared once after all edges are reported, leaving the field ready for the next
			// address.
			m_AddressTextField.setText("");
		}
	}	
	private static class SymKeyListener extends KeyAdapter {
		private final AddDeviceDialog dialog;
		
		SymKeyListener(AddDeviceDialog dialog) {
			this.dialog = dialog;
		}
		
		/**
         * Called when a key has been released.
         * Enables/Disables the add button.
         */
		public void keyReleased(KeyEvent event) {
			dialog.handleButtonEnables();
		}		
	}	
	class EscapeKeyListener implements  ActionListener {
		public void actionPerformed(ActionEvent event) {
			cancelButton_Action();
		}
	}	
	/**
	 * Completion object for one discovery run: it owns the connecting dialog shown in its
	 * constructor and closes it when the background task ends. Errors are shown only when the user
	 * did not press Cancel in the connecting dialog, so a cancelled run produces no error box.
	 */
	private class MyConnection implements BackgroundTaskComplete {
        private ConnectingDialog m_ConnectingDialog; 
        private String m_DeviceAddress;
    	/**
         * Shows the connecting dialog for the given device address.
         */
		MyConnection(String deviceAddress) {
			m_DeviceAddress = deviceAddress;
            m_ConnectingDialog = new ConnectingDialog(AddDeviceDialog.this, m_DeviceAddress, m_NodeProvider);
            m_ConnectingDialog.addWindowListener(new ConnectingDialogListener(AddDeviceDialog.this));
            m_ConnectingDialog.setVisible(true);
       }
    	
        /**
         * Closes the connecting dialog if it is still visible and returns whether its Cancel
         * button was chosen; with no dialog it returns false.
         */
        private boolean dismissConnectingDialog() {
            boolean isCancelled = false;
            if (m_ConnectingDialog != null) {
                if (m_ConnectingDialog.isVisible()) {
                    if (Trace.isTracing(35)) {
                    	Trace.println(35, "&-> Dismissing ConnectingDialog from AddDeviceDialog.");
                    }
                    m_ConnectingDialog.dismissDialog();
                }
                isCancelled = m_ConnectingDialog.isCancelButtonSelected();
            }
            return isCancelled;
        }

        /**
         * Dismisses the connecting dialog when discovery completes.
         */
        public void done() {
            dismissConnectingDialog();
        }
        
        /**
         * Dismisses the connecting dialog and displays an appropriate error dialog.
         */
		public void handleException(Exception e) {
            boolean isCancelled = false;
            isCancelled = dismissConnectingDialog();
            // UnknownHostException comes from name resolution in performOp and gets a plain error
            // box; NodeProviderException leads to the connection-failed confirmation, which can
            // create an unidentified node; anything else gets the unknown-exception box.
            if ((e instanceof UnknownHostException)) {
                if (Trace.isTracing(35)) {
                	Trace.println(35, "UnknownHostException connecting to "+ m_DeviceAddress);
                }
                if (!isCancelled) {
                    MessageBox errorMessage = new MessageBox(
                    	AddDeviceDialog.this, 
                    	SalsaResource.getString("TITLE_CONNECTION_ERROR"),
                    	SalsaResource.getString("MESSAGE_CONNECTION_ERROR"), 
                    	2, 
						6,
						11,
                    	true);
                	errorMessage.setVisible(true);
                }
            } else if (e instanceof NodeProviderException) {
                if (Trace.isTracing(35)) {
                	Trace.println(35, "NodeProviderException connecting to "+ m_DeviceAddress+", cancel="+isCancelled);
                }
                if (!isCancelled) {
                 	showConnectErrorDialog(m_DeviceAddress);
                }
            } else {
                if (Trace.isTracing(35)) {
                	Trace.println(35, "UnknownException connecting to "+ m_DeviceAddress+", "+e.getMessage());
                }
                if (!isCancelled) {
                    new MessageBox(
                    	AddDeviceDialog.this, 
                    	SalsaResource.getString("TITLE_NODE_CREATION_ERROR_DIALOG"),
                    	SalsaResource.getString("MESSAGE_NODE_CREATION_DIALOG_UNKNOWN_EXCEPTION"), 
                    	2, 
						6,
						11,
                    	true).setVisible(true);
                }
            }
        }
    }
}
