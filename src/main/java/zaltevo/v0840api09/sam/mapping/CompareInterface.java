package zaltevo.v0840api09.sam.mapping;

/**
 * The ordering that StringSorter sorts by: negative when the first object goes before the
 * second, zero when they are equal, positive when it goes after.
 */
public interface CompareInterface
{
    public int compareObjects(Object a, Object b);
}
