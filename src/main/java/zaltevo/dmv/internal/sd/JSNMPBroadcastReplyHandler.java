package zaltevo.dmv.internal.sd;

import java.net.InetAddress;

/**
 * Receives the address of each storage director that answers a JSNMPBroadcastClient broadcast.
 */
public interface JSNMPBroadcastReplyHandler {
	public void processReply(InetAddress agent);
} // JSNMPBroadcastReplyHandler
