package zaltevo.dmv.internal.sd;

import zaltevo.shared.sd.SDLinkPath;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Vector;

/** 
This file defines the DMV extension of the <code>SDLinkPath</code>
implementation that SD recommends for each cluster member and the SDChild
router of a cluster.  That is, each cluster member, and the SDChild 
router of the cluster, is associated with an IP address and a 
<code>Vector</code> of the node names of the cluster members associated 
with the IP address.

@see zaltevo.shared.sd.SDLinkPath
*/
public class DMVClusterPath implements Serializable, SDLinkPath {

  /**
   * Keep this value fixed so serialized paths still deserialize.
   */
  private static final long serialVersionUID = 9012221755854436361L;

  /**
    The IP address associated with the cluster for which this path was defined.
    If this <code>SDLinkPath</code> was created for a child node of a cluster,
    then this IP address is the IP address of the cluster.  If this 
    <code>SDLinkPath</code> was created for the SDChild router of the cluster,
    then this IP address is the IP address of the cluster.
  */
  private InetAddress m_IPAddress;

  /**
    The <code>Vector</code> of the node names associated with the IP address of
    the cluster.
  */
  private Vector m_ClusterMembers;

  /**
    Private variable to hold the link path status.  It is initialized to 0,
    the normal status.
  */
  private transient int m_LinkStatus = 0;

  /**
    Construct a new DMVClusterPath given an IP address and a group of
    associated node names.

    @param ip The value of the IP address to set this new
    DMVClusterPath instance to.  This IP address is the IP address of the 
    cluster a group of nodes are associated with.  The specifics of this 
    argument depend on whether this DMVClusterPath instance is to be used 
    as a child path for the child nodes of a cluster or for the SDChild 
    router of a cluster.

    @param clusterMembers The <code>Vector</code> of node names associated
    with the IP address of the cluster.
  */
  public DMVClusterPath(InetAddress ip, Vector clusterMembers) {
    m_IPAddress = ip;
    // The caller's Vector is kept, not copied, so later changes to it change what equals and
    // getChildNodeChange return.
    m_ClusterMembers = clusterMembers;
  }

  /**
    Compare one DMVClusterPath instance to another.  In so doing, compare
    the object types, IP addresses, and <code>Vector</code>s of node names.
    That is, two DMVClusterPath instances are considered the same if they
    belong to the same cluster, and thus, have the same IP address, and reference
    a <code>Vector</code> containing all the same node names.

    @param target The possible other <code>Object</code> to compare to this 
    instance that also is of DMVClusterPath type.

    @return Whether the other object is of DMVClusterPath type and has
    the same IP address and <code>Vector</code> of node names.
  */
  public boolean equals(Object target) {

    // Membership is compared without regard to order. Equal sizes plus containsAll also let
    // duplicates match, e.g. [a, a, b] equals [a, b, b].
    if (target != null && target instanceof DMVClusterPath &&
        this.m_IPAddress.equals(((DMVClusterPath) target).m_IPAddress) &&
        this.m_ClusterMembers.size() == 
        ((DMVClusterPath) target).m_ClusterMembers.size() &&
        this.m_ClusterMembers.containsAll(
          ((DMVClusterPath) target).m_ClusterMembers))
      return true;
    else
      return false;
  }

  /**
    Get a hash code that agrees with <code>equals</code>.  Only the IP address
    and the number of node names are used, since membership is compared
    without regard to order or duplicates.

    @return The hash code of this DMVClusterPath.
  */
  public int hashCode() {
    int ipHash = (m_IPAddress == null) ? 0 : m_IPAddress.hashCode();
    int size = (m_ClusterMembers == null) ? 0 : m_ClusterMembers.size();
    return 31 * ipHash + size;
  }

  /**
    Get an indication of whether the membership in a cluster has changed
    and how it changed.

    @param clustered Whether a device associated with this DMVClusterPath
    is part of a cluster.

    @param ids The <code>Vector</code> of the cluster member names of the new 
    cluster if the device is part of a cluster.

    @return 0 if the group of node names is the same as the one associated
    with this DMVClusterPath, 2 if the device is no longer clustered, or 3 if
    it has a different cluster membership.
  */
  public int getChildNodeChange(boolean clustered, Vector ids) {

    // no change
    int output = 0;

    // This method never returns 1. For example, members [n1, n2] compared with ids [n2, n1] give
    // 0, and compared with [n1] give 3. When clustered is false, ids is not read.
    if (!clustered)
      // no longer clustered
      output = 2;
    else if (this.m_ClusterMembers.size() != ids.size() ||
             !this.m_ClusterMembers.containsAll(ids))
      // membership changed
      output = 3;

    return output;
  }

  /**
    Not implemented.

    @see zaltevo.shared.sd.SDLinkPath
  */
  public byte[] getSDId() {
  	// Always throws, so callers must not ask a cluster path for an SD id.
  	throw new UnsupportedOperationException("Programming Error");
  }

  /**
    Get the IP address of this DMVClusterPath instances.

    @return This DMVClusterPath's IP address.
  */
  public InetAddress getIPAddress() {
  	return m_IPAddress;
  }

  /**
    Get the current status of the link path between this DMVClusterPath
    and its associated SDPathNode.

    @return The current status of the link path between this DMVClusterPath's
    SDPathNode and this DMVClusterPath.
  */
  public int getLinkPathStatus() {
    // The field is transient, so a deserialized path reads 0, the normal status, until it is set.
    return this.m_LinkStatus;
  }

  /**
    Get an indication of whether the link path status changed, and if so,
    how it changed.

    @param linkUp Whether the link path between this DMVClusterPath and 
    its SDPathNode currently has a normal status.

    @return 0 if the link path is still in the same status as defined by 
    this instance, 1 if it changed from an abnormal status to the normal
    status, or 2 if it changed from the normal status to an abnormal status.
  */
  public int getStatusChange(boolean linkUp) {

    int output = 0;

    // Status 0 is normal and any other value is abnormal. This only reports the change;
    // m_LinkStatus stays as it is until setLinkPathStatus is called.
    if (linkUp) {
      if (this.m_LinkStatus != 0)
        output = 1;
    }
    else if (this.m_LinkStatus == 0)
      output = 2;

    return output;
  }

  /**
    Set the IP address of this DMVClusterPath.

    @param newIpAddress The new IP address to set this DMVClusterPath to.
  */
  public void setIPAddress(InetAddress newIpAddress) {
  	m_IPAddress = newIpAddress;
  }

  /**
    Set the current status of the link path between this DMVClusterPath
    and the associated SDPathNode.

    @param status The new status of the link path.
  */
  public void setLinkPathStatus(int status) {
    this.m_LinkStatus = status;
  }
} // end class DMVClusterPath
