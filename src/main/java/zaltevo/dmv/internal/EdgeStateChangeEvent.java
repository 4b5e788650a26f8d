package zaltevo.dmv.internal;

import java.util.EventObject;

/**
 * The class specifies objects that represent edge update information. 
 *  
 * <p>
 * Classes that want to get notified when an edge changes state need 
 * to register themselves with the <code>NodeProvider</code>. 
 * An Edge aware listener listens for <code>EdgeStateChangeEvent</code> objects.
 * 
 * @see zaltevo.dmv.internal.NodeProvider
 * @see zaltevo.dmv.internal.Edge
 */

public class EdgeStateChangeEvent extends EventObject {
	/**
	 * Type codes read by toString; any other value prints as UNKNOWN TYPE.
	 */
	public final static int EDGE_STATE_CHANGED_EVENT = 0;
	public final static int LINKPATH_CHANGED_EVENT = 1;
	private int m_EventType;
	
	public EdgeStateChangeEvent( int eventType, Edge theSource ) {
		super(theSource);
		m_EventType = eventType;
	} // EdgeStateChangeEvent::EdgeStateChangeEvent()

	public int getEventType() {
		return m_EventType;
	} // EdgeStateChangeEvent::getEventType()
	
	/**
	 * Always the Edge passed to the constructor.
	 */
	public Object getSource() {
		return source;
	} // EdgeStateChangeEvent::getSource()

	public String toString() {
		// The source text appears twice, before the label and again after it.
		StringBuffer retValue = new StringBuffer( source.toString() );
		retValue.append( "Object -- EdgeStateChangeEvent:\n" );

		switch (m_EventType) {
		case EDGE_STATE_CHANGED_EVENT:
			retValue.append( "   EDGE_STATE_CHANGED_EVENT" );
			break;
		case LINKPATH_CHANGED_EVENT:
			retValue.append( "   LINKPATH_CHANGED_EVENT" );
			break;
		default:
			retValue.append( "   UNKNOWN TYPE" );
			break;
		}
		retValue.append("the Source is: ");
		retValue.append(source.toString());
		return retValue.toString();
	} // EdgeStateChangeEvent::toString() 
}  // EdgeStateChangeEvent
