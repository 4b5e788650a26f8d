/*
 * Holds an array of snapshot references and converts it to and from XDR. The XDR form is a
 * length-prefixed body holding an element count followed by each reference in turn.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SnapshotRefList
  implements XDRType, SYMbolAPIConstants
{
  public SnapshotRefList() { }

  public SnapshotRefList(SnapshotRefList _SnapshotRefList)
  {
    this.snapshotRef = _SnapshotRefList.snapshotRef;
  }

  private SnapshotRef snapshotRef[];

  public SnapshotRef[] getSnapshotRef()
  {
    return snapshotRef;
  }

  public void setSnapshotRef(SnapshotRef[] _snapshotRef)
  {
    snapshotRef = _snapshotRef;
  }

  public void xdrDecode(XDRInputStream _xdr)
    throws RPCError
  {
    int _length = _xdr.getInt() + _xdr.getPosition();

    // An empty body leaves snapshotRef unchanged, which is null on a new instance.
    if (_xdr.getPosition() < _length) {
      int _cnt = _xdr.getInt();
      // Rejects a negative count, or a count larger than the bytes left in the body, before any
      // element is decoded. With a body end of 128 and the position at 108 after the count is
      // read, any count above 20 throws.
      if (_cnt < 0 || _cnt > _length - _xdr.getPosition()) {
        throw new IllegalArgumentException("Invalid SnapshotRef count: " + _cnt);
      }
      java.util.List<SnapshotRef> _list = new java.util.ArrayList<SnapshotRef>();
      for (int _i = 0; _i < _cnt; _i++) {
        SnapshotRef _ref = new SnapshotRef();
        _ref.xdrDecode(_xdr);
        _list.add(_ref);
      }
      snapshotRef = _list.toArray(new SnapshotRef[_list.size()]);
    }

    _xdr.skip(_length - _xdr.getPosition());
  }

  public void xdrEncode(XDROutputStream _xdr)
    throws RPCError
  {
    int _posn = _xdr.prepareLength();

    // A null array is written as an empty list with a count of 0.
    int _cnt = snapshotRef == null ? 0 : snapshotRef.length;
    _xdr.putInt(_cnt);
    for (int _i = 0; _i < _cnt; _i++) {
      snapshotRef[_i].xdrEncode(_xdr);
    }

    _xdr.setLength(_posn);
  }
}
