/*
 * Formats and parses the timestamp line that opens each entry in the recovery CSV: the TimeStamp
 * indicator, a version, quoted date text and epoch milliseconds. One constructor stamps the
 * current time; the other parses such a line so backup can read when the history started.
 */
package zaltevo.v0840api09.sam.recoveryprofile;

import java.text.DateFormat;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

//-----------------------------------------------------------------------------

class
RecoveryProfileTimeStampRecord
    extends RecoveryProfileRecordBase
{
	private static final String TIMESTAMP_INDICATOR = "TimeStamp";
	private static final String DATE_DELIMITER_END = "\",";
	private static final String DATE_DELIMITER_START = ",\"";

	private int m_Version;
	private long m_Time;
	private String m_Date;

	/**
	 * Produces TimeStamp,<version>,"<date text>",<millis> followed by EOL; the date text uses the
	 * default locale format, while the millis field carries the value that getTime returns.
	 */
	RecoveryProfileTimeStampRecord(int versionNumber)
	{
		Date now = new Date();
		String dateTimeString = DateFormat.getDateTimeInstance().format(now);
		m_Time = now.getTime();

		m_StringGood = TIMESTAMP_INDICATOR+COMMA+
							versionNumber+COMMA+
							DOUBLE_QUOTES+dateTimeString+DOUBLE_QUOTES+COMMA+
							m_Time+EOL;
	}

	RecoveryProfileTimeStampRecord(String timeStampString)
	throws RecoveryProfileException
	{
		String indicator = null;
		int front = 0;
		int back = 0;
		StringTokenizer st = new StringTokenizer(timeStampString, COMMA, false);
		// An empty string makes this first nextToken throw NoSuchElementException outside the try,
		// so that exception is not wrapped.
		indicator = st.nextToken();

		if (indicator.equals(TIMESTAMP_INDICATOR))
		{
			try
			{
				//	get version number
				m_Version = (new Integer(st.nextToken())).intValue();
				//	get date and time between the quote delimiters
				front = timeStampString.indexOf(DATE_DELIMITER_START);
				// The date may contain commas, so it is cut between the first ," and the last ",
				// rather than tokenized, and +2 skips each two-character delimiter. Example:
				// TimeStamp,1,"<date text>",5000 yields version 1, that date text and a time of
				// 5000.
				back = timeStampString.lastIndexOf(DATE_DELIMITER_END);
				m_Date = timeStampString.substring(front+2, back);
				//	get time in msecs
				m_Time = (new Long(
					timeStampString.substring(back+2))).longValue();
			}
			catch (NoSuchElementException e)
			{
				throw new RecoveryProfileException(
					"Error. "+
					"Invalid TimeStamp record. "+
					"Cannot get next token."+
					EOL+timeStampString+EOL+
					e.getMessage());

			}
			catch (Exception e)
			{
					// A missing delimiter makes indexOf return -1 and substring or the number
					// parse throw; both indices go into the message.
					throw new RecoveryProfileException(
					"Error. "+
					"Invalid TimeStamp record."+
					" endIndex="+back+
					",beginIndex="+front+EOL+timeStampString+EOL+
					e.getMessage());
			}
		}
		else
		{
			//	doesn't start with valid indicator
			throw new RecoveryProfileException(
				"Error. "+
				"Invalid TimeStamp record. "+
				"Indicator not found. "+
				EOL+timeStampString);
		}
	}

	/**
	 * For a stamped record this is the creation instant; for a parsed record it is the trailing
	 * millisecond field.
	 */
	long getTime(){return m_Time;}

}
