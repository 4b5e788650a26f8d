/*
 * Wraps a single int naming an NVSRAM region and reads or writes it as a bare XDR int, with no
 * length prefix, unlike the records that embed it.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class NVSRAMRegionId
    implements XDRType, SYMbolAPIConstants
{
    /**
     * REGION_ALL_REGIONS is -1. The other named values are not contiguous, so 235 and 239 have no
     * constant here, and setValue stores any int without checking it.
     */
    public static final int REGION_ALL_REGIONS = -1;
    public static final int REGION_SUBSYSTEM_ID = 232;
    public static final int REGION_SUBSYSTEM_FAULT_DATA = 233;
    public static final int REGION_DRIVE_FAULT_DATA = 234;
    public static final int REGION_HOST_MANAGED_DATA = 236;
    public static final int REGION_HOST_INTERFACE_DATA = 237;
    public static final int REGION_USER_CONFIG_DATA = 238;
    public static final int REGION_BOOTP_DATA = 240;
    public static final int REGION_EXT_USER_CONFIG_DATA = 241;
    public static final int REGION_HOST_TYPE_DEPENDENT_DATA = 242;
    /**
     * Defaults to 0, which matches none of the named constants until setValue, the int constructor
     * or xdrDecode assigns it.
     */
    private int value;

    public NVSRAMRegionId()
    {
    }

    public NVSRAMRegionId(int value)
    {
        this.value = value;
    }

    public NVSRAMRegionId(NVSRAMRegionId nvsramregionid)
    {
        this.value = nvsramregionid.value;
    }

    public int getValue()
    {
        return this.value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }

    public void xdrDecode(XDRInputStream in)
        throws RPCError
    {
        this.value = in.getInt();
    }

    public void xdrEncode(XDROutputStream out)
        throws RPCError
    {
        out.putInt(this.value);
    }
}
