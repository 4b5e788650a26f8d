package zaltevo.shared;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * One network path from the management station to a device. Link paths are kept on the edges of
 * the device graph and saved with it.
 *
 * <p>Status 0 is up and status 1 is down.
 */
public interface LinkPath extends Serializable {
	public InetAddress getIPAddress();

	public void setIPAddress(InetAddress ipAddress);

	public int getLinkPathStatus();

	public void setLinkPathStatus(int status);
} // LinkPath
