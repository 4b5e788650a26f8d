/*
 * Wraps component type data together with two reserved byte fields in a length-prefixed XDR
 * record. Decoding reads componentData, a 12-byte fixed opaque and a variable-length opaque in
 * that order, each only while the record has bytes left. Encoding writes the same three fields in
 * the same order.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class Component   implements XDRType
, SYMbolAPIConstants
{
    private ComponentTypeData componentData;
    private byte[] reserved1;
    private byte[] reserved2;



    public Component()
    {
        componentData = new ComponentTypeData();
    }


    /**
     * The copy shares componentData and both reserved arrays with the source.
     */
    public Component(Component component)
    {
        componentData = component.componentData;
        reserved1 = component.reserved1;
        reserved2 = component.reserved2;
    }


    public ComponentTypeData getComponentData()
    {
       return componentData;
    }


    public byte[] getReserved1()
    {
       return reserved1;
    }


    public byte[] getReserved2()
    {
       return reserved2;
    }



    public void setComponentData(ComponentTypeData newComponentData)
    {
      componentData = newComponentData;
    }


    public void setReserved1(byte[] newReserved1)
    {
      reserved1 = newReserved1;
    }


    public void setReserved2(byte[] newReserved2)
    {
      reserved2 = newReserved2;
    }



    public void xdrDecode(XDRInputStream stream)
    throws RPCError
    {
        int last = stream.getInt() + stream.getPosition();

        if (stream.getPosition() < last)
            componentData.xdrDecode(stream);

        if (stream.getPosition() < last)
            reserved1 = stream.getFixedOpaque(12);

        // A variable opaque carries its own byte count before the data, unlike the fixed 12-byte
        // field above.
        if (stream.getPosition() < last)
            reserved2 = stream.getVariableOpaque();

        // Bytes after the known fields are skipped, so the caller's next read starts after this
        // record.
        stream.skip(last - stream.getPosition());
    }


    public void xdrEncode(XDROutputStream stream)
    throws RPCError
    {
        int base = stream.prepareLength();
        componentData.xdrEncode(stream);
        stream.putFixedOpaque(reserved1, 12);
        stream.putVariableOpaque(reserved2);
        stream.setLength(base);
    }
}
