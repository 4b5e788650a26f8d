package zaltevo.v0840api09.sam.jal;

import zaltevo.v0840api09.symbol.AbstractVolRef;
import zaltevo.v0840api09.symbol.RAIDLevel;
import zaltevo.v0840api09.symbol.VolumePerms;

/**
 * What the windows read alike from a standard volume, a snapshot volume and a ghost (missing)
 * volume. getVolumeType gives one of the VolumeType values.
 */
public interface VolumeInterface
{
    public long getCapacity();

    public String getDisplayLabel();

    public VolumePerms getPerms();

    public RAIDLevel getRaidLevel();

    public ManagementObjectReference getReference();

    public AbstractVolRef getSymbolReference();

    public VolumeGroupInfo getVolumeGroupInfo();

    public int getVolumeType();

    public String getWorldWideNameString();

    public boolean hasVolumeRole(int volumeRole);
}
