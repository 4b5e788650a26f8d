package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Structure containing SA port information.
 * This structure contains
 * <ul>
 * <li>Reference to the SA port this structure represents.</li>
 * <li>Reference to the SA port group this SA port belongs to.</li>
 * <li>Reference to the controller containing this SA port.</li>
 * <li>Port ID.</li>
 * </ul>
 */
public class SAPort implements XDRType, SYMbolAPIConstants {
  /**
   * The four fields below travel inside one length-prefixed record, in this order. xdrDecode and
   * xdrEncode must both keep that order.
   */
  private SAPortRef saPortRef;
  private SAPortGroupRef saPortGroupRef;
  private ControllerRef controllerRef;
  private int portId;

  public SAPort() {
    saPortRef = new SAPortRef();
    saPortGroupRef = new SAPortGroupRef();
    controllerRef = new ControllerRef();
  }

  /**
   * The copy shares the three reference objects with the source. Changing one through a getter is
   * seen by both.
   */
  public SAPort(SAPort _x) {
    saPortRef = _x.saPortRef;
    saPortGroupRef = _x.saPortGroupRef;
    controllerRef = _x.controllerRef;
    portId = _x.portId;
  }

  public ControllerRef getControllerRef() {
    return controllerRef;
  }

  /**
   * Port id (within the controller).
   */
  public int getPortId() {
    return portId;
  }

  public SAPortGroupRef getSaPortGroupRef() {
    return saPortGroupRef;
  }

  public SAPortRef getSaPortRef() {
    return saPortRef;
  }

  /**
   * Reference to the controller.
   */
  public void setControllerRef(ControllerRef _x) {
    controllerRef = _x;
  }

  /**
   * Port id (within the controller).
   */
  public void setPortId(int _x) {
    portId = _x;
  }

  /**
   * Reference to the SA port group.
   */
  public void setSaPortGroupRef(SAPortGroupRef _x) {
    saPortGroupRef = _x;
  }

  /**
   * Reference to the SA port.
   */
  public void setSaPortRef(SAPortRef _x) {
    saPortRef = _x;
  }

  /**
   * Reads a length prefix, then each field only while the read position is still before _off_ +
   * _len_. A shorter record leaves the later fields as they were. The check tests only where a
   * field starts, not whether it fits.
   */
  public void xdrDecode(XDRInputStream _xis) throws RPCError {
    int _len_ = _xis.getInt();
    int _off_ = _xis.getPosition();
    if(_xis.getPosition() < _off_ + _len_) {
      saPortRef.xdrDecode(_xis);
    }
    if(_xis.getPosition() < _off_ + _len_) {
      saPortGroupRef.xdrDecode(_xis);
    }
    if(_xis.getPosition() < _off_ + _len_) {
      controllerRef.xdrDecode(_xis);
    }
    if(_xis.getPosition() < _off_ + _len_) {
      portId = _xis.getInt();
    }
    // Example: _len_ 40 with 36 bytes consumed skips the remaining 4.
    _xis.skip(_off_ + _len_ - _xis.getPosition());
  }

  /**
   * Field order must match xdrDecode.
   */
  public void xdrEncode(XDROutputStream _xos) throws RPCError {
    int _off_ = _xos.prepareLength();
    saPortRef.xdrEncode(_xos);
    saPortGroupRef.xdrEncode(_xos);
    controllerRef.xdrEncode(_xos);
    _xos.putInt(portId);
    _xos.setLength(_off_);
  }
}
