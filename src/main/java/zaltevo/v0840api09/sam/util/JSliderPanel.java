/*
 * A titled panel for picking a priority from 0 to 4 with a snapping slider. It stacks three
 * GridBag rows: an explanatory text block that takes the spare space, a label carrying a mnemonic,
 * and the slider. Only the two ends of the slider show text. The accessors read, set or listen to
 * the slider built by the constructor.
 */
package zaltevo.v0840api09.sam.util;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.util.Dictionary;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;

public class JSliderPanel extends JPanel      
{
    /**
     * These three values define the slider's range and midpoint. The constructor throws
     * IllegalArgumentException if its initial value lies outside 0 to 4.
     */
    public static final int SLIDER_MIN_VALUE = 0; // lowest priority setting
    public static final int SLIDER_MAX_VALUE = 4; // highest priority setting
    public static final int SLIDER_MEDIUM = 2;    // normal, default priority setting 
    
    private JSlider m_Slider;
    
    /** Creates a JSliderPanel */
    public JSliderPanel(int value, String titledBorderLabel, Color color )
    {
        JLabel iSpacerLabel;
        JLabel iLabel;
        
        Insets iLabelInsets = new Insets( 10, 15, 0, 15 );
        Insets iLabelInsets2 = new Insets (15, 15, 0, 15 );
        Insets iSliderInsets = new Insets ( 10, 15, 10, 15 );
        
        GridBagConstraints iConstraints = new GridBagConstraints();
        
        iSpacerLabel = new WorkaroundJLabel( "" ); //used for spacing between slider labels
        
        setLayout( new GridBagLayout() );

        // Create priority information text.
        String iPriorityText = Resource.getString( "PRIORITY_STATIC_TEXT" );
        TextAreaNoFocus iPriorityInfoTextArea = new TextAreaNoFocus(color, iPriorityText);

        iConstraints.gridx = 0;
        iConstraints.gridy = 0;            
        iConstraints.gridheight = 1;            
        // This width of 2 is replaced a few lines down by REMAINDER, so the text area spans the
        // whole row.
        iConstraints.gridwidth = 2;            
        iConstraints.weightx = 1.0f;
        // The text block is the only row with vertical weight, so it absorbs any extra height and
        // the label and slider keep their natural size.
        iConstraints.weighty = 1.0f;
        iConstraints.fill = GridBagConstraints.BOTH;
        iConstraints.gridwidth = GridBagConstraints.REMAINDER;
        iConstraints.anchor = GridBagConstraints.WEST;
        iConstraints.insets = iLabelInsets;            
        add( iPriorityInfoTextArea, iConstraints );

        iLabel = new WorkaroundJLabel( Resource.getString( "PRIORITY_LABEL" ) );            
        iLabel.setDisplayedMnemonic(Resource.getChar("PRIORITY_LABEL_MNEMONIC"));
        iConstraints.gridx = 0;
        iConstraints.gridy = 1;            
        iConstraints.gridheight = 1;            
        iConstraints.gridwidth = 1;            
        iConstraints.weightx = 0.0f;
        iConstraints.weighty = 0.0f;
        iConstraints.anchor = GridBagConstraints.SOUTHWEST;
        // The label uses a 15-pixel top inset, compared with 10 elsewhere, to add more space below
        // the text block.
        iConstraints.insets = iLabelInsets2;
        add( iLabel, iConstraints );        
        
        m_Slider = new JSlider( JSlider.HORIZONTAL, SLIDER_MIN_VALUE, SLIDER_MAX_VALUE, value );
        m_Slider.setSnapToTicks( true );
        // The tick spacing is set before labels are turned on, so JSlider has already built a
        // standard table with one label per value 0 to 4. getLabelTable therefore returns a filled
        // table, and each put below replaces an entry.
        m_Slider.setValueIsAdjusting( true );
        m_Slider.setPaintTicks( true );
        m_Slider.setMajorTickSpacing( 1 );
        m_Slider.setPaintLabels( true );
        m_Slider.setBackground( this.getBackground() );
        Dictionary iSliderDictionary = m_Slider.getLabelTable();
        Integer tempInt;
        
        //Set slider priority rate label...
        tempInt = new Integer(0);
        iSliderDictionary.put(tempInt, new WorkaroundJLabel(Resource.getString("SLIDER_MIN_SETTING_TEXT")));
        
        //All other slides get a spacer label (...so they're not labeled)
        tempInt = new Integer(1);
        // Values 1 to 3 all map to the same empty label object, so only the minimum and maximum
        // ends show text.
        iSliderDictionary.put(tempInt, iSpacerLabel);
        tempInt = new Integer(2);
        iSliderDictionary.put(tempInt, iSpacerLabel);
        tempInt = new Integer(3);
        iSliderDictionary.put(tempInt, iSpacerLabel);
        
        //Set slider priority rate label... 
        tempInt = new Integer(4);
        iSliderDictionary.put(tempInt, new WorkaroundJLabel(Resource.getString("SLIDER_MAX_SETTING_TEXT")));
        
        // The edited table is set back on the slider so it uses the replaced labels.
        m_Slider.setLabelTable( iSliderDictionary );
        iConstraints.gridx = 0;
        iConstraints.gridy = 2;            
        iConstraints.gridheight = 1;            
        iConstraints.gridwidth = 1;            
        iConstraints.weightx = 1.0f;
        iConstraints.weighty = 0.0f;
        iConstraints.fill = GridBagConstraints.HORIZONTAL;
        iConstraints.gridwidth = GridBagConstraints.REMAINDER;
        iConstraints.anchor = GridBagConstraints.NORTHWEST;
        iConstraints.insets = iSliderInsets;            
        add( m_Slider, iConstraints );

        // Linking the label to the slider lets its mnemonic move focus to the slider.
        iLabel.setLabelFor( m_Slider );
        TitledBorder iTitledBorder = new TitledBorder( titledBorderLabel );
        setBorder( iTitledBorder );
    }
    
    public void addSliderFocusListener( FocusListener fl )
    {
        m_Slider.addFocusListener( fl );
    }
    
    public JSlider getSlider()
    {
        return m_Slider;
    }
    
    public int getValue()
    {
        return m_Slider.getValue();
    }
    
    public void setValue( int value )
    {
        // Values outside 0 to 4 are clamped by the slider's range model, so 7 becomes 4.
        m_Slider.setValue( value );
    }
}
