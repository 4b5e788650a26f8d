package zaltevo.v0840api09.sam.util;

import zaltevo.v0840api09.sam.ParentModalDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A modal wizard. The subclass is responsible for providing JPanel instances, one
 * of which is displayed at a time. Other components displayed on cards, such as a
 * JProgressBar, are to be added to a parent JPanel instance.
 *
 * <p>
 * If you need to enable/disable buttons other than the Next/Finish button,
 * then override the showingCard and showedCard methods.
 * </p>
 */

public abstract class WizardDialog extends ParentModalDialog
{
	/**
	 * The wizard opens at a fixed 500 by 350. Cards must fit that size or be resized by the
	 * subclass.
	 */
	private static final int HEIGHT = 350;

	private static final int WIDTH = 500;

	//references to standard buttons that have specific behavior
	protected JButton m_BackButton = new JButton();

	protected JButton m_NextFinishButton = new JButton();

	protected JButton m_CancelButton = new JButton();

	protected JButton m_HelpButton = new JButton();

	//layout/panel for switching between cards
	private CardLayout m_CardLayout = new CardLayout(10, 10);

	/**
	 * Cards are switched by name. Until show is called on the layout, CardLayout displays the
	 * first card added, and show() relies on that.
	 */
	private JPanel m_CardsPanel = new JPanel(m_CardLayout);

	private JPanel m_ButtonPanel = new JPanel();

	//known status of the wizard
	private Vector m_Cards = new Vector();
	
	/**
	 * Parallel to m_Cards: the topic for the card at index i sits at index i here. addCard keeps
	 * both vectors in step.
	 */
	private Vector m_HelpTopics = new Vector();

	/**
	 * An empty string means there is no card. onBack and onNextFinish test length() rather than
	 * null.
	 */
	private String m_BackCard = "";

	/**
	 * Receives the back card computed while onBack runs. It is copied into m_BackCard at the end
	 * of onBack.
	 */
	private String m_TmpBackCard = "";

	private String m_NextCard = "";

	private String m_FirstCardAdded = "";

	private String m_LastCardAdded = "";

	private boolean m_IsFinish = false;

	private String m_LastCardShown = "";

	/**
	 * True from onBack until the next onNextFinish. While true, setBackCard writes to
	 * m_TmpBackCard instead of m_BackCard.
	 */
	private boolean m_BackButtonHit = false;

	private HelpBroker m_HelpBroker;

	//pre-defined standard button identifiers
	public static final int BACK = 1;

	public static final int NEXT_FINISH = 2;

	public static final int CANCEL = 3;
	
	public static final int HELP = 4;

	public WizardDialog(Window parentWindow, String dialogTitle, HelpBroker helpBroker, String baseHelpTopic)
	{
		super(parentWindow);
		m_HelpBroker = helpBroker;
		JButtonListener listener = new JButtonListener();
		getContentPane().setLayout(new BorderLayout());
		m_ButtonPanel.setLayout(new FlowLayout( FlowLayout.RIGHT));

		m_BackButton.setText(Resource.getString("BACK"));
		m_BackButton.setMnemonic(Resource.getChar("BACK_MNEMONIC"));
		m_BackButton.addActionListener(listener);
		m_ButtonPanel.add(m_BackButton);

		m_NextFinishButton.setText(Resource.getString("NEXT"));
		m_NextFinishButton.setMnemonic(Resource.getChar("NEXT_MNEMONIC"));
		m_NextFinishButton.addActionListener(listener);
		m_ButtonPanel.add(m_NextFinishButton);

		m_CancelButton.setText(Resource.getString("CANCEL"));
		m_CancelButton.addActionListener(listener);
		m_ButtonPanel.add(m_CancelButton);
		
		m_HelpButton.setText(Resource.getString("HELP"));
		m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		m_HelpButton.addActionListener(listener);
		
		// The Help button joins the panel only when both a broker and a base topic are given. A
		// card's own help topic can add it later.
		if (m_HelpBroker != null && baseHelpTopic != null )
		{
			m_HelpBroker.enableHelpKey(getRootPane(), baseHelpTopic, null );
			m_HelpBroker.enableHelpOnButton(m_HelpButton, baseHelpTopic, null );
			CSH.setHelpIDString(m_HelpButton, baseHelpTopic); 
			m_HelpButton.setEnabled(true);
			m_ButtonPanel.add(m_HelpButton);
		}

		getContentPane().add(m_CardsPanel, BorderLayout.CENTER);
		getContentPane().add(m_ButtonPanel, BorderLayout.SOUTH);

		// Both buttons stay disabled until show(), which enables Next.
		m_NextFinishButton.setEnabled(false);
		m_BackButton.setEnabled(false);

		setInitialFocusTo(m_NextFinishButton);

		setTitle(dialogTitle);
		setSize(WIDTH, HEIGHT);
	}

