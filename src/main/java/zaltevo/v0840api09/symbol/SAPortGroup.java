/*
 * Pairs an SA port group reference with its user-assigned label and moves both over XDR as one
 * length-prefixed record, reference first and label second.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * This structure describes an SA port group. This structure contains
 * <ul>
 * <li>Reference to the SA port group this structure represents.</li>
 * <li>User assigned label.</li>
 * </ul>
 */
public class SAPortGroup implements XDRType, SYMbolAPIConstants {
  private SAPortGroupRef saPortGroupRef;
  private UserAssignedLabel label;

  public SAPortGroup() {
    saPortGroupRef = new SAPortGroupRef();
    label = new UserAssignedLabel();
  }

  /**
   * The copy shares the reference and label objects with the source, and xdrDecode fills those
   * objects in place.
   */
  public SAPortGroup(SAPortGroup _x) {
    saPortGroupRef = _x.saPortGroupRef;
    label = _x.label;
  }

  public UserAssignedLabel getLabel() {
    return label;
  }

  public SAPortGroupRef getSaPortGroupRef() {
    return saPortGroupRef;
  }

  public void setLabel(UserAssignedLabel _x) {
    label = _x;
  }

  public void setSaPortGroupRef(SAPortGroupRef _x) {
    saPortGroupRef = _x;
  }

  public void xdrDecode(XDRInputStream _xis) throws RPCError {
    int _len_ = _xis.getInt();
    int _off_ = _xis.getPosition();
    // Each field is read only while the position is still inside the declared length, so a record
    // that ends early leaves the label with whatever it held before. The skip then jumps past any
    // trailing bytes that a longer record carries.
    if(_xis.getPosition() < _off_ + _len_) {
      saPortGroupRef.xdrDecode(_xis);
    }
    if(_xis.getPosition() < _off_ + _len_) {
      label.xdrDecode(_xis);
    }
    _xis.skip(_off_ + _len_ - _xis.getPosition());
  }

  public void xdrEncode(XDROutputStream _xos) throws RPCError {
    int _off_ = _xos.prepareLength();
    saPortGroupRef.xdrEncode(_xos);
    label.xdrEncode(_xos);
    _xos.setLength(_off_);
  }
}
