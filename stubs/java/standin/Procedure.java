package standin;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * One procedure of the array stand-in: decodes its arguments, applies them to the in-memory
 * array and returns the result to encode (a ReturnCode for the procedures that return one). An
 * RPCError is answered with the RPC-level error SYSTEM_ERR.
 */
public interface Procedure
{
    XDRType call(ArrayState array, XDRInputStream args) throws RPCError;
}
