/*
 * Turns node alert events into outgoing SNMP traps and email. The manager registers itself with a
 * NodeProvider when it is constructed. Each nodeAlerted call reads the node's alert settings,
 * splits the alert description into error text, component type and component location, and drops
 * duplicate destinations. It then starts one SNMPNotifyThread per trap destination and a single
 * SMTPNotifyThread for all mail recipients. Mail server, sender address, local host address, node
 * provider, data store and log listeners live in static fields, so every instance shares them and
 * each construction overwrites them. Failures in nodeAlerted are reported as DMVLogEvents to the
 * registered listeners rather than thrown to the caller.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeAlertEvent;
import zaltevo.dmv.internal.NodeAlertListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.shared.AlertInfo;
import zaltevo.trace.Trace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

/**
 * This class manages alerts.  When a node is alerted, it collects the email
 * addresses and snmp destinations from the node's alert settings, formats
 * the message according to protocol and sends it off to the network.
 *
 */
public class AlertManager implements NodeAlertListener
{

/**
 * Data members
 */
    private static final String SMTP_SERVER_NAME = "SMTPServerKey";

    /**
     * Data store key for the sender address. The constructor reads it and setAlertGlobals writes
     * or removes it, together with the server-name key declared just above.
     */
    private static final String SMTP_SENDER_ADDR = "SMTPSenderKey";

    /**
     * Appended after each recipient when nodeAlerted joins the mail addresses, so the joined
     * string always ends with a semicolon.
     */
    private static final String SEMI_COLON = ";";

    private static final String PUBLIC_COMM = "public";

    private static final String SNMP_EVENT_START_THREAD_NAME =
                                "SNMPNotifyThread";

    private static final String SMTP_EVENT_START_THREAD_NAME = 
                                "SMTPNotifyThread";

    /**
     * Host name tried when InetAddress.getLocalHost fails in the constructor.
     */
    private static final String LOOP_BACK_STR = "127.0.0.1";

    /**
     * Raw loopback bytes, used as the local address buffer only when even the loopback name cannot
     * be resolved; in that case m_LocalDMVHostIP is not assigned.
     */
    private static final byte[] LOOP_BACK = { 127, 0, 0, 1 };

    /**
     * Optional file in the user's home directory. Its lines become the userEmailHeader argument of
     * the email, and whether it exists decides if the alert profile is included.
     */
    private static final String USER_FILE_NAME = "userdata.txt";

    /**
     * Converts the alert timestamp, which getTimeOfEvent receives in seconds, into the
     * milliseconds that Date expects.
     */
    private static final int MILLISECOND_MULTIPLIER = 1000;

    /**
     * Values of m_MailServerType. SMTP_MAIL_SERVER means a server name was configured;
     * LOCAL_MAIL_SERVER means none was and the local host is used. nodeAlerted picks its error
     * message from this value.
     */
    static final int SMTP_MAIL_SERVER = 0;

    static final int LOCAL_MAIL_SERVER = 1;

    /**
     * Charset name passed to String.getBytes in getASCII; ISO-8859-1 encodes each Latin-1
     * character as exactly one byte.
     */
    static final String ISO_LATIN_STR = "ISO-8859-1";

    /**
     * Single-space placeholder that nodeAlerted substitutes for missing or empty text fields, so
     * the packagers get a non-empty value instead of null or an empty string.
     */
    static final String SPACE_CHAR = " ";

    static final String TEST_COMMUNITY_KEY = "CommunityKey";

    static final String TEST_NODENAME_KEY = "NodeNameKey";

    static final String TEST_DATETIME_KEY = "DateTimeKey";

    static final String TEST_MESSAGE_KEY = "MessageKey";

    /**
     * Well-known SMTP port; SNMP_PORT below is the standard SNMP trap port.
     */
    static final int SMTP_PORT = 25;

    static final int SNMP_PORT = 162;

    /**
     * Package-visible states of the SMTP dialogue, numbered 0 to 5, running from the opening HELO
     * to QUIT or RSET.
     */
    static final int SMTP_HANDSHAKE_HELO = 0;

    static final int SMTP_HANDSHAKE_OTHER = 1;

    static final int SMTP_RCPT = 2;

    static final int SMTP_SENDCONTENT = 3;

    static final int SMTP_QUIT_SENT = 4;

    static final int SMTP_RSET_SENT = 5;

    static final int POSITION_THREE = 3;

    /**
     * Start offset for the substring that cuts the error text out of the alert description.
     */
    static final int START_ZERO = 0;

    static final int RCPT_ERROR = 1;

    /**
     * SMTP command words. Those followed by an argument keep their trailing space, so the argument
     * can be appended directly.
     */
    static final String SMTP_HELO = "HELO ";

    static final String SMTP_FROM = "MAIL FROM: ";

    static final String SMTP_TO = "RCPT TO: ";

    static final String SMTP_RSET = "RSET";

    static final String SMTP_QUIT = "QUIT";

    static final String SMTP_DATA = "DATA";

    /**
     * Three-digit SMTP reply codes, kept as strings rather than numbers.
     */
    static final String SMTP_RC_220 = "220";

    static final String SMTP_RC_221 = "221";

    static final String SMTP_RC_222 = "222";

    static final String SMTP_RC_250 = "250";

    static final String SMTP_RC_354 = "354";

    static final String SMTP_RC_451 = "451";

