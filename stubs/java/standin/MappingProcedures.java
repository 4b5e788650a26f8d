/*
 * ARRAY STAND-IN, mapping procedures: the part of the stand-in (see ArrayStandIn) that defines
 * the host topology (host groups, hosts, host ports) and the volume-to-LUN mappings of the
 * in-memory array, as the array window's Mappings view calls them. Not the array's firmware; a
 * plain model of it for the project's runs and tests on this machine.
 */
package standin;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDRType;
import zaltevo.v0840api09.symbol.Cluster;
import zaltevo.v0840api09.symbol.ClusterRef;
import zaltevo.v0840api09.symbol.Host;
import zaltevo.v0840api09.symbol.HostCreationDescriptor;
import zaltevo.v0840api09.symbol.HostPort;
import zaltevo.v0840api09.symbol.HostPortCreationDescriptor;
import zaltevo.v0840api09.symbol.HostPortRef;
import zaltevo.v0840api09.symbol.HostPortRenameDescriptor;
import zaltevo.v0840api09.symbol.HostPortTypeUpdateDescriptor;
import zaltevo.v0840api09.symbol.HostRef;
import zaltevo.v0840api09.symbol.LUNMapping;
import zaltevo.v0840api09.symbol.LUNMappingCreationDescriptor;
import zaltevo.v0840api09.symbol.LUNMappingUpdateDescriptor;
import zaltevo.v0840api09.symbol.ReturnCode;
import zaltevo.v0840api09.symbol.ReturnCodeWithRef;
import zaltevo.v0840api09.symbol.StorageArray;
import zaltevo.v0840api09.symbol.StoragePoolBundle;
import zaltevo.v0840api09.symbol.SYMbolRef;
import zaltevo.v0840api09.symbol.SYMbolRefPair;
import zaltevo.v0840api09.symbol.SYMbolRefWithUAL;
import zaltevo.v0840api09.symbol.UnlabeledHostPorts;
import zaltevo.v0840api09.symbol.UserAssignedLabel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Procedures 66 createHost, 67 createCluster, 68 deleteCluster, 69 renameCluster, 70 deleteHost,
 * 71 renameHost, 72 moveHost, 73 createHostPort, 74 deleteHostPort, 75 renameHostPort,
 * 76 moveHostPort, 77 createLUNMapping (volumes and the access volume), 79 getUnnamedHostPortIDs,
 * 80 setHostPortType and 81 moveLUNMapping. (78 deleteLUNMapping is answered by
 * ConfigProcedures.)
 *
 * Model: the host groups, hosts, host ports and mappings live in the StoragePoolBundle. A host
 * belongs to one host group or to none, a host port to one host; deleting a group or a host
 * deletes what it holds and the mappings to them. Names are unique among their kind (a duplicate
 * answers RETCODE_PART_DUP_ID, an empty name RETCODE_PART_LABEL_INVALID), and so are host port
 * identifiers. Storage partitioning stays disabled: a mapping to anything but the default group,
 * and a host port type other than the array's default, answer RETCODE_PARTITIONS_DISABLED.
 *
 * The host ports logged in to the array are four, whose identifiers are 21 00 00 E0 8B, the last
 * two bytes of the array's world-wide name, and 1 to 4; procedure 79 lists those that no host port
 * holds yet.
 */
public class MappingProcedures implements ProcedureGroup
{
    /** Kinds of reference token made here (ArrayState's own kinds are 1 to 5, ConfigProcedures' 10 to 13). */
    static final int REF_CLUSTER = 20;
    static final int REF_HOST = 21;
    static final int REF_HOST_PORT = 22;

    private static final int LOGGED_IN_PORTS = 4;

