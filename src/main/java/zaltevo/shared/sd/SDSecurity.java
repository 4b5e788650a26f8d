package zaltevo.shared.sd;

/**
 * The SNMP community names used to manage a storage director.
 */
public interface SDSecurity {
	public String getReadCommName();

	public void setReadCommName(String readCommName);

	/**
	 * @param promptLevel 0 always asks the requestor again, 2 asks only when no name is known yet,
	 *            any other level never asks
	 * @return the write community name, or null when none is known
	 */
	public String getWriteCommName(int promptLevel);

	public void setWriteCommName(String writeCommName);

	public void setRequestor(InfoRequestor requestor);
} // SDSecurity
