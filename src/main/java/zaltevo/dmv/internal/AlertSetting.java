package zaltevo.dmv.internal;

import java.io.Serializable;

/**
 * Where the alerts of a domain node go. Type 0 is e-mail (the destination is the address), type 1
 * an SNMP trap (the destination is an SNMPDestination). Alert settings are saved with the node.
 */
public abstract class AlertSetting implements Serializable {
	private static final long serialVersionUID = 5032957151246771837L;

	public abstract int getType();

	public abstract Object getDestination();

	/**
	 * The destination as shown to the user.
	 */
	public abstract String getDestinationDisplay();

	public String toString() {
		return "AlertSetting -- type: " + getType() + " destination: " + getDestination();
	} // AlertSetting::toString()
} // AlertSetting
