package zaltevo.dmv.internal.sd;

import zaltevo.protocol.jsnmp.SnmpPduTrap;
import zaltevo.shared.sd.SDEvent;
import zaltevo.shared.sd.SDEventDispatcher;
import zaltevo.shared.sd.SDEventListener;
import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implementation of the <code>SDEventDispatcher</code> interface.
 */
public class SDEventDispatcherImpl extends Thread implements SDEventDispatcher
{
	/**
	 * This class extends the <code>SDEvent</code> class
	 */
	static class SDEventImpl extends SDEvent
	{
		/**
		 * Creates an event for the given trap, remembering the dispatcher that built it.
		 */
		public SDEventImpl(SDEventDispatcherImpl dispatcher, Object aSource, SnmpPduTrap aTrap)
		{
			super(aSource, aTrap);
			this.dispatcher = dispatcher;
		}

		// Fields
		private final SDEventDispatcherImpl dispatcher;
	}


	//--------------------------------------------------------------------------------------------------------------
	//    Constants
	//--------------------------------------------------------------------------------------------------------------
	// Constants
	private static final String SD_ENTERPRISE_ID = "1.3.6.1.4.1.4664";


//--------------------------------------------------------------------------------------------------------------
	//    Instance Variables
	//--------------------------------------------------------------------------------------------------------------
	// The queue containing Trap data, things that we process
	private Vector m_Queue = new Vector();
	// Table of listeners keyed by SD IP address
	private Hashtable m_SDEventListeners = new Hashtable();
	// Boolean to indicate that the dispatcher thread should stop
	private boolean m_Stop = false;

	//--------------------------------------------------------------------------------------------------------------
	//    Instance methods
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * <p>
	 * addSDEventListener() tells the dispatcher:
	 * <ol>
	 * <li> the listener is interested in the given specific SD by specifying its IP addresses
	 * <li> dispatcher should dispatch this specific SD event and related trap to the listener
	 * </ol>
	 * <p>
	 * @param  listener the status monitor to be registered for specific SD traps
	 * @param  anIpAddressList  the IP addresses of the specific SD interested in by the listener
	 */
	public final void addSDEventListener(SDEventListener listener, InetAddress[] anIpAddressList)
	{
		// Each address maps to one listener, so registering a second listener for an address
		// replaces the first. Hashtable.put synchronizes on its own.
		for (int i = 0; i < anIpAddressList.length; i++)
			m_SDEventListeners.put(anIpAddressList[i], listener);
	}
	/**
	 * Add a new trap to the queue and wake up the thread
	 * @param theTrap the trap received
	 */
	public final synchronized void addToQueue(SnmpPduTrap theTrap)
	{
		// synchronized is needed because notify must hold the monitor that run waits on.
		m_Queue.addElement(theTrap);

		notify();
	}
	/**
	 * Process a new received SNMP trap
	 * @param theTrap trap to be processed
	 * @exception UnknownHostException thrown if InetAddress.getByName(hostName) call fails
	 */
	void processTrap(SnmpPduTrap theTrap) throws UnknownHostException
	{
		// The agent address from the trap is the key. An UnknownHostException propagates to run,
		// which logs it and drops the trap.
		InetAddress ipAddress = InetAddress.getByName(theTrap.m_AgentAddr.stringValue());
		synchronized(m_SDEventListeners)
		{
			// Traps from unregistered addresses are dropped. The listener runs while the table
			// lock is held, so other threads block in removeSDEventListener until it returns.
			if(m_SDEventListeners.containsKey(ipAddress))
			{
				//build the SDEvent
				SDEventImpl theEvent = new SDEventImpl(this, this, theTrap);
				//dispatch the SDEvent with the received unprocessed SnmpPduTrap
				((SDEventListener)m_SDEventListeners.get(ipAddress)).trapEventReceived(theEvent);
			}
		}
	}
	/**
	 * <p>
	 * removeSDEventListener() tells the manager:
	 * <ol>
	 * <li> the listener is no longer interested in the given specific SD traps
	 * <li> the monitor should not dispatch any event to that listener
	 * </ol>
	 * <p>
	 * @param  listener the listener want to unregister
	 */
	public final void removeSDEventListener(SDEventListener listener)
	{
		synchronized(m_SDEventListeners)
		{
			Object key, value;
			for(Enumeration e = m_SDEventListeners.keys(); e.hasMoreElements(); )
			{
				key = e.nextElement();
				value = m_SDEventListeners.get(key);

				// Listeners are matched by identity, not equals.
				if (value == listener)
				{
					m_SDEventListeners.remove(key);
				}
			}
		}
	}
	/**
	 * Override of the Thread.run() method. Processes any traps on the queue and sleeps if there are none
	 */
	public void run()
	{
		// All traps are handled on this single thread, one at a time, in arrival order.
		setName("Director Dispatcher");
		while (!m_Stop)
		{
			if (!m_Queue.isEmpty())
			{
				// The trap stays at the head of the queue while it is processed and is removed
				// afterwards.
				SnmpPduTrap theTrap = (SnmpPduTrap)m_Queue.firstElement();
				// process trap
				try
				{
					processTrap(theTrap);
				}
				catch (UnknownHostException uhe)
				{
					Trace.println(79, "Can not get the host name.");
					Trace.printStackTrace(79, uhe);
				}
				// Removed even after an UnknownHostException. Any other exception from a listener
				// leaves run and ends this thread.
				m_Queue.removeElement(theTrap);
			}
			else
			{
				synchronized (this)
				{
					try
					{
						// re-check under the lock so a notify from addToQueue or shutdown is not missed
						if (m_Queue.isEmpty() && !m_Stop)
						{
							// Woken by addToQueue or shutdown, both of which notify on this same
							// monitor.
							wait();
						}
					}
					catch (InterruptedException ie)
					{ /* do nothing */			
					}
				}
			}
		}
	}
	/**
	 * Shuts the thread down
	 */
	public final synchronized void shutdown()
	{
		// The loop checks this flag before taking the next trap, so traps still queued at shutdown
		// are not processed.
		m_Stop = true;
		notify();
	}
}	//end-of-class
