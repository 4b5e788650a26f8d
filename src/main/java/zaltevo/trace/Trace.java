/*
 * Process-wide tracing: static entry points such as print, println, printf, printBuffer and
 * printStackTrace fetch the single Trace instance, check that both the global switch and the
 * caller's component flag are on, add a header at line start, and write through synchronized
 * helpers to a PrintWriter on the console or an appended file. setTraceConfiguration,
 * enableComponents and disableAll change the switches and open, reopen or close that output.
 * startGroup and endGroup let one thread hold a lock so its lines are not mixed with other
 * threads' output; waitLock enforces it and breaks it after a five-second wait. FormatString is a
 * small printf-style formatter behind vprintf and the printf overloads.
 */
package zaltevo.trace;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This is the Trace class.
 *
 */

public class Trace implements TraceConstants
{
    /**
     * Bytes per hex-dump line; half of it places the '-' after the 8th byte, and three times it
     * (48) is the padded width of the hex column.
     */
    static private final int BYTES_PER_LINE = 16;
    static private final char BYTE_SEPARATOR = '.';
    /**
     * Longest single wait in waitLock, in milliseconds; a wait lasting this long is taken as an
     * abandoned group lock, and the lock is cleared.
     */
    static private final long MAX_WAIT_MS = 5000;

    /**
     * Digits indexed by nibble value 0 to 15, used by LongToHex for upper-case output.
     */
    static private final char[] m_UpperDigitTable = {'0', '1', '2', '3',
                            '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
                            'D', 'E', 'F'};

    /**
     * Lower-case counterpart of the table above.
     */
    static private final char[] m_LowerDigitTable = {'0', '1', '2', '3',
                            '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
                            'd', 'e', 'f'};

    /**
     * Created when the class is initialized.
     */
    static private Trace m_Trace = new Trace();

    /**
     * Master switch: nothing is written unless this and the component's own flag are both true.
     * setTraceConfiguration also uses it to tell whether an output is currently open.
     */
    private boolean m_GlobalTracing = false;
    /**
     * One flag per entry of TRACE_COMPONENTS, indexed by component ID; an ID outside that range
     * throws ArrayIndexOutOfBoundsException in isTracingOn.
     */
    private boolean[] m_ComponentTracing = new boolean[TRACE_COMPONENTS.length];
    /**
     * Empty means console output, as handled in openFile; otherwise it is the path that trace text
     * is appended to.
     */
    private String m_TraceFile = "";
    /**
     * Null until tracing is first switched on and again after it is switched off; the output
     * helpers then return without writing.
     */
    private PrintWriter m_Output = null;
    /**
     * Set only when writing to a file, so closeOutput never closes System.out.
     */
    private FileOutputStream m_OutFile = null;
    /**
     * True when the last write ended a line; formatHeader adds a header only then, so text written
     * after print continues that line.
     */
    private boolean m_BeginNewLine = true;
    private SimpleDateFormat m_SimpleDateFormat = null;
    /**
     * Thread holding the group lock taken in startGroup, or null when the lock is free; waitLock
     * makes every other thread wait while it is set.
     */
    private Thread m_TransactionThread;

    /**
     * Starts with all tracing off and the console as target; nothing is opened until
     * setTraceConfiguration turns global tracing on.
     */
    private Trace()
    {
        int i;

        m_GlobalTracing = false;

        for (i=0; i<m_ComponentTracing.length; i++)
            m_ComponentTracing[i] = false;

        m_TraceFile = "";

        m_TransactionThread = null;

        new SimpleDateFormat();
        m_SimpleDateFormat = (SimpleDateFormat)
                DateFormat.getDateTimeInstance();
    }

