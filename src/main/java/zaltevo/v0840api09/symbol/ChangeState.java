/*
 * Records a configuration generation number and a sequence number as two XDR longs inside a
 * length-prefixed record, so other records such as ChangeQueryDescriptor can embed it as one
 * nested field.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class ChangeState  implements XDRType
, SYMbolAPIConstants
{
    private long configGeneration;
    private long lastCriticalMelSeqNumber;


    public ChangeState() {}



    public ChangeState(ChangeState state)
    {
      configGeneration = state.configGeneration;
      lastCriticalMelSeqNumber = state.lastCriticalMelSeqNumber;
    }



    public long getConfigGeneration()
    {
      return configGeneration;
    }


    public long getLastCriticalMelSeqNumber()
    {
      return lastCriticalMelSeqNumber;
    }



    public void setConfigGeneration(long newConfigGeneration)
    {
      configGeneration = newConfigGeneration;
    }


    public void setLastCriticalMelSeqNumber(long newLastCriticalMelSeqNumber)
    {
      lastCriticalMelSeqNumber = newLastCriticalMelSeqNumber;
    }


    public void xdrDecode(XDRInputStream stream)
    throws RPCError
    {
      // last is the first position after the record. For a record length of 16 both 8-byte longs
      // are read; for 8 only configGeneration is read, and the other field keeps its old value.
      int last = stream.getInt() + stream.getPosition();

      if (stream.getPosition() < last)
      {
        configGeneration = stream.getLong();
      }

      if (stream.getPosition() < last)
      {
        lastCriticalMelSeqNumber = stream.getLong();
      }

      // Skips any fields beyond the two longs this code reads, leaving the stream at the next
      // value.
      stream.skip(last - stream.getPosition());
    }


    public void xdrEncode(XDROutputStream stream)
    throws RPCError
    {
        int base = stream.prepareLength();
        stream.putLong(configGeneration);
        stream.putLong(lastCriticalMelSeqNumber);
        stream.setLength(base);
    }
}
