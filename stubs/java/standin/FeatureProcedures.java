/*
 * ARRAY STAND-IN, premium feature procedures: the part of the stand-in (see ArrayStandIn) that
 * answers the feature keys and the operations of the premium features. Not the array's firmware;
 * a plain model of it for the project's runs and tests on this machine. Every premium feature
 * stays disabled: every key is refused, and each operation of a disabled feature is answered with
 * that feature's code. Nothing here changes the in-memory array.
 */
package standin;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDRType;
import zaltevo.v0840api09.jrpc.XDRint;
import zaltevo.v0840api09.jrpc.XDRvoid;
import zaltevo.v0840api09.symbol.AbstractVolRef;
import zaltevo.v0840api09.symbol.Capability;
import zaltevo.v0840api09.symbol.FeatureKey;
import zaltevo.v0840api09.symbol.MetadataVolCreationDescriptor;
import zaltevo.v0840api09.symbol.MetadataVolType;
import zaltevo.v0840api09.symbol.MirrorCandidateDescriptor;
import zaltevo.v0840api09.symbol.MirrorCreationDescriptor;
import zaltevo.v0840api09.symbol.MirrorProxyRef;
import zaltevo.v0840api09.symbol.MirrorRoleChangeDescriptor;
import zaltevo.v0840api09.symbol.MirrorSyncPriorityDescriptor;
import zaltevo.v0840api09.symbol.MirrorVolumeCandidate;
import zaltevo.v0840api09.symbol.MirrorVolumeCandidateList;
import zaltevo.v0840api09.symbol.PremiumFeature;
import zaltevo.v0840api09.symbol.ReturnCode;
import zaltevo.v0840api09.symbol.ReturnCodeWithRef;
import zaltevo.v0840api09.symbol.SYMbolRef;
import zaltevo.v0840api09.symbol.SnapshotCreationDescriptor;
import zaltevo.v0840api09.symbol.SnapshotParamsUpdateDescriptor;
import zaltevo.v0840api09.symbol.SnapshotRef;
import zaltevo.v0840api09.symbol.VolumeCopyCandidate;
import zaltevo.v0840api09.symbol.VolumeCopyCandidateList;
import zaltevo.v0840api09.symbol.VolumeCopyCreationDescriptor;
import zaltevo.v0840api09.symbol.VolumeCopyParamsUpdateDescriptor;

import java.util.Arrays;
import java.util.Map;

/**
 * Premium feature procedures: 82 enableFeature (every key refused), 83 disableFeature, the
 * snapshot procedures 96 to 99 (answered 134), the remote mirror procedures 104 to 113 (105 to
 * 113 answered 154; 104, the metadata volume size, is answered) and the volume copy procedures
 * 118 to 124 (answered 215, inside the result where the result is a list or a ReturnCodeWithRef).
 * Each procedure still decodes its argument, so a call the facade encodes wrongly gets SYSTEM_ERR.
 */
public class FeatureProcedures implements ProcedureGroup
{
    /** Bytes the array reserves for a mirror repository (metadata) volume. */
    static final int METADATA_VOLUME_CAPACITY = 128 * 1024 * 1024;