    public void register(Map<Integer, Procedure> table)
    {
        table.put(66, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                HostCreationDescriptor descriptor = new HostCreationDescriptor();
                descriptor.xdrDecode(args);
                byte[] clusterToken = descriptor.getClusterRef().getRefToken();
                int code = checkLabel(descriptor.getLabel(), labels(hosts(array)), null);
                if (code == ReturnCode.RETCODE_OK && !ConfigProcedures.isNull(clusterToken)
                    && findCluster(array, clusterToken) == null)
                {
                    code = ReturnCode.RETCODE_PART_NODE_NONEXISTENT;
                }
                SYMbolRef ref = nullRef();
                if (code == ReturnCode.RETCODE_OK)
                {
                    Host host = new Host();
                    host.getHostRef().setRefToken(array.newRef(REF_HOST));
                    host.getClusterRef().setRefToken(ConfigProcedures.isNull(clusterToken) ? new byte[12] : clusterToken);
                    host.setLabel(descriptor.getLabel());
                    pools(array).setHost(ArrayState.append(hosts(array), host, new Host[0]));
                    ref.setRefToken(host.getHostRef().getRefToken());
                    array.changed();
                }
                return withRef(code, ref);
            }
        });

        table.put(67, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                UserAssignedLabel label = new UserAssignedLabel();
                label.xdrDecode(args);
                int code = checkLabel(label, labels(clusters(array)), null);
                SYMbolRef ref = nullRef();
                if (code == ReturnCode.RETCODE_OK)
                {
                    Cluster cluster = new Cluster();
                    cluster.getClusterRef().setRefToken(array.newRef(REF_CLUSTER));
                    cluster.setLabel(label);
                    pools(array).setCluster(ArrayState.append(clusters(array), cluster, new Cluster[0]));
                    ref.setRefToken(cluster.getClusterRef().getRefToken());
                    array.changed();
                }
                return withRef(code, ref);
            }
        });

        table.put(68, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                ClusterRef ref = new ClusterRef();
                ref.xdrDecode(args);
                Cluster cluster = findCluster(array, ref.getRefToken());
                if (cluster == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_PART_NODE_NONEXISTENT);
                }
                Host[] hosts = hosts(array);
                for (int i = 0; i < hosts.length; i++)
                {
                    if (ArrayState.sameRef(hosts[i].getClusterRef().getRefToken(), ref.getRefToken()))
                    {
                        removeHost(array, hosts[i]);
                    }
                }
                List<Cluster> clusters = new ArrayList<Cluster>(Arrays.asList(clusters(array)));
                clusters.remove(cluster);
                pools(array).setCluster(clusters.toArray(new Cluster[clusters.size()]));
                removeMappingsTo(array, ref.getRefToken());
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        table.put(69, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                SYMbolRefWithUAL rename = new SYMbolRefWithUAL();
                rename.xdrDecode(args);
                Cluster cluster = findCluster(array, rename.getRef().getRefToken());
                if (cluster == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_PART_NODE_NONEXISTENT);
                }
                int code = checkLabel(rename.getLabel(), labels(clusters(array)), cluster.getLabel());
                if (code == ReturnCode.RETCODE_OK)
                {
                    cluster.setLabel(rename.getLabel());
                    array.changed();
                }
                return new ReturnCode(code);
            }
        });

        table.put(70, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                HostRef ref = new HostRef();
                ref.xdrDecode(args);
                Host host = findHost(array, ref.getRefToken());
                if (host == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_PART_NODE_NONEXISTENT);
                }
                removeHost(array, host);
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        table.put(71, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                SYMbolRefWithUAL rename = new SYMbolRefWithUAL();
                rename.xdrDecode(args);
                Host host = findHost(array, rename.getRef().getRefToken());
                if (host == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_PART_NODE_NONEXISTENT);
                }
                int code = checkLabel(rename.getLabel(), labels(hosts(array)), host.getLabel());
                if (code == ReturnCode.RETCODE_OK)
                {
                    host.setLabel(rename.getLabel());
                    array.changed();
                }
                return new ReturnCode(code);
            }
        });

        // The container is the new host group, or a null reference for none.
        table.put(72, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                SYMbolRefPair move = new SYMbolRefPair();
                move.xdrDecode(args);
                Host host = findHost(array, move.getItemRef().getRefToken());
                byte[] clusterToken = move.getContainerRef().getRefToken();
                if (host == null
                    || (!ConfigProcedures.isNull(clusterToken) && findCluster(array, clusterToken) == null))
                {
                    return new ReturnCode(ReturnCode.RETCODE_PART_NODE_NONEXISTENT);
                }
                host.getClusterRef().setRefToken(ConfigProcedures.isNull(clusterToken) ? new byte[12] : clusterToken);
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        table.put(73, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                HostPortCreationDescriptor descriptor = new HostPortCreationDescriptor();
                descriptor.xdrDecode(args);
                SYMbolRef ref = nullRef();
                int code;
                if (findHost(array, descriptor.getHostRef().getRefToken()) == null)
                {
                    code = ReturnCode.RETCODE_PART_NODE_NONEXISTENT;
                }
                else
                {
                    code = checkPortId(array, descriptor.getHostPortName().getValue(), null);
                }
                if (code == ReturnCode.RETCODE_OK)
                {
                    code = checkLabel(descriptor.getLabel(), labels(hostPorts(array)), null);
                }
                if (code == ReturnCode.RETCODE_OK)
                {
                    code = checkPortType(array, descriptor.getHostPortTypeIndex());
                }
                if (code == ReturnCode.RETCODE_OK)
                {
                    HostPort port = new HostPort();
                    port.getHostPortRef().setRefToken(array.newRef(REF_HOST_PORT));
                    port.getHostRef().setRefToken(descriptor.getHostRef().getRefToken());
                    port.getHostPortName().setValue(descriptor.getHostPortName().getValue());
                    port.setLabel(descriptor.getLabel());
                    port.setHostPortTypeIndex(descriptor.getHostPortTypeIndex());
                    pools(array).setHostPort(ArrayState.append(hostPorts(array), port, new HostPort[0]));
                    ref.setRefToken(port.getHostPortRef().getRefToken());
                    array.changed();
                }
                return withRef(code, ref);
            }
        });

        table.put(74, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                HostPortRef ref = new HostPortRef();
                ref.xdrDecode(args);
                HostPort port = findHostPort(array, ref.getRefToken());
                if (port == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_PART_NODE_NONEXISTENT);
                }
                removeHostPort(array, port);
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        // Gives the port a new label and a new identifier (the same one when only renaming).
        table.put(75, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                HostPortRenameDescriptor rename = new HostPortRenameDescriptor();
                rename.xdrDecode(args);
                HostPort port = findHostPort(array, rename.getHostPortRef().getRefToken());
                if (port == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_PART_NODE_NONEXISTENT);
                }
                byte[] id = rename.getHostPortName().getValue();
                int code = checkPortId(array, id, port);
                if (code == ReturnCode.RETCODE_OK)
                {
                    code = checkLabel(rename.getLabel(), labels(hostPorts(array)), port.getLabel());
                }
                if (code == ReturnCode.RETCODE_OK)
                {
                    port.getHostPortName().setValue(id);
                    port.setLabel(rename.getLabel());
                    array.changed();
                }
                return new ReturnCode(code);
            }
        });

        table.put(76, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                SYMbolRefPair move = new SYMbolRefPair();
                move.xdrDecode(args);
                HostPort port = findHostPort(array, move.getItemRef().getRefToken());
                Host host = findHost(array, move.getContainerRef().getRefToken());
                if (port == null || host == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_PART_NODE_NONEXISTENT);
                }
                port.getHostRef().setRefToken(host.getHostRef().getRefToken());
                array.changed();
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        table.put(77, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                LUNMappingCreationDescriptor descriptor = new LUNMappingCreationDescriptor();
                descriptor.xdrDecode(args);
                SYMbolRef ref = nullRef();
                int code;
                if (isAccessVolume(array, descriptor.getVolumeRef().getRefToken()))
                {
                    code = createAccessVolumeMapping(array, descriptor, ref);
                }
                else
                {
                    code = ConfigProcedures.createMapping(array, descriptor, ref);
                }
                return withRef(code, ref);
            }
        });

        table.put(79, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                List<HostPort> unnamed = new ArrayList<HostPort>();
                for (int n = 1; n <= LOGGED_IN_PORTS; n++)
                {
                    byte[] id = loggedInPortId(array, n);
                    if (findHostPortById(array, id) == null)
                    {
                        HostPort port = new HostPort();
                        port.getHostPortRef().setRefToken(new byte[12]);
                        port.getHostRef().setRefToken(new byte[12]);
                        port.getHostPortName().setValue(id);
                        port.getLabel().setValue(new byte[0]);
                        unnamed.add(port);
                    }
                }
                UnlabeledHostPorts result = new UnlabeledHostPorts();
                result.setValue(unnamed.toArray(new HostPort[unnamed.size()]));
                return result;
            }
        });

        // A null port reference sets the array's default host type.
        table.put(80, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                HostPortTypeUpdateDescriptor update = new HostPortTypeUpdateDescriptor();
                update.xdrDecode(args);
                StorageArray sa = array.getBundle().getSa();
                int type = update.getHostPortTypeIndex();
                if (ConfigProcedures.isNull(update.getHostPortRef().getRefToken()))
                {
                    if (type < 0 || type >= sa.getHostPortType().length)
                    {
                        return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
                    }
                    sa.setDefaultHostPortTypeIndex(type);
                    array.changed();
                    return new ReturnCode(ReturnCode.RETCODE_OK);
                }
                HostPort port = findHostPort(array, update.getHostPortRef().getRefToken());
                if (port == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_PART_NODE_NONEXISTENT);
                }
                int code = checkPortType(array, type);
                if (code == ReturnCode.RETCODE_OK)
                {
                    port.setHostPortTypeIndex(type);
                    array.changed();
                }
                return new ReturnCode(code);
            }
        });

        // Gives a mapping a new LUN and target; only the default group (a null target) can be.
        table.put(81, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                LUNMappingUpdateDescriptor update = new LUNMappingUpdateDescriptor();
                update.xdrDecode(args);
                LUNMapping mapping = findMapping(array, update.getLunMappingRef().getRefToken());
                if (mapping == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_PART_MAPPING_NONEXISTENT);
                }
                if (!ConfigProcedures.isNull(update.getMapRef().getRefToken()))
                {
                    return new ReturnCode(ReturnCode.RETCODE_PARTITIONS_DISABLED);
                }
                int lun = update.getLun();
                int code = checkLun(array, lun, isAccessVolume(array, mapping.getVolumeRef().getRefToken()), mapping);
                if (code == ReturnCode.RETCODE_OK)
                {
                    mapping.setLun(lun);
                    mapping.setSsid(lun);
                    mapping.getMapRef().setRefToken(new byte[12]);
                    array.changed();
                }
                return new ReturnCode(code);
            }
        });
    }

    // ------------------------------------------------------------------ mappings

    private static int createAccessVolumeMapping(ArrayState array, LUNMappingCreationDescriptor descriptor, SYMbolRef result)
    {
        if (!ConfigProcedures.isNull(descriptor.getMapRef().getRefToken()))
        {
            return ReturnCode.RETCODE_PARTITIONS_DISABLED;
        }
        LUNMapping[] mappings = pools(array).getLunMapping();
        for (int i = 0; i < mappings.length; i++)
        {
            if (ConfigProcedures.isNull(mappings[i].getMapRef().getRefToken())
                && isAccessVolume(array, mappings[i].getVolumeRef().getRefToken()))
            {
                return ReturnCode.RETCODE_DUPLICATE_VOL_MAPPING;
            }
        }
        int code = checkLun(array, descriptor.getLun(), true, null);
        if (code != ReturnCode.RETCODE_OK)
        {
            return code;
        }
        LUNMapping mapping = ConfigProcedures.addMapping(array, accessVolumeToken(array), descriptor.getLun(),
            descriptor.getPerms(), null);
        result.setRefToken(mapping.getLunMappingRef().getRefToken());
        array.changed();
        return ReturnCode.RETCODE_OK;
    }

    /**
     * A LUN of the default group for a mapping (other: the mapping that moves, or null): in the
     * array's range (the access volume's own) and used by no other mapping of the default group.
     */
    private static int checkLun(ArrayState array, int lun, boolean accessVolume, LUNMapping other)
    {
        StorageArray sa = array.getBundle().getSa();
        int limit = accessVolume ? sa.getFeatureParameters().getMaxUtmLunValue() + 1
                                 : sa.getFeatureParameters().getMappableLUNCount();
        if (lun < 0 || lun >= limit)
        {
            return ReturnCode.RETCODE_INVALID_LUN;
        }
        LUNMapping[] mappings = pools(array).getLunMapping();
        for (int i = 0; i < mappings.length; i++)
        {
            if (mappings[i] != other && mappings[i].getLun() == lun
                && ConfigProcedures.isNull(mappings[i].getMapRef().getRefToken()))
            {
                return ReturnCode.RETCODE_PART_LUN_COLLISION;
            }
        }
        return ReturnCode.RETCODE_OK;
    }

    /** The access volume's reference token (its reference is never set: then 12 zero bytes). */
    private static byte[] accessVolumeToken(ArrayState array)
    {
        byte[] token = array.getBundle().getSa().getAccessVolume().getAccessVolumeRef().getRefToken();
        return token == null ? new byte[12] : token;
    }

    private static boolean isAccessVolume(ArrayState array, byte[] token)
    {
        byte[] accessToken = accessVolumeToken(array);
        return ConfigProcedures.isNull(accessToken) ? ConfigProcedures.isNull(token)
                                                    : ArrayState.sameRef(accessToken, token);
    }

    private static LUNMapping findMapping(ArrayState array, byte[] token)
    {
        LUNMapping[] mappings = pools(array).getLunMapping();
        for (int i = 0; i < mappings.length; i++)
        {
            if (ArrayState.sameRef(mappings[i].getLunMappingRef().getRefToken(), token))
            {
                return mappings[i];
            }
        }
        return null;
    }

    private static void removeMappingsTo(ArrayState array, byte[] target)
    {
        List<LUNMapping> kept = new ArrayList<LUNMapping>();
        LUNMapping[] mappings = pools(array).getLunMapping();
        for (int i = 0; i < mappings.length; i++)
        {
            if (!ArrayState.sameRef(mappings[i].getMapRef().getRefToken(), target))
            {
                kept.add(mappings[i]);
            }
        }
        pools(array).setLunMapping(kept.toArray(new LUNMapping[kept.size()]));
    }

    // ------------------------------------------------------------------ topology

    private static void removeHost(ArrayState array, Host host)
    {
        HostPort[] ports = hostPorts(array);
        for (int i = 0; i < ports.length; i++)
        {
            if (ArrayState.sameRef(ports[i].getHostRef().getRefToken(), host.getHostRef().getRefToken()))
            {
                removeHostPort(array, ports[i]);
            }
        }
        List<Host> hosts = new ArrayList<Host>(Arrays.asList(hosts(array)));
        hosts.remove(host);
        pools(array).setHost(hosts.toArray(new Host[hosts.size()]));
        removeMappingsTo(array, host.getHostRef().getRefToken());
    }

    private static void removeHostPort(ArrayState array, HostPort port)
    {
        List<HostPort> ports = new ArrayList<HostPort>(Arrays.asList(hostPorts(array)));
        ports.remove(port);
        pools(array).setHostPort(ports.toArray(new HostPort[ports.size()]));
        removeMappingsTo(array, port.getHostPortRef().getRefToken());
    }

    /**
     * A name must not be empty, nor the name of another object of its kind (own: the object's
     * current name when renaming, else null).
     */
    private static int checkLabel(UserAssignedLabel label, List<String> taken, UserAssignedLabel own)
    {
        String text = ConfigProcedures.labelText(label);
        if (text.length() == 0)
        {
            return ReturnCode.RETCODE_PART_LABEL_INVALID;
        }
        if (taken.contains(text) && (own == null || !text.equals(ConfigProcedures.labelText(own))))
        {
            return ReturnCode.RETCODE_PART_DUP_ID;
        }
        return ReturnCode.RETCODE_OK;
    }

    /** An identifier is 8 bytes, not all zero, and held by no other host port (own: the port renamed). */
    private static int checkPortId(ArrayState array, byte[] id, HostPort own)
    {
        if (id == null || id.length != 8 || ConfigProcedures.isNull(id))
        {
            return ReturnCode.RETCODE_PART_PORT_ID_INVALID;
        }
        HostPort holder = findHostPortById(array, id);
        if (holder != null && holder != own)
        {
            return ReturnCode.RETCODE_PART_DUP_ID;
        }
        return ReturnCode.RETCODE_OK;
    }

    /** Host types other than the array's default need storage partitioning, which stays disabled. */
    private static int checkPortType(ArrayState array, int type)
    {
        StorageArray sa = array.getBundle().getSa();
        if (type < 0 || type >= sa.getHostPortType().length)
        {
            return ReturnCode.RETCODE_ILLEGAL_PARAM;
        }
        if (type != sa.getDefaultHostPortTypeIndex())
        {
            return ReturnCode.RETCODE_PARTITIONS_DISABLED;
        }
        return ReturnCode.RETCODE_OK;
    }

    private static byte[] loggedInPortId(ArrayState array, int n)
    {
        byte[] wwn = array.getWorldWideName();
        return new byte[] {0x21, 0x00, 0x00, (byte) 0xE0, (byte) 0x8B,
                           wwn[wwn.length - 2], wwn[wwn.length - 1], (byte) n};
    }

    private static List<String> labels(Object[] objects)
    {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < objects.length; i++)
        {
            UserAssignedLabel label;
            if (objects[i] instanceof Cluster)
                label = ((Cluster) objects[i]).getLabel();
            else if (objects[i] instanceof Host)
                label = ((Host) objects[i]).getLabel();
            else
                label = ((HostPort) objects[i]).getLabel();
            labels.add(ConfigProcedures.labelText(label));
        }
        return labels;
    }

    private static Cluster findCluster(ArrayState array, byte[] token)
    {
        Cluster[] clusters = clusters(array);
        for (int i = 0; i < clusters.length; i++)
        {
            if (ArrayState.sameRef(clusters[i].getClusterRef().getRefToken(), token))
            {
                return clusters[i];
            }
        }
        return null;
    }

    private static Host findHost(ArrayState array, byte[] token)
    {
        Host[] hosts = hosts(array);
        for (int i = 0; i < hosts.length; i++)
        {
            if (ArrayState.sameRef(hosts[i].getHostRef().getRefToken(), token))
            {
                return hosts[i];
            }
        }
        return null;
    }

    private static HostPort findHostPort(ArrayState array, byte[] token)
    {
        HostPort[] ports = hostPorts(array);
        for (int i = 0; i < ports.length; i++)
        {
            if (ArrayState.sameRef(ports[i].getHostPortRef().getRefToken(), token))
            {
                return ports[i];
            }
        }
        return null;
    }

    private static HostPort findHostPortById(ArrayState array, byte[] id)
    {
        HostPort[] ports = hostPorts(array);
        for (int i = 0; i < ports.length; i++)
        {
            if (Arrays.equals(ports[i].getHostPortName().getValue(), id))
            {
                return ports[i];
            }
        }
        return null;
    }

    private static StoragePoolBundle pools(ArrayState array)
    {
        return array.getBundle().getStoragePoolBundle();
    }

    private static Cluster[] clusters(ArrayState array)
    {
        return pools(array).getCluster();
    }

    private static Host[] hosts(ArrayState array)
    {
        return pools(array).getHost();
    }

    private static HostPort[] hostPorts(ArrayState array)
    {
        return pools(array).getHostPort();
    }

    private static SYMbolRef nullRef()
    {
        SYMbolRef ref = new SYMbolRef();
        ref.setRefToken(new byte[12]);
        return ref;
    }

    private static ReturnCodeWithRef withRef(int code, SYMbolRef ref)
    {
        ReturnCodeWithRef result = new ReturnCodeWithRef();
        result.setReturnCode(new ReturnCode(code));
        result.setRef(ref);
        return result;
    }
}
