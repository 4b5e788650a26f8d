/*
 * Downloads ESM firmware from a local file to storage array trays through the facade, either to
 * the one tray whose id matches or to every drive tray. Before any tray lookup, the file must
 * exist, be a regular file and be non-empty. Each download gets its own FileInputStream plus the
 * file length, and the stream is closed whether the facade call succeeds or fails. Every failure
 * becomes a localized message, usually with the script line from the parser, and goes to the
 * shared ExecutorUtils error handler. The scratch argument arrays are reused across calls.
 */
package zaltevo.v0840api09.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.TrayInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;

/**
 * This class is responsible for the execution of the ESM commands.
 *
 * @see CommandExecutor
 */
public class ESMExecutor
{
        // The facade that is used throughout the rest of the application.
    StorageArrayFacade m_Facade = null;

        // Storage array information, set in the constructor.
    StorageArrayInfo m_SArrayInfo = null;

    /**
     * Shared helper that receives every error report from this executor through handleError, with
     * a numeric code, the formatted message and an optional cause exception.
     */
    private ExecutorUtils m_ExecutorUtils = null;


        // Used to hold the current error string when an error occurs.
    private String m_ErrorString = null;
        // Used to access the line number of the command being parsed.
    private ScriptParser m_Parser = null;

        // Used to send output to stdout or to a file.
	private PrintWriter m_Out = null;

    /**
     * Scratch MessageFormat argument arrays reused across calls. Each error path overwrites every
     * slot its message uses before formatting, so values left over from an earlier error never
     * reach a message.
     */
    private Object [] m_OneArgument = new Object[1];
    private Object [] m_TwoArguments = new Object[2];
    /**
     * Array info is captured here once and downloadESMFirmware never refreshes it, so the tray
     * list reflects the array as it was when this executor was built.
     */
    ESMExecutor(StorageArrayFacade facade, ScriptParser parser, Writer fileWriter, ExecutorUtils executorUtils)
    {
        m_Facade = facade;

        // The PrintWriter is created with autoflush enabled, so each println reaches the
        // underlying writer at once.
        m_Out = new PrintWriter(fileWriter, true);

        m_Parser = parser;

        m_ExecutorUtils = executorUtils;

        m_SArrayInfo = m_Facade.getStorageArrayInfo();
    }

