/*
 * Describes a storage array's summary: status flags, an identifier, a label, boot time, version
 * fields and several reserved fields, all read and written as XDR. Unlike the length-prefixed
 * types alongside it, it has no section length, so xdrDecode reads every field unconditionally, in
 * exactly the order xdrEncode writes them, and any mismatch shifts all later fields. Each reserved
 * int list is written as a count followed by that many ints and is read back through readIntArray.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

import java.util.Arrays;

public class SAData implements XDRType, SYMbolAPIConstants
{

    private boolean needsAttention;
    private boolean fixing;
    private SAIdentifier saId = new SAIdentifier();
    private String managementClassName;
    private UserAssignedLabel storageArrayLabel = new UserAssignedLabel();
    private long bootTime;
    private byte[] fwVersion;
    private byte[] appVersion;
    private byte[] bootVersion;
    private String nvsramVersion;
    private String fwPrefix;
    private String res1;
    private String res2;
    private int[] res3;
    private int[] res4;
    private int[] res5;
    private int[] res6;
    private byte[] res7;
    private byte[] res8;


    public SAData() {
    }

    /**
     * Copies references only, so the nested objects, strings and every array are shared with
     * other.
     */
    public SAData(SAData other) {
        needsAttention = other.needsAttention;
        fixing = other.fixing;
        saId = other.saId;
        managementClassName = other.managementClassName;
        storageArrayLabel = other.storageArrayLabel;
        bootTime = other.bootTime;
        fwVersion = other.fwVersion;
        appVersion = other.appVersion;
        bootVersion = other.bootVersion;
        nvsramVersion = other.nvsramVersion;
        fwPrefix = other.fwPrefix;
        res1 = other.res1;
        res2 = other.res2;
        res3 = other.res3;
        res4 = other.res4;
        res5 = other.res5;
        res6 = other.res6;
        res7 = other.res7;
        res8 = other.res8;
    }

    public byte[] getAppVersion() {
        return appVersion;
    }

    public long getBootTime() {
        return bootTime;
    }

    public byte[] getBootVersion() {
        return bootVersion;
    }

    public boolean getFixing() {
        return fixing;
    }

    public String getFwPrefix() {
        return fwPrefix;
    }

    public byte[] getFwVersion() {
        return fwVersion;
    }

    public String getManagementClassName() {
        return managementClassName;
    }

    public boolean getNeedsAttention() {
        return needsAttention;
    }

    public String getNvsramVersion() {
        return nvsramVersion;
    }

    public String getRes1() {
        return res1;
    }

    public String getRes2() {
        return res2;
    }

    public int[] getRes3() {
        return res3;
    }

    public int[] getRes4() {
        return res4;
    }

    public int[] getRes5() {
        return res5;
    }

    public int[] getRes6() {
        return res6;
    }

    public byte[] getRes7() {
        return res7;
    }

    public byte[] getRes8() {
        return res8;
    }

    public SAIdentifier getSaId() {
        return saId;
    }

    public UserAssignedLabel getStorageArrayLabel() {
        return storageArrayLabel;
    }

    public void setAppVersion(byte[] version) {
         appVersion = version;
    }

    public void setBootTime(long time) {
         bootTime = time;
    }

    public void setBootVersion(byte[] version) {
         bootVersion = version;
    }

    public void setFixing(boolean _fixing) {
         fixing = _fixing;
    }

    public void setFwPrefix(String prefix) {
         fwPrefix = prefix;
    }

    public void setFwVersion(byte[] version) {
         fwVersion = version;
    }

    public void setManagementClassName(String className) {
         managementClassName = className;
    }

    public void setNeedsAttention(boolean needs) {
         needsAttention = needs;
    }

    public void setNvsramVersion(String nvsramVersion) {
         this.nvsramVersion = nvsramVersion;
    }

    public void setRes1(String data1) {
         res1 = data1;
    }

    public void setRes2(String data2) {
         res2 = data2;
    }

    public void setRes3(int[] values3) {
         res3 = values3;
    }

    public void setRes4(int[] values4) {
         res4 = values4;
    }

    public void setRes5(int[] values5) {
         res5 = values5;
    }

    public void setRes6(int[] values6) {
         res6 = values6;
    }

    public void setRes7(byte[] data7) {
         res7 = data7;
    }

    public void setRes8(byte[] data8) {
         res8 = data8;
    }

    public void setSaId(SAIdentifier _saId) {
         saId = _saId;
    }

    public void setStorageArrayLabel(UserAssignedLabel arrayLabel) {
         storageArrayLabel = arrayLabel;
    }

    // XDR functions

    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        // No length word is read and there is no remaining-bytes check before each field as in the
        // section-based types; every field is consumed in sequence.
        needsAttention = xdr.getBoolean();
        fixing = xdr.getBoolean();
        saId.xdrDecode(xdr);
        managementClassName = xdr.getString();
        storageArrayLabel.xdrDecode(xdr);
        // bootTime is read as a 64-bit XDR hyper through getLong, matching putLong in xdrEncode.
        bootTime = xdr.getLong();
        // The three version fields are fixed 4-byte opaques, so each takes exactly 4 bytes with no
        // length word.
        fwVersion = xdr.getFixedOpaque(4);
        appVersion = xdr.getFixedOpaque(4);
        bootVersion = xdr.getFixedOpaque(4);
        nvsramVersion = xdr.getString();
        // fwPrefix is read with 15 passed as the length argument, matching putString(fwPrefix, 15)
        // in xdrEncode.
        fwPrefix = xdr.getString(15);
        res1 = xdr.getString();
        res2 = xdr.getString();
        // Each reserved int list is preceded by its element count; the count is read here and
        // passed on, so readIntArray consumes exactly that many ints.
        int _cnt1 = xdr.getInt();
        res3 = readIntArray(xdr, _cnt1);
        int _cnt2 = xdr.getInt();
        res4 = readIntArray(xdr, _cnt2);
        int _cnt3 = xdr.getInt();
        res5 = readIntArray(xdr, _cnt3);
        int _cnt4 = xdr.getInt();
        res6 = readIntArray(xdr, _cnt4);
        res7 = xdr.getVariableOpaque();
        res8 = xdr.getVariableOpaque();
    }

    /**
     * Reads count ints, starting with an array of at most 1024 slots and doubling it, capped at
     * count, each time it fills, so the memory grows with the ints actually read rather than being
     * sized from the count up front. For a count of 3000 the array grows from 1024 to 2048 and
     * then to 3000; for a count of 5 it is allocated once, at 5.
     */
    private static int[] readIntArray(XDRInputStream xdr, int count) throws RPCError {
        int[] values = new int[Math.min(count, 1024)];
        for (int i = 0; i < count; i++) {
            if (i == values.length) {
                // The long arithmetic keeps 2 * length from overflowing an int before the cap at
                // count is applied, and the capped result always fits back into an int.
                values = Arrays.copyOf(values, (int) Math.min((long) count, 2L * values.length));
            }
            values[i] = xdr.getInt();
        }
        // Returns an array of exactly count elements, since growth stops at count; a count of 0
        // gives an empty array.
        return values;
    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        xdr.putBoolean(needsAttention);
        xdr.putBoolean(fixing);
        saId.xdrEncode(xdr);
        xdr.putString(managementClassName);
        storageArrayLabel.xdrEncode(xdr);
        xdr.putLong(bootTime);
        xdr.putFixedOpaque(fwVersion, 4);
        xdr.putFixedOpaque(appVersion, 4);
        xdr.putFixedOpaque(bootVersion, 4);
        xdr.putString(nvsramVersion);
        xdr.putString(fwPrefix, 15);
        xdr.putString(res1);
        xdr.putString(res2);
        // A null list is written as count 0 with no elements, so after a round trip it decodes as
        // an empty array rather than null.
        int _cnt1 = (res3 == null) ? 0 : res3.length;
        xdr.putInt(_cnt1);
        for (int _idx1 = 0; _idx1 < _cnt1; _idx1++) {
            xdr.putInt(res3[_idx1]);
        }
        int _cnt2 = (res4 == null) ? 0 : res4.length;
        xdr.putInt(_cnt2);
        for (int _idx2 = 0; _idx2 < _cnt2; _idx2++) {
            xdr.putInt(res4[_idx2]);
        }
        int _cnt3 = (res5 == null) ? 0 : res5.length;
        xdr.putInt(_cnt3);
        for (int _idx3 = 0; _idx3 < _cnt3; _idx3++) {
            xdr.putInt(res5[_idx3]);
        }
        int _cnt4 = (res6 == null) ? 0 : res6.length;
        xdr.putInt(_cnt4);
        for (int _idx4 = 0; _idx4 < _cnt4; _idx4++) {
            xdr.putInt(res6[_idx4]);
        }
        // res7 and res8 are variable opaques, each carrying its own length.
        xdr.putVariableOpaque(res7);
        xdr.putVariableOpaque(res8);
    }

}
