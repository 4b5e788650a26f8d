package zaltevo.protocol.jsnmp.manager;

/**
 * Class that represents community information used in requests to an SNMP agent.
 */
public class SnmpParameters {
  //
  // Member variables
  //
  private String m_ReadCommunity  = "public";
  /**
   * Read defaults to "public". Write defaults to the empty string.
   */
  private String m_WriteCommunity = "";

  //
  // Constructors
  //
  public SnmpParameters() { }

  /**
   * Null communities are stored as given, but equals then throws NullPointerException when called
   * on this object.
   */
  public SnmpParameters(String rdc, String wrc) {
    m_ReadCommunity   = rdc;
    m_WriteCommunity  = wrc;
  }

  //
  // Class methods
  //
  /**
   * Equality test for this <CODE>SnmpParamaters</CODE> and another.
   * @param o The object with which to compare
   * @return true if they are the same and false otherwise
   */
  public boolean equals(Object o) {
    // Both communities must match exactly, compared case-sensitively.
    boolean rt = false;
    if (o instanceof SnmpParameters)
        rt = m_ReadCommunity.equals(((SnmpParameters)o).getRdCommunity()) &&
             m_WriteCommunity.equals(((SnmpParameters)o).getWrCommunity());
    return rt;
  }

  /**
   * Hash code consistent with <CODE>equals</CODE>.
   * @return hash code derived from both communities
   */
  public int hashCode() {
    int h = (m_ReadCommunity == null) ? 0 : m_ReadCommunity.hashCode();
    return 31 * h + ((m_WriteCommunity == null) ? 0 : m_WriteCommunity.hashCode());
  }

  //
  // Getters
  //
  /**
   * Returns the community name for read operations
   * @return Read community
   */
  public String getRdCommunity() { return m_ReadCommunity; }


  /**
   * Returns the community name for write operations
   * @return Write community
   */
  public String getWrCommunity() { return m_WriteCommunity; }

  //
  // Setters
  //
  /**
   * Sets the community name for read operations
   * @param read Read community name to set
   */
  public void setRdCommunity(String read) { m_ReadCommunity = read; }


  /**
   * Sets the community name for write operations
   * @param write Write community name to set
   */
  public void setWrCommunity(String write) { m_WriteCommunity = write; }

} // SnmpParameters
