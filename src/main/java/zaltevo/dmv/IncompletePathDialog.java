package zaltevo.dmv;

import zaltevo.dmv.internal.SAPathInfo;
import zaltevo.dmv.internal.sd.SDPathInfo;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.trace.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Modal dialog listing the storage array paths and, in full-feature mode, the CSD paths.
 * getResult() stays ID_UNKNOWN until Add More, Close, Escape or closing the window sets it.
 */
public class IncompletePathDialog extends ParentModalDialog implements ActionListener {
    public static final int ID_UNKNOWN = 0;
    public static final int ID_ADDMORE = 1;
    public static final int ID_EXIT    = 2;

    public static final int WIDTH       = 485;
    public static final int HEIGHT      = 460;
    public static final int FULL_WIDTH  = 550;
    public static final int FULL_HEIGHT = 600;
    
    public static final String HP_OS = "HP-UX";
    public static final String MPRAS_OS = "UNIX_SV";

    private int m_Result = ID_UNKNOWN;

    JButton m_AddMoreButton;

    JButton m_CloseButton;

    JButton m_HelpButton;

    private ModalSupportHelpBroker m_HelpBroker = null;

    HelpActionListener m_HelpListener;

    private EscapeKeyListener m_EscapeKeyListener = new EscapeKeyListener();

    /**
     * Last of the three buttons to gain focus. It must be non-null before the description area
     * first paints, because that paint calls requestFocus on it.
     */
    JButton m_CurrentFocusButton = null;

    private FocusRecoder m_FocusListener = new FocusRecoder();

    /**
     * Focus-record lock. FocusRecoder records a button only while this is 0. The windowActivated
     * handler drops it to -1 while it moves focus around, then restores it.
     */
    int m_Lock = 0;

    // Indicates whether to display SD ip addresses column or not
    private boolean m_IsFullFeature;

    /**
     * Constructs a modal incomplete path dialog.
     * 
     * @param broker Help broker
     * @param parent window where to locate new dialog
     * @param pathInfo array where each entry has information on one existing
     *        path
     * @param isFullFeature indicates whether to display SD ip addresses column
     *        or not
     */
    public IncompletePathDialog(ModalSupportHelpBroker broker, Window parent, SAPathInfo[] pathInfo, SDPathInfo[] sdPathInfo,
            boolean systemModal, boolean isFullFeature) {
        super(parent, systemModal);

        m_IsFullFeature = isFullFeature;
        
        createIncompletePathDialog(broker, pathInfo, sdPathInfo);
    }

