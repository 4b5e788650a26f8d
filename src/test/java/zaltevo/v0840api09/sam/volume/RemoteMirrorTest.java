package zaltevo.v0840api09.sam.volume;

import static org.junit.Assert.assertEquals;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.components;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.createVolume;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.messageOf;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.onEventThread;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.waitForMessageBox;

import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.ArrayStandIn;
import zaltevo.dmv.internal.EMWServiceBroker;
import zaltevo.shared.DeviceCoupler;
import zaltevo.v0840api09.sam.StandInArray;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.main.ArrayWindowFixture;

/**
 * Creating a remote volume mirror between two stand-in arrays (127.0.0.1 and 127.0.0.2) known to
 * the enterprise window's service broker. Neither array can activate mirroring (the feature is
 * disabled), so the wizard finds no remote array to mirror on. Needs a display (Xvfb).
 */
public class RemoteMirrorTest
{
    private ArrayStandIn m_Remote;
    private StandInArray m_LocalArray;
    private DeviceCoupler m_RemoteCoupler;
    private StandInArray.ParentWindow m_Parent;

    @Before
    public void openArrays() throws Exception
    {
        m_Remote = ArrayWindowFixture.startStandIn("127.0.0.2", "stubs/array2.txt");
        m_LocalArray = StandInArray.open();

        // the enterprise window knows both arrays and connects their couplers' services; the
        // local array's facade gets the broker as its coupler hands it over
        EMWServiceBroker broker = new EMWServiceBroker(null);
        // The coupler is kept in a field because close must shut it down.
        m_RemoteCoupler = ArrayWindowFixture.coupler("127.0.0.2");
        broker.connectCouplerServices(m_RemoteCoupler);
        m_LocalArray.m_Facade.setServiceBroker(broker);
        m_Parent = new StandInArray.ParentWindow();
    }

    @After
    public void close() throws Exception
    {
        try
        {
            // The coupler is shut down before the arrays it connects to are stopped.
            ArrayWindowFixture.shutdown(null, m_RemoteCoupler, null);
        }
        finally
        {
            try
            {
                // Either array may be null when openArrays failed partway, so each is checked
                // before it is closed.
                if (m_LocalArray != null)
                    m_LocalArray.close();
            }
            finally
            {
                if (m_Remote != null)
                    m_Remote.stop();
            }
        }
    }

    @Test
    public void theWizardFindsNoRemoteArrayWithMirroringActive() throws Exception
    {
        // The volume created here becomes the primary that the wizard is asked to mirror.
        final VolumeInfo primary = createVolume(m_LocalArray.m_Facade, "Primary_1");
        final AtomicReference<CreateRVMWizard> wizard = new AtomicReference<CreateRVMWizard>();
        // The wizard is built and shown on the event thread, and the AtomicReference carries it
        // out to the next callable and across threads.
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                wizard.set(new CreateRVMWizard(m_Parent, m_LocalArray.m_Facade, primary, null));
                wizard.get().setVisible(true);
                return null;
            }
        });
        // The button clicks run in a second call on the event thread, after the wizard has been
        // shown.
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // Next, from the introduction to the remote storage arrays
                String next = ResourceBundle.getBundle("zaltevo/v0840api09/sam/util/UtilStrings").getString("NEXT");
                // Every button whose text equals the localized Next label is clicked, not just the
                // first match.
                for (AbstractButton button : components(wizard.get(), AbstractButton.class))
                {
                    if (next.equals(button.getText()))
                        button.doClick();
                }
                return null;
            }
        });

        // The message box is found by its title string from VolumeStrings, and messageOf reads the
        // text shown in it.
        String message = messageOf(waitForMessageBox(volumeString("SS_CREATE_RVM_NO_REMOTE_ARRAY_TITLE")));
        assertEquals(volumeString("SS_CREATE_RVM_NO_REMOTE_ARRAY_MESSAGE"), message);
    }

    /**
     * Loads VolumeStrings on each call, and ResourceBundle throws MissingResourceException for an
     * unknown key.
     */
    private static String volumeString(String key)
    {
        return ResourceBundle.getBundle("zaltevo/v0840api09/sam/volume/VolumeStrings").getString(key);
    }
}
