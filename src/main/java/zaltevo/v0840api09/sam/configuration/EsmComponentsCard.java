/*
 * A tray-components card that shows each ESM canister as a status icon, a block of property text
 * and a vertical spacer, and sums their health into header and list labels. The constructor stores
 * the array and tray details that the overridden build hooks read, then calls buildComponentCard.
 * buildEsmLabelIcon sorts each ESM by status, raising the failed and unknown counters or setting
 * the two flags. buildTrayComponentsListLabel reads that state to pick the worst icon, so the
 * summary is correct only after every entry has been built.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.EsmInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.TrayInfo;
import zaltevo.v0840api09.sam.profile.Profile;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import zaltevo.v0840api09.symbol.ESMStatus;
import zaltevo.v0840api09.symbol.TrayType;

public class EsmComponentsCard extends ComponentsCard
{
    StorageArrayInfo m_StorageArrayInfo;
    TrayInfo         m_TrayInfo;
    /**
     * Both flags start false and are only ever set to true in this class, so one bad ESM marks the
     * whole card.
     */
    boolean          m_CardLostRedundancy = false;
    boolean          m_EsmNeedsAttention  = false;

    public EsmComponentsCard( Object[] theComponentList, StorageArrayInfo theStorageArrayInfo, TrayInfo theTrayInfo )
    {
        super( theComponentList );
        // Stored before buildComponentCard runs, because the build hooks read m_StorageArrayInfo
        // and m_TrayInfo.
        m_StorageArrayInfo = theStorageArrayInfo;
        m_TrayInfo = theTrayInfo;
        buildComponentCard();
    }
    protected JComponent buildComponentEntry( Object theComponent )
    {
        Component  STRUT      = Box.createVerticalStrut( 20 );
        JPanel     esmPanel   = new JPanel( new GridBagLayout() );

        // Every entry passed in must be an EsmInfo; any other type fails on this cast.
        JLabel        esmIcon    = buildEsmLabelIcon( ( EsmInfo ) theComponent );
        ( ( GridBagLayout ) esmPanel.getLayout() ).setConstraints( esmIcon, getIconConstraints() );
        esmPanel.add( esmIcon );

        JTextArea     esmStatusTextArea    = buildEsmStatusText( ( EsmInfo ) theComponent );
        ( ( GridBagLayout ) esmPanel.getLayout() ).setConstraints( esmStatusTextArea, getTextAreaConstraints() );
        // The text area takes the panel's background so it blends into the panel, and the 20-pixel
        // left margin separates the text from the icon.
        esmStatusTextArea.setBackground(esmPanel.getBackground());
        esmStatusTextArea.setMargin(new Insets(0,20,0,0));
        esmPanel.add( esmStatusTextArea );

        ( ( GridBagLayout ) esmPanel.getLayout() ).setConstraints( STRUT, getStrutConstraints() );
        esmPanel.add( STRUT );

        return esmPanel;
    }

    protected JLabel buildComponentPanelLabel()
    {
        JLabel label = new WorkaroundJLabel();
        setFontToBold( label );

        // m_OneArgument is a shared one-element argument array for MessageFormat; here it holds
        // the total ESM count as text.
        m_OneArgument[0] = Integer.toString( m_TotalCount );
        // tray type 2 holds a single ESM canister
        if( m_TrayInfo.getType().getValue() == TrayType.TRAY_TYPE_SYM2000 )
            label.setText( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_ESM_ONE_CANISTER" ), m_OneArgument ));
        else
            label.setText( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_ESM_COUNT" ), m_OneArgument ));
        return label;
    }

    private JLabel buildEsmLabelIcon( EsmInfo theEsm )
    {
        JLabel label = new WorkaroundJLabel();

        switch( theEsm.getStatus().getValue() )
        {
            // Failed and removed ESMs both count as failed here; the fan card counts removed units
            // separately.
            case ESMStatus.ESM_STAT_FAILED:
            case ESMStatus.ESM_STAT_REMOVED:
            {
                m_FailedCount++;
                label.setIcon( Resource.getIcon( getClass(), "ICON_ESM_CARD_FAILED" ));
                break;
            }

            case ESMStatus.ESM_STAT_UNKNOWN:
            {
                m_UnknownCount++;
                label.setIcon( Resource.getIcon( getClass(), "ICON_ESM_CARD_NEEDS_ATTENTION" ));
                break;
            }

            default:
            {
                // Non-redundant access is checked first, so an ESM that also has a mismatch or
                // miswire gets only the loss-of-redundancy icon and does not set
                // m_EsmNeedsAttention.
                if( theEsm.getNonRedundantAccess() )
                {
                    m_CardLostRedundancy = true;
                    label.setIcon( Resource.getIcon( getClass(), "ICON_ESM_CARD_LOSS_REDUNDANCY" ));
                }
                else if(    theEsm.getLocationInfo().getTrayInfo().getEsmVersionMismatch()
                         || m_TrayInfo.getTrayIDMismatch()
                         || m_TrayInfo.getEsmMiswire() )
                {
                    // Any one of three conditions triggers this: a version mismatch reported by
                    // the tray the ESM itself sits in, or an ID mismatch or miswire on this card's
                    // tray.
                    m_EsmNeedsAttention = true;
                    label.setIcon( Resource.getIcon( getClass(), "ICON_ESM_CARD_NEEDS_ATTENTION" ));
                }
                else
                    label.setIcon( Resource.getIcon( getClass(), "ICON_ESM_CARD_OPTIMAL" ));
            }
        }

        return label;
    }
    private JTextArea buildEsmStatusText( EsmInfo theEsm )
    {
        JTextArea esmStatusTextArea = new TextAreaNoFocus();
        // Line wrap is off, so each property keeps a line of its own.
        esmStatusTextArea.setLineWrap(false);

        Vector data = Profile.getESMPropertiesFor( theEsm, m_StorageArrayInfo );
        // The loop starts at 1, so element 0 of the properties vector is never shown. Each
        // remaining element becomes one newline-terminated line.
        for( int index = 1; index < data.size(); index++ )
            esmStatusTextArea.append(  data.elementAt( index ).toString() +"\n" );

        return esmStatusTextArea;
    }
    protected JLabel buildTrayComponentsListLabel()
    {
        JLabel label = new WorkaroundJLabel();

        // Precedence is failed, then lost redundancy, then needs attention or unknown, then
        // optimal. For example, one failed ESM beside one that lost redundancy gives the failed
        // icon.
        if( m_FailedCount > 0 )
            label.setIcon( Resource.getIcon( getClass(), "ICON_ESM_CARD_FAILED" ));
        else if( m_CardLostRedundancy )
            label.setIcon( Resource.getIcon( getClass(), "ICON_ESM_CARD_LOSS_REDUNDANCY" ));
        else if( m_EsmNeedsAttention || m_UnknownCount > 0 )
            label.setIcon( Resource.getIcon( getClass(), "ICON_ESM_CARD_NEEDS_ATTENTION" ));
        else
            label.setIcon( Resource.getIcon( getClass(), "ICON_ESM_CARD_OPTIMAL" ));

        label.setText( Resource.getString( "TRAY_COMPONENTS_ESM" ));
        label.setDisplayedMnemonic( Resource.getChar( "TRAY_COMPONENTS_ESM_MNEMONIC" ));
        return label;
    }
}
