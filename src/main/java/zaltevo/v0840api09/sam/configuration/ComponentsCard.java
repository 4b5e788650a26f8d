/*
 * Serves as the abstract base for a scrollable card that lists components one entry each. The
 * constructor stores the array, and buildComponentCard asks the subclass for an optional header
 * label, one JComponent per array element and a tray label. It stacks the entries in a vertical
 * box with 20-pixel gaps and caches the scroll pane and the tray label for the getters. The
 * remaining methods are layout and styling helpers for building entries: a read-only text area,
 * grid positions for an icon, a text area and a stretching strut, and a bold font.
 */
package zaltevo.v0840api09.sam.configuration;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public abstract class ComponentsCard
{
    /**
     * Holds the platform line separator, for subclasses to use when joining text lines.
     */
    final String NEWLINE = System.getProperty("line.separator"); // Platform dependant

    /**
     * Set from the array length in the constructor, and it bounds the entry loop in
     * buildComponentCard.
     */
    int m_TotalCount = 0;
    int m_FailedCount = 0;
    int m_RemovedCount = 0;
    int m_UnknownCount = 0;
    int m_UnsupportedCount = 0;
    int m_NearExpirationCount = 0;
    int m_OnBatteryCount = 0;

    JLabel m_TrayComponentsListLabel = null;
    JScrollPane m_CardScrollPane = null;

    Object[] m_ComponentList;
    Object[] m_OneArgument = new Object[1];
    Object[] m_TwoArguments = new Object[2];

    /**
     * A null array throws NullPointerException on length. An empty array yields a card with only
     * the header label.
     */
    public ComponentsCard( Object[] componentList )
    {
        m_TotalCount = componentList.length;
        m_ComponentList = componentList;
    }


    protected JScrollPane buildComponentCard()
    {
        JPanel componentCard = null;
        JPanel panel = null;
        JLabel componentPanelLabel = null;
        Box verticalBox = null;

        panel = new JPanel( new BorderLayout() );
        componentCard = new JPanel( new BorderLayout() );

        // The north and west struts give the content a 20-pixel top and left margin.
        componentCard.add( Box.createVerticalStrut( 20 ), BorderLayout.NORTH );
        componentCard.add( Box.createHorizontalStrut( 20 ), BorderLayout.WEST );

        verticalBox = Box.createVerticalBox();

        componentPanelLabel = buildComponentPanelLabel();
        // A subclass may return null to leave the card without a header.
        if( componentPanelLabel != null )
            panel.add( componentPanelLabel, BorderLayout.NORTH );

        for ( int i = 0; i < m_TotalCount; i++)
        {
            // Puts a strut before every entry. For example, three components give strut, entry,
            // strut, entry, strut, entry.
            verticalBox.add(Box.createVerticalStrut( 20 ) );
            verticalBox.add( buildComponentEntry( m_ComponentList[ i ] ) );
        }

        panel.add( verticalBox, BorderLayout.CENTER );
        componentCard.add( panel, BorderLayout.CENTER );
        componentCard.setSize( componentCard.getPreferredSize() );

        // Built only here, so getTrayComponentsListLabel returns null until buildComponentCard has
        // run.
        m_TrayComponentsListLabel = buildTrayComponentsListLabel();

        m_CardScrollPane = new JScrollPane( componentCard );
        m_CardScrollPane.setSize( m_CardScrollPane.getPreferredSize() );

        return m_CardScrollPane;
    }

    protected abstract JLabel buildComponentPanelLabel();
    protected abstract JLabel buildTrayComponentsListLabel();

    protected abstract JComponent buildComponentEntry( Object component );

    /**
     * Returns null until buildComponentCard has been called.
     */
    public JScrollPane getCard()
    {
        return m_CardScrollPane;
    }

    protected JTextArea getComponentTextArea()
    {
        JTextArea textArea = new JTextArea();
        textArea.setEditable( false );
        textArea.setEnabled( false );
        // The area is disabled so it cannot be edited or focused, and the disabled colour is set
        // to the text pane foreground so the text does not look greyed out.
        textArea.setDisabledTextColor( UIManager.getColor("TextPane.foreground") );

        return textArea;
    }

    /**
     * Together with the other two helpers, this puts the icon at column 0 row 2 and the text area
     * across columns 1 to 2 and rows 0 to 2. The strut at column 4 has weight 100, so it takes the
     * extra width and keeps the content left-aligned.
     */
    protected GridBagConstraints getIconConstraints()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 2;
        gbc.insets = new Insets( 1,0,1,5 );
        return gbc;
    }

    protected GridBagConstraints getStrutConstraints()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc = new GridBagConstraints();
        gbc.gridx = 4; gbc.gridy = 0;
        gbc.weightx = 100.0;
        gbc.gridheight = 3;
        gbc.gridwidth = 1;
        return gbc;
    }

    protected GridBagConstraints getTextAreaConstraints()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridheight = 3; gbc.gridwidth = 2;
        gbc.insets = new Insets( 1,5,1,5 );
        return gbc;
    }

    public JLabel getTrayComponentsListLabel()
    {
        return m_TrayComponentsListLabel;
    }

    public void setFontToBold( JComponent label )
    {
        Font oldFont, newFont;

        oldFont = label.getFont();
        // Keeps the font family, makes it bold and two points larger. For example, a 12-point
        // plain font becomes 14-point bold.
        newFont = new Font( oldFont.getName(), Font.BOLD, oldFont.getSize() + 2 );

        label.setFont( newFont );
    }


}
