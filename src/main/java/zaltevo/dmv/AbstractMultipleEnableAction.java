package zaltevo.dmv;

import javax.swing.AbstractAction;
import javax.swing.Icon;

//===================================================================================
/**
 * This is an abstract class which extends AbstractAction and handles enabling and 
 * disabling of actions from multiple objects.
 */ 
//===================================================================================
public abstract class AbstractMultipleEnableAction extends AbstractAction
{
    /**
     * One flag per interactor source. setEnableStatus indexes this array directly, so src must be
     * 0 to 5 or it throws ArrayIndexOutOfBoundsException.
     */
    private boolean[]   m_EnableStatus = new boolean[6];
    private boolean     m_OverallEnableStatus;

    //-----------------------------------------------------------------------------
    // The default constrcutor used for an undifferentiated action.
    //
    // 1. name - the name used when displayed on the menu
    // 2. Icon - the icon used when shown on the toolbar
    //-----------------------------------------------------------------------------
    public AbstractMultipleEnableAction(String name, Icon icon) 
    {
        super(name, icon);

        // set all enable flags to true to start with.
        //
        for (int i = 0; i < 6; i++)
        {
            m_EnableStatus[i] = true;
        }

        // also set the overall status to enabled
        //
        m_OverallEnableStatus = true;
    }

    //------------------------------------------------------------------------------
    // Returns whether the overall enable status is set to enabled or not.
    //------------------------------------------------------------------------------
    public boolean getOverallEnableStatus()
    {
        return m_OverallEnableStatus;
    }

    //------------------------------------------------------------------------------
    // This method is used to update the enable status of the action based on the
    // type of interactor and the current enabled flag.  If all interactors
    // are enabled, then the action is be enabled.
    //
    // 1. src        - the source of the interaction see EnableHandler for details
    // 2. enableFlag - zero disables the interactor, any other value enables it
    //------------------------------------------------------------------------------
    public void setEnableStatus(int src, int enableFlag)
    {
        int i = 0;
        
        // a non-zero enable flag means enabled.
        //
        if (enableFlag != 0)
        {
            // set the interactor enable status to enabled and enabling the action
            // if all other interactors are set to enabled as well
            //
            m_EnableStatus[src] = true;

            // initialize the counter
            //
            i = 0;

            // loop through all the enable flags until we find one that is disabled
            // or we have iterated throught them all
            //
            while ((i < 6) && m_EnableStatus[i])
                i++;

            // if ALL are set to enabled, then enable this action and also set the
            // overall status for the menu item.
            //
            if (i == 6)
            {
                setEnabled(true);
                m_OverallEnableStatus = true;
            }
        }
        else
        {
            // set the interator status for this action to disabled,
            // disable the action and also set the overall status for the menu item.
            //
            m_EnableStatus[src] = false;
            setEnabled(false);
            m_OverallEnableStatus = false;
        }
    }
}
