package zaltevo.shared.sd;

import zaltevo.shared.DeviceCouplerCreationException;
import zaltevo.shared.ManagementApp;

import java.net.InetAddress;

/**
 * The management plug-in of a storage director, loaded by the class name the director reports. It
 * must have a public no-argument constructor.
 */
public interface SDDeviceCoupler {
	public void initialization(SDLinkPath[] linkPaths, SDSecurity security,
			SDEventDispatcher trapDispatcher) throws DeviceCouplerCreationException;

	/**
	 * Tells the coupler of one more address of its director.
	 */
	public void addIP(InetAddress newIP);

	public ManagementApp createManagementApp();

	/**
	 * @return the status monitor of the director, or null when the coupler has none
	 */
	public SDStatusMonitor getMonitor();

	public boolean isManagementAppRunning();

	public void shutdown();
} // SDDeviceCoupler
