package zaltevo.v0840api09.sam.performancemonitor;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Calendar;

/**
 *  This class captures performance statistics of a storage array
 *  and writes them as delimited text.
 */

public class CapturePerfStats {


    // characters appended as new lines perfstat line to existing perfstat
    final String NEWLINE = System.getProperty("line.separator");

    /** this successful return code for refresh indicates success.  Any other Value
     *  indicates that no perfStats should be retrieved
     */
    public final static int REFRESH_SUCCESSFUL = 0;

    /** jal Exception occurred
     *	display getLocalizedMessage */
    public final static int JAL_EXCEPTION_OCCURRED = 1;

    public final static int MISMATCHED_BOOT_TIMES = 2;
    public final static int MISMATCHED_OWNERSHIPS = 3;

    /** the writer failed to take the statistics */
    public final static int WRITE_FAILED = 4;

    /** to convert to seconds from milliseconds */
    private static final int MS_PER_SECOND = 1000;

    private StorageArrayFacade m_Facade = null;

    private ControllerSpecifier[] m_Specifiers = null;

    /**
     * One RowData per output row, built from m_Specifiers.
     */
    private RowData[] m_CurrentSelection = null;

    /**
     * All output collects here and reaches the writer only after the last iteration, so it grows
     * with iterations times rows.
     */
    private StringBuffer m_FinalString = new StringBuffer();

    /**
     * Controls the one-time header and is cleared after the first sample is written.
     */
    private boolean m_isFirstTime = true;

    private boolean m_isIterationPrinted = false;

    /**
     * Holds milliseconds until the header is built, then is converted in place to whole seconds.
     */
    private int m_SampleTime = 0;

    private int m_CaptureIterations = 0;

    /** object used to format Float Numbers */
    private DecimalFormat m_FloatNumberFormatter = new DecimalFormat( Resource.getString( "FLOAT_FORMATTER_STRING" ));

    /** CapturePerfStats constructor.
     * Builds an array of ControllerSpecifer objects and RowData family
     * objects for each controller and volume attached to a storage
     * array.
     * @param sa referencing the subject storage array.
     */
    public CapturePerfStats(StorageArrayFacade sa) {

        m_Facade = sa;

        // initialize m_Specifiers and current selections
        arrayDeviceConfiguration();
    } /* CapturePerfStats constructor */


    /** Creates a ControllerSpecifer object for each controller attached to
     *  the storage array and builds the default row data from them.
     */
    private void arrayDeviceConfiguration() {

        // Build the arrays of controller and volume specific data structures.
        m_Specifiers = ControllerSpecifier.buildFullArray(m_Facade);
        // Depends on m_Specifiers, so it must follow buildFullArray.
        m_CurrentSelection = RowData.buildDefaultRowData( m_Specifiers );

    }

    private void displayDeviceSelectionTraceData( int i ) {

        if ( Trace.isTracing( 12 ))
            {
                Trace.println( 12, "Contents of RowData array. Index: "+ i );
                Trace.println( 12, "Device: " + m_CurrentSelection[ i ].getDeviceName() );
                Trace.println( 12, "Total IOs: " + m_CurrentSelection[ i ].getTotalIOs() );
                Trace.println( 12, "Read Percentage:  " + m_CurrentSelection[ i ].getReadPercentage() );
                Trace.println( 12, "Cache Hit Percentage: " + m_CurrentSelection[ i ].getCacheHitPercentage() );
                Trace.println( 12, "Current KB Second: " + m_CurrentSelection[ i ].getCurrentKBperSecond() );
                Trace.println( 12, "Maximum KB Second:  " + m_CurrentSelection[ i ].getMaximumKBperSecond() );
                Trace.println( 12, "CurrentIOs Second: " + m_CurrentSelection[ i ].getCurrentIOsPerSecond() );
                Trace.println( 12, "MaximumIOs Second: " + m_CurrentSelection[ i ].getMaximumIOsPerSecond() );
            }

    }

