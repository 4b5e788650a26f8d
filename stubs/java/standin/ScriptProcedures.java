/*
 * ARRAY STAND-IN, script engine procedures: the part of the stand-in (see ArrayStandIn) that
 * answers the script language's controller NVSRAM commands (set controller ... nvsram, show
 * controller ... nvsram). Not the array's firmware; a plain model of it for the project's runs
 * and tests on this machine: each controller keeps, for each region and host type index, 256
 * bytes that start at zero.
 */
package standin;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDRType;
import zaltevo.v0840api09.symbol.Controller;
import zaltevo.v0840api09.symbol.HostSpecificNVSRAMUpdateDescriptor;
import zaltevo.v0840api09.symbol.NVSRAMRegion;
import zaltevo.v0840api09.symbol.NVSRAMRegionId;
import zaltevo.v0840api09.symbol.NVSRAMRegionIdAndHostIndex;
import zaltevo.v0840api09.symbol.NVSRAMRegionList;
import zaltevo.v0840api09.symbol.NVSRAMUpdateDescriptor;
import zaltevo.v0840api09.symbol.ReturnCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Procedures 54 getControllerNVSRAM, 55 setControllerNVSRAM, 87 getHostSpecificControllerNVSRAM
 * and 88 setHostSpecificControllerNVSRAM, on the controller the call is bound to. A write past
 * the region's end answers RETCODE_ERROR.
 */
public class ScriptProcedures implements ProcedureGroup
{
    private static final int REGION_SIZE = 256;

    /**
     * The NVSRAM bytes, by controller and "region/host index" (host index -1: not host specific).
     */
    private final Map<Controller, Map<String, byte[]>> m_Nvsram = new HashMap<Controller, Map<String, byte[]>>();

    private synchronized byte[] region(ArrayState array, int regionId, int hostIndex)
    {
        Controller controller = array.getBoundController();
        Map<String, byte[]> regions = m_Nvsram.get(controller);
        if (regions == null)
        {
            regions = new HashMap<String, byte[]>();
            m_Nvsram.put(controller, regions);
        }
        String key = regionId + "/" + hostIndex;
        byte[] data = regions.get(key);
        if (data == null)
        {
            data = new byte[REGION_SIZE];
            regions.put(key, data);
        }
        return data;
    }

    private NVSRAMRegionList read(ArrayState array, NVSRAMRegionId regionId, int hostIndex)
    {
        NVSRAMRegion region = new NVSRAMRegion();
        region.setRegionId(new NVSRAMRegionId(regionId.getValue()));
        synchronized (this)
        {
            region.setRegionData(region(array, regionId.getValue(), hostIndex).clone());
        }
        NVSRAMRegionList list = new NVSRAMRegionList();
        list.setNvsram(new NVSRAMRegion[] { region });
        return list;
    }

    private synchronized ReturnCode write(ArrayState array, NVSRAMRegionId regionId, int hostIndex, int offset, byte[] bytes)
    {
        byte[] data = region(array, regionId.getValue(), hostIndex);
        if (offset < 0 || bytes == null || offset + bytes.length > data.length)
        {
            return new ReturnCode(ReturnCode.RETCODE_ERROR);
        }
        System.arraycopy(bytes, 0, data, offset, bytes.length);
        return new ReturnCode(ReturnCode.RETCODE_OK);
    }

    public void register(Map<Integer, Procedure> table)
    {
        table.put(54, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                NVSRAMRegionId regionId = new NVSRAMRegionId();
                regionId.xdrDecode(args);
                return read(array, regionId, -1);
            }
        });
        table.put(55, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                NVSRAMUpdateDescriptor descriptor = new NVSRAMUpdateDescriptor();
                descriptor.xdrDecode(args);
                return write(array, descriptor.getRegionId(), -1, descriptor.getOffset(), descriptor.getRegionData());
            }
        });
        table.put(87, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                NVSRAMRegionIdAndHostIndex id = new NVSRAMRegionIdAndHostIndex();
                id.xdrDecode(args);
                return read(array, id.getRegionId(), id.getHostIndex());
            }
        });
        table.put(88, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                HostSpecificNVSRAMUpdateDescriptor descriptor = new HostSpecificNVSRAMUpdateDescriptor();
                descriptor.xdrDecode(args);
                return write(array, descriptor.getRegionId(), descriptor.getHostIndex(), descriptor.getOffset(), descriptor.getRegionData());
            }
        });
    }
}