	/**
	 * Places the specified Panel in a slot on this WizardDialog.
	 *
	 * @param card JPanel The card to place on this dialog.
	 * @param cardName The logical card name used for switching between cards via CardLayout.
	 * @param helpTopic The help topic used in the card
	 */
	protected void addCard(JPanel card, String cardName, String helpTopic)
	{
		//keep track of the origination card
		if (m_Cards.isEmpty())
			m_FirstCardAdded = cardName;

		// The topic is added alongside the name so both vectors keep the same length. A duplicate
		// card name resolves to its first index in later indexOf lookups.
		m_HelpTopics.addElement(helpTopic);
		
		//add the card to the list
		m_Cards.addElement(cardName);
		m_LastCardAdded = (String) m_Cards.lastElement();

		//place the new Panel into a slot in this
		m_CardsPanel.add(cardName, card);
	}

	/**
	 * Changes the text of the finish button to 'Next' and clears the isFinish indicator.
	 */
	protected void changeFinishToNext()
	{
		m_NextFinishButton.setText(Resource.getString("NEXT"));
		m_NextFinishButton.setMnemonic(Resource.getChar("NEXT_MNEMONIC"));
		m_IsFinish = false;
	}

	/**
	 * Changes the text of the next button to 'Finish' and sets the isFinish indicator.
	 */
	protected void changeNextToFinish()
	{
		//the last card has been shown, change the next to finish
		m_NextFinishButton.setText(Resource.getString("FINISH"));
		m_NextFinishButton.setMnemonic(Resource.getChar("FINISH_MNEMONIC"));
		m_IsFinish = true;

		//NOTE enabled control is responsibility of subclasses
	}

	/**
	 * Is the cleanup activity for the event the user has indicated the return
	 * to the logical previous card.
	 */
	protected void onBack()
	{
		//indicated for cards processing when back is hit
		m_BackButtonHit = true;

		//last card shown is always the current card when back button pressed
		showedCard(m_LastCardShown);

		//if there is a new back card, process it, else, leave the next button state
		//alone
		if (m_BackCard.length() > 0)
		{
			//allow the subclass a chance to prepare the card
			showingCard(m_BackCard);

			//if leaving the last card, display the next button instead of finish
			if (m_LastCardShown.equals(m_LastCardAdded))
			{
				changeFinishToNext();
			}

			//if the back card is the first card added, the back button needs to be
			//disabled and the Next button enabled and focused.
			if (m_BackCard.equals(m_FirstCardAdded))
			{
				//disable the back button
				m_BackButton.setEnabled(false);
				// The first card has nothing before it, so Back is hidden as well as disabled.
				m_BackButton.setVisible(false);

				//make sure the next button is enabled
				m_NextFinishButton.setEnabled(true);
				m_NextFinishButton.requestFocus();
			}
			else
			{
				//back might have been disabled, but it's now a valid option depending on card
				m_BackButton.setEnabled(true);
				m_BackButton.setVisible(true);
			}

			//update help for the current card
			int index = m_Cards.indexOf(m_BackCard);
			// Relies on m_HelpTopics matching m_Cards by index.
			String helpTopic = (String) m_HelpTopics.elementAt(index);
			
			if (m_HelpBroker != null && helpTopic != null)
			{
				m_HelpBroker.enableHelpKey(getRootPane(), helpTopic, null );
				m_HelpBroker.enableHelpOnButton(m_HelpButton, helpTopic, null );
				CSH.setHelpIDString(m_HelpButton, helpTopic); 
				m_HelpButton.setEnabled(true);
				// Adding a component this panel already holds moves it to the end rather than
				// adding a second copy.
				m_ButtonPanel.add(m_HelpButton);
			}

			//force the m_ButtonPanel to repaint to show updated help button (if needed)
			m_ButtonPanel.repaint();

			//show the card that is now behind the last visible card
			m_CardLayout.show(m_CardsPanel, m_BackCard);
			// Example with cards A, B, C while C is shown. m_BackCard is B. showingCard(B) stores
			// A in m_TmpBackCard, B is shown, then m_BackCard becomes A. If A were written
			// straight into m_BackCard during showingCard, this method would show A instead.
			m_LastCardShown = m_BackCard;
		}

		//set a new m_BackCard, if the value is always the same, it is the responsibility of
		//the subclass to disable the back button
		m_BackCard = m_TmpBackCard;
	}

