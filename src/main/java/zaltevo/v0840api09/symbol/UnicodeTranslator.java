package zaltevo.v0840api09.symbol;

/**
 * Unicode translation routines
 */
public class UnicodeTranslator {
    /**
     * Return the byte array representation of the Unicode string,
     * truncated or zero padded to the given number of characters
     */
    public static byte[] getZeroPaddedBytes(String _input, int _maxLen) {
        byte[] byte_array = null;
        int byte_length = 0;
        byte_length = _maxLen*2;
        byte_array = new byte[byte_length];
        for (int i=0; i < byte_length/2; i++) {
            int value = 0;
            if (i < _input.length()) {
                value = (int)_input.charAt(i);
            }
            byte_array[2*i] = (byte) (value >> 8);
            byte_array[2*i+1] = (byte) value;
        }
        return byte_array;
    }
    /**
     * Return the byte array representation of the Unicode string
     */
    public static byte[] getBytes(String _input) {
        byte[] byte_array = null;
        int byte_length = 0;
        byte_length = 2*_input.length();
        byte_array = new byte[byte_length];
        for (int i=0; i < byte_length/2; i++) {
            int value = 0;
            value = (int)_input.charAt(i);
            byte_array[2*i] = (byte) (value >> 8);
            byte_array[2*i+1] = (byte) value;
        }
        return byte_array;
    }
    /**
     * Return the string representation of the Unicode byte stream
     */
    public static String getString(byte[] _input) {
        int char_length = 0;
        char_length = _input.length/2;
        char work_buf[] = new char[char_length];
        for (int i=0; i< char_length; i++) {
            int value = 0;
            value =
                ((_input[2*i] & 0xff) << 8 )|
                ((_input[2*i+1] & 0xff));
            work_buf[i] = (char) value;
        }
        return String.copyValueOf(work_buf);
    }
}
