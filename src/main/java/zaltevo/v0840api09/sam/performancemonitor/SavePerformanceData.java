package zaltevo.v0840api09.sam.performancemonitor;

import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.dmv.util.ExtensionFileFilter;
import zaltevo.v0840api09.sam.util.PMJFileChooser;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.dmv.util.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * The SavePerformanceData is responsible for building and formatting a text file version of the
 * performance monitor data table information.
 */
class SavePerformanceData
{
	/** Table model containing performance data. */
	private PerfMonTableModel m_TableData;

	/**
	 * Contains the starting column positions for each column. The positions are relative to the
	 * beginning of the header line. Used to align the table data under the header columns for
	 * a fixed width font.
	 */
	private int[] m_ColumnOffsets;

	/** Contains each header component split into two lines of text. */
	private String[][] m_SplitLabels;

	/** Parent frame. */
	private JFrame m_Parent;

	/** For reading and writing to the preference store. */
	private PreferenceStoreProvider m_PreferenceStoreProvider;

	/** Output format of data. It is specified at the time of file selection. */
	private int m_DataFormat;

	/** File Chooser Dialog Box is associated with this object. */
	private PMJFileChooser m_PMChooser;

	/** The Swing file chooser wrapped by the file chooser dialog box. */
	private JFileChooser m_Chooser;

	/** Selected File. */
	private File m_SelectedFile = null;

	/** Performance Monitor start time string. */
	private String m_StartTime;

	/** Performance Monitor stop time string. */
	private String m_StopTime;

	/** Performance Monitor total time collected string. */
	private String m_TotalTime;

	/** Performance Monitor poll interval string. */
	private String m_PollInterval;

	/** Array label string. */
	private String m_ArrayLabel;

	/** Default extension of the saved files. */
	private String m_DefaultExtension;

	/** Defines the filter for the report files. */
	private ExtensionFileFilter m_LogFilterReport;

	/** Defines the filter for the comma-delimited files. */
	private ExtensionFileFilter m_LogFilterCommaDelimit;

	/** Index to the top label representation of a multi-line header lable. */
	private static final int TOP_LABEL = 0;

	/** Index to the bottom label representation of a mult-line header lable. */
	private static final int BOTTOM_LABEL = 1;

	/** Number of line representation of a multi-line header lable. */
	private static final int NUM_LABEL_LINES = 2;

	/** Constant defined for the number of blanks between each table column. */
	private static final int INTERCOLUMN_SPACING = 2;

	/** Constant defined for the amount of space added to the volume column. */
	private static final int VOLUMEHANDLE_SPACE = 2;

	/** Constant that identifies the report-formatted output file format. */
	private final int DATAFORMAT_REPORT = 0;

	/** Constant that identifies the comma-delimited output file format. */
	private final int DATAFORMAT_COMMADELIMIT = 1;

	/** One blank. */
	private static final String SPACE_FIELD_DELIMITER = " ";

	/**
	 * SavePerformanceData constructor
	 *
	 * @param dataTableModel the table model containing the performance data.
	 * @param parent The parent frame.
	 */
	public SavePerformanceData(PerfMonTableModel dataTableModel, JFrame parent, PreferenceStoreProvider psProvider)
	{
		m_TableData = dataTableModel;
		m_Parent = parent;
		m_PreferenceStoreProvider = psProvider;

		// The labels must be split first, because computeColumnOffsets reads m_SplitLabels.
		splitColumnHeaderStrings();
		computeColumnOffsets();
	}

