/*
 * Lays out rows of strings as fixed-width text columns. Column display widths start from the
 * header lengths, capped by per-column maxima, and are computed once, on the first addRowData or
 * getColHeader. Rows added before the header is rendered can widen a column up to its maximum,
 * while any longer cell is truncated. getColHeader and getTableData then pad every cell to its
 * column width plus the inter-column gap, after the indentation.
 */
package zaltevo.dmv.util;

import zaltevo.trace.Trace;

import java.util.Enumeration;
import java.util.Vector;

public class TextTablePrinter
{
  private java.lang.String[] m_ColumnHeads;

  // Space between each column
  private int m_InterColumnSpaces;
  /**
   * Per-column caps; when not set they default to the header length times
   * DEFAULT_COLUMN_WIDTH_PERCENT.
   */
  private int[] m_MaxColumnWidths;
  /**
   * Current display width of each column; the array stays empty until first computed, and that
   * emptiness is what triggers the computation.
   */
  private int[] m_ColumnHeadWidths;
  private java.util.Vector m_ColumnData;
  private boolean m_IsHeaderRendered;
  // Spaces in front of the header and of each row
  private int m_Indentation;
  
  /**
   * Scales a header length into a default maximum, truncated to int: a 4-letter header gets
   * (int)4.6 = 4, and an 11-letter one gets (int)12.65 = 12.
   */
  final static float DEFAULT_COLUMN_WIDTH_PERCENT = (float)1.15;
  
  public TextTablePrinter(String[] heads)
  {
    String[] tempHeads = new String[heads.length];
    // clear runs first because it resets the heads to an empty array; copying keeps later changes
    // to the caller's array out of the table.
    clear();
    System.arraycopy(heads, 0, tempHeads, 0, heads.length);
    m_ColumnHeads = tempHeads;
  }
  
  /**
   * allows to add more columns to table - typically for inner table which has more
   * columns added to the outer table
   * @param name java.lang.String title to add
   */ 
  public void addColHead(String name)
  {
    // Call before the first addRowData or getColHeader, because the width arrays are sized once
    // from the heads known at that point.
    String[] stringTemp = new String[m_ColumnHeads.length + 1];
    int numberHeads = m_ColumnHeads.length;
    int i;
    
    for(i = 0; i < numberHeads; i++)
    {
	  stringTemp[i] = m_ColumnHeads[i];
    }
    
    stringTemp[i] = name;
    m_ColumnHeads = stringTemp;
  }

  public void addRowData(String[] columns) throws IndexOutOfBoundsException
  {
    String[] tmpColumns = new String[columns.length];
    
    // Widths are computed before the length checks, so the first row also settles any default
    // maxima.
    calcColHeadWidths();
    
    // A row must have exactly one cell per header and per maximum width.
    if (columns.length != m_ColumnHeads.length)
    {
      Trace.println(79, "Error occured in addRowData, columns length different from column headers length");
      throw new IndexOutOfBoundsException(
	    UtilResource.getString("ERROR_INVALID_COLUMN_HEADER_ARRAY_LENGTH"));
    }
    
    if (columns.length != m_MaxColumnWidths.length)
    {
      Trace.println(79, "Error occured in addRowData, columns length different from max column widths length");
      throw new IndexOutOfBoundsException(
	    UtilResource.getString("ERROR_INVALID_MAX_COLUMN_ARRAY_LENGTH"));
    }
    
    System.arraycopy(columns, 0, tmpColumns, 0, columns.length);

    for(int i = 0; i < tmpColumns.length; i++)
    {
      int rowSize = tmpColumns[i].length();

      // Before the header is rendered, a cell longer than the column but no longer than its maximum
      // widens the column to that cell's length.
      if (rowSize > m_ColumnHeadWidths[i] &&
          rowSize <= m_MaxColumnWidths[i] && 
          !m_IsHeaderRendered)
      {
        m_ColumnHeadWidths[i] = rowSize;
      }
      
      // Truncation applies even after the header is rendered, and the column width is then pinned
      // to the maximum; with a maximum of 4, "Alexander" becomes "Alex".
      if (rowSize > m_MaxColumnWidths[i])
      {
        StringBuffer stringBuffer = new StringBuffer(tmpColumns[i]);
        
	stringBuffer.setLength(m_MaxColumnWidths[i]);
        
	tmpColumns[i] = stringBuffer.toString();
	m_ColumnHeadWidths[i] = m_MaxColumnWidths[i];
      }
    }
    
    m_ColumnData.addElement(tmpColumns);
  }

  private void calcColHeadWidths()
  {
    // A non-empty width array means the widths are already computed, so this returns at once.
    if (m_ColumnHeadWidths.length > 0)
    {
      return;
    }
    
    // fill in default widths for columns that have no max width yet
    if (m_MaxColumnWidths.length == 0 || 
        m_ColumnHeads.length > m_MaxColumnWidths.length)
    {
      calcDefaultMaxColWidths();
    }
    
    m_ColumnHeadWidths = new int[m_ColumnHeads.length];
    
    for(int i = 0; i < m_ColumnHeads.length; i++)
    {
      // Width is the header length capped at its maximum; "Description" with a maximum of 8 gives
      // 8.
      m_ColumnHeadWidths[i] = m_ColumnHeads[i].length() > m_MaxColumnWidths[i] ?
                              m_MaxColumnWidths[i] :
		              m_ColumnHeads[i].length();
    }
  }

