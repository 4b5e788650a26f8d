package zaltevo.dmv.util;

import zaltevo.dmv.ModalSupportHelpBroker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.HelpBroker;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Message box with an icon, a message and a row of buttons, modal to its
 * parent. After it closes, getResponse() tells which button closed it.
 * <p>
 * Codes, as the callers pass them: icons 2 warning, 3 information, 4 and 5
 * question, 19 error; buttons 6 OK, 7 OK/Help, 8 OK/Cancel, 9 Yes/No,
 * 20 Yes/No/Cancel, 21 OK, 22 Retry/Cancel, 24 Yes/No/Help,
 * 25 Execute/Edit/Cancel; default button 11 first, 12 second; responses
 * 14 OK, 15 Yes, 16 Cancel, 17 No, 23 Retry, 26 Edit, 27 Execute.
 * <p>
 * The array management window's callers count one lower (icons 0 question and
 * 18 error; buttons 4 OK, 7 OK/Cancel, 8 Yes/No, 23 Yes/No/Help; default button
 * 10 first, 11 second; responses 13 OK, 14 Yes, 15 Cancel, 16 No). A box made
 * with one of their own codes (icon 0 or 18, buttons 4 or 23, default 10)
 * reads and answers in that count.
 */
public class MessageBox extends ParentModalDialog
{
    /** Icon code of the script window's cancel box: the information icon. */
    public static final int CANCEL_OPTION = 3;
    /** Button code of the script window's cancel box: a single Cancel button. */
    public static final int MAIN_MESSAGE = 13;
    /** Default button code of the script window's cancel box: the first button. */
    public static final int SYSTEM_MODAL = 11;

    private static final int OK = 14;
    private static final int YES = 15;
    private static final int CANCEL = 16;
    private static final int NO = 17;
    private static final int RETRY = 23;
    private static final int EDIT = 26;
    private static final int EXECUTE = 27;
    private static final int HELP = 0;

    /** The button that closed the box; until then the answer of the close box. */
    protected int m_Response;
    protected JPanel m_ButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    private boolean m_LowerCount = false;
    private HelpBroker m_HelpBroker = null;
    private String m_HelpID = null;
    private JButton m_HelpButton = null;

    public MessageBox(Window parent, String title, String message,
                      int iconType, int buttonConfig, int defaultButton)
    {
        this(parent, title, message, iconType, buttonConfig, defaultButton, false);
    }

    public MessageBox(Window parent, String title, String message,
                      int iconType, int buttonConfig, int defaultButton, boolean isModal)
    {
        super(parent, isModal);
        m_LowerCount = (iconType == 0 || iconType == 18 || buttonConfig == 4 ||
                        buttonConfig == 23 || defaultButton == 10);
        buildBox(title, message, getIcon(iconType), null, buttonConfig, defaultButton);
    }

    public MessageBox(Window parent, String title, String message,
                      Icon alertIcon, int buttonConfig, int defaultButton)
    {
        this(parent, title, message, alertIcon, buttonConfig, defaultButton, false);
    }

    public MessageBox(Window parent, String title, String message,
                      Icon alertIcon, int buttonConfig, int defaultButton, boolean isModal)
    {
        super(parent, isModal);
        m_LowerCount = (buttonConfig == 4 || buttonConfig == 23 || defaultButton == 10);
        buildBox(title, message, alertIcon, null, buttonConfig, defaultButton);
    }

    public MessageBox(Window parent, String title, String message,
                      Icon alertIcon, Icon companyLogo, int buttonConfig, int defaultButton)
    {
        super(parent, false);
        m_LowerCount = (buttonConfig == 4 || buttonConfig == 23 || defaultButton == 10);
        buildBox(title, message, alertIcon, companyLogo, buttonConfig, defaultButton);
    }

    /**
     * The description is not shown; it is given to assistive technologies.
     */
    public MessageBox(Window parent, String title, String message, String description,
                      int iconType, int buttonConfig, int defaultButton)
    {
        this(parent, title, message, iconType, buttonConfig, defaultButton, false);
        getAccessibleContext().setAccessibleDescription(description);
    }

    /**
     * Returns the response code of the button that closed the box.
     */
    public int getResponse()
    {
        return m_LowerCount ? m_Response - 1 : m_Response;
    }

    /**
     * Gives the Help button of the box its help topic.
     */
    public void setHelpID(HelpBroker helpBroker, String helpID)
    {
        m_HelpBroker = helpBroker;
        m_HelpID = helpID;

        // Without a help set there is no help to show.
        if (m_HelpButton != null)
            m_HelpButton.setEnabled(helpBroker != null);
    }

