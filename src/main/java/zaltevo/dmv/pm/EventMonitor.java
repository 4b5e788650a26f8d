package zaltevo.dmv.pm;

import zaltevo.dmv.AlertManager;
import zaltevo.dmv.DMVLogEvent;
import zaltevo.dmv.DMVLogListener;
import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.SYMbolDeviceFactory;
import zaltevo.dmv.internal.sd.SDDeviceFactory;
import zaltevo.dmv.util.FeatureOption;
import zaltevo.shared.SystemLogger;
import zaltevo.trace.Trace;

import java.io.File;
import java.text.MessageFormat;

/**
 * The persistent monitor. It watches the devices of the saved configuration (the data store of
 * zaltevo.datadir) with no window open and sends their alerts, answers update requests through
 * its server (PMServer) and captures the arrays' RLS counts once a day (PMRlsCollector). Its
 * messages go to the logger the launcher gives it.
 */
public class EventMonitor implements DMVLogListener
{
	private SystemLogger m_Logger;
	private NodeProvider m_NodeProvider;
	private AlertManager m_AlertManager;
	private PMServer m_PMServer;
	private PMRlsCollector m_RlsCollector;

	public EventMonitor(SystemLogger logger)
	{
		m_Logger = logger;
	}

	/**
	 * Log events of the node provider and the alert manager (for example an alert that could not
	 * be sent) are written to the log as errors.
	 */
	public void doDMVLog(DMVLogEvent event)
	{
		m_Logger.log(event.getDescription(), 3);
	}

	/**
	 * Starts the monitor: the devices of the configuration with their alerts, then the server
	 * and, after it (it reads the server's file), the RLS collector. A failure is logged and
	 * thrown; what was started stays running until shutDownMonitor.
	 */
	public synchronized void loadMonitor() throws EventMonitorException
	{
		Trace.println(46, "Entering EventMonitor.loadMonitor()");
		try
		{
			String dataDir = System.getProperty("zaltevo.datadir");
			// Checked here because the data store would make a missing directory.
			if ((dataDir == null) || (dataDir.length() == 0) || !new File(dataDir).isDirectory())
			{
				throw new EventMonitorException(27, dataDir);
			}

			loadNodeProvider();

			m_PMServer = new PMServer(this, m_Logger);
			m_PMServer.start();

			m_RlsCollector = new PMRlsCollector(m_PMServer, m_NodeProvider);
			m_RlsCollector.start();
		}
		catch (EventMonitorException e)
		{
			m_Logger.log(MessageFormat.format(PMResource.getString("MONITOR_START_FAILED"),
				new Object[] { e.getMessage() }), 3);
			throw e;
		}
		m_Logger.log(MessageFormat.format(PMResource.getString("MONITOR_STARTED"),
			new Object[] { String.valueOf(m_PMServer.m_MonitorPort) }), 6);
		Trace.println(46, "Exiting EventMonitor.loadMonitor()");
	}

	/**
	 * Called by the server on an update request: the devices are stopped and loaded again from
	 * the saved configuration, and the RLS collector goes on with them, so the day's capture is
	 * not run again.
	 *
	 * @return 25 when the monitor runs on the new configuration, 26 when it could not be loaded
	 */
	public synchronized int restartMonitor()
	{
		Trace.println(46, "Entering EventMonitor.restartMonitor()");
		stopNodeProvider();

		try
		{
			loadNodeProvider();
			m_RlsCollector.m_NodeProvider = m_NodeProvider;
		}
		catch (EventMonitorException e)
		{
			m_Logger.log(MessageFormat.format(PMResource.getString("MONITOR_RESTART_FAILED"),
				new Object[] { e.getMessage() }), 3);
			return 26;
		}
		Trace.println(46, "Exiting EventMonitor.restartMonitor()");
		return 25;
	}

	/**
	 * Stops the RLS collector, the server and the devices.
	 */
	public synchronized void shutDownMonitor()
	{
		Trace.println(46, "Entering EventMonitor.shutDownMonitor()");
		if (m_RlsCollector != null)
		{
			m_RlsCollector.shutdown();
			m_RlsCollector = null;
		}
		if (m_PMServer != null)
		{
			m_PMServer.shutdown();
			m_PMServer = null;
		}
		stopNodeProvider();
		m_Logger.log(PMResource.getString("MONITOR_STOPPED"), 6);
	}

	/**
	 * Opens the data store, builds the monitor's node provider (context 2) with its device
	 * factories and the alert manager, and starts the devices, which loads each array's device
	 * coupler and its status monitor.
	 */
	private void loadNodeProvider() throws EventMonitorException
	{
		DataStore dataStore = null;
		NodeProvider nodeProvider = null;

		try
		{
			dataStore = new DataStore(false);
			nodeProvider = new NodeProvider(dataStore, 2);
		}
		catch (DataStoreException dse)
		{
			Trace.printStackTrace(79, dse);
			switch (dse.getErrorCode())
			{
				case 1:
					throw new EventMonitorException(24, DataStore.getFileName());
				case 4:
				case 14:
				case 16:
					throw new EventMonitorException(23, DataStore.getFileName());
				case 15:
					throw new EventMonitorException(27, System.getProperty("zaltevo.datadir"));
				default:
					throw new EventMonitorException(22, DataStore.getFileName());
			}
		}
		catch (NodeProviderException npe)
		{
			// The node provider fails here when the local host cannot be resolved.
			Trace.printStackTrace(79, npe);
			throw new EventMonitorException(21, null);
		}

		nodeProvider.addDMVLogListener(this);
		nodeProvider.addDeviceFactory(new SYMbolDeviceFactory(nodeProvider));
		if (FeatureOption.getFeatureOption() == 1)
		{
			nodeProvider.addDeviceFactory(new SDDeviceFactory(nodeProvider));
		}

		// Registered before the devices start, so alerts raised while they start are sent.
		m_AlertManager = new AlertManager(dataStore, nodeProvider);
		m_AlertManager.addDMVLogListener(this);

		nodeProvider.start();
		m_NodeProvider = nodeProvider;
	}

	private void stopNodeProvider()
	{
		if (m_AlertManager != null)
		{
			m_AlertManager.removeDMVLogListener(this);
			m_AlertManager.stop();
			m_AlertManager = null;
		}
		if (m_NodeProvider != null)
		{
			m_NodeProvider.removeDMVLogListener(this);
			m_NodeProvider.stop();
			m_NodeProvider = null;
		}
	}
}
