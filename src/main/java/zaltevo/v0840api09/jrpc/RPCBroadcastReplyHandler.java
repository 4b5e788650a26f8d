package zaltevo.v0840api09.jrpc;

import java.net.InetAddress;

/**
 * Receives each reply to an RPCClientBroadcast call.
 */
public interface RPCBroadcastReplyHandler
{
    /**
     * Called once for each reply: the address of the server that answered and the decoded
     * results.
     */
    public void processReply(InetAddress server, XDRType reply);
}
