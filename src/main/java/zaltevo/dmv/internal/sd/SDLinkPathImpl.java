package zaltevo.dmv.internal.sd;

import zaltevo.protocol.jsnmp.SnmpString;
import zaltevo.shared.sd.SDLinkPath;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.util.SamUtilities;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Vector;

/**
 * This class contains an entry in the SD_LINK_PATH table
 */

public class SDLinkPathImpl implements Serializable, SDLinkPath
{
	//----------------------------------
	// Constants
	//----------------------------------
	/**
	 * This is the unique version signature for Serialization.
	 */
	private static final long serialVersionUID = 9042281751854436361L;
	
	//----------------------------------
	// Instance variables
	//----------------------------------
	private byte[] m_SDIdbytes;
	/**
	 * May be null, but toString dereferences it, so it must be set before toString is called.
	 */
	private InetAddress m_IPAddress; // SNMP director component IP address
	/**
	 * Transient, so a deserialized path restarts at 0, which toString shows as LINKPATH_UP.
	 */
	private transient int m_LinkStatus = 0;

	//----------------------------------
	// Constructors
	//----------------------------------
	/**
	 * Constructor for SDLinkPath.
	 * @param ipAddress the director component ipaddress.
	 * @param sdHostName the SD name
	 * @param sdAddrBytes the WWN.
	 * @param status LINKPATH_UP, LINKPATH_DOWN, or LINKPATH_MISSED
	 */
	public SDLinkPathImpl(InetAddress ipAddress, String sdHostName, byte[] sdAddrBytes, int status)
	{
		m_IPAddress = ipAddress;
		// The array is stored as given, not copied, so later changes by the caller show through
		// getSDId and equals.
		m_SDIdbytes = sdAddrBytes;
		m_LinkStatus = status;
	}

	//----------------------------------
	// Instance methods
	//----------------------------------
	/**
	 * This method returns true if target is equivalent to this object
	 * @param target Comparison object
	 */
	public boolean equals(Object target)
	{
		// Accepts any SDLinkPath. Comparing against an SDClusterPath reaches its getSDId, which
		// throws UnsupportedOperationException.
		if (target != null && target instanceof SDLinkPath)
		{
			if (((SDLinkPath)target).getIPAddress().equals(m_IPAddress) &&
			SamUtilities.areByteArraysEqual(getSDId(), ((SDLinkPath)target).getSDId()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Reports whether the child nodes change: 1 if clustered, otherwise 0.
	 * @return the status of the child node changes
	 */
	public int getChildNodeChange(boolean isClustered, Vector childrenNodes)
	{
		// childrenNodes is not consulted; only the clustered flag decides the result.
		int status = 0;
		if (isClustered)
		{
			status = 1;
		}
		
		return status;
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
	 * Obtains the SD ID (its WWN) as bytes.
	 *
	 */
	public byte[] getSDId()
	{
		return m_SDIdbytes;
	}

	/**
	 * This method is used to compare existing linkpath status with new status and returns
	 * a status value of no change (0), now succeed (1) or now failed (2).
	 * @param linkpathSucceeded linkpath succeed or not
	 * @return status
	 */
	public int getStatusChange(boolean linkpathSucceeded)
	{
		// With a stored status of 1 (DOWN) and a success, this returns 1. With 0 (UP) and a
		// failure, it returns 2. Unchanged states return 0.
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
		// Only 0, 1 and 3 are expected; other values are logged but stored anyway, and toString
		// shows them as DONT KNOW.
		if ( status != 0 &&
			status != 1 &&
			status != 3
		)
		{
			Trace.println(79, "SDLinkPath.setLinkPathStatus: undefined status");
		}
		m_LinkStatus = status;
	}

	/** Not for export. Returns a nice representation of this class. */
	public String toString()
	{
		StringBuffer theIdentifier = new StringBuffer(getClass().getName());
		
		// The host address follows the class name directly, with no separator.
		theIdentifier.append(m_IPAddress.getHostAddress()); 
		theIdentifier.append("   "); 
		switch (m_LinkStatus)
		{
			case 0:
				theIdentifier.append(" LINKPATH_UP ");
				break;
			case 1:
				theIdentifier.append(" LINKPATH_DOWN ");
				break;
			case 3:
				theIdentifier.append(" LINKPATH_MISSED ");
				break;
			default:
				theIdentifier.append(" DONT KNOW ");
		}
		theIdentifier.append("\nSD world wide name: ");
		theIdentifier.append(SnmpString.getHexString(getSDId()));
		return theIdentifier.toString(); 
	}
}	//end-of-class
