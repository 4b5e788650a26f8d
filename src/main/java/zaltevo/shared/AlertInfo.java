package zaltevo.shared;

/**
 * A single alert reported by a device node.
 */
public interface AlertInfo {
	public String getASCIIDescription();

	public String getUnicodeDescription();

	public int getErrorCode();

	public String getProfile();

	public long getTimeStamp();
} // AlertInfo
