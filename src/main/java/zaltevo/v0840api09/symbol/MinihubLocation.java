/*
 * Locates a minihub by its type, channel and controller slot, carried as a length-prefixed body in
 * that order. Decoding reads each field only while bytes remain in the body and then skips the
 * rest, so a shorter body leaves channel or controllerSlot as they were.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class MinihubLocation implements XDRType, SYMbolAPIConstants {

    private MinihubType                 minihubType;
    private int                         channel;
    private int                         controllerSlot;

    public MinihubLocation() {
        // Only minihubType needs an object before decoding; the two ints default to 0.
        minihubType = new MinihubType();
    }

    public MinihubLocation(MinihubLocation _v) {
        minihubType = _v.minihubType;
        channel = _v.channel;
        controllerSlot = _v.controllerSlot;
    }

    public int getChannel() {
        return channel;
    }

    public int getControllerSlot() {
        return controllerSlot;
    }

    public MinihubType getMinihubType() {
        return minihubType;
    }

    public void setChannel(int _x) {
        channel = _x;
    }

    public void setControllerSlot(int _x) {
        controllerSlot = _x;
    }

    public void setMinihubType(MinihubType _x) {
        minihubType = _x;
    }

    public void xdrDecode(XDRInputStream in) throws RPCError {
        // A prefix of 12 covers the type int and both ints at 4 bytes each; a prefix of 4 stops
        // after the type.
        int _len = in.getInt() + in.getPosition();
        if (in.getPosition() < _len) {
            minihubType.xdrDecode(in);
        }
        if (in.getPosition() < _len) {
            channel = in.getInt();
        }
        if (in.getPosition() < _len) {
            controllerSlot = in.getInt();
        }
        in.skip(_len - in.getPosition());
    }

    public void xdrEncode(XDROutputStream out) throws RPCError {
        int _sp = out.prepareLength();
        minihubType.xdrEncode(out);
        out.putInt(channel);
        out.putInt(controllerSlot);
        out.setLength(_sp);
    }

}