	/**
	 * Computes the starting position of each table column relative to the first table column.
	 * It operates on the assumption of a non-proportional font that treats all characters to be
	 * of the same horizontal length. The header row always starts in the first position on a
	 * line.
	 */
	private void computeColumnOffsets()
	{
		int totalOffset = 0;
		int length = 0;
		final int FIRST_COLUMN = 0;
		final int SECOND_COLUMN = 1;

		// At least two columns are required, or the SECOND_COLUMN assignment below throws.
		m_ColumnOffsets = new int[m_TableData.getColumnCount()];
		m_ColumnOffsets[FIRST_COLUMN] = 0;
		// The second column starts after 32 positions plus the volume prefix, two blanks and the
		// separator. For example, an 8-character prefix and a 1-character separator give 32 + 8 +
		// 2 + 1 = 43.
		totalOffset += 32 + Resource.getString("VOLUME_LABEL").length() + VOLUMEHANDLE_SPACE + Resource.getString("VOLUME_LABEL_SEPARATOR").length();
		m_ColumnOffsets[SECOND_COLUMN] = totalOffset;
		// The second column's width comes from the integer format string, not from its header
		// text.
		totalOffset += Resource.getString("INTEGER_FORMATTER_STRING").length() + INTERCOLUMN_SPACING;

		// From the third column on, the width is the longer header line plus two blanks. For
		// example, "Read" over "Percentage" gives 10 + 2 = 12.
		for (int colIndex = SECOND_COLUMN+1; colIndex < m_TableData.getColumnCount(); colIndex++)
		{
			if (m_SplitLabels[colIndex][TOP_LABEL].length() > m_SplitLabels[colIndex][BOTTOM_LABEL].length())
				length = m_SplitLabels[colIndex][TOP_LABEL].length();
			else
				length = m_SplitLabels[colIndex][BOTTOM_LABEL].length();

			m_ColumnOffsets[colIndex] = totalOffset;
			totalOffset += (length + INTERCOLUMN_SPACING);
		}
	}

	/**
	 * This method is called once to split the two line header text of each column from the table
	 * model and save it in a two dimensional table for later output to the save file.
	 */
	private void splitColumnHeaderStrings()
	{
		m_SplitLabels = new String[m_TableData.getColumnCount()][NUM_LABEL_LINES];

		for (int colIndex = 0; colIndex < m_TableData.getColumnCount(); colIndex++)
		{
			String headerLabel = m_TableData.getColumnName(colIndex);

			// Every column name must contain the newline character. If it does not, indexOf
			// returns -1 and substring(0, -1) throws.
			int newlineIndex = headerLabel.indexOf(Resource.getChar("NEWLINE_CHARACTER"));

			m_SplitLabels[colIndex][TOP_LABEL] = headerLabel.substring(0, newlineIndex);
			// Only the first newline splits the name; the rest of the name becomes the bottom
			// line.
			m_SplitLabels[colIndex][BOTTOM_LABEL] = headerLabel.substring(newlineIndex + 1);
		}
	}

	/**
	 * Calls the JFileChooser dialog box for the file selection.
	 *
	 * @param startTime Starting time from applet initialization.
	 * @param stopTime Stop time from the point the applet was stopped.
	 * @param totalTime Elapsed time from the point the applet was started to the point the
	 *					applet was stopped.
	 * @param pollInterval Polling interval.
	 * @param arrayLabel User label of the array.
	 */
	public void writeDataToFile(String startTime, String stopTime, String totalTime, String pollInterval, String arrayLabel)
	{
		String logFilterExtension = Resource.getString("SAVE_FILTER_LOG");
		String logFilterDescription = Resource.getString("SAVE_STATISTICS_REPORT_FILTER_DESCRIPTION");
		String commaDelimitFilterExtension = Resource.getString("SAVE_FILTER_COMMA");
		String commaDelimitFilterDescription = Resource.getString("SAVE_STATISTICS_COMMADELIMIT_FILTER_DESCRIPTION");
		File savedDir = null;

		m_StartTime = startTime;
		m_StopTime = stopTime;
		m_TotalTime = totalTime;
		m_PollInterval = pollInterval;
		m_ArrayLabel = arrayLabel;

		m_LogFilterReport = new ExtensionFileFilter(logFilterExtension, logFilterDescription);
		m_LogFilterCommaDelimit = new ExtensionFileFilter(commaDelimitFilterExtension, commaDelimitFilterDescription);

		// This reads the directory under the same key that windowClosed writes after a confirmed
		// save.
		savedDir = (File) m_PreferenceStoreProvider.getPreferenceStore().getApplicationPreference("zaltevo.v0840api09.sam.performancemonitor.SavePerformanceData_DIR");
		// The file is written by PMJSaveWindowListener when this dialog closes.
		m_PMChooser = new PMJFileChooser(m_Parent, new PMJSaveWindowListener(this), savedDir, 28);
		m_Chooser = m_PMChooser.getPMJFileChooser();

		m_PMChooser.setTitle(Resource.getString("SAVE_STATISTICS_DIALOG_TITLE"));
		m_Chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		m_Chooser.addChoosableFileFilter(m_LogFilterReport);
		m_Chooser.addChoosableFileFilter(m_LogFilterCommaDelimit);
		m_Chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The report filter is preselected, so output is report format unless the user picks the
		// comma-delimited filter.
		m_Chooser.setFileFilter(m_LogFilterReport);

		m_PMChooser.setVisible(true);
	}

