package zaltevo.dmv;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Borderless window owned by the application frame. It hides and disposes itself the first time
 * that frame is activated.
 */
public class SplashScreen extends JWindow
{
	private int m_BackgroundImageWidth;
	private int m_BackgroundImageHeight;
	
	private JFrame m_ApplicationFrame = null;
	private JLayeredPane m_SplashPane = null;
	private JLabel m_Background = null;

	public SplashScreen(JFrame applicationFrame)
	{		
		super(applicationFrame);
		//save the reference to the application frame 
		m_ApplicationFrame = applicationFrame;
		//attach window listener that hides and disposes of the splash
		//once the frame is activated
		applicationFrame.addWindowListener(new MainWindowListener(this));
	}		
	
	/**
	 * Decode the string used to describe the horizontal text alignment. 
	 * Return one of the following if the input string equals its name 
	 * 	JLabel.LEFT, JLabel.RIGHT
	 * Otherwise return JLabel.CENTER
	 * @return int a value assignable to a text horizontal alignment field
	 * the values are: JLabel.LEFT, JLabel.RIGHT, JLabel.CENTER
	 * 
	 * @param textPositionString String
	 */
	private int decodeHorizontalTextPosition(String textPositionString)
	{
		// Matching is exact and case-sensitive, so "left" or an empty string gives CENTER. A null
		// string throws NullPointerException.
		if (textPositionString.equals("LEFT"))
			return SwingConstants.LEFT;
		if (textPositionString.equals("RIGHT"))
			return SwingConstants.RIGHT;
		return SwingConstants.CENTER;
	}		
	
	/**
	 * Decode the string used to describe the vertical text alignment. 
	 * Return one of the following if the input string equals its name 
	 * 	JLabel.TOP, JLabel.BOTTOM
	 * Otherwise return JLabel.CENTER
	 * @return int a value assignable to a text vertical alignment field
	 * the values are: JLabel.TOP, JLabel.BOTTOM, JLabel.CENTER
	 * 
	 * @param textPositionString String
	 */
	private int decodeVerticalTextPosition(String textPositionString)
	{
		// Same rules as the horizontal decoder: exact match, anything else gives CENTER, and null
		// throws.
		if (textPositionString.equals("TOP"))
			return SwingConstants.TOP;
		if (textPositionString.equals("BOTTOM"))
			return SwingConstants.BOTTOM;
		return SwingConstants.CENTER;
	}	
	
