/*
 * Keeps a registry that maps each connected coupler to its own table of named service providers,
 * and answers lookups over that registry. Plain and SD couplers are admitted only when their class
 * implements the matching support interface. Connecting a coupler creates an empty table and then
 * lets the coupler register its services through defineService. defineService connects an unknown
 * coupler on demand, disconnecting drops the coupler's table, and the query methods scan the
 * registry keys filtered by coupler family.
 */
package zaltevo.dmv.internal;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.services.sa.ServiceBrokerSupport;
import zaltevo.services.sa.ServiceBrokerV2;
import zaltevo.services.sd.SDServiceBroker;
import zaltevo.services.sd.SDServiceBrokerSupport;
import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.sd.SDDeviceCoupler;
import zaltevo.v0840api09.sam.util.SamUtilities;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class brokers services between Domain Manager components and couplers.
 */

public class EMWServiceBroker implements ServiceBroker, SDServiceBroker, ServiceBrokerV2 {
	private NodeProvider m_NodeProvider;
	/**
	 * Keys are coupler objects of either family, and values are Hashtables from service name to
	 * provider object. A coupler is a key only between a successful connectCouplerServices and the
	 * matching disconnectCouplerServices.
	 */
	private Hashtable	 m_ServiceDictionary;
	
	public EMWServiceBroker( NodeProvider provider ) {
		m_NodeProvider = provider;
		m_ServiceDictionary = new Hashtable();
	} // EMWServiceBroker::EMWServiceBroker()
	
	/**
	 * The support interfaces are resolved by name on the first isCouplerSupported call and then
	 * cached. Because the fields are static, every broker instance shares them.
	 */
	static Class	serviceBrokerSupportClass;
	static Class	sdServiceBrokerSupportClass;
	
	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so callers
	 * need no throws clause.
	 */
	static Class classForName( String className ) {
		try {
			return Class.forName( className );
		} catch( ClassNotFoundException ex ) {
			throw new NoClassDefFoundError( ex.getMessage() );
		}
	} // EMWServiceBroker::classForName()
		
	/**
	 * The empty table is put before initializeServices so that defineService calls made by the
	 * coupler during initialization find it. Without it, defineService would call back into
	 * connectCouplerServices endlessly. Reconnecting an already connected coupler replaces its
	 * table and discards its earlier services. Unsupported couplers are ignored without any error.
	 */
	public void connectCouplerServices( DeviceCoupler coupler ) {
		if( isCouplerSupported( coupler ) ) {
			m_ServiceDictionary.put( coupler, new Hashtable() );
			((ServiceBrokerSupport)coupler).initializeServices( this );
		} // if( isCouplerSupported( coupler ) )
	} // EMWServiceBroker::connectCouplerServices()
		
	public void connectCouplerServices( SDDeviceCoupler coupler ) {
		if( isCouplerSupported( coupler ) ) {
			m_ServiceDictionary.put( coupler, new Hashtable() );
			((SDServiceBrokerSupport)coupler).initializeServices( this );
		} // if( isCouplerSupported( coupler ) )
	} // EMWServiceBroker::connectCouplerServices()
	
	/**
	 * Collects SD couplers whose table holds the service name as a key. The order follows
	 * Hashtable enumeration, and an empty array comes back when nothing matches.
	 */
	public SDDeviceCoupler[] csdsSupportingService( String service ) {
		Vector						couplers; 
		SDDeviceCoupler				coupler = null;
		Hashtable					csdCouplersDictionary = null;
		SDDeviceCoupler[]			returnArray = null;
		Object						couplerObject = null;
		
		couplers = new Vector();
		for( Enumeration e = m_ServiceDictionary.keys(); e.hasMoreElements(); ) {
			couplerObject = e.nextElement();
			if( couplerObject instanceof SDDeviceCoupler ) {
				coupler = (SDDeviceCoupler)couplerObject;
				csdCouplersDictionary = (Hashtable)m_ServiceDictionary.get( coupler );
				if( csdCouplersDictionary != null ) {
					if( csdCouplersDictionary.containsKey( service ) ) 
						couplers.add( coupler );
				} // if( csdCouplersDictionary != null )
			} // if( couplerObject instanceof SDDeviceCoupler )
		} // for( Enumeration e = m_ServiceDictionary.keys(); e.hasMoreElements(); )
		
		returnArray = new SDDeviceCoupler[ couplers.size() ];
		couplers.toArray( returnArray );
		return returnArray;
	} // EMWServiceBroker::csdsSupportingService()

