package zaltevo.dmv;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds the e-mail of an alert: the header lines, then the user's own header text, the alert's
 * fields and, when given, the profile. Lines end with CR LF.
 */
class SMTPMsgPackager
{
    private static final String RFC_DATE_FORMAT = "EEE, d MMM yyyy HH:mm:ss Z";

    private static final String LIST_SEPARATOR = ", ";

    private static final String SEMI_COLON = ";";

/**
 * Adds one labelled line to the message.
 */
    private void appendField(StringBuffer aMessage, String aLabelKey, String aValue)
    {
        aMessage.append(SalsaResource.getString(aLabelKey));
        aMessage.append(AlertManager.SPACE_CHAR);
        aMessage.append(aValue);
        aMessage.append(AlertManager.MAIL_CRLF);
    }

/**
 * Builds the whole message that is sent after DATA.
 *
 * @param anAlertSentStr When the alert was sent
 * @param aSenderStr The sender's address
 * @param aToAddrStr The recipients, each followed by a semicolon
 * @param aNodeNameStr The name of the alerted node
 * @param aFailingHostIPStr The failing host's address
 * @param aFailingHostStr The failing host's name
 * @param anErrCodeStr The alert's error code
 * @param anAlertTimeStr When the event happened
 * @param anAlertASCIIStr The alert's text
 * @param aUserHeaderStr The user's own header text, may be empty
 * @param aProfileStr The profile of the alerted node, or null
 * @return The message
 */
    String buildSMTPMsg(String anAlertSentStr,
                        String aSenderStr,
                        String aToAddrStr,
                        String aNodeNameStr,
                        String aFailingHostIPStr,
                        String aFailingHostStr,
                        String anErrCodeStr,
                        String anAlertTimeStr,
                        String anAlertASCIIStr,
                        String aUserHeaderStr,
                        String aProfileStr)
    {
        StringBuffer message = new StringBuffer();
        SimpleDateFormat dateFormat = new SimpleDateFormat(RFC_DATE_FORMAT, Locale.US);
        String toStr = aToAddrStr.trim();
        Object[] args = { aNodeNameStr };

        if (toStr.endsWith(SEMI_COLON))
        {
            toStr = toStr.substring(AlertManager.START_ZERO, toStr.length() - 1);
        }
        toStr = toStr.replaceAll(SEMI_COLON, LIST_SEPARATOR);

        message.append("Date: ").append(dateFormat.format(new Date()));
        message.append(AlertManager.MAIL_CRLF);
        message.append("From: ").append(aSenderStr).append(AlertManager.MAIL_CRLF);
        message.append("To: ").append(toStr).append(AlertManager.MAIL_CRLF);
        message.append("Subject: ");
        message.append(MessageFormat.format(SalsaResource.getString("MAIL_SUBJECT"), args));
        message.append(AlertManager.MAIL_CRLF);
        message.append("MIME-Version: 1.0").append(AlertManager.MAIL_CRLF);
        message.append("Content-Type: text/plain; charset=");
        message.append(AlertManager.ISO_LATIN_STR).append(AlertManager.MAIL_CRLF);
        message.append(AlertManager.MAIL_CRLF);

        if ((aUserHeaderStr != null) && (aUserHeaderStr.length() != 0))
        {
            message.append(aUserHeaderStr);
            message.append(AlertManager.MAIL_CRLF);
        }

        appendField(message, "MAIL_LABEL_NODE", aNodeNameStr);
        appendField(message, "MAIL_LABEL_HOST", aFailingHostStr);
        appendField(message, "MAIL_LABEL_HOST_IP", aFailingHostIPStr);
        appendField(message, "MAIL_LABEL_ERROR_CODE", anErrCodeStr);
        appendField(message, "MAIL_LABEL_EVENT_TIME", anAlertTimeStr);
        appendField(message, "MAIL_LABEL_SENT_TIME", anAlertSentStr);
        appendField(message, "MAIL_LABEL_MESSAGE", anAlertASCIIStr);

        if (aProfileStr != null)
        {
            message.append(AlertManager.MAIL_CRLF);
            message.append(SalsaResource.getString("MAIL_LABEL_PROFILE"));
            message.append(AlertManager.MAIL_CRLF);
            message.append(aProfileStr);
            message.append(AlertManager.MAIL_CRLF);
        }

        return (message.toString());
    }
}
