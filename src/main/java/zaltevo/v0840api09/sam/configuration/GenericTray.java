/*
 * Builds an absolutely positioned Swing panel that draws one tray of a storage array: a titled
 * border, one row per controller slot, a single row of drive slots, and a components button on the
 * right. The constructor first lays out a placeholder object for every slot. It then matches the
 * array's controller and drive records to those slots by physical location, so only records naming
 * this tray fill a slot. All layout goes through the shared cursor fields m_CurrentX, m_CurrentY
 * and m_TrayWidth. For that reason addControllers must run before addDrives, and
 * addComponentsButton must run last, because it centres on the height built so far and extends the
 * width.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.TrayInfo;
import zaltevo.dmv.util.FocusHighlightBorder;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.DriveStatus;
import zaltevo.v0840api09.symbol.Location;
import zaltevo.v0840api09.symbol.TrayType;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * PhysicalTray that lays out its controller slots and drive slots in
 * simple rows, followed by a components button.
 *
 */

public class GenericTray extends PhysicalTray
{
    /**
     * Left margin where every row starts; it is also the starting tray width, so even an empty
     * tray reserves it.
     */
    static final int INDENT_X      =12;
    /**
     * Vertical offset at which the first row is placed.
     */
    static final int INDENT_Y      =17;
    /**
     * Space added on each side of the components button.
     */
    static final int HORIZONTAL_GAP=10;

    /**
     * Constructs a tray object, nesting physical objects within the border
     * as requested by the class that creats these trays.
     *
     * @param parent Frame or Dialog window
     * @param facade StorageArrayFacade object
     * @param tray Information about the tray to draw
     */
     
    public GenericTray(Window parent, StorageArrayFacade facade, TrayInfo tray)
    {
        StorageArrayInfo arrayInfo;
        arrayInfo = null;
        
        // With a null layout every child below needs explicit bounds from the cursor fields. The
        // panel's own bounds are reset at the end from those totals, so the 275x120 size here is
        // only a starting size.
        setLayout(null);
        setSize(275, 120);
        setForeground(new Color(0));
        setBackground(UIManager.getColor("window"));
            
        m_TrayInfo = tray;
        m_ArrayFacade = facade;
        m_Parent = parent;

        arrayInfo = m_ArrayFacade.getStorageArrayInfo();

        String borderString;
        // Three tray types get the controller tray title; any other type gets the drive tray
        // title.
        switch(tray.getType().getValue())
        {
        case TrayType.TRAY_TYPE_SYM1000:
        case TrayType.TRAY_TYPE_SYM2772:
        case TrayType.TRAY_TYPE_SYM1200:
        borderString = Resource.getString("CONTROLLER_TRAY_TITLE");
        break;
        
        default:
        borderString = Resource.getString("DRIVE_TRAY_TITLE");
        break;
        }

        // An id of -1 leaves the title bare; otherwise the id is appended with no separator, so id
        // 2 gives the title text immediately followed by 2.
        if(tray.getTrayId()!=-1)
            borderString = new StringBuffer(String.valueOf(borderString)).append(Integer.toString(tray.getTrayId())).toString();
            
        TitledBorder titledBorder = new TitledBorder(new LineBorder(UIManager.getColor("textText")), borderString);
        titledBorder.setTitlePosition(2);
        titledBorder.setTitleJustification(1);
        titledBorder.setTitleColor(UIManager.getColor("textText"));
        setBorder(titledBorder);

        // Order matters: controllers use and advance m_CurrentY first, drives then start below
        // them, and the button needs the final height and width to place itself.
        addControllers(arrayInfo.getControllerInfos());
        addDrives(arrayInfo.getDriveInfos());
        addComponentsButton();
        updateTrayComponents();
        
        // Final size comes from the layout cursors: the width is the right edge after the button's
        // trailing gap, and the height is the last row's bottom plus 3. Setting the preferred size
        // as well lets a parent layout manager see the computed size.
        Rectangle rect = getBounds();

        rect.width = m_TrayWidth;
        rect.height = m_CurrentY+3;

        setBounds(rect);
        setPreferredSize(getSize());
    }
    
