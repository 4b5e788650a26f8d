/*
 * Builds a modal dialog that edits a storage array's cache: a start and a stop percentage, which
 * map to the SACache demand flush threshold and amount, and a cache block size picked from the
 * sizes the array reports. The constructor snapshots the current values, lays out two spinners, a
 * ColorPanel drawing of the band between the percentages and a block-size combo, and registers the
 * dialog as their listener. Spinner edits reach the ColorPanel through stateChanged. OK runs
 * changeSettings, which writes the values into the shared SACache and sends it to the array in a
 * BackgroundTask behind a busy window. The outcome comes back through done or handleException.
 */
package zaltevo.v0840api09.sam.main;

import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SpinBox;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.SACache;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CacheSettings extends ParentModalDialog implements ChangeListener, BackgroundTaskComplete, ActionListener
{
	/**
	 * Divisor that turns the byte sizes from getCacheBlockSizes into the whole-kilobyte numbers
	 * shown in the combo.
	 */
	final int KILO_BYTE = 1024;
	
	JCheckBox m_ScanEnableCheckBox;
	JButton m_OkButton;
	JButton m_CancelButton;
	JButton m_HelpButton;
		  
	StorageArrayInfo m_StorageArrayInfo;
	
	/**
	 * Start, stop and combo index as read when the dialog opened; changeSettings compares against
	 * them to skip the array call when nothing was edited.
	 */
	int m_InitialStartValue = 0;
	int m_InitialStopValue = 0;
    int m_InitialCachePosition = 0;
    /**
     * Block sizes in bytes, in the same order as the combo items, so a combo index picks the
     * matching size.
     */
    int[] m_CacheBlockSizes;
	
	JComboBox m_BlockSizes = new JComboBox();
	SpinBox m_StartSpinner = new SpinBox();
	SpinBox m_StopSpinner = new SpinBox();
	/**
	 * Wraps the array's cache data; it is read for the initial values and later changed in place
	 * and passed whole to setSACacheParams.
	 */
	SACache m_SaCache;
    ColorPanel m_ColorPanel;
	StorageArrayFacade m_Array;
	/**
	 * Only non-null while an apply is running; closeBusyWindow clears it.
	 */
	BusyWindow m_BusyWindow = null;

    public CacheSettings(Window parent, StorageArrayFacade storageArrayFacade, HelpBroker helpBroker)
    {
    	super(parent);
    	JPanel endPanel;
    	JPanel cacheSettingsPanel;
    	JPanel buttonPanel;
    	JPanel borderPanel;
    	JPanel blockSizePanel;
        Object [] oneArgument = new Object[1];
        int RIGHT_PAD = 15;
        GridBagConstraints gbc;
        GridBagConstraints gbc2;
        GridBagConstraints gbc3;
        GridBagConstraints gbc4;
        
        // Dimension of the default size of the spin boxes
		Dimension spinBoxDimension = new Dimension(60,28);
        
		// initialize private variables
		m_Array = storageArrayFacade;
        m_StorageArrayInfo =  m_Array.getStorageArrayInfo();
        m_SaCache = new SACache(m_StorageArrayInfo.getCache());
    	setResizable(false);

    	getContentPane().setLayout(new BorderLayout());
        
        // initialize content for NORTH area of the dialog
        TextAreaNoFocus taf;
        JPanel panel;
        
        // The if guards only the next line; the braced block after it always runs.
        if (helpBroker != null)        
		  helpBroker.enableHelpKey(getRootPane(),"sarray_cache_settings",null);
    	{ // start of (text area + panel) block
    		panel = new JPanel(new BorderLayout());
    		taf = new TextAreaNoFocus(panel.getBackground(),Resource.getString("CACHE_SETTINGS_TEXT"));
			taf.setSize(400, 40);
			taf.setMargin(new Insets(12,12,0,12));
    		panel.add("Center",taf);
    		
    		getContentPane().add("North",panel);
    	} // end of (text area + panel) block
    	
    	cacheSettingsPanel = new JPanel ( new GridBagLayout() );
    	
    	// Start maps to the demand flush threshold and stop to the flush amount; both seed the
    	// spinners and the ColorPanel.
    	m_InitialStartValue = m_SaCache.getDemandFlushThreshold();
        m_InitialStopValue = m_SaCache.getDemandFlushAmount();
        
        // Spinners and the combo use this: fixed width, one cell before the row's last one.
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 0.0;
	    gbc.weighty = 1.0;
	    gbc.fill = GridBagConstraints.NONE ;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(5,15,10,5);

        
        // Ends a row with a label that stretches horizontally beside the control before it.
        gbc2 = new GridBagConstraints();
        gbc2.gridx = GridBagConstraints.RELATIVE;
        gbc2.weightx = 0.0;
	    gbc2.weighty = 1.0;
        gbc2.anchor = GridBagConstraints.EAST;
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        gbc2.gridwidth = GridBagConstraints.REMAINDER;
        gbc2.insets = new Insets(0,5,15,15);

        // Puts the ColorPanel on its own row, indented 50 pixels under the start spinner.
        gbc3 = new GridBagConstraints();
        gbc3.gridx = GridBagConstraints.RELATIVE;
        gbc3.weightx = 0.0;
	    gbc3.weighty = 0.0;
        gbc3.fill = GridBagConstraints.NONE;
        gbc3.gridwidth = GridBagConstraints.REMAINDER;
        gbc3.insets = new Insets(5,50,5,5);


        // Like gbc2, but weightx 1 lets the block-size label take the spare width of its panel.
        gbc4 = new GridBagConstraints();
        gbc4.gridx = GridBagConstraints.RELATIVE;
        gbc4.weightx = 1.0;
	    gbc4.weighty = 1.0;
        gbc4.anchor = GridBagConstraints.EAST;
        gbc4.fill = GridBagConstraints.HORIZONTAL;
        gbc4.gridwidth = GridBagConstraints.RELATIVE;
        gbc4.insets = new Insets(5,0,15,15);

	
        
        // Both spinners hold percentages from 0 to 100, so three characters are enough.
        m_StartSpinner.setMinimum(0);
        m_StartSpinner.setMaximum(100);
        m_StartSpinner.setPosition(m_InitialStartValue);
        m_StartSpinner.setMaximumLength(3);
        m_StartSpinner.setPreferredSize(spinBoxDimension);
        m_StartSpinner.setSize(spinBoxDimension);
        m_StartSpinner.addChangeListener(this);
    	((GridBagLayout)cacheSettingsPanel.getLayout()).setConstraints(m_StartSpinner, gbc);

    	cacheSettingsPanel.add(m_StartSpinner);

    	WorkaroundJLabel topAreaLabel = new WorkaroundJLabel(Resource.getString("CACHE_SETTINGS_START_SPINBOX"));
    	topAreaLabel.setDisplayedMnemonic(Resource.getChar("CACHE_SETTINGS_START_SPINBOX_MNEMONIC"));
        topAreaLabel.setLabelFor(m_StartSpinner);

        ((GridBagLayout)cacheSettingsPanel.getLayout()).setConstraints(topAreaLabel, gbc2);
        cacheSettingsPanel.add(topAreaLabel);
        
        // The stop value is passed first because ColorPanel treats its first number as the bottom
        // line and its second as the top line.
        m_ColorPanel = new ColorPanel(this, m_InitialStopValue, m_InitialStartValue);

        ((GridBagLayout)cacheSettingsPanel.getLayout()).setConstraints(m_ColorPanel, gbc3);
        cacheSettingsPanel.add(m_ColorPanel);


        
        m_StopSpinner.setMinimum(0);
        m_StopSpinner.setMaximum(100);
        m_StopSpinner.setPosition(m_InitialStopValue);
        m_StopSpinner.setMaximumLength(3);
        m_StopSpinner.setPreferredSize(spinBoxDimension);
        m_StopSpinner.setSize(spinBoxDimension);
        m_StopSpinner.addChangeListener(this);
        ((GridBagLayout)cacheSettingsPanel.getLayout()).setConstraints(m_StopSpinner, gbc);
        cacheSettingsPanel.add(m_StopSpinner);

    	WorkaroundJLabel bottomAreaLabel = new WorkaroundJLabel(Resource.getString("CACHE_SETTINGS_STOP_SPINBOX"));
    	bottomAreaLabel.setDisplayedMnemonic(Resource.getChar("CACHE_SETTINGS_STOP_SPINBOX_MNEMONIC"));
        bottomAreaLabel.setLabelFor(m_StopSpinner);
        ((GridBagLayout)cacheSettingsPanel.getLayout()).setConstraints(bottomAreaLabel, gbc2);
        cacheSettingsPanel.add(bottomAreaLabel);

        TitledBorder b = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),Resource.getString("CACHE_SETTINGS_BORDER_TITLE"));
        b.setTitlePosition(TitledBorder.TOP);
        b.setTitleJustification(TitledBorder.LEFT);
        b.setTitleColor(UIManager.getColor("textText"));
        cacheSettingsPanel.setBorder(b);
        
    	{
    		// Widens the panel when the titled border needs more room than the content, so the
    		// title fits plus RIGHT_PAD. For example, a content width of 180 and a border minimum
    		// of 200 give 215.
    		Dimension pref = cacheSettingsPanel.getPreferredSize();
    		Dimension min = b.getMinimumSize(cacheSettingsPanel);
    		if (pref.width < min.width+RIGHT_PAD)
    		{
    			pref.width = min.width+RIGHT_PAD;
                cacheSettingsPanel.setPreferredSize(pref);
            }
        }

        // Add the main panel
    	getContentPane().add("Center", endPanel = new JPanel( new BorderLayout() ) );
        endPanel.setBorder(new EmptyBorder(12,12,12,12));
        endPanel.add("Center",cacheSettingsPanel);

        // Add a bottom panel
        getContentPane().add("South",borderPanel = new JPanel(new BorderLayout()));

        borderPanel.add("Center", buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,15,12)));
        m_OkButton = new JButton();
        m_OkButton.setText(SamResource.getGlobalString("OK"));
        buttonPanel.add(m_OkButton);
        m_CancelButton = new JButton();
        m_CancelButton.setText(SamResource.getGlobalString("CANCEL"));
        buttonPanel.add(m_CancelButton);
        m_HelpButton = new JButton();
		  m_HelpButton.setText(SamResource.getGlobalString("HELP"));
		  m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
		  buttonPanel.add(m_HelpButton);
		  if(helpBroker != null)
        {
			helpBroker.enableHelpOnButton(m_HelpButton,"sarray_cache_settings", null);
		  }
		  CSH.setHelpIDString(m_HelpButton, "sarray_cache_settings");
        setTitle(Resource.getString("CACHE_SETTINGS_DIALOG_TITLE"));
        m_CancelButton.addActionListener(this);
        m_OkButton.addActionListener(this);
        getRootPane().setDefaultButton(m_OkButton);
        // When Cancel or Help loses focus, OK is made the default button again, so Enter still
        // applies the settings.
        java.awt.event.FocusAdapter focusAdapter = new java.awt.event.FocusAdapter()
        {
            public void focusLost(java.awt.event.FocusEvent event)
            {
            	// Reset the default button to OK
                   getRootPane().setDefaultButton(m_OkButton);
            }
        };

        m_CancelButton.addFocusListener(focusAdapter);
        m_HelpButton.addFocusListener(focusAdapter);
        
		// Each size is shown as its kilobyte count, e.g. 16384 bytes gives "16". The entry equal
		// to the cache's current size is selected. If none matches, the combo keeps its first
		// item, which is index 0 and matches the default m_InitialCachePosition.
		m_CacheBlockSizes = m_StorageArrayInfo.getFeatureParameters().getCacheBlockSizes();
        for(int i = 0; i < m_CacheBlockSizes.length; i++)
        {
        	oneArgument[0] = Integer.toString(m_CacheBlockSizes[i] / KILO_BYTE);
        	m_BlockSizes.addItem(java.text.MessageFormat.format(Resource.getString("CACHE_SETTINGS_KB"),oneArgument));

			if(m_SaCache.getCacheBlkSize() == m_CacheBlockSizes[i])
        	{
        		m_InitialCachePosition = i;
        		m_BlockSizes.setSelectedIndex(i);
        	}
        }

    	blockSizePanel = new JPanel ( new GridBagLayout() );

        ((GridBagLayout)blockSizePanel.getLayout()).setConstraints(m_BlockSizes, gbc);
    	blockSizePanel.add(m_BlockSizes);
    	
    	topAreaLabel = new WorkaroundJLabel(Resource.getString("CACHE_SETTINGS_BLOCK_SIZE"));
    	topAreaLabel.setDisplayedMnemonic(Resource.getChar("CACHE_SETTINGS_BLOCK_SIZE_MNEMONIC"));
        topAreaLabel.setLabelFor(m_BlockSizes);
        ((GridBagLayout)blockSizePanel.getLayout()).setConstraints(topAreaLabel, gbc4);
        blockSizePanel.add(topAreaLabel);
        
        borderPanel.add("North", blockSizePanel);
        setSize(getPreferredSize());
        // The start spinner gets focus first when the dialog opens.
        super.setInitialFocusTo(m_StartSpinner);
    }

    /**
     * Only OK and Cancel are registered here; Help is handled through the help broker.
     */
    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();
        if(source == m_CancelButton)
        {
        	closeWindow();
            return;
        }
        else if (source == m_OkButton)
        {
        	changeSettings();			
            return;
        }
    } 
    
    /**
     * The start percentage must not be below the stop percentage; equal values pass. On failure an
     * error box is shown and the dialog stays open.
     */
    private boolean areValuesValid()
    {
    	if(m_StartSpinner.getValue() < m_StopSpinner.getValue())
    	{
    		MessageBox kk = new MessageBox(this,SamResource.getGlobalString("ERROR"), Resource.getString("CACHE_SETTINGS_BAD_VALUES"),
    								18, 4, 10);
	    	kk.setVisible(true);
    		return false;
    	}
    	return true;
    }
    
    /**
     * Steps run in this order: validate, skip the array when all three values equal their
     * snapshots, copy the edits into m_SaCache, then show the busy window before starting the
     * task. If the task fails, m_SaCache keeps the edited values, and a later OK sends them again.
     */
    private void changeSettings()
    {
    	if(!areValuesValid())
    	{
    		return;
    	}
    	if(m_InitialStartValue == m_StartSpinner.getValue() &&
    	    m_InitialStopValue == m_StopSpinner.getValue() &&
    	    m_BlockSizes.getSelectedIndex() == m_InitialCachePosition)
    	{
    		closeDialog();
    		return;
    	}
    	// The combo index selects the byte size from m_CacheBlockSizes, because both were filled
    	// in the same order.
    	m_SaCache.setCacheBlkSize(m_CacheBlockSizes[m_BlockSizes.getSelectedIndex()]);
    	
    	m_SaCache.setDemandFlushThreshold(m_StartSpinner.getValue());
    	m_SaCache.setDemandFlushAmount(m_StopSpinner.getValue());

		m_BusyWindow = new BusyWindow(this);
    	m_BusyWindow.setVisible(true);
    	m_BusyWindow.toFront();		
        
		// The array write runs in performOp; its result is reported to this dialog through done or
		// handleException.
		new BackgroundTask(this)
    	{
            public void performOp() throws ManagementOperationFailedException
            {
        		m_Array.setSACacheParams(m_SaCache);
            }
        }.start();
    }    
    /**
     * Sends WINDOW_CLOSING so the busy window runs its own closing handling. Clearing the field
     * afterwards makes later calls do nothing.
     */
    private void closeBusyWindow()
    {
		if(m_BusyWindow != null)
		{
			m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,WindowEvent.WINDOW_CLOSING));
			m_BusyWindow = null;
		}
    }
    /**
     * Used both on the no-change path, where no busy window exists, and after a successful apply.
     */
    private void closeDialog()
    {
		closeBusyWindow();
		super.closeWindow();
    }

    public void done()
    {
    	closeDialog();
    }
    
    /**
     * Removes the busy window but keeps the dialog open so the user can adjust and retry. A
     * ManagementOperationFailedException is shown by looking up its return code; any other
     * exception is shown by its toString.
     */
    public void handleException(Exception ex)
    {
    	closeBusyWindow();
        String message;
    	if (ex instanceof ManagementOperationFailedException)
    	{
            ManagementOperationFailedException moe = (ManagementOperationFailedException)ex;
            message = SamResource.getErrorString(moe.getJALReturnCode());
        }
    	else
    	{
            message = ex.toString();
        }
    	MessageBox mb = new MessageBox(this,
                                       SamResource.getGlobalString("ERROR"), message,
    								   18, 4, 10);
        mb.setVisible(true);
    }

    /**
     * Sends each spinner's new value to the matching line of the ColorPanel picture.
     */
    public void stateChanged(ChangeEvent ce)
    {
    	if(ce.getSource() == m_StopSpinner)
		{
			m_ColorPanel.setBottomLine(m_StopSpinner.getValue());
    	}
    	else if (ce.getSource() == m_StartSpinner)
    	{
    		m_ColorPanel.setTopLine(m_StartSpinner.getValue());
    	}
    }
    /**
     * Draws a fixed 200x130 picture: a 100x100 bordered box where a blue block fills the range
     * from the bottom percentage up to the top one. Percentage labels sit to the right, level with
     * each line. It uses absolute positions, so one pixel stands for one percent.
     */
    static class ColorPanel extends JPanel
    {
    	public ColorPanel(CacheSettings cacheSettings, int line1, int line2)
    	{
    		m_BottomLine = line1;
    		m_TopLine = line2;
    		
    		
			m_ColorBlock = new JPanel(null);
			m_TopPercent = new WorkaroundJLabel();
    		m_BottomPercent = new WorkaroundJLabel();
    		m_GoodBorder = new LineBorder(UIManager.getColor("textText"));
    		m_ColorBlockPanel = new JPanel(null);
    		Dimension dim = new Dimension(200,130);

    		setLayout(null);
    		setSize(dim);
    		setPreferredSize(dim);
    		setMinimumSize(dim);
    		setMaximumSize(dim);

    		m_ColorBlockPanel.setSize(100,100);
    		m_ColorBlockPanel.setBorder(m_GoodBorder);
    		m_ColorBlockPanel.setLocation(0,10);

    		
    		m_TopPercent.setIcon(Resource.getIcon(this.getClass(),"ICON_CACHE_SETTINGS_START"));
    		m_BottomPercent.setIcon(Resource.getIcon(this.getClass(),"ICON_CACHE_SETTINGS_STOP"));
    		
			m_ColorBlock.setBorder(new LineBorder(UIManager.getColor("textText")));
			m_ColorBlock.setBackground(Color.blue);
			updateColorPanel();
			m_ColorBlockPanel.add(m_ColorBlock);
    		add(m_ColorBlockPanel);
    		add(m_TopPercent);
    		add(m_BottomPercent);
    	}
    	
    	 /**
    	  * The block is drawn only while bottom <= top. Otherwise it takes the panel's background
    	  * and both labels are blanked. Validity is checked against the stored top line, which
    	  * stateChanged keeps in step with the start spinner.
    	  */
    	 public void setBottomLine(int line1)
      	 {
    		
      		m_BottomLine = line1;
      		if(line1 <= m_TopLine)
      		{
      			m_ColorBlock.setBackground(Color.blue);
      			updateColorPanel();
      		}
      		else
      		{
      			m_ColorBlock.setBackground(this.getBackground());
      			m_TopPercent.setText(" ");
      			m_BottomPercent.setText(" ");
      		}
      	}
      	 /**
      	  * Mirrors setBottomLine: drawn while top >= bottom, hidden and unlabelled otherwise.
      	  */
      	 public void setTopLine(int line2)
      	 {
       		m_TopLine = line2;
       		if(line2 >= m_BottomLine)
       		{
       			m_ColorBlock.setBackground(Color.blue);
       			updateColorPanel();
       		}
       		else
       		{
       			m_ColorBlock.setBackground(this.getBackground());
       			m_TopPercent.setText(" ");
      			m_BottomPercent.setText(" ");
    		}
      	 }
      	 
      	 /**
      	  * Vertical positions are measured from the box's bottom edge. For top 80 and bottom 20,
      	  * the block starts at y 20 with height 60. The box is placed at y 10 in this panel, so
      	  * the labels are centred on 110 minus the percentage: with a 16-pixel label, the top one
      	  * lands at y 22. The top label's half height is reused for the bottom label.
      	  */
      	 private void updateColorPanel()
      	 {
      		Object [] o = new Object[1];
			m_ColorBlock.setBounds(0,100-m_TopLine,100,m_TopLine - m_BottomLine);
      		o[0] = Integer.toString(m_TopLine);
      		String  label = MessageFormat.format(Resource.getString("CACHE_SETTINGS_PERCENT"),o);
      		m_TopPercent.setText(label);
      		m_TopPercent.setSize(m_TopPercent.getPreferredSize());
      		int heightOver2 = m_TopPercent.getSize().height/2;
      		m_TopPercent.setLocation(110,(110-m_TopLine)-heightOver2);
      		o[0] = Integer.toString(m_BottomLine);
      		label = MessageFormat.format(Resource.getString("CACHE_SETTINGS_PERCENT"),o);
      		m_BottomPercent.setText(label);
      		m_BottomPercent.setSize(m_BottomPercent.getPreferredSize());
      		m_BottomPercent.setLocation(110,(110-m_BottomLine)-heightOver2);
      		m_ColorBlock.revalidate();
      	 }
      	 
      	
      	int m_BottomLine;
      	int m_TopLine;
		JPanel m_ColorBlock;
      	JLabel m_TopPercent;
      	JLabel m_BottomPercent;
      	LineBorder m_GoodBorder;
		
		JPanel m_ColorBlockPanel;
    	
    }
    
    
		
	}
