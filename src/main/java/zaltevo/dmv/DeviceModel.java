package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.scriptframe.ScriptEngineJFrame;
import zaltevo.dmv.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.trace.Trace;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.SwingUtilities;

/**
 * This is the central model for device related information in the GUI.
 * It is basically a wrapper around a {@link zaltevo.dmv.internal.NodeProvider NodeProvider}
 * that extracts the DeviceNodes of interest to the GUI.
 */
public class DeviceModel {

    private MessageHandler m_MessageHandler;
    private DeviceView m_DeviceView;
    private NodeProvider m_NodeProvider;

    private DeviceNode[] m_ChangedNodes;
    private HashMap m_EdgeToDeviceNodeMapping;
    private HashMap m_OpenAMWMapping;
    private HashMap m_OpenScriptEngineMapping;

    private DeviceTreeModel m_DeviceTreeModel;
    private DeviceTableModel m_DeviceTableModel;

    /**
     *Constructs a new instance based on the passed in provider and handler
     *and loads its content from the node provider.
     *@param nodeProvider provider of the nodes and edges to be represented internally 
     * in the GUI.
     *@param messageHandler used by the GUI for alerting users.
     */
    public DeviceModel( NodeProvider nodeProvider,
                        MessageHandler messageHandler ) {
        this.m_MessageHandler = messageHandler;
		
		// The maps must exist before initialize, which looks up and adds edge mappings.
		this.m_EdgeToDeviceNodeMapping = new HashMap();
		this.m_OpenScriptEngineMapping = new HashMap();
		this.m_OpenAMWMapping = new HashMap();
        initialize( nodeProvider );
    }
        
    /**
     *Create a DeviceNode based on the given edge and add it to the mapping.
     *The values of the edge will also affect the new node's content.
     */
    public DeviceNode addDeviceNode(Edge anEdge){
                
        // Keyed by edge. Adding the same edge again replaces the earlier DeviceNode in the
        // mapping.
        DeviceNode newDeviceNode = new DeviceNode(anEdge, 
                                                 anEdge.getFromNode());
        //add this device node to the mapping
        m_EdgeToDeviceNodeMapping.put(anEdge, newDeviceNode);
        return newDeviceNode;
    }

    /**
     *Finds and returns a device node using a specified edge. This assumes that 
     *the device node has an entry keyed at the edge in the edge to deviceNode
	 *mapping.
     *@param anEdge the edge specifying the node to retrieve.
     *@return the device node chosen, null if the criteria fail to match.
     */
     public DeviceNode findDeviceNode(Edge anEdge){
        return (DeviceNode) m_EdgeToDeviceNodeMapping.get(anEdge);
    }
    
    DeviceTableModel getDeviceTableModel() {
        return m_DeviceTableModel;
    }
    
    DeviceTreeModel getDeviceTreeModel() {
        return m_DeviceTreeModel;
    }

    /**
     *Retrieve the current node provider instance associated with this device 
     * model.
     *@return the node provider being managed.
     */
    public NodeProvider getNodeProvider(){
    	return m_NodeProvider;
    }

    /**
     * Returns null only when the node runs no management app and has no from-nodes. Otherwise it
     * returns a list, possibly empty, with running from-nodes first and the node itself last.
     */
    public ArrayList getOpenManagementAppList( DeviceNode deviceNode ){
        DomainNode [] fromNodes = deviceNode.getDomainNode().getFromNodes();
		if (!deviceNode.getDomainNode().isManagementAppRunning() && (fromNodes == null) ) {
            return null;
        }
        ArrayList list = new ArrayList();
        if( fromNodes != null) {
        	for(int index = 0; index < fromNodes.length; ++index ) {
	            if( fromNodes[index].isManagementAppRunning() ){
	                list.add(  fromNodes[index] );
	            }
	        }
        }
		if (deviceNode.getDomainNode().isManagementAppRunning()) {
			list.add(deviceNode.getDomainNode());
		}
        return list;
    }

