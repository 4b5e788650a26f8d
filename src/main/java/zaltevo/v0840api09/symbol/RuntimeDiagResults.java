/*
 * Carries a diagnostic reply made of a return code, a status code and exactly 18 per-test result
 * records. It is encoded as one length-prefixed XDR section whose field order is shared by
 * xdrEncode and xdrDecode.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RuntimeDiagResults implements XDRType, SYMbolAPIConstants
{

    private ReturnCode returnCode = new ReturnCode();
    private ReturnCode statusCode = new ReturnCode();
    private RuntimeDiagTestResults[] testResults;


    public RuntimeDiagResults() {
    }

    /**
     * Shares references with other, including the testResults array and its elements.
     */
    public RuntimeDiagResults(RuntimeDiagResults other) {
        returnCode = other.returnCode;
        statusCode = other.statusCode;
        testResults = other.testResults;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public ReturnCode getStatusCode() {
        return statusCode;
    }

    public RuntimeDiagTestResults[] getTestResults() {
        return testResults;
    }

    public void setReturnCode(ReturnCode codes) {
         returnCode = codes;
    }

    public void setStatusCode(ReturnCode code) {
         statusCode = code;
    }

    public void setTestResults(RuntimeDiagTestResults[] results) {
         testResults = results;
    }

    // XDR functions

    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        int _sectionEnd = xdr.getInt() + xdr.getPosition();

        if (xdr.getPosition() < _sectionEnd) {
            returnCode.xdrDecode(xdr);
        }
        if (xdr.getPosition() < _sectionEnd) {
            statusCode.xdrDecode(xdr);
        }
        if (xdr.getPosition() < _sectionEnd) {
            // The element count is not on the wire: decode always builds 18 fresh
            // RuntimeDiagTestResults, replacing any array set before, and each element reads its
            // own length-prefixed section.
            int _cnt0 = 18;
            testResults = new RuntimeDiagTestResults[_cnt0];
            for (int _idx0 = 0; _idx0 < _cnt0; _idx0++) {
                testResults[_idx0] = new RuntimeDiagTestResults();
                testResults[_idx0].xdrDecode(xdr);
            }
        }

        // Discards any bytes left in the section after the known fields, or zero bytes when all of
        // them were read.
        xdr.skip(_sectionEnd - xdr.getPosition());
    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        int _sectionEndPos = xdr.prepareLength();

        returnCode.xdrEncode(xdr);
        statusCode.xdrEncode(xdr);
        // Encode also writes exactly 18 elements with no count, so testResults must hold at least
        // 18 non-null entries; any entries beyond 18 are not written.
        int _cnt0 = 18;
        for (int _idx0 = 0; _idx0 < _cnt0; _idx0++) {
            testResults[_idx0].xdrEncode(xdr);
        }

        xdr.setLength(_sectionEndPos);
    }

}
