package zaltevo.v0840api09.sam.eventviewer;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.util.EventResource;
import zaltevo.v0840api09.symbol.MelEntry;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Fills the details pane of the Event Viewer with the decoded fields of one event: each field's
 * label in bold followed by its value, one field to a line, and the raw data last.
 */
class DetailManager
{
	private EventDecoder m_Decoder;				//The decoder this manager works for
	private JTextPane m_DetailArea;				//Text pane for the event details
	private SimpleAttributeSet m_Bold = new SimpleAttributeSet();
	private SimpleAttributeSet m_Normal = new SimpleAttributeSet();

	DetailManager(EventDecoder p_Decoder, JTextPane p_DetailArea)
	{
		m_Decoder = p_Decoder;
		m_DetailArea = p_DetailArea;
		StyleConstants.setBold(m_Bold, true);
	}

	/**
	 * Shows the details of the entry; a null entry empties the pane.
	 */
	void display(MelEntry entry)
	{
		DefaultStyledDocument document = new DefaultStyledDocument();

		if (entry != null)
		{
			try
			{
				addLine(document, "EV_DETAIL_HEADER_DATE_TIME", EventDecoder.getDate(entry).toString());
				addLine(document, "EV_DETAIL_HEADER_SEQ_NUM", EventDecoder.getSequenceNumber(entry));
				addLine(document, "EV_DETAIL_HEADER_EVENT_TYPE", EventDecoder.getEventType(entry));
				addLine(document, "EV_DETAIL_HEADER_DESCRIPTION", EventDecoder.getDescription(entry));
				addLine(document, "EV_DETAIL_HEADER_CATEGORY", EventDecoder.getEventCategory(entry));
				addLine(document, "EV_DETAIL_HEADER_PRIORITY", EventDecoder.getEventPriority(entry));
				addLine(document, "EV_DETAIL_HEADER_COMP_TYPE", EventDecoder.getComponentType(entry));
				addLine(document, "EV_DETAIL_HEADER_COMP_LOCATION", EventDecoder.getComponentLocation(entry));
				addLine(document, "EV_DETAIL_HEADER_ASC_ASCQ", EventDecoder.getAscAscq(entry));
				addLine(document, "EV_DETAIL_HEADER_CONTROLLER", EventDecoder.getEventSourceController(entry));
				document.insertString(document.getLength(), EventDecoder.m_NewLine, m_Normal);
				document.insertString(document.getLength(),
					EventResource.getString("EV_DETAIL_HEADER_RAW_DATA") + EventDecoder.m_NewLine, m_Bold);
				document.insertString(document.getLength(), EventDecoder.getRawData(entry), m_Normal);
			}
			catch (BadLocationException e)
			{
				Trace.println(79, "DetailManager could not build the event details");
			}
		}
		m_DetailArea.setDocument(document);
		m_DetailArea.setCaretPosition(0);
	}

	private void addLine(DefaultStyledDocument document, String labelKey, String value)
		throws BadLocationException
	{
		document.insertString(document.getLength(), EventResource.getString(labelKey), m_Bold);
		document.insertString(document.getLength(), value + EventDecoder.m_NewLine, m_Normal);
	}
}
