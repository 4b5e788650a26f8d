package zaltevo.shared;

/**
 * A link path to one controller of a storage array, handed to the array's device coupler.
 */
public interface SALinkPath extends LinkPath {
	/**
	 * @return the host name the path was discovered under
	 */
	public String getHostName();

	/**
	 * @return the controller's reference token
	 */
	public byte[] getControllerRef();

	/**
	 * @return the world wide name of the storage array
	 */
	public byte[] getSAId();

	/**
	 * @return true when the path goes through a host agent rather than straight to the controller
	 */
	public boolean isServerLink();
} // SALinkPath
