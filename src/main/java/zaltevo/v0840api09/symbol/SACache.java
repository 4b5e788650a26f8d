/*
 * Holds storage array cache settings plus two reserved byte fields and converts them to and from a
 * length-prefixed XDR section. Fields are read in encode order, each only while the declared
 * section still has bytes, and anything past the last known field is skipped.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SACache implements XDRType, SYMbolAPIConstants
{

    private int cacheBlkSize;
    private int demandFlushAmount;
    private int demandFlushThreshold;
    private byte[] reserved1;
    private byte[] reserved2;


    public SACache() {
    }

    /**
     * Copies references, so both reserved arrays are shared with other.
     */
    public SACache(SACache other) {
        cacheBlkSize = other.cacheBlkSize;
        demandFlushAmount = other.demandFlushAmount;
        demandFlushThreshold = other.demandFlushThreshold;
        reserved1 = other.reserved1;
        reserved2 = other.reserved2;
    }

    public int getCacheBlkSize() {
        return cacheBlkSize;
    }

    public int getDemandFlushAmount() {
        return demandFlushAmount;
    }

    public int getDemandFlushThreshold() {
        return demandFlushThreshold;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    public void setCacheBlkSize(int size) {
         cacheBlkSize = size;
    }

    public void setDemandFlushAmount(int number) {
         demandFlushAmount = number;
    }

    public void setDemandFlushThreshold(int threshold) {
         demandFlushThreshold = threshold;
    }

    public void setReserved1(byte[] res) {
         reserved1 = res;
    }

    public void setReserved2(byte[] res) {
         reserved2 = res;
    }

    // XDR functions

    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        // The section end is the value of the length word added to the position just after that
        // word is read.
        int _sectionEnd = xdr.getInt() + xdr.getPosition();

        if (xdr.getPosition() < _sectionEnd) {
            cacheBlkSize = xdr.getInt();
        }
        if (xdr.getPosition() < _sectionEnd) {
            demandFlushAmount = xdr.getInt();
        }
        if (xdr.getPosition() < _sectionEnd) {
            demandFlushThreshold = xdr.getInt();
        }
        if (xdr.getPosition() < _sectionEnd) {
            // reserved1 is fixed at 12 bytes on both sides, while reserved2 carries its own length
            // as variable opaque data.
            reserved1 = xdr.getFixedOpaque(12);
        }
        if (xdr.getPosition() < _sectionEnd) {
            reserved2 = xdr.getVariableOpaque();
        }

        // Skips trailing bytes so the caller's stream stays aligned with the next item; the skip
        // is zero when every field was read.
        xdr.skip(_sectionEnd - xdr.getPosition());
    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        int _sectionEndPos = xdr.prepareLength();

        xdr.putInt(cacheBlkSize);
        xdr.putInt(demandFlushAmount);
        xdr.putInt(demandFlushThreshold);
        // Uses the same fixed size of 12 as xdrDecode; changing one side alone would shift every
        // later field.
        xdr.putFixedOpaque(reserved1, 12);
        xdr.putVariableOpaque(reserved2);

        xdr.setLength(_sectionEndPos);
    }

}
