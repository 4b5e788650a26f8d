/*
 * Writes the persistent reservation table rows to a text file on a thread of their own. The file
 * starts with a header holding the storage array's label and the current time. Each row then gets
 * its volume columns and the decoded columns of each of its registrants. Column names come from
 * the decoder, so the file layout follows the columns it defines. A failure is traced and reported
 * in a message box on the Swing event thread.
 */
package zaltevo.v0840api09.sam.toolsbroker.persistentreservations;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.util.UtilDate;
import zaltevo.v0840api09.symbol.Registrant;

import java.awt.Window;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Save the persistent reservation data to file.
 */

class SavePersistentReservationsThread extends Thread {
    private static final String SEPARATOR = Resource.getString("SEPARATOR");
    private static final String INDENT_LEVEL_1 = "  ";
    private static final String INDENT_LEVEL_2 = "    ";
    private Window m_Parent;
    private File m_File;
    private Vector m_Registrations;
    private StorageArrayInfo m_StorageArrayInfo;
    private PersistentReservationsDecoder m_Decoder;
    private PrintWriter m_PrintWriter = null;


    public SavePersistentReservationsThread(Window parent, File saveFile, Vector registrations,
            StorageArrayInfo storageArrayInfo, PersistentReservationsDecoder decoder) {
        m_Parent = parent;
        m_File = saveFile;
        m_Registrations = registrations;
        m_StorageArrayInfo = storageArrayInfo;
        m_Decoder = decoder;
    }


    public void run() {
        Object[] args = new Object[1];
        boolean error = false;
        String errorString = "I/O error";

        try {
            // Autoflush is on. PrintWriter writes never throw IOException, so write failures are
            // found later through checkError, not through the catch.
            m_PrintWriter = new PrintWriter(new BufferedWriter(new FileWriter(m_File)), true);

            // Header info appears at the top of the file.
            args[0] = m_StorageArrayInfo.getUserAssignedLabel();
            m_PrintWriter.println(MessageFormat.format(Resource.getString("SAVE_FILE_HDR_SA_NAME"), args));
            m_PrintWriter.println();

            args[0] = new UtilDate().toString();
            m_PrintWriter.println(MessageFormat.format(Resource.getString("SAVE_FILE_HDR_TIMESTAMP"), args));
            m_PrintWriter.println();

            // Write each row's data.
            for (int i = 0; i < m_Registrations.size(); i++) {
                writeRegistrationInfo((Object[])m_Registrations.elementAt(i));
            }

            // checkError flushes and reports whether any earlier write failed. It is read before
            // close so that a failure during the writes is kept.
            error = m_PrintWriter.checkError();
            m_PrintWriter.close();
        } catch (IOException e) {
            // Reached only when opening the file fails, because the PrintWriter calls do not
            // throw. m_PrintWriter then stays unset and close is never called.
            error = true;
            errorString = e.toString();
        }

        if (error) {
            Trace.printf(45, "SavePersistentReservationsThread: %s\n", errorString);
            // run executes on this worker thread, so the message box is handed to the Swing event
            // thread. The detailed error text goes only to the trace; the dialog shows a generic
            // message.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    (new MessageBox(m_Parent, Resource.getString("PERSISTENT_RESERVATIONS"),
                            SamResource.getGlobalString("ERROR_WRITING_FILE"), 2,
                            4, 10)).setVisible(true);
                }
            });
        }
    }


    /**
     * Write registration info for the specified row.
     *
     * @param registration The selected registration (table row)
     */

    private void writeRegistrationInfo(Object[] registration) {
        // Column 0 opens each row's block with no indent, and the remaining volume columns follow
        // with a two-space indent.
        m_PrintWriter.println(m_Decoder.getVolumeColumnName(0) + SEPARATOR + registration[0]);

        for (int i = 1; i < m_Decoder.getVolumeColumnCount(); i++) {
            m_PrintWriter.println(INDENT_LEVEL_1 + m_Decoder.getVolumeColumnName(i) + SEPARATOR +
                    registration[i].toString());
        }

        // Element 7 of the row holds that volume's registrants. Each one is decoded and written
        // with a four-space indent, one line per registration column. For example, 3 volume
        // columns and 2 registrants of 2 columns each give 1 + 2 + 4 = 7 lines for the row.
        Registrant[] registrants = (Registrant[])registration[7];

        for (int i = 0; i < registrants.length; i++) {
            Object[] decodedEntry = m_Decoder.decodeRegistrationEntry(registrants[i], m_StorageArrayInfo);

            for (int j = 0; j < m_Decoder.getRegistrationColumnCount(); j++) {
                m_PrintWriter.println(INDENT_LEVEL_2 + m_Decoder.getRegistrationColumnName(j) + SEPARATOR +
                        decodedEntry[j].toString());
            }
        }
    }
}
