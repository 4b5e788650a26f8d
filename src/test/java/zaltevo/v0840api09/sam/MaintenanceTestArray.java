package zaltevo.v0840api09.sam;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.util.Hashtable;

import javax.swing.JFrame;

import standin.ArrayStandIn;
import zaltevo.v0840api09.sam.jal.DiscoveredController;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.scriptengine.ScriptEngine;
import zaltevo.v0840api09.symbol.Controller;
import zaltevo.v0840api09.symbol.SAIdentifier;

/**
 * For the maintenance tools' tests: the array stand-in on 127.0.0.1 (stubs/array1.txt), a
 * facade over both its controllers as the array's device coupler builds it, and a window that
 * holds a preference store, as the array management window does.
 */
public class MaintenanceTestArray
{
    public final ArrayStandIn m_StandIn;
    public final StorageArrayFacade m_Facade;

    private MaintenanceTestArray(ArrayStandIn standIn, StorageArrayFacade facade)
    {
        m_StandIn = standIn;
        m_Facade = facade;
    }

    public static MaintenanceTestArray start() throws Exception
    {
        ArrayStandIn standIn = ArrayStandIn.start("127.0.0.1", new File("stubs/array1.txt"));
        InetAddress address = InetAddress.getByName("127.0.0.1");
        Controller[] controllers = standIn.getArray().getBundle().getController();
        DiscoveredController[] discovered = new DiscoveredController[controllers.length];
        for (int i = 0; i < controllers.length; i++)
        {
            SAIdentifier saId = new SAIdentifier();
            saId.setWorldWideName(standIn.getArray().getWorldWideName());
            discovered[i] = new DiscoveredController(controllers[i].getControllerRef(), saId,
                new InetAddress[] {address}, true);
        }
        try
        {
            return new MaintenanceTestArray(standIn, new StorageArrayFacade(discovered));
        }
        catch (Exception e)
        {
            standIn.stop();
            throw e;
        }
    }

    public void stop()
    {
        m_Facade.close();
        m_StandIn.stop();
    }

    /**
     * Runs a script on the array through the script engine; returns the engine's result.
     */
    public int runScript(String script, StringWriter output) throws Exception
    {
        return new ScriptEngine(m_Facade, new StringReader(script), output).execute(false);
    }

    /**
     * A window with an empty preference store.
     */
    public static JFrame window()
    {
        return new PreferenceWindow();
    }

    private static class PreferenceWindow extends JFrame implements PreferenceStoreProvider
    {
        private PreferenceStore m_Store;

        PreferenceWindow()
        {
            Hashtable preferences = new Hashtable();
            preferences.put(PreferenceStore.APPLICATION_PREFERENCES_KEY, new Hashtable());
            m_Store = new PreferenceStore(preferences);
        }

        public PreferenceStore getPreferenceStore()
        {
            return m_Store;
        }
    }
}
