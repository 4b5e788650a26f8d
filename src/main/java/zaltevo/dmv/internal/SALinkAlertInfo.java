package zaltevo.dmv.internal;

import zaltevo.shared.AlertInfo;

/**
 * The alert a device node raises when it becomes reachable or unreachable. The time stamp is in
 * seconds since the epoch.
 */
public class SALinkAlertInfo implements AlertInfo {
	private String m_ASCIIDescription;
	private String m_UnicodeDescription;
	private long m_TimeStamp;
	private int m_ErrorCode;
	private String m_Profile;

	/**
	 * @param asciiDescription the text in US English
	 * @param unicodeDescription the text in the user's language
	 */
	public SALinkAlertInfo( String asciiDescription, String unicodeDescription, long timeStamp,
			int errorCode, String profile ) {
		m_ASCIIDescription = asciiDescription;
		m_UnicodeDescription = unicodeDescription;
		m_TimeStamp = timeStamp;
		m_ErrorCode = errorCode;
		m_Profile = profile;
	} // SALinkAlertInfo::SALinkAlertInfo()

	public String getASCIIDescription() {
		return m_ASCIIDescription;
	} // SALinkAlertInfo::getASCIIDescription()

	public int getErrorCode() {
		return m_ErrorCode;
	} // SALinkAlertInfo::getErrorCode()

	public String getProfile() {
		return m_Profile;
	} // SALinkAlertInfo::getProfile()

	public long getTimeStamp() {
		return m_TimeStamp;
	} // SALinkAlertInfo::getTimeStamp()

	public String getUnicodeDescription() {
		return m_UnicodeDescription;
	} // SALinkAlertInfo::getUnicodeDescription()

	public String toString() {
		return "SALinkAlertInfo -- " + m_UnicodeDescription + " time: " + m_TimeStamp;
	} // SALinkAlertInfo::toString()
} // SALinkAlertInfo
