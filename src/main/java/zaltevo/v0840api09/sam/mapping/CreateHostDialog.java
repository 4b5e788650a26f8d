package zaltevo.v0840api09.sam.mapping;

import zaltevo.v0840api09.sam.jal.ClusterInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.BackgroundTask;

import java.awt.Window;

import javax.help.CSH;
import javax.help.HelpBroker;

/**
 * Reuses the whole cluster dialog layout and its listeners. Only the texts, the help ID and the
 * create operation differ.
 */
class CreateHostDialog extends CreateClusterDialog
{

    // Fields
    //
    ClusterInfo m_Cluster;


    // Construction
    //
    public CreateHostDialog( Window parent, StorageArrayFacade facade, ClusterInfo cluster, HelpBroker helpBroker )
    {
        // The parent constructor builds the full interface with cluster texts, so the host texts
        // below overwrite them afterwards.
        super( parent, facade, helpBroker );


        // Cache the cluster.
        //
        m_Cluster = cluster;


        // Special attributes appropriate for creating a host.
        //
        setTitle( Resource.getString( "CREATE_HOST_DIALOG_TITLE" ) );
        setLabelText( Resource.getString( "CREATE_HOST_HOST_LABEL" ) );
        m_Label.setDisplayedMnemonic( Resource.getChar( "CREATE_HOST_HOST_LABE_MNEMONIC" ) );
        m_Label.setLabelFor( m_NameField );
        setTextAreaText( Resource.getString( "CREATE_HOST_INTRO" ) );

        // Enable help key for this dialog, if needed
        if( helpBroker != null ) {
            // Registered after the parent's cluster help ID, so the host topic is the later
            // registration.
            helpBroker.enableHelpKey( getRootPane(), "spool_def_host", null );
        }
        CSH.setHelpIDString( m_HelpButton, "spool_def_host" );
    }


    // Methods
    //
    public void createClient()
    {
        // This is not a one-liner, so we need to set up a background task.
        //
        final String name = getNameFieldText();
        new BackgroundTask( this )
        {

            public void performOp()
                throws ManagementOperationFailedException
            {
                // m_Cluster is assigned after the parent constructor, but this task only starts on
                // Add or Enter, so by then it holds the cluster that was passed in.
                m_Facade.createHost( name, m_Cluster );
            }

        }.start();
    }

}
