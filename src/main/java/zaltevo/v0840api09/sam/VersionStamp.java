/*
 * Holds fixed build-time and version strings and returns them through two static getters.
 */
package zaltevo.v0840api09.sam;

public class VersionStamp {
  private static String m_BuildTime = "Tue Jun 03 08:36:39 CDT 2003";
  private static String m_Version = "98.40.G5.00";
  public static String getBuildTime() {return m_BuildTime;}
  public static String getVersion() {return m_Version;}
}
