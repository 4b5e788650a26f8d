package zaltevo.dmv;

import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.help.BadIDException;
import javax.help.DefaultHelpBroker;
import javax.help.HelpModel;
import javax.help.HelpSet;
import javax.help.InvalidHelpSetContextException;
import javax.help.JHelp;
import javax.help.Map;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/** 
 * This class extends the javax.help DefaultHelpBroker so that the help
 * presentation can also be placed in a separate, disposable JDialog
 * instead of the standard help frame.
 */
public class ModalSupportHelpBroker extends DefaultHelpBroker 
{
	/**
	 * Default size when no saved size is found in the preferences.
	 */
	private static int HELP_WIDTH = 645;
	private static int HELP_HEIGHT = 495;

	/**
	 * Set while the help presentation is shown in the temporary dialog container.
	 */
	private boolean m_Temporary = false;

	/**
	 * Where the next shown container is placed. Stays at (0, 0) until a location is read from the
	 * preferences or saved from the dialog.
	 */
	Point m_LastLocation = new Point();
	
	/**
	 * The dialog that contains the help presentation while it is shown
	 * in the temporary container.
	 */  
    protected JDialog m_ModalDialogContainer;
	
    /** Used for persisting the size and location of the window. */
    private PreferenceStore m_Preferences = null;

    /** The standard help frame and the help component, taken from the presentation. */
    private JFrame m_Frame = null;
    private JHelp m_JHelp = null;
	
	/** Default constructor for this class. */
	public ModalSupportHelpBroker() 
	{
	}

	/** Standard constructor for this class. */
	public ModalSupportHelpBroker( HelpSet hs ) 
	{
		
		super( hs );

	}

	/**
	 * closeFrame().
	 * Closes the frame that currently contains the help system.
	 */
	public void closeFrame()
	{
		Dimension theSize = null;
		Point theLocation = null;
		
        // save position if we were placed in the temporary container
        if( m_ModalDialogContainer != null )
        {
            // Both paths update m_LastLocation. Disposing the dialog and clearing
            // m_Temporary returns all calls to the standard frame.
            m_LastLocation = m_ModalDialogContainer.getLocation();
            theLocation = m_LastLocation;
            theSize = m_ModalDialogContainer.getSize();
        	
		    // clean up after the container
            m_ModalDialogContainer.setVisible( false );
            m_ModalDialogContainer.dispose();
            m_ModalDialogContainer = null;
            m_Temporary = false;
        }
        else
        {
            // getLocation throws IllegalComponentStateException if no presentation exists yet.
            theLocation = getLocation();
            m_LastLocation = theLocation;
            theSize = m_Frame.getSize();
        }
        
		// store in the preferences
		if( m_Preferences != null )
		{
			// Nothing is saved until initPresentation has set m_Preferences.
			m_Preferences.put( "zaltevo.dmv.ModalSupportHelpBroker_LOCATION", theLocation );
			m_Preferences.put( "zaltevo.dmv.ModalSupportHelpBroker_SIZE", theSize );
		}		
	}

	/**
	 * createModalHelpFrame().
	 * @param c
	 */
	private synchronized void createModalHelpFrame( JComponent c )
	{
		// Ensures jhelp and m_Preferences exist before the dialog is built.
		if( m_JHelp == null )
			initPresentation();

		String helpTitle = getHelpSet().getTitle();

		// disposable container
		m_ModalDialogContainer = new JDialog( JOptionPane.getFrameForComponent( c ), false );

		// are we remembering prior window placements, if so use them now
		if( m_Preferences != null )
		{
            // The dialog reads the same keys as the standard frame, so both share one saved
            // placement.
            Point theLocation = (Point)m_Preferences.get( "zaltevo.dmv.ModalSupportHelpBroker_LOCATION" );
            Dimension theSize = (Dimension)m_Preferences.get( "zaltevo.dmv.ModalSupportHelpBroker_SIZE" );
			if( theLocation != null )
			{		    
				m_ModalDialogContainer.setLocation( theLocation );
				m_LastLocation = theLocation;
			}
			if( theSize != null )
			{
				m_ModalDialogContainer.setSize( theSize );
			}
			else
			{
				m_ModalDialogContainer.setSize( HELP_WIDTH, HELP_HEIGHT );
			}
		}
		else
		{
			m_ModalDialogContainer.setSize( HELP_WIDTH, HELP_HEIGHT );
		}

		// now if the user should close the help window we know about it.
		WindowListener l = new WindowAdapter()
		{
		    /** This is called when the close icon in the window is clicked. */
			public void windowClosing( WindowEvent we ) 
			{
				// closeFrame saves placement, disposes this dialog and clears m_Temporary.
				closeFrame();
			}
		};

		// add the listener.		
		m_ModalDialogContainer.addWindowListener( l );
		
		// Put help component into container.
		m_ModalDialogContainer.getContentPane().add( m_JHelp );
		
		// finally using the title from the HelpSet.
		m_ModalDialogContainer.setTitle( helpTitle );		
	}