    static final String SMTP_RC_500 = "500";

    static final String SMTP_RC_550 = "550";

    /**
     * SMTP lines end in CRLF on every platform, unlike m_NewLine below, which follows the local
     * platform.
     */
    static final String MAIL_CRLF = "\r\n";

    static final String MAIL_HYPHEN = "-";

    /**
     * Platform line separator appended after each line read from the user data file.
     */
    static final String m_NewLine =
                        System.getProperty("line.separator");

    /**
     * Assigned by each constructor call; setAlertGlobals writes the mail settings back into it.
     */
    private static DataStore m_DataStore = null;

    /**
     * Configured SMTP server name; null means mail is sent to the local host.
     */
    private static String m_MailServerName = null;

    private static String m_LocalDMVHostIPStr = null;

    /**
     * Directory searched for USER_FILE_NAME, read once when the class loads.
     */
    private static String m_UserHome =
                        System.getProperty("user.home");

    /**
     * Static, so it is shared by all instances; calling stop on any instance empties it for all of
     * them.
     */
    private static Vector m_DMVLogListeners = new Vector();

    static AlertManager m_AlertMgrInstance = null;

    /**
     * Local host address as raw bytes, handed to each SNMP packager as the local host IP.
     */
    static byte[] m_LocalDMVHostIPBuf = null;

    /**
     * Source of alert events; the constructor registers this manager with it and stop unregisters
     * it.
     */
    static NodeProvider m_NodeProvider = null;

    /**
     * Resolved in the constructor from getLocalHost or the loopback name. It is also the mail
     * server address when no server name is set.
     */
    static InetAddress m_LocalDMVHostIP = null;

    /**
     * Null while a configured server name cannot be resolved; nodeAlerted then refuses to send
     * mail.
     */
    static InetAddress m_MailServerIP = null;

    /**
     * Sender address used for all mail; nodeAlerted refuses to send mail while it is null.
     */
    static String m_MailSenderAddr = null;

