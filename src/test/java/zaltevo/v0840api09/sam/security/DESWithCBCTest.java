package zaltevo.v0840api09.sam.security;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * The password the array window sends is encrypted with DES in CBC mode; the array decrypts it
 * with the standard cipher, so the blocks must be the standard ones.
 */
public class DESWithCBCTest
{
    private static byte[] bytes(long value)
    {
        byte[] result = new byte[8];
        for (int i = 7; i >= 0; i--)
        {
            result[i] = (byte) value;
            value >>>= 8;
        }
        return result;
    }

    @Test
    public void encryptsAndChainsTheStandardDESBlocks()
    {
        // the standard DES example: key 133457799BBCDFF1, block 0123456789ABCDEF
        byte[] key = bytes(0x133457799BBCDFF1L);
        byte[] out = new byte[8];
        DESWithCBC cipher = new DESWithCBC(key, true, new byte[8]);

        cipher.crypt(bytes(0x0123456789ABCDEFL), out);
        assertArrayEquals(bytes(0x85E813540F0AB405L), out);

        // the next block is chained with the previous cipher block, and decrypting undoes both
        byte[] second = new byte[8];
        cipher.crypt(bytes(0x0123456789ABCDEFL), second);
        DESWithCBC decipher = new DESWithCBC(key, false, new byte[8]);
        byte[] plain = new byte[8];
        decipher.crypt(out, plain);
        assertArrayEquals(bytes(0x0123456789ABCDEFL), plain);
        decipher.crypt(second, plain);
        assertArrayEquals(bytes(0x0123456789ABCDEFL), plain);
    }
}