  private void calcDefaultMaxColWidths()
  {
    int[] tmpMaxColumns = new int[m_ColumnHeads.length];
    boolean isMaxColumnWidthsExist = true;
    int i = 0;
    
    if (m_MaxColumnWidths.length == 0)
    {
      m_MaxColumnWidths = new int[m_ColumnHeads.length];
      isMaxColumnWidthsExist = false;
    }
    
    if(isMaxColumnWidthsExist)
    {
      for(i = 0; i < m_MaxColumnWidths.length; i++)
      {
	tmpMaxColumns[i] = m_MaxColumnWidths[i];
      }
    }
    
    // Continues from where the copy stopped, so only the missing columns get the default.
    for(; i < m_ColumnHeads.length; i++)
    {
      tmpMaxColumns[i] = (int) (m_ColumnHeads[i].length() * DEFAULT_COLUMN_WIDTH_PERCENT);
    }
    
    m_MaxColumnWidths = tmpMaxColumns;
  }

  public void clear()
  {
    // Resets everything including the headers, so a cleared printer has zero columns until
    // addColHead is used; the inter-column gap returns to 2.
    m_ColumnHeads = new String[0];
    m_InterColumnSpaces = 2;
    m_MaxColumnWidths = new int[0];
    m_ColumnHeadWidths = new int[0];
    m_IsHeaderRendered = false;
    m_Indentation = 0;
    m_ColumnData = new Vector();
  }

  public java.lang.String getColHeader()
  {
    StringBuffer stringBuffer = null;
    StringBuffer tmpBuffer = null;
    
    calcColHeadWidths();
    stringBuffer = new StringBuffer(256);
    tmpBuffer    = new StringBuffer(50);
    appendIndentation(stringBuffer);

    for(int i = 0; i < m_ColumnHeads.length; i++)
    {
      //is header width > max column width
      if (m_ColumnHeads[i].length() > m_MaxColumnWidths[i])
      {
	// Headers longer than their maximum are cut to it; tmpBuffer is emptied after each use.
	tmpBuffer.append(m_ColumnHeads[i]);
	tmpBuffer.setLength(m_MaxColumnWidths[i]);
	stringBuffer.append(tmpBuffer.toString());

	tmpBuffer.setLength(0);
      }
      else
      {
	stringBuffer.append(m_ColumnHeads[i]);
      }

      // The untruncated length is passed; for a cut header it exceeds the width, so only the gap
      // is added.
      stringBuffer.append(spaceFillForColumn(i, (m_ColumnHeads[i]).length()));
    }

    // From here on, rows no longer widen columns, so they stay aligned with the printed header.
    m_IsHeaderRendered = true;
    return stringBuffer.toString();
  }

  public java.lang.String getTableData()
  {
    StringBuffer stringBuffer = null;
    int i = 0;
    Enumeration enumeration = null;
    
    stringBuffer = new StringBuffer(2048);
    enumeration =  m_ColumnData.elements();
    
    while (enumeration.hasMoreElements())
    {
      String[] rowData = (String[])enumeration.nextElement();
      appendIndentation(stringBuffer);

      for (i = 0; i < rowData.length;i++)
      {
	stringBuffer.append(rowData[i]);
	// Each row also gets the gap after its last cell, before the newline.
	stringBuffer.append(spaceFillForColumn(i, rowData[i].length()));
      }

      stringBuffer.append('\n');
    }

    return stringBuffer.toString();
  }

  /**
   * @param spaces number of spaces between columns; negative values are ignored
   */
  public void setInterColSpaces(int spaces)
  {
    // Zero is accepted and removes the gap.
    if (spaces > -1)
    {
      m_InterColumnSpaces = spaces;
    }
  }

  /**
   * @param spaces number of spaces in front of the header and of each row
   */
  public void setIndentation(int spaces)
  {
    // A zero or negative value adds no indentation.
    m_Indentation = spaces;
  }

  private void appendIndentation(StringBuffer stringBuffer)
  {
    for (int i = 0; i < m_Indentation; i++)
    {
      stringBuffer.append(' ');
    }
  }

  public void setMaxColWidths(int[] widths)
  {
    m_MaxColumnWidths = widths;
  }

  private String spaceFillForColumn(int index, int columnDataWidth)
  {
    StringBuffer stringBuffer = new StringBuffer(35);
    int appendSpaces = 0;
    
    // Columns with no computed width get no padding.
    if (index >= m_ColumnHeadWidths.length)
    {
      return "";
    }
    
    // Padding is the width shortfall plus the gap, and a cell at or over the width gets only the
    // gap; width 10, cell 6 and gap 2 give 6 spaces.
    appendSpaces = m_ColumnHeadWidths[index] -
	           columnDataWidth;
    appendSpaces = appendSpaces > 0 ?
                   appendSpaces + m_InterColumnSpaces :
		   m_InterColumnSpaces;
    
    for(int i = 0; i < appendSpaces; i++)
    {
      stringBuffer.append(" ");
    }
    
    return stringBuffer.toString();
  }
}