    /**
     * Places the button to the right of all slots, vertically centred on the height laid out so
     * far. With m_CurrentY at 100 and a 32-pixel icon, buttonY is 50 - 16 = 34. The button is 8
     * pixels larger than the icon in each direction, and the tray width grows by gap, then button
     * width, then gap.
     */
    private void addComponentsButton() 
    {
        Icon buttonImage = null;
        
        buttonImage = Resource.getIcon(getClass(), "ICON_COMPONENTS_BUTTON_OPTIMAL");
        
        int buttonY = m_CurrentY / 2 - (buttonImage.getIconHeight() / 2);

        m_TrayWidth += HORIZONTAL_GAP;
                
        m_ComponentsButton = new JButton();
        m_ComponentsButton.setBounds(m_TrayWidth, buttonY, buttonImage.getIconWidth() + 8, buttonImage.getIconHeight() + 8);
        m_ComponentsButton.setOpaque(true);
        m_ComponentsButton.setFocusPainted(true);
        m_ComponentsButton.setIcon(buttonImage);
        m_ComponentsButton.addActionListener( new ComponentsButtonListener());
        // Border nesting from outside in: the focus highlight, then a 1-pixel empty margin, then a
        // raised bevel.
        m_ComponentsButton.setBorder(
            BorderFactory.createCompoundBorder(
            new FocusHighlightBorder(), 
            BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(1, 1, 1, 1),
            BorderFactory.createBevelBorder(BevelBorder.RAISED))));
        
        m_TrayWidth += m_ComponentsButton.getBounds().width;
        m_TrayWidth += HORIZONTAL_GAP;