	/**
	 * PMJSaveWindowListener is the class associated with the window of the Save dialog.
	 */
	static class PMJSaveWindowListener extends WindowAdapter
	{
		private final SavePerformanceData savePerformanceData;

		/**
		 * PMJSaveWindowListener constructor.
		 */
		PMJSaveWindowListener(final SavePerformanceData savePerformanceData)
		{
		    this.savePerformanceData = savePerformanceData;
		}

		/**
		 * This method performs the following tasks:
		 * (1)  Writes the currently selected directory to the preference store.
		 * (2)  Gathers all the parameters to be saved in a text file.
		 * (3)  Builds the text file and stores it in the directory and with the file
		 *		name specified by the user.
		 *
		 * @param e The Save Dialog window event.
		 */
		public void windowClosed(WindowEvent e)
		{
			MessageBox messageBox = null;
			String logFilterExtension = Resource.getString("SAVE_FILTER_LOG");
			String commaDelimitFilterExtension = Resource.getString("SAVE_FILTER_COMMA");

			// Only this response value leads to a save. Closing the dialog any other way writes
			// nothing.
			if (((PMJFileChooser)(e.getWindow())).getResponse() == PMJFileChooser.ID_OK)
			{
				if (savePerformanceData.m_PreferenceStoreProvider.getPreferenceStore() != null)
					savePerformanceData.m_PreferenceStoreProvider.getPreferenceStore().putApplicationPreference("zaltevo.v0840api09.sam.performancemonitor.SavePerformanceData_DIR", savePerformanceData.m_PMChooser.getDirectory());

				savePerformanceData.m_SelectedFile = savePerformanceData.m_Chooser.getSelectedFile();

				if (savePerformanceData.m_SelectedFile != null)
				{
					try
					{
						// Filters are compared by identity with the instances created in
						// writeDataToFile, so those fields must hold the objects added to the
						// chooser.
						if (savePerformanceData.m_Chooser.getFileFilter() == savePerformanceData.m_LogFilterReport)
						{
							savePerformanceData.m_DefaultExtension = logFilterExtension;
							savePerformanceData.m_DataFormat = savePerformanceData.DATAFORMAT_REPORT;
						}
						else if (savePerformanceData.m_Chooser.getFileFilter() == savePerformanceData.m_LogFilterCommaDelimit)
						{
							savePerformanceData.m_DefaultExtension = commaDelimitFilterExtension;
							savePerformanceData.m_DataFormat = savePerformanceData.DATAFORMAT_COMMADELIMIT;
						}
						else
						{
							savePerformanceData.m_DefaultExtension = "";
							// Any other filter falls back to report layout.
							savePerformanceData.m_DataFormat = savePerformanceData.DATAFORMAT_REPORT;
						}

						// Ensure selected file has correct extension
						File theFile = new File(SamUtilities.addExtensionIfNeeded(savePerformanceData.m_Chooser.getSelectedFile().getAbsolutePath(), savePerformanceData.m_DefaultExtension));
						// FileWriter replaces an existing file's contents and uses the platform
						// default encoding.
						FileWriter perfDataFileWriter = new FileWriter(theFile);
						BufferedWriter perfDataBufferedWriter = new BufferedWriter(perfDataFileWriter);
						// PrintWriter does not throw IOException. Later write errors show only
						// through checkError, which is tested after the file is closed.
						PrintWriter perfDataPrintWriter = new PrintWriter(perfDataBufferedWriter, true);

						perfDataPrintWriter.println(Resource.getString("SAVE_DATA_TITLE_LINE") + savePerformanceData.m_ArrayLabel);
						perfDataPrintWriter.println();

						// Format the header columns
						for (int rowIndex = 0; rowIndex < savePerformanceData.m_SplitLabels[0].length; rowIndex++)
						{
							for (int colIndex = 0; colIndex < savePerformanceData.m_TableData.getColumnCount(); colIndex++)
							{
								if (colIndex > 0)
								{
									if (savePerformanceData.m_DataFormat == savePerformanceData.DATAFORMAT_REPORT)
									{
										// The padding runs from the end of the previous column's
										// text to the start of this column. For example, offsets
										// 43 and 55 with a 5-character previous label give 55 -
										// (43 + 5) = 7 blanks. A negative count prints nothing, so
										// the rest of the line shifts right.
										int skipCount = savePerformanceData.m_ColumnOffsets[colIndex] - (savePerformanceData.m_ColumnOffsets[colIndex-1] + savePerformanceData.m_SplitLabels[colIndex-1][rowIndex].length());

										for (int skip = 0; skip < skipCount; skip++)
											perfDataPrintWriter.print(SPACE_FIELD_DELIMITER);
									}
									else if (savePerformanceData.m_DataFormat == savePerformanceData.DATAFORMAT_COMMADELIMIT)
										perfDataPrintWriter.print(Resource.getString("COMMA_FIELD_DELIMITER"));
								}

								perfDataPrintWriter.print(savePerformanceData.m_SplitLabels[colIndex][rowIndex]);
							}

							perfDataPrintWriter.println();
						}

						// Format the rows of data - Print out each row of currently displayed data
						for (int rowIndex = 0; rowIndex < savePerformanceData.m_TableData.getRowCount(); rowIndex++)
						{
							for (int colIndex = 0; colIndex < savePerformanceData.m_TableData.getColumnCount(); colIndex++)
							{
								if (colIndex > 0)
								{
									if (savePerformanceData.m_DataFormat == savePerformanceData.DATAFORMAT_REPORT)
									{
										// Rows are read from the unsorted model, so the file
										// follows model order rather than any sort shown in the
										// table.
										int skipCount = savePerformanceData.m_ColumnOffsets[colIndex] - (savePerformanceData.m_ColumnOffsets[colIndex-1] + savePerformanceData.m_TableData.getFormattedValueWithoutCommaAt(rowIndex, colIndex-1).length());

										for (int skip = 0; skip < skipCount; skip++)
											perfDataPrintWriter.print(SPACE_FIELD_DELIMITER);
									}
									else if (savePerformanceData.m_DataFormat == savePerformanceData.DATAFORMAT_COMMADELIMIT)
										perfDataPrintWriter.print(Resource.getString("COMMA_FIELD_DELIMITER"));
								}

								perfDataPrintWriter.print(savePerformanceData.m_TableData.getFormattedValueWithoutCommaAt(rowIndex, colIndex));
							}

							perfDataPrintWriter.println();
						}

						perfDataPrintWriter.println();
						perfDataPrintWriter.println(Resource.getString("START_LABEL_TEXT") + savePerformanceData.m_StartTime);
						perfDataPrintWriter.println(Resource.getString("STOP_LABEL_TEXT") + savePerformanceData.m_StopTime);
						perfDataPrintWriter.println(Resource.getString("TIME_MONITORED_LABEL_TEXT") + savePerformanceData.m_TotalTime);
						perfDataPrintWriter.println(Resource.getString("POLL_INTERVAL_TEXT") + savePerformanceData.m_PollInterval);

						perfDataPrintWriter.flush();
						perfDataPrintWriter.close();
						if (perfDataPrintWriter.checkError())
							throw new IOException();
					}
					catch(IOException e1)
					{
						// The message box is shown for a failure to open, write or close the file.
						new zaltevo.dmv.util.MessageBox(savePerformanceData.m_Parent, Resource.getString("SAVE_STATISTICS_DIALOG_TITLE"), SamResource.getGlobalString("ERROR_WRITING_FILE"), 2, 4, 10).setVisible(true);
					}
				}
			}
		}
	}//End of PMJSaveWindowListener
}
