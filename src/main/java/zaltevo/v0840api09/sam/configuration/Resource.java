package zaltevo.v0840api09.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.util.WorkaroundImageIcon;

import java.net.URL;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * This class contains static methods for retreiving resources
 * associated with the storage array configuration module.
 */
class Resource extends SamResource {
   /** Message resource file name */
   private static String RESOURCE_FILE = "configuration/ConfigStrings";
   
   /** Image directory name */
   private static String IMAGE_DIR = "images/";
   
   /** String resource bundle */
   private static ResourceBundle m_Resource;
   
   /**
    * Constructor -- protected; the class is used through its static methods.
    */
   protected Resource() {
   }

   /**
    * Create a string to represent the capacity of a volume in gigabytes.
    * @param capacity - the byte count of the volume capacity
    */
   public static String createCapacityString(float capacity) {
      // bytes per gigabyte
      capacity /= 1.0737418E09F;

      // The default locale sets the digit grouping and decimal mark. With up to 3 fraction digits
      // and none forced, 1610612736 bytes gives 1.5 and 1073741824 bytes gives 1. A float keeps
      // only about 7 significant digits, so very large byte counts are approximate.
      NumberFormat myNum = NumberFormat.getInstance();
      myNum.setMaximumFractionDigits(3);
      myNum.setMinimumFractionDigits(0);
      myNum.setMaximumIntegerDigits(10);
      myNum.setMinimumIntegerDigits(1);
      StringBuffer buffer = new StringBuffer(myNum.format(capacity));
      String keyString = "GIGA_BYTES"; 
      
      // The bundle is loaded on first use by any of these static methods and then reused by all of
      // them.
      if (m_Resource == null)
         m_Resource = getResourceBundle(RESOURCE_FILE);

      buffer.append(getString(keyString, m_Resource));
      return buffer.toString();
   } // createCapacityString

   /**
    * Retrieve a character from the resource bundle.
    * @param keyString Resource bundle key
    * @return character cooresponding to the resource key
    */
   public static char getChar(String keyString) {
      if (m_Resource == null)
         m_Resource = getResourceBundle(RESOURCE_FILE);

      return getChar(keyString, m_Resource);
   } // getChar

   /**
    * Retrieve an icon image
    * @param theClass Class of the creator of this Icon
    * @param keyString Resource bundle key
    * @return Icon to be used for the correspoding resource key
    */
   public static Icon getIcon(Class theClass, String keyString) {
      Icon theIcon = null;
      
      if (m_Resource == null)
         m_Resource = getResourceBundle(RESOURCE_FILE);
         
      String tmpString = getString(keyString, m_Resource);
      // An empty resource value means no icon, and null is returned.
      if (tmpString.length() > 0) {
         // With no leading slash, the path resolves against theClass's package, so the image must
         // sit in an images directory under that package.
         URL theURL = theClass.getResource(IMAGE_DIR + tmpString);
         if (theURL == null)
            Trace.println(8, 
                  "Call to getIcon() returned a null URL for" + keyString);  
         else
            theIcon = new WorkaroundImageIcon(theURL);
      } // if

      return theIcon;
   } // getIcon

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
