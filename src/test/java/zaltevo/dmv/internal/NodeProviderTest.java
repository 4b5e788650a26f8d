/*
 * Exercises NodeProvider directly against ArrayStandIn arrays started per test from stub files.
 * Each test gets a new temporary data directory, set as a system property before it runs, so
 * stored graphs never carry over between tests. Most tests build the provider through
 * newNodeProvider, which uses context 3 and registers a SYMbolDeviceFactory, then discover by
 * address and inspect the nodes and edges. The persistence tests stop the provider and build a
 * second one over a new DataStore, so that what they see comes from the file. stopAll stops the
 * provider first and, through finally, stops the array even when that fails.
 */
package zaltevo.dmv.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.ArrayStandIn;
import zaltevo.dmv.SMTPAlertSetting;
import zaltevo.dmv.internal.sd.SDDeviceFactory;
import zaltevo.dmv.pm.DataStoreWriteEvent;
import zaltevo.dmv.pm.DataStoreWriteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * The device graph through NodeProvider, as the window (context 1) and the command line (context
 * 3) use it, with the array stand-in on 127.0.0.1.
 */
public class NodeProviderTest {
	/**
	 * The world wide name expected from the first stub array, as the hex string getWorldWideName
	 * gives.
	 */
	private static final String WWN = "600a0b800011d3a20000000041c3e1f1";

	/**
	 * JUnit creates and deletes this folder around each test.
	 */
	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();

	private ArrayStandIn m_StandIn;
	private NodeProvider m_NodeProvider;

	@BeforeClass
	public static void systemProperties() {
		// The feature option is set only when it is missing, so a value given on the command line
		// wins.
		if( System.getProperty( "zaltevo.dmv.featureOption" ) == null )
			System.setProperty( "zaltevo.dmv.featureOption", "FULL_FEATURE" );
		// Points the broadcast address property at the loopback address, where the arrays of these
		// tests listen.
		System.setProperty( "zaltevo.broadcastAddress", "127.0.0.1" );
	}

	@Before
	public void dataDirectory() throws Exception {
		// The directory is new for every test; DataStore.getFileName, as corruptStoreIsReported
		// relies on, resolves inside it.
		System.setProperty( "zaltevo.datadir", m_Folder.newFolder( "data" ).getPath() );
	}

	@After
	public void stopAll() {
		try {
			// Each field is null when its test never created it.
			if( m_NodeProvider != null )
				m_NodeProvider.stop();
		} finally {
			if( m_StandIn != null )
				m_StandIn.stop();
		}
	}

	private NodeProvider newNodeProvider( DataStore store ) throws Exception {
		// Context 3, as the command line uses it; only the SYMbol factory is added, so only arrays
		// are discovered.
		NodeProvider nodeProvider = new NodeProvider( store, 3 );
		nodeProvider.addDeviceFactory( new SYMbolDeviceFactory( nodeProvider ) );
		return nodeProvider;
	}

	/**
	 * Returns the first SADeviceNode in getNodes order, or null when none is left.
	 */
	private static SADeviceNode findArray( NodeProvider nodeProvider ) {
		DomainNode[] nodes = nodeProvider.getNodes();
		for( int i = 0; i < nodes.length; i++ ) {
			if( nodes[i] instanceof SADeviceNode )
				return (SADeviceNode)nodes[i];
		}
		return null;
	}

	@Test
	public void addedArrayIsSavedAndReadBack() throws Exception {
		m_StandIn = ArrayStandIn.start( "127.0.0.1", new File( "stubs/array1.txt" ) );
		m_NodeProvider = newNodeProvider( new DataStore( false ) );

		Edge[] edges = m_NodeProvider.discoverDevices( InetAddress.getByName( "localhost" ) );

		assertNotNull( edges );
		SADeviceNode array = findArray( m_NodeProvider );
		assertEquals( "Array One", array.getName() );
		// The array's first to-node has type 5, the type that
		// alertSettingsOfTheGroupsAboveApplyToTheArray gives its second setting.
		assertEquals( 5, array.getToNodes()[0].getNodeType() );
		// The first provider is stopped before a second one is made over the same data directory.
		m_NodeProvider.stop();

		// The new provider has done no discovery, so the array it finds was read from the store
		// file.
		m_NodeProvider = newNodeProvider( new DataStore( false ) );
		array = findArray( m_NodeProvider );
		assertEquals( WWN, array.getWorldWideName() );
		assertEquals( "127.0.0.1",
			((SANicAndLocationInfo[])array.getNodeInfo())[0].getNicIp().getHostAddress() );
		// Every loaded edge must refer back to the provider that loaded it.
		Edge[] loadedEdges = m_NodeProvider.getEdges();
		for( int i = 0; i < loadedEdges.length; i++ )
			assertSame( m_NodeProvider, loadedEdges[i].m_TheNodeProvider );
	}

