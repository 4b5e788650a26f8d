/*
 * Encodes and decodes a tagged union that describes an SFP's parent. An SFPParentType tag is
 * written first, followed by one of an ESM reference, a minihub reference or controller SFP data,
 * chosen by that tag. All three branch objects always exist, but only the tagged one travels
 * inside the length-prefixed record.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SFPParentTypeData implements XDRType, SYMbolAPIConstants {
  private SFPParentType sfpParentType;
  private ComponentRef parentEsm;
  private ComponentRef parentMinihub;
  private ControllerSFP controllerSFP;

  public SFPParentTypeData() {
    sfpParentType = new SFPParentType();
    parentEsm = new ComponentRef();
    parentMinihub = new ComponentRef();
    controllerSFP = new ControllerSFP();
  }

  public SFPParentTypeData(SFPParentTypeData _x) {
    sfpParentType = _x.sfpParentType;
    parentEsm = _x.parentEsm;
    parentMinihub = _x.parentMinihub;
    controllerSFP = _x.controllerSFP;
  }

  public ControllerSFP getControllerSFP() {
    return controllerSFP;
  }

  public ComponentRef getParentEsm() {
    return parentEsm;
  }

  public ComponentRef getParentMinihub() {
    return parentMinihub;
  }

  public SFPParentType getSfpParentType() {
    return sfpParentType;
  }

  public void setControllerSFP(ControllerSFP _x) {
    controllerSFP = _x;
  }

  public void setParentEsm(ComponentRef _x) {
    parentEsm = _x;
  }

  public void setParentMinihub(ComponentRef _x) {
    parentMinihub = _x;
  }

  public void setSfpParentType(SFPParentType _x) {
    sfpParentType = _x;
  }

  public void xdrDecode(XDRInputStream _xis) throws RPCError {
    int _len_ = _xis.getInt();
    int _off_ = _xis.getPosition();
    {
      // Unlike the plain structures, the tag and its branch are read without checking against the
      // declared length. The tag must be decoded first because the switch reads it through
      // getValue.
      sfpParentType.xdrDecode(_xis);
      int _tag_ = sfpParentType.getValue();
      switch(_tag_) {
      case SFPParentType.SFP_PARENT_TYPE_ESM:
        parentEsm.xdrDecode(_xis);
        break;
      // For tag 2, only parentMinihub is refreshed, while parentEsm and controllerSFP keep their
      // earlier contents.
      case SFPParentType.SFP_PARENT_TYPE_MINIHUB:
        parentMinihub.xdrDecode(_xis);
        break;
      case SFPParentType.SFP_PARENT_TYPE_CONTROLLER:
        controllerSFP.xdrDecode(_xis);
        break;
      // An unknown tag decodes no branch, and the skip below moves past whatever bytes the record
      // declared.
      default:
      }
    }
    _xis.skip(_off_ + _len_ - _xis.getPosition());
  }

  public void xdrEncode(XDROutputStream _xos) throws RPCError {
    int _off_ = _xos.prepareLength();
    {
      sfpParentType.xdrEncode(_xos);
      int _tag_ = sfpParentType.getValue();
      switch(_tag_) {
      case SFPParentType.SFP_PARENT_TYPE_ESM:
        parentEsm.xdrEncode(_xos);
        break;
      case SFPParentType.SFP_PARENT_TYPE_MINIHUB:
        parentMinihub.xdrEncode(_xos);
        break;
      case SFPParentType.SFP_PARENT_TYPE_CONTROLLER:
        controllerSFP.xdrEncode(_xos);
        break;
      // With an unknown tag, including the default 0, only the tag is written.
      default:
      }
    }
    _xos.setLength(_off_);
  }
}
