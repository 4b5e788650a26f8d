/*
 * Builds ONC RPC call messages and reads their replies. encodeCall writes the header words in
 * protocol order, then the caller's arguments through XDRType.xdrEncode. decodeReply expects the
 * stream to sit just after the xid, which the caller reads and matches first, as
 * RPCClientBroadcast does. It checks the reply and accept status and decodes into the caller's
 * result holder only on SUCCESS; every other outcome is an RPCError carrying the server's code or
 * version range.
 */
package zaltevo.v0840api09.jrpc;

/**
 * The ONC RPC (version 2) call and reply messages that RPCClient and RPCClientBroadcast exchange.
 */
class RPCMessage
{
    static final int CALL = 0;
    static final int REPLY = 1;
    static final int MSG_ACCEPTED = 0;
    static final int MSG_DENIED = 1;
    static final int SUCCESS = 0;

    private RPCMessage()
    {
    }

    /**
     * Writes a call message: header, credential, a null verifier, then the arguments.
     */
    static byte[] encodeCall(int xid, int program, int version, int procedure,
        int credentialFlavor, byte[] credentialBody, XDRType args) throws RPCError
    {
        XDROutputStream xdr = new XDROutputStream();
        xdr.putInt(xid);
        xdr.putInt(CALL);
        // The RPC protocol version, which this side always sends as 2.
        xdr.putInt(2);
        xdr.putInt(program);
        xdr.putInt(version);
        xdr.putInt(procedure);
        xdr.putInt(credentialFlavor);
        // A null credential body is written as a zero count with no bytes, so flavor 0 with null
        // gives an empty credential.
        xdr.putVariableOpaque(credentialBody);
        // Verifier flavor 0 with an empty body is the null verifier.
        xdr.putInt(0);
        xdr.putVariableOpaque(null);
        args.xdrEncode(xdr);
        return xdr.toByteArray();
    }

    /**
     * Reads a reply message up to its results and decodes them into <code>result</code>. A reply
     * that is denied or not accepted with SUCCESS is an RPCError.
     */
    static void decodeReply(XDRInputStream xdr, XDRType result) throws RPCError
    {
        // The xid has already been consumed by the caller, so the first word read here is the
        // message type.
        int type = xdr.getInt();
        if (type != REPLY)
        {
            throw new RPCError("RPC message is not a reply: " + type);
        }
        int replyStat = xdr.getInt();
        if (replyStat == MSG_DENIED)
        {
            int rejectStat = xdr.getInt();
            // Reject status 0 is an RPC version mismatch and carries the lowest and highest
            // versions the server supports; any other reject status is read as an authentication
            // error followed by its code.
            if (rejectStat == 0)
            {
                int low = xdr.getInt();
                int high = xdr.getInt();
                throw new RPCError("RPC version mismatch: server supports " + low + " to " + high);
            }
            throw new RPCError("RPC authentication error " + xdr.getInt());
        }
        if (replyStat != MSG_ACCEPTED)
        {
            throw new RPCError("RPC reply status unknown: " + replyStat);
        }
        // Skips the server's verifier, a flavor word and an opaque body, to reach the accept
        // status.
        xdr.getInt();
        xdr.getVariableOpaque();
        int acceptStat = xdr.getInt();
        switch (acceptStat)
        {
            case SUCCESS:
                result.xdrDecode(xdr);
                return;
            case 1:
                throw new RPCError("RPC program unavailable");
            // A program version mismatch carries the server's supported range, e.g. low 1 and high
            // 3.
            case 2:
                int low = xdr.getInt();
                int high = xdr.getInt();
                throw new RPCError("RPC program version mismatch: server supports " + low + " to " + high);
            case 3:
                throw new RPCError("RPC procedure unavailable");
            case 4:
                throw new RPCError("RPC server could not decode the arguments");
            case 5:
                throw new RPCError("RPC system error");
            default:
                throw new RPCError("RPC accept status unknown: " + acceptStat);
        }
    }
}
