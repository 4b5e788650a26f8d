/*
 * Edits the IP address, gateway and subnet mask of the first Ethernet interface in the
 * controller's network interface list, plus its remote login setting through the Advanced dialog.
 * The constructor finds that interface once; every later step reads it through m_Ethernet and
 * m_Port. When the controller has no Ethernet interface, the fields, OK and Advanced are disabled
 * and an explanation is shown instead. OK parses the three fields, works out which settings
 * changed and sends only those through the facade in a BackgroundTaskAdapter. Success closes the
 * dialog the same way Cancel does.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.BackgroundTaskAdapter;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.EthernetInterface;
import zaltevo.v0840api09.symbol.NetInterfaceType;
import zaltevo.v0840api09.symbol.NetInterfaceTypeData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Changes the network configuration of a controller's first Ethernet port: its IP address,
 * gateway and subnet mask, and (Advanced) whether remote login is allowed. OK sends the changed
 * settings to the array; the new address takes effect on the controller at once.
 */
public class ChangeNetworkConfigDialog extends ParentModalDialog implements ActionListener
{
    StorageArrayFacade m_Facade;
    ControllerInfo m_Controller;
    /**
     * The port being changed: its index among the controller's network interfaces, and the
     * Ethernet interface itself (null when the controller has none).
     */
    int m_Port = 0;
    EthernetInterface m_Ethernet = null;
    /**
     * Remote login as read from the array; OK compares it with m_NewRloginEnabled to decide
     * whether to send a change.
     */
    boolean m_RloginEnabled;

    JTextField m_IPAddressField = new JTextField(15);
    JTextField m_GatewayField = new JTextField(15);
    JTextField m_SubnetMaskField = new JTextField(15);
    JButton m_OKButton;
    JButton m_CancelButton;
    JButton m_AdvancedButton;
    JButton m_HelpButton;

    // The values read from the fields when OK was pressed, for the background task.
    int m_IPAddress;
    int m_Gateway;
    int m_SubnetMask;
    /**
     * Starts equal to m_RloginEnabled and is replaced each time the Advanced dialog closes, so an
     * unchanged Advanced visit sends nothing.
     */
    boolean m_NewRloginEnabled;

