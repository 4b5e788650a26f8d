package zaltevo.dmv;

import zaltevo.trace.Trace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Sends one alert e-mail to its recipients through the mail server, speaking SMTP over TCP port
 * 25. Each failure is reported to the AlertManager as a DMVLogEvent: 6 the server cannot be
 * reached, 10 the server refused the mail, 11 the server refused a recipient, 13 the connection
 * failed while talking to the server.
 */
class SMTPNotifyThread extends Thread
{
    private static final String THREAD_NAME = "SMTPNotifyThread";

    /**
     * Milliseconds to wait for the connection and for each reply of the server.
     */
    private static final int SMTP_TIMEOUT = 60000;

    private static final String ADDR_START = "<";

    private static final String ADDR_END = ">";

    private static final String MAIL_DOT = ".";

    private AlertManager m_TheAlertManager = null;

    private String m_SenderAddr;

    private Vector m_ToAddrs;

    private String m_MailContent;

    private InetAddress m_MailServerIP;

    private Socket m_MailSocket = null;

    private BufferedReader m_Reader = null;

    private OutputStream m_Writer = null;

    /**
     * Where the conversation stands: one of AlertManager's SMTP_HANDSHAKE_HELO to SMTP_RSET_SENT.
     */
    private int m_State = AlertManager.SMTP_HANDSHAKE_HELO;

    /**
     * The last reply line read from the server.
     */
    private String m_Reply = null;

    /**
     * Constructor for the SMTPNotifyThread object
     *
     * @param senderAddr the address the mail is sent from
     * @param toAddrs the recipients' addresses (Strings)
     * @param mailContent the message, headers included
     * @param mailServerIP the mail server
     * @param am the alert manager that reports failures
     */
    SMTPNotifyThread(String senderAddr, Vector toAddrs, String mailContent,
                     InetAddress mailServerIP, AlertManager am)
    {
        super(THREAD_NAME);
        m_SenderAddr = senderAddr;
        m_ToAddrs = toAddrs;
        m_MailContent = mailContent;
        m_MailServerIP = mailServerIP;
        m_TheAlertManager = am;
    }

    /** Close the mail server connection */
    private void close()
    {
        if (m_MailSocket != null)
        {
            try
            {
                m_MailSocket.close();
            }
            catch (IOException ioException)
            {
                Trace.printStackTrace(79, ioException);
            }
            m_MailSocket = null;
        }
    }

    /**
     * Reports a failure through the alert manager.
     */
    private void logError(String key, Object[] args, int errorCode)
    {
        String errStr = MessageFormat.format(SalsaResource.getString(key), args);

        Trace.println(79, "SMTPNotifyThread: " + errStr);
        m_TheAlertManager.fireDMVLogEvent(new DMVLogEvent(this, errStr, errorCode));
    }

    /**
     * Reads one reply, skipping the lines of a multi-line reply ("250-...").
     *
     * @return the reply code (its first three characters)
     */
    private String readReply() throws IOException
    {
        do
        {
            m_Reply = m_Reader.readLine();
            if (m_Reply == null)
            {
                throw new IOException("Connection closed by the mail server");
            }
            if (Trace.isTracing(43))
            {
                Trace.println(43, "SMTPNotifyThread received: " + m_Reply);
            }
        } while ((m_Reply.length() > AlertManager.POSITION_THREE) &&
                 m_Reply.substring(AlertManager.POSITION_THREE,
                                   AlertManager.POSITION_THREE + 1).
                     equals(AlertManager.MAIL_HYPHEN));

        if (m_Reply.length() < AlertManager.POSITION_THREE)
        {
            return (m_Reply);
        }
        return (m_Reply.substring(AlertManager.START_ZERO, AlertManager.POSITION_THREE));
    }

    /**
     * Sends one line, ending it with CR LF.
     */
    private void sendLine(String line) throws IOException
    {
        if (Trace.isTracing(43))
        {
            Trace.println(43, "SMTPNotifyThread sending: " + line);
        }
        m_Writer.write((line + AlertManager.MAIL_CRLF).getBytes(AlertManager.ISO_LATIN_STR));
        m_Writer.flush();
    }

    /**
     * Sends the message after DATA: every line ends with CR LF, a line starting with a dot gets a
     * second one, and a lone dot ends the message.
     */
    private void sendContent() throws IOException
    {
        BufferedReader contentReader = new BufferedReader(new StringReader(m_MailContent));
        StringBuffer data = new StringBuffer();
        String line = contentReader.readLine();

        while (line != null)
        {
            if (line.startsWith(MAIL_DOT))
            {
                data.append(MAIL_DOT);
            }
            data.append(line).append(AlertManager.MAIL_CRLF);
            line = contentReader.readLine();
        }
        data.append(MAIL_DOT).append(AlertManager.MAIL_CRLF);

        m_Writer.write(data.toString().getBytes(AlertManager.ISO_LATIN_STR));
        m_Writer.flush();
    }