    /**
     * After '%' comes an optional '0' or '.' for zero padding, a decimal width, then a conversion:
     * d decimal, x/X hex, r/R a byte array as dot-separated two-digit hex, s/o/c/b the insert's
     * toString. Each conversion consumes the next insert.
     */
    static private StringBuffer FormatString(String format, Object[] inserts)
    {
        StringBuffer buf = new StringBuffer();
        int insertIndex = 0;

        int fmtLength = format.length();
        int fmtPos = 0;
        char fmtChar;
        boolean zeroPad;
        String stringInsert;
        long longValue;
        String longString;

        int fieldWidth;

        byte[] bytes;

        int i, p;

        // A format ending mid-specifier, too few inserts or an insert of the wrong type stops
        // formatting at that point, and the text built so far is returned with no error.
        try
        {
            while (fmtPos < fmtLength)
            {
                fmtChar = format.charAt(fmtPos++);

                if (fmtChar == '%')
                {
                    zeroPad = false;

                    fmtChar = format.charAt(fmtPos++);

                    if (fmtChar == '0' || fmtChar == '.')
                    {
                        zeroPad = true;
                        fmtChar = format.charAt(fmtPos++);
                    }

                    fieldWidth = 0;

                    // Width digits accumulate left to right, so "%12d" gives 12; the loop also
                    // reads the conversion letter that ends it.
                    while (Character.isDigit(fmtChar))
                    {
                        fieldWidth *= 10;
                        fieldWidth += Character.digit(fmtChar, 10);

                        fmtChar = format.charAt(fmtPos++);
                    }


                    switch (fmtChar)
                    {
                        case 'd':
                            longValue = ((Number)inserts[insertIndex++]).longValue();
                            longString = Long.toString(longValue);

                            // With zero padding the sign goes before the zeros and takes one
                            // column: -42 under "%05d" writes '-', the width drops to 4, and "42"
                            // gets two zeros, giving "-0042". "%5d" gives "  -42".
                            if (zeroPad && longString.charAt(0) == '-'
                                    && fieldWidth > 0)
                            {
                                buf.append('-');
                                fieldWidth--;
                                longString = longString.substring(1);
                            }

                            for (p=longString.length();
                                    p<fieldWidth;
                                    p++)
                                buf.append(zeroPad ? '0' : ' ');

                            buf.append(longString);
                            break;

                        case 'X':
                        case 'x':
                            longValue = ((Number)inserts[insertIndex++]).longValue();
                            // Width pads on the left, so 255 under "%04x" gives "00ff"; a negative
                            // value prints as its 64-bit two's complement in 16 digits.
                            longString = LongToHex(longValue, 0, fmtChar == 'X');

                            for (p=longString.length();
                                    p<fieldWidth;
                                    p++)
                                buf.append(zeroPad ? '0' : ' ');

                            buf.append(longString);
                            break;

                        case 'R':
                        case 'r':
                            // Each byte is masked to 0-255 and forced to two digits, so {0x0A,
                            // (byte)0xFF} under "%R" gives "0A.FF"; width is ignored here, and an
                            // empty array adds nothing.
                            bytes = (byte[])inserts[insertIndex++];

                            for (i=0; i<bytes.length; i++)
                            {
                                if (i > 0)
                                    buf.append('.');

                                buf.append(LongToHex((long)(0xff &
                                        (int)bytes[i]), 2,
                                        fmtChar == 'R'));
                            }

                            break;

                        case 's':
                        case 'o':
                        case 'c':
                        case 'b':
                            stringInsert = inserts[insertIndex++]
                                    .toString();
                            buf.append(stringInsert);

                            // Text comes first and spaces follow, so "%6s" with "ab" gives "ab"
                            // plus four spaces; the zero flag has no effect here.
                            for (p=stringInsert.length();
                                    p<fieldWidth;
                                    p++)
                            {
                                buf.append(' ');
                            }

                            break;

                        // An unrecognised letter, including a second '%', writes nothing and
                        // leaves the insert index unchanged.
                        default:
                    }
                }
                else
                {
                    buf.append(fmtChar);
                }
            }
        }
        catch (StringIndexOutOfBoundsException e)
        {
        }
        catch (ClassCastException e)
        {
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        }

        return (buf);
    }

    /**
     * Digits are built from the low nibble up, padded with '0' to numChars, then reversed: 0x1A
     * with numChars 4 builds "A1", then "A100", and returns "001A". The unsigned shift ends a
     * negative value after 16 digits, and longer results are never cut.
     */
    static private String LongToHex(long value, int numChars, boolean upperCase)
    {
        StringBuffer buf = new StringBuffer();
        char[] digitTable = upperCase ? m_UpperDigitTable : m_LowerDigitTable;
        int i;

        if (value != 0)
        {
            while (value != 0)
            {
                buf.append(digitTable[(int)(value & 0x0f)]);

                value >>>= 4;
            }

            for (i=buf.length(); i<numChars; i++)
                buf.append('0');

            buf.reverse();
        }
        else
        {
            // Zero needs its own branch because the loop above would emit no digit; it gives
            // numChars zeros, and at least one.
            buf.append('0');

            for (i=1; i<numChars; i++)
                buf.append('0');
        }

        return(buf.toString());
    }