	@Test
	public void theSecondControllerAddressCompletesTheArray() throws Exception {
		m_StandIn = ArrayStandIn.start( "127.0.0.1", new File( "stubs/array1.txt" ) );
		m_NodeProvider = newNodeProvider( new DataStore( false ) );

		m_NodeProvider.discoverDevices( InetAddress.getByName( "127.0.0.1" ) );
		// The first controller's address alone leaves the array with an incomplete path.
		assertTrue( findArray( m_NodeProvider ).hasIncompletePath() );
		// the other controller's address adds its path to the same array, no new edge
		assertNull( m_NodeProvider.discoverDevices( InetAddress.getByName( "127.0.0.3" ) ) );

		SADeviceNode array = findArray( m_NodeProvider );
		assertFalse( array.hasIncompletePath() );
		assertNull( m_NodeProvider.getIncompletePath() );
		// Both controller addresses end up as two link paths on the array's single out edge.
		assertEquals( 2, array.getConnectivity().getOutEdges()[0].getLinkPath().length );
	}

	@Test
	public void alertSettingsOfTheGroupsAboveApplyToTheArray() throws Exception {
		m_StandIn = ArrayStandIn.start( "127.0.0.1", new File( "stubs/array1.txt" ) );
		m_NodeProvider = newNodeProvider( new DataStore( false ) );
		m_NodeProvider.discoverDevices( InetAddress.getByName( "127.0.0.1" ) );
		SADeviceNode array = findArray( m_NodeProvider );
		// One setting goes on each node of type 0 and the other on each node of type 5; the array
		// must report exactly these two.
		AlertSetting allDevices = new SMTPAlertSetting( "all@example.com" );
		AlertSetting directArrays = new SMTPAlertSetting( "direct@example.com" );
		DomainNode[] nodes = m_NodeProvider.getNodes();
		for( int i = 0; i < nodes.length; i++ ) {
			if( nodes[i].getNodeType() == 0 )
				nodes[i].setAlertSettings( new AlertSetting[] { allDevices } );
			else if( nodes[i].getNodeType() == 5 )
				nodes[i].setAlertSettings( new AlertSetting[] { directArrays } );
		}

		List settings = Arrays.asList( array.getAllAlertSettings() );

		assertEquals( 2, settings.size() );
		assertTrue( settings.contains( allDevices ) );
		assertTrue( settings.contains( directArrays ) );
	}

	@Test
	public void nameThatDoesNotResolveIsRefused() throws Exception {
		m_NodeProvider = newNodeProvider( new DataStore( false ) );
		int nodeCount = m_NodeProvider.getNodes().length;

		try {
			// The text cannot resolve as a host, so the error code must be UNKNOWN_HOST.
			m_NodeProvider.createUnidentifiedNode( "[::1::]" );
			fail( "no error for an address that does not resolve" );
		} catch( NodeProviderException exception ) {
			assertEquals( NodeProviderException.UNKNOWN_HOST, exception.getErrorCode() );
		}
		// The failed call must not have left a partial node behind.
		assertEquals( nodeCount, m_NodeProvider.getNodes().length );
	}