	/**
	 * getLocation().
	 */
	public Point getLocation() throws javax.help.UnsupportedOperationException 
	{
		if( m_JHelp == null )
		{
			// Thrown before the presentation exists, whichever container is in use.
			throw new IllegalComponentStateException( "presentation not displayed" );
		}
		
		// m_Temporary selects the container for every call: the standard frame when false,
		// m_ModalDialogContainer when true.
		if( !m_Temporary )
		{
			return super.getLocation();
		}
		
		return m_ModalDialogContainer.getLocation();
	}

	/**
	 * initForDialog().
	 * @param c
	 */
	public void initForDialog( JComponent c )
	{
		// if the presentation is open, close it
		if( isDisplayed() == true )
			setDisplayed( false );
		if( m_ModalDialogContainer != null )
			m_ModalDialogContainer.dispose();

		// now place the updated data in the help container.
		m_Temporary = true;
		// setDisplayed(false) above runs while m_Temporary is still false, so it hides the
		// standard frame rather than a dialog. m_Temporary is set before this call.
		createModalHelpFrame( c );
	}

	/**
	 * initPresentation().
	 */
	public void initPresentation() 
	{
		super.initPresentation();
		m_Frame = (JFrame)getWindowPresentation().getHelpWindow();
		m_JHelp = (JHelp)m_Frame.getContentPane().getComponent( 0 );
		
  		// The icon must be an ImageIcon for the cast. When no icon is found, the frame keeps its
  		// default.
  		Icon theIcon = SalsaResource.getIcon( this.getClass(), "ICON_MINIMIZED_DMV_HELP_IMAGE" );
  		if( theIcon != null )
  		{
  		    m_Frame.setIconImage( ( (ImageIcon)theIcon ).getImage() );
  		}
		
		// From here on, closeFrame persists size and location.
		m_Preferences = PreferenceStore.getInstance();

		Point theLocation = (Point)m_Preferences.get( "zaltevo.dmv.ModalSupportHelpBroker_LOCATION" );
		Dimension theSize = (Dimension)m_Preferences.get( "zaltevo.dmv.ModalSupportHelpBroker_SIZE" );

		// are we remembering prior window placements, if so use them now
		if( theLocation != null )
		{
			m_Frame.setLocation( theLocation );
			m_LastLocation = theLocation;
		}

		if( theSize != null )
		{
			m_Frame.setSize( theSize );
		}
		else
		{
			m_Frame.setSize( HELP_WIDTH, HELP_HEIGHT );
		}
		
		// now if the user should close the help window we know about it.
		m_Frame.addWindowListener(
			new WindowAdapter()
			{
			    /** This is called when the close icon in the window is clicked. */
				public void windowClosing( WindowEvent e ) 
				{
					closeFrame();
				}
			}
		);
	}

	/**
	 * isDisplayed().
	 */
	public boolean isDisplayed() 
	{
		if( !m_Temporary )
		{
			return super.isDisplayed();
		}
		
		// In dialog mode this relies on initForDialog having created m_ModalDialogContainer.
		return m_ModalDialogContainer.isVisible();
	}

	/**
	 * setCurrentID().
	 * @param id
	 * @exception BadIDException
	 */
	public void setCurrentID( String id ) throws BadIDException 
	{
		try
		{
			// An InvalidHelpSetContextException leaves the current ID unchanged and is not passed
			// on to the caller.
			setCurrentID( Map.ID.create( id, getHelpSet() ) );
		}
		catch( InvalidHelpSetContextException e )
		{
			Error err = new Error( "internal error" );
		}
	}

	/**
	 * setCurrentID().
	 * @param id
	 * @exception InvalidHelpSetContextException
	 */
	public void setCurrentID( Map.ID id ) throws InvalidHelpSetContextException 
	{
		// In dialog mode the JHelp model is set directly, because the superclass would address the
		// standard frame.
		if( !m_Temporary )
		{
			super.setCurrentID( id );
		}
		else
		{
			( (HelpModel)m_JHelp.getModel() ).setCurrentID( id );
		}
	}

	/**
	 * setDisplayed().
	 * @param b
	 */
	public void setDisplayed( boolean b ) 
	{
		if( !m_Temporary )
		{
			if( m_Frame == null )
				initPresentation();
			// Adding jhelp to a container removes it from its previous parent. It is therefore
			// taken back from the dialog each time the standard frame is used.
			m_Frame.getContentPane().add( m_JHelp );
			if( b == true )
			{
				// Showing restores the last known location. Hiding leaves the position as it is.
				m_Frame.setLocation( m_LastLocation );
			}
			super.setDisplayed( b );
		}
		else
		{
			if( b == true )
			{
				m_ModalDialogContainer.setLocation( m_LastLocation );
			}
			m_ModalDialogContainer.setVisible( b );
		}
	}

	/**
	 * setLocation().
	 * @param p
	 * @exception javax.help.UnsupportedOperationException
	 */
	public void setLocation( Point p ) throws javax.help.UnsupportedOperationException
	{
		if( !m_Temporary )
		{
			super.setLocation( p );
		}
		else
		{
			// this will reposition the window
			m_ModalDialogContainer.setLocation( p );
		}
	}

}