        add(m_ComponentsButton);
    }

    /**
     * Static, so it holds the tray explicitly. A press on a drive icon, not a full click, is
     * forwarded to mouseClickDrive together with the drive bound at construction.
     */
    static class DriveMouseListener extends MouseAdapter
    {
        PhysicalDrive m_Drive;
        private final GenericTray tray;  
        public DriveMouseListener(GenericTray tray, PhysicalDrive drive)
        {
            this.tray = tray;
            m_Drive=drive;
        }
  
        public void mousePressed(MouseEvent e)
        {
            tray.mouseClickDrive(e, m_Drive);
        }
    } 
    
    /**
     * Static, so it holds the tray explicitly. A press on a controller icon is forwarded to
     * mouseClickController together with the controller bound at construction.
     */
    static class ControllerMouseListener extends MouseAdapter
    {
        PhysicalController m_Controller;
        private final GenericTray tray;  
         
        public ControllerMouseListener(GenericTray tray, PhysicalController controller)
        {
            this.tray = tray;
            m_Controller=controller;
        }
  
        public void mousePressed(MouseEvent e)
        {
            tray.mouseClickController(e, m_Controller);
        }
    }    
    
    /**
     * Opens the components dialog for this tray while the parent window shows a wait cursor, and
     * puts the saved cursor back after setVisible returns. Events from any source other than the
     * components button are ignored.
     */
    class ComponentsButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {    
            Cursor saveCursor = m_Parent.getCursor();
            if( m_ComponentsButton == e.getSource() ) {
                m_Parent.setCursor( new Cursor(Cursor.WAIT_CURSOR) );
                
                TrayComponentsDialog dialog = new TrayComponentsDialog(m_Parent, m_ArrayFacade, 
                        m_TrayInfo);
                dialog.setVisible(true);
                
                m_Parent.setCursor(saveCursor);
            }
        }
    }
  
    /**
     * Bound to the space key on a focused controller icon; it forwards to keyClickController.
     */
    class KeyListenerControllerSpacebar implements ActionListener
    {
        PhysicalController m_Controller;
         
        public KeyListenerControllerSpacebar(PhysicalController controller)
        {
            m_Controller = controller;    
        }
        
        public void actionPerformed(ActionEvent e)
        {    
            keyClickController(e, m_Controller);     
        }
    }
    
    /**
     * Plain space on a focused drive icon forwards with the control flag false.
     */
    class KeyListenerDriveSpacebar implements ActionListener
    {
        PhysicalDrive m_Drive;
         
        public KeyListenerDriveSpacebar(PhysicalDrive drive)
        {
            m_Drive = drive;    
        }
        
        public void actionPerformed(ActionEvent e)
        {    
            final boolean controlSet = false;
            keyClickDrive(e, m_Drive, controlSet);     
        }
    }

    /**
     * Ctrl+space on a focused drive icon makes the same call with the control flag true, so the
     * tray can tell the two keystrokes apart.
     */
    class KeyListenerDriveSpacebarControl implements ActionListener
    {
        PhysicalDrive m_Drive;
         
        public KeyListenerDriveSpacebarControl(PhysicalDrive drive)
        {
            m_Drive = drive;    
        }
        
        public void actionPerformed(ActionEvent e)
        {    
            final boolean controlSet = true;
            keyClickDrive(e, m_Drive, controlSet);     
        }
    }

    /**
     * Lays out one row per controller slot, labelled A, B, C and so on, then fills slots from the
     * controller records whose location names this tray. Slot numbers in the records are 1-based.
     */
    private void addControllers(ControllerInfo[] controllers)
    {

        ControllerInfo physicalController = null;
        int numControllerSlots;
        // One-character buffer; incrementing it steps the label letter for each new slot.
        char slotNumber[] = new char[1];
        slotNumber[0]='A';
        PhysicalController controller;
        JLabel slotNumberLabel;
         
        numControllerSlots = m_TrayInfo.getNumControllerSlots();
        // The array is allocated even for zero slots, so later code sees an empty array rather
        // than null.
        m_PhysicalControllers = new PhysicalController[numControllerSlots];

        if (numControllerSlots < 1)
            return;
        
        for (int i = 0; i < numControllerSlots; i++)
        {
            slotNumberLabel = new WorkaroundJLabel();
            slotNumberLabel.setText(new String(slotNumber));
            // The label sits 4 pixels below the row top. For the first slot the label is at
            // (12,21) and 15 wide, so the controller starts at x 27 and the width candidate is 27
            // plus the controller width minus 3.
            slotNumberLabel.setBounds(m_CurrentX, m_CurrentY+4, 15, 15);
            add(slotNumberLabel);
            slotNumber[0]++;
            m_CurrentX += slotNumberLabel.getBounds().width;
            
            controller = new PhysicalController(null);  
            controller.setBounds(m_CurrentX, m_CurrentY, 
                controller.getPreferredSize().width, controller.getPreferredSize().height);
                                 
             controller.m_ControllerIconButton.addMouseListener(new ControllerMouseListener(this, controller));
             // WHEN_FOCUSED means the space key only acts while this icon button holds focus.
             controller.m_ControllerIconButton.registerKeyboardAction(new KeyListenerControllerSpacebar(controller), KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false), JComponent.WHEN_FOCUSED);
             add(controller);
           
             if (m_TrayWidth < (m_CurrentX + controller.getBounds().width - 3) )
                m_TrayWidth = m_CurrentX + controller.getBounds().width - 3;

            // Each controller gets its own row: X returns to the margin and Y moves down by the
            // controller's height.
            m_CurrentX = INDENT_X;
            m_CurrentY += controller.getBounds().height;
            
            m_PhysicalControllers[i] = controller;
        }        

        // add controller info record to physical controllers      
        for (int i = 0; i < controllers.length; i++)
        {   
            physicalController = controllers[i];
            Location location = physicalController.getPhysicalLocation();
            if ((location != null) && m_TrayInfo.getReference().equals(location.getTrayRef()))
            {
                int slot = location.getSlot();
                slot--;
                // After conversion to an index only 0 to length-1 is accepted. A record for slot
                // 0, or for a slot past the slot count, is traced and skipped, so a bad location
                // does not throw here.
                if ( (slot > (m_PhysicalControllers.length-1)) || (slot<0) )
                {
                    Trace.println(9, new StringBuffer("Invalid controller slot number ").append(location.getSlot()).toString());
                    continue;
                }
                m_PhysicalControllers[slot].updateObject(physicalController);
                // Only controller slots that received a record join the shared physical object
                // list; empty slots stay out of it.
                m_PhysicalObjects.addElement(m_PhysicalControllers[slot]);
            }
        }
    } 
    
    /**
     * Lays out every drive slot side by side in one row starting at the current cursor, then
     * assigns drive records to slots by location.
     */
    private void addDrives(DriveInfo[] drives)
    {

        DriveInfo physicalDrive;
        PhysicalDrive drive = null;
        int numDriveSlots;
        numDriveSlots = m_TrayInfo.getNumDriveSlots();

        m_PhysicalDrives = new PhysicalDrive[numDriveSlots];

        if (numDriveSlots < 1)
            return;
            
        for (int i = 0; i < numDriveSlots; i++)
        {
            
            drive = new PhysicalDrive(null);
            drive.setBounds(m_CurrentX, m_CurrentY, 
                            drive.getPreferredSize().width,
                            drive.getPreferredSize().height);
            // Each drive advances X by its width, and the tray width follows the right edge.
            // Starting at x 12 with drives 40 wide, three slots end at 132.
            m_CurrentX += drive.getPreferredSize().width;

            if (m_TrayWidth < m_CurrentX)
                m_TrayWidth = m_CurrentX;

            drive.m_DriveIconButton.addMouseListener(new DriveMouseListener(this, drive));
            drive.m_DriveIconButton.registerKeyboardAction(new KeyListenerDriveSpacebar(drive),
                KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false), JComponent.WHEN_FOCUSED);
            drive.m_DriveIconButton.registerKeyboardAction(new KeyListenerDriveSpacebarControl(drive),
                KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_MASK, false), JComponent.WHEN_FOCUSED);
            m_PhysicalDrives[i] = drive;
            // Unlike controllers, every drive slot joins the physical object list, filled or not.
            m_PhysicalObjects.addElement(drive);
            add(drive);
            
        }

        // The row height is taken from the last drive placed, so all drive slots are expected to
        // share one height.
        if (numDriveSlots > 0)
            m_CurrentY += drive.getBounds().height;
            
        // add drive info record to physical drives; status 6 drives are skipped
        for (int i = 0; i < drives.length; i++)
        {   
            physicalDrive = drives[i];
            Location location = physicalDrive.getPhysicalLocation();
            if(location != null)
            {
                if ( (physicalDrive.getStatus().getValue() != DriveStatus.DRIVE_STAT_REMOVED)
                    && ((m_TrayInfo == null) || (m_TrayInfo.getReference().equals(location.getTrayRef()))) )
                {
                    int slot = location.getSlot();
                    // Drive slots are 1-based: values from 1 to numDriveSlots map to index slot -
                    // 1, and anything else is traced and skipped.
                    if ( (slot > numDriveSlots) || (slot < 1) )
                    {
                        Trace.println(9, new StringBuffer("Invalid drive slot number ").append(slot).toString());
                        continue;
                    }
                    m_PhysicalDrives[slot - 1].updateObject(physicalDrive);
                }
            }
        }
    } 
    
    /**
     * Layout cursors shared by all the add methods. They are initialised before the constructor
     * body runs, so the first row starts at (12,17) and the width starts at the left margin.
     */
    int m_CurrentX=INDENT_X;
    int m_CurrentY=INDENT_Y;
    int m_TrayWidth=INDENT_X;
    /**
     * Owner window that receives the wait cursor and serves as parent of the components dialog.
     */
    Window m_Parent;
}