    /**
     * Wraps an address in angle brackets unless it has them.
     */
    private String pathOf(String address)
    {
        String trimmed = address.trim();

        if (trimmed.startsWith(ADDR_START))
        {
            return (trimmed);
        }
        return (ADDR_START + trimmed + ADDR_END);
    }

    /**
     * Ends the conversation after a refusal: RSET, then QUIT.
     */
    private void reset() throws IOException
    {
        m_State = AlertManager.SMTP_RSET_SENT;
        sendLine(AlertManager.SMTP_RSET);
        readReply();
        quit();
    }

    /**
     * Sends QUIT and reads the server's goodbye.
     */
    private void quit() throws IOException
    {
        m_State = AlertManager.SMTP_QUIT_SENT;
        sendLine(AlertManager.SMTP_QUIT);
        readReply();
    }

    /**
     * Talks SMTP with the server: greeting, HELO, MAIL FROM, one RCPT TO for each recipient,
     * DATA, the message, QUIT.
     */
    private void sendMail() throws IOException
    {
        String serverStr = m_MailServerIP.getHostAddress();
        String rc = null;
        String toAddr = null;
        int accepted = 0;
        Enumeration toList = null;

        m_State = AlertManager.SMTP_HANDSHAKE_HELO;
        rc = readReply();
        if (!rc.equals(AlertManager.SMTP_RC_220))
        {
            logError("SMTP_SERVER_REFUSED", new Object[] { serverStr, m_Reply }, 10);
            quit();
            return;
        }

        sendLine(AlertManager.SMTP_HELO + m_MailSocket.getLocalAddress().getHostName());
        m_State = AlertManager.SMTP_HANDSHAKE_OTHER;
        rc = readReply();
        if (!rc.equals(AlertManager.SMTP_RC_250))
        {
            logError("SMTP_SERVER_REFUSED", new Object[] { serverStr, m_Reply }, 10);
            quit();
            return;
        }

        sendLine(AlertManager.SMTP_FROM + pathOf(m_SenderAddr));
        rc = readReply();
        if (!rc.equals(AlertManager.SMTP_RC_250))
        {
            logError("SMTP_SERVER_REFUSED", new Object[] { serverStr, m_Reply }, 10);
            reset();
            return;
        }

        // A refused recipient is reported and the others still get the mail.
        m_State = AlertManager.SMTP_RCPT;
        toList = m_ToAddrs.elements();
        while (toList.hasMoreElements())
        {
            toAddr = (String) toList.nextElement();
            sendLine(AlertManager.SMTP_TO + pathOf(toAddr));
            rc = readReply();
            if (rc.equals(AlertManager.SMTP_RC_250))
            {
                accepted++;
            }
            else
            {
                logError("SMTP_RCPT_ERROR", new Object[] { serverStr, toAddr, m_Reply }, 11);
            }
        }

        if (accepted == 0)
        {
            reset();
            return;
        }

        sendLine(AlertManager.SMTP_DATA);
        rc = readReply();
        if (!rc.equals(AlertManager.SMTP_RC_354))
        {
            logError("SMTP_SERVER_REFUSED", new Object[] { serverStr, m_Reply }, 10);
            reset();
            return;
        }

        m_State = AlertManager.SMTP_SENDCONTENT;
        sendContent();
        rc = readReply();
        if (!rc.equals(AlertManager.SMTP_RC_250))
        {
            logError("SMTP_SERVER_REFUSED", new Object[] { serverStr, m_Reply }, 10);
            reset();
            return;
        }

        quit();
        Trace.println(43, "SMTPNotifyThread successful");
    }

    /**
     * Send the message to the recipients
     */
    public void run()
    {
        String serverStr = m_MailServerIP.getHostAddress();

        try
        {
            m_MailSocket = new Socket();
            m_MailSocket.connect(new InetSocketAddress(m_MailServerIP, AlertManager.SMTP_PORT),
                                 SMTP_TIMEOUT);
            m_MailSocket.setSoTimeout(SMTP_TIMEOUT);
            m_Reader = new BufferedReader(
                new InputStreamReader(m_MailSocket.getInputStream(), AlertManager.ISO_LATIN_STR));
            m_Writer = m_MailSocket.getOutputStream();
        }
        catch (IOException ioException)
        {
            Trace.println(79, "SMTP socket creation error in SMTPNotifyThread");
            Trace.printStackTrace(79, ioException);
            logError("SMTP_SOCKET_ERROR", new Object[] { serverStr }, 6);
            close();
            return;
        }

        try
        {
            sendMail();
        }
        catch (IOException ioException)
        {
            // After QUIT the mail is out; a lost goodbye is no failure.
            if (m_State != AlertManager.SMTP_QUIT_SENT)
            {
                Trace.println(79, "SMTP send error in SMTPNotifyThread");
                Trace.printStackTrace(79, ioException);
                logError("SMTP_SEND_IOERROR", new Object[] { serverStr }, 13);
            }
        }

        close();
    }
}
