/*
 * Holds one cluster member's path: SDClusterNode.getIncompletePathForSD builds one per member,
 * with its CSD name or WWN, the cluster name, and whether an incoming device edge carries its WWN.
 */
package zaltevo.dmv.internal.sd;

public class SDPathInfo
{
	private String m_ClusterName;
	private String m_ClusterMemberId;
	private boolean m_IsManageable;

	/**
	 * The member identifier comes first and the cluster name second.
	 */
	public SDPathInfo(String memberId, String name, boolean isManageable)
	{
		m_ClusterName = name;
		m_ClusterMemberId = memberId;
		m_IsManageable = isManageable;
	}
	
	/**
	 * Get cluster name.
	 */
	public String getClusterName()
	{
		return m_ClusterName;
	}
	
	public boolean isManageable()
	{
		return m_IsManageable;
	}
	
	/**
	 * Get cluster member
	 */
	@Override
	public String toString()
	{
		// Returns the member identifier, not the cluster name.
		return m_ClusterMemberId;
	}
}
