package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.SpinBox;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.GlobalPropertiesPanel;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.VolumeCache;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Panel for the cache settings of volumes, applied globally: read caching, write caching, write
 * caching with mirroring, write caching without batteries and the read-ahead multiplier. The two
 * write caching variants are enabled only while write caching is checked. A setting that is
 * enabled but not active on the array is marked as suspended. When the array's configuration has
 * no batteries, the write caching box stands for write caching without batteries and that box is
 * not shown.
 */
public class CacheSettingsPanel extends JPanel implements ActionListener, GlobalPropertiesPanel
{
    /**
     * Indexes into the array from getProperties: four Boolean entries and the Integer multiplier.
     */
    public static final int READ_CACHE = 0;
    public static final int WRITE_CACHE = 1;
    public static final int WRITE_CACHE_MIRRORING = 2;
    public static final int WRITE_CACHE_WITHOUT_BATTERIES = 3;
    public static final int READ_AHEAD_MULTIPLIER = 4;
    public static final int NUMBER_OF_PROPERTIES = 5;

    // The values the panel was built with; initializeProperties goes back to them.
    private boolean m_ReadCache;
    private boolean m_WriteCache;
    private boolean m_Mirroring;
    private boolean m_WithoutBatteries;
    private int m_ReadAhead;
    private boolean m_BatteryInConfig;

    // UI components
    private JCheckBox m_ReadCacheCBox;
    private JCheckBox m_WriteCacheCBox;
    private JCheckBox m_MirroringCBox;
    private JCheckBox m_WithoutBatteriesCBox;
    private SpinBox m_ReadAheadSpinBox;

    /**
     * @param readCache read caching enabled
     * @param writeCache write caching enabled
     * @param mirroring write caching with mirroring enabled
     * @param withoutBatteries write caching without batteries enabled
     * @param readAhead the read-ahead multiplier
     * @param maxReadAhead the largest multiplier the array takes
     * @param readSuspended read caching enabled but not active
     * @param writeSuspended write caching enabled but not active
     * @param mirroringSuspended mirroring enabled but not active
     * @param batteryInConfig whether the array's configuration has batteries
     */
    public CacheSettingsPanel(boolean readCache, boolean writeCache, boolean mirroring,
                              boolean withoutBatteries, int readAhead, int maxReadAhead,
                              boolean readSuspended, boolean writeSuspended,
                              boolean mirroringSuspended, boolean batteryInConfig)
    {
        super();
        m_ReadCache = readCache;
        m_WriteCache = writeCache;
        m_Mirroring = mirroring;
        m_WithoutBatteries = withoutBatteries;
        m_ReadAhead = readAhead;
        m_BatteryInConfig = batteryInConfig;

        buildPanel(maxReadAhead, readSuspended, writeSuspended, mirroringSuspended);
        refreshPropertiesUI();
    }

    /**
     * The write caching box enables and disables its two variants.
     */
    public void actionPerformed(ActionEvent e)
    {
        m_MirroringCBox.setEnabled(m_WriteCacheCBox.isSelected());
        m_WithoutBatteriesCBox.setEnabled(m_WriteCacheCBox.isSelected());
    }