	/**
	 * A coupler with no table is connected first. If it is unsupported, the lookup after
	 * connecting still yields null and the definition is dropped. Defining the same name twice
	 * keeps the last provider, and a null provider or name makes Hashtable.put throw
	 * NullPointerException.
	 */
	public void defineService( String serviceName, DeviceCoupler coupler, Object serviceProvider ) {
		Hashtable	couplersDictionary;
		
		couplersDictionary = (Hashtable)m_ServiceDictionary.get( coupler );
		if( couplersDictionary == null ) { // Attempt to connect client services
			connectCouplerServices( coupler );
			couplersDictionary = (Hashtable)m_ServiceDictionary.get( coupler );
		} // if( couplersDictionary == null )
		
		if( couplersDictionary != null )
			couplersDictionary.put( serviceName, serviceProvider );
	} // EMWServiceBroker::defineService()
		
	/**
	 * Same flow as the plain-coupler overload, but connects through the SD support interface.
	 */
	public void defineService( String serviceName, SDDeviceCoupler coupler, Object serviceProvider ) {
		Hashtable	couplersDictionary;
		
		couplersDictionary = (Hashtable)m_ServiceDictionary.get( coupler );
		if( couplersDictionary == null ) { // Attempt to connect client services
			connectCouplerServices( coupler );
			couplersDictionary = (Hashtable)m_ServiceDictionary.get( coupler );
		} // if( couplersDictionary == null )

		if( couplersDictionary != null )
			couplersDictionary.put( serviceName, serviceProvider );
	} // EMWServiceBroker::defineService()

	/**
	 * Same scan as csdsSupportingService, restricted to keys that are DeviceCoupler instances.
	 */
	public DeviceCoupler[] devicesSupportingService( String service ) {
		Vector						couplers; 
		DeviceCoupler				coupler = null;
		Hashtable					couplersDictionary = null;
		DeviceCoupler[]				returnArray = null;
		Object						couplerObject = null;
		
		couplers = new Vector();
		for( Enumeration e = m_ServiceDictionary.keys(); e.hasMoreElements(); ) {
			couplerObject = e.nextElement();
			if( couplerObject instanceof DeviceCoupler ) {
				coupler = (DeviceCoupler)couplerObject;
				couplersDictionary = (Hashtable)m_ServiceDictionary.get( coupler );
				if( couplersDictionary != null ) {
					if( couplersDictionary.containsKey( service ) ) 
						couplers.add( coupler );
				} // if( couplersDictionary != null )
			} // if( couplerObject instanceof DeviceCoupler )
		} // for( Enumeration e = m_ServiceDictionary.keys(); e.hasMoreElements(); )
		
		returnArray = new DeviceCoupler[ couplers.size() ];
		couplers.toArray( returnArray );
		return returnArray;
	} // EMWServiceBroker::devicesSupportingService()

	/**
	 * Clears the inner table before removing the key, so any holder of that table sees it empty.
	 * Couplers that are not connected are ignored.
	 */
	public void disconnectCouplerServices( DeviceCoupler coupler ) {
		Hashtable	couplersDictionary;
		
		couplersDictionary = (Hashtable)m_ServiceDictionary.get( coupler );
		
		if( couplersDictionary != null ) {
			couplersDictionary.clear();
			m_ServiceDictionary.remove( coupler );
		} // if( couplersDictionary != null )
	} // EMWServiceBroker::disconnectCouplerServices()
		
	public void disconnectCouplerServices( SDDeviceCoupler coupler ) {
		Hashtable	couplersDictionary;
		
		couplersDictionary = (Hashtable)m_ServiceDictionary.get( coupler );
		
		if( couplersDictionary != null ) {
			couplersDictionary.clear();
			m_ServiceDictionary.remove( coupler );
		} // if( couplersDictionary != null )
	} // EMWServiceBroker::disconnectCouplerServices()

	/**
	 * Identity and name come from the coupler itself through its support interface rather than
	 * from the registry, so they work for couplers that were never connected. Unsupported couplers
	 * yield null.
	 */
	public byte[] getCsdIdentifier( SDDeviceCoupler coupler ) {
		if( isCouplerSupported( coupler ) )
			return ((SDServiceBrokerSupport)coupler).getDeviceID();
		else
			return null;
	} // EMWServiceBroker::getCsdIdentifier()
	
