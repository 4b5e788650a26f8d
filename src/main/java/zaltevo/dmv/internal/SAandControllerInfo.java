package zaltevo.dmv.internal;

import zaltevo.v0840api09.symbol.AccessibleController;
import zaltevo.v0840api09.symbol.SAData;

/**
 * What the SYMbol factory learned about one controller: the array's data and the controller's
 * place in it.
 */
class SAandControllerInfo {
	private SAData m_SAData;
	private AccessibleController m_AccessibleController;

	SAandControllerInfo( SAData saData, AccessibleController accessibleController ) {
		m_SAData = saData;
		m_AccessibleController = accessibleController;
	} // SAandControllerInfo::SAandControllerInfo()

	AccessibleController getAccessibleController() {
		return m_AccessibleController;
	} // SAandControllerInfo::getAccessibleController()

	SAData getSAData() {
		return m_SAData;
	} // SAandControllerInfo::getSAData()
} // SAandControllerInfo
