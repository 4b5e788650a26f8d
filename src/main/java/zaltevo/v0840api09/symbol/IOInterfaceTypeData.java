/*
 * Decodes and encodes a tagged union: an IOInterfaceType tag followed by either a SCSIInterface or
 * a FibreInterface body, chosen by the tag's value. The default constructor creates all three
 * members so that xdrDecode can decode into whichever one the tag picks. The copy constructor
 * shares those member objects rather than copying them.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class IOInterfaceTypeData 
    implements XDRType, SYMbolAPIConstants
{
 private IOInterfaceType interfaceType;
 private SCSIInterface scsi;
 private FibreInterface fibre;
    public IOInterfaceTypeData()
    {
  super();
  interfaceType = new IOInterfaceType();
  scsi = new SCSIInterface();
  fibre = new FibreInterface();
    }
    public IOInterfaceTypeData(IOInterfaceTypeData data)
    {
  super();
  interfaceType = data.interfaceType;
  scsi = data.scsi;
  fibre = data.fibre;
    }
  public FibreInterface getFibre()
  {
    return fibre;
  }
  public IOInterfaceType getInterfaceType()
  {
    return interfaceType;
  }
  public SCSIInterface getScsi()
  {
    return scsi;
  }
  public void setFibre(FibreInterface _x)
  {
    fibre = _x;
  }
  public void setInterfaceType(IOInterfaceType _x)
  {
    interfaceType = _x;
  }
  public void setScsi(SCSIInterface _x)
  {
    scsi = _x;
  }
    public void xdrDecode(XDRInputStream stream)
  throws RPCError
    {
  int _len = stream.getInt();
  int _last = stream.getPosition() + _len;
  interfaceType.xdrDecode(stream);
  // The tag chooses the body to read; a tag other than 1 or 2 reads no body, and the skip below
  // moves past whatever bytes the record holds.
  switch (interfaceType.getValue())
  {
  case IOInterfaceType.IO_IF_SCSI:
   scsi.xdrDecode(stream);
   break;
  case IOInterfaceType.IO_IF_FC:
   fibre.xdrDecode(stream);
   break;
  }
  stream.skip(_last - stream.getPosition());
    }
    public void xdrEncode(XDROutputStream stream)
  throws RPCError
    {
  int _base = stream.prepareLength();
  interfaceType.xdrEncode(stream);
  // Only the member matching the tag is written; for example, a new instance with tag 0 encodes
  // just the tag word inside its length frame.
  switch (interfaceType.getValue())
  {
  case IOInterfaceType.IO_IF_SCSI:
   scsi.xdrEncode(stream);
   break;
  case IOInterfaceType.IO_IF_FC:
   fibre.xdrEncode(stream);
   break;
  }
  stream.setLength(_base);
    }
}
