/*
 * Runs auto-discovery on its own thread and reports the progress in the main view's progress label
 * and progress bar. run() registers a domain-change listener and a progress listener on the node
 * provider, marks the label as in use, and blocks in startAutoDiscovery(). The listener writes
 * edge counts or discovered node names to the label as events arrive. A failure queues an error
 * box onto the event dispatch thread. The finally block always clears the bar, releases the label,
 * removes both listeners and re-enables the actions through the enable handler.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** AutoDiscovery class... Calls nodeProvider.startAutoDiscovery()
 *  which does autoDiscovery. 
 */

public class AutoDiscoveryThread extends Thread{

    //Reference to the MainView
    private MainView  m_MainView;
    
    //Reference to the DMVProgressLabel(panel on bottom right corner of DMV MainView)
    private DMVProgressLabel m_PLabel;
    
    // Reference to the DMVProgressBar( panel right next to the DMVProgressLabel page)
    private DMVProgressBar m_PBar;
    
    //Reference to the Enable handler
    private EnableHandler m_EnableHandler;
    
    //Need the model object for populating the AutoDiscoveredNodes.
    private NodeProvider m_NodeProvider;
    
    /**
     * Turns domain-change events of types 1 and 2 into label messages and ignores every other
     * type.
     */
    private class AutoDisDomainChangeListener implements DomainChangeListener {
    	
    	public void domainChanged(DomainChangeEvent e) {
							
			DomainNode[] domainNodes = null; 
			Edge []  edges = null;    
			int counter = 0;
		    int index = 0;
			Object[] argument = new Object[1];
			
			 switch( e.getEventType() ) {
			 case 1:
			     edges = e.getDiscoveredEdges();
			     // A null edge array leaves counter at 0, so the completion message reports 0
			     // nodes rather than failing.
			     if(edges != null)
			         counter = edges.length; 
				 
				 argument[0] = Integer.valueOf(counter);
				 String displayStr = java.text.MessageFormat.format(SalsaResource.getString("GUI_DISCOVERY_AUTO_DISCOVERY_COMPLETED"), argument);
				 m_PLabel.setMessage(displayStr);
				 break;
				 
			 case 2:
				 edges = e.getDiscoveredEdges();
				 // Unlike case 1, this path needs a non-null edge array from the event.
				 counter = edges.length;
				 if( Trace.isTracing( 38  ) )
									Trace.println( 38, "***(1)The counter is :" + counter );
	    		 // Holds the from-node of each edge, in the same order as edges.
	    		 domainNodes = new DomainNode[counter]; 
				 for(index=0;index < counter; index++){
				     domainNodes[index]=(edges[index]).getFromNode();
					 int nodeType=domainNodes[index].getNodeType();
					 // Each matching edge queues its own setMessage, so with three matches the
					 // label shows three texts in turn and the last one stays.
					 if(nodeType == 1) {
					 	  argument[0] = domainNodes[index].getName();
					      String displayStr1 = java.text.MessageFormat.format(SalsaResource.getString("GUI_DISCOVERY_DISCOVERED_SERVER"), argument);
					      m_PLabel.setMessage(displayStr1);
					 }else if ( nodeType == 2 && edges[index].getToNode().getNodeType() == 0) {
							 argument[0] = domainNodes[index].getName();
							 String displayStr2 = java.text.MessageFormat.format(SalsaResource.getString("GUI_DISCOVERY_DISCOVERED_DEVICE"), argument);
							 m_PLabel.setMessage(displayStr2);
					}
				}
				break;
			 }
			
		}

    }

    /**
     * The label, bar and node provider are fetched once here. The thread is named after its class
     * so trace output can identify it.
     */
    public AutoDiscoveryThread(	MainView mainView,
    							EnableHandler enableHandler,
    							DeviceModel deviceModel) {
    							    							    	
		this.m_MainView = mainView;
		this.m_PLabel = mainView.getProgressLabel();
		this.m_PBar = mainView.getProgressBar();
		this.m_EnableHandler = enableHandler;
		this.m_NodeProvider = deviceModel.getNodeProvider();
		setName( getClass().getName() );
    }

	public void run() {
	    
		AutoDisDomainChangeListener dcListener = new AutoDisDomainChangeListener();
		GUIOperationProgressListener opListener = new GUIOperationProgressListener( m_PBar );

		// Counting this thread as a label user makes clearLabel() calls from other threads do
		// nothing until the matching setProgressing(false) in finally.
		m_PLabel.setProgressing( true );
		m_PLabel.setMessage( SalsaResource.getString( "GUI_DISCOVERY_PERFORMING_AUTO_DISCOVERY") );
		m_PBar.setProgressValue( 10 );

		// The listeners are added before discovery starts so that events fired during
		// startAutoDiscovery() are seen.
		m_NodeProvider.addDomainChangeListener( dcListener );
		m_NodeProvider.addOperationProgressListener( opListener ); 

		try {
			m_NodeProvider.startAutoDiscovery();

		} catch (Exception e) {
			if( Trace.isTracing( 38 ) ) {
				Trace.println( 38, "Auto-dis-thread: startAutoDiscovery produced exception: " + e.toString() );
				Trace.printStackTrace( 38, e );
			}
			// This runs on the worker thread, so the message box is built and shown later on the
			// event dispatch thread.
			SwingUtilities.invokeLater( new Runnable() {
				MessageBox exceptionMessage;  
				public void run() {
			 	    exceptionMessage = new MessageBox( JOptionPane.getFrameForComponent( m_MainView.getContainingWindow() ),
			 	            SalsaResource.getString("GUI_MESSAGE_EXCEPTION_TITLE"),
			 	            SalsaResource.getString("GUI_MESSAGE_EXCEPTION_START_AUTO_DISCOVER"), 2, 6, 11 );
			 	    exceptionMessage.setVisible(true);
				}
			});
			m_PLabel.setMessage(SalsaResource.getString("GUI_MESSAGE_EXCEPTION_START_AUTO_DISCOVER_LABEL"));

		} finally {
			// This block runs after success and after an exception. It removes the listeners so
			// they don't receive events after this run, and it re-enables the actions through
			// enable event 1.
			m_PBar.clearBar();
			m_PLabel.setProgressing( false );

			m_NodeProvider.removeDomainChangeListener( dcListener );
			m_NodeProvider.removeOperationProgressListener( opListener ); 

			m_EnableHandler.enableByEvent( 1, true );
		}
	}

}
