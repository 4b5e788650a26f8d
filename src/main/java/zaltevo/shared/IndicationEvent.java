package zaltevo.shared;

import java.util.EventObject;

/**
 * An indication sent by a device monitor to the device node that listens to it.
 *
 * <p>Event types: 1 alert (carries an AlertInfo), 2 node state (carries the new status), 3 name
 * changed (carries the new name), 4 firmware version changed (carries the new management class
 * name).
 */
public class IndicationEvent extends EventObject {
	private int m_IndicationEventType;
	private AlertInfo m_AlertInfo;
	private int m_Status;
	private String m_Name;
	private String m_NewManagementClassName;

	public IndicationEvent(Object source, int indicationEventType, AlertInfo alertInfo, int status,
			String name, String newManagementClassName) {
		super(source);
		m_IndicationEventType = indicationEventType;
		m_AlertInfo = alertInfo;
		m_Status = status;
		m_Name = name;
		m_NewManagementClassName = newManagementClassName;
	} // IndicationEvent::IndicationEvent()

	public int getIndicationEventType() {
		return m_IndicationEventType;
	} // IndicationEvent::getIndicationEventType()

	public AlertInfo getAlertInfo() {
		return m_AlertInfo;
	} // IndicationEvent::getAlertInfo()

	public int getStatus() {
		return m_Status;
	} // IndicationEvent::getStatus()

	public String getName() {
		return m_Name;
	} // IndicationEvent::getName()

	public String getNewManagementClassName() {
		return m_NewManagementClassName;
	} // IndicationEvent::getNewManagementClassName()

	public String toString() {
		return "IndicationEvent -- type: " + m_IndicationEventType + " status: " + m_Status
				+ " name: " + m_Name + " management class: " + m_NewManagementClassName
				+ " alert: " + m_AlertInfo;
	} // IndicationEvent::toString()
} // IndicationEvent
