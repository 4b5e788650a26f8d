package zaltevo.v0840api09.sam.jal;

/**
 * Follows the steps of a controller reset.
 */
public interface ResetCntrlEventListener
{
    public void resetUpdated(ResetCntrlEvent event);
}
