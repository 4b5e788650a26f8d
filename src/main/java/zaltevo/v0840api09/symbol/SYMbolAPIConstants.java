package zaltevo.v0840api09.symbol;

/**
 * Marker interface of the array protocol types.
 */
public interface SYMbolAPIConstants
{
}
