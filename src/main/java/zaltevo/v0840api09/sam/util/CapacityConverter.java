package zaltevo.v0840api09.sam.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 *  This helper class will allow for easy conversion between various capacity 
 *  units.
 */
public class CapacityConverter
{
	/**
	 *  Defines the number of digits shown after a decimal point. 
	 */
	private static final int MAX_DECIMAL_DIGITS = 3;
    
	//--------------------------------- PUBLIC CONSTANTS -----------------------
	/**
	 *  Megabyte units
	 */
	public static final int UNIT_MB = 0;
	
	/**
	 *  Gigabyte units
	 */
	public static final int UNIT_GB = 1;
	
	/**
	 *  Terabyte units
	 */
	public static final int UNIT_TB = 2;

	/**
	 *  Enumeration of units supported by the converter class
	 */
	public static final String SUPPORTED_CAPACITY_UNITS[] = 
	{
		Resource.getString ("CAPACITY_UNITS_MB"),
		Resource.getString ("CAPACITY_UNITS_GB"),
		Resource.getString ("CAPACITY_UNITS_TB")
	};

	/**
	 *  Values corresponding to the size of a particular unit
	 */
	public static final long SUPPORTED_CAPACITY_UNITS_DIVISORS[] = 
	{
		1048576L,               // bytes in a MB
		1073741824L,            // bytes in a GB
		1099511627776L,         // bytes in a TB
	};

	/**
	 * Define the default units the capacities will be shown in. This value is
	 * not meant to be used whenever you are converting. Each GUI component
	 * that will display a capacity will generally have an agreed upon SINGLE
	 * default.
	 */
	public static final String DEFAULT_CAPACITY_UNITS =
		SUPPORTED_CAPACITY_UNITS[UNIT_GB];

    
   /**
    *  Converts a value expressed in the given units to bytes, rounding up
    *  to the next whole byte.
    * 
    *  @param  unconvertedDouble   The value in the given units.
    *  @param  units   A unit descriptor for the value.
    *                  Valid values include terabytes, gigabytes and megabytes.
    *  @return         The value in bytes.
    *  @see            #UNIT_MB
    *  @see            #UNIT_GB
    *  @see            #UNIT_TB
    */
	public static long convertFromCapacityUnits(double unconvertedDouble, int units)
	{
		// units must be 0 to 2, or the array index throws. Example: 1.5 with UNIT_GB gives 1.5 *
		// 1073741824 = 1610612736 bytes.
		double multiplier = SUPPORTED_CAPACITY_UNITS_DIVISORS[units];

		double resultAsDouble = unconvertedDouble * multiplier;
		
        // Rounds up to a whole byte. For example, 0.0000001 MB is 0.1048576 bytes, which becomes
        // 1. The cast caps values beyond the long range at Long.MAX_VALUE.
        return (long)Math.ceil(resultAsDouble);
	}
	
	/**
	 * Same as convertToString with UNIT_GB. value is in bytes.
	 */
	public static String convertToGBString(double value)
	{
		return convertToString(value, UNIT_GB);
	}
	
   /**
    *  Converts an input value expressed as a double to a formatted string in 
    *  units that are specified in the units parameter, with three fractional
    *  digits.
    *  
    *  @param  value   A double value in Bytes to be converted.
    *  @param  units   A unit descriptor for the type of conversion requested.
    *  @return         The value in units specified.
    *  @see            #UNIT_MB
    *  @see            #UNIT_GB
    *  @see            #UNIT_TB
    */
	public static String convertToString(double value, int units)
	{
		String capacityString = null;
		DecimalFormat formatter = null;
		// The divisors are binary multiples: 2^20, 2^30 and 2^40 bytes.
		double divisor = SUPPORTED_CAPACITY_UNITS_DIVISORS[units];
		// Uses the default locale, so the grouping and decimal separators follow it. For example,
		// 1536 GB may show as "1,536.000" or "1.536,000".
		formatter = (DecimalFormat) NumberFormat.getInstance();
		
		// Equal minimum and maximum give exactly three fraction digits. Example: 1610612736 bytes
		// in GB gives "1.500", and 2 GB gives "2.000".
		formatter.setMinimumFractionDigits (MAX_DECIMAL_DIGITS);
		formatter.setMaximumFractionDigits (MAX_DECIMAL_DIGITS);
		capacityString = formatter.format(value / divisor);

		return capacityString;
	}
	/**
	 * Converts the capacity (in bytes) to the specified units.
	 * <em>NOTE:</em> be sure capacity actually represents true capacity.
	 * In other words, make sure it is usable capacity, current size etc.
	 * 
	 * @param value Size in bytes
	 * @param unit CapacityConverter.UNIT_MB, UNIT_GB, etc
	 * @return double value representing capacity in the given units.
	 */
	public static double convertToUnit (double value, int unit)
	{
		// No rounding here. Example: 536870912 bytes with UNIT_GB gives 0.5.
		return value / SUPPORTED_CAPACITY_UNITS_DIVISORS[unit];
	}
	
   /**
    *  For a given unit specified by enumerated value, return a unit string 
    *  descriptor as displayed in the capacity strings.
    *  @param   unit   A unit descriptor.
    *                  Valid types include terabytes, gigabytes and megabytes.
    *  @return         The unit string.
    *  @see            #UNIT_TB
    *  @see            #UNIT_GB
    */
	public static String getCapacityUnitsAsString(int unit)
	{
		// unit must be UNIT_MB, UNIT_GB or UNIT_TB (0 to 2), which are the indexes of
		// SUPPORTED_CAPACITY_UNITS.
		return SUPPORTED_CAPACITY_UNITS[unit];
	}

   /**
    *  This is a convenience method for outside objects to access the value of 
    *  the standard GB descriptor without having to call 
    *  getCapacityUnitsAsString.
    *  @return         The <em>String</em> expression of the GigaByte constant.
    *  @see            #getCapacityUnitsAsString   
    */
	public static String getGBCapacityUnitAsString()
	{
		return SUPPORTED_CAPACITY_UNITS[UNIT_GB];
	}
}
