/*
 * Holds a fixed table of per-procedure timeouts, filled once in the constructor, and answers
 * lookups from it. Any procedure not in the table gets a default. Every mapped value is one of the
 * named constants, ranging from 60 to 900 seconds.
 */
package zaltevo.v0840api09.symbol;

import java.util.Hashtable;

public class ProcedureTimeout
{
	/**
	 * Returned for any procedure number the table does not contain.
	 */
	public static final int DEFAULT_PROC_TIMEOUT	= 40;
	
	/**
	 * Several procedures share each constant, so changing one value here changes the timeout for
	 * all of them.
	 */
	private static final int SIXTY_SEC_PROC_TIMEOUT		= 60;
	private static final int NINETY_SEC_PROC_TIMEOUT	= 90;
	private static final int TWO_MIN_PROC_TIMEOUT		= 120;
	private static final int THREE_MIN_PROC_TIMEOUT		= 180;
	private static final int FIVE_MIN_PROC_TIMEOUT		= 300;
	private static final int SIX_MIN_PROC_TIMEOUT		= 360;
	private static final int NINE_MIN_PROC_TIMEOUT		= 540;
	private static final int TEN_MIN_PROC_TIMEOUT		= 600;
	private static final int FIFTEEN_MIN_PROC_TIMEOUT	= 900;
	
	/**
	 * Keys and values are boxed Integers, so lookups match by value through equals and hashCode.
	 */
	private Hashtable m_Hashtable = null;
	
	public 
	ProcedureTimeout()
	{
		// Entries are added only here; in this class the table is only read after construction.
		m_Hashtable = new Hashtable();
		try
		{
			// keys are RPC procedure numbers, values are timeouts in seconds
			m_Hashtable.put( new Integer( 36 ), new Integer( SIXTY_SEC_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 6 ), new Integer( SIXTY_SEC_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 40 ), new Integer( SIXTY_SEC_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 7 ), new Integer( NINETY_SEC_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 9 ), new Integer( NINETY_SEC_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 53 ), new Integer( NINETY_SEC_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 51 ), new Integer( NINETY_SEC_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 44 ), new Integer( NINETY_SEC_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 22 ), new Integer( NINETY_SEC_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 109 ), new Integer( NINETY_SEC_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 110 ), new Integer( NINETY_SEC_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 11 ), new Integer( NINETY_SEC_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 77 ), new Integer( NINETY_SEC_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 96 ), new Integer( NINETY_SEC_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 34 ), new Integer( NINETY_SEC_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 49 ), new Integer( TWO_MIN_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 19 ), new Integer( TWO_MIN_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 10 ), new Integer( THREE_MIN_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 50 ), new Integer( THREE_MIN_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 91 ), new Integer( THREE_MIN_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 85 ), new Integer( FIVE_MIN_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 3 ), new Integer( FIVE_MIN_PROC_TIMEOUT ) );
			// The longest timeout in the table, 900 seconds.
			m_Hashtable.put( new Integer( 86 ), new Integer( FIFTEEN_MIN_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 17 ), new Integer( NINETY_SEC_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 18 ), new Integer( NINE_MIN_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 14 ), new Integer( TEN_MIN_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 15 ), new Integer( SIX_MIN_PROC_TIMEOUT ) );
			m_Hashtable.put( new Integer( 24 ), new Integer( SIXTY_SEC_PROC_TIMEOUT ) );
		}
		catch( java.lang.NullPointerException npe )
		{}
	}
	
	/**
	* Get the procedure timeout value for the given procedure number.
	* 
	* @param		rpcProcNumber
	* 							The number of the RPC procedure
	* @return		
	* 							The procedure timeout in seconds.
	*/
	public int 
	getProcTimeout( int rpcProcNumber )
	{
		Integer timeout = null;
		
		// Boxes the number for the lookup. For example, getProcTimeout(86) finds 900, while
		// getProcTimeout(1), which is absent from the table, falls back to 40.
		timeout = (Integer)m_Hashtable.get( new Integer( rpcProcNumber ) );
		if( timeout != null )
			return timeout.intValue();
		else
			return DEFAULT_PROC_TIMEOUT;
	} // getProcTimeout
	
} // ProcedureTimeout
