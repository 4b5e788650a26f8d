/*
 * Checked exception for configuration-save failures; its message is traced when constructed.
 */
package zaltevo.v0840api09.sam.saveconfig;

import zaltevo.trace.Trace;

public class SaveConfigException extends Exception
{
    public SaveConfigException(String str)
    {
        super(str);
        Trace.printf(65,"%s", str);
    }
}
