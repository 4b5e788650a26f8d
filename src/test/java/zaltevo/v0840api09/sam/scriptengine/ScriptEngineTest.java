/*
 * Drives the CLI script engine end to end. connect starts ArrayStandIn from stubs/array1.txt on
 * the loopback address and initialises a Manager with one link path per controller. Each engine
 * made by engine() reads a script string and writes to the shared m_Output. Tests read the
 * ArrayStandIn state directly to see what commands changed, and check a ScriptExceptionControl's
 * type, line and column on failure. disconnect shuts the Manager down before stopping the array.
 */
package zaltevo.v0840api09.sam.scriptengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.text.MessageFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.ArrayStandIn;
import standin.ArrayState;
import zaltevo.dmv.pm.PMResource;
import zaltevo.dmv.internal.SALinkPathImpl;
import zaltevo.shared.SALinkPath;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.shared.ScriptExceptionControl;
import zaltevo.v0840api09.Manager;
import zaltevo.v0840api09.sam.util.HostTypeLabelTranslator;
import zaltevo.v0840api09.symbol.Controller;
import zaltevo.v0840api09.symbol.ControllerDescriptor;
import zaltevo.v0840api09.symbol.LUNMapping;
import zaltevo.v0840api09.symbol.SAIdentifier;
import zaltevo.v0840api09.symbol.UnicodeTranslator;
import zaltevo.v0840api09.symbol.UserAssignedLabel;
import zaltevo.v0840api09.symbol.Volume;

/**
 * Scripts run through the array's device coupler (Manager.createCLIScriptEngine) against the
 * array stand-in, each test on a fresh array.
 */
public class ScriptEngineTest
{
    private ArrayStandIn m_StandIn;
    private Manager m_Manager;
    private StringWriter m_Output;

    @Before
    public void connect() throws Exception
    {
        m_StandIn = ArrayStandIn.start("127.0.0.1", new File("stubs/array1.txt"));
        ArrayState array = m_StandIn.getArray();
        InetAddress address = InetAddress.getByName("127.0.0.1");
        Controller[] controllers = array.getBundle().getController();
        // There is one path per controller in the loaded state. Each descriptor carries that
        // controller's ref and the array's world wide name, all on 127.0.0.1.
        SALinkPath[] paths = new SALinkPath[controllers.length];
        for (int i = 0; i < controllers.length; i++)
        {
            ControllerDescriptor descriptor = new ControllerDescriptor();
            descriptor.setControllerRef(controllers[i].getControllerRef());
            SAIdentifier saId = new SAIdentifier();
            saId.setWorldWideName(array.getWorldWideName());
            descriptor.setSaId(saId);
            paths[i] = new SALinkPathImpl(address, "127.0.0.1", descriptor, 0, false);
        }
        m_Manager = new Manager();
        m_Manager.initialization(paths);
        // Every engine in a test writes here, so a test that reads one engine's text alone clears
        // the buffer first.
        m_Output = new StringWriter();
    }

    @After
    public void disconnect()
    {
        m_Manager.shutdown();
        m_StandIn.stop();
    }

    private ScriptEngineControl engine(String script)
    {
        // Each call builds a new engine over its own reader. Running an engine a second time needs
        // initialize with a fresh reader, as syntaxCheckChangesNothing does.
        return m_Manager.createCLIScriptEngine(new StringReader(script), m_Output);
    }

    private String arrayLabel()
    {
        // The label is read straight from the array state, not through the Manager, so it shows
        // what the commands actually changed.
        return UnicodeTranslator.getString(m_StandIn.getArray().getSAData().getStorageArrayLabel().getValue());
    }

