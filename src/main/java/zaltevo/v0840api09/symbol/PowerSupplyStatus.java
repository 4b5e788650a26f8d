/*
 * Wraps one int power-supply status code and moves it through an XDR stream as a bare 4-byte int,
 * with no length prefix, inside an enclosing record such as PowerSupply.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class 
PowerSupplyStatus
	implements XDRType,
			   SYMbolAPIConstants
{
    //--------------------
    // Attributes
    ////--------------------

    /*
     * ENUM CONSTANTS
     */
    public static final int POWER_SUPPLY_STAT_OPTIMAL = 1;
    public static final int POWER_SUPPLY_STAT_FAILED = 2;
    public static final int POWER_SUPPLY_STAT_REMOVED = 3;
    public static final int POWER_SUPPLY_STAT_UNKNOWN = 4;

    /**
     * Not checked against the four constants. A new object holds 0, which matches none of them,
     * until a constructor, the setter or decode sets it.
     */
    private int value;

    //--------------------
    // Constructor
    //--------------------

    public 
    PowerSupplyStatus()
    {
    } // ctor

    public 
    PowerSupplyStatus(
      int _value)
    {
        this.value = _value;
    } // ctor

    public
    PowerSupplyStatus(
      PowerSupplyStatus _copy)
    {
        // Copies the int itself, so later changes to either object do not affect the other.
        this.value = _copy.value;
    } // ctor

    //--------------------
    // getters
    //--------------------

    public int
    getValue()
    {
        return this.value;
    } // getValue

    //--------------------
    // setters
    //--------------------

    public void
    setValue(
      int _x)
    {
        this.value = _x;
    } // setValue

    //--------------------
    // methods
    //--------------------

    public void
    xdrDecode(
      XDRInputStream _xdr)
        throws
            RPCError
    {
        // Reads exactly one int. There is no body length, so adding fields here would change the
        // layout of every record that embeds this type.
        value = _xdr.getInt();
    } // xdrDecode

    public void
    xdrEncode(
      XDROutputStream _xdr)
        throws
            RPCError
    {
        _xdr.putInt(value);
    } // xdrEncode

} // PowerSupplyStatus