    /**
     * Close shares one exit path with Escape and the window close box. Help is handled by its own
     * listener, not here.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == m_CloseButton) {
            // Just go ahead and exit the dialog.
            mExitButton_Action();            
        } else if (event.getSource() == m_AddMoreButton) {
            // Report ID_ADDMORE and go back.
            m_Result = ID_ADDMORE;

            // Simulate closing of the window.
            super.closeWindow();
        }
    }

    /**
     * Creates and initializes a Modal IncompletePathDialog
     * 
     * @param broker Help broker
     * @param pathInfo array where each entry has information on one existing
     *        path
     */
    private void createIncompletePathDialog(ModalSupportHelpBroker broker, SAPathInfo[] pathInfo, SDPathInfo[] sdPathInfo) {

        // Table model for the table shown in the dialog
        IncompleteSDPathTableModel sdPathList = null;

        // Pane to contain the CSD path table.
        JScrollPane sdPathTablePane = null;

        // The CSD path table.
        JTable sdPathTable = null;

        // Background panel for the CSD path table.
        JPanel sdTableBackground = null;
        
        // Label for the CSD table
        JLabel csdTableLabel = null;
        
        JPanel csdTablePanel = null;
        

        m_HelpBroker = broker;

        int sideMargin = 15;

        Container contentArea = getContentPane();
        contentArea.setLayout(new BorderLayout(5, 5)); // BorderLayout gaps

        // Set the size of the incomplete dialog depending on the host os.
        String hostOs = System.getProperty("os.name");
        // Sizes match the host OS by substring of os.name. Full feature: 550x600 on HP-UX or
        // UNIX_SV, else 500x500. Otherwise: 485x460 on HP-UX or UNIX_SV, else 445x360.
        if (m_IsFullFeature) {
            if (hostOs.indexOf(HP_OS) != -1) {
                this.setSize(FULL_WIDTH, FULL_HEIGHT);
            } 
            else if (hostOs.indexOf(MPRAS_OS) != -1) {
                this.setSize(FULL_WIDTH, FULL_HEIGHT);
            }
            else {
                this.setSize(500, 500);    // Default size
            }
        }
        else {
            if (hostOs.indexOf(HP_OS) != -1) {
                this.setSize(WIDTH, HEIGHT);
            } 
            else if (hostOs.indexOf(MPRAS_OS) != -1) {
                this.setSize(WIDTH, HEIGHT);    
            }
            else {
                this.setSize(445, 360); // Default size
            }
        }

        // The dialog cannot be resized, so these fixed sizes must leave room for the description,
        // one or two tables and the buttons.
        setResizable(false);

        /**
         * N O R T H panel begin
         */
        JPanel northPanel = new JPanel(new BorderLayout(10, 10));
        northPanel.setBorder(new EmptyBorder(10, sideMargin, 5, sideMargin));

        // Icon shown beside the description.
        JLabel icon = new JLabel(SalsaResource.getIcon(getClass(), "ICON_INCOMPLETE_PATH"));
        icon.setText("");
        // BorderLayout sets this label's bounds during layout, so its place comes from WEST, not
        // from these numbers.
        icon.setBounds(20, 30, 32, 32);
        northPanel.add(icon, BorderLayout.WEST);

        String labelKey = "LABEL_INCOMPLETE_PATH_DIALOG";
        if (m_IsFullFeature) 
            labelKey = "LABEL_INCOMPLETE_PATH_DIALOG_FOR_CSD";

        // A description panel for the information panel.
        JTextArea descriptionInfo = new JTextArea (SalsaResource.getString(labelKey)) {
                // Every repaint pulls focus back to the remembered button. The text is skipped
                // entirely if any of the first getComponents().length line offsets reaches the
                // area's height. Offsets start at the font ascent and step by ascent + 13, e.g.
                // 12, 37, 62 for ascent 12. With no child components, the text always paints.
                public void paintComponent ( Graphics g )
                {
                    Dimension size = getSize();

                    m_CurrentFocusButton.requestFocus();

                    int ascent = g.getFontMetrics( getFont()).getAscent();
                    int lineyOffset = 13;

                    for (int Lookup = 0, y = ascent; Lookup < getComponents().length; Lookup++, y += (ascent + lineyOffset)) 
                    {
                        if ( y >= size.height )
                            return;
                    }
                        super.paintComponent( g );
                    
                }
        };

        descriptionInfo.setBackground(UIManager.getColor("control"));
        descriptionInfo.setBounds(65, 0, 360, 145);
        descriptionInfo.setFont(northPanel.getFont());
        descriptionInfo.setEditable(false);

        // Remove highlighted text.
        descriptionInfo.setHighlighter(null);
        descriptionInfo.setLineWrap(true);
        descriptionInfo.setWrapStyleWord(true);
        northPanel.add(descriptionInfo, BorderLayout.CENTER);

        contentArea.add(northPanel, BorderLayout.NORTH);

        /**
         * N O R T H panel end
         * 
         * C S D PATH T A B L E begin
         */
        if (m_IsFullFeature) {
            // sdPathInfo is read only in full-feature mode. Otherwise csdTablePanel stays null and
            // is never added.
            sdPathList = new IncompleteSDPathTableModel(sdPathInfo);
            sdPathTable = new JTable(sdPathList)
            {
                // Prevent dotted rectangles around the components when clicking on the table.
                public boolean isRequestFocusEnabled() { return false; }

                // Keeps the table at the viewport's height so its background fills the pane. When
                // the rows need more than the visible height, the pane shows a vertical scroll
                // bar instead.
                public boolean getScrollableTracksViewportHeight()
			    {
    			    return  getParent() != null && getPreferredSize().height < getParent().getHeight();
   			    }                
            };

        	sdPathTable.setBackground(UIManager.getColor("window"));
        	sdPathTable.setShowGrid(false);
        	sdPathTable.setRowSelectionAllowed(false);

        	// The model reports String for every column, so every cell uses this renderer. That
        	// includes column 0, which holds SDPathInfo objects shown through their string form.
        	sdPathTable.setDefaultRenderer(String.class, new IncompleteCSDPathTableCellRenderer());

        	sdPathTablePane = new JScrollPane(sdPathTable);
        	sdPathTablePane.setBackground(UIManager.getColor("window"));

        	// Background panel for the path table.
        	sdTableBackground = new JPanel(new BorderLayout(0, 0));
        	sdTableBackground.setBackground(getBackground());
        	sdTableBackground.add(sdPathTablePane, BorderLayout.CENTER);
        	
        	// Label for the CSD table.
        	csdTableLabel = new JLabel(SalsaResource.getString("DIRECTOR_TABLE_LABEL"));
            csdTableLabel.setAlignmentX(0.1f);
            csdTableLabel.setDisplayedMnemonic(SalsaResource.getChar("DIRECTOR_TABLE_LABEL_MNEMONIC"));
            // The mnemonic moves focus to the scroll pane, because the table itself refuses focus
            // requests.
            csdTableLabel.setLabelFor(sdPathTablePane);
            
            csdTablePanel = new JPanel(new BorderLayout());
            csdTablePanel.setSize(new Dimension(400, 100));
            
            csdTablePanel.add(csdTableLabel, BorderLayout.NORTH);
            csdTablePanel.add(sdTableBackground, BorderLayout.CENTER);        	
        }
        
        /**
         * C S D PATH T A B L E end
         * 
         * A R R A Y PATH T A B L E begin
         */
        IncompletePathTableModel pathList = new IncompletePathTableModel(pathInfo);

        JTable pathTable = new JTable(pathList) {
            // Prevent dotted rectangles around the components when clicking on
            // the table.
            public boolean isRequestFocusEnabled() {
                return false;
            }
        };

        pathTable.setBackground(UIManager.getColor("window"));
        pathTable.setShowGrid(false);
        pathTable.setRowSelectionAllowed(false);
        pathTable.setDefaultRenderer(String.class, new IncompletePathTableCellRenderer());

        JScrollPane pathTablePane = new JScrollPane(pathTable);
        pathTablePane.setBackground(UIManager.getColor("window"));

        // Background panel for the path table.
        JPanel tableBackground = new JPanel(new BorderLayout(0, 0));
        tableBackground.setBackground(getBackground());
        tableBackground.add(pathTablePane, BorderLayout.CENTER);

        // Label for the Array table
        JLabel arrayTableLabel = new JLabel(SalsaResource.getString("ARRAY_TABLE_LABEL"));
        arrayTableLabel.setAlignmentX(0.1f);
        arrayTableLabel.setDisplayedMnemonic(SalsaResource.getChar("ARRAY_TABLE_LABEL_MNEMONIC"));
        arrayTableLabel.setLabelFor(pathTablePane);
        
        JPanel arrayTablePanel = new JPanel(new BorderLayout());
        arrayTablePanel.setSize(new Dimension(400, 100));
        
        arrayTablePanel.add(arrayTableLabel, BorderLayout.NORTH);
        arrayTablePanel.add(tableBackground, BorderLayout.CENTER);        
        /**
         * A R R A Y PATH T A B L E end
         * 
         * C E N T E R panel begin
         */
        JPanel centerPanel = new JPanel();
        centerPanel.setBorder(new EmptyBorder(5, sideMargin, 5, sideMargin));

        if (m_IsFullFeature) {
            // Both tables get weight 1.0 in each direction, so they share the spare height
            // equally, one above the other.
            GridBagConstraints gbConst = new GridBagConstraints();
            
            centerPanel.setLayout(new GridBagLayout());
            
            gbConst.fill = GridBagConstraints.BOTH;
            gbConst.anchor = GridBagConstraints.CENTER;
            gbConst.weightx = 1.0;
            gbConst.weighty = 1.0;
            
            gbConst.gridx = 0;
            gbConst.gridy = 0;
            centerPanel.add(arrayTablePanel, gbConst);
            
            gbConst.gridy = 1;
            centerPanel.add(csdTablePanel, gbConst);
        }
        else {
            centerPanel.setLayout(new BorderLayout(10, 10));
            centerPanel.add(arrayTablePanel, BorderLayout.CENTER);
        }
        
        contentArea.add(centerPanel, BorderLayout.CENTER);

        /**
         * C E N T E R panel end
         * 
         * S O U T H panel begin
         */
        JPanel southPanel = new JPanel();

        southPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
        southPanel.setBorder(new EmptyBorder(10, sideMargin, 15, sideMargin));

        // Add More button
        m_AddMoreButton = new JButton(SalsaResource.getString("BUTTON_ADD_MORE"));
        m_AddMoreButton.setMnemonic(SalsaResource.getChar("BUTTON_ADD_MORE_MNEMONIC"));
        southPanel.add(m_AddMoreButton);
        // Add More is the first remembered button. Focus is restored to it until the user moves
        // focus.
        m_CurrentFocusButton = m_AddMoreButton;

        // Close button
        m_CloseButton = new JButton(SalsaResource.getString("BUTTON_CLOSE"));
        m_CloseButton.setMnemonic(SalsaResource.getChar("BUTTON_CLOSE_MNEMONIC"));
        southPanel.add(m_CloseButton);

        // Help button.
        m_HelpButton = new JButton(SalsaResource.getString("BUTTON_HELP"));
        m_HelpButton.setMnemonic(SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));
        m_HelpButton.setNextFocusableComponent(pathTable);