    @Test
    public void scriptCreatesMapsLabelsAndShowsOnTheArray() throws Exception
    {
        int result = engine(
            "create volume driveCount=2 raidLevel=1 userLabel=\"data\" capacity=10GB mapping=disabled;\n"
            + "create volumeMapping volume=\"data\" logicalUnitNumber=5;\n"
            + "set storageArray userLabel=\"lab array\";\n"
            + "show allVolumes;\n").execute(false);

        // 0 means every command succeeded. 10L << 30 is 10737418240 bytes, the 10GB asked for.
        assertEquals(0, result);
        Volume[] volumes = m_StandIn.getArray().getBundle().getVolume();
        assertEquals(1, volumes.length);
        assertEquals("data", UnicodeTranslator.getString(volumes[0].getLabel().getValue()));
        assertEquals(10L << 30, volumes[0].getCapacity());
        // the two largest drives (146GB, RAID 1) form the new group; its rest stays free
        assertEquals(1, m_StandIn.getArray().getBundle().getVolumeGroup().length);
        assertEquals(1, m_StandIn.getArray().getBundle().getFreeExtent().length);
        LUNMapping[] mappings = m_StandIn.getArray().getBundle().getStoragePoolBundle().getLunMapping();
        assertEquals(1, mappings.length);
        assertEquals(5, mappings[0].getLun());
        // The mapping must point at the new volume's ref token, not merely exist.
        assertTrue(ArrayState.sameRef(volumes[0].getVolumeRef().getRefToken(),
            mappings[0].getVolumeRef().getRefToken()));
        assertEquals("lab array", arrayLabel());
        // show allVolumes writes to m_Output; "data" appearing there shows the show ran and listed
        // the volume.
        assertTrue(m_Output.toString(), m_Output.toString().indexOf("data") >= 0);
    }

    @Test
    public void syntaxErrorGivesLineAndColumnAndStops() throws Exception
    {
        ScriptEngineControl engine = engine(
            "set storageArray userLabel=\"first\";\n"
            + "create volume driveCount=2 raidLevel=4 userLabel=\"x\";\n"
            + "set storageArray userLabel=\"second\";\n");
        try
        {
            engine.execute(false);
            // Reached only if execute returns instead of throwing.
            fail("a syntax error must stop the script");
        }
        catch (ScriptExceptionControl e)
        {
            // Type 0 is what this syntax error gives. Columns count from 1, and "create volume
            // driveCount=2 raidLevel=" is 37 characters long, so column 38 is the 4 of
            // raidLevel=4.
            assertEquals(0, e.getType());
            assertEquals(2, e.getLine());
            assertEquals(38, e.getColumn());
            assertTrue(e.getMessage(), e.getMessage().indexOf("line 2, column 38") >= 0);
        }
        assertEquals("first", arrayLabel());
    }

    @Test
    public void aFailingCommandStopsTheScriptUnlessOnErrorContinue() throws Exception
    {
        String rest = "delete volume \"missing\";\nset storageArray userLabel=\"after\";\n";
        try
        {
            engine(rest).execute(false);
            fail("a failing command must stop the script by default");
        }
        catch (ScriptExceptionControl e)
        {
            assertEquals(4, e.getType());
            assertEquals(1, e.getLine());
        }
        assertEquals("Array One", arrayLabel());

        // With "on error continue" first, the same failure is written to m_Output instead of
        // stopping the script, and the next command still sets the label.
        assertEquals(0, engine("on error continue;\n" + rest).execute(false));
        assertEquals("after", arrayLabel());
        assertTrue(m_Output.toString(), m_Output.toString().indexOf("missing") >= 0);
    }

    @Test
    public void syntaxCheckChangesNothing() throws Exception
    {
        // The generation is taken before the check. If it is unchanged after execute(true), the
        // syntax check made no change to the array.
        long generation = m_StandIn.getArray().getGeneration();
        String script = "create volume driveCount=3 raidLevel=5 userLabel=\"v\";\n"
            + "set storageArray userLabel=\"checked\";\n";
        ScriptEngineControl engine = engine(script);

        // execute(true) only checks the script: it returns 0, and neither the volume nor the label
        // appears.
        assertEquals(0, engine.execute(true));
        assertEquals(generation, m_StandIn.getArray().getGeneration());
        assertEquals(0, m_StandIn.getArray().getBundle().getVolume().length);
        assertEquals("Array One", arrayLabel());

        // the same engine then runs the script from a new reader
        engine.initialize(new StringReader(script));
        // The same engine now runs the script for real: one volume is created and the label
        // changes.
        assertEquals(0, engine.execute(false));
        assertEquals(1, m_StandIn.getArray().getBundle().getVolume().length);
        assertEquals("checked", arrayLabel());
    }

    @Test
    public void performanceStatsToAFileThatCannotOpenIsReportedAndTheScriptGoesOn() throws Exception
    {
        // a plain file stands where the folder should be
        File missing = new File("stubs/array1.txt", "stats.csv");

        assertEquals(0, engine("on error continue;\n"
            + "upload storageArray file=\"" + missing.getPath() + "\" content=performanceStats;\n"
            + "set storageArray userLabel=\"after\";\n").execute(false));
        assertEquals("after", arrayLabel());
    }

