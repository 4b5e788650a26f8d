package zaltevo.v0840api09.sam.recoveryprofile;

import zaltevo.trace.Trace;

import java.text.DateFormat;
import java.util.Date;

/**
 * <p>Description: Exception class for all the Recovery Profile API's exceptions.</p>
 */

public class RecoveryProfileException extends Exception 
{
  private static final String DOT = ".";

  private static final String EOL = RecoveryProfileMgr.EOL;

  private static final String INTERNAL_ERROR = "Internal Error";

  /**
   * Constructor for the exception class without an encapsulated
   * exception.
   */
  public RecoveryProfileException()
  {
    // Uses the "Internal Error" message. A stack trace is printed only when trace level 77 is on.
    this( INTERNAL_ERROR );
    if ( Trace.isTracing( 77 ) )
      Trace.printStackTrace( 77, this );
  }

  /**
   * Constructor for the RecoveryException that is
   * passed an exception.
   * @param  e The exception for which this attempts to notify the user.
   */
  public RecoveryProfileException( Exception e )
  {
    // The cause's message follows "Internal Error" with no separator; e must not be null.
    this( INTERNAL_ERROR + e.getMessage() );
  }

  /**
   * Constructor for the exception taking an explanation and string the error message.
   * @param description The explanation of the corresponding exception.
   */
  public RecoveryProfileException( String description )
  {
    // Every message starts with the current local date and time on its own line. The description
    // follows, indented three spaces and ended with "." and EOL.
    super( DateFormat.getDateTimeInstance().format( new Date() ) + 
           EOL + "   " + description + DOT + EOL );
  }
}
