package zaltevo.dmv.internal.sd;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The SDClusterNode class represents a Continuous Storage Director Cluster on the data model.
 * Its member variables are CSD names, IP addresses and the WWN's.
 */
public class SDClusterNode extends DomainNode
{
	/**
	 * Member states; addMember stores only MEMBER_STATE_LOGON members, so the other two values
	 * never reach the member list.
	 */
	static final int		MEMBER_STATE_LOGON = 1;
	static final int		MEMBER_STATE_UNKNOWN = 2;
	static final int		MEMBER_STATE_LOGOFF = 3;

	//----------------------------------
	// Constants
	//----------------------------------
	/**
	 * This is the unique version signature for Serialization.
	 */
	private static final long serialVersionUID = 9042281751854736361L;


//------------------------------------------------------------------------------------------------------------------
	//----------------------------------
	// Instance variables
	//----------------------------------
	private String	m_Name;			// User defined configured name

	/**
	 * Holds logged-on members in insertion order. equals ignores that order, but getName,
	 * getClusterId and getWorldWideName follow it.
	 */
	private Vector	m_MemberList = new Vector(2);

	//----------------------------------
	// Constructors
	//----------------------------------
	public SDClusterNode(NodeProvider nodeProvider, String name)
	{
		// The name may be null or empty; getName then builds one from the member names or WWNs.
		super(nodeProvider);
		m_Name = name;
	}

//------------------------------------------------------------------------------------------------------------------
	//----------------------------------
	// Instance methods
	//----------------------------------
	/**
	 * Gets information specific to the node
	 * @return an array of objects for a node.
	 */
	public Object[] getNodeInfo()
	{
		// The single element is true when the cluster has fewer than two incoming edges.
		Boolean[] nodeInfo = new Boolean[1];
		nodeInfo[0] = new Boolean(hasIncompletePath());

		return nodeInfo;
	}

	/**
	 * Adds a new member to the member list if it is logged on
	 * @param	name	the CSD name of the member
	 * @param	wwn		the world-wide name of the member
	 * @param	state	the member state; only MEMBER_STATE_LOGON members are added
	 */
	void addMember(String name, String wwn, int state)
	{
		// Members in any other state are dropped without notice, so getMemberCount counts
		// logged-on members only.
		if (state == MEMBER_STATE_LOGON)
		{
			ClusterMember	newMember = new ClusterMember();

			newMember.mI_Name = name;
			newMember.mI_Wwn = wwn; 
			newMember.mI_State = state; 

			m_MemberList.add(newMember);
		}
	}

