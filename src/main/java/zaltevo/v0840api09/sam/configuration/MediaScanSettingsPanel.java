package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.GlobalPropertiesPanel;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.symbol.VolumeMediaScanParams;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Panel for the background media scan setting and its redundancy check choice. The radio buttons
 * are enabled only while the scan checkbox is checked.
 */
public class MediaScanSettingsPanel extends JPanel implements ActionListener, GlobalPropertiesPanel
{
    /**
     * Value both properties take in initializeProperties.
     */
    private static final boolean    INIT_VALUE = false;

    private boolean     m_MediaScanEnabled;
    private boolean     m_RedundancyCheckEnabled;

    /**
     * Read only while building the panel, where 0 appends a second static text.
     */
    private int         m_SAMediaScanSetting;
    // UI components
    private JCheckBox           m_MediaScanCBox;
    private JRadioButton        m_WithRedundancyCheck;
    private JRadioButton        m_WithoutRedundancyCheck;


    /*****************************************************************************************************
    ** Constants used to define the number and type of properties exposed by this panel.
    */
    public static final int     NUMBER_OF_PROPERTIES = 2;
    /**
     * Indexes into the array from getProperties, which holds NUMBER_OF_PROPERTIES Boolean entries.
     */
    public static final int     MEDIASCANENABLED = 0;
    public static final int     REDUNDANCYCHECKENABLED = 1;

    /*****************************************************************************************************
    ** Constructor.
    */
    public MediaScanSettingsPanel( boolean mediaScanEnabled, boolean redundancyCheckEnabled, int samediascanperiod )
    {
        super();

        // save the initial states
        m_MediaScanEnabled = mediaScanEnabled;
        m_RedundancyCheckEnabled = redundancyCheckEnabled;
        m_SAMediaScanSetting = samediascanperiod;

        // build the panel display
        buildPanel();
    }

    /*****************************************************************************************************
    ** All actions that this panel monitors must be directed here and dealt with appropriately.
    */
    public void actionPerformed(ActionEvent e)
    {
        // enable and disable based on the checkbox selection
        m_WithRedundancyCheck.setEnabled( m_MediaScanCBox.isSelected() );
        // Disabling keeps the chosen radio button, so the redundancy choice survives unchecking
        // and rechecking the box.
        m_WithoutRedundancyCheck.setEnabled( m_MediaScanCBox.isSelected() );
    }

    /*****************************************************************************************************
    ** Constructs the media scan properties panel with the appropriate initialize values.
    */
    public void buildPanel()
    {
        // create the layout manager and set
        GridBagLayout   gridbag = new GridBagLayout();

        // create the radio button group to manage the redundancy check radio buttons
        ButtonGroup     BG = new ButtonGroup();

        // create the static information
        TextAreaNoFocus repText = new TextAreaNoFocus( getBackground() );

        GridBagConstraints gbc = null;

        // set the layout manager
        setLayout( gridbag );

        // create and add all the UI
        m_MediaScanCBox = new JCheckBox( Resource.getString("VOLUME_PROP_BACKGROUND_SCAN"), m_MediaScanEnabled);
        m_MediaScanCBox.setMnemonic(Resource.getChar("VOLUME_PROP_BACKGROUND_SCAN_MNEMONIC"));

        // layout the components
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 0.01;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(13,20,1,20);

        gridbag.setConstraints( m_MediaScanCBox, gbc );
        add( m_MediaScanCBox );

        // create and add all the UI
        m_WithRedundancyCheck = new JRadioButton( Resource.getString("VOLUME_PROP_WITH_CHECK"));
        m_WithRedundancyCheck.setMnemonic(Resource.getChar("VOLUME_PROP_WITH_CHECK_MNEMONIC"));

        // layout the components
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // The larger left inset indents the radio buttons under the checkbox.
        gbc.insets = new Insets(1,40,1,20);

        // These constraints are reused unchanged for the second radio button, so edits here apply
        // to both.
        gridbag.setConstraints( m_WithRedundancyCheck, gbc );
        add( m_WithRedundancyCheck);

        // create and add all the UI
        m_WithoutRedundancyCheck = new JRadioButton( Resource.getString("VOLUME_PROP_WITHOUT_CHECK"));
        m_WithoutRedundancyCheck.setMnemonic(Resource.getChar("VOLUME_PROP_WITHOUT_CHECK_MNEMONIC"));

        // layout the components
        gridbag.setConstraints( m_WithoutRedundancyCheck, gbc );
        add( m_WithoutRedundancyCheck);

        // set the initial states
        if( m_RedundancyCheckEnabled )
            m_WithRedundancyCheck.setSelected( true );
        else
            m_WithoutRedundancyCheck.setSelected( true );

        // Only one button was selected above, so the group starts with exactly one choice.
        BG.add(m_WithRedundancyCheck);
        BG.add(m_WithoutRedundancyCheck);

        // enable and disable based on the media scan checkbox selection
        m_WithRedundancyCheck.setEnabled( m_MediaScanCBox.isSelected() );
        // Needed because the listener is registered only afterwards, and the checkbox's initial
        // state fires no action.
        m_WithoutRedundancyCheck.setEnabled( m_MediaScanCBox.isSelected() );

        // add the listener for the media scan checkbox
        m_MediaScanCBox.addActionListener( this );

        // layout the components
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        // The text area takes all extra vertical space.
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(21,20,11,20);

        gridbag.setConstraints( repText, gbc );
        add( repText );

        // Set the static text.
        String staticText = Resource.getString("VOLUME_PROP_STATIC_TEXT");

        if( m_SAMediaScanSetting == 0)
        {
            staticText =  staticText + Resource.getString("VOLUME_PROP_STATIC_TEXT2");
        }

        repText.setText(staticText);

        // Set the font and other characteristics
        repText.setFont( m_MediaScanCBox.getFont() );
        // Sized from the panel's preferred size once all components have been added.
        repText.setSize( getPreferredSize() );

        // create a border for this panel
        setBorder( new TitledBorder(Resource.getString("GLOBAL_VOLUME_PROP_MEDIA_SCAN_BORDER")));
    }

