package zaltevo.shared.sd;

import zaltevo.shared.LinkPath;

import java.util.Vector;

/**
 * A link path to a storage director, or to a director cluster.
 */
public interface SDLinkPath extends LinkPath {
	/**
	 * @return the identifier (world wide name) of the director the path leads to
	 */
	public byte[] getSDId();

	/**
	 * Records the result of one check of the path.
	 *
	 * @param linkpathSucceeded whether the director answered over this path
	 * @return the change of the path's status the check caused
	 */
	public int getStatusChange(boolean linkpathSucceeded);

	/**
	 * Compares the director's current members with those the path knows.
	 *
	 * @param isClustered whether the director now belongs to a cluster
	 * @param childrenNodes the identifiers of the director's current members
	 * @return the change of membership found
	 */
	public int getChildNodeChange(boolean isClustered, Vector childrenNodes);
} // SDLinkPath
