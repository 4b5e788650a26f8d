/*
 * Renders a status column cell in a JTable as an icon plus a localized message chosen from an
 * integer status code. The constructor loads every icon and message once from SalsaResource. Each
 * render call lets the default renderer apply selection colours and focus border, then replaces
 * the icon and text, and returns the same reused label.
 */
package zaltevo.dmv;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DeviceTableStatusRenderer extends DefaultTableCellRenderer{
	private static final int ROW_SEPARATOR_SPACE = 4; //prevent rows from being squished together
	private Icon m_ArrayImage = null;
	private Icon m_NeedsAttnImage = null;
	private Icon m_FixingImage = null;
	private Icon m_UnidentifiedImage = null;
	private Icon m_UnresponsiveImage = null;
	private Icon m_InitializingImage = null;
	private String m_OptimalMsg = null;
	private String m_NeedsAttentionMsg = null;
	private String m_FixingMsg = null;
	private String m_UnresponsiveMsg = null;
	private String m_UnknownStatusMsg = null;
	private String m_InitializingMsg = null;

    public DeviceTableStatusRenderer() {
        m_ArrayImage = SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_OPTIMAL");
		m_NeedsAttnImage = SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_NEEDS_ATTENTION");
		m_FixingImage = SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_FIXING");
		m_UnidentifiedImage = SalsaResource.getIcon(getClass(), "ICON_UNIDENTIFIED_DEVICE");
		m_UnresponsiveImage = SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_NO_RESPONSE");
		m_InitializingImage = SalsaResource.getIcon(getClass(), "ICON_INITIALIZATION");
		m_OptimalMsg = SalsaResource.getString("STATUS_OPTIMAL");
		m_NeedsAttentionMsg = SalsaResource.getString("STATUS_NEEDS_ATTENTION");
		m_FixingMsg = SalsaResource.getString("STATUS_FIXING");
		m_UnresponsiveMsg = SalsaResource.getString("STATUS_UNRESPONSIVE");
		m_UnknownStatusMsg = SalsaResource.getString("STATUS_UNKNOWN");
		m_InitializingMsg = SalsaResource.getString("STATUS_INITIALIZING");
	}

    public Component getTableCellRendererComponent(JTable table,Object value,
       boolean isSelected, boolean hasFocus, int row, int column) {
        // Runs first so selection colours, focus border and font are applied; the text it derives
        // from value is overwritten below.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

       int nodeStatus;

       // A null cell value is treated as code 5, so it takes the unknown branch.
       if (value == null) {
		    // unknown status
		    nodeStatus = 5;
	   }else {
		   // A non-null value must be an Integer, or this cast throws ClassCastException.
		   nodeStatus = ((Integer)value).intValue();
	   }

       switch(nodeStatus) {
	       case 1: {
			    setIcon(m_FixingImage);
			    setText(m_FixingMsg);
			    break;
			}
		   case 2: {
			    setIcon(m_NeedsAttnImage);
			    setText(m_NeedsAttentionMsg);
			    break;
		   }
		   case 3: {
			    setIcon(m_ArrayImage);
			    setText(m_OptimalMsg);
			    break;

		   }
		   case 4: {
			    setIcon(m_UnresponsiveImage);
			    setText(m_UnresponsiveMsg);
			    break;
		   }
		   case 0: {
			   	setIcon(m_InitializingImage);
			   	setText(m_InitializingMsg);
			   	break;
		   }
		   // Code 5 and any code outside 0 to 4 share the unidentified icon and unknown message;
		   // for example 7 renders the same as null.
		   case 5:
		   default: {
			    setIcon(m_UnidentifiedImage);
			    setText(m_UnknownStatusMsg);
			    break;
		   }
	   }

 	   // One label serves every cell, so each branch sets both icon and text to avoid showing a
 	   // previous row's values.
 	   return this;
   }
}