    /**
     * Returns the byte count in parentheses, then each byte as two lower-case hex digits joined by
     * '.', e.g. {1, -1} gives "(2)01.ff"; the last byte is added after the loop so no dot trails.
     */
    static public String bytesToString(byte[] data)
    {
        StringBuffer sbuf = new StringBuffer();
        int i;

        sbuf.append('(');
        sbuf.append(data.length);
        sbuf.append(')');

        for (i=0; i<data.length-1; i++)
        {
            sbuf.append(toHex(data[i], 2));
            sbuf.append('.');
        }
        sbuf.append(toHex(data[i], 2));

        return(sbuf.toString());
    }

    /**
     * Frees the group lock and wakes every thread blocked in waitLock, whichever thread held it.
     */
    private synchronized void clearLock()
    {
        m_TransactionThread = null;
        notifyAll();
    }

    /**
     * Flushes the writer before closing the file so buffered text reaches it; with console output
     * only the flush happens.
     */
    private synchronized void closeOutput() throws IOException
    {
        if (m_Output != null)
        {
            m_Output.flush();
            m_Output = null;
        }

        if (m_OutFile != null)
        {
            m_OutFile.close();
            m_OutFile = null;
        }
    }

    /**
     * Clears the global flag and every component flag in a copy of the current settings and
     * applies it, which closes any open output; an IOException is ignored.
     */
    public void disableAll()
    {
        TraceConfiguration traceConfig = new TraceConfiguration(m_GlobalTracing,
                m_ComponentTracing, m_TraceFile);
        int i;

        traceConfig.setGlobalTracing(false);
        for (i=0; i<m_ComponentTracing.length; i++)
            traceConfig.setComponentTracing(i, false);

        try
        {
            setTraceConfiguration(traceConfig);
        }
        catch(IOException e)
        {
        }
    }

    /**
     * Turns global tracing on; an empty ID array enables every component, otherwise only the
     * listed IDs are set on. A null filename keeps the current target, and a failing file open
     * propagates as IOException.
     */
    public void enableComponents(int[] componentID, String filename) throws IOException
    {
        TraceConfiguration traceConfig = new TraceConfiguration(m_GlobalTracing,
                m_ComponentTracing, m_TraceFile);
        int i;

        traceConfig.setGlobalTracing(true);

        if (filename != null)
            traceConfig.setTraceFile(filename);

        if (componentID.length == 0)
        {
            for (i=0; i<m_ComponentTracing.length; i++)
                traceConfig.setComponentTracing(i, true);
        }
        else
        {
            for (i=0; i<componentID.length; i++)
            {
                traceConfig.setComponentTracing(componentID[i], true);
            }
        }

        setTraceConfiguration(traceConfig);
    }

    /**
     * Releases the lock only while the component is traced, so it should get the same component as
     * its startGroup; a lock left held is cleared by waitLock after MAX_WAIT_MS.
     */
    static public void endGroup(int component)
    {
        // m_Trace is set when the class initializes, so this branch recreates the instance only if
        // it is null.
        if (m_Trace == null)
            m_Trace = new Trace();

        Trace trace = m_Trace;

        if (trace.isTracingOn(component))
            trace.clearLock();
    }

    /**
     * Closes the output when the instance is garbage collected, dropping any error.
     */
    public void finalize()
    {
        try
        {
            closeOutput();
        }
        catch(IOException e)
        {
        }
    }

    /**
     * Gives "<timestamp>(<thread name>) <tag>: " at line start and an empty string mid-line.
     */
    private synchronized String formatHeader(int component)
    {
        String timestamp = "";

        if (m_BeginNewLine)
        {
            try
            {
                timestamp = m_SimpleDateFormat.format(new Date());
            }
            catch(ArrayIndexOutOfBoundsException e)
            {
                // A failure inside the date formatter is replaced by fixed text so the line is
                // still written.
                timestamp = "UNKNOWN TIMESTAMP: ";
            }

            return(timestamp + "(" + Thread.currentThread().getName() + ") " +
                    TRACE_COMPONENTS[component].getComponentTag() + ": ");
        }
        else
            return("");
    }

    /**
     * Packs the current switches and file name into the same form that setTraceConfiguration
     * accepts.
     */
    public TraceConfiguration getCurrentSettings()
    {
        TraceConfiguration traceConfig = new TraceConfiguration(m_GlobalTracing,
                m_ComponentTracing, m_TraceFile);

        return(traceConfig);
    }

    static public Trace getTrace()
    {
        if (m_Trace == null)
            m_Trace = new Trace();

        return(m_Trace);
    }