    private void buildBox(String title, String message, Icon alertIcon, Icon companyLogo,
                          int buttonConfig, int defaultButton)
    {
        JPanel contentPanel = new JPanel(new BorderLayout(12, 12));
        JTextArea messageArea = new JTextArea(message);
        int[] responses;
        JButton defaultJButton = null;

        setTitle(title);
        contentPanel.setBorder(new EmptyBorder(12, 12, 8, 12));

        if (companyLogo != null)
            contentPanel.add(new JLabel(companyLogo), BorderLayout.NORTH);

        if (alertIcon != null)
            contentPanel.add(new JLabel(alertIcon), BorderLayout.WEST);

        messageArea.setEditable(false);
        messageArea.setOpaque(false);
        messageArea.setFocusable(false);
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messageArea.setFont(UIManager.getFont("Label.font"));
        // A fixed width lets the text area work out the height of the wrapped message.
        messageArea.setSize(new Dimension(360, Short.MAX_VALUE));
        messageArea.setPreferredSize(new Dimension(360, messageArea.getPreferredSize().height));
        contentPanel.add(messageArea, BorderLayout.CENTER);

        if (m_LowerCount)
        {
            buttonConfig = (buttonConfig == 4) ? 6 : buttonConfig + 1;
            defaultButton = defaultButton + 1;
        }

        switch (buttonConfig)
        {
            case 7:
                responses = new int[] {OK, HELP};
                break;
            case 8:
                responses = new int[] {OK, CANCEL};
                break;
            case 9:
                responses = new int[] {YES, NO};
                break;
            case 20:
                responses = new int[] {YES, NO, CANCEL};
                break;
            case 22:
                responses = new int[] {RETRY, CANCEL};
                break;
            case 24:
                responses = new int[] {YES, NO, HELP};
                break;
            case 25:
                responses = new int[] {EXECUTE, EDIT, CANCEL};
                break;
            case MAIN_MESSAGE:
                responses = new int[] {CANCEL};
                break;
            default:
                responses = new int[] {OK};
                break;
        }

        // The close box answers Cancel, else No, else OK, as the buttons allow.
        m_Response = OK;
        for (int i = 0; i < responses.length; i++)
        {
            if (responses[i] == CANCEL)
                m_Response = CANCEL;
            else if (responses[i] == NO && m_Response != CANCEL)
                m_Response = NO;
        }

        for (int i = 0; i < responses.length; i++)
        {
            JButton button = createButton(responses[i]);

            m_ButtonPanel.add(button);
            if (i == defaultButton - 11)
                defaultJButton = button;
        }

        contentPanel.add(m_ButtonPanel, BorderLayout.SOUTH);
        getContentPane().add(contentPanel);

        if (defaultJButton != null)
        {
            getRootPane().setDefaultButton(defaultJButton);
            setInitialFocusTo(defaultJButton);
        }

        pack();
    }

    private JButton createButton(final int response)
    {
        JButton button;

        switch (response)
        {
            case YES:
                button = new JButton(UtilResource.getString("BUTTON_YES"));
                break;
            case NO:
                button = new JButton(UtilResource.getString("BUTTON_NO"));
                break;
            case CANCEL:
                button = new JButton(UtilResource.getString("BUTTON_CANCEL"));
                break;
            case RETRY:
                button = new JButton(UtilResource.getString("BUTTON_RETRY"));
                break;
            case EDIT:
                button = new JButton(UtilResource.getString("BUTTON_EDIT"));
                break;
            case EXECUTE:
                button = new JButton(UtilResource.getString("BUTTON_EXECUTE"));
                break;
            case HELP:
                button = new JButton(UtilResource.getString("BUTTON_HELP"));
                // Enabled once setHelpID gives it a help broker.
                button.setEnabled(false);
                m_HelpButton = button;
                button.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        showHelp();
                    }
                });
                return button;
            default:
                button = new JButton(UtilResource.getString("BUTTON_OK"));
                break;
        }

        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                m_Response = response;
                closeWindow();
            }
        });

        return button;
    }

    /**
     * Maps an icon code to the look and feel's option pane icon; other codes
     * give no icon.
     */
    private static Icon getIcon(int iconType)
    {
        switch (iconType)
        {
            case 2:
                return UIManager.getIcon("OptionPane.warningIcon");
            case 3:
                return UIManager.getIcon("OptionPane.informationIcon");
            case 0:
            case 4:
            case 5:
                return UIManager.getIcon("OptionPane.questionIcon");
            case 18:
            case 19:
                return UIManager.getIcon("OptionPane.errorIcon");
            default:
                return null;
        }
    }

    private void showHelp()
    {
        m_HelpBroker.setCurrentID(m_HelpID);

        // The enterprise window's broker shows the topic in a dialog of its own, so that it can be
        // used while this box holds the input.
        if (m_HelpBroker instanceof ModalSupportHelpBroker)
            ((ModalSupportHelpBroker) m_HelpBroker).initForDialog(m_HelpButton);

        m_HelpBroker.setDisplayed(true);
    }
}
