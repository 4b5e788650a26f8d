/*
 * Pairs a Capability with three flags, isEnabled, isCompliant and isWithinLimits, and reads or
 * writes them in that order as one length-prefixed XDR record. The Capability is decoded in place
 * and is encoded first, before the three booleans.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class 
PremiumFeature
	implements XDRType,
			   SYMbolAPIConstants
{
    //--------------------
    // Attributes
    ////--------------------

    private Capability capability;
    private boolean isCompliant;
    private boolean isEnabled;
    private boolean isWithinLimits;

    //--------------------
    // Constructor
    //--------------------

    public 
    PremiumFeature()
    {
        // capability is created here because both XDR methods call it directly; the three flags
        // start false.
        this.capability = new Capability();
    } // ctor

    public
    PremiumFeature(
      PremiumFeature _copy)
    {
        // Shares the Capability object with the source, while the three booleans are copied by
        // value.
        this.capability = _copy.capability;
        this.isEnabled = _copy.isEnabled;
        this.isCompliant = _copy.isCompliant;
        this.isWithinLimits = _copy.isWithinLimits;
    } // ctor

    //--------------------
    // getters
    //--------------------

    public Capability
    getCapability()
    {
        return this.capability;
    } // getCapability

    public boolean
    getIsCompliant()
    {
        return this.isCompliant;
    } // getIsCompliant

    public boolean
    getIsEnabled()
    {
        return this.isEnabled;
    } // getIsEnabled

    public boolean
    getIsWithinLimits()
    {
        return this.isWithinLimits;
    } // getIsWithinLimits

    //--------------------
    // setters
    //--------------------

    public void
    setCapability(
      Capability _x)
    {
        this.capability = _x;
    } // setCapability

    public void
    setIsCompliant(
      boolean _x)
    {
        this.isCompliant = _x;
    } // setIsCompliant

    public void
    setIsEnabled(
      boolean _x)
    {
        this.isEnabled = _x;
    } // setIsEnabled

    public void
    setIsWithinLimits(
      boolean _x)
    {
        this.isWithinLimits = _x;
    } // setIsWithinLimits

    //--------------------
    // methods
    //--------------------

    public void
    xdrDecode(
      XDRInputStream _xdr)
        throws
            RPCError
    {
        int _length, _last;

        _length = _xdr.getInt();
        // Fields are read only while the position is before _last. A body that ends after
        // isEnabled leaves isCompliant and isWithinLimits at their prior values, which are false
        // on a new object.
        _last = _xdr.getPosition() + _length;

        if (_xdr.getPosition() < _last)
            this.capability.xdrDecode(_xdr);

        if (_xdr.getPosition() < _last) {
            this.isEnabled = _xdr.getBoolean();
        } // if

        if (_xdr.getPosition() < _last) {
            this.isCompliant = _xdr.getBoolean();
        } // if

        if (_xdr.getPosition() < _last) {
            this.isWithinLimits = _xdr.getBoolean();
        } // if

        // Skips any unread trailing bytes so the next record in the stream starts at the right
        // place.
        _xdr.skip(_last - _xdr.getPosition());
    } // xdrDecode

    public void
    xdrEncode(
      XDROutputStream _xdr)
        throws
            RPCError
    {
        int _base;

        _base = _xdr.prepareLength();

        this.capability.xdrEncode(_xdr);
        // The booleans follow capability in the order xdrDecode expects. Swapping two of them
        // would swap their meanings on the reading side.
        _xdr.putBoolean(isEnabled);
        _xdr.putBoolean(isCompliant);
        _xdr.putBoolean(isWithinLimits);

        _xdr.setLength(_base);

    } // xdrEncode

} // PremiumFeature