    static public boolean isTracing(int component)
    {
        if (m_Trace == null)
            m_Trace = new Trace();

        Trace trace = m_Trace;

        return(trace.isTracingOn(component));
    }

    private boolean isTracingOn(int component)
    {
        if (m_GlobalTracing && m_ComponentTracing[component])
            return(true);
        else
            return(false);
    }

    /**
     * Drops any current writer and file, then opens the console, or the named file in append mode
     * so earlier text is kept. If the open throws, m_Output stays null and later writes are
     * skipped.
     */
    private synchronized void openFile() throws IOException
    {
        if (m_Output != null)
        {
            m_Output.flush();
            m_Output = null;
        }

        if (m_OutFile != null)
        {
            m_OutFile.close();
            m_OutFile = null;
        }

        // An empty trace file name sends the output to the console
        if ("".equals(m_TraceFile))
            m_Output = new PrintWriter(System.out, true);
        else
        {
            m_OutFile = new FileOutputStream(m_TraceFile, true);
            // Autoflush acts on println only, so text from print stays buffered until a line ends
            // or the output is closed.
            m_Output = new PrintWriter(m_OutFile, true);
        }
    }

    /**
     * Writes without a line end; the next call for any component continues this line without a
     * header.
     */
    static public void print(int component, String s)
    {
        if (m_Trace == null)
            m_Trace = new Trace();

        Trace trace = m_Trace;

        if (trace.isTracingOn(component))
            trace.printToOutput(trace.formatHeader(component) + s);
    }

    static public void printBuffer(int component, String text, byte[] data)
    {
        printBuffer(component, text, data, 0, data.length);
    }

    /**
     * The header line and the dump are separate synchronized calls, so without startGroup another
     * thread's line can fall between them.
     */
    static public void printBuffer(int component, String text, byte[] data,
            int offset, int length)
    {
        if (m_Trace == null)
            m_Trace = new Trace();

        Trace trace = m_Trace;

        if (trace.isTracingOn(component))
        {
            trace.printlnToOutput(trace.formatHeader(component) + text);
            trace.printBufferToOutput(data, offset, length);
        }
    }

    /**
     * Each line shows the array index of its first byte as 4 hex digits, then up to 16 bytes as
     * hex and as printable ASCII. Bytes 'A','B',0 at offset 0 give "0000: 41 42 00 " padded to 48
     * hex columns, then " AB.". The monitor is held across the loop, so one dump's lines stay
     * together.
     */
    private synchronized void printBufferToOutput(byte[] data, int offset,
            int length)
    {
        StringBuffer hex = new StringBuffer();
        StringBuffer text = new StringBuffer();
        String addr = null;
        int pos = offset;
        int i;

        while (pos < offset + length)
        {
            hex.setLength(0);
            text.setLength(0);

            addr = toHex(pos, 4);

            for (i=0; i<BYTES_PER_LINE && pos < offset + length; i++, pos++)
            {
                // toHex keeps the last two digits of the sign-extended byte, so -1 prints as ff.
                hex.append(toHex(data[pos], 2));

                if (i == (BYTES_PER_LINE/2)-1)
                    hex.append('-');
                else
                    hex.append(' ');

                // Only bytes 0x20 to 0x7e are shown as characters; anything else, including
                // negative bytes, becomes '.'.
                if (data[pos] >= 0x20 && data[pos] <= 0x7e)
                    text.append((char)data[pos]);
                else
                    text.append('.');
            }

            // A short last line is space-filled to 48 columns so its text column lines up with
            // full lines.
            for (i=hex.length(); i<BYTES_PER_LINE*3; i++)
                hex.append(' ');

            printlnToOutput(addr + ": " + hex + " " + text);
        }
        m_BeginNewLine = true;
    }

    static public void printStackTrace(int component, Throwable t)
    {
        if (m_Trace == null)
            m_Trace = new Trace();

        Trace trace = m_Trace;

        if (trace.isTracingOn(component))
        {
            trace.printlnToOutput(trace.formatHeader(component));
            trace.printStackTraceToOutput(t);
        }
    }

    /**
     * Nothing is written while no output is open; the same holds for the other output helpers.
     */
    private synchronized void printStackTraceToOutput(Throwable throwable)
    {
        waitLock();
        if (m_Output == null)
            return;
        throwable.printStackTrace(m_Output);
        m_Output.flush();
        m_BeginNewLine = true;
    }