    public void register(Map<Integer, Procedure> table)
    {
        // A key is refused: 91 when it names another array, 93 when its capability is not one of
        // the array's premium features, else 92 (the stand-in holds no key that it accepts).
        table.put(82, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                FeatureKey key = new FeatureKey();
                key.xdrDecode(args);
                byte[] safeId = array.getBundle().getSa().getSafeId().getWorldWideName();
                if (key.getSaId() == null || !Arrays.equals(key.getSaId().getWorldWideName(), safeId))
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_SAFE_ID);
                }
                if (findFeature(array, key.getCapability().getValue()) == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_SAFE_CAPABILITY);
                }
                return new ReturnCode(ReturnCode.RETCODE_INVALID_SAFE_KEY);
            }
        });

        // Disabling one of the array's premium features leaves it disabled; any other capability
        // is answered 93.
        table.put(83, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                Capability capability = new Capability();
                capability.xdrDecode(args);
                if (findFeature(array, capability.getValue()) == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_SAFE_CAPABILITY);
                }
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        // snapshots
        table.put(96, disabled(SnapshotCreationDescriptor.class, ReturnCode.RETCODE_SNAPSHOT_FEATURE_DISABLED));
        table.put(97, disabled(SnapshotRef.class, ReturnCode.RETCODE_SNAPSHOT_FEATURE_DISABLED));
        table.put(98, disabled(SnapshotParamsUpdateDescriptor.class, ReturnCode.RETCODE_SNAPSHOT_FEATURE_DISABLED));
        table.put(99, disabled(SnapshotParamsUpdateDescriptor.class, ReturnCode.RETCODE_SNAPSHOT_FEATURE_DISABLED));

        // remote mirroring: the size a metadata volume needs is known even while the feature is
        // disabled; everything that would create or change something is refused
        table.put(104, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                new MetadataVolType().xdrDecode(args);
                return new XDRint(METADATA_VOLUME_CAPACITY);
            }
        });
        table.put(105, disabled(MetadataVolCreationDescriptor.class, ReturnCode.RETCODE_RVM_FEATURE_DISABLED));
        table.put(106, disabled(XDRvoid.class, ReturnCode.RETCODE_RVM_FEATURE_DISABLED));
        table.put(107, disabled(XDRvoid.class, ReturnCode.RETCODE_RVM_FEATURE_DISABLED));
        table.put(108, disabled(MirrorSyncPriorityDescriptor.class, ReturnCode.RETCODE_RVM_FEATURE_DISABLED));
        table.put(109, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                new MirrorCandidateDescriptor().xdrDecode(args);
                MirrorVolumeCandidateList list = new MirrorVolumeCandidateList();
                list.setMirrorVolumeCandidate(new MirrorVolumeCandidate[0]);
                list.setReturnCode(new ReturnCode(ReturnCode.RETCODE_RVM_FEATURE_DISABLED));
                list.setRemoteCfgGeneration(0);
                return list;
            }
        });
        table.put(110, disabled(MirrorCreationDescriptor.class, ReturnCode.RETCODE_RVM_FEATURE_DISABLED));
        table.put(111, disabled(MirrorRoleChangeDescriptor.class, ReturnCode.RETCODE_RVM_FEATURE_DISABLED));
        table.put(112, disabled(MirrorProxyRef.class, ReturnCode.RETCODE_RVM_FEATURE_DISABLED));
        table.put(113, disabled(MirrorProxyRef.class, ReturnCode.RETCODE_RVM_FEATURE_DISABLED));

        // volume copy
        table.put(118, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                new VolumeCopyCreationDescriptor().xdrDecode(args);
                ReturnCodeWithRef result = new ReturnCodeWithRef();
                SYMbolRef ref = new SYMbolRef();
                ref.setRefToken(new byte[12]);
                result.setRef(ref);
                result.setReturnCode(new ReturnCode(ReturnCode.RETCODE_VOLCOPY_FEATURE_DISABLED));
                return result;
            }
        });
        table.put(119, disabled(SYMbolRef.class, ReturnCode.RETCODE_VOLCOPY_FEATURE_DISABLED));
        table.put(120, disabled(VolumeCopyParamsUpdateDescriptor.class, ReturnCode.RETCODE_VOLCOPY_FEATURE_DISABLED));
        table.put(121, disabled(SYMbolRef.class, ReturnCode.RETCODE_VOLCOPY_FEATURE_DISABLED));
        table.put(122, disabled(SYMbolRef.class, ReturnCode.RETCODE_VOLCOPY_FEATURE_DISABLED));
        table.put(123, candidatesDisabled(AbstractVolRef.class));
        table.put(124, candidatesDisabled(XDRvoid.class));
    }

    /** The array's premium feature of this capability, or null. */
    static PremiumFeature findFeature(ArrayState array, int capability)
    {
        PremiumFeature[] features = array.getBundle().getSa().getPremiumFeatures();
        for (int i = 0; features != null && i < features.length; i++)
        {
            if (features[i].getCapability().getValue() == capability)
            {
                return features[i];
            }
        }
        return null;
    }

    /** Decodes an argument of this type. */
    private static void decode(Class<? extends XDRType> argumentType, XDRInputStream args) throws RPCError
    {
        XDRType argument;
        try
        {
            argument = argumentType.newInstance();
        }
        catch (InstantiationException e)
        {
            throw new IllegalStateException(e.toString());
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e.toString());
        }
        argument.xdrDecode(args);
    }

    /** A procedure that decodes its argument and answers the ReturnCode <code>code</code>. */
    private static Procedure disabled(final Class<? extends XDRType> argumentType, final int code)
    {
        return new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                decode(argumentType, args);
                return new ReturnCode(code);
            }
        };
    }

    /** A volume copy candidate query: no candidates, and the volume copy feature's code. */
    private static Procedure candidatesDisabled(final Class<? extends XDRType> argumentType)
    {
        return new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                decode(argumentType, args);
                VolumeCopyCandidateList list = new VolumeCopyCandidateList();
                list.setVolumeCopyCandidate(new VolumeCopyCandidate[0]);
                list.setReturnCode(new ReturnCode(ReturnCode.RETCODE_VOLCOPY_FEATURE_DISABLED));
                return list;
            }
        };
    }
}