    public ChangeNetworkConfigDialog(Window parent, StorageArrayFacade facade,
                                     ControllerInfo controller, HelpBroker helpBroker)
    {
        super(parent);
        m_Facade = facade;
        m_Controller = controller;

        NetInterfaceTypeData[] interfaces = controller.getNetInterfaces();
        // Keeps the first Ethernet entry; for interfaces of types {other, Ethernet}, m_Port
        // becomes 1. A null or Ethernet-free list leaves m_Port 0 and m_Ethernet null.
        for (int i = 0; interfaces != null && i < interfaces.length; i++)
        {
            // 1 is an Ethernet interface
            if (interfaces[i].getInterfaceType().getValue() == NetInterfaceType.NET_IF_ETHERNET)
            {
                m_Port = i;
                m_Ethernet = interfaces[i].getEthernet();
                break;
            }
        }
        // Without an Ethernet port remote login counts as off, so both rlogin values start false.
        m_RloginEnabled = (m_Ethernet != null) && m_Ethernet.getRloginEnabled();
        m_NewRloginEnabled = m_RloginEnabled;

        Object[] args = { controller.getControllerSlotName() };
        setTitle(MessageFormat.format(Resource.getString("NETWORK_CONFIG_TITLE"), args));
        getContentPane().setLayout(new BorderLayout());
        createBasePanel();
        createButtonPanel(helpBroker);

        // The size is set from the preferred size, so the panels must be added first.
        setSize(getPreferredSize());
        setInitialFocusTo(m_IPAddressField);
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        if (source == m_OKButton)
        {
            changeConfiguration();
        }
        else if (source == m_CancelButton)
        {
            // Closing through a WINDOW_CLOSING event takes the same path as the window's own close
            // control, so any closing listener runs.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
        else if (source == m_AdvancedButton)
        {
            // The Advanced dialog opens on the pending value, so reopening it shows the earlier
            // choice, not the array's.
            final AdvancedNetworkConfigDialog advanced =
                new AdvancedNetworkConfigDialog(this, m_Controller, m_Port, m_NewRloginEnabled);
            advanced.addWindowListener(new WindowAdapter()
            {
                public void windowClosed(WindowEvent e)
                {
                    // The choice is read only when the Advanced dialog has closed; until then
                    // m_NewRloginEnabled keeps its previous value.
                    m_NewRloginEnabled = advanced.getRloginEnabled();
                }
            });
            advanced.setVisible(true);
        }
    }

    /**
     * Checks the fields, then sends the changed settings to the array behind the busy window. A
     * field that is not an address shows an error and keeps the dialog open.
     */
    private void changeConfiguration()
    {
        // All three fields are parsed before anything is sent, so one bad address means no setting
        // reaches the array.
        try
        {
            m_IPAddress = SamUtilities.ipAddressToInt(m_IPAddressField.getText().trim());
            m_Gateway = SamUtilities.ipAddressToInt(m_GatewayField.getText().trim());
            m_SubnetMask = SamUtilities.ipAddressToInt(m_SubnetMaskField.getText().trim());
        }
        catch (NumberFormatException e)
        {
            new MessageBox(this, SamResource.getGlobalString("ERROR"),
                Resource.getString("NETWORK_CONFIG_INVALID_ADDRESS"), 18, 4, 10).setVisible(true);
            return;
        }

        // m_Ethernet cannot be null here because OK is disabled without a port. A field that
        // parses to the array's current value counts as unchanged.
        final boolean addressChanged = m_IPAddress != m_Ethernet.getIp()
            || m_Gateway != m_Ethernet.getGatewayIp() || m_SubnetMask != m_Ethernet.getSubnetMask();
        final boolean rloginChanged = m_NewRloginEnabled != m_RloginEnabled;

        // The background task sees the two flags as they stand when OK is pressed. With neither
        // set, nothing is sent and success still closes the dialog.
        new BackgroundTaskAdapter(this)
        {
            public void performOp() throws ManagementOperationFailedException
            {
                // The address change is sent first. If it throws, the remote login change is not
                // attempted.
                if (addressChanged)
                    m_Facade.setNetworkParameters(m_Controller, m_Ethernet.getInterfaceName(),
                        m_Ethernet.getChannel(), m_IPAddress, m_Gateway, m_SubnetMask);
                if (rloginChanged)
                    m_Facade.setRloginCapability(m_Controller, m_Ethernet.getInterfaceName(),
                        m_Ethernet.getChannel(), m_NewRloginEnabled);
            }

            // Empty, so the dialog stays open with the user's entries.
            public void passwordCancel()
            {
            }

            public void success()
            {
                // Success closes the dialog by the same WINDOW_CLOSING path that Cancel uses.
                ChangeNetworkConfigDialog.this.dispatchEvent(
                    new WindowEvent(ChangeNetworkConfigDialog.this, WindowEvent.WINDOW_CLOSING));
            }
        }.start();
    }

    private void createBasePanel()
    {
        JPanel basePanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        basePanel.setBorder(BorderFactory.createEmptyBorder(15, 20, 5, 20));

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 10, 0);
        // The explanatory text depends on whether a port was found, and the area cannot take
        // focus.
        basePanel.add(new TextAreaNoFocus(basePanel.getBackground(),
            Resource.getString(m_Ethernet == null ? "NETWORK_CONFIG_NO_PORT" : "NETWORK_CONFIG_TEXT")), gbc);

        if (m_Ethernet != null)
        {
            // The port is named by its interface name and MAC address, which are shown above the
            // fields.
            Object[] args = { m_Ethernet.getInterfaceName(),
                              SamUtilities.macAddressToString(m_Ethernet.getMacAddr()) };
            gbc.insets = new Insets(0, 0, 10, 0);
            basePanel.add(new WorkaroundJLabel(MessageFormat.format(
                Resource.getString("NETWORK_CONFIG_PORT"), args)), gbc);

            // The fields are filled in only when a port exists; otherwise they stay empty and
            // addField disables them.
            m_IPAddressField.setText(SamUtilities.ipAddressToString(m_Ethernet.getIp()));
            m_GatewayField.setText(SamUtilities.ipAddressToString(m_Ethernet.getGatewayIp()));
            m_SubnetMaskField.setText(SamUtilities.ipAddressToString(m_Ethernet.getSubnetMask()));
        }
        addField(basePanel, "NETWORK_CONFIG_IP_ADDRESS", m_IPAddressField);
        addField(basePanel, "NETWORK_CONFIG_GATEWAY", m_GatewayField);
        addField(basePanel, "NETWORK_CONFIG_SUBNET_MASK", m_SubnetMaskField);

        getContentPane().add(basePanel, BorderLayout.CENTER);
    }

    /**
     * Puts one labelled field on its own grid row: the label is RELATIVE, the field ends the row
     * as REMAINDER. The mnemonic comes from the same key with _MNEMONIC appended.
     */
    private void addField(JPanel panel, String key, JTextField field)
    {
        GridBagConstraints gbc = new GridBagConstraints();
        JLabel label = new WorkaroundJLabel(Resource.getString(key));
        label.setDisplayedMnemonic(Resource.getChar(key + "_MNEMONIC"));
        label.setLabelFor(field);
        field.setEnabled(m_Ethernet != null);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 0, 2, 10);
        panel.add(label, gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 0, 2, 0);
        panel.add(field, gbc);
    }

    private void createButtonPanel(HelpBroker helpBroker)
    {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 12));

        m_OKButton = new JButton(SamResource.getGlobalString("OK"));
        m_CancelButton = new JButton(Resource.getString("CANCEL"));
        m_AdvancedButton = new JButton(Resource.getString("NETWORK_CONFIG_ADVANCED"));
        m_AdvancedButton.setMnemonic(Resource.getChar("NETWORK_CONFIG_ADVANCED_MNEMONIC"));
        m_HelpButton = new JButton(Resource.getString("HELP"));
        m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        m_OKButton.addActionListener(this);
        m_CancelButton.addActionListener(this);
        m_AdvancedButton.addActionListener(this);
        // OK and Advanced need a port; Cancel and Help stay enabled in every case.
        m_OKButton.setEnabled(m_Ethernet != null);
        m_AdvancedButton.setEnabled(m_Ethernet != null);
        buttonPanel.add(m_OKButton);
        buttonPanel.add(m_CancelButton);
        buttonPanel.add(m_AdvancedButton);
        buttonPanel.add(m_HelpButton);

        // F1 and the Help button open help only when a broker is given; the context-help ID is set
        // on the button either way.
        if (helpBroker != null)
        {
            helpBroker.enableHelpKey(getRootPane(), "change_network_config", null);
            helpBroker.enableHelpOnButton(m_HelpButton, "change_network_config", null);
        }
        CSH.setHelpIDString(m_HelpButton, "change_network_config");

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }
}
