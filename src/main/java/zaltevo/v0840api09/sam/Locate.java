/*
 * Starts or stops the identification lights for the storage array, a channel, a volume group,
 * drives or trays by handing one facade call to a new BackgroundTask per request. Each task is
 * built with this object, the BackgroundTaskComplete that done and handleException implement. The
 * anonymous tasks capture the arguments by reference, so a drive or tray array changed by the
 * caller before the task runs is read in its changed state. The window and facade are set once in
 * the constructor and shared by every request.
 */
package zaltevo.v0840api09.sam;

import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.symbol.TrayRef;

import java.awt.Window;

/**
 * Starts and stops the flashing of the indicator lights that help the user
 * find the storage array, a drive channel, a volume group's drives, drives
 * or trays. Each request runs off the event thread; a failure is shown in an
 * error box over the window that asked.
 */
public class Locate implements BackgroundTaskComplete
{
    /**
     * Owner of the error boxes that handleException opens.
     */
    private Window m_Parent;
    /**
     * Every identification request goes through this facade.
     */
    private StorageArrayFacade m_Facade;

    public Locate(Window parent, StorageArrayFacade facade)
    {
        m_Parent = parent;
        m_Facade = facade;
    }

    public void locateStorageArray()
    {
        new BackgroundTask(this)
        {
            public void performOp() throws Exception
            {
                m_Facade.startSAIdentification();
            }
        }.start();
    }

    public void locateDriveChannel(final int channel)
    {
        new BackgroundTask(this)
        {
            public void performOp() throws Exception
            {
                m_Facade.startChannelIdentification(channel);
            }
        }.start();
    }

    public void locateVolumeGroup(final VolumeGroupInfo volumeGroup)
    {
        new BackgroundTask(this)
        {
            public void performOp() throws Exception
            {
                m_Facade.startVGIdentification(volumeGroup);
            }
        }.start();
    }

    public void locateDrive(final DriveInfo[] drives)
    {
        new BackgroundTask(this)
        {
            public void performOp() throws Exception
            {
                m_Facade.startDriveIdentification(drives);
            }
        }.start();
    }

    public void locateDriveTray(final TrayRef[] trays)
    {
        new BackgroundTask(this)
        {
            public void performOp() throws Exception
            {
                m_Facade.startTrayIdentification(trays);
            }
        }.start();
    }

    /**
     * Stops every indication on every controller.
     */
    public void stopAllIndications()
    {
        // Runs one facade call for all indications, whichever locate method started them.
        new BackgroundTask(this)
        {
            public void performOp() throws Exception
            {
                m_Facade.stopIdentification();
            }
        }.start();
    }

    /**
     * Empty because a successful start or stop needs no change in the window.
     */
    public void done()
    {
    }

    /**
     * Builds the error text from the exception and shows it over the window that asked.
     */
    public void handleException(Exception exception)
    {
        String message;

        Trace.println(79, "Locate - request failed: " + exception);
        // An array failure carries a return code that SamResource turns into a readable error
        // string; any other exception is shown as its toString.
        if (exception instanceof ManagementOperationFailedException)
            message = SamResource.getErrorString(
                ((ManagementOperationFailedException) exception).getJALReturnCode());
        else
            message = exception.toString();

        // The box uses the same icon, button and default codes as the other error boxes here, with
        // the localized title for ERROR.
        new MessageBox(m_Parent, SamResource.getGlobalString("ERROR"), message,
                       18, 4, 10).setVisible(true);
    }
}