	@Test
	public void removedArrayIsGoneAfterReload() throws Exception {
		m_StandIn = ArrayStandIn.start( "127.0.0.1", new File( "stubs/array1.txt" ) );
		m_NodeProvider = newNodeProvider( new DataStore( false ) );
		m_NodeProvider.discoverDevices( InetAddress.getByName( "127.0.0.1" ) );
		// A Vector holds the events because its methods are synchronized, in case the listener is
		// called from another thread.
		final Vector events = new Vector();
		m_NodeProvider.addDomainChangeListener( new DomainChangeListener() {
			public void domainChanged( DomainChangeEvent event ) {
				events.addElement( event );
			}
		} );

		Edge arrayEdge = findArray( m_NodeProvider ).getConnectivity().getOutEdges()[0];
		// Exactly one edge is removed, and the last domain event must be of type 5.
		Edge[] removed = m_NodeProvider.removeEdge( arrayEdge, this, true );

		assertEquals( 1, removed.length );
		assertNull( findArray( m_NodeProvider ) );
		assertEquals( 5, ((DomainChangeEvent)events.lastElement()).getEventType() );
		m_NodeProvider.stop();
		// Reloading shows the removal also reached the store file.
		m_NodeProvider = newNodeProvider( new DataStore( false ) );
		assertNull( findArray( m_NodeProvider ) );
	}

	@Test
	public void agentAddressGivesTheHostWithItsArray() throws Exception {
		// The second stub array is started on its own address; discovery then goes to a different
		// address, where the host agent answers.
		m_StandIn = ArrayStandIn.start( "127.0.0.2", new File( "stubs/array2.txt" ) );
		m_NodeProvider = newNodeProvider( new DataStore( false ) );

		m_NodeProvider.discoverDevices( InetAddress.getByName( "127.0.0.6" ) );

		SADeviceNode array = findArray( m_NodeProvider );
		assertEquals( "Array Two", array.getName() );
		assertTrue( array.getToNodes()[0] instanceof ServerNode );
		// The host sits between the array and the node of type 6, and its one edge carries a path
		// per controller.
		assertEquals( 6, array.getToNodes()[0].getToNodes()[0].getNodeType() );
		// one edge to the host, with a path through each controller
		assertEquals( 2, array.getConnectivity().getOutEdges()[0].getLinkPath().length );
	}

	@Test
	public void serverWithoutArraysFindsNothing() throws Exception {
		// The second array's controllers are at 127.0.0.2 and 127.0.0.4, so the server at
		// 127.0.0.1 lists none.
		m_StandIn = ArrayStandIn.start( "127.0.0.1", new File( "stubs/array2.txt" ) );
		m_NodeProvider = newNodeProvider( new DataStore( false ) );
		final Vector events = new Vector();
		m_NodeProvider.addDomainChangeListener( new DomainChangeListener() {
			public void domainChanged( DomainChangeEvent event ) {
				events.addElement( event );
			}
		} );

		// Discovery finds nothing and returns null, and the last domain event is of type 4.
		assertNull( m_NodeProvider.discoverDevices( InetAddress.getByName( "127.0.0.1" ) ) );
		assertEquals( 4, ((DomainChangeEvent)events.lastElement()).getEventType() );
		assertNull( findArray( m_NodeProvider ) );
	}

	@Test
	public void refreshSkipsFactoryWithoutNodes() throws Exception {
		// Only SDDeviceFactory is added, and no SD node exists, so refreshing the ServerNode must
		// return null rather than fail.
		m_NodeProvider = new NodeProvider( new DataStore( false ), 3 );
		m_NodeProvider.addDeviceFactory( new SDDeviceFactory( m_NodeProvider ) );
		ServerNode server = new ServerNode( m_NodeProvider, InetAddress.getByName( "127.0.0.1" ),
			"localhost", new byte[] { 1, 2, 3, 4 } );

		assertNull( m_NodeProvider.refreshNode( server ) );
	}

	@Test
	public void autoDiscoveryAfterStopFindsTheArray() throws Exception {
		m_StandIn = ArrayStandIn.start( "127.0.0.1", new File( "stubs/array1.txt" ) );
		m_NodeProvider = newNodeProvider( new DataStore( false ) );
		// Starting and stopping first shows that automatic discovery still works on a provider
		// that has been stopped.
		m_NodeProvider.start();
		m_NodeProvider.stop();

		Edge[] edges = m_NodeProvider.startAutoDiscovery();

		assertNotNull( edges );
		assertEquals( WWN, findArray( m_NodeProvider ).getWorldWideName() );
	}

