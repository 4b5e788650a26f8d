package zaltevo.v0840api09.sam.performancemonitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * This GUI component is used by the Performance Monitor tool to display the
 * accumulated number of hours, minutes and seconds that a tool has been running.
 *
 * <p>
 * The hours, minutes and seconds are formatted with the number format and separator
 * taken from the package resources, for example:
 * <pre>00:00:00</pre>
 * <p>
 * The <code>Counter</code> class uses javax.swing.Timer, which requires an action listener,
 * which means that this class itself implements the java.awt.event.ActionListener interface.  
 *
 * <p>
 * The counter is very simple to create:<pre>
 *     // Counter refreshing its display every .5 seconds
 * Counter counter1 = new Counter( 2 );</pre>
 * 
 * See also {@link javax.swing.Timer}.</p>
 */
public class Counter extends JLabel implements ActionListener
{
    // The display string is built from resource strings to make it easier to
    //   customize the output if needed.
    private float m_Hours;
    private float m_Minutes;
    private float m_Seconds;
    /**
     * This holds the seconds field last drawn. updateCounter redraws only when the new seconds
     * value differs from it.
     */
    private int m_CurrentSecondField;
    private Timer m_Timer;
    /**
     * This is the wall-clock time of the last start(), moved back by the running time already
     * accumulated, and elapsed time is always measured from it.
     */
    private long  m_TimeStamp;
    /**
     * This holds the running time in milliseconds accumulated up to the last stop().
     */
    private long  m_ElapsedMillis;
    private DecimalFormat m_DecimalFormatHours;
    private DecimalFormat m_DecimalFormatMinutes;
    private DecimalFormat m_DecimalFormatSeconds;

    /**
     * Counter(2) refreshes every 2 * 250 = 500 ms.
     */
    private static final int BASE_INTERVAL = 250;	// The base interval for the Timer is 250 ms
    
	/**
	 * Constructs a default {@link Counter Counter} that refreshes the display after the
	 * given number of base intervals.  The total time between refreshes is computed
	 * by multiplying <code>numberOfBaseIntervals</code> by the base interval.
	 *
	 * @param numberOfBaseIntervals the number of (250 ms) base intervals to wait
	 *     between refreshes.
	 */
	public Counter( int numberOfBaseIntervals ) {
	    // All three formats use the same resource pattern. With a pattern of 00, for example, 5
	    // renders as 05.
	    m_DecimalFormatHours = new DecimalFormat(
	        Resource.getString( "COUNTER_DISPLAY_FORMAT" )
	    );
        m_DecimalFormatMinutes = new DecimalFormat(
            Resource.getString( "COUNTER_DISPLAY_FORMAT" )
        );
        m_DecimalFormatSeconds = new DecimalFormat(
            Resource.getString( "COUNTER_DISPLAY_FORMAT" )
        );
	    reset();
		// A javax.swing.Timer is not running when constructed, and it fires on the Swing event
		// thread, so setText runs there.
		m_Timer = new Timer(
		    numberOfBaseIntervals * BASE_INTERVAL,
			this
		);
		m_Timer.stop();
	}
	
	/**
	 * This method is required for an object that wants to listen for events that it 
	 * registers upon.  It is part of the semantics of java.awt.event.ActionListener.
	 *
	 * @param e the java.awt.event.ActionEvent that caused this listener to fire.
	 */
	public void actionPerformed( ActionEvent e )
	{
		// Events from any other source are ignored.
		if( e.getSource() == m_Timer )
		{
			updateCounter();
		}
	}

    /**
     * Builds the string that the counter label should display, using the previously defined
     * package string and number format string resources.  The hour, minutes and
     * seconds values are separated by a separator string, as well.
     *
     * @return the generated display string.
     */
    private String buildDisplayString()
    {
        String returnString =
            new StringBuffer(
                String.valueOf( m_DecimalFormatHours.format( m_Hours ) )
            ).append(
                Resource.getString( "COUNTER_DISPLAY_SEPARATOR" )
            ).append(
                m_DecimalFormatMinutes.format( m_Minutes )
            ).append(
                Resource.getString( "COUNTER_DISPLAY_SEPARATOR" )
            ).append(
                m_DecimalFormatSeconds.format( m_Seconds )
            ).toString();
        return returnString;
    }
    
	/**
	 * Resets the counter to its initial values.
	 */
	public void reset()
	{
		// The timer and start time are left alone, so while running, the next tick shows the
		// accumulated running time again.
		m_ElapsedMillis = 0;
		m_Hours = 0;
		m_Minutes = 0;
		m_Seconds = 0;
		setText( buildDisplayString() );
	}

	/**
	 * Starts the counter.  If the counter is not stopped, this method has no effect.
	 */
	public void start()
	{
		if( !m_Timer.isRunning() )
		{
			// Each start measures from now less the time already accumulated, so stop followed by
			// start resumes counting.
			m_Timer.start();
			m_TimeStamp = System.currentTimeMillis() - m_ElapsedMillis;
		}
	}

	/**
	 * Stops the counter.  If the counter is already stopped, this method has no
	 * effect.  Note that once the counter has been stopped, it retains the last
	 * time values displayed.   If the user wishes to show zero again, then the
	 * {@link #reset reset()} method must be called.
	 */
	public void stop()
	{
		if( m_Timer.isRunning() )
		{
			m_Timer.stop();
			m_ElapsedMillis = System.currentTimeMillis() - m_TimeStamp;
			// This draws the final elapsed time so the stopped display matches the moment of
			// stopping.
			updateCounter();
		}
	}

	/**
	 * Recomputes the time values from the running time which has elapsed
	 * since the timer started.
	 */
	private void updateCounter()
	{
		long newTime = System.currentTimeMillis();
		final int MS_PER_SECOND = 1000;
		// Integer division truncates to whole seconds. For example, 3725400 ms gives 3725 s, shown
		// as 1 h, 2 min, 5 s.
		long elapsedSeconds = ( newTime - m_TimeStamp ) / MS_PER_SECOND;
		int elapsedHours = (int)( elapsedSeconds / 3600 );
		m_Hours = elapsedHours;
		elapsedSeconds = elapsedSeconds % 3600;
		int elapsedMinutes = (int) (elapsedSeconds / 60);
		m_Minutes = elapsedMinutes;
		elapsedSeconds = elapsedSeconds % 60;
		m_Seconds = elapsedSeconds;
		  // Only update the display if a new second value is found.    
        {
            // Only the seconds value is compared. With a tick period that is a multiple of 60 s,
            // the seconds value can repeat on every tick and the label is not redrawn.
            if ( m_CurrentSecondField != elapsedSeconds )
            {
                setText(buildDisplayString());
                m_CurrentSecondField = (int)elapsedSeconds;
            }
        }

	}
}
