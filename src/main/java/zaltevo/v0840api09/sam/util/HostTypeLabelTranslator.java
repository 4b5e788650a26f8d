package zaltevo.v0840api09.sam.util;

import zaltevo.v0840api09.symbol.UnicodeTranslator;

/**
 * This class is used to handle string descriptions for host types.
 *
 */
public class HostTypeLabelTranslator
{

  /**
   * provides the byte sequence for a host type label string for use by the agent
   *
   * @param label the label
   * @return bytes translated label bytes
   */
  public static byte[] getBytes(String label)
  {
    // Encodes a label for the agent. getUnTranslatedLabel performs the reverse decoding.
    return UnicodeTranslator.getBytes(label);
  }

  /**
   *  Translates host type label bytes from the agent side to the GUI side.
   * <P>
   * This translation provides GUI locale sensitive string descriptions
   * for the host types.
   *
   */
  public static String getTranslatedLabel(byte[]  bytesIn)
  {
    String resourceKey = ""; // the untranslated label is used if not recognized
    // Matching below is exact and case-sensitive, so "aix" matches no code. Each recognised code
    // maps to a resource key of the form HOST_TYPE_LABEL_ followed by the code.
    String inputStr = UnicodeTranslator.getString(bytesIn);
    String outputStr;

    if (inputStr.equals("AIX"))
    {
      resourceKey = "HOST_TYPE_LABEL_AIX";
    }
    else if (inputStr.equals("HPX"))
    {
      resourceKey = "HOST_TYPE_LABEL_HPX";
    }
    else if (inputStr.equals("LNX"))
    {
      resourceKey = "HOST_TYPE_LABEL_LNX";
    }
    else if (inputStr.equals("NCR"))
    {
      resourceKey = "HOST_TYPE_LABEL_NCR";
    }
    else if (inputStr.equals("NWR"))
    {
      resourceKey = "HOST_TYPE_LABEL_NWR";
    }
    else if (inputStr.equals("S86"))
    {
      resourceKey = "HOST_TYPE_LABEL_S86";
    }
    else if (inputStr.equals("IRX"))
    {
      resourceKey = "HOST_TYPE_LABEL_IRX";
    }
    else if (inputStr.equals("SOL"))
    {
      resourceKey = "HOST_TYPE_LABEL_SOL";
    }
    else if (inputStr.equals("SOLAVT"))
    {
      resourceKey = "HOST_TYPE_LABEL_SOLAVT";
    }
    else if (inputStr.equals("UWR"))
    {
      resourceKey = "HOST_TYPE_LABEL_UWR";
    }
    else if (inputStr.equals("WNTCLSP4"))
    {
      resourceKey = "HOST_TYPE_LABEL_WNTCLSP4";
    }
    else if (inputStr.equals("WNTCLSP5"))
    {
      resourceKey = "HOST_TYPE_LABEL_WNTCLSP5";
    }
    else if (inputStr.equals("WNTNCLSP4"))
    {
      resourceKey = "HOST_TYPE_LABEL_WNTNCLSP4";
    }
    else if (inputStr.equals("WNTNCLSP5"))
    {
      resourceKey = "HOST_TYPE_LABEL_WNTNCLSP5";
    }
    else if (inputStr.equals("W2KCL"))
    {
      resourceKey = "HOST_TYPE_LABEL_W2KCL";
    }
    else if (inputStr.equals("W2KNCL"))
    {
      resourceKey = "HOST_TYPE_LABEL_W2KNCL";
    }
    else if (inputStr.equals("W2KNETCL"))
    {
      resourceKey = "HOST_TYPE_LABEL_W2KNETCL";
    }
    else if (inputStr.equals("W2KNETNCL"))
    {
      resourceKey = "HOST_TYPE_LABEL_W2KNETNCL";
    }
    else if (inputStr.equals("PTX"))
    {
              resourceKey = "HOST_TYPE_LABEL_PTX";
    }
    else if (inputStr.equals("NWRFO"))
    {
              resourceKey = "HOST_TYPE_LABEL_NWRFO";
    }
    // A null or empty resource string falls back to the decoded code. For example, "AIX" is shown
    // as is if its resource is missing.
    outputStr = Resource.getString(resourceKey);
    if (outputStr == null || outputStr.length() <= 0)
    {
        outputStr = inputStr;
    }

    return outputStr;
  }

  /**
   * Returns the decoded code with no resource lookup.
   */
  public static String getUnTranslatedLabel(byte[] bytesIn)
  {
      return UnicodeTranslator.getString(bytesIn);
  }

}