	@Test
	public void monitoringReportsAnArrayThatStopsAnswering() throws Exception {
		m_StandIn = ArrayStandIn.start( "127.0.0.1", new File( "stubs/array1.txt" ) );
		m_NodeProvider = newNodeProvider( new DataStore( false ) );
		m_NodeProvider.discoverDevices( InetAddress.getByName( "127.0.0.1" ) );
		final Vector linkAlerts = new Vector();
		// The listener is added before start, and only SALinkAlertInfo alerts are kept.
		m_NodeProvider.addNodeAlertListener( new NodeAlertListener() {
			public void nodeAlerted( NodeAlertEvent event ) {
				if( event.getAlertInfo() instanceof SALinkAlertInfo )
					linkAlerts.addElement( event.getAlertInfo() );
			}
		} );
		m_NodeProvider.start();

		// The field is cleared so that stopAll does not stop the array a second time; polling then
		// waits up to 30 s (300 × 100 ms).
		m_StandIn.stop();
		m_StandIn = null;
		for( int i = 0; i < 300 && linkAlerts.isEmpty(); i++ )
			Thread.sleep( 100 );

		assertFalse( linkAlerts.isEmpty() );
		String text = ((SALinkAlertInfo)linkAlerts.firstElement()).getASCIIDescription();
		// indexOf greater than 0 also requires the phrase not to start the description.
		assertTrue( text, text.indexOf( "cannot be reached" ) > 0 );
	}

	@Test
	public void newContextKeepsTheStoreItWasHanded() throws Exception {
		// A stored graph without this host starts a new graph.
		DataStoreSynchProxy store = new DataStoreSynchProxy( false );
		// The proxy holds an empty node list before the provider sees it.
		store.put( NodeProvider.DATASTORE_NODES_KEY, new Vector() );
		final Vector events = new Vector();
		// The listener is added before construction, so it catches the writes made while the
		// provider is built.
		store.addDSWriteListener( new DataStoreWriteListener() {
			public void dataStoreProxyEvent( DataStoreWriteEvent event ) {
				events.addElement( new Integer( event.getEventType() ) );
			}
		} );

		m_NodeProvider = new NodeProvider( store, 1 );

		// An event of type 41 and a node list that is no longer empty, both in the same proxy,
		// show that the provider wrote its new graph into the store it was handed.
		assertTrue( events.contains( new Integer( 41 ) ) );
		assertFalse( ((Vector)store.get( NodeProvider.DATASTORE_NODES_KEY )).isEmpty() );
	}

	@Test
	public void corruptStoreIsReported() throws Exception {
		// The file is written before any DataStore exists in this test's fresh directory, so the
		// constructor reads the bad bytes.
		FileOutputStream out = new FileOutputStream( DataStore.getFileName() );
		out.write( "not a data store".getBytes( "US-ASCII" ) );
		out.close();

		try {
			new DataStore( false );
			fail( "a corrupt file was read" );
		} catch( DataStoreException exception ) {
			// A file that is not a data store must give error code 6.
			assertEquals( 6, exception.getErrorCode() );
		}
	}

	@Test
	public void storeWrittenByOthersIsNotOverwritten() throws Exception {
		m_NodeProvider = newNodeProvider( new DataStore( false ) );
		// A second store writes a key, and the file's timestamp is then moved 10 s ahead, so the
		// file looks newer than when the provider loaded it.
		DataStore other = new DataStore( false );
		other.put( "SMTPServerKey", "mail.example.com" );
		other.flush();
		File file = new File( DataStore.getFileName() );
		file.setLastModified( file.lastModified() + 10000 );

		try {
			m_NodeProvider.flush();
			fail( "a newer file was overwritten" );
		} catch( DataStoreException exception ) {
			// The provider's flush must be refused with code 16.
			assertEquals( 16, exception.getErrorCode() );
		}
		// A fresh read shows the other store's value survived.
		assertEquals( "mail.example.com", new DataStore( false ).get( "SMTPServerKey" ) );
	}
}
