/*
 * Describes a node of a topology tree that callers walk against a StorageArrayInfo: getChildCount
 * and getChild give the children by position, isLeaf marks the ends, and refresh, getMappings and
 * hasUTMMapping read state from that info.
 */
package zaltevo.v0840api09.sam.jal;

import zaltevo.v0840api09.symbol.UserAssignedLabel;

public interface TopologyElement
{
    public TopologyElement getChild(StorageArrayInfo sa, int pos);
    public int getChildCount(StorageArrayInfo sa);
    public UserAssignedLabel getLabel();
    public LunMappingInfo[] getMappings(StorageArrayInfo sa);
    public ManagementObjectReference getReference();
    public boolean hasUTMMapping(StorageArrayInfo sa);
    public boolean isLeaf();
    public void refresh(StorageArrayInfo sa);
}