    /**
     * Never returns null. As a side effect it removes mapping entries whose frame is null or no
     * longer visible.
     */
    public ArrayList getOpenScriptEngineList( DeviceNode deviceNode ){

        ArrayList list = new ArrayList();
        DomainNode [] fromNodes = deviceNode.getDomainNode().getFromNodes();
        ScriptEngineJFrame scriptFrame = null;
        DomainNode currentDomainNode = null;
        if( fromNodes != null &&
            fromNodes.length > 0 ){

            for( int i=0; i <fromNodes.length; ++i ){
                if( m_OpenScriptEngineMapping.containsKey( fromNodes[i] ) ){
                    scriptFrame = (ScriptEngineJFrame)m_OpenScriptEngineMapping.get( fromNodes[i] );
                    //add the fromNode to the list if the scriptFrame exists
                    //and it is visible
                    if( scriptFrame != null && scriptFrame.isVisible() ){
                        list.add( fromNodes[i] );
                    } else {
                        //remove the fromNode from the m_OpenScriptEngineMapping
                        //if the scriptFrame is not visible
                        m_OpenScriptEngineMapping.remove( fromNodes[i] );
                    }
                }
            }
        }

        currentDomainNode =  deviceNode.getDomainNode();
        if ( m_OpenScriptEngineMapping.containsKey( currentDomainNode ) ) {
                scriptFrame = (ScriptEngineJFrame)m_OpenScriptEngineMapping.get( currentDomainNode );
                //add the currentDomainNode to the list if the scriptFrame  is
                //visible
                if( scriptFrame != null && scriptFrame.isVisible() ){
                    list.add( currentDomainNode );
                } else {
                          //remove the currentDomainNode from the m_OpenScriptEngineMapping
                          //if the scriptFrame is not visible
                          m_OpenScriptEngineMapping.remove( currentDomainNode );
                }
        }

        return list;
    }

    /**
     * Returns the live map. Changes by callers affect the pruning done in getOpenScriptEngineList.
     */
    public HashMap getOpenScriptEngineMap(){
        
        return this.m_OpenScriptEngineMapping;
    }
    
     
    /** Check if this model contains incomplete paths
    */
    boolean hasIncompletePaths(){
    	return m_NodeProvider.hasIncompletePaths();
    }
        
    /**
     *Initializes the device model according to the current data contained
	 *in the node provider. After calling this method a new tree model 
	 *and a new table model are available.
     *@param nodeProvider the provider of the nodes and edges.
     */
        
    private void initialize( NodeProvider nodeProvider ) {
        
        this.m_NodeProvider = nodeProvider;
        //Add the domain change listener to the NodeProvider.
        m_NodeProvider.addDomainChangeListener( new DeviceModelDomainChangeListener() );

        DeviceNode rootDeviceNode = null;
		DeviceNode newDeviceNode = null;
		Edge [] theEdges = m_NodeProvider.getEdges();
		DomainNode [] theNodes = m_NodeProvider.getNodes();
		
		//pick up the root node
		for (int i=0; i < theNodes.length; i++) {
		    // Only the first node of type 0 becomes the root.
		    if (theNodes[i].getNodeType() == 0) {
		    		rootDeviceNode = new DeviceNode(null, theNodes[i]);
		        break;		        
		    }
		} 

		// The tree model is created before the edge mapping is filled, but it is populated only
		// after every edge has a DeviceNode.
		setDeviceTreeModel( new DeviceTreeModel( this, rootDeviceNode, nodeProvider ) );

		//map each edge to device node
		for (int i=0; i < theEdges.length; i++) {
		    // Edges already mapped are skipped, so a repeated edge yields a single DeviceNode.
		    if (findDeviceNode(theEdges[i]) == null) {		        
		        newDeviceNode = addDeviceNode(theEdges[i]);
				// At this stage only edges leading into the root, whose device node already has
				// children, are attached directly to the root.
				if (theEdges[i].getToNode().equals(rootDeviceNode.getDomainNode()) && newDeviceNode.getChildCount() > 0) {
		    		rootDeviceNode.add(newDeviceNode);
				} 
		    }
		}

		//now populate the tree model based on the nodes
		getDeviceTreeModel().populateDeviceTreeModel( nodeProvider );
		
		//initialize the device table model based on selected path
		setDeviceTableModel( new DeviceTableModel( this, rootDeviceNode, nodeProvider ) );
    }
	
	/**
	 * Synchronized on the model, so two table rebuilds never overlap.
	 */
	synchronized void rebuildDeviceTable() {
    // get the selected tree node and rebuild the device table model using the
    // selected tree node
    DeviceNode deviceNode =
                           m_DeviceView.getSelectedNode( m_DeviceView.getDeviceTree() );
    DeviceTableModel deviceTableModel = this.getDeviceTableModel();
    deviceTableModel.rebuildDeviceTableModel( deviceNode );

    // determine the status for certain menu items which depends on the
    // selected row
    m_DeviceView.determineTablePopupMenuDisplay( deviceTableModel );
	}
    
    
    /** Removes the edges of the given device node from the node provider
    *   in a background task.
    *   @param source the requester of the removal
    *   @param deviceNode the node whose edges are removed
    */
    public void removeNode(Object source, DeviceNode deviceNode){ 


        // Removal runs in a background task. The view stays blocked until RemoveEdgeTaskComplete
        // lifts the block.
        Edge[] edges = deviceNode.getEdges( source );   
        BackgroundTask updaterTask = new RemoveEdgeTask( this, new RemoveEdgeTaskComplete(), edges );
        updaterTask.start(); 
	}

    
    /**
     *Changes the device table model.
     *@param newTableModel the table model to use from now on by this model.
     */
    void setDeviceTableModel( DeviceTableModel newTableModel ) {
    	m_DeviceTableModel = newTableModel;
    }
    