    /**
     * waitLock releases this monitor while it waits, so the lock holder can still write and call
     * endGroup.
     */
    private synchronized void printToOutput(String s)
    {
        waitLock();
        if (m_Output == null)
            return;
        m_Output.print(s);
        m_BeginNewLine = false;
    }

    /**
     * Each printf overload puts its arguments, in order, into an array for vprintf; there is one
     * for every count from one to nine.
     */
    static public void printf(int component, String fmt, Object obj0)
    {
        Object[] objs = new Object[1];

        objs[0] = obj0;

        vprintf(component, fmt, objs);
    }

    static public void printf(int component, String fmt, Object obj0,
            Object obj1)
    {
        Object[] objs = new Object[2];

        objs[0] = obj0;

        objs[1] = obj1;

        vprintf(component, fmt, objs);
    }

    static public void printf(int component, String fmt, Object obj0,
            Object obj1, Object obj2)
    {
        Object[] objs = new Object[3];

        objs[0] = obj0;

        objs[1] = obj1;

        objs[2] = obj2;

        vprintf(component, fmt, objs);
    }

    static public void printf(int component, String fmt, Object obj0,
            Object obj1, Object obj2, Object obj3)
    {
        Object[] objs = new Object[4];

        objs[0] = obj0;

        objs[1] = obj1;

        objs[2] = obj2;

        objs[3] = obj3;

        vprintf(component, fmt, objs);
    }

    static public void printf(int component, String fmt, Object obj0,
            Object obj1, Object obj2, Object obj3, Object obj4)
    {
        Object[] objs = new Object[5];

        objs[0] = obj0;

        objs[1] = obj1;

        objs[2] = obj2;

        objs[3] = obj3;

        objs[4] = obj4;

        vprintf(component, fmt, objs);
    }

    static public void printf(int component, String fmt, Object obj0,
            Object obj1, Object obj2, Object obj3, Object obj4, Object obj5)
    {
        Object[] objs = new Object[6];

        objs[0] = obj0;

        objs[1] = obj1;

        objs[2] = obj2;

        objs[3] = obj3;

        objs[4] = obj4;

        objs[5] = obj5;

        vprintf(component, fmt, objs);
    }

    static public void printf(int component, String fmt, Object obj0,
            Object obj1, Object obj2, Object obj3, Object obj4, Object obj5,
            Object obj6)
    {
        Object[] objs = new Object[7];

        objs[0] = obj0;

        objs[1] = obj1;

        objs[2] = obj2;

        objs[3] = obj3;

        objs[4] = obj4;

        objs[5] = obj5;

        objs[6] = obj6;

        vprintf(component, fmt, objs);
    }

    static public void printf(int component, String fmt, Object obj0,
            Object obj1, Object obj2, Object obj3, Object obj4, Object obj5,
            Object obj6, Object obj7)
    {
        Object[] objs = new Object[8];

        objs[0] = obj0;

        objs[1] = obj1;

        objs[2] = obj2;

        objs[3] = obj3;

        objs[4] = obj4;

        objs[5] = obj5;

        objs[6] = obj6;

        objs[7] = obj7;

        vprintf(component, fmt, objs);
    }

    static public void printf(int component, String fmt, Object obj0,
            Object obj1, Object obj2, Object obj3, Object obj4, Object obj5,
            Object obj6, Object obj7, Object obj8)
    {
        Object[] objs = new Object[9];

        objs[0] = obj0;

        objs[1] = obj1;

        objs[2] = obj2;

        objs[3] = obj3;

        objs[4] = obj4;

        objs[5] = obj5;

        objs[6] = obj6;

        objs[7] = obj7;

        objs[8] = obj8;

        vprintf(component, fmt, objs);
    }

    /**
     * At line start this writes just the header as a line; mid-line it only ends the pending line,
     * since formatHeader then returns empty.
     */
    static public void println(int component)
    {
        if (m_Trace == null)
            m_Trace = new Trace();

        Trace trace = m_Trace;

        if (trace.isTracingOn(component))
            trace.printlnToOutput(trace.formatHeader(component));
    }

    static public void println(int component, String s)
    {
        if (m_Trace == null)
            m_Trace = new Trace();

        Trace trace = m_Trace;

        if (trace.isTracingOn(component))
            trace.printlnToOutput(trace.formatHeader(component) + s);
    }

    private synchronized void printlnToOutput()
    {
        waitLock();
        if (m_Output == null)
            return;
        m_Output.println();
        m_BeginNewLine = true;
    }

