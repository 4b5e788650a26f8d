package zaltevo.protocol.jsnmp;

/**
 * Represents SNMP time ticks abstract data type, counted in hundredths of a
 * second.
 * 
 */
public class SnmpTimeticks extends SnmpUnsignedInt {

    private static final String DAYS = " day(s) ";

    private static final String TIME_DELIMITER = ":";

    /**
     * 100 hundredths times 60 times 60 times 24 gives 8,640,000. An hour is 360,000 and a minute
     * is 6,000.
     */
    private static final int HUNDREDTHS_SECONDS_IN_DAY = 8640000;

    private static final int HUNDREDTHS_SECONDS_IN_HOUR = 360000;

    private static final int HUNDREDTHS_SECONDS_IN_MIN = 6000;

    /**
     * Public constructors.
     */
    public SnmpTimeticks() {
    }

    /**
     * Constructs SnmpTimeticks from Java int.
     * 
     * @param value
     *            time ticks in hundredths of a second
     */
    public SnmpTimeticks(int value) throws IllegalArgumentException {
        super(value); // will throw Illegal Arg Exc if needed
    }

    /**
     * Constructs SnmpTimeticks from Java long.
     * 
     * @param value
     *            time ticks in hundredths of a second
     */
    public SnmpTimeticks(long value) throws IllegalArgumentException {
        super(value); // will throw Illegal Arg Exc if needed
    }

    /**
     * Constructs SnmpTimeticks from Java Integer.
     * 
     * @param value
     *            time ticks in hundredths of a second
     */
    public SnmpTimeticks(Integer value) throws IllegalArgumentException {
        super(value); // will throw Illegal Arg Exc if needed
    }

    /**
     * Constructs SnmpTimeticks from Java Long.
     * 
     * @param value
     *            time ticks in hundredths of a second
     */
    public SnmpTimeticks(Long value) throws IllegalArgumentException {
        super(value); // will throw Illegal Arg Exc if needed
    }

    /**
     * Decodes an SnmpTimeticks value from the input BERInputStream.
     * 
     * @param inputStream
     *            BERInputStream Incoming stream containing the ASN.1, BER
     *            encoded value of this SnmpTimeticks
     * @exception SnmpStatusException
     *                Exception type which contains the various Snmp errors and
     *                status.
     */
    public void decode(BERInputStream inputStream) throws SnmpStatusException {
        // The value is read as an int, the same way as a plain INTEGER. The surrounding tag
        // decides that it is timeticks.
        m_Value = inputStream.getInt();
    }

    /**
     * Encodes this SnmpTimeticks value to the output BEROutputStream.
     * 
     * @param outputStream
     *            BEROutputStream
     * @exception SnmpStatusException
     *                Exception type which contains the various Snmp errors and
     *                status.
     */
    public void encode(BEROutputStream outputStream) throws SnmpStatusException {
        outputStream.putTimeticks(m_Value);
    }

    /**
     * Returns data type of this object instance.
     * 
     * @return String representing the data type of the object instance.
     */
    public String getTypeName() {
        return " Timeticks";
    }

    /**
     * Returns the ASN.1 representation of the SnmpTimeticks.
     * 
     * @return String
     */
    public String toAsn1String() {
        String returnValue = new StringBuffer(" Tag: ").append(getTypeName())
                .append(" Value: ").append(toString()).toString();

        return returnValue;
    }

    public String toString() {
        String returnValue = null;
        // Each step subtracts the larger units already counted and divides by the next unit.
        // Hundredths left below one second are dropped.
        long ticks = longValue();
        long days = (long) Math.floor(ticks / HUNDREDTHS_SECONDS_IN_DAY);
        int hours = (int) Math
                .floor((ticks - days * HUNDREDTHS_SECONDS_IN_DAY)
                        / HUNDREDTHS_SECONDS_IN_HOUR);
        int mins = (int) Math
                .floor((ticks - days * HUNDREDTHS_SECONDS_IN_DAY - hours
                        * HUNDREDTHS_SECONDS_IN_HOUR)
                        / HUNDREDTHS_SECONDS_IN_MIN);
        int seconds = (int) Math
                .floor((ticks - days * HUNDREDTHS_SECONDS_IN_DAY - hours
                        * HUNDREDTHS_SECONDS_IN_HOUR - mins
                        * HUNDREDTHS_SECONDS_IN_MIN) / 100);

        // Parts are not zero-padded. For example, 9,000,000 ticks gives "1 day(s) 1:0:0", and
        // 30,700 ticks gives "0 day(s) 0:5:7".
        returnValue = new StringBuffer(String.valueOf(days)).append(DAYS)
                .append(hours).append(TIME_DELIMITER).append(mins).append(
                        TIME_DELIMITER).append(seconds).toString();

        return returnValue;

    }
}
