package zaltevo.v0840api09.jrpc;

/**
 * A failure of the remote procedure call protocol: a reply that is refused or not accepted by the
 * server, or XDR data that cannot be read. Network failures are IOExceptions, not RPCErrors.
 */
public class RPCError extends Exception
{
    public RPCError(String message)
    {
        super(message);
    }
}