	/**
	 * Is the cleanup activity for the event the user has canceled the dialog.
	 */
	protected void onCancel()
	{
		this.dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
	}

	/**
	 * Is the cleanup activity for the event the user has completed the wizard.
	 */
	protected void onFinish()
	{
		//requirements for finish match cancel, so just reuse the method
		onCancel();
	}

	/**
	 * Is the cleanup activity for the event the user has clicked on the next/finish button.
	 */
	protected void onNextFinish()
	{
		// Cleared so that setBackCard, when called from showingCard, writes m_BackCard directly.
		m_BackButtonHit = false;

		if (m_IsFinish)
		{
			onFinish();
		}
		else
		{
			//ready for display of the next card
			showedCard(m_LastCardShown);

			//show the next card if there is one
			if (m_NextCard.length() > 0)
			{
				//allow the subclass a chance to prepare the card for viewing
				showingCard(m_NextCard);

				//when the last card is about to be displayed, make sure the next
				//button changes to a finish button
				if (m_NextCard.equals(m_LastCardAdded))
				{
					// Example with cards A, B, C: leaving B sets m_NextCard to C, the last card
					// added. The button therefore turns into Finish before C is displayed.
					changeNextToFinish();
				}
				//else, make sure the next button is always enabled so that the isFinish
				//state is never lost
				else
				{
					m_NextFinishButton.setEnabled(true);
				}

				//update help for the current card
				int index = m_Cards.indexOf(m_NextCard);
				String helpTopic = (String) m_HelpTopics.elementAt(index);
				
				if (m_HelpBroker != null && helpTopic != null)
				{
					m_HelpBroker.enableHelpKey(getRootPane(), helpTopic, null );
					m_HelpBroker.enableHelpOnButton(m_HelpButton, helpTopic, null );
					CSH.setHelpIDString(m_HelpButton, helpTopic); 
					m_HelpButton.setEnabled(true);
					m_ButtonPanel.add(m_HelpButton);
				}

				//force the m_ButtonPanel to repaint to show updated help button (if needed)
				m_ButtonPanel.repaint();
				
				//show the next card
				m_CardLayout.show(m_CardsPanel, m_NextCard);
				m_LastCardShown = m_NextCard;
			}

			//next button was pressed, so back must be enabled
			m_BackButton.setEnabled(true);
			m_BackButton.setVisible(true);
		}
	}

	/**
	 * Sets the back card name. While the back button is being processed the name is
	 * kept in a temporary value that becomes the back card once the back processing
	 * has finished.
	 *
	 * @param cardName The name of the card used to determine how the buttons should operate.
	 */
	protected void setBackCard(String cardName)
	{
		//if its the back button than keep the back card in a temporary state
		//so that regardless of what the user changes the value to in the component
		//it will always result in getting set to the correct card.
		if (m_BackButtonHit)
			m_TmpBackCard = cardName;
		else
			m_BackCard = cardName;
	}

	/**
	 * Provided so that subclasses can specify the name of the card that will be
	 * used to identify what buttons should be enabled.
	 *
	 * @param cardName The name of the card used to determine how the buttons should operate.
	 */
	protected void setNextCard(String cardName)
	{
		m_NextCard = cardName;
	}

