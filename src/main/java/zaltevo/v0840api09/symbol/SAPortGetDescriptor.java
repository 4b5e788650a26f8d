/*
 * Carries a controller reference and a port number as one length-prefixed XDR record. xdrEncode
 * writes the controller before the port id, and xdrDecode reads them back in that same order.
 * Records shorter or longer than these two fields are still accepted.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SAPortGetDescriptor implements XDRType, SYMbolAPIConstants {
  private ControllerRef controllerRef;
  private int portId;

  public SAPortGetDescriptor() {
    controllerRef = new ControllerRef();
  }

  /**
   * Copies the port id but shares the same ControllerRef object, so a later xdrDecode into either
   * instance overwrites the reference that both see.
   */
  public SAPortGetDescriptor(SAPortGetDescriptor _x) {
    controllerRef = _x.controllerRef;
    portId = _x.portId;
  }

  public ControllerRef getControllerRef() {
    return controllerRef;
  }

  public int getPortId() {
    return portId;
  }

  public void setControllerRef(ControllerRef _x) {
    controllerRef = _x;
  }

  public void setPortId(int _x) {
    portId = _x;
  }

  public void xdrDecode(XDRInputStream _xis) throws RPCError {
    int _len_ = _xis.getInt();
    int _off_ = _xis.getPosition();
    if(_xis.getPosition() < _off_ + _len_) {
      controllerRef.xdrDecode(_xis);
    }
    if(_xis.getPosition() < _off_ + _len_) {
      portId = _xis.getInt();
    }
    _xis.skip(_off_ + _len_ - _xis.getPosition());
  }

  public void xdrEncode(XDROutputStream _xos) throws RPCError {
    int _off_ = _xos.prepareLength();
    controllerRef.xdrEncode(_xos);
    _xos.putInt(portId);
    _xos.setLength(_off_);
  }
}