    private void buildPanel(int maxReadAhead, boolean readSuspended, boolean writeSuspended,
                            boolean mirroringSuspended)
    {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(gridbag);

        m_ReadCacheCBox = new JCheckBox(settingText("CACHE_SETTINGS_READ", readSuspended));
        m_ReadCacheCBox.setMnemonic(Resource.getChar("CACHE_SETTINGS_READ_MNEMONIC"));
        m_WriteCacheCBox = new JCheckBox(settingText("CACHE_SETTINGS_WRITE", writeSuspended));
        m_WriteCacheCBox.setMnemonic(Resource.getChar("CACHE_SETTINGS_WRITE_MNEMONIC"));
        m_MirroringCBox = new JCheckBox(settingText("CACHE_SETTINGS_MIRRORING", mirroringSuspended));
        m_MirroringCBox.setMnemonic(Resource.getChar("CACHE_SETTINGS_MIRRORING_MNEMONIC"));
        m_WithoutBatteriesCBox = new JCheckBox(Resource.getString("CACHE_SETTINGS_WITHOUT_BATTERIES"));
        m_WithoutBatteriesCBox.setMnemonic(Resource.getChar("CACHE_SETTINGS_WITHOUT_BATTERIES_MNEMONIC"));

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;

        gbc.insets = new Insets(13, 20, 1, 20);
        gridbag.setConstraints(m_ReadCacheCBox, gbc);
        add(m_ReadCacheCBox);

        gbc.insets = new Insets(1, 20, 1, 20);
        gridbag.setConstraints(m_WriteCacheCBox, gbc);
        add(m_WriteCacheCBox);

        // The variants are indented under write caching.
        gbc.insets = new Insets(1, 40, 1, 20);
        gridbag.setConstraints(m_MirroringCBox, gbc);
        add(m_MirroringCBox);
        if (m_BatteryInConfig)
        {
            gridbag.setConstraints(m_WithoutBatteriesCBox, gbc);
            add(m_WithoutBatteriesCBox);
        }

        JLabel readAheadLabel = new WorkaroundJLabel(Resource.getString("CACHE_SETTINGS_READ_AHEAD"));
        readAheadLabel.setDisplayedMnemonic(Resource.getChar("CACHE_SETTINGS_READ_AHEAD_MNEMONIC"));
        m_ReadAheadSpinBox = new SpinBox();
        m_ReadAheadSpinBox.setMinimum(0);
        m_ReadAheadSpinBox.setMaximum(maxReadAhead);
        m_ReadAheadSpinBox.setPreferredSize(new Dimension(100, 23));
        readAheadLabel.setLabelFor(m_ReadAheadSpinBox);

        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(15, 20, 13, 5);
        gridbag.setConstraints(readAheadLabel, gbc);
        add(readAheadLabel);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(15, 0, 13, 20);
        gridbag.setConstraints(m_ReadAheadSpinBox, gbc);
        add(m_ReadAheadSpinBox);

        m_WriteCacheCBox.addActionListener(this);

        setBorder(new TitledBorder(Resource.getString("CACHE_SETTINGS_BORDER")));
    }

    /**
     * The text of a setting's box, marked when the setting is enabled but not active.
     */
    private static String settingText(String key, boolean suspended)
    {
        if (!suspended)
            return Resource.getString(key);
        Object[] args = { Resource.getString(key) };
        return MessageFormat.format(Resource.getString("CACHE_SETTINGS_SUSPENDED"), args);
    }

    public Dimension getPanelSize()
    {
        return getPreferredSize();
    }

    /**
     * Read caching, write caching, mirroring, write caching without batteries (Boolean) and the
     * read-ahead multiplier (Integer). Without batteries in the configuration, the write caching
     * box gives both write caching values.
     */
    public Object[] getProperties()
    {
        Object[] properties = new Object[NUMBER_OF_PROPERTIES];

        properties[READ_CACHE] = new Boolean(m_ReadCacheCBox.isSelected());
        properties[WRITE_CACHE] = new Boolean(m_WriteCacheCBox.isSelected());
        properties[WRITE_CACHE_MIRRORING] = new Boolean(m_WriteCacheCBox.isSelected() && m_MirroringCBox.isSelected());
        if (m_BatteryInConfig)
            properties[WRITE_CACHE_WITHOUT_BATTERIES] = new Boolean(m_WriteCacheCBox.isSelected() && m_WithoutBatteriesCBox.isSelected());
        else
            properties[WRITE_CACHE_WITHOUT_BATTERIES] = new Boolean(m_WriteCacheCBox.isSelected());
        properties[READ_AHEAD_MULTIPLIER] = new Integer(m_ReadAheadSpinBox.getValue());

        return properties;
    }

    /**
     * Goes back to the values the panel was built with.
     */
    public void initializeProperties()
    {
        refreshPropertiesUI();
    }

    /**
     * Shows the cache settings of the selected volume; the item must be a VolumeInfo.
     */
    public void updateProperties(Object selectedItem)
    {
        VolumeCache cache = ((VolumeInfo) selectedItem).getCache();

        m_ReadCacheCBox.setSelected(cache.getReadCacheEnable());
        m_WriteCacheCBox.setSelected(cache.getWriteCacheEnable());
        m_MirroringCBox.setSelected(cache.getMirrorEnable());
        m_WithoutBatteriesCBox.setSelected(cache.getCwob());
        m_ReadAheadSpinBox.setPosition(cache.getReadAheadMultiplier());
        actionPerformed(null);
    }

    private void refreshPropertiesUI()
    {
        m_ReadCacheCBox.setSelected(m_ReadCache);
        m_WriteCacheCBox.setSelected(m_WriteCache);
        m_MirroringCBox.setSelected(m_Mirroring);
        m_WithoutBatteriesCBox.setSelected(m_WithoutBatteries);
        m_ReadAheadSpinBox.setPosition(m_ReadAhead);
        actionPerformed(null);
    }
}
