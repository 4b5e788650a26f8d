package zaltevo.dmv.internal.sd;

import zaltevo.dmv.internal.InternalResource;
import zaltevo.protocol.jsnmp.SnmpPduRequest;
import zaltevo.protocol.jsnmp.SnmpPduTrap;
import zaltevo.protocol.jsnmp.manager.SnmpEventReportDispatcher;
import zaltevo.protocol.jsnmp.manager.SnmpTrapListener;
import zaltevo.shared.sd.SDEventDispatcher;
import zaltevo.trace.Trace;

import java.net.SocketException;

/**
 * <pre>
 * <DL>
 *  <DT>Purpose:
 *     This class is a Jdmk Listener for storage describer.
 *  </DT>
 * </DL>
 * </pre>
 */
public final class SDsnmpEventListener implements SnmpTrapListener
{
	//----------------------------------------------------------------------------------
	// Instance Variables
	//----------------------------------------------------------------------------------
	/** The thread which has all the received traps on a queue */
	private SDEventDispatcherImpl m_TrapDispatcher = null;
	private SnmpEventReportDispatcher m_SNMPEventDispatcher;
	private int m_Port;    
	private Thread m_JdmkTrapMonitor;


	//----------------------------------------------------------------------------------
	/**
	 * Starts listening for SNMP traps on the port configured for the given context
	 * and starts the dispatcher thread that processes them.
	 * @param context 1 for the management port, 2 for the monitor port
	 */
	public SDsnmpEventListener(int context) throws SocketException
	{
		try
		{
			// Context 1 reads the management port and context 2 the monitor port, both from the
			// resource file.
			if (context == 1)
			{
				// The resource must hold a decimal integer; a NumberFormatException is turned into
				// a RuntimeException.
				m_Port = Integer.parseInt(InternalResource.getString("CONTINUSTOR_DIRECTOR_MGT_PORT"));
			}
			else if (context == 2)
			{
				m_Port = Integer.parseInt(InternalResource.getString("CONTINUSTOR_DIRECTOR_MONITOR_PORT"));
			}
			else
				// program error
			{
				Trace.println(79,
					"PROGRAMMING ERROR: CSD SNMP event listener started with illegal context");
				// Returns with nothing started: the port stays 0 and both dispatchers stay null.
				// getSDEventDispatcher then returns null, and shutdown skips them.
				return;
			}
		}
		catch (NumberFormatException err)
		{
			Trace.printStackTrace(79, err);
			throw new RuntimeException("Configuration error, director port number not found in property file");
		}

		m_SNMPEventDispatcher = new SnmpEventReportDispatcher(m_Port);
		m_SNMPEventDispatcher.addTrapListener(this);

		// Create trap queue to process CSD events, before the receiving thread can hand it a trap
		m_TrapDispatcher = new SDEventDispatcherImpl();
		m_TrapDispatcher.start();

		// Receives traps on its own thread and hands them to processSnmpTrapV1.
		m_JdmkTrapMonitor = new Thread(m_SNMPEventDispatcher);
		m_JdmkTrapMonitor.setName("JDMK SNMP trap monitor");
		m_JdmkTrapMonitor.start();

		// The check avoids building the message when tracing is off.
		if (Trace.isTracing(74))
		{
			Trace.println(74,
				new StringBuffer("Started CSD trap listener, context=").append(context).append(" listening on port: ")
				.append(m_Port).toString());
		}
	}


	//----------------------------------------------------------------------------------
	/**
	 * Returns the port this listener receives traps on.
	 */
	public int getListenerPort()
	{
		return m_Port;
	}


	//----------------------------------------------------------------------------------
	/**
	 * Returns the dispatcher with which listeners can register (deregister) for SD events.
	 */
	public SDEventDispatcher getSDEventDispatcher()
	{
		return m_TrapDispatcher;
	}


	//----------------------------------------------------------------------------------
	/**
	 * This method processes trap from the director
	 * @param aTrapPDU Trap object
	 */
	public void processSnmpTrapV1(SnmpPduTrap aTrapPDU)
	{
		// Only queues the trap, so listener work runs on the dispatcher thread and not on the SNMP
		// receiving thread.
		m_TrapDispatcher.addToQueue(aTrapPDU);
	}

	/**
	 * SNMPv2 traps are ignored
	 * @param aTrapPdu Trap object
	 */
	public void processSnmpTrapV2(SnmpPduRequest aTrapPdu)
	{
	}


	//----------------------------------------------------------------------------------
	/**
	 * this method is used to stop listening for traps and stop the dispatcher.
	 */
	public void shutdown()
	{
		// The null checks and the clearing below make a second shutdown do nothing.
		if (m_TrapDispatcher != null)
			m_TrapDispatcher.shutdown();
		if (m_SNMPEventDispatcher != null)
		{
			m_SNMPEventDispatcher.removeTrapListener(this);
			m_SNMPEventDispatcher.shutdown();
		}

		// Ensure dispatchers are garbage collected
		m_SNMPEventDispatcher = null;
		m_TrapDispatcher = null;

		// The monitor thread is only dereferenced, not joined; it ends when its dispatcher shuts
		// down.
		m_JdmkTrapMonitor = null;
	}
}
