package zaltevo.dmv.util;

import zaltevo.dmv.SalsaResource;

/**
 * This class is responsible for reading the system property
 * "zaltevo.dmv.featureOption".
 * This property may have 2 values:
 * FULL_FEATURE and FULL_SA.
 * This property is expected to select the feature option.
 * This class allow other class to know which feature option is currently
 * selected.
 */
public class FeatureOption
{
    /**
     * Feature Option: Full feature Array Management.
     */
    public static final int OPTION_FULL_FEATURE = 1;
    
    /**
     * Feature Option: Full feature System Administration.
     */
    public static final int OPTION_FULL_SA = 2;
    
    /**
     * Name of the property.
     */
    private static final String OPTION_KEY = "zaltevo.dmv.featureOption";
    
    /**
     * Property value selecting the full feature option.
     */
    private static final String FULL_FEATURE_VALUE = "FULL_FEATURE";
    
    /**
     * Property value selecting the full system administration option.
     */
    private static final String FULL_SA_VALUE = "FULL_SA";
    
    /**
     * Message printed when the property is missing or invalid.
     */
    private static final String WRONG_OPTION_MSG = SalsaResource.getString("MESSAGE_WRONG_OPTION");
    
    /**
     * Current Feature Option.
     */
    private static int m_CurrentOption = Integer.MAX_VALUE;
    
    /**
     * Constructor.
     */
    private FeatureOption()
    {
        // No-op
    } //constructor
    
    /**
     * Retrieve the current feature option by reading the system property.
     */
    public static int getFeatureOption()
    {
        // Stays null once the option has been cached, because the property is then not read again.
        String optionValue = null;
        
        // Read the system property only if it is not already read.
        if (m_CurrentOption == Integer.MAX_VALUE)
        {
            // Read only on the first call, so later changes to the property do not change the
            // cached option.
            optionValue = System.getProperty(OPTION_KEY);
            if (optionValue != null)
            {
                // Matching is exact and case-sensitive, so for example "full_sa" counts as
                // invalid.
                if (optionValue.equals(FULL_FEATURE_VALUE))
                {
                    m_CurrentOption = OPTION_FULL_FEATURE;
                }
                else if (optionValue.equals(FULL_SA_VALUE))
                {
                    m_CurrentOption = OPTION_FULL_SA;
                }
                else
                {
                    // Invalid property value was passed.
                    System.err.println(WRONG_OPTION_MSG);
                    // The method never returns for a missing or invalid value: the process ends
                    // with status 1.
                    System.exit(1);
                }
            }
            else
            {
                // Property was not set at all.
                System.err.println(WRONG_OPTION_MSG);
                System.exit(1);
            }
        } //if
        
        // Always OPTION_FULL_FEATURE or OPTION_FULL_SA here, because every other path has ended
        // the process.
        return m_CurrentOption;
    } //getFeatureOption
} //FeatureOption