    private synchronized void printlnToOutput(String s)
    {
        waitLock();
        if (m_Output == null)
            return;
        m_Output.println(s);
        m_BeginNewLine = true;
    }

    /**
     * Waits until no other thread holds the group lock, then claims it; the holder passes straight
     * through because waitLock returns at once for it.
     */
    private synchronized void setLock()
    {
        waitLock();
        m_TransactionThread = Thread.currentThread();
    }

    /**
     * Waits out any other thread's group lock, then opens output when tracing turns on, reopens it
     * when tracing stays on with a new file name, leaves it when the name is unchanged, and closes
     * it when tracing turns off. The given component array needs at least as many entries as
     * TRACE_COMPONENTS.
     */
    synchronized public void setTraceConfiguration(
            TraceConfiguration traceConfig) throws IOException
    {
        boolean[] newComponentTracing;
        int i;

        waitLock();

        if (traceConfig.getGlobalTracing())
        {
            if (! m_GlobalTracing)
            {
                m_TraceFile = traceConfig.getTraceFile();
                openFile();
            }
            else if (!traceConfig.getTraceFile().equals(m_TraceFile))
            {
                // Tracing is marked off first; if opening the new file throws, it stays off and
                // the component flags below keep their old values.
                m_GlobalTracing = false;
                closeOutput();
                m_TraceFile = traceConfig.getTraceFile();
                openFile();
            }

            m_GlobalTracing = true;
        }
        else
        {
            if (m_GlobalTracing)
            {
                m_GlobalTracing = false;
                closeOutput();
            }
        }

        // Flags are copied element by element into the existing array.
        newComponentTracing = traceConfig.getComponentTracing();
        for (i=0; i<m_ComponentTracing.length; i++)
            m_ComponentTracing[i] = newComponentTracing[i];
    }

    static public void startGroup(int component)
    {
        if (m_Trace == null)
            m_Trace = new Trace();

        Trace trace = m_Trace;

        if (trace.isTracingOn(component))
            trace.setLock();
    }

    /**
     * Returns exactly width lower-case hex digits, zero-padded on the left or cut to the last
     * width digits. Integer.toHexString treats negatives as unsigned, so (byte)0x80 gives
     * "ffffff80" and width 2 returns "80"; 0x12345 with width 4 returns "2345".
     */
    static private String toHex(int value, int width)
    {
        StringBuffer buf = new StringBuffer();
        String rep = Integer.toHexString(value);

        int i;

        while (buf.length() + rep.length() < width)
            buf.append('0');

        if (rep.length() > width)
            i = rep.length() - width;
        else
            i = 0;

        while (buf.length() < width)
            buf.append(rep.charAt(i++));

        return(buf.toString());
    }

    /**
     * Formatting happens only when the component is traced; the result is written as a whole line
     * after the header.
     */
    static public void vprintf(int component, String fmt, Object[] inserts)
    {
        if (m_Trace == null)
            m_Trace = new Trace();

        Trace trace = m_Trace;

        if (trace.isTracingOn(component))
        {
            trace.printlnToOutput(trace.formatHeader(component) +
                    FormatString(fmt, inserts).toString());
        }
    }

    /**
    * waitLock ensures that only one thread may transfer data to the
    * trace output at one time.
    */
    synchronized private void waitLock()
    {
        Date startTime;
        Date endTime;
        boolean interrupted = false;

        // The group-lock holder returns at once, so it can keep writing while others wait.
        if (Thread.currentThread() == m_TransactionThread)
            return;

        {
            // wait releases this monitor so the holder can run clearLock; each wake-up rechecks
            // whether the lock is still taken.
            while (m_TransactionThread != null)
            {
                startTime = new Date();
                try
                {
                    wait(MAX_WAIT_MS);
                }
                catch (InterruptedException e)
                {
                    interrupted = true;
                }

                endTime = new Date();
                // A wait that lasted the full MAX_WAIT_MS counts as an abandoned lock: a notice
                // line is written and the lock is cleared for all waiters. A shorter wait, ended
                // by notifyAll or an interrupt, just loops to recheck.
                if (endTime.getTime() - startTime.getTime() >= MAX_WAIT_MS)
                {
                    m_Output.println("*** Trace lock timer elapsed - lock has" +
                            " been cleared. ***");
                    m_BeginNewLine = true;
                    clearLock();
                }
            }
        }

        // An interrupt caught while waiting is restored on the thread once the lock is free, so
        // callers still see it.
        if (interrupted)
            Thread.currentThread().interrupt();
    }
}