	/**
	 * Must be called off the event dispatch thread, because invokeAndWait throws an Error when
	 * called on it. Any Exception from building the window ends up in the empty catch, and the
	 * caller carries on with no splash.
	 */
	public void display()
	{
		//run the components/window creation and positioning on the
		//event dispatch thread
		try
		{
			SwingUtilities.invokeAndWait(
												new Runnable() 
												{
													public void run()
													{
														Dimension screenSize;
														
														JLabel productLabel;
														
														ImageIcon backgroundImageIcon; 
														ImageIcon logoImageIcon;
														
														JLabel logoLabel;
														Color logoLabelColor;
														
														Font textFont;
														
														int locx;
														int locy;
														
														int w;
														int h;
														
														Dimension ld;
														
														screenSize = Toolkit.getDefaultToolkit().getScreenSize();						
														
														productLabel = new JLabel(SalsaResource.getString("PRODUCT_TEXT"));
														
														textFont = Font.decode(SalsaResource.getString("PRODUCT_TEXT_FONT"));
														productLabel.setFont(textFont);
														
														//set the text alignment
														productLabel.setHorizontalTextPosition(
																														decodeHorizontalTextPosition(
																																												SalsaResource.getString(
																																																								"PRODUCT_TEXT_HORIZONTAL_POSITION"
																																																							)
																																											)
																												);
														productLabel.setVerticalTextPosition(
																														decodeVerticalTextPosition(
																																												SalsaResource.getString(
																																																								"PRODUCT_TEXT_VERTICAL_POSITION"
																																																							)
																																											)
																												);
	
												
												 		// The resource must be an ImageIcon. Any other Icon
												 		// type throws ClassCastException here.
												 		backgroundImageIcon = (ImageIcon)SalsaResource.getIcon(
																																	 			m_ApplicationFrame.getClass(),
																																	 			"SPLASH_SCREEN_BACKGROUND_IMAGE"
																																	 		);
																
																logoImageIcon = (ImageIcon)SalsaResource.getIcon(
																																	 			m_ApplicationFrame.getClass(),
																																	 			"LOGO_IMAGE"
																																	 		);
																
																try
																{
																	// Color.decode accepts forms such as "#RRGGBB" or
																	// "0xRRGGBB". Only a malformed number falls back to
																	// the look-and-feel text colour.
																	logoLabelColor = Color.decode(SalsaResource.getString("LOGO_TEXT_COLOR"));								
																}
																catch(NumberFormatException n)
																{
																	logoLabelColor = UIManager.getColor("textText");
																}
																
																// The label holds both the logo image and its text.
																// The position setters below place the text relative
																// to the image.
																logoLabel = new JLabel(SalsaResource.getString("LOGO_TEXT"), logoImageIcon, SwingConstants.CENTER);
																
																textFont = Font.decode(SalsaResource.getString("LOGO_TEXT_FONT"));
																logoLabel.setFont(textFont);
																logoLabel.setForeground(logoLabelColor);
																
																//set the text alignment
																logoLabel.setHorizontalTextPosition(
																															decodeHorizontalTextPosition(
																																														SalsaResource.getString(
																																																										"LOGO_TEXT_HORIZONTAL_POSITION"
																																																									)
																																												 		)
																															);
																logoLabel.setVerticalTextPosition(
																																decodeVerticalTextPosition(
																																														SalsaResource.getString(
																																																										"LOGO_TEXT_VERTICAL_POSITION"
																																																									)
																																													)
																																);
																
												 		
												
												
												 		//based on the icon size, set the bounds of the splash window
												 		m_BackgroundImageWidth = backgroundImageIcon.getIconWidth();
																// The window takes exactly the background image
																// size. An icon whose image failed to load reports
																// -1 here.
																m_BackgroundImageHeight = backgroundImageIcon.getIconHeight();
																
																//construct a rectangle in which the splash window will display
																w = m_BackgroundImageWidth;
																h = m_BackgroundImageHeight;
																
																//center the splash window on the screen
																locx = (screenSize.width - w) / 2;
																// Example: a 1024x768 screen and a 400x300 image
																// give (312, 234). An image larger than the screen
																// gives negative offsets.
																locy = (screenSize.height - h) / 2;
																
																setBounds(locx, locy, w, h);
																
																// Background label sits at layer Integer.MIN_VALUE,
																// below the content pane's layer. It stays visible
																// only because the content pane is made non-opaque
																// below.
																m_Background = new JLabel(backgroundImageIcon);
																m_Background.setOpaque(true);
																//also set the bounds of the JLabel to cover the entire window
																m_Background.setBounds(
																												0, 
																												0, 
																												backgroundImageIcon.getIconWidth(), 
																												backgroundImageIcon.getIconHeight()
																											);
																//add the JLabel to the bottom of hte layered-pane
																getLayeredPane().add(m_Background, new Integer(Integer.MIN_VALUE));
																
																getLayeredPane().setOpaque(true);
																
																//put the logo label at the configured location
																locx = Integer.decode(SalsaResource.getString("LOGO_LABEL_X_LOCATION")).intValue();
																// Coordinates are relative to the content pane.
																// Integer.decode also takes hex ("0x", "#") and
																// leading-zero octal, and throws
																// NumberFormatException on anything else.
																locy = Integer.decode(SalsaResource.getString("LOGO_LABEL_Y_LOCATION")).intValue();
																
																// With a null layout nothing sizes the labels, so
																// each one gets its preferred size explicitly.
																ld = logoLabel.getPreferredSize();
																w = ld.width;
																h = ld.height;
																logoLabel.setBounds(locx, locy, w, h);
																
																//put the product label at the configured location
																
																locx = Integer.decode(SalsaResource.getString("PRODUCT_LABEL_X_LOCATION")).intValue();
																locy = Integer.decode(SalsaResource.getString("PRODUCT_LABEL_Y_LOCATION")).intValue();
	
																ld = productLabel.getPreferredSize();
																w = ld.width;
																h = ld.height;
																productLabel.setBounds(locx, locy, w, h);
												 		
												 		//put the components on the content pane and make it visible
												 		getContentPane().setLayout(null);
												 		// The null layout keeps the setBounds positions set
												 		// above. Any other layout manager would recompute
												 		// them.
												 		getContentPane().add(logoLabel);
												 		getContentPane().add(productLabel);
												 		((JPanel)getContentPane()).setOpaque(false);
												 		
												 		// Shown only after all components are placed and
												 		// sized, so the window appears fully built.
												 		setVisible(true);
												 		
												 	}					
												}
											);
		}
		catch(Exception e)
		{
		}
	}		
	
	/**
	 * Test method
	 * @param args String[]
	 */
	public static void main(String[] args)
	{
		JFrame mainFrame;
		SplashScreen splash;
		
		mainFrame = new JFrame();
		splash = new SplashScreen(mainFrame);
		
		splash.display();

		//wait 5 seconds then exit
		try
		{
			// Test harness. The frame is never shown, so the listener never fires, and the fixed
			// wait plus System.exit ends the run.
			Thread.sleep(5000);
		}
		catch(InterruptedException ins)
		{
		}
	
		System.exit(0);
	}		
	
	/**
	 * A window listener for the main window frame of Salsa that makes the
	 * splash screen not visible when the main window is activated.
	 */
	static class MainWindowListener extends WindowAdapter
	{
		private final SplashScreen splashScreen;

		MainWindowListener(SplashScreen splashScreen)
		{
			this.splashScreen = splashScreen;
		}

		/**
		 * Runs on first activation only. Removing itself stops later activations from touching the
		 * disposed splash.
		 */
		public void windowActivated(WindowEvent we)
		{
			splashScreen.setVisible(false);
			we.getWindow().removeWindowListener(this);
			splashScreen.dispose();
		}
	}
}
