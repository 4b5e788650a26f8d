package zaltevo.v0840api09.sam.security;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The DES block cipher on one 64-bit block at a time, for DESWithCBC. The
 * block is a long in big-endian order (load64 and store64 convert); the
 * cipher itself is the platform's DES in ECB mode without padding.
 */
public class DES
{
    private Cipher m_Cipher;

    /**
     * Sets the 8-byte key and the direction.
     */
    public void setKey(byte[] key, boolean encrypt)
    {
        try
        {
            m_Cipher = Cipher.getInstance("DES/ECB/NoPadding");
            m_Cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                          new SecretKeySpec(key, 0, 8, "DES"));
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException("DES is not available: " + e);
        }
    }

    /**
     * Encrypts or decrypts one block.
     */
    public long crypt(long block)
    {
        byte[] in = new byte[8];
        store64(block, in);
        try
        {
            return load64(m_Cipher.doFinal(in));
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException("DES failed: " + e);
        }
    }

    /**
     * The first 8 bytes as a big-endian long.
     */
    protected static long load64(byte[] bytes)
    {
        long value = 0;
        for (int i = 0; i < 8; i++)
            value = (value << 8) | (bytes[i] & 0xFF);
        return value;
    }

    /**
     * Writes the long into the first 8 bytes, big-endian.
     */
    protected static void store64(long value, byte[] bytes)
    {
        for (int i = 7; i >= 0; i--)
        {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
    }
}