	public String getCsdName( SDDeviceCoupler coupler ) {
		if( isCouplerSupported( coupler ) )
			return ((SDServiceBrokerSupport)coupler).getDeviceName();
		else
			return null;
	} // EMWServiceBroker::getCsdName()
	
	public byte[] getDeviceIdentifier( DeviceCoupler coupler ) {
		if( isCouplerSupported( coupler ) )
			return ((ServiceBrokerSupport)coupler).getDeviceID();
		else
			return null;
	} // EMWServiceBroker::getDeviceIdentifier()

	public String getDeviceName( DeviceCoupler coupler ) {
		if( isCouplerSupported( coupler ) )
			return ((ServiceBrokerSupport)coupler).getDeviceName();
		else
			return null;
	} // EMWServiceBroker::getDeviceName()

	/**
	 * Linear scan over connected plain couplers, comparing each device ID with wwn; the first
	 * match is returned, or null when none matches.
	 */
	public DeviceCoupler getDeviceWithWWN( byte[] wwn ) {
		ServiceBrokerSupport		coupler = null;
		Object						couplerObject = null;
		
		for( Enumeration e = m_ServiceDictionary.keys(); e.hasMoreElements(); ) {
			couplerObject = e.nextElement();
			if( couplerObject instanceof DeviceCoupler ) {
				// The cast relies on plain couplers having passed the ServiceBrokerSupport check
				// in connectCouplerServices before becoming keys.
				coupler = (ServiceBrokerSupport)couplerObject;
				if( SamUtilities.areByteArraysEqual( wwn, coupler.getDeviceID() ) )
					return (DeviceCoupler)coupler;
			} // if( couplerObject instanceof DeviceCoupler )
		} // for( Enumeration e = m_ServiceDictionary.keys(); e.hasMoreElements(); )
		return null;
	} // EMWServiceBroker::getDeviceWithWWN()
	
	/**
	 * Returns null both when the coupler is not connected and when it has no provider under that
	 * name, so callers cannot tell the two cases apart.
	 */
	public Object getServiceForCsd( String service, SDDeviceCoupler coupler ) {
		Hashtable	couplersDictionary;
		
		couplersDictionary = (Hashtable)m_ServiceDictionary.get( coupler );
		if( couplersDictionary != null )
			return couplersDictionary.get( service );
		else
			return null;
	} // EMWServiceBroker::getServiceForCsd()

	public Object getServiceForDevice( String service, DeviceCoupler coupler ) {
		Hashtable	couplersDictionary;
		
		couplersDictionary = (Hashtable)m_ServiceDictionary.get( coupler );
		if( couplersDictionary != null )
			return couplersDictionary.get( service );
		else
			return null;
	} // EMWServiceBroker::getServiceForDevice()

	/**
	 * Checks by reflection whether the coupler's runtime class implements ServiceBrokerSupport.
	 * For example, a class implementing only DeviceCoupler gives false, so connecting and the
	 * identity and name calls ignore it. A null coupler throws NullPointerException at getClass.
	 */
	public boolean isCouplerSupported( DeviceCoupler coupler ) {
		Class	clsServiceBrokerSupport;
		
		clsServiceBrokerSupport = serviceBrokerSupportClass;
		if( clsServiceBrokerSupport == null ) {
			clsServiceBrokerSupport = classForName( "zaltevo.services.sa.ServiceBrokerSupport" );
			serviceBrokerSupportClass = clsServiceBrokerSupport;
		} // if( clsServiceBrokerSupport == null )
		
		if( clsServiceBrokerSupport.isAssignableFrom( coupler.getClass() ) )
			return true;
		else
			return false;
	} // EMWServiceBroker::isCouplerSupported()

	/**
	 * Same reflective check against SDServiceBrokerSupport, using its own cached class field.
	 */
	public boolean isCouplerSupported( SDDeviceCoupler coupler ) {
		Class	clsSDServiceBrokerSupport;
		
		clsSDServiceBrokerSupport = sdServiceBrokerSupportClass;
		if( clsSDServiceBrokerSupport == null ) {
			clsSDServiceBrokerSupport = classForName( "zaltevo.services.sd.SDServiceBrokerSupport" );
			sdServiceBrokerSupportClass = clsSDServiceBrokerSupport;
		} // if( clsSDServiceBrokerSupport == null )
		
		if( clsSDServiceBrokerSupport.isAssignableFrom( coupler.getClass() ) )
			return true;
		else
			return false;
	} // EMWServiceBroker::isCouplerSupported()
} // EMWServiceBroker
