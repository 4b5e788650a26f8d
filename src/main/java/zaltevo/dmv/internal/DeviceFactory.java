package zaltevo.dmv.internal;

import java.net.InetAddress;

/**
 * Finds the devices of one kind for a <code>NodeProvider</code> and watches their links.
 */
public interface DeviceFactory {
	/**
	 * Asks the given address for devices.
	 *
	 * @return the discovered nodes, each with its out edge; the edge's to node may still be null
	 */
	public DomainNode[] discoverDevices( InetAddress ip ) throws NodeProviderException;

	/**
	 * Asks the host of the given server node again for its devices.
	 */
	public DomainNode[] refreshNode( DomainNode serverNode ) throws NodeProviderException;

	/**
	 * Discovers the devices that answer a broadcast and merges them into the graph.
	 *
	 * @return the new edges, or null when none were found
	 */
	public Edge[] startAutoDiscovery();

	public void start();

	public void stop();
} // DeviceFactory
