/*
 * Checks XDR encoding through XDROutputStream and XDRInputStream: four-byte padding of strings and
 * opaque data, the bound on variable opaque data, and length-prefixed structures. prepareLength
 * reserves a length slot and returns its mark, and setLength fills that slot once the contents are
 * written. A decoder uses the length to skip fields it does not know and land on the next value.
 */
package zaltevo.v0840api09.jrpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import zaltevo.v0840api09.symbol.ChangeQueryDescriptor;
import zaltevo.v0840api09.symbol.DriveRef;
import zaltevo.v0840api09.symbol.FailureTypeEntry;
import zaltevo.v0840api09.symbol.RecoveryFailureType;

public class XDRTest
{
    @Test
    public void stringsAndOpaqueArePaddedToFourBytes() throws Exception
    {
        XDROutputStream out = new XDROutputStream();
        out.putString("abcde");
        out.putFixedOpaque(new byte[] {1, 2, 3}, 3);
        out.putInt(7);
        byte[] data = out.toByteArray();
        // The string takes a 4-byte length plus 5 bytes padded to 8, and the 3-byte fixed opaque
        // is padded to 4 with no length. With the 4-byte int that makes 20 bytes.
        assertEquals(4 + 8 + 4 + 4, data.length);
        // The length 5 is written big-endian in bytes 0 to 3, so its low byte is at index 3.
        assertEquals(5, data[3]);
        // Bytes 4 to 8 hold "abcde", so index 9 is the first padding byte.
        assertEquals(0, data[9]);

        XDRInputStream in = new XDRInputStream(data);
        assertEquals("abcde", in.getString());
        assertArrayEquals(new byte[] {1, 2, 3}, in.getFixedOpaque(3));
        assertEquals(7, in.getInt());
    }

    @Test(expected = RPCError.class)
    public void boundedOpaqueRefusesALongerCount() throws Exception
    {
        XDROutputStream out = new XDROutputStream();
        // Writes 61 bytes, one more than the bound of 60 the reader allows.
        out.putVariableOpaque(new byte[61]);
        new XDRInputStream(out.toByteArray()).getVariableOpaque(60);
    }

    /**
     * A structure from a newer peer carries fields this side doesn't know: its length prefix lets
     * the decoder skip them, and the next value is read from the right place.
     */
    @Test
    public void lengthPrefixSkipsTrailingFields() throws Exception
    {
        XDROutputStream out = new XDROutputStream();
        // The outer mark covers the whole structure; the inner mark nests inside it and covers the
        // two longs.
        int mark = out.prepareLength();
        out.putInt(30);
        int inner = out.prepareLength();
        out.putLong(12L);
        out.putLong(5L);
        out.setLength(inner);
        // This field is written inside the outer length but after the fields ChangeQueryDescriptor
        // knows.
        out.putString("a field added later");
        out.putLong(-1L);
        // Closing the outer length after the extra fields makes them part of the structure the
        // decoder skips.
        out.setLength(mark);
        out.putInt(4711);

        XDRInputStream in = new XDRInputStream(out.toByteArray());
        ChangeQueryDescriptor query = new ChangeQueryDescriptor();
        // Reads the known fields and then moves to the end of the outer length, so the next getInt
        // returns 4711.
        query.xdrDecode(in);
        assertEquals(30, query.getMaxWait());
        assertEquals(12L, query.getLastKnown().getConfigGeneration());
        assertEquals(5L, query.getLastKnown().getLastCriticalMelSeqNumber());
        assertEquals(4711, in.getInt());
    }

    @Test
    public void unionCarriesTheArmOfItsDiscriminant() throws Exception
    {
        FailureTypeEntry entry = new FailureTypeEntry();
        entry.setRecFailureType(new RecoveryFailureType(RecoveryFailureType.REC_FAILED_DRIVE));
        byte[] token = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        // Only the drive-failure arm is filled, matching REC_FAILED_DRIVE as the discriminant.
        entry.getDriveFail().setRefToken(token);
        XDROutputStream out = new XDROutputStream();
        entry.xdrEncode(out);
        // length, discriminant, and the 12-byte reference as the only arm
        assertEquals(4 + 4 + 12, out.getPosition());
        // an entry of a failure type unknown here, with a payload, then one more value
        int mark = out.prepareLength();
        // 99 stands where the discriminant goes, a value the decoder has no arm for.
        out.putInt(99);
        out.putString("payload");
        out.setLength(mark);
        out.putInt(4711);

        XDRInputStream in = new XDRInputStream(out.toByteArray());
        FailureTypeEntry decoded = new FailureTypeEntry();
        decoded.xdrDecode(in);
        // After the round trip the discriminant must read back as 23, with the same reference
        // token.
        assertEquals(23, decoded.getRecFailureType().getValue());
        DriveRef ref = decoded.getDriveFail();
        assertArrayEquals(token, ref.getRefToken());
        FailureTypeEntry unknown = new FailureTypeEntry();
        // The unknown entry keeps its discriminant 99, and its payload is skipped by the length,
        // which leaves 4711 as the next value.
        unknown.xdrDecode(in);
        assertEquals(99, unknown.getRecFailureType().getValue());
        assertEquals(4711, in.getInt());
    }
}
