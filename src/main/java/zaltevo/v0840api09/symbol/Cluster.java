/*
 * Bundles a cluster reference, a user label and two flags, and serialises them as a
 * length-prefixed XDR record. xdrDecode fills clusterRef, label, isSAControlled and
 * confirmLUNMappingCreation in that order, reading each only while the record still has bytes
 * left, and skips whatever follows. xdrEncode writes all four in the same order. The field order
 * must stay identical on both sides for records to round-trip.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class Cluster   implements XDRType
, SYMbolAPIConstants
{
    private ClusterRef clusterRef;
    private UserAssignedLabel label;
    private boolean isSAControlled;
    private boolean confirmLUNMappingCreation;


    public Cluster()
    {
        clusterRef = new ClusterRef();
        label = new UserAssignedLabel();
    }


    /**
     * clusterRef and label are the source's objects, not copies, so a decode into either instance
     * alters both; the flags are copied.
     */
    public Cluster(Cluster cluster)
    {
        clusterRef = cluster.clusterRef;
        label = cluster.label;
        isSAControlled = cluster.isSAControlled;
        confirmLUNMappingCreation = cluster.confirmLUNMappingCreation;
    }


    public ClusterRef getClusterRef()
    {
      return clusterRef;
    }


    public boolean getConfirmLUNMappingCreation()
    {
      return confirmLUNMappingCreation;
    }


    public boolean getIsSAControlled()
    {
      return isSAControlled;
    }


    public UserAssignedLabel getLabel()
    {
      return label;
    }



    public void setClusterRef(ClusterRef newClusterRef)
    {
      clusterRef = newClusterRef;
    }


    public void setConfirmLUNMappingCreation
    (boolean newConfirmLUNMappingCreation)
    {
      confirmLUNMappingCreation = newConfirmLUNMappingCreation;
    }


    public void setIsSAControlled(boolean newIsSAControlled)
    {
      isSAControlled = newIsSAControlled;
    }


    public void setLabel(UserAssignedLabel newLabel)
    {
      label = newLabel;
    }



    public void xdrDecode(XDRInputStream stream)
    throws RPCError
    {
        int last = stream.getInt() + stream.getPosition();

        if (stream.getPosition() < last)
            clusterRef.xdrDecode(stream);

        if (stream.getPosition() < last)
            label.xdrDecode(stream);

        // The flags are read as XDR booleans. A record that ends after the label leaves both flags
        // at their earlier values, which are false on a new instance.
        if (stream.getPosition() < last)
            isSAControlled = stream.getBoolean();

        if (stream.getPosition() < last)
            confirmLUNMappingCreation = stream.getBoolean();

        stream.skip(last - stream.getPosition());
    }


    public void xdrEncode(XDROutputStream stream)
    throws RPCError
    {
        int base = stream.prepareLength();
        clusterRef.xdrEncode(stream);
        label.xdrEncode(stream);
        stream.putBoolean(isSAControlled);
        stream.putBoolean(confirmLUNMappingCreation);
        stream.setLength(base);
    }
}
