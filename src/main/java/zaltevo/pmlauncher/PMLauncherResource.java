package zaltevo.pmlauncher;

import zaltevo.trace.Trace;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Static holder for the launcher's message strings. The bundle is loaded on first use and shared
 * by all callers.
 */
public class PMLauncherResource {
   // Static data members
   private static ResourceBundle  m_Resource = null; // Resource bundle object.

   // Constants
   private static final String RESOURCE_FILE = "PMLauncherStrings";
   private static final String RESOURCE_DIR = "zaltevo/pmlauncher/";

   /*
    *  Constructor
    *
    *  PMLauncherResource is a static class and constructor should not be called.
    */
   protected PMLauncherResource() {
   }

   /**
    * Provides access to the message resources, based on a key.
    *
    * @param keyString A string containing the name whose value is to be
    *                  obtained
    * @return          String containing the message corresponding to the
    *                  passed key value
    */
   public static String getString( String keyString ) {
      // Loaded lazily. If loading fails, the field stays null, so the next call tries again.
      if ( m_Resource == null ) {
         String bundleName = RESOURCE_DIR + RESOURCE_FILE;
         try {
            // Asks for the root locale, so the base PMLauncherStrings bundle is the one looked up.
            m_Resource = ResourceBundle.getBundle( bundleName, new Locale( "", "", ""));
         } catch ( MissingResourceException ex ) {
            m_Resource = null;
            if ( Trace.isTracing( 79 ))
               Trace.println( 79, 
                  "getString(): getBundle unable to load resource file " + bundleName );
            Trace.printStackTrace( 79, ex );
         }
      }
      // Never returns null: an unloadable bundle or an unknown key both give "".
      String  outString;
      if ( m_Resource == null ) {
         outString = "";
      } else { 
         try {
            outString = m_Resource.getString( keyString );
         } catch ( MissingResourceException ex ) {
            outString = "";
            if ( Trace.isTracing( 79 ))
               Trace.printf( 79, 
                  "Missing resource exception for key = \"%s\"\n", keyString );
            Trace.printStackTrace( 79, ex );
         }
      }
      return outString;
   }
}
