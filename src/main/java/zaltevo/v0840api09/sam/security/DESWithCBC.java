/*
 * Adds cipher-block chaining on top of the single-block transform inherited from DES. Each crypt
 * call handles one 64-bit block and carries the chain value into the next call, so blocks must be
 * passed in order.
 */
package zaltevo.v0840api09.sam.security;

public class DESWithCBC extends DES
{
    private long m_ChainValue;
    private boolean m_Encrypting;

    public DESWithCBC(byte[] key, boolean encrypt, byte[] IV)
    {
        m_ChainValue = load64( IV );
        m_Encrypting = encrypt;
        super.setKey(key, encrypt);
    }

    public void crypt(byte[] input, byte[] output)
    {
        long inValue = load64( input );
        long outValue;

        if (m_Encrypting)
        {
            inValue ^= m_ChainValue;
        }

        outValue = super.crypt(inValue);

        if (m_Encrypting)
        {
            m_ChainValue = outValue;
        }
        else   // Decrypting
        {
            // When decrypting, the raw block result is XORed with the previous ciphertext. This
            // block's input ciphertext then becomes the chain value for the next block.
            outValue ^= m_ChainValue;
            m_ChainValue = inValue;
        }

        store64(outValue, output);
    }

}
