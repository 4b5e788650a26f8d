/*
 * Holds an array of IOInterfaceTypeData and encodes it as a length-prefixed record containing a
 * count followed by that many elements. xdrDecode always builds a new array, while the copy
 * constructor shares the existing one.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class IOInterfaceTypeDataList 
    implements XDRType, SYMbolAPIConstants
{
 private IOInterfaceTypeData[] interfaces;
    public IOInterfaceTypeDataList()
    {
  super();
    }
    public IOInterfaceTypeDataList(IOInterfaceTypeDataList list)
    {
  super();
  interfaces = list.interfaces;
    }
  public IOInterfaceTypeData[] getInterfaces()
  {
    return interfaces;
  }
  public void setInterfaces(IOInterfaceTypeData[] _x)
  {
    interfaces = _x;
  }
    public void xdrDecode(XDRInputStream stream)
  throws RPCError
    {
  int _len = stream.getInt();
  int _last = stream.getPosition() + _len;
  // An empty record (length 0) skips the count, so interfaces keeps its previous value, possibly
  // null.
  if (stream.getPosition() < _last)
  {
   int _cnt = stream.getInt();
   // Each decode allocates a fresh array of _cnt elements and fills each slot with a new
   // IOInterfaceTypeData before decoding into it.
   interfaces = new IOInterfaceTypeData[_cnt+0];
   for (int _i = 0; _i < _cnt; ++_i)
   {
    interfaces[_i+0] = new zaltevo.v0840api09.symbol.IOInterfaceTypeData();
    interfaces[_i+0].xdrDecode(stream);
   }
  }
  stream.skip(_last - stream.getPosition());
    }
    public void xdrEncode(XDROutputStream stream)
  throws RPCError
    {
  int _base = stream.prepareLength();
  // A null array is written as a count of 0, which decodes back into an empty array, not null.
  int _cnt = (interfaces==null ? 0 : interfaces.length);
  stream.putInt(_cnt);
  for (int _i = 0; _i < _cnt; ++_i)
  {
   interfaces[_i].xdrEncode(stream);
  }
  stream.setLength(_base);
    }
}
