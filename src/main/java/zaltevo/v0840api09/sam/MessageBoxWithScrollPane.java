package zaltevo.v0840api09.sam;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * A message box whose message may be long (a list of failed volumes, one a
 * line): the message stands in a scroll pane. It takes the icon, button and
 * default button codes of the array management window's message boxes:
 * icons 0 question, 2 warning, 3 information, 18 error; buttons 4 OK (the
 * only button it has); the default button is the OK button.
 */
public class MessageBoxWithScrollPane extends ParentModalDialog
{
    private JButton m_OkButton;

    public MessageBoxWithScrollPane(Window parent, String title, String message,
                                    int iconType, int buttonConfig, int defaultButton)
    {
        super(parent);
        setTitle(title);

        JPanel contentPanel = new JPanel(new BorderLayout(12, 12));
        contentPanel.setBorder(new EmptyBorder(12, 12, 8, 12));

        Icon icon = getIcon(iconType);
        if (icon != null)
        {
            JPanel iconPanel = new JPanel(new BorderLayout());
            iconPanel.add(new JLabel(icon), BorderLayout.NORTH);
            contentPanel.add(iconPanel, BorderLayout.WEST);
        }

        JTextArea messageArea = new JTextArea(message);
        messageArea.setEditable(false);
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messageArea.setFont(UIManager.getFont("Label.font"));
        messageArea.setCaretPosition(0);
        JScrollPane scrollPane = new JScrollPane(messageArea);
        scrollPane.setPreferredSize(new Dimension(360, 160));
        contentPanel.add(scrollPane, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        m_OkButton = new JButton(SamResource.getGlobalString("OK"));
        m_OkButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                closeWindow();
            }
        });
        buttonPanel.add(m_OkButton);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().add(contentPanel);
        getRootPane().setDefaultButton(m_OkButton);
        setInitialFocusTo(m_OkButton);
        pack();
    }

    /**
     * The look and feel's option pane icon for an icon code; other codes
     * give no icon.
     */
    private static Icon getIcon(int iconType)
    {
        switch (iconType)
        {
            case 0:
                return UIManager.getIcon("OptionPane.questionIcon");
            case 2:
                return UIManager.getIcon("OptionPane.warningIcon");
            case 3:
                return UIManager.getIcon("OptionPane.informationIcon");
            case 18:
                return UIManager.getIcon("OptionPane.errorIcon");
            default:
                return null;
        }
    }
}
