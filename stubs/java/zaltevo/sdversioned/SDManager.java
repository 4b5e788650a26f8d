/*
 * Stand-in for the SD device management plug-in. The real plug-in is outside code that the
 * enterprise window loads by name (SDDeviceNode: the management-class pattern of InternalStrings
 * filled with the device's management signature, or this class when forced). This plain stand-in
 * implements SDDeviceCoupler: it opens a small window showing the device's link paths and status,
 * turns the traps of its device into indications for the device node (status 1.3.6.1.4.1.1123.4.1.3.0,
 * name 1.3.6.1.2.1.1.5.0, signature 1.3.6.1.4.1.1123.4.1.2.0; anything else is an alert), and closes
 * its window when shut down.
 */
package zaltevo.sdversioned;

import zaltevo.protocol.jsnmp.SnmpPduTrap;
import zaltevo.protocol.jsnmp.SnmpVarBind;
import zaltevo.protocol.jsnmp.SnmpVarBindList;
import zaltevo.protocol.jsnmp.manager.SnmpParameters;
import zaltevo.protocol.jsnmp.manager.SnmpPeer;
import zaltevo.protocol.jsnmp.manager.SnmpRequest;
import zaltevo.protocol.jsnmp.manager.SnmpSession;
import zaltevo.shared.IndicationEvent;
import zaltevo.shared.IndicationListener;
import zaltevo.shared.ManagementApp;
import zaltevo.shared.ManagementAppV2;
import zaltevo.shared.sd.SDAlertInfo;
import zaltevo.shared.sd.SDDeviceCoupler;
import zaltevo.shared.sd.SDEvent;
import zaltevo.shared.sd.SDEventDispatcher;
import zaltevo.shared.sd.SDEventListener;
import zaltevo.shared.sd.SDLinkPath;
import zaltevo.shared.sd.SDSecurity;
import zaltevo.shared.sd.SDStatusMonitor;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Addresses from the link paths given to initialization, plus any new ones from addIP, are
 * re-registered with the trap dispatcher as a whole list each time, with the listener removed
 * first so it is held only once. Each trap is checked varbind by varbind against three object ids,
 * and every match sends its own indication to a copy of the listener list, so one trap can yield
 * several indications; only a trap with no match becomes an alert. The window is shown on the
 * Swing event thread while a separate thread asks each address in turn by SNMP get until one
 * answers. m_LastStatus, written by both traps and polls, is what refresh puts into the status
 * label.
 */
public class SDManager implements SDDeviceCoupler, SDStatusMonitor, SDEventListener
{
	private static final String SYS_NAME = "1.3.6.1.2.1.1.5.0";
	private static final String CSD_SYS_STATUS = "1.3.6.1.4.1.1123.4.1.3.0";
	private static final String CSD_SYS_MANAGEMENT_SIGNATURE = "1.3.6.1.4.1.1123.4.1.2.0";

	private SDLinkPath[] m_LinkPaths = new SDLinkPath[0];
	private Vector m_Addresses = new Vector();
	private SDSecurity m_Security;
	private SDEventDispatcher m_TrapDispatcher;
	private Vector m_Listeners = new Vector();
	private String m_LastStatus = "not read yet";
	private SDWindow m_Window;

	public void initialization(SDLinkPath[] linkPaths, SDSecurity security,
			SDEventDispatcher trapDispatcher)
	{
		if (linkPaths != null)
			m_LinkPaths = linkPaths;
		for (int i = 0; i < m_LinkPaths.length; i++)
			m_Addresses.addElement(m_LinkPaths[i].getIPAddress());
		m_Security = security;
		m_TrapDispatcher = trapDispatcher;
		registerForTraps();
	}

	private void registerForTraps()
	{
		// The command line has no trap listener, so the dispatcher may be null.
		if (m_TrapDispatcher == null)
			return;
		InetAddress[] addresses = new InetAddress[m_Addresses.size()];
		m_Addresses.copyInto(addresses);
		m_TrapDispatcher.removeSDEventListener(this);
		m_TrapDispatcher.addSDEventListener(this, addresses);
	}

