package zaltevo.dmv.internal.sd;

import zaltevo.shared.sd.SDDeviceCoupler;

import java.util.EventObject;

/**
 This is an object that is sent when the shutdown of a <code>SDDeviceCoupler</code> object is detected by a
 <code>SDDeviceNode</code> object.
 It is sent from the orphaned <code>SDDeviceNode</code> object. 
 An object listening for this event should look for another <code>SDDeviceCoupler</code> that it can use 
 to manage the <code>SDDeviceNode</code> object.
 */
public class SDDeviceCouplerShutdownEvent extends EventObject
{
	//-----------------------------------------------------------------------------------
	/**
	 The initial management channel object that was used by the <code>SDDeviceNode</code>
	 be fore ti detected that its management channel was no longer alive and declared it
	 to be dead.
	 */
	private SDDeviceCoupler m_TheOldCoupler = null;
	/**
	 APPLIES ONLY IF: A new device coupler has been set in the <code>SDDeviceNode</code> object
	 <BR>
	 This flag must be set to true in order :
	 <BR> 1. to cause all internal <code>ObjectProvier</code> objects attached to the <code>SDDeviceNode</code>
	 object to update their <code>SnmpMibVarProvider</code> object references with the new <code>SDDeviceCoupler</code>
	 <BR> 2. to fulfill any pending <code>getSupportedInterface()</code> method call on the <code>SDDeviceNode</code> 
	 object.
	 Call the method, <code>setManagementClassAvailable</code> to set this flag. 
	 */
	private boolean m_HasNewManagementClass = false;


	//-----------------------------------------------------------------------------------
	public SDDeviceCouplerShutdownEvent(SDDeviceNode theNode, SDDeviceCoupler theCoupler)
	{
		// The source is the orphaned node; toString casts the source back to SDDeviceNode.
		super(theNode);
		// May be null; toString then prints "null" for the old coupler.
		m_TheOldCoupler = theCoupler;
	}
	//-----------------------------------------------------------------------------------
	public SDDeviceCoupler getSDDeviceCoupler()
	{
		// Returns the coupler that was declared dead, never a replacement.
		return m_TheOldCoupler;
	}   
	//-----------------------------------------------------------------------------------
	/**
	 Gets the value of the flag set through <code>setManagementClassAvailable()</code>.
	 @return true if an external object has kept the flag alive, by calling  the method, 
	 <code>setManagementClassAvailable()</code>
	 */
	public boolean isNewManagementClassAvailable()
	{
		// False until a handler sets it; handlers decide from this whether the new coupler may be
		// used.
		return m_HasNewManagementClass;
	}
	//-----------------------------------------------------------------------------------
	/**
	 After the receiving <code>SDDeviceCoupler</code> has registered itself since during
	 the event processing, an <code>SDDeviceCoupler</code> is available in the owning
	 <code>SDDeviceNode</code> object, an external object can call this method to set the
	 <code>isNewManagementClassAvailable()</code> flag to true. This is a CRITICAL process
	 if the external objects invoked due to the event intends to use the new <code>SDDeviceCoupler</code>
	 to do something useful.
	 @param theValue whether the external object detected that a new <code>SDDeviceCoupler</code>
	 object is available for use.
	 */
	public void setManagementClassAvailable(boolean theValue)
	{
		// The last handler to call this wins, so a later false overrides an earlier true.
		m_HasNewManagementClass = theValue;
	}
	//-----------------------------------------------------------------------------------
	public String toString()
	{
		// The output lists the class name, then the source node and the old coupler, each on its
		// own line.
		StringBuffer retValue = new StringBuffer(getClass().getName());

		retValue.append(new StringBuffer("\n The event is for the SDDeviceNode:")
			.append((SDDeviceNode) this.getSource()).toString());

		retValue.append(new StringBuffer("\n The old device coupler is:")
			.append(m_TheOldCoupler).toString());
		return retValue.toString();
	}
//------------------------------------------------------------------------------------------------------------------
}	//end-of-class
