/*
 * Builds a fixed-layout panel for one storage tray. It shows a titled border, a row of drive slots
 * under a front label, an etched divider, and a row of lettered controller slots under a back
 * label. A button to the right opens a tray components dialog. Placement advances through the
 * running coordinates m_CurrentX and m_CurrentY, and m_TrayWidth records the rightmost edge
 * reached. The constructor must therefore place drives, then controllers, then the button, before
 * it sizes the panel from those values. Slot widgets start empty and are filled from the array's
 * drive and controller infos whose physical location names this tray.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.TrayInfo;
import zaltevo.dmv.util.FocusHighlightBorder;
import zaltevo.v0840api09.symbol.DriveStatus;
import zaltevo.v0840api09.symbol.Location;
import zaltevo.v0840api09.symbol.TrayType;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class FrontBackTray extends PhysicalTray{

	/**
	 * Left and top offsets of the first row inside the titled border, and the space left between
	 * the widest row and the components button.
	 */
	static final int INDENT_X = 12;
	static final int INDENT_Y = 17;
	static final int HORIZONTAL_GAP = 10;

	// This indicates the dimensions of each of the "Front of Tray" and "Back of Tray" labels. 
	final int FRONT_BACK_LABELS_WIDTH = 225;
	final int FRONT_BACK_LABELS_HEIGHT = 15;
	/**
	 * Space added under the divider and between neighbouring controllers; drives are placed with
	 * no gap.
	 */
	final int GAP = 5;

	/**
	 * Running placement position: each add step uses it as the next widget's corner and then moves
	 * it past what it placed.
	 */
	int m_CurrentX = INDENT_X;
	int m_CurrentY = INDENT_Y;

	// These are the references to the parent dialog or frame that created this.  This
	// is needed so the frame/dialog can be made busy while the components detail is 
	// being shown.
	Window m_Parent;

	/**
	 * Rightmost x reached by any placed widget; after the button and its 10-pixel margin are
	 * added, this becomes the panel width.
	 */
	int m_TrayWidth = INDENT_X;	// Just to start out with.  See addControllers() and addDrives()

	/**
	 * Creates a FrontBackTray object that displays both the drives of the front
	 * of the tray and the controllers of the back.
	 */
	
	public FrontBackTray (Window parent, StorageArrayFacade facade, TrayInfo trayInfo) {
		JLabel frontLabel;
		JLabel backLabel;
		JPanel horizontalLine;
		Dimension d;
		TitledBorder b;
		Object[] oneObject;

		StorageArrayInfo storageArrayInfo;

		frontLabel = new JLabel (Resource.getString ("TRAY_FRONT_LABEL"));
		backLabel = new JLabel (Resource.getString ("TRAY_BACK_LABEL"));
		horizontalLine = new JPanel (null);
		// Starting size and minimum size; the bounds set at the end replace the size, but the
		// minimum stays 275 by 160.
		d = new Dimension (275, 160);
		oneObject = new Object[1];
		String borderString;

		horizontalLine.setBorder (BorderFactory.createEtchedBorder ());


		// Save arguments
		m_TrayInfo = trayInfo;
		m_ArrayFacade = facade;
		m_Parent = parent;
		storageArrayInfo = m_ArrayFacade.getStorageArrayInfo ();

		setLayout (null);
		setSize (d);
		setMinimumSize (d);
		setForeground(new Color(0));						// Black
		setBackground(UIManager.getColor("window"));
		// The tray id is passed to MessageFormat as a string, so it is inserted as-is rather than
		// number-formatted with locale grouping.
		oneObject[0] = Integer.toString(trayInfo.getTrayId());
		borderString = MessageFormat.format (Resource.getString ("FRONT_BACK_TRAY_TITLE"), oneObject);
		// Tray type 3 keeps its own type; every other tray is drawn as a front/back tray
		if (trayInfo.getType ().getValue () == TrayType.TRAY_TYPE_SYM2772) {
			m_TrayType = 3;
		} else {
			m_TrayType = 8;
		}

		b = new TitledBorder (new LineBorder (UIManager.getColor ("textText")), borderString);
		b.setTitlePosition (TitledBorder.TOP);
		b.setTitleJustification (TitledBorder.LEFT);
		b.setTitleColor (UIManager.getColor ("textText"));
		setBorder (b);

		// The front label starts at y 17 and is 15 high, so the drive row begins at y 32.
		frontLabel.setBounds (INDENT_X, m_CurrentY, FRONT_BACK_LABELS_WIDTH, FRONT_BACK_LABELS_HEIGHT);
		add (frontLabel);
		m_CurrentY += FRONT_BACK_LABELS_HEIGHT;

		// Drives start at m_CurrentX, which is still INDENT_X here, and leave m_CurrentY just
		// below the drive row.
		addDrives (storageArrayInfo.getDriveInfos ());

		// The divider is 2 pixels high but only GAP (5) is added, so the back label sits 3 pixels
		// below the divider's bottom edge.
		horizontalLine.setBounds (INDENT_X, m_CurrentY, FRONT_BACK_LABELS_WIDTH, 2);
		add (horizontalLine);
		m_CurrentY += GAP;

		backLabel.setBounds (INDENT_X, m_CurrentY, FRONT_BACK_LABELS_WIDTH, FRONT_BACK_LABELS_HEIGHT);
		add (backLabel);
		m_CurrentY += FRONT_BACK_LABELS_HEIGHT;

		// Rewinds to the left edge, because addDrives left m_CurrentX at the end of the drive row.
		m_CurrentX = INDENT_X;
		addControllers (storageArrayInfo.getControllerInfos ());

		// The button must come after both rows, since it reads the final m_CurrentY for vertical
		// centring and m_TrayWidth to sit right of the widest row.
		addComponentsButton ();
		updateTrayComponents ();

		// Size the tray to fit everything that was added.
		Rectangle rect = getBounds();
		// Height is the bottom of the controller row plus 10 pixels; the preferred size is copied
		// from the final size so the parent's layout sees the computed size.
		rect.width = m_TrayWidth;
		rect.height = m_CurrentY + 5 + 5;	// A little padding on the bottom
		setBounds(rect);
		setPreferredSize(getSize());
	}


	/**
	 * This method creates the button that displays the tray components dialog.
	 */
	private void addComponentsButton () {
		Icon buttonImage = null;
		int buttonX = -1;
		int buttonY = -1;

		// Vertical centre is half of m_CurrentY using integer division: with m_CurrentY 120 and a
		// 32-pixel icon, y is 60 - 16 = 44. The button's 8 pixels of padding are left out of this
		// sum, so it sits 4 pixels below exact centre.
		buttonImage = Resource.getIcon (getClass(), "ICON_COMPONENTS_BUTTON_OPTIMAL");

		// Center up the button vertically instead of horizontally.
		buttonY = (m_CurrentY / 2) - (buttonImage.getIconHeight () / 2);

		// The button's x is the widest row's right edge plus HORIZONTAL_GAP.
		m_TrayWidth += HORIZONTAL_GAP;
		buttonX = m_TrayWidth;
		m_ComponentsButton = new JButton ();
		// Leave a padding of four on each border so the border doesn't touch the image.
		m_ComponentsButton.setBounds (buttonX, buttonY, buttonImage.getIconWidth () + 8, buttonImage.getIconHeight () + 8);
		m_ComponentsButton.setIcon (buttonImage);
		m_ComponentsButton.addActionListener (( new ComponentsButtonListener ()));
		m_ComponentsButton.setBorder (BorderFactory.createCompoundBorder (new FocusHighlightBorder (),
								BorderFactory.createCompoundBorder (BorderFactory.createEmptyBorder (1, 1, 1, 1),
								BorderFactory.createBevelBorder (BevelBorder.RAISED))));

		// Width grows by the button width plus a 10-pixel right margin; the constructor uses the
		// result as the panel width.
		m_TrayWidth += m_ComponentsButton.getBounds ().width + 10;
		add (m_ComponentsButton);

	}

	/**
	 * This method creates and adds the controllers to the Front/Back tray panel.
	 */
	private void addControllers (ControllerInfo controllerInfos[]) {
		zaltevo.v0840api09.sam.jal.ControllerInfo c = null;
		int numController;
		int slotNum;
		// Slot letter, incremented once per controller so the slots read A, B, C in order.
		char[] label = { 'A' };
		JLabel controllerLabel;
		Location physicalLocation;

		numController = m_TrayInfo.getNumControllerSlots ();
		// The array is allocated before the early return, so a tray without controller slots still
		// gets an empty, non-null array.
		m_PhysicalControllers = new PhysicalController [numController];

		if (numController < 1) {
			return;
		}

		for (int index1 = 0; index1 < numController; ++index1) {
			// Slot letter in front of each controller
			controllerLabel = new JLabel ();
			controllerLabel.setText (new String (label));
			// The letter is 10 wide and shifted 4 pixels down beside its controller, which starts
			// right after it.
			controllerLabel.setBounds (m_CurrentX, m_CurrentY + 4, 10, 25);
			add (controllerLabel);
			label[0]++;
			m_CurrentX += controllerLabel.getBounds ().width;

			// Controllers are first paired with infos by array index, with null past the end of
			// the infos; the slot loop below then updates each slot from the infos located in this
			// tray.
			SideBySideController physicalController = new SideBySideController (m_TrayType, index1 < controllerInfos.length ? controllerInfos [index1] : null);
			physicalController.setBounds (m_CurrentX, m_CurrentY, physicalController.getPreferredSize ().width, physicalController.getPreferredSize ().height);
			physicalController.m_ControllerIconButton.addMouseListener (new ControllerMouseListener (this, physicalController));
			physicalController.m_ControllerIconButton.registerKeyboardAction (new KeyListenerControllerSpacebar (physicalController),
								KeyStroke.getKeyStroke (KeyEvent.VK_SPACE, 0, false), JComponent.WHEN_FOCUSED);
			add (physicalController);

			// Tray width follows this controller's right edge less 3 pixels, but only when that
			// exceeds what the drive row already reached.
			if (m_TrayWidth < m_CurrentX + physicalController.getBounds ().width - 3) {
				m_TrayWidth = m_CurrentX + physicalController.getBounds ().width - 3;
			}

			m_CurrentX += physicalController.getBounds ().width + GAP;
			m_PhysicalControllers [index1] = physicalController;
		}

		if (m_PhysicalControllers.length > 0) {
			// Row height comes from the first controller; the array is non-empty here because of
			// the early return.
			m_CurrentY += m_PhysicalControllers [0].getBounds ().height;
		}

		for (int index1 = 0; index1 < controllerInfos.length; ++ index1) {
			ControllerInfo info;

			info = controllerInfos [index1];
			physicalLocation = info.getPhysicalLocation ();

			if (physicalLocation != null && m_TrayInfo.getReference ().equals (physicalLocation.getTrayRef ())) {
				// Slots are numbered from one
				slotNum = physicalLocation.getSlot ();
				// Physical slot 1 maps to index 0; a slot outside 1..length, such as slot 3 on a
				// two-slot tray, is traced rather than indexed.
				slotNum--;
				if (slotNum <= m_PhysicalControllers.length-1 && slotNum >= 0) {
					m_PhysicalControllers [slotNum].updateObject (info);
				} else {
					Trace.println (9, "Invalid controller slot number " + physicalLocation.getSlot ());
				}
			}
		}

		for (int index1 = 0; index1 < m_PhysicalControllers.length; ++ index1) {
			// Controllers are appended after the drives that addDrives already added, so the
			// shared list holds drives first.
			m_PhysicalObjects.addElement (m_PhysicalControllers [index1]);
		}

	}

	/**
	 * This method creates and adds the drives to the Front/Back tray panel.
	 */
	private void addDrives (DriveInfo driveInfos[]) {
		PhysicalDrive physicalDrive = null;
		int numDrive;
		Location physicalLocation;
		int slotNum;

		numDrive = m_TrayInfo.getNumDriveSlots ();
		// As with controllers, the array exists even when the early return is taken.
		m_PhysicalDrives = new PhysicalDrive [numDrive];

		if (numDrive < 1) {
			return;
		}

		for (int index1 = 0; index1 < numDrive; ++index1) {
			physicalDrive = new PhysicalDrive (null);				// No info yet; filled in by slot below

			physicalDrive.setBounds (m_CurrentX, m_CurrentY, physicalDrive.getPreferredSize ().width, physicalDrive.getPreferredSize ().height);
			// Drives sit edge to edge: each one moves m_CurrentX by its preferred width, with no
			// gap.
			m_CurrentX += physicalDrive.getPreferredSize ().width;

			if (m_TrayWidth < m_CurrentX) {
				m_TrayWidth = m_CurrentX;
			}

			physicalDrive.m_DriveIconButton.addMouseListener (new DriveMouseListener (this, physicalDrive));
			// Plain Space and Ctrl+Space on a focused drive button both reach keyClickDrive, with
			// the control flag false and true respectively.
			physicalDrive.m_DriveIconButton.registerKeyboardAction (new KeyListenerDriveSpacebar (physicalDrive),
								KeyStroke.getKeyStroke (KeyEvent.VK_SPACE, 0, false), JComponent.WHEN_FOCUSED);
			physicalDrive.m_DriveIconButton.registerKeyboardAction (new KeyListenerDriveSpacebarControl (physicalDrive),
								KeyStroke.getKeyStroke (KeyEvent.VK_SPACE, InputEvent.CTRL_MASK, false), JComponent.WHEN_FOCUSED);
			m_PhysicalDrives [index1] = physicalDrive;
			m_PhysicalObjects.addElement (physicalDrive );
			add (physicalDrive);
		}

		if (numDrive > 0) {
			// This always holds after the early return; the row height is taken from the last
			// drive placed.
			m_CurrentY += physicalDrive.getBounds ().height;
		}

		for (int index1 = 0; index1 < driveInfos.length; ++ index1) {
			DriveInfo info;

			info = driveInfos [index1];
			physicalLocation = info.getPhysicalLocation ();

			// Use the drive if it has a location, isn't missing, and belongs to this tray
			// (or no particular tray is set).
			if (physicalLocation != null && info.getStatus ().getValue () != DriveStatus.DRIVE_STAT_REMOVED
								&&
								(
								 m_TrayInfo == null
								 ||
								 m_TrayInfo.getReference ().equals (physicalLocation.getTrayRef ())
								)) {

				// Slots are one-based and checked against numDrive: on a 12-slot tray, slot 12
				// updates index 11, while slot 0 or 13 is only traced. Removed drives never reach
				// this point, so their slot keeps an empty widget.
				slotNum = physicalLocation.getSlot ();
				if (slotNum <= numDrive && slotNum >= 1) {
					m_PhysicalDrives [slotNum -1].updateObject (info);
				} else {
					Trace.println (9, "Invalid drive slot number " + slotNum);
				}
			}
		}
	}

	/**
	 * Forwards a press on a drive's icon button to the tray's drive handler along with that drive;
	 * being static, it holds the tray explicitly.
	 */
	static class DriveMouseListener extends MouseAdapter {

		private final FrontBackTray m_Tray;
		PhysicalDrive m_Drive;

		public DriveMouseListener (FrontBackTray tray, PhysicalDrive physicalDrive) {

			m_Tray = tray;
			m_Drive = physicalDrive;
		}

		public void mousePressed (MouseEvent ev) {
			m_Tray.mouseClickDrive (ev, m_Drive);
		}
	}

	/**
	 * Forwards a press on a controller's icon button to the tray's controller handler along with
	 * that controller.
	 */
	static class ControllerMouseListener extends MouseAdapter {

		private final FrontBackTray m_Tray;
		PhysicalController m_Controller;

		public ControllerMouseListener (FrontBackTray tray, PhysicalController physicalController) {

			m_Tray = tray;
			m_Controller = physicalController;
		}

		public void mousePressed (MouseEvent ev) {
			m_Tray.mouseClickController (ev, m_Controller);
		}
	}

	/**
	 * Ctrl+Space action for a drive button; it passes true as the control flag.
	 */
	class KeyListenerDriveSpacebarControl implements ActionListener {

		PhysicalDrive m_Drive;

		public KeyListenerDriveSpacebarControl (PhysicalDrive physicalDrive) {

			m_Drive = physicalDrive;
		}

		public void actionPerformed (ActionEvent ev) {
			boolean isControlSpace = true;

			keyClickDrive (ev, m_Drive, isControlSpace);
		}
	}

	/**
	 * Space action for a controller button.
	 */
	class KeyListenerControllerSpacebar implements ActionListener {

		PhysicalController m_Controller;

		public KeyListenerControllerSpacebar (PhysicalController physicalController) {

			m_Controller = physicalController;
		}

		public void actionPerformed (ActionEvent ev) {
			keyClickController (ev, m_Controller);
		}
	}

	/**
	 * Plain Space action for a drive button; it passes false as the control flag.
	 */
	class KeyListenerDriveSpacebar implements ActionListener {

		PhysicalDrive m_Drive;

		public KeyListenerDriveSpacebar (PhysicalDrive physicalDrive) {

			m_Drive = physicalDrive;
		}

		public void actionPerformed (ActionEvent ev) {
			boolean isControlSpace = false;

			keyClickDrive (ev, m_Drive, isControlSpace);
		}
	}

	/**
	 * Opens the components dialog while showing a wait cursor on the parent window.
	 */
	class ComponentsButtonListener implements ActionListener {

		/**
		 * The "Show Tray Components" button was clicked on, so pop up a modal dialog
		 * to show the user what's on the tray.
		 */
		public void actionPerformed (ActionEvent ev) {
			Cursor origCursor;

			// The original cursor is saved first so it can be restored once setVisible returns,
			// which for a modal dialog happens when the user closes it.
			origCursor = m_Parent.getCursor ();

			// Acts only when the event comes from this tray's own components button.
			if (m_ComponentsButton == ev.getSource ()) {

				m_Parent.setCursor (new Cursor (Cursor.WAIT_CURSOR));

				TrayComponentsDialog dialog = new TrayComponentsDialog (m_Parent, m_ArrayFacade, m_TrayInfo);
				dialog.setVisible (true);

				m_Parent.setCursor (origCursor);
			}
		}
	}

}
