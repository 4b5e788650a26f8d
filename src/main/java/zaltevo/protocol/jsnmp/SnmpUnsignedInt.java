package zaltevo.protocol.jsnmp;

/**
 * Class that represents a SNMP unsigned integer value. Java does not have a primitive type which
 * corresponds to an unsigned int.
 */
public abstract class SnmpUnsignedInt extends SnmpInt {
  /**
   * 4294967295, the largest 32-bit unsigned value. m_Value is an int, so values above 2147483647
   * keep only their low 32 bits, and longValue reads them back unsigned.
   */
  public static final long MAX_VALUE = ( 1L << 32 ) - 1;

  protected SnmpUnsignedInt() { }

  protected SnmpUnsignedInt( int i ) throws IllegalArgumentException {
    if (i < 0 || i > MAX_VALUE)
        throw new IllegalArgumentException();
    m_Value = i;
  }

  protected SnmpUnsignedInt( long l ) throws IllegalArgumentException {
    if (l < 0 || l > MAX_VALUE)
        throw new IllegalArgumentException();
    // The cast keeps the low 32 bits, so 4294967295 is stored as -1 and 2147483648 as -2147483648.
    m_Value = (int)l;
  }

  protected SnmpUnsignedInt( Integer i ) throws IllegalArgumentException {
    if (i.intValue() < 0 || i.intValue() > MAX_VALUE)
        throw new IllegalArgumentException();
    m_Value = i.intValue();
  }

  public SnmpUnsignedInt( Long l ) throws IllegalArgumentException {
    if (l.longValue() < 0 || l.longValue() > MAX_VALUE)
        throw new IllegalArgumentException();
    // Long.intValue keeps the low 32 bits, the same as the cast in the long constructor.
    m_Value = l.intValue();
  }

  public long longValue() {
    return m_Value & 0xFFFFFFFFL;
  }

  public Long toLong() {
    return new Long(longValue());
  }

  public String toString() {
    return Long.toString(longValue());
  }

} // SnmpUnsignedInt