    void downloadESMFirmware(boolean toDriveTrays, int trayId,
                                    String fileName) throws ScriptException
    {
        boolean found = false;
        TrayInfo ti = null;

        FileInputStream fis = null;
        int len = 0;

        File theFile = new File(fileName);
        // Rejects a missing path, a directory and an empty file before any tray work. For example,
        // a zero-byte file yields SE_DOWNLOAD_ERROR_OPENING_FILE formatted with the file name and
        // the current script line, and nothing is sent to the array.
        if( !theFile.exists() || !theFile.isFile() || theFile.length() == 0L )
        {
            m_TwoArguments[0] = fileName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString =
                    MessageFormat.format(Resource.getString(
                            "SE_DOWNLOAD_ERROR_OPENING_FILE"), m_TwoArguments);
            m_ExecutorUtils.handleError(4,
					   m_ErrorString, null);
            return;
        }

        // Find the TrayInfo used later
        TrayInfo[] trayInfos = m_SArrayInfo.getTrayInfos();

        // With toDriveTrays false, only the tray matching trayId is updated. With true, trayId is
        // ignored and every drive tray is targeted.
        if(!toDriveTrays)
        {
            // we need to find the tray info associated with the trayId
            for(int i=0; i < trayInfos.length; i++)
            {
                // The first tray whose id matches wins and the loop stops there, so a later tray
                // with the same id is never used.
                if( trayId == trayInfos[i].getTrayId())
                {
                        found = true;
                        ti = trayInfos[i];
                        break;
                }
            }
            // No stream has been opened yet at this point, so returning here leaves nothing to
            // close.
            if(!found)
            {
                // data not available
                m_ErrorString = Resource.getString("SE_TRAYINFO_NOT_FOUND_MESSAGE");
                m_ExecutorUtils.handleError(6,
					   m_ErrorString, null);
                return;


            }
            try
            {
                fis =new FileInputStream(theFile);
                // The length passed to the facade comes from the same File that passed the size
                // check above, narrowed to int.
                len=(int)theFile.length();
            }
            catch(Exception ie)
            {
                m_ErrorString = Resource.getString("SE_FILE_READ_ERROR_MESSAGE");
                m_ExecutorUtils.handleError(6,
                                            m_ErrorString, null);
                return;
            }
            Trace.println(15, "Download ESM firmware to one tray, CommandExecutor passing request to Facade.");

            try
            {
                m_Facade.downloadESMFirmware(ti, fis, len);
            }
            catch(Exception me)
            {
                // A ManagementOperationFailedException is reported with the tray id and handed to
                // handleError as the cause. Any other exception is traced with its stack and its
                // message text is folded into the error string, with no cause attached.
                if( me instanceof ManagementOperationFailedException )
                {
                    ManagementOperationFailedException moe =
                        (ManagementOperationFailedException)me;


                    m_OneArgument[0] = new Integer(ti.getTrayId());
                    m_ErrorString =
                        MessageFormat.format(Resource.getString(
                        "DOWNLOAD_TRAY_FAILED_MSG"), m_OneArgument);

                    m_ExecutorUtils.handleError(2,
                                                        m_ErrorString, moe);
                }
                else
                {
                    m_TwoArguments[0] = new Integer(trayId);
                    m_TwoArguments[1] = me.getMessage();
                    m_ErrorString =
                        MessageFormat.format(Resource.getString(
                        "DOWNLOAD_TRAY_UNKNOWN_EXCEPTION_MSG"), m_TwoArguments);

                    Trace.printStackTrace(79, me);
                        m_ExecutorUtils.handleError(6,
            						   m_ErrorString, null);
                }
            }
            finally
            {
                // Runs after success or after either error path, so the stream opened above is
                // released once the download has been attempted.
                closeStream(fis);
            }
        }
        else
        {
            // This is a call for all drive trays

            int downLen=0;

            // A new stream and length are set up for every tray before its type is checked, so no
            // tray is handed a stream that another tray has already read from.
            for(int i=0; i < trayInfos.length; i++)
            {
                    // Each tray gets its own stream on the file.
                    fis=null;
                    downLen=0;

                    try
                    {
                        fis = new FileInputStream(theFile);
                        downLen=(int)theFile.length();
                    }
                    catch(Exception ie)
                    {
                        m_ErrorString = Resource.getString("SE_FILE_READ_ERROR_MESSAGE");
                        m_ExecutorUtils.handleError(6,
                                                    m_ErrorString, null);
                        return;
                    }
                    int numControllers = trayInfos[i].getNumControllerSlots();
                    int numDriveSlots = trayInfos[i].getNumDriveSlots();
                    // A drive tray has no controller slots and at least one drive slot. A tray
                    // with 0 controller slots and 12 drive slots is downloaded; a tray with 2
                    // controller slots is skipped, and so is one with 0 of both.
                    if( (numControllers == 0 ) &&
                        (numDriveSlots > 0 ))
                    {
                        // We have a drive tray

                        Trace.println(15,
                            new StringBuffer("Download ESM firmware to all drive trays"+
                            ", CommandExecutor requesting download tray[").append(trayInfos[i].
                            getTrayId()).append("].").toString());

                        try
                        {
                            m_Facade.downloadESMFirmware(trayInfos[i], fis, downLen);
                        }
                        catch(Exception me)
                        {
                            // Same reporting split as the single-tray path. Nothing here leaves
                            // the loop, so if handleError returns, the remaining trays are still
                            // attempted.
                            if( me instanceof ManagementOperationFailedException )
                            {
                                ManagementOperationFailedException moe =
                                    (ManagementOperationFailedException)me;


                                m_OneArgument[0] = new Integer(trayInfos[i].getTrayId());
                                m_ErrorString =
                                    MessageFormat.format(Resource.getString(
                                    "DOWNLOAD_TRAY_FAILED_MSG"), m_OneArgument);

                                m_ExecutorUtils.handleError(2,
                                                        m_ErrorString, moe);
                            }
                            else
                            {

                                // We didn't get a ManagementFailed Excp

                                m_TwoArguments[0] = new Integer(trayInfos[i].getTrayId());
                                m_TwoArguments[1] = me.getMessage();

                                m_ErrorString =
                                    MessageFormat.format(Resource.getString(
                                    "DOWNLOAD_TRAY_UNKNOWN_EXCEPTION_MSG"), m_TwoArguments);

                                Trace.printStackTrace(79, me);

                                m_ExecutorUtils.handleError(6,
                                                            m_ErrorString, null);
                            }

                        }
                        finally
                        {
                            closeStream(fis);
                        }
                    }
                    else
                    {
                        // Trays that are not drive trays still had a stream opened at the top of
                        // the loop, so it is closed here.
                        closeStream(fis);
                    }
            }
        }
    }

    /**
     * Closes the stream and accepts null. An IOException from close is only traced, never
     * rethrown, so cleanup cannot replace an error that was already reported.
     */
    private static void closeStream(FileInputStream fis)
    {
        if( fis != null )
        {
            try
            {
                fis.close();
            }
            catch(IOException ioe)
            {
                Trace.printStackTrace(79, ioe);
            }
        }
    }

    /**
     * Swaps the output target, and the new PrintWriter also autoflushes. The old writer is dropped
     * here without being flushed or closed.
     */
    void setWriter(Writer fileWriter)
    {
        m_Out = null;
        m_Out = new PrintWriter(fileWriter, true);
    }
}