    static int m_MailServerType = SMTP_MAIL_SERVER;

/**
 * Constructor.  Gets the SMTP mail server and SMTP sender address given by
 * user.  Does some error checking to make sure the mail server exists.
 *
 * 
 */
    public AlertManager (DataStore aDataStore,
                         NodeProvider aNodeProvider)
    {
        // These are static fields, so a second AlertManager replaces the provider and data store
        // that the first one sees.
        m_NodeProvider = aNodeProvider;
        m_DataStore = aDataStore;

        // Either value may be null if its key was never stored. A null server name selects the
        // local host below, and a null sender blocks email in nodeAlerted.
        m_MailServerName = (String) m_DataStore.get(SMTP_SERVER_NAME);

        m_MailSenderAddr = (String) m_DataStore.get(SMTP_SENDER_ADDR);

        try
        {
            // Address resolution falls back in three steps: the local host, then the loopback
            // name, then the raw loopback bytes.
            m_LocalDMVHostIP = InetAddress.getLocalHost();
        }
        catch (UnknownHostException uhE)
        {
            try
            {
                m_LocalDMVHostIP = InetAddress.getByName(LOOP_BACK_STR);
            }
            catch (UnknownHostException ukE1)
            {
                // The buffer is set here only in this innermost failure, which is why the null
                // check below decides whether to take the bytes from m_LocalDMVHostIP instead.
                m_LocalDMVHostIPBuf = LOOP_BACK;
            }
        }

        if (m_LocalDMVHostIPBuf == null)
        {
            m_LocalDMVHostIPBuf = m_LocalDMVHostIP.getAddress();
        }

        // With no configured server, mail goes to the local host. The type records this so that a
        // null address later reports the local-server error message.
        if (m_MailServerName == null)
        {
            m_MailServerIP = m_LocalDMVHostIP;
            m_MailServerType = LOCAL_MAIL_SERVER;
        }
        else
        {
            try
            {
                // A failed lookup is only traced. m_MailServerIP keeps its previous value, which
                // is null on first construction, and nodeAlerted reports the missing server when
                // mail is due.
                m_MailServerIP = InetAddress.getByName(m_MailServerName);
            }
            catch (UnknownHostException uhE)
            {
                Trace.println(79,
                "Mail server cannot be found");
                Trace.printStackTrace(79, uhE);
            }
            m_MailServerType = SMTP_MAIL_SERVER;
        }

        // Registration comes last, so all shared fields are set before the provider can deliver
        // the first alert to this manager.
        m_NodeProvider.addNodeAlertListener(this);
    }

/**
 * Adds a DMVLogListener to the list of listeners
 *
 * @param aListener The listener attempting to be added
 */
    public void addDMVLogListener
        (DMVLogListener aListener)
    {
        // contains compares with equals, so a listener equal to one already present is ignored
        // rather than notified twice.
        if (! m_DMVLogListeners.contains(aListener))
        {
            m_DMVLogListeners.addElement(aListener);
        }
    }

/**
 * Notifies all DMVLogListeners when a logging event has occured
 *
 * @param aDMVLogEvent The log event
 */ 
    public void fireDMVLogEvent
        (DMVLogEvent aDMVLogEvent)
    {
        Enumeration dmvLogListenerList = null;
        DMVLogListener thisLogListener = null;

        // Listeners are called on the caller's thread in the order they were added; an exception
        // thrown by one stops delivery to the rest.
        dmvLogListenerList = m_DMVLogListeners.elements();

        while (dmvLogListenerList.hasMoreElements())
        {
            thisLogListener = (DMVLogListener) dmvLogListenerList.nextElement();

            thisLogListener.doDMVLog(aDMVLogEvent);
        }
    }

/**
 * Converts a Java Unicode string into ISO Latin 1 (Ascii) bytes
 *
 * @param aUnicodeStr The string to be converted
 * @return workBuf The converted ASCII string
 */
    private byte[] getASCII
        (String aUnicodeStr)
            throws UnsupportedEncodingException
    {
        byte[] workBuf = new byte[aUnicodeStr.length()];

        try
        {
            // ISO-8859-1 yields one byte per character for Latin-1 text, so a 5-character name
            // gives 5 bytes.
            workBuf = aUnicodeStr.getBytes(ISO_LATIN_STR);
        }
        catch (UnsupportedEncodingException une)
        {
            Trace.println(79, "AlertManager encoding exception getASCII");
            Trace.printStackTrace(79, une);
            // Rethrown after tracing so that nodeAlerted can log a DMVLogEvent and abandon the
            // alert.
            throw une;
        }

        if (Trace.isTracing(43))
        {
            Trace.println(43, "AlertManager, getASCII, workBuf: " + workBuf);
        }

        return (workBuf);
    }

/**
 * Formats the date/time alert was sent
 *
 * return dateTimeStr String representation of date/time alert was sent
 */
    private String getAlertSentTime()
    {
        Date dateTime = null;
        TimeZone timeZone = null;
        DateFormat dateTimeFormat = null;
        String dateTimeStr = null;

        // Uses the current clock, so this records when the mail is assembled, not when the alert
        // occurred.
        dateTime = new Date();

        timeZone = TimeZone.getDefault();

        // Default locale and default style, formatted in the default time zone.
        dateTimeFormat = DateFormat.getDateTimeInstance();

        dateTimeFormat.setTimeZone(timeZone);

        dateTimeStr = dateTimeFormat.format(dateTime);

        return (dateTimeStr);
    }

/**
 * Provides access to the reply-to email address
 *
 * return m_MailSenderAddr The address from which email is sent
 */
    public String getMailSenderAddr()
    {
        return (m_MailSenderAddr);
    }
        
/**
 * Provides access to the SMTP server name
 *
 * return m_MailServerName The name of the mail server
 */
    public String getMailServerName()
    {
        return (m_MailServerName);
    }

/**
 * Formats the Date/Time of the alert event
 *
 * @param alertDateTimeLong The Date/Time of the alert event in seconds
 * return dateTimeStr The formatted Date/Time string of the alert event
 */
    private String getTimeOfEvent
        (long alertDateTimeLong)
    {
        Date eventDateTime = null;
        TimeZone timeZone = null;
        DateFormat dateTimeFormat = null;
        String dateTimeStr = null;
        long dateTime = 0;

        /**
         * Convert seconds to the milliseconds expected by Date.
         */
        dateTime = alertDateTimeLong * MILLISECOND_MULTIPLIER;

        // Example: a timestamp of 90 seconds becomes 90,000 milliseconds, that is 90 seconds after
        // the epoch, and is then formatted in the default zone and locale.
        eventDateTime = new Date(dateTime);

        timeZone = TimeZone.getDefault();

        dateTimeFormat = DateFormat.getDateTimeInstance();

        dateTimeFormat.setTimeZone(timeZone);

        dateTimeStr = dateTimeFormat.format(eventDateTime);

        return (dateTimeStr);
    }

/**
 * This node has alert information it wants to be saved and
 * transmitted to the destinations contained in the profile
 *
 * @param e The node alert event
 */
    public void nodeAlerted
        (NodeAlertEvent e)
    {
        // Working values are locals, one set per call. Parsing and encoding run on the caller's
        // thread, and network sending is left to the threads started below. SNMP work comes first,
        // so any early return before the mail block also means no email is sent.
        DomainNode thisNode = null;
        AlertInfo thisAlertInfo = null;
        SNMPDestination snmpDestSettings = null;
        SMTPMsgPackager smtpMsgPackager = null;
        SNMPMsgPackager snmpMsgPackager = null;
        SNMPNotifyThread snmpNotifyThread = null;
        SMTPNotifyThread smtpNotifyThread = null;
        AlertSetting alertSettings[] = null;
        DMVLogEvent logEvent = null;
        Vector smtpDestV = new Vector();
        Vector snmpDestV = new Vector();
        InetAddress failingIP = null;
        InetAddress trapDestIP  = null;
        Object newSMTPObject = null;
        Object newSNMPObject = null;
        StringBuffer toAddrStrBuff = new StringBuffer();
        String allToAddrStr = null;
        String nodeNameStr = null;
        String failingHostStr = null;
        String failingHostIPStr = null;
        String alertTimeStr = null;
        String alertErrCodeStr = null;
        String alertSentStr = null;
        String alertASCIIStr = null;
        String communityStr = null;
        String newCommunityStr = null;
        String errStr = null;
        String mailContentStr = null;
        String trapDestStr = null;
        String goodStr = null;
        String userEmailHeader = "";
        String profileString = null;
        String alertErrorStr = null;
        String alertComponentTypeStr = null;
        String alertComponentLocationStr = null;
        long alertTime = 0L;
        byte[] alertBuffer = null;
        byte[] trapPackage = null;
        int addrLength = 0;
        int numOfAddr = 0;
        int alertErrCodeInt = 0;
        int thisAlertType = 0;
        int sIndex = 0;
        int stringIndex = 0;
        int stringIndexEnd = 0;
        int compLength = 0;
        Enumeration snmpDestVList = null;
        Enumeration smtpDestVList = null;

        /**
         * Get pertinent domain node info
         */
        thisNode = (DomainNode) e.getSource();

        thisAlertInfo = e.getAlertInfo();

        nodeNameStr = thisNode.getName();

        // A null node name becomes a single space so the trap and email fields still get a value.
        if (nodeNameStr == null)
        {
            nodeNameStr = SPACE_CHAR;
        }

        // Only an SADeviceNode exposes a server host address. Any other node is treated as network
        // attached, with a resource-supplied host label and a blank IP.
        if (thisNode instanceof SADeviceNode)
        {
            failingIP = ((SADeviceNode) thisNode).getServerHostIp();
        }
        else
        {
            failingIP = null;
        }

        if (failingIP == null)
        {
            failingHostStr = SalsaResource.getString("NETWORKED_ATTACHED");
            failingHostIPStr = SPACE_CHAR;
        }
        else
        {
            // getHostName may perform a reverse name lookup, which can block the thread delivering
            // the alert.
            failingHostStr = failingIP.getHostName();
            failingHostIPStr = failingIP.getHostAddress();
        }

        alertSettings = thisNode.getAllAlertSettings();

        if (Trace.isTracing(43))
        {
            Trace.println(43, "AlertManager, alertSettings: " + alertSettings);
        }

        // With no settings there is nowhere to send, so the alert is dropped silently before any
        // description parsing.
        if ((alertSettings == null) ||
            (alertSettings.length == 0))
        {
            /**
             * No profile exists with either email or snmp settings
             */
            return;
        }
        else
        {
            /**
             * Get common AlertInfo in addition to pertinent AlertSetting
             * based on type: SNMP/SMTP
             */
            alertErrCodeInt =  thisAlertInfo.getErrorCode();

            // Example: an error code of 255 becomes "ff" and -1 becomes "ffffffff". Zero means no
            // code and becomes a space.
            if (alertErrCodeInt != 0)
            {
                alertErrCodeStr =  Integer.toHexString(alertErrCodeInt);
            }
            else
            {
                alertErrCodeStr = SPACE_CHAR;
            }

            /**
             * Date/Time alert happened (provided by event)
             */
            alertTime = thisAlertInfo.getTimeStamp();

            // A zero timestamp is treated as absent rather than formatted as the epoch.
            if (alertTime != 0)
            {
                alertTimeStr = getTimeOfEvent(alertTime);
            }
            else
            {
                alertTimeStr = SPACE_CHAR;
            }

            alertASCIIStr = thisAlertInfo.getASCIIDescription();

            if (Trace.isTracing(43))
            {
                Trace.println(43, "AlertManager, alertASCIIStr: " + alertASCIIStr);
            }

            // The description is split on two resource-supplied labels, COMPONENT_TYPE and
            // COMPONENT_LOCATION; indexOf uses only the first occurrence of each.
            if ((alertASCIIStr != null) &&
                (alertASCIIStr.length() != 0))
            {
                alertComponentTypeStr = SalsaResource.getString("COMPONENT_TYPE");
                stringIndex = alertASCIIStr.indexOf(alertComponentTypeStr);

                if (Trace.isTracing(43))
                {
                    Trace.println(43, "AlertManager, 1st parsing, alertComponentTypeStr: " + alertComponentTypeStr);
                    Trace.println(43, "AlertManager, 1st parsing, stringIndex: " + stringIndex);
                }

                // With no type label, the whole description is the error text and both component
                // fields are blank.
                if (stringIndex == -1)
                {
                    alertErrorStr = alertASCIIStr;

                    if (Trace.isTracing(43))
                    {
                        Trace.println(43, "AlertManager, alertError if no componenttype: " + alertErrorStr);
                    }
                    alertComponentTypeStr = SPACE_CHAR;
                    alertComponentLocationStr = SPACE_CHAR;
                }
                else
                {
                    try
                    {
                        // The character just before the label is dropped as well. Example: with
                        // the label at index 12, the error text is characters 0 to 10. With the
                        // label at index 0 the end is -1, so substring throws and the alert is
                        // abandoned.
                        alertErrorStr = alertASCIIStr.substring(START_ZERO,
                                                                stringIndex - 1);

                        if (Trace.isTracing(43))
                        {
                            Trace.println(43, "AlertManager, alertError if componenttype: " + alertErrorStr);
                        }
                    }
                    catch (StringIndexOutOfBoundsException stringIndexOutOfBoundsExceptionIndex1)
                    {
                        Trace.println(79, "AlertManager out of bounds exception indexing error description");
                        Trace.printStackTrace(79, stringIndexOutOfBoundsExceptionIndex1);
                        // Each parsing failure logs the same resource message with code 19 and
                        // returns, so neither traps nor mail are sent for this alert.
                        errStr =
                        SalsaResource.getString("INDEXING_DESCRIPTION_ERROR");
                        logEvent = new DMVLogEvent(this, errStr,
                                                   19);
                        fireDMVLogEvent(logEvent);
                        return;
                    }
                    compLength = alertComponentTypeStr.length();
                    // The type text starts one character past the end of the label. Example: a
                    // label at index 12 with length 5 gives a start of 18.
                    stringIndex = stringIndex + compLength + 1;

                    alertComponentLocationStr =
                        SalsaResource.getString("COMPONENT_LOCATION");
                    // If the location label is missing, stringIndexEnd is -1, the type text runs
                    // to the end and the location is blank. Substring throws when the location
                    // label comes before the type text.
                    stringIndexEnd = alertASCIIStr.indexOf(alertComponentLocationStr);

                    try
                    {
                        // The end also drops the character before the location label. Example:
                        // type text starting at 18 with the location label at 30 gives characters
                        // 18 to 28.
                        alertComponentTypeStr = alertASCIIStr.substring(stringIndex,
                            (stringIndexEnd == -1) ? alertASCIIStr.length() : stringIndexEnd - 1);

                        if (Trace.isTracing(43))
                        {
                            Trace.println(43, "AlertManager, alertComponentTypeStr: " + alertComponentTypeStr);
                            Trace.println(43, "AlertManager, stringIndexEnd: " + stringIndexEnd);
                        }

                        // substring never returns null; the length check catches empty type text,
                        // for example a start of 18 with the location label at 19.
                        if ((alertComponentTypeStr == null) ||
                            (alertComponentTypeStr.length() == 0))
                        {
                            alertComponentTypeStr = SPACE_CHAR;
                        }
                    }
                    catch (StringIndexOutOfBoundsException stringIndexOutOfBoundsExceptionIndex2)
                    {
                        Trace.println(79, "AlertManager out of bounds exception indexing for component type");
                        Trace.printStackTrace(79, stringIndexOutOfBoundsExceptionIndex2);
                        errStr =
                        SalsaResource.getString("INDEXING_DESCRIPTION_ERROR");
                        logEvent = new DMVLogEvent(this, errStr,
                                                   19);
                        fireDMVLogEvent(logEvent);
                        return;
                    }

                    stringIndex = stringIndexEnd;
                    compLength = alertComponentLocationStr.length();
                    // The location text starts one character past the location label. Example: a
                    // label at index 30 with length 8 gives 39. When the label is absent, -1 + 8 +
                    // 1 gives 8, which the ternary below never uses.
                    stringIndex = stringIndex + compLength + 1;

                    try
                    {
                        // Example with a 40-character description and a label of length 8: a label
                        // at 32 gives a start of 41, and substring throws. A label at 31 gives a
                        // start of 40, an empty string, and so a space.
                        alertComponentLocationStr = (stringIndexEnd == -1) ? SPACE_CHAR :
                                                    alertASCIIStr.substring(stringIndex);

                        if (Trace.isTracing(43))
                        {
                            Trace.println(43, "AlertManager, alertComponentLocationStr: " + alertComponentLocationStr);
                            Trace.println(43, "AlertManager, stringIndex: " + stringIndex);
                        }

                        if ((alertComponentLocationStr == null) ||
                            (alertComponentLocationStr.length() == 0))
                        {
                            alertComponentLocationStr = SPACE_CHAR;
                        }
                    }
                    catch (StringIndexOutOfBoundsException stringIndexOutOfBoundsExceptionIndex3)
                    {
                        Trace.println(79, "AlertManager out of bounds exception indexing for component location");
                        Trace.printStackTrace(79, stringIndexOutOfBoundsExceptionIndex3);
                        errStr =
                        SalsaResource.getString("INDEXING_DESCRIPTION_ERROR");
                        logEvent = new DMVLogEvent(this, errStr,
                                                   19);
                        fireDMVLogEvent(logEvent);
                        return;
                    }
                }
            }
            else
            {
                // An empty or missing description leaves all four text fields as a single space.
                alertASCIIStr = SPACE_CHAR;
                alertErrorStr = SPACE_CHAR;
                alertComponentTypeStr = SPACE_CHAR;
                alertComponentLocationStr = SPACE_CHAR;
            }

            /**
             * Gather SNMP and SMTP profile info - its possible for duplicate
             * information to be contained
             */
            for (int aIndex = 0;
                 aIndex < alertSettings.length;
                 aIndex++)
            {

                // Type 0 settings carry an email address String and type 1 an SNMPDestination; any
                // other value is traced and skipped.
                thisAlertType = alertSettings[aIndex].getType();

                if (Trace.isTracing(43))
                {
                    Trace.println(43, "AlertManager, alerttype: " + thisAlertType);
                }

                switch (thisAlertType)
                {
                    case 0:

                        newSMTPObject = alertSettings[aIndex].getDestination();
                        // Empty addresses and exact duplicates are skipped, and continue moves on
                        // to the next setting. String equality is case-sensitive, so addresses
                        // that differ only in case are both kept.
                        goodStr = newSMTPObject.toString();

                        if ( (goodStr.length() == 0) ||
                             smtpDestV.contains(goodStr))
                        {
                            continue;
                        }
                        else
                        {
                            smtpDestV.addElement((String) newSMTPObject);
                        }

                    break;

                    case 1:

                        newSNMPObject = alertSettings[aIndex].getDestination();

                        // Duplicate detection relies on SNMPDestination.equals; without an
                        // override, only the same object counts as a duplicate.
                        if (snmpDestV.contains(
                            (SNMPDestination) newSNMPObject))
                        {
                            continue;
                        }
                        else
                        {
                            snmpDestV.addElement(
                                (SNMPDestination) newSNMPObject);
                        }
                    break;

                    default:
                        Trace.println(79, "AlertSetting object contained incorrect type info");
                    break;
                }
            }

            if (Trace.isTracing(43))
            {           
                Trace.println(43, "AlertManager, snmpDestV: " + snmpDestV);
                Trace.println(43, "AlertManager, smtpDestV: " + smtpDestV);
            }

            // Traps are prepared before mail, so every return inside this block also prevents the
            // email below from being sent.
            if (!snmpDestV.isEmpty())
            {
                if (Trace.isTracing(43))
                {
                    Trace.println(43, "AlertManager, creating SNMPMsgPackager");
                }

                // One packager is filled once with the alert fields and reused for every
                // destination; only the community name changes between traps.
                snmpMsgPackager = new SNMPMsgPackager();

                // Without a failing IP, the packager's failing-host address is never set.
                if (failingIP != null)
                {
                    alertBuffer = failingIP.getAddress();
                    snmpMsgPackager.setFailingHostIP(alertBuffer);
                }

                // Each field is encoded to ISO-8859-1 bytes. An encoding failure logs code 9 and
                // abandons all remaining traps and the mail for this alert.
                try
                {
                    alertBuffer = getASCII(failingHostStr);
                }
                catch (UnsupportedEncodingException ueE)
                {
                    Trace.println(79, "AlertManager encoding exception failingHostStr");
                    Trace.printStackTrace(79, ueE);
                    errStr =
                        SalsaResource.getString("CONVERSION_ENCODE_ERROR");
                    logEvent = new DMVLogEvent(this, errStr,
                                               9);
                    fireDMVLogEvent(logEvent);
                    return;
                }
                snmpMsgPackager.setFailingHostName(alertBuffer);

                try
                {
                    alertBuffer = getASCII(nodeNameStr);
                }
                catch (UnsupportedEncodingException ueE)
                {
                    Trace.println(79, "AlertManager encoding exception nodeNameStr");
                    Trace.printStackTrace(79, ueE);
                    errStr =
                        SalsaResource.getString("CONVERSION_ENCODE_ERROR");
                    logEvent = new DMVLogEvent(this, errStr,
                                               9);
                    fireDMVLogEvent(logEvent);
                    return;
                }
                snmpMsgPackager.setNodeName(alertBuffer);

                try
                {
                    alertBuffer = getASCII(alertErrCodeStr);
                }
                catch (UnsupportedEncodingException ueE)
                {
                    Trace.println(79, "AlertManager encoding exception alertErrCodeStr");
                    Trace.printStackTrace(79, ueE);
                    errStr =
                        SalsaResource.getString("CONVERSION_ENCODE_ERROR");
                    logEvent = new DMVLogEvent(this, errStr,
                                               9);
                    fireDMVLogEvent(logEvent);
                    return;
                }
                snmpMsgPackager.setAlertErrCode(alertBuffer);

                try
                {
                    alertBuffer = getASCII(alertTimeStr);
                }
                catch (UnsupportedEncodingException ueE)
                {
                    Trace.println(79, "AlertManager encoding exception alertTimeStr");
                    Trace.printStackTrace(79, ueE);
                    errStr =
                        SalsaResource.getString("CONVERSION_ENCODE_ERROR");
                    logEvent = new DMVLogEvent(this, errStr,
                                               9);
                    fireDMVLogEvent(logEvent);
                    return;
                }
                snmpMsgPackager.setAlertTime(alertBuffer);

                try
                {
                    if (Trace.isTracing(43))
                    {
                        Trace.println(43, "getASCII(alertErrorStr), alertErrorStr: " + alertErrorStr);
                    }
                    alertBuffer = getASCII(alertErrorStr);
                }
                catch (UnsupportedEncodingException ueE)
                {
                    Trace.println(79, "AlertManager encoding exception alertASCIIStr");
                    Trace.printStackTrace(79, ueE);
                    errStr =
                        SalsaResource.getString("CONVERSION_ENCODE_ERROR");
                    logEvent = new DMVLogEvent(this, errStr,
                                               9);
                    fireDMVLogEvent(logEvent);
                    return;
                }
                snmpMsgPackager.setAlertASCIIMsg(alertBuffer);

                if (Trace.isTracing(43))
                {
                    Trace.println(43, "getASCII(alertComponentTypeStr), alertComponentTypeStr: " + alertComponentTypeStr);
                }

                try
                {
                    alertBuffer = getASCII(alertComponentTypeStr);
                }
                catch (UnsupportedEncodingException ueE)
                {
                    Trace.println(79, "AlertManager encoding exception alertComponentTypeStr");
                    Trace.printStackTrace(79, ueE);
                    errStr =
                        SalsaResource.getString("CONVERSION_ENCODE_ERROR");
                    logEvent = new DMVLogEvent(this, errStr,
                                               9);
                    fireDMVLogEvent(logEvent);
                    return;
                }
                if (Trace.isTracing(43))
                {
                    Trace.println(43, "AlertManager, sending ComponentType to snmppackager");
                }

                snmpMsgPackager.setFailingComponentType(alertBuffer);

                try
                {
                    if (Trace.isTracing(43))
                    {
                        Trace.println(43, "getASCII(alertComponentLocationStr), alertComponentLocationStr: " + alertComponentLocationStr);
                    }
                    alertBuffer = getASCII(alertComponentLocationStr);
                }
                catch (UnsupportedEncodingException ueE)
                {
                    Trace.println(79, "AlertManager encoding exception alertComponentLocationStr");
                    Trace.printStackTrace(79, ueE);
                    errStr =
                        SalsaResource.getString("CONVERSION_ENCODE_ERROR");
                    logEvent = new DMVLogEvent(this, errStr,
                                               9);
                    fireDMVLogEvent(logEvent);
                    return;
                }
                if (Trace.isTracing(43))
                {
                    Trace.println(43, "AlertManager, sending ComponentLocation to snmppackager");
                }
                snmpMsgPackager.setFailingComponentLocation(alertBuffer);

                // The raw local address bytes resolved in the constructor.
                snmpMsgPackager.setLocalHostIP(m_LocalDMVHostIPBuf);

                snmpDestVList = snmpDestV.elements();

                while (snmpDestVList.hasMoreElements())
                {
                    snmpDestSettings = (SNMPDestination)
                                        snmpDestVList.nextElement();

                    trapDestStr = snmpDestSettings.getTrapDestination();

                    try
                    {
                        // Each destination is resolved on this thread. An unknown host logs code 8
                        // and moves on to the next destination instead of aborting the alert.
                        trapDestIP = InetAddress.getByName(trapDestStr);
                    }
                    catch (UnknownHostException uhE)
                    {
                        if (Trace.isTracing(79))
                        {
                            Trace.println(79, "AlertManager UnknownHostException getByName" + trapDestStr);
                        }
                        Trace.printStackTrace(79, uhE);
                        errStr =
                            SalsaResource.getString("SNMP_UNKNOWNHOST_ERROR");
                        logEvent = new DMVLogEvent(this, errStr,
                                                    8);
                        fireDMVLogEvent(logEvent);
                        continue;
                    }
    
                    communityStr = snmpDestSettings.getCommunity();

                    // The encoded community is kept in alertBuffer and re-encoded only when it
                    // differs from the previous destination's; this works because nothing else
                    // writes alertBuffer inside the loop. On the first pass newCommunityStr is
                    // null, so the first community is always encoded. getCommunity must not return
                    // null here.
                    if (!communityStr.equals(newCommunityStr))
                    {
                        newCommunityStr = communityStr;

                        try
                        {
                            alertBuffer = getASCII(communityStr);
                        }
                        catch (UnsupportedEncodingException ueE1)
                        {
                            /**
                             * Log error and do not send this message
                             */
                            errStr =
                                SalsaResource.getString("CONVERSION_ENCODE_ERROR");
                            logEvent = new DMVLogEvent(this, errStr,
                                                       9);
                            fireDMVLogEvent(logEvent);
                            return;
                        }
                    }

                    snmpMsgPackager.setCommunityName(alertBuffer);

                    // The variant byte passed to buildSNMPMsg is chosen by the same SADeviceNode
                    // test used for the failing IP above.
                    if (e.getSource() instanceof SADeviceNode)
                    {
                        trapPackage = snmpMsgPackager.
                                            buildSNMPMsg((byte) 1);
                    }
                    else
                    {
                        trapPackage = snmpMsgPackager.
                                            buildSNMPMsg((byte) 2);
                    }

                    // Each destination gets its own thread, so the sends run in parallel and this
                    // method returns without waiting for them.
                    snmpNotifyThread = new SNMPNotifyThread(trapDestIP,
                                                            trapPackage,
                                                            this);
                    snmpNotifyThread.start();
                }
            }
    
            // Mail is built only when both a server address and a sender are known. The message
            // and the recipient list then go to a single thread.
            if (!smtpDestV.isEmpty())
            {
                /**
                 * Do some error checking then send the email.
                 * NOTE: There will only be 1 sender.
                 */
                if (m_MailServerIP == null)
                {
                    /**
                     * The mail server is invalid
                     */
                    switch (m_MailServerType)
                    {
                        // m_MailServerType picks the message: a configured server that could not
                        // be resolved, or an unusable local host. Either way the event is logged
                        // with code 3.
                        case SMTP_MAIL_SERVER:

                            errStr =
                                SalsaResource.getString("MAIL_SERVER_NOTFOUND");

                            break;

                        case LOCAL_MAIL_SERVER:

                            errStr =
                                SalsaResource.getString("MAIL_SERVER_LOCAL_ERROR");

                        break;
                    }

                    logEvent = new DMVLogEvent(this, errStr,
                                               3);
                    fireDMVLogEvent(logEvent);
                    return;
                }

                // A sender that was never stored or set is null; that logs code 12 and sends
                // nothing.
                if (m_MailSenderAddr == null)
                {
                    /**
                     * The sender address is invalid
                     */
                    errStr = SalsaResource.getString("SMTP_NOSENDER_ERROR");
                    logEvent = new DMVLogEvent(this, errStr,
                                               12);
                    fireDMVLogEvent(logEvent);
                    return;
                }

                smtpMsgPackager = new SMTPMsgPackager();

                numOfAddr = smtpDestV.size();

                smtpDestVList = smtpDestV.elements();

                // Inserting at the current length is the same as appending. Example: recipients a
                // and b give "a;b;", keeping the vector's order and ending with a semicolon.
                for (sIndex = 0; sIndex < numOfAddr; sIndex++)
                {
                    toAddrStrBuff.insert(addrLength,
                        ((String) smtpDestVList.nextElement()) + SEMI_COLON);
    
                    addrLength = toAddrStrBuff.length();
                }

                allToAddrStr = toAddrStrBuff.toString();

                // This sent time is taken now, whereas alertTimeStr above is when the alert itself
                // occurred.
                alertSentStr = getAlertSentTime();                

                File userDataFile = new File(m_UserHome, USER_FILE_NAME);

                if (userDataFile.exists())
                {
                    /**
                     * The profile is only fetched when the user data file
                     * exists; otherwise profileString stays null.
                     */
                    profileString = thisAlertInfo.getProfile();
                }
                    
                // canRead is false for a missing file, and the header then stays empty. Each line
                // is appended with the platform separator. A read error is only traced, and
                // whatever was read so far is kept.
                if (userDataFile.canRead())
                {
                    BufferedReader reader = null;
                    try
                    {
                        reader = new BufferedReader(new FileReader(userDataFile));
    
                        String tempStr = reader.readLine();
    
                        while (tempStr != null)
                        {
                            userEmailHeader += tempStr;
                            userEmailHeader += m_NewLine;
                            tempStr = reader.readLine();
                        }
                        reader.close();
                    }
                    catch (Exception fE)
                    {
                        Trace.println(79, "Exception trying to get user supplied data.");
                        Trace.printStackTrace(79, fE);
                    }
                }

                // The full description goes into the mail, while the traps carry only the parsed
                // error text and component fields.
                mailContentStr = smtpMsgPackager.buildSMTPMsg(alertSentStr,
                                                              m_MailSenderAddr,
                                                              allToAddrStr,
                                                              nodeNameStr,
                                                              failingHostIPStr,
                                                              failingHostStr,
                                                              alertErrCodeStr,
                                                              alertTimeStr,
                                                              alertASCIIStr,
                                                              userEmailHeader,
                                                              profileString);

                // The thread gets the deduplicated recipient vector itself; the joined string went
                // only into the message content.
                smtpNotifyThread = new SMTPNotifyThread(m_MailSenderAddr,
                                                        smtpDestV,
                                                        mailContentStr,
                                                        m_MailServerIP,
                                                        this);
                smtpNotifyThread.start();
            }
        }
    }

/**
 * Removes a DMVLogListener from the list of listeners
 * 
 * @param aListener The listener attempting to be removed
 * @return success Indication of success of method
 */
    public boolean removeDMVLogListener
        (DMVLogListener aListener)
    {
        boolean success = false;

        // removeElement compares with equals and removes only the first match; it returns false
        // when the listener was not registered.
        success = m_DMVLogListeners.removeElement(aListener);

        return (success);
    }

/**
 * Stores the reply-to address and SMTP server in the data store
 */
    public void setAlertGlobals()
        throws DataStoreException
    {
        // A null value removes the key, so the next constructor reads null and falls back to the
        // local host or blocks mail. flush runs last, after both keys are updated, and a
        // DataStoreException propagates to the caller.
        if (m_MailServerName != null)
        {
            m_DataStore.put(SMTP_SERVER_NAME, m_MailServerName);
        }
        else
        {
            m_DataStore.remove(SMTP_SERVER_NAME);
        } 

        if (m_MailSenderAddr != null)
        {
            m_DataStore.put(SMTP_SENDER_ADDR, m_MailSenderAddr);
        }
        else
        {
            m_DataStore.remove(SMTP_SENDER_ADDR);
        } 

        m_DataStore.flush();
    }

/**
 * Sets the reply-to email address
 *
 * @param aMailSenderAddr The address from which email is sent
 */
    public void setMailSenderAddr(String aMailSenderAddr)
    {
        // Only the shared field changes, and the next alert uses it. setAlertGlobals must be
        // called to store it in the data store.
        m_MailSenderAddr = aMailSenderAddr;

        return;
    }
        
/**
 * Provides method to set the SMTP mail server.  Throws an exception
 * if the IP address of the mail server cannot be resolved.
 *
 * @param aMailServerName The name of the mail server
 */
    public void setMailServerName
        (String aMailServerName)
            throws UnknownHostException
    {
        // The name is stored before the lookup. After an UnknownHostException, getMailServerName
        // returns the new name while m_MailServerIP and m_MailServerType keep their earlier
        // values.
        m_MailServerName = aMailServerName;

        if (m_MailServerName == null)
        {
            // Null switches back to the local host, the same as in the constructor.
            m_MailServerIP = m_LocalDMVHostIP;
            m_MailServerType = LOCAL_MAIL_SERVER;
            return;
        }

        // Unlike in the constructor, a lookup failure here is thrown to the caller instead of
        // traced.
        m_MailServerIP = InetAddress.getByName(m_MailServerName);
        m_MailServerType = SMTP_MAIL_SERVER;

        return;
    }

/**
 * Stops all running alert activities
 */
    public synchronized void stop()
    {
        /**
         * Remove DMVLogListeners from the global static listener list.
         */
        if (! m_DMVLogListeners.isEmpty())
        {
            // The list is static, so this detaches the log listeners of every AlertManager, not
            // just this one.
            m_DMVLogListeners.removeAllElements();
        }
        // After this the provider no longer delivers alerts to this manager; notify threads
        // already started are not touched.
        m_NodeProvider.removeNodeAlertListener(this);
    }
}
