/*
 * Runs the event monitor as a Windows service. main builds one SMmonitor from the service
 * arguments, keeps it in a static field and calls start. The arguments are decoded first, so the
 * trace, data directory, feature and force settings are in place before start creates the Windows
 * event logger and loads the monitor. The static shutdown method reaches the same instance to stop
 * the monitor, and does nothing before main has run.
 */
package zaltevo.pmlauncher.nt;

import zaltevo.dmv.pm.EventMonitor;
import zaltevo.dmv.pm.EventMonitorException;
import zaltevo.logger.windows.WindowsEventLogger;
import zaltevo.pmlauncher.PMLauncherResource;
import zaltevo.trace.Trace;

import java.io.IOException;

public class SMmonitor {
    private static final String HOME_OPTION = "-home";
    private static final String HOME_PROPERTY  = "zaltevo.datadir";
    private static final String FEATURE_OPTION = "-feature";
    private static final String FEATURE_PROPERTY  = "zaltevo.dmv.featureOption";
    private static final String FORCE_OPTION = "-force";
    private static final String FORCE_PROPERTY = "symsm.force.zaltevo";
    private static final String TRACE_OPTION   = "-trace";
    private static final String TRACE_FILE     = "SMmonitorTrace.txt";
    private static final String TRACE_ALL      = "all";
    private static final String ARGS_FILE      = "SMmonitor.dat";
    private static final String ARGS_FILE_LOCATION_PROPERTY = "java.home";
    /**
     * Set by main and read by shutdown and by start's failure path, so it holds the single running
     * service instance.
     */
    private static SMmonitor m_SMmonitor;
    private EventMonitor          m_PersistentMonitor;
    private WindowsEventLogger    m_NTServiceLogger;
    
    public SMmonitor( String[] args ) {
        // With no arguments nothing is decoded, and every system property is left as it was.
        if (( args == null ) || ( args.length <= 0 ))
            return;
        decodeArguments( args );
    }

    private void decodeArguments( String[] arguments ) {
        int[]  traceComponentIDs = null;
        // Options are matched case-insensitively from left to right. A -home or -feature with
        // nothing after it falls through to the last branch and is traced as unrecognized.
        for ( int i=0; i<arguments.length; i++ ) {
            if ( arguments[i].equalsIgnoreCase( TRACE_OPTION )) {
                // The word after -trace is always consumed. For example, -trace x -home d skips x
                // and then sets the data directory to d; only the word all turns tracing on.
                i++;
                if ( i < arguments.length && arguments[i].equalsIgnoreCase( TRACE_ALL ))
                    try {
                        // The all option passes an empty component list and writes the trace to
                        // SMmonitorTrace.txt.
                        traceComponentIDs = new int[0];
                        Trace.getTrace().enableComponents( traceComponentIDs, TRACE_FILE );
                    } catch ( IOException e ) {
                        // The service's own logger is made in start(), after the arguments.
                        new WindowsEventLogger().log( PMLauncherResource.getString( "SERVICE_TRACE_ERROR" ),
                            3 );
                    }
            } else if ( arguments[i].equalsIgnoreCase( HOME_OPTION ) && i + 1 < arguments.length ) {
                // The next argument is the data directory of the configuration.
                System.setProperty( HOME_PROPERTY, arguments[++i] );
            } else if ( arguments[i].equalsIgnoreCase( FEATURE_OPTION ) && i + 1 < arguments.length ) {
                // The next argument is FULL_FEATURE or FULL_SA.
                System.setProperty( FEATURE_PROPERTY, arguments[++i] );
            } else if ( arguments[i].equalsIgnoreCase( FORCE_OPTION )) {
                // As the UNIX launcher's -force: any value selects this release's management class.
                System.setProperty( FORCE_PROPERTY, "This value doesn't matter." );
            } else {
                // Any other argument is only traced and skipped. It never stops the service.
                Trace.println( 46, "Unrecognized service argument: " + arguments[i] );
            }
        }
    }

    public static void main( String[] args ) {
        m_SMmonitor = new SMmonitor( args );
        //
        // Now start the service
        //
        m_SMmonitor.start();
    }

    public static void shutdown() {
        if ( m_SMmonitor != null ) m_SMmonitor.shutdownMonitor();
    }

    private void shutdownMonitor() {
        // Before start has run the monitor is null, so shutting down does nothing.
        if ( m_PersistentMonitor != null ) m_PersistentMonitor.shutDownMonitor();
    }

    public void start() {
        m_NTServiceLogger = new WindowsEventLogger();
        m_PersistentMonitor = new EventMonitor( m_NTServiceLogger );
        try {
            m_PersistentMonitor.loadMonitor();
        } catch ( EventMonitorException mex ) {
            // The failed load is cleaned up through the static instance, so this happens only when
            // that field is set, as it is after main.
            if ( m_SMmonitor != null ) m_SMmonitor.shutdownMonitor();
        }
    }
}