    /**
     * Get the latest Performance Statistics based on the input.
     * @param sampleTime time in milliseconds between successive samples.
     * @param captureIterations number of samples to capture.
     * @param writer receives the statistics after the last sample.
     * @return REFRESH_SUCCESSFUL or the failure code.
     */
    public int getLatestPerfStats( int sampleTime, int captureIterations, Writer writer) {

        int i = 0;
        int j = 0;
        int iterations = 0;
        int index = 0;
        int result = 0 ;
        DateFormat df = null;
        Calendar c = null;
        String timeStamp = null;

        // milliseconds between successive samples
        m_SampleTime = sampleTime;

        // writePerfStats writes only when the sample index equals this count. With zero iterations
        // the loop never runs and nothing is written.
        m_CaptureIterations = captureIterations;

        // each call starts a new report with its own header
        m_FinalString.setLength( 0 );
        m_isFirstTime = true;

        // set up time stamp format
        df = DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.MEDIUM );
        df.setTimeZone( Calendar.getInstance().getTimeZone());

        // perform initialization of volumes at start.

        result = initializePerfStats();
        if ( result !=  REFRESH_SUCCESSFUL)
            {
                Trace.println( 12, "call to resetPerfStats return: " + result );
                return result;
            }

        // start of the outer iteration loop for the given number of iterations
        for ( iterations = 0 ; iterations < captureIterations ; iterations++ )
            {

                c = Calendar.getInstance();
                // Taken before sleeping, so the stamp marks the start of the sampled interval.
                timeStamp = df.format( c.getTime() );

                try {
                    Thread.sleep( sampleTime );
                }
                catch ( InterruptedException ie ) {
                    // An interrupt only shortens the wait; the sample is still taken.
                    Trace.println( 79, "sleep threw InterruptedException" );
                    Trace.printStackTrace( 79, ie );
                }

                for (i = 0; i < m_Specifiers.length; i++) {

                    result = m_Specifiers[ i ].refreshStatistics( m_Facade );
                    if ( result != REFRESH_SUCCESSFUL ) {
                        // Returning here skips the final write, so nothing buffered so far reaches
                        // the writer.
                        return result;
                    }

                }

                // compute Statistics.
                if (m_CurrentSelection != null) {

                    for (j = 0; j < m_CurrentSelection.length; j++) {
                        m_CurrentSelection[ j ].computeData();
                    }

                    // Samples are numbered from 1, and the last one triggers the write in
                    // writePerfStats.
                    index += 1;

                    result = writePerfStats( writer, index, timeStamp );
                    // Reset so that the next call prints the iteration number and time again; the
                    // header prints only once.
                    m_isIterationPrinted = false;
                    m_isFirstTime = false;
                }

            } // capture iteration loop

