/*
 * Carries the three cache tuning values that can be updated, encoded as a length-prefixed XDR
 * section of three ints in a fixed order. Decoding reads each int only while the section has bytes
 * left, so a section that declares 4 bytes sets only cacheBlkSize and leaves the other two values
 * unchanged.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SACacheParamsUpdateDescriptor implements XDRType, SYMbolAPIConstants
{

    private int cacheBlkSize;
    private int demandFlushAmount;
    private int demandFlushThreshold;


    public SACacheParamsUpdateDescriptor() {
    }

    public SACacheParamsUpdateDescriptor(SACacheParamsUpdateDescriptor other) {
        cacheBlkSize = other.cacheBlkSize;
        demandFlushAmount = other.demandFlushAmount;
        demandFlushThreshold = other.demandFlushThreshold;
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

    public void setCacheBlkSize(int size) {
         cacheBlkSize = size;
    }

    public void setDemandFlushAmount(int number) {
         demandFlushAmount = number;
    }

    public void setDemandFlushThreshold(int threshold) {
         demandFlushThreshold = threshold;
    }

    // XDR functions

    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        // The length word counts the bytes after itself, so the end equals its value plus the
        // position after it is read.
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

        // Skips any extra bytes, such as trailing fields in a longer section, so the stream ends
        // at the section end.
        xdr.skip(_sectionEnd - xdr.getPosition());
    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        int _sectionEndPos = xdr.prepareLength();

        xdr.putInt(cacheBlkSize);
        xdr.putInt(demandFlushAmount);
        xdr.putInt(demandFlushThreshold);

        xdr.setLength(_sectionEndPos);
    }

}
