package zaltevo.shared.sd;

import java.util.Vector;

/**
 * Asks the user for information a director coupler needs, such as the write community name.
 */
public interface InfoRequestor {
	/**
	 * Fills the vector with the requested values.
	 *
	 * @param info receives the values, in the order the requester defines
	 * @param forceRefresh true to ask again even when a value is already known
	 * @return 0 when the user supplied the values
	 */
	public int getInfo(Vector info, boolean forceRefresh);
} // InfoRequestor
