package standin;

import java.util.Map;

/**
 * A set of procedures of the array stand-in (one class for each area); puts each procedure into
 * the table under its procedure number.
 */
public interface ProcedureGroup
{
    void register(Map<Integer, Procedure> table);
}
