package zaltevo.v0840api09.sam.jal;

/**
 * An object of the storage array's object graph: it has a reference of its own and replaces the
 * references it holds to other objects by the objects of the graph.
 */
public interface ManagementObjectVersion
{
    public ManagementObjectReference getReference();

    public boolean isRoot();

    public void swizzleReferences(ObjectGraph objectGraph);
}
