package zaltevo.v0840api09.sam.jal;

/**
 * Receives the StorageArrayEvents of a StorageArrayFacade.
 */
public interface StorageArrayListener
{
    public void notify(StorageArrayEvent event);
}
