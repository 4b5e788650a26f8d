package zaltevo.v0840api09.sam.profile;

import zaltevo.v0840api09.symbol.FibreInterface;

/**
 * This is a helper class for the controller profile.  It has only static 
 * methods for converting various data types into formatted strings.
 */
public class ControllerProfileUtils 
{

    /**
     * Maps link status 1, 2 and 3 to up, down and failed. Any other value gives the unknown text,
     * so every path assigns a string before returning.
     */
    public static String getLinkStatus(FibreInterface fi)
    {
        // Process the link status
        String linkStatus = null;
        int status = fi.getLinkStatus().getValue();
        switch(status)
        {
            case 1:
            {
                linkStatus = ProfileResource.getString("PROFILE_CNTRL_LINK_STATUS_UP");
                break;
            }
            case 2:
            {
                linkStatus = ProfileResource.getString("PROFILE_CNTRL_LINK_STATUS_DOWN");
                break;
            }
            case 3:
            {
                linkStatus = ProfileResource.getString("PROFILE_CNTRL_LINK_STATUS_FAILED");
                break;
            }
            default:
            {
                linkStatus = ProfileResource.getString("PROFILE_CNTRL_LINK_STATUS_UNKNOWN");
            }
        }
        return linkStatus;    
    }

}
