package zaltevo.v0840api09.sam.scriptengine;

import zaltevo.v0840api09.sam.SamResource;

import java.util.ResourceBundle;

/**
 * This class contains static methods for retrieving the resources of the script engine: the
 * messages of the executors and the keywords of the script language.
 */
class Resource extends SamResource {
   /** Message resource file name */
   private static String RESOURCE_FILE = "scriptengine/ScriptEngineStrings";

   /** String resource bundle, loaded on first use and then kept */
   private static ResourceBundle m_Resource;

   /**
    * Constructor -- protected; the class is used through its static methods.
    */
   protected Resource() {
   }

   /**
    * Retrieve a string from the resource bundle.
    * @param keyString Resource bundle key
    * @return String cooresponding to the resource key
    */
   public static String getString(String keyString) {
      if (m_Resource == null)
         m_Resource = getResourceBundle(RESOURCE_FILE);

      return getString(keyString, m_Resource);
   } // getString

} // Resource
