/*
 * Modal-to-parent dialog shown while a connection to a host is under way. It holds an icon label
 * and a Cancel button. The constructor registers the dialog as a domain-change listener on the
 * node provider, and the windowClosing handler removes it again. The Cancel button and
 * dismissDialog() both close the dialog by dispatching a WINDOW_CLOSING event, so all closes share
 * one path. Beforehand they set the flags that callers read through isCancelButtonSelected() and
 * cancelledByParent(). A type 3 domain event disables the dialog. dispose() detaches all
 * components and stops image updates.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.trace.Trace;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRootPane;

/** Connecting dialog shown while connecting to a host.
*/
class ConnectingDialog extends ParentModalDialog implements DomainChangeListener  {
    //Layout constants 
    private static final int LEFT_MARGIN                = 20;
    private static final int RIGHT_MARGIN               = 20;
    private static final int TOP_MARGIN                 = 20;
    private static final int BOTTOM_MARGIN              = 40;
    private static final int ICON_TO_TEXT_SPACER        = 20;
    private static final int ICON_TO_BUTTON_SPACER      = 20;
    private static final int CONNECTING_ICON_WIDTH      = 32 ;
    private static final int CONNECTING_ICON_HEIGHT     = 32 ;
    private static final int CONNECTING_TEXT_HEIGHT     = 20;
    private static final int BUTTON_PANEL_HEIGHT        = 30;
    private JButton m_CancelButton;
    NodeProvider m_NodeProvider;

    //variable to check if cancel was initiated from dialog or parent window
    private boolean m_CancellerIsParent=false;

    // variable to check if cancel button is selected
    private boolean m_CancelButtonSelected = false;
    private boolean m_DialogDisposed = false;


    public ConnectingDialog(JDialog parent, String hostName, NodeProvider np) {

    	super(parent);
		
		// With this setting the close box only delivers windowClosing, and Swing neither hides nor
		// disposes the dialog on its own.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		this.m_DialogDisposed = false;
		setTitle(SalsaResource.getString("TITLE_CONNECTING_DIALOG"));

		// set frame layout
		Container frameContent = getContentPane();
		frameContent.setLayout(new GridBagLayout());
		// This is a provisional size that is replaced once the components have been added.
		this.setSize( 290,120 );
		
		this.m_NodeProvider = np;
		m_NodeProvider.addDomainChangeListener((DomainChangeListener)this);

		//---build panel content

		//create the connecting icon for the dialog
		JLabel connectingIcon = new JLabel(
                    SalsaResource.getIcon(this.getClass(),
                 			"ICON_ADD_CONNECTING"));
		// add JLabel to frame layout
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Both components take the REMAINDER of their row, so they stack vertically. The icon
		// label fills and stretches horizontally, while the button (fill NONE, weight 0) keeps its
		// natural size.
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.insets = new Insets(15, 15, 15, 15);
		((GridBagLayout)frameContent.getLayout()).setConstraints(connectingIcon,
								gridBagConstraints);

		frameContent.add(connectingIcon);

		// The host name is appended directly to the resource text, with no separator added.
		connectingIcon.setText(SalsaResource.getString("LABEL_CONNECTING_DIALOG")
                        	+ hostName);
           		
        m_CancelButton = new JButton(SalsaResource.getString("BUTTON_CANCEL"));
		
		// add cancel button to frame layout
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.insets = new Insets(15, 15, 15, 15);
		((GridBagLayout)frameContent.getLayout()).setConstraints(m_CancelButton,
									gridBagConstraints);
		frameContent.add(m_CancelButton);
		
		super.setInitialFocusTo(m_CancelButton);

		this.addWindowListener( new WindowAdapter() {
		    public void windowClosing( WindowEvent e ) {
			    if( Trace.isTracing( 35  ) )
					Trace.println( 35, "&->1 Inside the windowClosing." );
				// The source is this dialog, and the cast holds because the class implements
				// DomainChangeListener. This runs for the close box, Cancel and dismissDialog
				// alike.
				m_NodeProvider.removeDomainChangeListener( (DomainChangeListener)e.getSource() );
				
		    }
		});

        m_CancelButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                if( Trace.isTracing( 35 ) )
					Trace.println( 35, "&-> Dismiss from itself." );
				// The flag is set before the event is dispatched, so code handling the closing can
				// already read it.
				m_CancelButtonSelected = true;
				// Routes Cancel through the same windowClosing path as the close box.
				dispatchEvent( new WindowEvent( ConnectingDialog.this, WindowEvent.WINDOW_CLOSING ) );
            }
        });
		// The final size is the preferred size plus LEFT_MARGIN in width and TOP_MARGIN in height.
		// For example, a preferred size of 250x90 gives 270x110.
		this.setSize( getPreferredSize().width + LEFT_MARGIN ,
				getPreferredSize().height + TOP_MARGIN );
		
    }
	

	/**
	 * Becomes true only through dismissDialog() and is never reset.
	 */
	public boolean cancelledByParent(){
			return m_CancellerIsParent;
	}
	
	
	protected void closeWindow() {
		super.closeWindow();
	}
    
	

	/** Close the dialog on behalf of the parent window.
	 */
	public void dismissDialog(){
		// Marks the close as coming from the parent before the shared windowClosing path runs.
		m_CancellerIsParent=true;
		this.dispatchEvent(
			new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
	}
	/** dispose the frame and all of its components */
	public void dispose() {

		// Detaches every nested component from the content pane before the window resources are
		// released.
		JRootPane rPane = getRootPane();
		if( rPane != null ){
			Container rContent = rPane.getContentPane();
			if( rContent != null ){
				removeComponents( rContent );
			} 
		}
		super.dispose() ;
		this.m_DialogDisposed = true;
	}

	/** call back of DomainChangeListener
         *  If it's an exception, disable the dialog and its cancel button
         */
	public void domainChanged( DomainChangeEvent transactionEvent ){
	      // Nothing in this class enables the dialog or its button again after this.
	      if ( transactionEvent.getEventType() == 3){
              	  this.setEnabled(false);
              	  m_CancelButton.setEnabled(false);
              }	
	}

	public boolean imageUpdate( Image img, int infoflags, 
						int x, int y, int w, int h ) {
		// Returning false tells AWT that no further updates are wanted for this image once the
		// dialog is disposed.
		if( this.m_DialogDisposed ) {
			return false;
		} else {
			return super.imageUpdate( img, infoflags, x, y, w, h );
		}
	}		

	/** check if cancel button is selected
     */
	public boolean isCancelButtonSelected () {
		return m_CancelButtonSelected;
	}
 
	/**
	 * Works depth-first: each child is removed from cont and then emptied in turn. Null entries
	 * are skipped.
	 */
	private void removeComponents( Container cont ){
		Component [] components = cont.getComponents();
		for( int i=0; i< components.length; ++i ){
		    Component comp = components[i];
			if( comp != null ) {
				cont.remove( comp );
				if( comp instanceof Container ) {
					removeComponents( (Container)comp );
				}
			}
		}	
	}
}
