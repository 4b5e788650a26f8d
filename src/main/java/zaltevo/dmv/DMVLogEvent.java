package zaltevo.dmv;

import java.util.EventObject;

/**
 * A problem to report to the user of the enterprise window: a description and an error code. The
 * code picks the title of the message box (for example 0 and 1 management class, 7 and 20 data
 * store write, 16 auto discovery).
 */
public class DMVLogEvent extends EventObject {
	private String m_Description;
	private int m_ErrorCode;

	public DMVLogEvent(Object source, String description, int errorCode) {
		super(source);
		m_Description = description;
		m_ErrorCode = errorCode;
	} // DMVLogEvent::DMVLogEvent()

	public String getDescription() {
		return m_Description;
	} // DMVLogEvent::getDescription()

	public int getErrorCode() {
		return m_ErrorCode;
	} // DMVLogEvent::getErrorCode()

	public String toString() {
		return "DMVLogEvent -- error code: " + m_ErrorCode + " description: " + m_Description;
	} // DMVLogEvent::toString()
} // DMVLogEvent