	public void addIP(InetAddress newIP)
	{
		if (!m_Addresses.contains(newIP))
		{
			m_Addresses.addElement(newIP);
			registerForTraps();
		}
	}

	public synchronized ManagementApp createManagementApp()
	{
		if (!isManagementAppRunning())
			m_Window = new SDWindow();
		return m_Window;
	}

	public SDStatusMonitor getMonitor()
	{
		return this;
	}

	public synchronized boolean isManagementAppRunning()
	{
		return m_Window != null && m_Window.isDisplayable();
	}

	public void shutdown()
	{
		if (m_TrapDispatcher != null)
			m_TrapDispatcher.removeSDEventListener(this);
		final SDWindow window;
		synchronized (this)
		{
			window = m_Window;
			m_Window = null;
		}
		if (window != null)
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					window.dispose();
				}
			});
	}

	public void addIndicationListener(IndicationListener listener)
	{
		m_Listeners.addElement(listener);
	}

	public void removeIndicationListener(IndicationListener listener)
	{
		m_Listeners.removeElement(listener);
	}

	private void inform(IndicationEvent event)
	{
		Vector listeners = (Vector)m_Listeners.clone();
		for (int i = 0; i < listeners.size(); i++)
			((IndicationListener)listeners.elementAt(i)).informed(event);
	}

	/**
	 * Turns a trap of the device into indications: the status, name and signature varbinds
	 * become indications 2, 3 and 4; a trap without any of them becomes an alert (1).
	 */
	public void trapEventReceived(SDEvent event)
	{
		SnmpPduTrap trap = event.getTrap();
		SnmpVarBindList varBinds = trap.getSnmpVarBindList();
		boolean informed = false;
		for (int i = 0; varBinds != null && i < varBinds.getVarBindCount(); i++)
		{
			SnmpVarBind varBind = varBinds.getVarBindAt(i);
			String oid = varBind.getOid().toString();
			if (oid.equals(CSD_SYS_STATUS))
			{
				int status = toNodeStatus(varBind.getSnmpIntValue().intValue());
				m_LastStatus = statusText(status) + " (trap)";
				inform(new IndicationEvent(this, 2, null, status, null, null));
				informed = true;
			}
			else if (oid.equals(SYS_NAME))
			{
				inform(new IndicationEvent(this, 3, null, 0, varBind.getStringValue(), null));
				informed = true;
			}
			else if (oid.equals(CSD_SYS_MANAGEMENT_SIGNATURE))
			{
				inform(new IndicationEvent(this, 4, null, 0, null, varBind.getStringValue()));
				informed = true;
			}
		}
		if (!informed)
		{
			StringBuffer text = new StringBuffer("Trap from ").append(trap.m_AgentAddr.stringValue())
					.append(": enterprise ").append(trap.m_Enterprise).append(", generic ")
					.append(trap.m_GenericTrap).append(", specific ").append(trap.m_SpecificTrap);
			for (int i = 0; varBinds != null && i < varBinds.getVarBindCount(); i++)
				text.append(", ").append(varBinds.getVarBindAt(i).getOid())
						.append(" = ").append(varBinds.getVarBindAt(i).getStringValue());
			SDAlertInfo alert = new SDAlertInfo();
			alert.setASCIIDescription(text.toString());
			alert.setErrorCode(trap.m_SpecificTrap);
			// in seconds, as the alert manager reads the time stamp of every alert
			alert.setTimeStamp(System.currentTimeMillis() / 1000);
			inform(new IndicationEvent(this, 1, alert, 0, null, null));
		}
		SDWindow window = m_Window;
		if (window != null)
			window.refreshLater();
	}

	/** The device status (1 optimal, 2 needs attention, 3 fixing, 4 failed) as a node status. */
	private static int toNodeStatus(int deviceStatus)
	{
		switch (deviceStatus)
		{
			case 1:
				return 3;
			case 2:
				return 2;
			case 3:
				return 1;
			default:
				return 5;
		}
	}

	private static String statusText(int nodeStatus)
	{
		switch (nodeStatus)
		{
			case 3:
				return "optimal";
			case 2:
				return "needs attention";
			case 1:
				return "fixing";
			default:
				return "failed";
		}
	}

	/** Reads name and status from the first link path that answers. */
	private void readStatus()
	{
		for (int i = 0; i < m_Addresses.size(); i++)
		{
			SnmpSession session = null;
			try
			{
				SnmpPeer peer = new SnmpPeer((InetAddress)m_Addresses.elementAt(i));
				peer.setSnmpParam(new SnmpParameters(m_Security.getReadCommName(), ""));
				peer.setMaxTries(1);
				session = new SnmpSession("SDManager stand-in");
				session.setDefaultPeer(peer);
				SnmpVarBindList request = new SnmpVarBindList();
				request.addVarBind(SYS_NAME);
				request.addVarBind(CSD_SYS_STATUS);
				SnmpRequest reply = session.snmpGetRequest(request);
				if (reply != null && reply.getErrorStatus() == 0)
				{
					SnmpVarBindList values = reply.getResponseVarBindList();
					m_LastStatus = values.getVarBindAt(0).getStringValue() + ": "
							+ statusText(toNodeStatus(values.getVarBindAt(1).getSnmpIntValue().intValue()));
					return;
				}
			}
			catch (Exception e)
			{
				// try the next link path
			}
			finally
			{
				if (session != null)
					session.destroySession();
			}
		}
		m_LastStatus = "no answer";
	}

	/** The management window: link paths and status of the device. */
	private class SDWindow extends JFrame implements ManagementAppV2
	{
		private JLabel m_StatusLabel = new JLabel();
		private JTextArea m_PathArea = new JTextArea(6, 40);

		SDWindow()
		{
			super("SD device (stand-in plug-in)");
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			m_PathArea.setEditable(false);
			JButton refresh = new JButton("Refresh");
			refresh.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					readStatusLater();
				}
			});
			getContentPane().add(m_StatusLabel, BorderLayout.NORTH);
			getContentPane().add(new JScrollPane(m_PathArea), BorderLayout.CENTER);
			getContentPane().add(refresh, BorderLayout.SOUTH);
			refresh();
		}

		void refreshLater()
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					refresh();
				}
			});
		}

		private void refresh()
		{
			m_StatusLabel.setText("Status: " + m_LastStatus);
			StringBuffer paths = new StringBuffer();
			for (int i = 0; i < m_LinkPaths.length; i++)
			{
				paths.append(m_LinkPaths[i].getIPAddress().getHostAddress());
				paths.append(m_LinkPaths[i].getLinkPathStatus() == 0 ? "  up\n" : "  down\n");
			}
			m_PathArea.setText(paths.toString());
		}

		public void start(int startingX, int startingY)
		{
			start(startingX, startingY, null);
		}

		public void start(Hashtable preferences)
		{
			Rectangle bounds = (preferences == null) ? null : (Rectangle)preferences.get("CDMW_BOUNDS");
			start(bounds == null ? 0 : bounds.x, bounds == null ? 0 : bounds.y, bounds);
		}

		private void start(final int x, final int y, final Rectangle bounds)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					pack();
					if (bounds != null && bounds.width > 0 && bounds.height > 0)
						setBounds(bounds);
					else
						setLocation(x, y);
					setVisible(true);
				}
			});
			readStatusLater();
		}

		private void readStatusLater()
		{
			new Thread("SDManager refresh")
			{
				public void run()
				{
					readStatus();
					refreshLater();
				}
			}.start();
		}
	}
}
