/*
 * Pairs a ReturnCode with a variable-length opaque byte array inside a length-prefixed XDR frame.
 * xdrDecode reads the declared length and decodes each field only while the position is short of
 * the frame end. It then skips whatever remains, so a short frame leaves later fields unchanged
 * and a longer one has its extra bytes ignored. xdrEncode reserves the length slot, writes both
 * fields, then fills in the length.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class ReturnCodeWithOpaqueData implements XDRType, SYMbolAPIConstants {
  private ReturnCode returnCode = new ReturnCode();
  private byte[] data;
  
  
  public ReturnCodeWithOpaqueData() {
  }
  
  
  /**
   * Copies references, so the copy shares the same ReturnCode object and byte array as the source.
   */
  public ReturnCodeWithOpaqueData(ReturnCodeWithOpaqueData valueIn) {
    returnCode = valueIn.returnCode;
    data = valueIn.data;
  }
  
  
  public byte[] getData() {
    return data;
  }
  
  
  public ReturnCode getReturnCode() {
    return returnCode;
  }
  
  
  public void setData(byte[] valueIn) {
    data = valueIn;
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
      // If the declared length covers only the four-byte return code, this branch is skipped and
      // data keeps its prior value, which is null on a new object.
      data = inStream.getVariableOpaque();
    }
    inStream.skip(endOfStruct - inStream.getPosition());
  }

  
  public void xdrEncode(XDROutputStream outStream) throws RPCError {
    int startOfStruct = outStream.prepareLength();
    returnCode.xdrEncode(outStream);
    outStream.putVariableOpaque(data);
    outStream.setLength(startOfStruct);
  }
}
