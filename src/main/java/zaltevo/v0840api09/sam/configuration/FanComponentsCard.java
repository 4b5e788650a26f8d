/*
 * A tray-components card that shows each fan as one label, with a status icon and a FAN_STATUS
 * message that names its state. While it builds the entries it counts failed, removed and unknown
 * fans. buildTrayComponentsListLabel then uses those counts to choose the worst icon for the list
 * label, and the header label reports the total fan count.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.FanInfo;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import zaltevo.v0840api09.symbol.FanStatus;

public class FanComponentsCard extends ComponentsCard
{
    public FanComponentsCard( Object[] theComponentList )
    {
        super( theComponentList );
        buildComponentCard();
    }

    protected JComponent buildComponentEntry( Object theComponent )
    {
        JLabel componentLabel = new WorkaroundJLabel();

        // Every entry must be a FanInfo; each case below sets m_OneArgument[0] before it is used
        // in the text format.
        switch( ( ( FanInfo ) theComponent ).getStatus().getValue() )
        {
            case FanStatus.FAN_STAT_FAILED:
            {
                m_FailedCount++;
                m_OneArgument[0] = Resource.getString( "FAILED" );
                componentLabel.setIcon( Resource.getIcon( getClass(), "ICON_FAN_FAILED" ));
                break;
            }

            // A removed fan shows the failed icon but is counted apart from failed ones; both
            // counters feed the failed summary icon.
            case FanStatus.FAN_STAT_REMOVED:
            {
                m_RemovedCount++;
                m_OneArgument[0] = Resource.getString( "REMOVED" );
                componentLabel.setIcon( Resource.getIcon( getClass(), "ICON_FAN_FAILED" ));
                break;
            }

            case FanStatus.FAN_STAT_UNKNOWN:
            {
                m_UnknownCount++;
                m_OneArgument[0] = Resource.getString( "UNKNOWN" );
                componentLabel.setIcon( Resource.getIcon( getClass(), "ICON_FAN_NEEDS_ATTENTION" ));
                break;
            }

            // Any status other than failed, removed or unknown is shown as optimal and is not
            // counted.
            default:
            {
                m_OneArgument[0] = Resource.getString( "OPTIMAL" );
                componentLabel.setIcon( Resource.getIcon( getClass(), "ICON_FAN_OPTIMAL" ));
            }
        }

        componentLabel.setText( MessageFormat.format( Resource.getString( "FAN_STATUS" ), m_OneArgument ));
        return componentLabel;
    }

    protected JLabel buildComponentPanelLabel()
    {
        JLabel label = new WorkaroundJLabel();
        setFontToBold( label );

        // The shared argument array is reused here for the total fan count.
        m_OneArgument[0] = Integer.toString( m_TotalCount );
        label.setText( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_FAN_COUNT" ), m_OneArgument ));
        return label;
    }

    protected JLabel buildTrayComponentsListLabel()
    {
        JLabel label = new WorkaroundJLabel();

        // Failed or removed fans take precedence over unknown ones. For example, one removed fan
        // and two unknown fans give the failed icon.
        if( m_FailedCount > 0 || m_RemovedCount > 0 )
            label.setIcon( Resource.getIcon( getClass(), "ICON_FAN_FAILED" ));
        else if( m_UnknownCount > 0 )
            label.setIcon( Resource.getIcon( getClass(), "ICON_FAN_NEEDS_ATTENTION" ));
        else
            label.setIcon( Resource.getIcon( getClass(), "ICON_FAN_OPTIMAL" ));

        label.setText( Resource.getString( "TRAY_COMPONENTS_FAN" ));
        label.setDisplayedMnemonic( Resource.getChar( "TRAY_COMPONENTS_FAN_MNEMONIC" ));
        return label;
    }
}
