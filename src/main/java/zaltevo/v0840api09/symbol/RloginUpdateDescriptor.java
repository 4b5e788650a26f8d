/*
 * Carries a controller reference, an interface name, a channel number and an enable flag as one
 * length-prefixed XDR record. xdrEncode writes the four fields in declaration order between
 * prepareLength and setLength. xdrDecode reads them back in the same order, each one only while
 * the position is before the frame end, then skips any remaining bytes. A shorter record therefore
 * leaves trailing fields at their previous values.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RloginUpdateDescriptor implements XDRType, SYMbolAPIConstants {
  private ControllerRef controllerRef = new ControllerRef();
  private String interfaceName;
  private int channel;
  private boolean enableRlogin;
  
  
  public RloginUpdateDescriptor() {
  }
  
  
  /**
   * Copies field by field. The ControllerRef object is shared with the source rather than
   * duplicated, and the String, int and boolean are just reassigned.
   */
  public RloginUpdateDescriptor(RloginUpdateDescriptor valueIn) {
    controllerRef = valueIn.controllerRef;
    interfaceName = valueIn.interfaceName;
    channel = valueIn.channel;
    enableRlogin = valueIn.enableRlogin;
  }
  
  
  public int getChannel() {
    return channel;
  }
  
  
  public ControllerRef getControllerRef() {
    return controllerRef;
  }
  
  
  public boolean getEnableRlogin() {
    return enableRlogin;
  }
  
  
  public String getInterfaceName() {
    return interfaceName;
  }
  
  
  public void setChannel(int valueIn) {
    channel = valueIn;
  }
  
  
  public void setControllerRef(ControllerRef valueIn) {
    controllerRef = valueIn;
  }
  
  
  public void setEnableRlogin(boolean valueIn) {
    enableRlogin = valueIn;
  }
  
  
  public void setInterfaceName(String valueIn) {
    interfaceName = valueIn;
  }
  
  
  public void xdrDecode(XDRInputStream inStream) throws RPCError {
    int length = inStream.getInt();
    int endOfStruct = inStream.getPosition() + length;
    // The decode order has to match the write order in xdrEncode, because fields carry no tags and
    // are recognised only by position.
    if (inStream.getPosition() < endOfStruct) {
      controllerRef.xdrDecode(inStream);
    }
    if (inStream.getPosition() < endOfStruct) {
      interfaceName = inStream.getString();
    }
    // If the frame ends after the interface name, channel and enableRlogin both stay as they were,
    // for example 0 and false on a freshly built descriptor.
    if (inStream.getPosition() < endOfStruct) {
      channel = inStream.getInt();
    }
    if (inStream.getPosition() < endOfStruct) {
      enableRlogin = inStream.getBoolean();
    }
    // Moves the stream past bytes this class does not read, leaving it positioned at the next
    // item. If the frame held exactly these four fields, the skip count is 0.
    inStream.skip(endOfStruct - inStream.getPosition());
  }

  
  public void xdrEncode(XDROutputStream outStream) throws RPCError {
    // prepareLength returns the position of the reserved length slot, and setLength uses it to
    // backfill the byte count once all four fields are written.
    int startOfStruct = outStream.prepareLength();
    controllerRef.xdrEncode(outStream);
    outStream.putString(interfaceName);
    outStream.putInt(channel);
    outStream.putBoolean(enableRlogin);
    outStream.setLength(startOfStruct);
  }
}