    /*****************************************************************************************************
    ** Returns the desired size of this panel.
    */
    public Dimension getPanelSize()
    {
        return getPreferredSize();
    }

    /*****************************************************************************************************
    ** Returns an array of objects that contain the current properties state of this panel.
    */
    public Object[] getProperties()
    {
        Object[]    properties = new Object[NUMBER_OF_PROPERTIES];

        // fill in the current properties
        properties[MEDIASCANENABLED] = new Boolean( m_MediaScanCBox.isSelected() );
        // Reports the radio state even when the scan is unchecked, so true here does not imply
        // that scanning is on.
        properties[REDUNDANCYCHECKENABLED] = new Boolean( m_WithRedundancyCheck.isSelected() );

        return properties;
    }

    /*****************************************************************************************************
    ** Places the properties of this panel into an initialized state.
    */
    public void initializeProperties()
    {
        // set the properties to the initialized state
        m_MediaScanEnabled = INIT_VALUE;
        // With both false, the refresh selects the button without the check and unchecks the box
        // through a click if it was checked.
        m_RedundancyCheckEnabled = INIT_VALUE;

        // update the UI
        refreshPropertiesUI();
    }

    /*****************************************************************************************************
    ** This signals the panel to update the UI with the properties data.
    */
    private void refreshPropertiesUI()
    {
        // update the UI
        if( m_RedundancyCheckEnabled )
            m_WithRedundancyCheck.setSelected( true );
        else
            m_WithoutRedundancyCheck.setSelected( true );

        // we do not want to send an action command if we do not have to
        if( m_MediaScanEnabled != m_MediaScanCBox.isSelected() )
        {
            // call a click instead of setSelected so we can be consistent
            m_MediaScanCBox.doClick();
        }
    }

    /**
     * The item must be a VolumeInfo or the cast throws. The refresh changes the checkbox with a
     * click only when it differs, since a click toggles it. The click fires actionPerformed, which
     * updates the radio buttons' enabled state.
     */
    public void updateProperties( Object selectedItem )
    {
        // cast to a volume info
        VolumeMediaScanParams    mediaScanParams = ((VolumeInfo)selectedItem).getMediaScan();

        // update the initial property values
        m_MediaScanEnabled = mediaScanParams.getEnable();
        m_RedundancyCheckEnabled = mediaScanParams.getParityValidationEnable();

        // update the UI with the value
        refreshPropertiesUI();
    }
}