	/**
	 * Sets one of the pre-defined buttons as the default button of this dialog. Unknown
	 * identifiers select the next/finish button.
	 *
	 * @param buttonIdentifier The identifier of the button to set as a default, such
	 * as a back, next/finish, cancel or help.
	 */
	public void setWizardDefaultButton(int buttonIdentifier)
	{
		//determine which button needs to be the default
		JButton button;

		switch (buttonIdentifier)
		{
			case BACK:
				button = m_BackButton;
				break;
			case NEXT_FINISH:
			default:
				button = m_NextFinishButton;
				break;
			case CANCEL:
				button = m_CancelButton;
				break;
			case HELP:
				button = m_HelpButton;
				break;
		}

		//set the default through the swing api
		getRootPane().setDefaultButton(button);
	}

	/**
	 * Overridden to ensure that when the dialog is displayed for first time,
	 * user cannot select back, but the next button is enabled.
	 */
	public void show()
	{
		//if there are less than two cards, modify the enabled control and state of
		//the wizard buttons
		if (m_Cards.size() < 2)
		{
			// With a single card, the first card is also the last, so the button must start as
			// Finish.
			changeNextToFinish();
		}
		// Back stays hidden, not just disabled, while the first card is showing.
		m_NextFinishButton.setEnabled(true);
		m_BackButton.setVisible(false);

		//now show the first card and determine the cards that have to
		//be shown if the user requests Back
		// Set before super.show(), which blocks until closing when the dialog is really modal.
		m_LastCardShown = (String) m_Cards.firstElement();
		// Requires at least one card, since firstElement throws on an empty vector. The first
		// card's back card is itself, because index 0 has no predecessor.
		showingCard(m_LastCardShown);

		super.show();
	}

	/**
	 * This method provides an opportunity for the subclass to override when a card
	 * is being left. This method is used by this object to determine what the next
	 * card should be and leaves the m_NextCard variable set to the correct card value
	 * depending on the current card.
	 *
	 * @param cardName The card that is currently displayed.
	 */
	protected void showedCard(String cardName)
	{
		//determine how the buttons should be set
		//NOTE: changeNextToFinish and changeFinishToNext also effect the
		//      status of the next/finish button for subclasses that require it
		int index = 0;
		String nextCard = "";
		// On the last card the index is size - 1, so the next card is the card itself.
		index = m_Cards.indexOf(cardName);

		//determine the next card to set to visible if value is provided
		if (index < m_Cards.size() - 1)
			nextCard = (String) m_Cards.elementAt(index + 1);
		else
			nextCard = (String) m_Cards.elementAt(index);

		//set the next card validation
		setNextCard(nextCard);
	}

	/**
	* This method provides an opportunity for the subclass to override when a card
	* is about to be displayed.  This method is used by this object to determine what the back
	* card should be and is always called before the card has been shown and leaves the
	* m_BackCard variable set to the correct card value depending on the current card.
	*
	* @param cardName The card that is about to be displayed.
	*/
	protected void showingCard(String cardName)
	{
		//determine how the buttons should be set
		//NOTE: changeNextToFinish and changeFinishToNext also effect the
		//      status of the next/finish button for subclasses that require it
		int index = 0;
		String backCard = "";
		// At index 0 the back card is the card itself.
		index = m_Cards.indexOf(cardName);

		//determine the back card for if the back button is pressed
		if (index > 0)
			backCard = (String) m_Cards.elementAt(index - 1);
		else
			backCard = (String) m_Cards.elementAt(index);

		//set the back card validation
		setBackCard(backCard);
	}

	/**
	* Listener for all the buttons in this wizard.
	*/
	class JButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			// Help clicks are not handled here. The action added by the help broker's
			// enableHelpOnButton covers them.
			Object object = event.getSource();

			if (object == m_BackButton)
				onBack();

			else if (object == m_NextFinishButton)
				onNextFinish();

			else if (object == m_CancelButton)
				onCancel();
		}
	}
}
