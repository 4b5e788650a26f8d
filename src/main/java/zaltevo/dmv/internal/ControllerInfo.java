package zaltevo.dmv.internal;

import zaltevo.protocol.jsnmp.SnmpString;
import zaltevo.v0840api09.symbol.ControllerRef;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One controller of a storage array node: where it sits and its reference. The reference is kept
 * as its token bytes, so the node can be saved with the graph.
 */
public class ControllerInfo implements Serializable {
	private static final long serialVersionUID = -2785016203466918345L;
	private int m_TrayId;
	private int m_Slot;
	private byte[] m_RefToken;
	/**
	 * Whether the controller was found through a link path of the node.
	 */
	private boolean m_IsDiscovered;

	public ControllerInfo( int trayId, int slot, ControllerRef controllerRef, boolean isDiscovered ) {
		m_TrayId = trayId;
		m_Slot = slot;
		m_RefToken = controllerRef.getRefToken();
		m_IsDiscovered = isDiscovered;
	} // ControllerInfo::ControllerInfo()

	/**
	 * A ControllerInfo equals another ControllerInfo, or a ControllerRef, with the same reference
	 * token.
	 */
	public boolean equals( Object target ) {
		byte[] hisToken = null;

		if( target instanceof ControllerInfo )
			hisToken = ((ControllerInfo)target).m_RefToken;
		else if( target instanceof ControllerRef )
			hisToken = ((ControllerRef)target).getRefToken();
		else
			return false;
		return Arrays.equals( m_RefToken, hisToken );
	} // ControllerInfo::equals()

	public int hashCode() {
		return Arrays.hashCode( m_RefToken );
	} // ControllerInfo::hashCode()

	/**
	 * @return a new reference holding the controller's token
	 */
	public ControllerRef getControllerRef() {
		ControllerRef retValue = new ControllerRef();
		retValue.setRefToken( m_RefToken );
		return retValue;
	} // ControllerInfo::getControllerRef()

	public int getSlot() {
		return m_Slot;
	} // ControllerInfo::getSlot()

	public int getTrayId() {
		return m_TrayId;
	} // ControllerInfo::getTrayId()

	public String toString() {
		return "ControllerInfo -- tray: " + m_TrayId + " slot: " + m_Slot + " ref: "
			+ SnmpString.getHexString( m_RefToken )
			+ " discovered: " + m_IsDiscovered;
	} // ControllerInfo::toString()
} // ControllerInfo