    /**
     *Changes the device tree model. The new tree model becomes the one
     *returned upon the next call to getDeviceTreeModel.
     *@param newTreeModel the tree model to use from now on by this model.
     */
    void setDeviceTreeModel( DeviceTreeModel newTreeModel ) {
    		m_DeviceTreeModel = newTreeModel;       
    }    
    
    /**
     *Establishes the view that this model accomodates.
     *@param newView the device view for the model.
     */
    public void setView( DeviceView newView ) {
        this.m_DeviceView=newView;
    }

    /**
     * Applies added edges to the tree first and then to the table. It is posted to the event
     * dispatch thread.
     */
    private class AddNodeUpdater implements Runnable {
	    Edge [] m_ChangedEdges;
	    
	    public AddNodeUpdater(Edge[] changedEdges) {
			this.m_ChangedEdges = changedEdges;	    
	    }
	    
	    public void run() {
			m_DeviceTreeModel.addTreeNodes(m_ChangedEdges);
			m_DeviceTableModel.addNodes(m_ChangedEdges);
	    }
    }

    /** Updates the tree and table models when edges are added or removed */
    private class DeviceModelDomainChangeListener implements DomainChangeListener {
	    
	    public void domainChanged( DomainChangeEvent domainchangeevent ){
		// Event types 2, 3 and 6 add nodes, and type 5 removes them. Null or empty edge arrays
		// post nothing.
		Trace.printf( 27, "MainWindowDomainChangeListener got event: %s\n", domainchangeevent.toString() );

		// The partially-managed enable state is refreshed for every event type, not only for the
		// types handled below.
		SwingUtilities.invokeLater( new Runnable() {
		    public void run() {
			m_DeviceView.setEnableStatusPartiallyManagedItem();
		    }
		} );			      

		Edge[] changedEdges;
		switch( domainchangeevent.getEventType() ) {
		    case 2:
		    case 3:
		    case 6:
				changedEdges = domainchangeevent.getDiscoveredEdges();

				if( changedEdges != null  && changedEdges.length != 0 ) {
					SwingUtilities.invokeLater( new AddNodeUpdater( changedEdges ) );
				}
				break;
		
		    case 5:
				changedEdges = domainchangeevent.getRemovedEdges();

				if( changedEdges != null && changedEdges.length != 0 ) {
					SwingUtilities.invokeLater( new RemoveNodeUpdater( changedEdges ) );
				}
		    	break;
		}
	    }
    }
    
    private class RemoveEdgeTaskComplete implements BackgroundTaskComplete {
    
        /**
         * Both outcomes unblock the view, so a failed removal does not leave it blocked.
         */
        public void done() {
            m_DeviceView.block( false);
        }
        
        public void handleException( Exception e ) {
            m_DeviceView.block( false );
        } 
        
    }  
    
    private static class RemoveEdgeTask extends BackgroundTask{
        
        private final DeviceModel deviceModel; 
        private Edge[] m_EdgesToBeRemoved;      
        
        public RemoveEdgeTask( DeviceModel deviceModel, RemoveEdgeTaskComplete caller, Edge[] edgesToBeRemoved ){
            super( caller);
            this.deviceModel = deviceModel;
            m_EdgesToBeRemoved = edgesToBeRemoved;
        }
    
        public void performOp() {
            int index = 0;
            // The view is blocked inside performOp. RemoveEdgeTaskComplete unblocks it whether the
            // task completes or throws.
            deviceModel.m_DeviceView.block(true);

            // remove each edge
            for (index=0;index<m_EdgesToBeRemoved.length;index++){
                deviceModel.m_NodeProvider.removeEdge(m_EdgesToBeRemoved[index],
                                                      deviceModel.m_DeviceView, true);
            }
        }
    }
    
    
    private class RemoveNodeUpdater implements Runnable {
        Edge [] m_ChangedEdges;
	    
        public RemoveNodeUpdater(Edge[] changedEdges){
            this.m_ChangedEdges = changedEdges;
        }
	    
        public void run() {
            m_DeviceTreeModel.removeTreeNodesInEdges( m_ChangedEdges );
            m_DeviceTableModel.removeTableNodes( m_ChangedEdges );
        }
    }
    

};
