/*
 * Holds an ordered list of SnmpVarBind elements in the Vector it extends, plus an error status and
 * error index that decode uses to give each decoded varbind a value status. Requests are built
 * with addVarBind, which wraps a dotted name in an SnmpOid with no value, and encode writes the
 * whole list as one BER sequence with tag 48. On the response side the error status and index must
 * be set before decode, because decode reads them after it has parsed every varbind.
 */
package zaltevo.protocol.jsnmp;

import zaltevo.trace.Trace;

import java.util.Vector;

/**
 * Class that represents a list of varbinds used in requests and responses.
 */
public class SnmpVarBindList extends Vector {

  //
  // Member variables
  //

  private SnmpVarBind[] m_SnmpVarBind;

  private int     m_ErrorStatus    = 0;
  private int     m_ErrorIndex     = 0;
  private String  m_Name           = null;

  //
  // Constructors
  //

  public SnmpVarBindList() { super(5); }

  public SnmpVarBindList(String name) {
    super(5);
    m_Name = name;
  }


  //
  // Class methods
  //

  public void addVarBind(SnmpVarBind var) {
    addElement(var);
  }


  public void addVarBind(String name) throws SnmpStatusException {
    SnmpOid oid = null;
    SnmpVarBind varBind = null;

    oid = new SnmpOid(name);
    varBind = new SnmpVarBind(oid);

    addElement(varBind);
  }


  public void addVarBind(String[] list) throws SnmpStatusException {
    for (int i = 0; i < list.length; i++) {
        addVarBind(list[i]);
    }
  }


  public boolean checkForUnspecifiedValue() {
    boolean returnValue = false;
    int size = size();
    SnmpVarBind varBind = null;

    // Returns true as soon as one varbind still holds 40970, the status each SnmpVarBind starts
    // with; decode replaces it only for error statuses 0 through 5, so varbinds added by
    // addVarBind or decoded under another status keep it.
    for (int i = 0; i < size(); i++) {
      varBind = (SnmpVarBind)elementAt(i);

      if (varBind.getValueStatus() == 40970) {
        returnValue = true;
        break;
      }
    }

    return(returnValue);
  }


  public boolean checkForValidValues() {
    if (m_ErrorStatus != 0) {
      return(false);
    }

    return(true);
  }

  public void decode(BERInputStream inputStream) throws SnmpStatusException {
    int length          = 0;
    int oldPos          = 0;
    int bufferSize      = 0;
    int size = 0;

    bufferSize = inputStream.getSize();
    // Only a length is read, so the caller must already have consumed the sequence tag; an empty
    // list returns with nothing added.
    length = inputStream.getLen();

    if (length == 0) {
      return;
    }

    // The list must end exactly at the end of the buffer, because the loop below keeps decoding
    // varbinds until the position reaches the buffer size.
    if (inputStream.getSize() - inputStream.getPos() != length) {
      throw new SnmpStatusException(40962);
    }

    while (bufferSize - oldPos > 0) {
      decodeVarBind(inputStream);
      oldPos = inputStream.getPos();
    }

    size = size();

    for (int i = 0; i < size; i++) {
      switch (m_ErrorStatus) {
          case 0:
            ((SnmpVarBind)elementAt(i)).setValueStatus(0);
            break;

          case 1:
            // This error status is applied to every varbind
            ((SnmpVarBind)elementAt(i)).setValueStatus(m_ErrorStatus);
            break;

          case 2:
          case 3:
          case 4:
          case 5:
            // The error index counts from 1, so with status 2 and index 3 only the element at
            // position 2 gets status 2 and every other element gets 0.
            if ( i == m_ErrorIndex - 1) {
              ((SnmpVarBind)elementAt(i)).setValueStatus(m_ErrorStatus);
            }
            else {
              ((SnmpVarBind)elementAt(i)).setValueStatus(0);
            }
            break;

          // Any other status leaves every varbind at its initial status, which
          // checkForUnspecifiedValue then reports.
          default:
            if (Trace.isTracing(79)) {
              Trace.print(79,
                          "Unknown Error Status in response :" + m_ErrorStatus);
            }
      } // switch (m_ErrorStatus)
    } // for (int i = 0; i < size; i++)
  } // decode(BERInputStream)


  private void decodeVarBind(BERInputStream inputStream) throws SnmpStatusException {
    SnmpVarBind varBind = new SnmpVarBind();

    varBind.decode(inputStream);
    addElement(varBind);
  }


  public void encode(BEROutputStream outputStream) throws SnmpStatusException {
    int oldPos = outputStream.getPos();
    int len = 0;

    int size = size();

    m_SnmpVarBind = new SnmpVarBind[ size ];
    copyInto(m_SnmpVarBind);
    // SnmpVarBind.encode writes its value before its OID and each length and tag after the
    // contents, so the stream is filled back to front; encoding from the last varbind keeps list
    // order when the result is read forward.
    for (int i = size - 1; i >= 0; i--){
          m_SnmpVarBind[i].encode(outputStream);
    }

    len = outputStream.getPos() - oldPos;
    outputStream.putLen(len);
    outputStream.putTag(48);
  }

  //
  // Getters
  //

  public SnmpVarBind getVarBindAt(int i)
    throws ArrayIndexOutOfBoundsException
  {
    return (SnmpVarBind)elementAt(i);
  }

  public int getVarBindCount() { return size(); }


  /**
   * Prints out the varbinds into the printable ASCII string.
   * @return <CODE>String</CODE> representation of the varbinds
   */
  public String printVarBindList() {
    StringBuffer returnValue = new StringBuffer();

    SnmpVarBind varBind = null;
    int size = size();

    for (int i = 0; i < size(); i++) {
      varBind = (SnmpVarBind)elementAt(i);
      returnValue.append(varBind.printVarBind());
    }

    return(returnValue.toString());
  }

  //
  // Setters
  //
  void setErrorIndex(int index) { m_ErrorIndex = index; }
  void setErrorStatus(int status) { m_ErrorStatus = status; }

}// SnmpVarBindList
