/*
 * Describes the outcome of one diagnostic test (id, channel, status and level) and serializes it
 * as a length-prefixed XDR section. RuntimeDiagResults decodes 18 of these in a row, so each
 * record must end exactly at its own section end for the next one to start in the right place.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RuntimeDiagTestResults implements XDRType, SYMbolAPIConstants
{

    private RuntimeDiagTestID testID = new RuntimeDiagTestID();
    private int channel;
    private RuntimeDiagTestStatus testStatus = new RuntimeDiagTestStatus();
    private RuntimeDiagTestLevel testLevel = new RuntimeDiagTestLevel();


    public RuntimeDiagTestResults() {
    }

    /**
     * Shares the nested id, status and level objects with other rather than copying them.
     */
    public RuntimeDiagTestResults(RuntimeDiagTestResults other) {
        testID = other.testID;
        channel = other.channel;
        testStatus = other.testStatus;
        testLevel = other.testLevel;
    }

    public int getChannel() {
        return channel;
    }

    public RuntimeDiagTestID getTestID() {
        return testID;
    }

    public RuntimeDiagTestLevel getTestLevel() {
        return testLevel;
    }

    public RuntimeDiagTestStatus getTestStatus() {
        return testStatus;
    }

    public void setChannel(int chan) {
         channel = chan;
    }

    public void setTestID(RuntimeDiagTestID ID) {
         testID = ID;
    }

    public void setTestLevel(RuntimeDiagTestLevel level) {
         testLevel = level;
    }

    public void setTestStatus(RuntimeDiagTestStatus status) {
         testStatus = status;
    }

    // XDR functions

    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        // With a declared length of 8, only testID and channel (one XDR int each) are read;
        // testStatus and testLevel keep their prior values, and the final skip moves by zero.
        int _sectionEnd = xdr.getInt() + xdr.getPosition();

        if (xdr.getPosition() < _sectionEnd) {
            testID.xdrDecode(xdr);
        }
        if (xdr.getPosition() < _sectionEnd) {
            channel = xdr.getInt();
        }
        if (xdr.getPosition() < _sectionEnd) {
            testStatus.xdrDecode(xdr);
        }
        if (xdr.getPosition() < _sectionEnd) {
            testLevel.xdrDecode(xdr);
        }

        // Moves past any trailing bytes so the next record in the outer array starts at the right
        // place.
        xdr.skip(_sectionEnd - xdr.getPosition());
    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        int _sectionEndPos = xdr.prepareLength();

        testID.xdrEncode(xdr);
        xdr.putInt(channel);
        testStatus.xdrEncode(xdr);
        testLevel.xdrEncode(xdr);

        xdr.setLength(_sectionEndPos);
    }

}
