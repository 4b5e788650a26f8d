package zaltevo.v0840api09.sam.controllerdownload;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.util.WorkaroundImageIcon;

import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * This class contains static methods for retreiving resources
 * associated with the controller firmware and NVSRAM download module.
 */
class Resource extends SamResource {
   /** Message resource file name */
   private static String RESOURCE_FILE = "controllerdownload/ControllerDownloadStrings";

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
         // Resolved against theClass's package, so the image sits in its images directory.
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
