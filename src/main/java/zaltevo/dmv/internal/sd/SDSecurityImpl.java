package zaltevo.dmv.internal.sd;

import zaltevo.shared.sd.InfoRequestor;
import zaltevo.shared.sd.SDSecurity;
import zaltevo.trace.Trace;

import java.io.Serializable;
import java.util.Vector;

/**
 * This security object is held by the node provider to enable consumer
 * to set read ( for display purposes ) and write ( for configuration purposes )
 * community name.
 */
public class SDSecurityImpl implements Serializable, SDSecurity
{
	//----------------------------------
	// Instance variables
	//----------------------------------
	static final long serialVersionUID = -2281273730987452831L;
	private String m_ReadCommName = null;
	private String m_WriteCommName = null;
	/**
	 * Transient, so after deserialization nothing prompts until setRequestor is called;
	 * getWriteCommName just returns the stored value.
	 */
	private transient InfoRequestor m_UserInterface = null;


	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Creates a new SDSecurityImpl object.
	 *
	 * @param readPW read community name for the enclosure
	 */
	public SDSecurityImpl(String readPW)
	{
		m_ReadCommName = readPW;
	}
  

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Gets the read community name.
	 *
	 * @return the read community name
	 */
	public String getReadCommName()
	{
		return m_ReadCommName;
	}


	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Gets the write community name specific to this director component
	 *
	 * @param promptLevel an integer value. PROMPT_LEVEL_LOW (2) prompts 
	 * the user for the  password if the value is null. PROMPT_LEVEL_HIGH (0) means ALWAYS
	 * prompt the user for the current password no matter what
	 *
	 * @return the write community name
 	 *
 	 * @see InfoRequestor#PROMPT_LEVEL_LOW
 	 * @see InfoRequestor#PROMPT_LEVEL_HIGH
	 */
	public String getWriteCommName(int promptLevel)
	{
		// Level 2 prompts only while no write name is stored, and level 0 always prompts. Any
		// other level, or a missing requestor, never prompts.
		if ((m_WriteCommName == null && m_UserInterface != null && promptLevel == 2) || 
			(m_UserInterface != null && promptLevel == 0))
		{
			Vector pwVector = new Vector(1);
			// Only level 0 asks the requestor to refresh instead of reusing what it already has.
			boolean forceRefresh = (promptLevel == 0);
			// Only a return of 0 takes the new value; otherwise the previously stored name is
			// kept.
			if (m_UserInterface.getInfo(pwVector, forceRefresh) == 0)
			{
				// The m_UserInterface set up the pwVector
				try
				{
					// An empty vector makes get throw; the exception is traced and the old name
					// kept. A non-String element throws ClassCastException, which is not caught.
					m_WriteCommName = (String)pwVector.get(0);						
				}
				catch (ArrayIndexOutOfBoundsException aioobe)
				{
					Trace.printStackTrace(79, aioobe); 
				}
			}
		}
	
		return m_WriteCommName;
	}


	//------------------------------------------------------------------------------------------------------------------
	/**
	 * The read community name can not be changed; always throws.
	 *
	 * @param readPW the new read community name
	 */
	public void setReadCommName(String readPW)
	{
		// The read community name is set only through the constructor.
		throw new UnsupportedOperationException("Read community name can not be changed.");
	}


	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Sets the requestor used to prompt for the write community name.
	 *
	 * @param userInterface the requestor
	 */
	public void setRequestor(InfoRequestor userInterface)
	{
		m_UserInterface = userInterface;
	}


	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Sets the write community name.
	 *
	 * @param writePW the new write community name
	 */
	public void setWriteCommName(String writePW)
	{ 
		// Setting null makes a later PROMPT_LEVEL_LOW call prompt again.
		m_WriteCommName = writePW;
	}	
}	//end-of-class
