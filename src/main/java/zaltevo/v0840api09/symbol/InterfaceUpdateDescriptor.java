/*
 * Describes an update to a controller interface (a controller reference, a preferred ID and an
 * 8-byte port name) and converts it to and from a length-prefixed XDR record. Fields are written
 * in a fixed order and read back in that order, each read only while the declared length leaves
 * bytes to read.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class InterfaceUpdateDescriptor 
    implements XDRType, SYMbolAPIConstants
{
 private ControllerRef controllerRef;
 private int preferredID;
 private byte[] portName;
    public InterfaceUpdateDescriptor()
    {
  super();
  controllerRef = new ControllerRef();
    }
    /**
     * Copies references, so the copy and the original share one ControllerRef and one portName
     * array.
     */
    public InterfaceUpdateDescriptor(InterfaceUpdateDescriptor descriptor)
    {
  super();
  controllerRef = descriptor.controllerRef;
  preferredID = descriptor.preferredID;
  portName = descriptor.portName;
    }
  public ControllerRef getControllerRef()
  {
    return controllerRef;
  }
  public byte[] getPortName()
  {
    return portName;
  }
  public int getPreferredID()
  {
    return preferredID;
  }
  public void setControllerRef(ControllerRef _x)
  {
    controllerRef = _x;
  }
  public void setPortName(byte[] _x)
  {
    portName = _x;
  }
  public void setPreferredID(int _x)
  {
    preferredID = _x;
  }
    public void xdrDecode(XDRInputStream stream)
  throws RPCError
    {
  int _len = stream.getInt();
  int _last = stream.getPosition() + _len;
  if (stream.getPosition() < _last)
  {
   controllerRef.xdrDecode(stream);
  }
  if (stream.getPosition() < _last)
  {
   preferredID = stream.getInt();
  }
  // A body that ends before the port name leaves portName at its previous value, which is null on
  // a new instance.
  if (stream.getPosition() < _last)
  {
   // The port name always occupies exactly 8 opaque bytes, to match the fixed width passed to
   // putFixedOpaque in xdrEncode.
   portName = stream.getFixedOpaque(8);
  }
  // Skips the bytes left in the record so the stream ends at _last.
  stream.skip(_last - stream.getPosition());
    }
    public void xdrEncode(XDROutputStream stream)
  throws RPCError
    {
  int _base = stream.prepareLength();
  controllerRef.xdrEncode(stream);
  stream.putInt(preferredID);
  stream.putFixedOpaque(portName,8);
  stream.setLength(_base);
    }
}
