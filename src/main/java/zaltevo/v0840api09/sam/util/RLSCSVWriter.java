package zaltevo.v0840api09.sam.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;

/**
 * Writes read link status results as comma-separated values: a header of the array name, the
 * collection time, the baseline time and the time elapsed since the baseline, then a line of
 * column names and one line for each device on each channel. Each line ends with a comma.
 */
public class RLSCSVWriter
{
    private static final String DELIMITER = ",";

    private RLSInfo m_RLSInfo;
    private File m_File;

    /**
     * @param rlsInfo The results to write.
     * @param file The file to write them to; an existing file is replaced.
     */
    public RLSCSVWriter(RLSInfo rlsInfo, File file)
    {
        m_RLSInfo = rlsInfo;
        m_File = file;
    }

    /**
     * Writes the file.
     *
     * @throws IOException if the file cannot be written.
     */
    public void write() throws IOException
    {
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(m_File)));
        try
        {
            out.println(RLSInfo.getString("RLS_CSV_ARRAY_LABEL") + m_RLSInfo.getStorageArrayName() + DELIMITER);
            out.println(RLSInfo.getString("RLS_CSV_COLLECTION_TIME_LABEL")
                + dateFormat.format(m_RLSInfo.getCollectionTime()) + DELIMITER);
            out.println(RLSInfo.getString("RLS_CSV_BASELINE_TIME_LABEL")
                + dateFormat.format(m_RLSInfo.getBaselineTime()) + DELIMITER);
            out.println(RLSInfo.getString("RLS_CSV_ELAPSED_TIME_LABEL") + m_RLSInfo.getElapsedTime() + DELIMITER);
            out.println();

            out.print(RLSInfo.getString("RLS_DEVICES_COLUMN") + DELIMITER);
            out.print(RLSInfo.getString("RLS_CHANNEL_COLUMN") + DELIMITER);
            out.print(RLSInfo.getString("RLS_LOOP_ID_COLUMN") + DELIMITER);
            for (int column = 0; column < RLSInfo.COUNT_COLUMNS; column++)
            {
                out.print(RLSInfo.getCountName(column) + DELIMITER);
            }
            out.println();

            for (int row = 0; row < m_RLSInfo.getRowCount(); row++)
            {
                out.print(m_RLSInfo.getDeviceName(row) + DELIMITER);
                out.print(m_RLSInfo.getChannel(row) + DELIMITER);
                out.print(m_RLSInfo.getLoopId(row) + DELIMITER);
                for (int column = 0; column < RLSInfo.COUNT_COLUMNS; column++)
                {
                    out.print(m_RLSInfo.getCount(row, column) + DELIMITER);
                }
                out.println();
            }
        }
        finally
        {
            out.close();
        }
        if (out.checkError())
        {
            throw new IOException("Error writing " + m_File);
        }
    }
}