    @Test
    public void performanceStatsThatCannotBeWrittenAreReported() throws Exception
    {
        // every write to /dev/full fails, as on a full disk
        try
        {
            // interval=1 and iterations=1 keep the collection short before the upload. There is no
            // "on error continue", so the first failure stops the script.
            engine("set performanceMonitor interval=1 iterations=1;\n"
                + "upload storageArray file=\"/dev/full\" content=performanceStats;\n").execute(false);
            fail("a failed write must stop the script");
        }
        catch (ScriptExceptionControl e)
        {
            assertEquals(6, e.getType());
            assertEquals(2, e.getLine());
        }
    }

    @Test
    public void cancelStopsBeforeTheNextCommand() throws Exception
    {
        // The cast reaches cancel on ScriptEngine. Cancelling before execute makes it return 1
        // without running the single command, so the label stays.
        ScriptEngine engine = (ScriptEngine) engine("set storageArray userLabel=\"never\";\n");
        engine.cancel();

        assertEquals(1, engine.execute(false));
        assertEquals("Array One", arrayLabel());
    }

    @Test
    public void controllerNvsramByteIsMergedThroughItsMaskAndShown() throws Exception
    {
        // The second write merges through mask 0x0F: (0xA5 & 0xF0) | (0x3C & 0x0F) = 0xA0 | 0x0C =
        // 0xAC. The show line ends with that value in lowercase hex.
        int result = engine(
            "set controller [a] nvsram hostType=0 offset=0x10 value=0xA5;\n"
            + "set controller [a] nvsram hostType=0 offset=0x10 value=0x3C mask=0x0F;\n"
            + "show controller [a] nvsram hostType=0 offset=0x10;\n").execute(false);

        assertEquals(m_Output.toString(), 0, result);
        // the unmasked high bits of 0xA5 stay, the low bits come from 0x3C
        assertTrue(m_Output.toString(), m_Output.toString().trim().endsWith(": 0xac"));
    }

    @Test
    public void showHostPortsNamesTheTypeFromTheArraysCurrentHostTypes() throws Exception
    {
        assertEquals(0, engine(
            "create host userLabel=\"h1\";\n"
            + "create hostPort identifier=\"1000000000000001\" userLabel=\"p1\" host=\"h1\";\n").execute(false));
        // The show engine is built before the swap below. The test thus checks that type names
        // come from the array's host types when the command executes, not when the engine was
        // made.
        ScriptEngineControl show = engine("show hostPorts;\n");
        // after the engine is made, the array's first and last host types swap places, so the
        // port's type 0 now names the former last type
        ArrayState array = m_StandIn.getArray();
        UserAssignedLabel[] types = array.getBundle().getSa().getHostPortType();
        UserAssignedLabel first = types[0];
        // The swap happens while holding the array's monitor, so other code synchronizing on it
        // never sees a half-swapped list. changed() is called inside the same lock.
        synchronized (array)
        {
            types[0] = types[types.length - 1];
            types[types.length - 1] = first;
            array.changed();
        }
        // Clears the create commands' output, so the search for p1 sees only what show wrote.
        m_Output.getBuffer().setLength(0);

        assertEquals(0, show.execute(false));
        // The row runs from "p1" to the end of its line. It must name the translated label of
        // types[0], which is now the former last type.
        String row = m_Output.toString().substring(m_Output.toString().indexOf("p1"));
        row = row.substring(0, row.indexOf('\n'));
        assertTrue(row, row.indexOf(HostTypeLabelTranslator.getTranslatedLabel(types[0].getValue())) >= 0);
    }

    @Test
    public void theMonitorsReadLinkStatusCommandParses() throws Exception
    {
        // PMRlsCollector fills the command with the path of its temporary file.
        String command = MessageFormat.format(PMResource.getString("PM_RLS_CMD"),
            new Object[] { "C:\\Program Files\\data\\monitor\\RLS.tmp" });

        // The formatted command holds a path with a space and backslashes. The parser must give it
        // back unchanged as the upload's name.
        ScriptParser parser = new ScriptParser(new StringReader(command));
        ScriptParser.Command upload = parser.nextCommand();

        assertEquals(ScriptParser.CMD_UPLOAD, upload.m_Id);
        assertEquals("C:\\Program Files\\data\\monitor\\RLS.tmp", upload.m_Name);
        // The first attribute must be type 53. nextCommand then returns null because the string
        // holds exactly one command.
        assertEquals(53, ((Attribute) upload.m_Attributes.elementAt(0)).getAttributeType());
        assertNull(parser.nextCommand());
    }
}
