package zaltevo.v0840api09.sam.jal;

/**
 * Asked for the storage array password when the array refuses the one that was sent.
 */
public interface PasswordEntry
{
    /**
     * Returns the password entered, or null when the user gives up.
     * @param isFirstEntry false when a password entered before was refused as well
     */
    public String enterPassword(boolean isFirstEntry);
}
