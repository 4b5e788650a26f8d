package zaltevo.logger.windows;

import java.io.IOException;
import java.io.OutputStream;

public class EventLogOutputStream extends OutputStream
{
	private final static int WRITE_BUFFER_SIZE_INCREMENT = 1024;

	// buffer that holds output written to this object
	byte[] m_WriteBuffer = new byte[WRITE_BUFFER_SIZE_INCREMENT];
	// next free slot in which to write data
	int m_BufferPosition = 0;
	// Integer that specifies where log message will be written
	int m_LogDestination;
	// Windows Event logging object
	WindowsEventLogger m_EventLogger;

	public EventLogOutputStream(int logDestination)
	{
		m_LogDestination = logDestination;
		m_EventLogger = new WindowsEventLogger();
	}

	// Write buffered output to the windows Event logger and
	// clear the output buffer
	public void flush() throws IOException
	{
		// The buffer is decoded with the platform default charset. Flushing with nothing buffered
		// still logs an empty string.
		String text = new String(m_WriteBuffer, 0, m_BufferPosition);
		m_EventLogger.log(text, m_LogDestination);

		// after we've done that, we can reset these buf pointers
		m_BufferPosition = 0;
		// Replacing the array drops any growth, so each message starts again from 1024 bytes.
		m_WriteBuffer = new byte[WRITE_BUFFER_SIZE_INCREMENT];
	}

	public void write(int b) throws IOException
	{
		byte[] newBuffer = null;
		int currentLength = m_WriteBuffer.length;

		// expand the write buffer by WRITE_BUFFER_SIZE_INCREMENT if we've run out of room
		if (m_BufferPosition >= currentLength)
		{
			// The buffer grows by a fixed 1024 bytes, e.g. 1024 to 2048 to 3072.
			newBuffer = new byte[currentLength + WRITE_BUFFER_SIZE_INCREMENT];
			System.arraycopy(m_WriteBuffer, 0, newBuffer, 0, currentLength);
			m_WriteBuffer = newBuffer;
		}

		// write incoming (lower, at least!) byte to our buffer
		m_WriteBuffer[m_BufferPosition] = (byte) b;
		// now point to the next free byte
		m_BufferPosition++;
	}
}