        // The last write's code, or the initialization result when there are no iterations.
        return result;

    }


    /** Initializes the starting values of each controller and computes
     *  the initial statistics.
     *  @return An int indicating how the initialization failed.
     */
    private int initializePerfStats() {
        int i = 0;
        int j = 0;
        int result = 0;

        // Stops at the first controller that fails and returns its code.
        for (i = 0; i < m_Specifiers.length; i++) {
            result = m_Specifiers[ i ].initializeStartingValues( m_Facade );
            if (result != REFRESH_SUCCESSFUL) {
                Trace.println( 12, "initializePerfStats return from initialize: " + result );
                return result;
            }
        }

        // compute Statistics for the refresh only.
        if (m_CurrentSelection != null) {
            for (j = 0; j < m_CurrentSelection.length; j++) {
                // This pass sets the baselines for the rates; its results are only traced, never
                // written.
                m_CurrentSelection[ j ].computeData();
                displayDeviceSelectionTraceData( j );
            }
        }

        return result;
    }

    /** Format and write the statistics.
     * This method creates the final perfstat string by writing all the perfstats
     * for all the volumes
     * @return REFRESH_SUCCESSFUL, or WRITE_FAILED when the writer fails.  */
    public int writePerfStats( Writer out, int index, String new_Time ) {

        String resultString;

        Object[] arg1 = new Object[1];

        String arg = null;

        String delimiter = null;

        int i = 0;

        delimiter = Resource.getString( "COMMA_FIELD_DELIMITER" );

        // first time through header
        if ( m_isFirstTime )
            {
                arg1[ 0 ] = m_Facade.getStorageArrayInfo().getUserAssignedLabel();
                resultString = MessageFormat.format( Resource.getString ("SE_PERFORMANCE_MONITOR_TITLE" ), arg1 );
                m_FinalString.append( resultString );
                m_FinalString.append( NEWLINE );

                // Integer division: 5500 ms gives 5, and anything under 1000 gives 0.
                m_SampleTime = m_SampleTime / MS_PER_SECOND;
                arg1[ 0 ] = Integer.toString( m_SampleTime );
                resultString = MessageFormat.format( Resource.getString( "SE_PERFORMANCE_MONITOR_SAMPLE_INTERVAL" ), arg1 );
                m_FinalString.append( resultString );
                m_FinalString.append( NEWLINE );
                m_FinalString.append( NEWLINE );

                // for log file header 
                m_FinalString.append( Resource.getString( "SE_COLUMN_HEADER_LINE1" ));
                m_FinalString.append( NEWLINE);
                m_FinalString.append( Resource.getString( "SE_COLUMN_HEADER_LINE2" ));
                m_FinalString.append( NEWLINE );
            }

        // only print this once each iteration
        if ( ! m_isIterationPrinted )
            {
                //Each iteration, start with iteration number and time stamp
                arg1[ 0 ] = Integer.toString( index );
                resultString = MessageFormat.format( Resource.getString( "SE_PEFORMANCE_MONITOR_CAPTURE_ITERATION" ), arg1 );
                m_FinalString.append( resultString );
                m_FinalString.append( NEWLINE );

                arg1[ 0 ] = new_Time;
                resultString = MessageFormat.format( Resource.getString( "SE_PERFORMANCE_MONITOR_SAMPLE_DATE_TIME" ), arg1 );
                m_FinalString.append( resultString );
                m_FinalString.append( NEWLINE );

                m_isIterationPrinted = true;
            }

        // Each row is the device name and seven numbers, each followed by the delimiter, including
        // the last one, then a blank line.
        for (i = 0; i < m_CurrentSelection.length; i++) {


            resultString = m_CurrentSelection[i].getDeviceName();
            m_FinalString.append( resultString );
            m_FinalString.append( delimiter );

            // format float appropriately
            arg = m_FloatNumberFormatter.format( m_CurrentSelection[i].getTotalIOs() );
            m_FinalString.append( arg );
            m_FinalString.append( delimiter );

            // format float appropriately
            arg = m_FloatNumberFormatter.format( m_CurrentSelection[i].getReadPercentage() );
            m_FinalString.append( arg );
            m_FinalString.append( delimiter );

            // format float appropriately
            arg = m_FloatNumberFormatter.format( m_CurrentSelection[i].getCacheHitPercentage() );
            m_FinalString.append( arg );
            m_FinalString.append( delimiter );

            // format float appropriately
            arg = m_FloatNumberFormatter.format( m_CurrentSelection[i].getCurrentKBperSecond() );
            m_FinalString.append( arg );
            m_FinalString.append( delimiter );

            // format float appropriately
            arg = m_FloatNumberFormatter.format( m_CurrentSelection[i].getMaximumKBperSecond() );
            m_FinalString.append( arg );
            m_FinalString.append( delimiter );

            // format float appropriately
            arg = m_FloatNumberFormatter.format( m_CurrentSelection[i].getCurrentIOsPerSecond() );
            m_FinalString.append( arg );
            m_FinalString.append( delimiter );

            // format float appropriately
            arg = m_FloatNumberFormatter.format( m_CurrentSelection[i].getMaximumIOsPerSecond() );
            m_FinalString.append( arg );
            m_FinalString.append( delimiter );
            m_FinalString.append( NEWLINE );

            m_FinalString.append( NEWLINE );

        }

        // after the last iteration write everything collected
        if ( index == m_CaptureIterations )
            {
                try {
                    out.write( m_FinalString.toString());
                    out.flush();
                } catch ( IOException ioe ) {
                    Trace.println( 79, "ioe trying to write stats to file" );
                    return WRITE_FAILED;
                }
            }
        return REFRESH_SUCCESSFUL;

    }

} /* CapturePerfStats */
