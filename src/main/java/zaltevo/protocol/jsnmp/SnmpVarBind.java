package zaltevo.protocol.jsnmp;

/**
 * Class that represents a value that can be contained in a varbind list.
 */
public class SnmpVarBind {

  private static final String SNMP_VALUE_STR = "Snmp Value: ";
  private static final String MIB_OBJECT_STR = "MIB Object: ";
  private static final String NULL_STR = "Null";

  //
  // Member variables
  //
  private SnmpValue m_Value = null;
  private SnmpOid   m_OID   = null;

  /**
   * Starts as the status that SnmpVarBindList.checkForUnspecifiedValue looks for. It stays this
   * way until SnmpVarBindList.decode assigns a status.
   */
  private int m_Status = 40970;

  public SnmpVarBind() {}

  public SnmpVarBind(SnmpOid oid) {
    m_OID = oid;
  }

  /**
   * Constructor used when you want to specify both the name & value of
   * the Mib Object.
   * @param oid Name of mib object
   * @param val Value of mib object
   */
  public SnmpVarBind(SnmpOid oid, SnmpValue val) {
    m_OID = oid;
    m_Value = val;
  }

  /**
   * Constructor for the varbind of the mib object
   * that has no specified value
   */
  public  SnmpVarBind(String name) throws SnmpStatusException {
    SnmpOid oid = new SnmpOid(name);

    m_OID = oid;
  }

  //
  // Class methods
  //

  /**
   * Decode a varbind from the input stream.
   * @param inputStream input stream to read the varbind value from
   * @exception SnmpStatusException
   */
  public void decode(BERInputStream inputStream) throws SnmpStatusException {
    // Reads a SEQUENCE (tag 48) holding an OID (tag 6) and then one value. Any unexpected tag or
    // an oversized length throws status 40962.
    int seqTag    = 0;
    int len       = 0;
    int fieldTag  = 0;

    seqTag = inputStream.getTag();
    if (seqTag != 48) {
      throw new SnmpStatusException(40962);
    }
    len = inputStream.getLen();

    // The sequence must fit in the remaining input
    if (len > inputStream.getSize() - inputStream.getPos()) {
      throw new SnmpStatusException(40962);
    }

    fieldTag = inputStream.getTag();
    if (fieldTag != 6) {
      throw new SnmpStatusException(40962);
    }

    m_OID =  new SnmpOid();
    m_OID.decode(inputStream);

    // The value tag picks the value class. A tag not listed here rejects the whole varbind before
    // any value bytes are read.
    fieldTag = inputStream.getTag();
    switch (fieldTag) {
      case 2:
          m_Value = new SnmpInt();
          break;
      case 4:
          m_Value = new SnmpString();
          break;
      case 5:
          m_Value = new SnmpNull();
          break;
      case 6:
          m_Value = new SnmpOid();
          break;
      case 64:
          m_Value = new SnmpIpAddress();
          break;
      case 65:
          m_Value = new SnmpCounter();
          break;
      case 66:
          m_Value = new SnmpGauge();
          break;
      case 67:
          m_Value = new SnmpTimeticks();
          break;
      case 68:
          m_Value = new SnmpOpaque();
          break;
      default:
          throw new SnmpStatusException(40962);
    }

    m_Value.decode(inputStream);
  } // decode


  /**
   * Encode the varbind to the given <CODE>BEROutputStream</CODE>.
   * @param outputStream <CODE>BEROutputStream</CODE> to write the DER format of the varbind
   * @exception SnmpStatusException
   */
  public void encode(BEROutputStream outputStream) throws SnmpStatusException {
    // The value goes first, then the OID, and only then the length and the SEQUENCE tag. This
    // order suits a stream that builds the DER from back to front, which is also why
    // SnmpVarBindList.encode walks its elements last to first.
    int pos = outputStream.getPos();

    // A missing value is encoded as NULL. m_Value is replaced as a side effect, so getSnmpValue
    // returns the SnmpNull afterwards.
    if (m_Value == null) {
      m_Value = new SnmpNull();
    }

    m_Value.encode(outputStream);
    m_OID.encode(outputStream);
    // The length covers only the bytes written since pos, that is the encoded value plus the OID.
    outputStream.putLen(outputStream.getPos() - pos);
    outputStream.putTag(48);
  } // encode


  //
  // Getters
  //

  public SnmpOid getOid() { return m_OID; }

  /**
   * The typed getters throw ClassCastException when the held value is another type. They return
   * null when no value is set.
   */
  public SnmpCounter getSnmpCounterValue() throws ClassCastException {
    return (SnmpCounter)m_Value;
  }

  public SnmpGauge getSnmpGaugeValue() throws ClassCastException {
    return (SnmpGauge)m_Value;
  }

  public SnmpInt getSnmpIntValue() throws ClassCastException {
    return (SnmpInt)m_Value;
  }

  public SnmpIpAddress getSnmpIpAddressValue() throws ClassCastException {
    return (SnmpIpAddress)m_Value;
  }

  public SnmpOid getSnmpOidValue() throws ClassCastException {
    return (SnmpOid)m_Value;
  }

  public SnmpOpaque getSnmpOpaqueValue() throws ClassCastException {
    return (SnmpOpaque)m_Value;
  }

  public SnmpString getSnmpStringValue() throws ClassCastException {
    return (SnmpString)m_Value;
  }

  public SnmpTimeticks getSnmpTimeticksValue() throws ClassCastException {
    return (SnmpTimeticks)m_Value;
  }

  public final SnmpValue getSnmpValue() { return m_Value; }

  /**
   * Needs a value, or it throws NullPointerException.
   */
  public String getStringValue() { return m_Value.toString(); }

  public int getValueStatus() { return m_Status; }

  /**
   * Prints the varbind into the printable ASCII string
   * @return <CODE>String</CODE> representation of the varbind
   */
  public String printVarBind() {
    StringBuffer returnValue = new StringBuffer();

    // Needs an OID. A missing value prints as "Null".
    returnValue.append(MIB_OBJECT_STR + m_OID.toAsn1String() + "\n");

    if (m_Value == null) {
      returnValue.append(SNMP_VALUE_STR + NULL_STR + "\n");
    }
    else {
      returnValue.append(SNMP_VALUE_STR + m_Value.toAsn1String() + "\n");
    }

    return(returnValue.toString());
  }

  //
  // Setters
  //

  public void setOid(SnmpOid oid) { m_OID = oid; }

  public final void setSnmpCounterValue(long val) throws IllegalArgumentException {
    m_Value = new SnmpCounter(val);
  }

  public final void setSnmpGaugeValue(long val) throws IllegalArgumentException {
    m_Value = new SnmpGauge(val);
  }

  public final void setSnmpIntValue(int val) throws IllegalArgumentException {
    m_Value = new SnmpInt(val);
  }

  public final void setSnmpIpAddressValue(String val) throws IllegalArgumentException {
    m_Value = new SnmpIpAddress(val);
  }

  public final void setSnmpOidValue(String val) throws IllegalArgumentException {
    m_Value = new SnmpOid(val);
  }

  public final void setSnmpOpaqueValue(byte val[]) {
    m_Value = new SnmpOpaque(val);
  }

  public final void setSnmpStringValue(String val) {
    m_Value = new SnmpString(val);
  }

  public final void setSnmpTimeticksValue(long val) throws IllegalArgumentException {
    m_Value = new SnmpTimeticks(val);
  }

  public final void setSnmpValue(SnmpValue val) { m_Value = val; }

  /**
   * Package-private, so only SnmpVarBindList.decode changes the status.
   */
  void setValueStatus(int status) { m_Status = status; }

} // SnmpVarBind