        // With a null broker the Help button is still shown but does nothing, and F1 is left
        // unbound. HelpActionListener dereferences the broker, so it is attached only when one
        // exists.
        if (broker != null) {
            m_HelpListener = new HelpActionListener();
            m_HelpButton.addActionListener(m_HelpListener);
            getRootPane().registerKeyboardAction(m_HelpListener,
                    KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
        southPanel.add(m_HelpButton);

        contentArea.add(southPanel, BorderLayout.SOUTH);

        /**
         * S O U T H panel end
         */
        this.setTitle(SalsaResource.getString("TITLE_INCOMPLETE_PATH_DIALOG"));

        removeAllListeners();

        getRootPane().registerKeyboardAction(m_EscapeKeyListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Window listeners (adapt)
        this.addWindowListener(new WindowAdapter() {
            // Deferred until after activation. Focus first moves to a different button and then
            // back to the remembered one, so the remembered button gets a fresh focus event. The
            // lock only covers focus events delivered before run() returns.
            public void windowActivated(WindowEvent event) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        m_Lock--;

                        // The temporary target always differs from the remembered button: Help
                        // when Close is remembered, otherwise Close.
                        if (m_CurrentFocusButton == m_CloseButton)
                            m_HelpButton.requestFocus();
                        else
                            m_CloseButton.requestFocus();

                        m_CurrentFocusButton.requestFocus();

                        m_Lock++;
                    }
                });
            }

            public void windowClosing(WindowEvent event) {
                Trace.println(35,
                        "Incomplete path dialog closing event");
                mExitButton_Action();
            }

            public void windowOpened(WindowEvent event) {
                // Set the initial focus button for this component
                m_AddMoreButton.requestFocus();
            }
        });

        // Add button listeners.
        m_AddMoreButton.addActionListener(this);
        m_CloseButton.addActionListener(this);

        m_AddMoreButton.addFocusListener(m_FocusListener);
        m_CloseButton.addFocusListener(m_FocusListener);
        m_HelpButton.addFocusListener(m_FocusListener);

        super.setInitialFocusTo(m_AddMoreButton);
    }

    /**
     * Escape and F1 are unregistered before disposal. F1 may never have been registered when there
     * was no help broker.
     */
    public void dispose () {
        JRootPane rootPane = this.getRootPane();
        
        if ( rootPane != null ) {
            // Remove the ESC and F1 keys otherwise they will be in play even 
            // when this window has been disposed of.
            rootPane.unregisterKeyboardAction( KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
            rootPane.unregisterKeyboardAction( KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false));
        }
    
        super.dispose();
    }
    
    /**
     * Returns the user result based on which button the user hit. Possible
     * values are: Button Value ID_ADDMORE add a new storage array ID_EXIT exit
     * the dialog
     * 
     * @returns final value depending on the button caught
     */
    public int getResult() {
        return m_Result;
    }

    /**
     * Method associated with the default action when the user hits the
     * "Close" button, presses Escape or closes the window.
     */
    final void mExitButton_Action() {
        // The result is set before closing, so a caller reading getResult() after the dialog
        // returns sees ID_EXIT.
        m_Result = ID_EXIT;

        // Simulate closing of the window.
        super.closeWindow();
    }

    private class EscapeKeyListener implements ActionListener {
        EscapeKeyListener() {
        }

        public void actionPerformed(ActionEvent event) {
            mExitButton_Action();
        }
    }

    private class HelpActionListener implements java.awt.event.ActionListener {
        public void actionPerformed(ActionEvent event) {
            m_HelpBroker.setCurrentID("incomplete_path");

            // Initialize the help frame
            // in case the help dialog was brought down with ESC
            m_HelpBroker.initForDialog(m_HelpButton);
            m_HelpBroker.setDisplayed(true);
        }
    }

    /**
     * Tracks which of the three buttons last gained focus. Events arriving while m_Lock is not 0
     * are ignored.
     */
    private class FocusRecoder extends FocusAdapter {
        public void focusGained(FocusEvent event) {
            if (m_Lock == 0) {
                if (event.getComponent().equals(m_AddMoreButton))
                    m_CurrentFocusButton = m_AddMoreButton;
                else if (event.getComponent().equals(m_CloseButton))
                    m_CurrentFocusButton = m_CloseButton;
                else if (event.getComponent().equals(m_HelpButton))
                    m_CurrentFocusButton = m_HelpButton;
            }
        }
    }

    /**
     * Renders the cells of the CSD path table, greying out the text of
     * paths to devices that are not manageable.
     */
    private class IncompleteCSDPathTableCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {
            Component cell = super.getTableCellRendererComponent(
                    table,
                    value,
                    isSelected,
                    hasFocus,
                    row,
                    column);

            // Manageability is always read from the SDPathInfo in the CSD_IP column, whatever
            // column is being drawn, so both cells of a row share one colour. This cast relies on
            // that column returning the SDPathInfo object itself.
            boolean isManaged = ((SDPathInfo)table.getModel().getValueAt(row, IncompleteSDPathTableModel.CSD_IP_COLUMN)).isManageable();

            // Make the text color gray if the device is not manageable
            if (!isManaged) {
                // The colour string is decoded on every cell render. Color.decode throws
                // NumberFormatException if the resource value is not a number.
                Color gray = Color.decode(SalsaResource.getString("COLOR_INCOMPLETE_PATH_DIALOG_UNKNOWN_PATH_TEXT"));
                cell.setForeground(gray);
            } else
                cell.setForeground(UIManager.getColor("textText"));

            return cell;
        }
    }
}
