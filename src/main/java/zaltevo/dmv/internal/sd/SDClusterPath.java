package zaltevo.dmv.internal.sd;

import zaltevo.shared.sd.SDLinkPath;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.util.SamUtilities;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Vector;

/**
 * This class contains an entry in the SD_LINK_PATH table 
 */

public class SDClusterPath implements Serializable, SDLinkPath
{
	//----------------------------------
	// Constants
	//----------------------------------
	/**
	 * This is the unique version signature for Serialization.
	 */
	private static final long serialVersionUID = 9042481751854936361L;


//------------------------------------------------------------------------------------------------------------------
	//----------------------------------
	// Instance variables
	//----------------------------------
	private	byte[]			m_CsdWwn;		// cluster world-wide name
	/**
	 * May be null. equals treats two null addresses as matching.
	 */
	private InetAddress	m_IPAddress;	// SNMP director component IP address
	/**
	 * Transient, so a deserialized path restarts at 0, the value getStatusChange treats as
	 * succeeded.
	 */
	private transient int m_LinkStatus = 0;

	//----------------------------------
	// Constructors
	//----------------------------------
	/**
	 * Constructor for SDClusterPath.
	 * @param csdWwn the cluster world-wide name.
	 * @param ip the director component IP address.
	 */
	public SDClusterPath(byte[] csdWwn, InetAddress ip)
	{
		m_CsdWwn = csdWwn;
		m_IPAddress = ip;
	}

//------------------------------------------------------------------------------------------------------------------
	//----------------------------------
	// Instance methods
	//----------------------------------
	/**
	 * This method returns true if target is equivalent to this object
	 * @param target Comparison object
	 */
	public boolean equals(Object target)
	{
		if (target != null && target instanceof SDClusterPath)
		{
			// Equal only when both the IP address and the cluster WWN bytes match.
			if ((m_IPAddress == null ? ((SDLinkPath)target).getIPAddress() == null : m_IPAddress.equals(((SDLinkPath)target).getIPAddress())) &&
			SamUtilities.areByteArraysEqual(m_CsdWwn, ((SDClusterPath)target).m_CsdWwn))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * This method is not applicable for cluster path
	 */
	public int getChildNodeChange(boolean isClustered, Vector childrenNodes)
	{
		return 0;
	}

	/**
	 * Obtains the SD's IP address. Can be null if it has not been set.
	 */
	public InetAddress getIPAddress()
	{
		return m_IPAddress;
	}

	/**
	 * This method returns the LINKPATH_UP, LINKPATH_DOWN, or LINKPATH_MISSED
	 * @return status 
	 */
	public int getLinkPathStatus()
	{
		return m_LinkStatus;
	}

	/**
	 * This method is not applicable for cluster path
	 */
	public byte[] getSDId()
	{
		// Cluster paths carry no SD id; every caller that reaches this gets an exception.
		throw new UnsupportedOperationException("Programming Error");
	}

	/**
	 * This method is used to compare existing linkpath status with new status and returns
	 * a status value of no change (0), now succeed (1) or now failed (2).
	 * @param linkpathSucceeded linkpath succeed or not
	 * @return status
	 */
	public int getStatusChange(boolean linkpathSucceeded)
	{
		// With a stored status of 1 and a success, this returns 1. With 0 and a failure, it
		// returns 2. With 0 and a success, or any non-zero status and a failure, it returns 0.
		int status = 0;
		if (linkpathSucceeded)
		{
			if (m_LinkStatus != 0)
			{
				status = 1;
			}
		}
		else
		{
			if (m_LinkStatus == 0)
			{
				status = 2;
			}
		}

		return status;
	}

	/**
	 * Method to set the ip address of the director component
	 * @param inetAddress ip address of the director component
	 */
	public void setIPAddress(InetAddress inetAddress)
	{
		if (inetAddress == null)
		{
			// A null address is logged but still stored.
			Trace.println(79, "SDLinkPath.setIPAddress: null InetAddress object");
		}
		m_IPAddress = inetAddress;
	}

	/**
	 * This method sets the LINKPATH_UP, LINKPATH_DOWN, or LINKPATH_MISSED according to
	 * traps received.
	 * @param status LINKPATH_UP, LINKPATH_DOWN, or LINKPATH_MISSED
	 */
	public void setLinkPathStatus(int status)
	{
		// Any value is stored without a range check.
		m_LinkStatus = status;
	}
}