	/**
	 * Object is the same if it is an SDCLuster and has the same member list
	 */
	public boolean equals(Object target)
	{
		if (target != null && target instanceof SDClusterNode)
		{
			// Members compare by WWN only, so two clusters with the same member WWNs in any order
			// are equal, whatever their names.
			if (m_MemberList.size() == ((SDClusterNode)target).m_MemberList.size() &&
				m_MemberList.containsAll(((SDClusterNode)target).m_MemberList)) 
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		return false;
	}

	/**
	 * Returns an empty array
	 * @return Empty AlertSetting array
	 */
	public AlertSetting[] getAllAlertSettings()
	{
		return new AlertSetting[0];
	}

	/**
	 * Return a Vector of the members' world-wide names, empty if there is no member list
	 * @return Vector of WWNs
	 */
	public Vector getClusterId()
	{
		Vector	wwnVector;
		int memberCount;

		// Returns an empty vector rather than null when there is no list.
		if (m_MemberList != null)
		{
			memberCount = m_MemberList.size();
			wwnVector = new Vector(memberCount);
			for (int i = 0; i < memberCount; i++)
			{
				// Same order as the member list; a member without a WWN contributes a null entry.
				wwnVector.add(((ClusterMember)m_MemberList.get(i)).mI_Wwn);
			}
		}
		else
		{
			wwnVector = new Vector(0);
		}
		return wwnVector;
	}

	/**
	 * Builds the path information of every member, or returns null if the path is complete.
	 * A member is manageable if an incoming edge comes from a device with its WWN.
	 */
	public SDPathInfo[] getIncompletePathForSD()
	{
		// Every incoming edge must come from an SDDeviceNode with a non-null world-wide name, or
		// the loop below throws.
		Edge[] incomingPaths = getConnectivity().getInEdges();
		Vector output = new Vector(2);

		// Two or more incoming edges count as complete; callers get null here, not an empty array.
		if (hasIncompletePath() == false)
		{
			return null;
		}

		for (Iterator i = m_MemberList.iterator(); i.hasNext();)
		{
			ClusterMember member = (ClusterMember)i.next();
			// A member with a null or empty name is identified by its WWN instead, as getName does.
			String csdIdentifier = (member.mI_Name == null || member.mI_Name.length() == 0) ? member.mI_Wwn :
				member.mI_Name;

			if (incomingPaths != null)
			{
				boolean	isManageable = false;

				for (int j = 0; j < incomingPaths.length; j++)
				{
					if (((SDDeviceNode)incomingPaths[j].getFromNode()).getWorldWideName().equals(member.mI_Wwn))
					{
						isManageable = true;
						break;
					}
				}
				// One entry per member, so a cluster of two yields two entries even when neither
				// is manageable.
				output.addElement(new SDPathInfo(csdIdentifier, getName(), isManageable));
			}
			else
			{
				output.addElement(new SDPathInfo(csdIdentifier, getName(), false));
			}
		}

		SDPathInfo[] sdPathInfo = new SDPathInfo[output.size()];
		output.toArray(sdPathInfo);

		return sdPathInfo;
	}

	int getMemberCount()
	{
		if (m_MemberList == null)
		{
			return 0;
		}
		return m_MemberList.size();
	}

	/**
	 * Get a logical general name for the node, be it administrator assigned or otherwise.
	 * 
	 * @return The general name for the node
	 */
	public String getName()
	{
		//Use the Administrator assigned name for cluster node as first priority 
		if (m_Name != null && m_Name.length() > 0)
		{
			return m_Name;
		}

		int memberCount = m_MemberList.size();
		StringBuffer output = new StringBuffer();
		String tempStr;

		/* If we don't have an administrator assigned name, build one by looking at the
		 * CSD names.  If we don't have ALL the names, then start all over again, using
		 * the WWNs instead.
		 */
		for (int i = 0; i < memberCount; i++)
		{
			// One member without a CSD name discards the partial result, and the WWNs are used
			// instead. Names "A" and "B" give "A", separator, "B"; names "A" and "" fall through
			// to the WWNs.
			tempStr = ((ClusterMember)m_MemberList.get(i)).mI_Name;	//Use CSD name
			if (tempStr == null || tempStr.length() <= 0)
			{
				output.delete(0, output.length());
				break;
			}
			
			if (output.length() > 0)
			{
				// The separator comes from the resource file and never precedes the first name.
				output.append(InternalResource.getString("CLUSTER_NAME_SEPARATOR"));
			}
			output.append(tempStr);
		}

		// Also empty when there are no members; the WWN loop then returns "" as well.
		if (output.length() > 0)
		{
			return output.toString();					// Return the CSD names
		}


		for (int i = 0; i < memberCount; i++)
		{
			tempStr =  ((ClusterMember)m_MemberList.get(i)).mI_Wwn;
			if (tempStr == null || tempStr.length() <= 0)
			{
				// One missing WWN makes the whole generated name an empty string.
				output.delete(0, output.length());
				break;
			}
			
			if (output.length() > 0)
			{
				output.append(InternalResource.getString("CLUSTER_NAME_SEPARATOR"));
			}
			output.append(tempStr);		// Add WNN to string
		}
		return output.toString();	// Return generated WWNs
	}

	/**
	 * The type of this node
	 * 
	 * @return The node type of an SD cluster
	 */
	public int getNodeType()
	{
		return 9;
	}

	/**
	 * Get the optimal icon for the node which may vary dependent upon its parent and its
	 * status.
	 * 
	 * @return The optimal icon for the node on the topology
	 */
	public String getOptimalIconName()
	{
		return "";
	}

	/**
	 * Gets the SD cluster status.
	 * @return int always 3
	 */
	public int getStatus()
	{
		return 3;
	}

	public String getWorldWideName()
	{
		// WWNs are joined with no separator, in list order. WWNs "AA" and "BB" give "AABB", and
		// the reversed order gives a different value.
		StringBuffer output = new StringBuffer(32);

		/* Every single member needs to be logged in in order for this node to be alive.
		 * Otherwise, it will be disjoint from the concatenated WWN of the cluster.
		 */
		for (int i = 0; i < m_MemberList.size(); i++)
		{
			output.append(((ClusterMember)m_MemberList.get(i)).mI_Wwn);
		}

		return output.toString();
	}

	/**
	 * Checks whether the cluster has fewer than two incoming edges.
	 * @return true if the path is incomplete
	 */
	private boolean hasIncompletePath()
	{
		// check all non-SD objects on the same path
		if (getConnectivity().getInEdges().length >= 2)
		{
			// Has more than one incoming edges, non-SD component
			return false;
		}

		// Zero or one incoming edge counts as an incomplete path.
		return true;
	}

	/**
	 * Does nothing; there is no management application for this node.
	 * 
	 * @exception NodeProviderException the node provider exception
	 */
	public void invokeManagementApp() throws NodeProviderException
	{
		return;
	}

	/**
	 * Gets the status of the manageable.
	 * 
	 * @return the status of the manageable
	 */
	public boolean isManageable()
	{
		return false;
	}

	/**
	 * Allows the name to be assigned by the administrator
	 * 
	 * @param aName The new name to assign
	 */
	void setName(String aName)
	{
		m_Name = aName;
	}

	/**
	 * Does nothing for a cluster node
	 * @param isDiscovery true if this is the holding node for a new object that is being discovered
	 */
	public void start(boolean isDiscovery)
	{
		return;
	}

	/**
	 * Does nothing for a cluster node
	 */
	public void stop()
	{
		return;
	}

	/**
	 * Update the attributes of this object using the attributes of another object
	 * 
	 * @param aNode The node to get the updated values from
	 */
	protected void updateStates(DomainNode aNode)
	{
		return;
	}

//------------------------------------------------------------------------------------------------------------------
	//----------------------------------
	// Static classes
	//----------------------------------
	private static class ClusterMember implements Serializable
	{
		/**
		 * This is the unique version signature for Serialization.
		 */
		private static final long serialVersionUID = 9042284751855736961L;

		String	mI_Name;
		String  mI_Ip;
		String	mI_Wwn;
		int		mI_State;

		/**
		 * Object is the same if it is a ClusterMember and has the same WWN
		 */
		public boolean equals(Object target)
		{
			if (target != null && target instanceof ClusterMember )
			{
				// The receiver's WWN must be non-null, or this comparison throws.
				if (mI_Wwn.equals( ((ClusterMember)target).mI_Wwn) )
				{
					return true;
				}
				else
				{
					return false;
				}
			}

			return false;
		}
	}
}
