/*
 * Pairs a ReturnCode with a SYMbolRef inside a length-prefixed XDR frame. Decoding reads the
 * length, fills fields in order only while bytes remain in the frame, then skips the rest. Fields
 * absent from a short frame therefore keep their previous objects. Encoding reserves the length
 * slot first and fills it in after both fields are written.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class ReturnCodeWithRef implements XDRType, SYMbolAPIConstants {
  private ReturnCode returnCode = new ReturnCode();
  private SYMbolRef ref = new SYMbolRef();
  
  
  public ReturnCodeWithRef() {
  }
  
  
  /**
   * Shares the source's ReturnCode and SYMbolRef objects rather than copying them, so changes
   * through either holder show in both.
   */
  public ReturnCodeWithRef(ReturnCodeWithRef valueIn) {
    returnCode = valueIn.returnCode;
    ref = valueIn.ref;
  }
  
  
  public SYMbolRef getRef() {
    return ref;
  }
  
  
  public ReturnCode getReturnCode() {
    return returnCode;
  }
  
  
  public void setRef(SYMbolRef valueIn) {
    ref = valueIn;
  }
  
  
  public void setReturnCode(ReturnCode valueIn) {
    returnCode = valueIn;
  }
  
  
  public void xdrDecode(XDRInputStream inStream) throws RPCError {
    int length = inStream.getInt();
    int endOfStruct = inStream.getPosition() + length;
    if (inStream.getPosition() < endOfStruct) {
      returnCode.xdrDecode(inStream);
    }
    if (inStream.getPosition() < endOfStruct) {
      ref.xdrDecode(inStream);
    }
    // Skips the unread tail so that the stream always ends at the frame end, whatever fields this
    // class understood.
    inStream.skip(endOfStruct - inStream.getPosition());
  }

  
  public void xdrEncode(XDROutputStream outStream) throws RPCError {
    int startOfStruct = outStream.prepareLength();
    returnCode.xdrEncode(outStream);
    ref.xdrEncode(outStream);
    outStream.setLength(startOfStruct);
  }
}
