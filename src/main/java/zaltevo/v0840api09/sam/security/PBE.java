/*
 * Derives a DES key and IV from a password and salt by repeated SHA hashing, then encrypts or
 * decrypts whole buffers in CBC mode with block padding. init must run before crypt, because it
 * sets the direction and builds the DESWithCBC engine. That engine keeps its chain value, so a
 * second crypt call continues the chain instead of restarting it.
 */
package zaltevo.v0840api09.sam.security;

import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PBE
{
	private static final int BLOCK_SIZE = 8;   // 8 bytes
    private DESWithCBC m_DesEngine = null;
    private boolean m_Encrypting;

    public PBE()
    {
    }

    // This function returns a buffer containing the crypted input buffer
    public byte[] crypt(byte[] input)
            throws InvalidParameterException
    {
        int amtDone = 0;
        int outCount = 0;
        byte[] inBlock = new byte[BLOCK_SIZE];
        byte[] outBlock = new byte[BLOCK_SIZE];
        byte padValue;
        int outSize;

        // Decryption input must be a non-empty whole number of 8-byte blocks, because encryption
        // always emits at least one full block.
        if (!m_Encrypting && (input.length == 0 || input.length % BLOCK_SIZE != 0))
        {
            throw new InvalidParameterException("Invalid input buffer size");
        }

        // Does not handle the case of the input buffer being a multiple
        // of the block size - a full block of padding will be added in this
        // case.  This is necessary so that when decrypting, we can tell which
        // block really contained padding (if any)
        if (m_Encrypting)
        {
            // Always rounds up by at least one byte: 13 input bytes give 13 + (8 - 5) = 16, and 16
            // give 16 + 8 = 24.
            outSize = input.length + (BLOCK_SIZE - (input.length % BLOCK_SIZE));
        }
        else
        {
            outSize = input.length;
        }

        byte[] output = new byte[outSize];

        while (input.length - amtDone >= BLOCK_SIZE)
        {
            System.arraycopy(input, amtDone, inBlock, 0, BLOCK_SIZE);
            m_DesEngine.crypt(inBlock, outBlock);
            System.arraycopy(outBlock, 0, output, outCount, BLOCK_SIZE);
            amtDone += BLOCK_SIZE;
            outCount += BLOCK_SIZE;
        }

        if (m_Encrypting)
        {
            // The pad byte equals the count of pad bytes. With 5 leftover bytes, three bytes of
            // value 3 are appended; with 0 leftover, a whole block of value 8 is appended.
            padValue = (byte)(BLOCK_SIZE - (input.length - amtDone));
            System.arraycopy(input, amtDone, inBlock, 0, (input.length - amtDone));
            for (int i = (input.length - amtDone); i < BLOCK_SIZE; i++)
            {
                inBlock[i] = padValue;
            }
            m_DesEngine.crypt(inBlock, outBlock);
            System.arraycopy(outBlock, 0, output, outCount, BLOCK_SIZE);
        }
        else
        {
            // The last decrypted byte gives the pad length. It must be 1..8, and the padValue-1
            // bytes before it must all equal it, or the input is rejected.
            padValue = output[output.length - 1];

            if ((padValue < 1) || (padValue > BLOCK_SIZE))
            {
                throw new InvalidParameterException("Invalid pad value in input");
            }

            for (int i = 1; i < padValue; i++)
            {
                if (output[output.length - 1 - i] != padValue)
                {
                    throw new InvalidParameterException("Mismatched pad bytes in input");
                }
            }

            // Strips the padding: 16 decrypted bytes ending in value 3 leave 13 bytes.
            byte[] newOutput = new byte[output.length - (int)padValue];
            System.arraycopy(output, 0, newOutput, 0, newOutput.length);
            output = newOutput;
        }

        return output;
    }

    public void init(boolean encrypt, byte[] password, byte[] salt, int iterations)
            throws NoSuchAlgorithmException
    {
        MessageDigest sha = MessageDigest.getInstance("SHA");
        m_Encrypting = encrypt;

        sha.update(password);
        // Only the first 8 salt bytes are hashed; a salt shorter than 8 bytes makes this update
        // throw.
        sha.update(salt, 0, 8);

        // digest() resets the digest, so each pass hashes only the previous digest. The loop runs
        // iterations-1 times and the digest below is the last, so any iterations value of 1 or
        // less yields a single hash of password and salt.
        for (int i = 1; i < iterations; i++)
        {
            byte[] digest = sha.digest();
            sha.update(digest);
        }

        byte[] digest = sha.digest();
        byte[] key = new byte[BLOCK_SIZE];
        byte[] iv = new byte[BLOCK_SIZE];

        // The key takes the first 8 digest bytes and the IV the last 8. With SHA-1's 20-byte
        // output, that is bytes 0-7 and 12-19, and bytes 8-11 go unused.
        System.arraycopy(digest, 0, key, 0, BLOCK_SIZE);
        System.arraycopy(digest, digest.length - BLOCK_SIZE, iv, 0, BLOCK_SIZE);

        m_DesEngine = new DESWithCBC(key, encrypt, iv);
    }

}
