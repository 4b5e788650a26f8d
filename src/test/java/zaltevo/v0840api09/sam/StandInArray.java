package zaltevo.v0840api09.sam;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.util.Hashtable;

import javax.swing.JFrame;

import standin.ArrayStandIn;
import standin.ArrayState;
import zaltevo.v0840api09.sam.jal.DiscoveredController;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.scriptengine.ScriptEngine;
import zaltevo.v0840api09.symbol.Controller;
import zaltevo.v0840api09.symbol.SAIdentifier;

/**
 * Fixture of the monitoring and maintenance tools' tests: the array stand-in on 127.0.0.1 (stubs/array1.txt), a
 * facade over its controllers as the array window has one, and a window that provides the
 * preference store, standing in for the array window as the tools' parent.
 */
public class StandInArray
{
    private static final long WAIT_MILLIS = 30000;

    public final ArrayStandIn m_StandIn;
    public final StorageArrayFacade m_Facade;

    private StandInArray(ArrayStandIn standIn, StorageArrayFacade facade)
    {
        m_StandIn = standIn;
        m_Facade = facade;
    }

    /** The data directory of the runs (system property zaltevo.datadir), set when none is. */
    public static File dataDirectory()
    {
        if (System.getProperty("zaltevo.datadir") == null)
        {
            File dataDir = new File(System.getProperty("java.io.tmpdir"), "monitortoolstest");
            dataDir.mkdirs();
            System.setProperty("zaltevo.datadir", dataDir.getPath());
        }
        return new File(System.getProperty("zaltevo.datadir"));
    }

    public static StandInArray open() throws Exception
    {
        dataDirectory();
        ArrayStandIn standIn = ArrayStandIn.start("127.0.0.1", new File("stubs/array1.txt"));
        ArrayState array = standIn.getArray();
        Controller[] controllers = array.getBundle().getController();
        DiscoveredController[] discovered = new DiscoveredController[controllers.length];
        for (int i = 0; i < controllers.length; i++)
        {
            SAIdentifier saId = new SAIdentifier();
            saId.setWorldWideName(array.getWorldWideName());
            discovered[i] = new DiscoveredController(controllers[i].getControllerRef(), saId,
                new InetAddress[] {InetAddress.getByName("127.0.0.1")}, true);
        }
        try
        {
            return new StandInArray(standIn, new StorageArrayFacade(discovered));
        }
        catch (Exception e)
        {
            standIn.stop();
            throw e;
        }
    }

    public ArrayState array()
    {
        return m_StandIn.getArray();
    }

    /** Applies a change to the stand-in's array as its procedures do. */
    public void change(Runnable change)
    {
        ArrayState array = array();
        synchronized (array)
        {
            change.run();
            array.changed();
        }
    }

    /** Runs a script on the array through the script engine; returns the engine's result. */
    public int runScript(String script, StringWriter output) throws Exception
    {
        return new ScriptEngine(m_Facade, new StringReader(script), output).execute(false);
    }

    /** Waits until the facade's view of the array satisfies the condition. */
    public void waitFor(Condition condition) throws Exception
    {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (!condition.holds())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out waiting for the array window's view of the array");
            }
            Thread.sleep(100);
        }
    }

    public void close()
    {
        m_Facade.close();
        m_StandIn.stop();
    }

    public interface Condition
    {
        boolean holds() throws Exception;
    }

    /** The array window as the tools' parent: it provides the preference store and the array's name. */
    public static class ParentWindow extends JFrame implements PreferenceStoreProvider, SamSourceProvider
    {
        private final PreferenceStore m_Store;

        public ParentWindow()
        {
            Hashtable preferences = new Hashtable();
            preferences.put(PreferenceStore.APPLICATION_PREFERENCES_KEY, new Hashtable());
            m_Store = new PreferenceStore(preferences);
        }

        public PreferenceStore getPreferenceStore()
        {
            return m_Store;
        }

        public String getStorageArrayName()
        {
            return "Array One";
        }
    }
}
