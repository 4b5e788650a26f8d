package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDROutputStream;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds the authenticator that proves knowledge of a remote array's password when a mirror is
 * established: a SHA-1 digest (20 bytes) over the XDR form of the RemoteMirrorAuthentication
 * (remote array id, its configuration generation, the remote volume's world-wide name) followed
 * by the password's UTF-8 bytes (none when there is no password).
 */
public class SYMbolRVMAuthGen
{
    private SYMbolRVMAuthGen()
    {
    }

    public static byte[] encodeRemoteAuthenticator(SAIdentifier arrayId, String password,
        long generation, byte[] volumeWWN) throws RPCError
    {
        RemoteMirrorAuthentication authentication = new RemoteMirrorAuthentication();
        authentication.setArrayId(arrayId);
        authentication.setCfgGen(generation);
        authentication.setVolWwn(volumeWWN);

        XDROutputStream xdr = new XDROutputStream();
        authentication.xdrEncode(xdr);

        try
        {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(xdr.toByteArray());
            if (password != null)
            {
                digest.update(password.getBytes("UTF-8"));
            }
            return digest.digest();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new RPCError("encryption algorithm not available: " + e.getMessage());
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RPCError("encryption algorithm not available: " + e.getMessage());
        }
    }
}
