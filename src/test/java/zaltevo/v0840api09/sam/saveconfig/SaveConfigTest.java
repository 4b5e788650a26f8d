/*
 * Round-trips a configuration. A script sets a label and a cache value and builds two volumes and
 * a mapping, and describe snapshots the result. SaveConfig.replicate then writes a script from
 * m_Facade, and running that script on a newly opened array must give the same description. Only
 * what describe writes is compared, so nothing else about the array is checked.
 */
package zaltevo.v0840api09.sam.saveconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.junit.After;
import org.junit.Test;

import standin.ArrayState;
import zaltevo.v0840api09.sam.StandInArray;
import zaltevo.v0840api09.symbol.LUNMapping;
import zaltevo.v0840api09.symbol.UnicodeTranslator;
import zaltevo.v0840api09.symbol.Volume;

/**
 * Save Configuration: the script it writes for an array, run through the script engine on a
 * fresh array stand-in, builds the same volumes, groups and mappings.
 */
public class SaveConfigTest
{
    private StandInArray m_Array;

    @After
    public void stop()
    {
        if (m_Array != null)
        {
            m_Array.close();
        }
    }

    @Test
    public void savedConfigurationRebuildsBothVolumesOnAFreshArray() throws Exception
    {
        m_Array = StandInArray.open();
        StringWriter output = new StringWriter();
        // The label's escaped quotes make the stored label saved "array", so the saved script must
        // escape them again to rebuild it. A result of 0 is expected, and the engine output serves
        // as the failure message.
        assertEquals(output.toString(), 0, m_Array.runScript(
            "set storageArray userLabel=\"saved \\\"array\\\"\" cacheFlushStart=60 failoverAlertDelay=5;\n"
            + "create volume driveCount=2 raidLevel=1 userLabel=\"one\" capacity=10GB segmentSize=32 mapping=disabled;\n"
            + "create volume volumeGroup=1 userLabel=\"two\" capacity=5GB owner=b;\n"
            + "create volumeMapping volume=\"one\" logicalUnitNumber=3;\n", output));
        String before = describe(m_Array.m_StandIn.getArray());

        StringWriter script = new StringWriter();
        new SaveConfig(m_Array.m_Facade, script).replicate();
        // The array is closed and nulled before reopening. If open then throws, stop finds null
        // and does not close the old array a second time.
        m_Array.close();
        m_Array = null;

        m_Array = StandInArray.open();
        output = new StringWriter();
        // The failure message joins the saved script with the engine output, so a rejected line
        // can be seen in context.
        assertEquals(script + "\n" + output, 0, m_Array.runScript(script.toString(), output));

        assertEquals(script.toString(), before, describe(m_Array.m_StandIn.getArray()));
        // This stops two empty descriptions from comparing equal. Volume two's 5GB must show as 5
        // × 2^30 = 5368709120 bytes.
        assertTrue(before, before.indexOf("\"two\" 5368709120") >= 0);
    }

    /**
     * The array's label, cache flush start, volumes (group, drives, RAID, capacity, segment
     * size, owner) and mappings, as text.
     */
    private static String describe(ArrayState array)
    {
        StringBuffer text = new StringBuffer();
        text.append(UnicodeTranslator.getString(array.getSAData().getStorageArrayLabel().getValue()))
            .append(" flush ").append(array.getBundle().getSa().getCache().getDemandFlushThreshold()).append('\n');
        Volume[] volumes = array.getBundle().getVolume();
        for (int i = 0; i < volumes.length; i++)
        {
            // The owner is written as the slot of the controller that the preferred manager's ref
            // token resolves to, so the text holds a slot rather than a token. "group" appends the
            // array's total number of volume groups, the same number on every volume line.
            text.append('"').append(UnicodeTranslator.getString(volumes[i].getLabel().getValue())).append("\" ")
                .append(volumes[i].getCapacity()).append(" RAID ").append(volumes[i].getRaidLevel().getValue())
                .append(" segment ").append(volumes[i].getSegmentSize())
                .append(" offset ").append(volumes[i].getSectorOffset())
                .append(" owner ").append(array.findController(volumes[i].getPreferredManager().getRefToken())
                    .getPhysicalLocation().getSlot())
                .append(" group ").append(array.getBundle().getVolumeGroup().length).append('\n');
            // Mappings are matched to the volume through ArrayState.sameRef on ref tokens. Each
            // match adds a LUN line under that volume, so the LUN 3 mapping appears under volume
            // one.
            LUNMapping[] mappings = array.getBundle().getStoragePoolBundle().getLunMapping();
            for (int j = 0; j < mappings.length; j++)
            {
                if (ArrayState.sameRef(mappings[j].getVolumeRef().getRefToken(), volumes[i].getVolumeRef().getRefToken()))
                {
                    text.append("  LUN ").append(mappings[j].getLun()).append('\n');
                }
            }
        }
        return text.toString();
    }
}
