/*
 * Runs the event monitor as a UNIX process. The constructor chooses the monitor's logger: syslog
 * on the local host when it can be opened, or else a console logger after printing why. main
 * parses the arguments only after that, so -trace and -force take effect after the logger is
 * chosen but before launch loads the monitor. launch then keeps the process alive by sleeping in a
 * loop, and exits with status 1 if loading fails.
 */
package zaltevo.pmlauncher.unix;

import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.pm.EventMonitor;
import zaltevo.dmv.pm.EventMonitorException;
import zaltevo.logger.ConsoleLogger;
import zaltevo.logger.unix.UNIXSyslog;
import zaltevo.logger.unix.UNIXSyslogException;
import zaltevo.pmlauncher.PMLauncherResource;
import zaltevo.trace.Trace;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Properties;

public class PMUNIXLauncher {
    private static final String TRACE_ENABLE_OPTION = "-trace";
    private static final String FORCE_ENABLE = "-force";
    private EventMonitor   m_SM7PersistentMonitor;
    private UNIXSyslog     m_UNIXSyslog;
    /**
     * True when syslog could not be opened. launch reads it to know whether there is a syslog to
     * close.
     */
    private boolean        m_CreateConsoleLogger = false;

    private PMUNIXLauncher() {
        InetAddress host = null;
        // Two slots for the ERROR_MSG_FRAME pattern: the log name and the reason.
        Object[] argString = new Object[2];
        String errMsg = null;
        try {
            host = InetAddress.getLocalHost();
            m_UNIXSyslog = new UNIXSyslog( host, 3, 
                PMLauncherResource.getString( "PM_LOG_NAME" ), false );
        } catch ( UnknownHostException e ) {
            argString[0] = PMLauncherResource.getString( "PM_LOG_NAME" );
            argString[1] = PMLauncherResource.getString( "NO_IP_ADD" );
            errMsg = MessageFormat.format( PMLauncherResource.getString( "ERROR_MSG_FRAME" ), 
                argString );
            System.out.println( errMsg );
            m_CreateConsoleLogger = true;
        } catch ( UNIXSyslogException syslogEx ) {
            argString[0] = PMLauncherResource.getString( "PM_LOG_NAME" );
            argString[1] = syslogEx.getMessage();
            errMsg = MessageFormat.format( PMLauncherResource.getString( "ERROR_MSG_FRAME" ), 
                argString );
            System.out.println( errMsg );
            m_CreateConsoleLogger = true;
        }
        
        // Either failure above has already printed its own reason. This block prints a second
        // message and uses the console logger instead.
        if ( m_CreateConsoleLogger ) {
            argString[0] = PMLauncherResource.getString( "PM_LOG_NAME" );
            argString[1] = PMLauncherResource.getString( "SYSLOG_CREATION_FAILED" );
            errMsg = MessageFormat.format( PMLauncherResource.getString( "ERROR_MSG_FRAME" ), 
                argString );
            System.out.println( errMsg );
            m_SM7PersistentMonitor = new EventMonitor( new ConsoleLogger() );
        } else {
            m_SM7PersistentMonitor = new EventMonitor( m_UNIXSyslog );
        }
    }
    
    private void launch() {
        //
        // Load the monitor.
        //
        try {
            m_SM7PersistentMonitor.loadMonitor();
        } catch( EventMonitorException e ) {
            // On the console path m_UNIXSyslog was never created, so it is closed only when syslog
            // is in use.
            if ( !m_CreateConsoleLogger )
                m_UNIXSyslog.closeSyslog();
            System.exit( 1 );
        }
    
        // The endless sleep, in steps of 100000 ms, keeps main from returning. Interruptions are
        // ignored and the loop goes on.
        while ( true )
        try { Thread.currentThread(); Thread.sleep( 100000 ); }
        catch ( InterruptedException e ) { }
    }
    
    public static void main( String[] args ) {
        PMUNIXLauncher launcher = new PMUNIXLauncher();
        // Without arguments parseArgs is skipped and the defaults stand.
        if ( args.length > 0 )
            launcher.parseArgs( args );
        launcher.launch();
    }
    
    private void parseArgs( String[] args ) {
        int numArgs = args.length;
        int x = 0;
        Object argStrings[] = new Object[1];
        String errMsg = null;
        
        // Arguments are applied from left to right. For -trace -x, tracing is already on when -x
        // prints the usage and exits with -1.
        for (x = 0; x < numArgs; x++) {
            if (args[x].equalsIgnoreCase(FORCE_ENABLE)) {
                Properties sysProperties = System.getProperties();
                // The property's name is looked up in SalsaResource under FORCE_PROPERTY, and the
                // value set is a fixed string.
                sysProperties.put( SalsaResource.getString( "FORCE_PROPERTY" ),
                    "This value doesn't matter." );
                System.setProperties(sysProperties);
            } else if ( args[x].equalsIgnoreCase( TRACE_ENABLE_OPTION )) {
                int[]  traceComponentIDs = new int[0];
                try {
                    // Unlike the Windows service, -trace here takes no following word and passes a
                    // null file name. A failure prints the usage and exits.
                    Trace.getTrace().enableComponents( traceComponentIDs, null );
                } catch ( IOException e ) {
                    argStrings[0] = args[x];
                    errMsg = MessageFormat.format( PMLauncherResource.getString( "ERROR_ENABLE_TRACE" ),
                        argStrings );
                    System.out.println( errMsg );
                    System.out.println( PMLauncherResource.getString( "USAGE_MESSAGE" ) );
                    System.exit( -1 );
                }
            } else {
                System.out.println( PMLauncherResource.getString( "USAGE_MESSAGE" ) );
                System.exit( -1 );
            }
        }
    }

}
