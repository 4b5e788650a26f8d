/*
 * Shows a modal dialog with a three-column table of the storage array's host ports: port ID, label
 * and host type. Calling setVisible(true) does not show the dialog at once; it shows a busy window
 * and starts a BackgroundTask that builds m_Choices from the named host port infos and the unnamed
 * port IDs. The task is given this dialog as its completion target: done() shows the dialog,
 * closes the busy window and redraws the table, while handleException() closes the busy window,
 * may show an error box and closes the dialog. The Refresh button runs the same load again.
 */
package zaltevo.v0840api09.sam.mapping;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.HostPortInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.HostTypeLabelTranslator;
import zaltevo.v0840api09.symbol.HostPortName;
import zaltevo.v0840api09.symbol.StorageArray;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;

class HostPortInfoDialog extends ParentModalDialog
   implements BackgroundTaskComplete, ActionListener
{
   /**
    * Column indexes shared by the headings array and HostPortTableModel.getValueAt; they must
    * match the order of m_ColumnHeadings.
    */
   static final int PORT_ID_COLUMN = 0;
   static final int PORT_LABEL_COLUMN = 1;
   static final int PORT_TYPE_COLUMN = 2;

   private JScrollPane m_ScrollPane;
   private JButton m_CloseButton;
   private JButton m_RefreshButton;
   private JTable m_Table;
   private HostPortTableModel m_TableModel;
   /**
    * Rows of the table; null until the first load finishes, and the table model reads it directly.
    */
   HostPortChoice[] m_Choices;
   private BusyWindow m_BusyWindow;
   private Window m_Window;
   StorageArrayFacade m_Facade;

   // Table column headers.
   private String[] m_ColumnHeadings =
   {
      Resource.getString( "SHOW_PORT_DIALOG_PORT_ID_COLUMN" ),
      Resource.getString( "SHOW_PORT_DIALOG_PORT_LABEL_COLUMN" ),
      Resource.getString( "SHOW_PORT_DIALOG_PORT_TYPE_COLUMN" ),
   };
   /**
    * Host type labels indexed by each port's host type index.
    */
   String[] m_HostTypeChoices;

   public HostPortInfoDialog( Window parent,
                              StorageArrayFacade facade,
                              HelpBroker helpBroker)
   {
      super( parent);
      // Stays true only if every host port type value is empty, which also holds when the array
      // reports no types at all.
      boolean blankChoicesBeforeSetSize = true;
      m_Facade = facade;
      m_Window = parent;
      StorageArray sa = m_Facade.getStorageArrayInfo();
      m_HostTypeChoices = new String[sa.getHostPortType().length];

      // Get an array of host type choice labels.
      for (int i = 0; i < sa.getHostPortType().length; i++)
      {
         m_HostTypeChoices[i] = HostTypeLabelTranslator.getTranslatedLabel( sa.getHostPortType()[i].getValue());
         if (sa.getHostPortType()[i].getValue().length > 0)
         {
            blankChoicesBeforeSetSize = false;
         }
      }

      // With no non-empty type, the translated labels are replaced by a single default label so
      // the list always has one entry.
      if (blankChoicesBeforeSetSize)
      {
            //m_HostTypeChoices must not be empty
         m_HostTypeChoices = new String[1] ;
         m_HostTypeChoices[0] = Resource.getString( "SHOW_PORT_DEFAULT_HOST_TYPE");
      }

      setTitle(Resource.getString( "SHOW_PORT_DIALOG_TITLE"));

      // Left, right margins
      getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
      getContentPane().add(Box.createHorizontalStrut(10));

      Box vertBox = Box.createVerticalBox();   // Box to contain panel and spacers

      vertBox.add(Box.createVerticalStrut(10));

      JPanel panel = new JPanel();
      panel.setLayout(new GridLayout());

      m_TableModel = new HostPortTableModel( this);
      // Overriding isManagingFocus to return false lets Tab leave the table instead of moving
      // between cells.
      m_Table = new JTable( m_TableModel)
                {
                    // Let normal focus traversal move out of the table
                    public boolean isManagingFocus()
                    {
                      return false;
                    }
                };

      m_Table.setRowSelectionAllowed(false);
        // Sizes the viewport from the port ID heading drawn as a cell; for a 60 by 16 pixel
        // heading the viewport asks for 300 by 112 pixels, about five heading widths and seven
        // rows.
        Dimension d = m_Table.getCellRenderer( 0, 0).
              getTableCellRendererComponent( m_Table, m_ColumnHeadings[PORT_ID_COLUMN],false,false, 0, 0).
              getPreferredSize();
        m_Table.setPreferredScrollableViewportSize( new Dimension(d.width * 5, d.height * 7));
      m_Table.setShowGrid( false);
      m_Table.setEnabled( true);

      m_ScrollPane = new JScrollPane(m_Table);
      panel.add(m_ScrollPane);

      panel.setBackground(UIManager.getColor("window"));
      vertBox.add(panel);

      vertBox.add(Box.createVerticalStrut(10));

      Box horizBox = Box.createHorizontalBox();

      m_RefreshButton = new JButton(Resource.getString( "REFRESH"));
      m_RefreshButton.setMnemonic(Resource.getChar( "REFRESH_MNEMONIC"));
      m_RefreshButton.addActionListener( this);
      // Tab order runs from the table to the Refresh button.
      m_Table.setNextFocusableComponent(m_RefreshButton);

      m_CloseButton = new JButton(Resource.getString( "CLOSE"));
      m_CloseButton.setMnemonic(Resource.getChar( "CLOSE_MNEMONIC"));
      m_CloseButton.addActionListener( this);

      horizBox.add(Box.createHorizontalStrut(10));
      horizBox.add(m_RefreshButton);
      horizBox.add(Box.createHorizontalStrut(10));
      horizBox.add(m_CloseButton);
      vertBox.add(horizBox);

      vertBox.add(Box.createVerticalStrut(10));

      // Add in our filled box
      getContentPane().add(vertBox);

      // Right margin
      getContentPane().add(Box.createHorizontalStrut(10));
      setSize(getPreferredSize());
   } // constructor

   public void actionPerformed( ActionEvent e )
   {
      Object source = e.getSource();

      if ( source == m_CloseButton )
      {
         // Closing by a WINDOW_CLOSING event takes the same path as the window's own close
         // control, so any close handling runs either way.
         dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING));
      }
      else if (source == m_RefreshButton)
      {
         // Passing true puts a new busy window over this dialog, which is already showing.
         loadHostPortTable(true);
      }
   }

   private void closeBusyWindow()
   {
      // No busy window exists if no load has started yet.
      if((m_BusyWindow != null))
      {
         m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
            WindowEvent.WINDOW_CLOSING));
      }
   }

   /**
    * The first load ends here, so this is where the dialog first becomes visible; super.setVisible
    * is used because this class's setVisible(true) would start another load.
    */
   public void done()
   {
      if (isVisible() == false)
      {
         super.setVisible(true);
      }
      closeBusyWindow();
      // Tells the table that all rows changed, so it reads the new m_Choices.
      m_TableModel.loadChoices();
      super.setInitialFocusTo(m_CloseButton);
   }

   public void handleException( Exception e )
   {
      closeBusyWindow();
       
      if ( e instanceof ManagementOperationFailedException )
      {
         ManagementOperationFailedException moe = (ManagementOperationFailedException) e;

         // A return code of 14 shows no message box, but the dialog is still closed below.
         if (moe.getJALReturnCode().getValue() != 14)
         {
            MessageBox mb = new MessageBox(
               m_Window, SamResource.getGlobalString( "ERROR"),
               SamResource.getErrorString(moe.getJALReturnCode()),
               18,
               4,
               10 );
            mb.setVisible(true);
         }
      }
      else
      {
         // Exceptions other than management failures are traced with their stack before their text
         // is shown to the user.
         Trace.println( 79,
                        "Exception occurred while populating " +
                        "host port table");
         Trace.printStackTrace( 79, e);

         MessageBox mb = new MessageBox(
            m_Window, SamResource.getGlobalString( "ERROR"),
            e.toString(),
            18,
            4,
            10 );
         mb.setVisible(true);
      }

      // Close the dialog.
      dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING));
   }

   /**
    * Shows the busy window before starting the task, so the user sees progress while the array is
    * queried.
    */
   private void loadHostPortTable(boolean displaySparkeyWindow)
   {
      showBusyWindow(displaySparkeyWindow);

      new BackgroundTask( this)
      {
         public void performOp() throws ManagementOperationFailedException
         {
            HostPortInfo[] choices =
               m_Facade.getStorageArrayInfo().getHostPortInfos();

            //Get unnamed host port identifiers
            HostPortName[] unnamedPorts =
                  m_Facade.getUnnamedHostPortIDs();

            // Named ports fill the first slots and unnamed ports follow; with 3 named and 2
            // unnamed, rows 0 to 2 are named and rows 3 and 4 are unnamed.
            HostPortChoice[] loaded = new HostPortChoice[choices.length + unnamedPorts.length];
            Trace.println(17, 
                            "HostPortInfoDialog - loadHostPortTable");
            Trace.println( 17,
                              "choices has " + choices.length + " elements.");
            Trace.println( 17,
                              "m_Choices has " + loaded.length + " elements.");
            Trace.println( 17,
                              "unnamedPorts has " + unnamedPorts.length + " elements.");

            for ( int i = 0; i < choices.length; i++ )
            {
               // The port name bytes are shown as colon-separated hex, and the type label is
               // looked up by the port's host type index.
               loaded[i] = new HostPortChoice(
                  Convert.toHexWithColonSeparator(choices[i].getHostPortName().getValue()),
                  choices[i].getHostPortLabel(),
                  m_HostTypeChoices[choices[i].getHostPortTypeIndex()]);
            }

            for ( int i = 0; i < unnamedPorts.length; i++ )
            {
               // Unnamed ports get the undefined text for both label and type.
               loaded[i+choices.length] = new HostPortChoice(
                  Convert.toHexWithColonSeparator(unnamedPorts[i].getValue()),
                  Resource.getString("SHOW_PORT_DIALOG_UNDEFINED"),
                  Resource.getString( "SHOW_PORT_DIALOG_UNDEFINED"));
            }
            // m_Choices is replaced only once the new array is complete, so the table never reads
            // a half-filled array.
            m_Choices = loaded;
         }
      }.start();
   }

   public void setVisible(boolean b)
   {
      if(b)
      {
         // Showing is deferred: the load runs first and done() makes the dialog visible.
         loadHostPortTable(false);
      }
      else
      {
         // Hiding needs no load and goes straight to the dialog.
         super.setVisible(false);
      }
   }

   /**
     * Shows a busy window while the host port table is loaded.
     * For the Refresh command a new busy window is created over this dialog;
     * otherwise an existing busy window is reused, or one is created over the
     * parent window.
     *
     * @param doSparkeyWindow true if the load was started by the Refresh command
     */
   void showBusyWindow(boolean doSparkeyWindow)
   {
      // Refresh always makes a new busy window over this dialog and replaces the stored reference.
      if (doSparkeyWindow == true)
      {
         m_BusyWindow = new BusyWindow(this);
      }
      else
      {
         // On the initial load an existing busy window is reused; otherwise one is created over
         // the parent, or over this dialog when there is no parent.
         if(m_BusyWindow == null)
         {
             if(m_Window != null)
             {
                 m_BusyWindow = new BusyWindow(m_Window);
             }
             else
             {
                 m_BusyWindow = new BusyWindow(this);
             }
         }
      }

      m_BusyWindow.setVisible(true);
      m_BusyWindow.toFront();
   }

   /**
    * Adapts the dialog's headings and m_Choices to JTable without copying them, so the table shows
    * whatever array m_Choices holds when it next repaints.
    */
   static class HostPortTableModel extends AbstractTableModel
   {
      private final HostPortInfoDialog dialog;

      HostPortTableModel(HostPortInfoDialog dialog)
      {
          this.dialog = dialog;
      }

      public int getColumnCount()
      {
         return dialog.m_ColumnHeadings.length;
      }

      public String getColumnName(int column)
      {
         return dialog.m_ColumnHeadings[column];
      }

      public int getRowCount()
      {
         // Before the first load completes the table shows no rows.
         if(dialog.m_Choices == null)
         {
            return 0;
         }
         else
         {
            return dialog.m_Choices.length;
         }
      }

      public Object getValueAt(int row, int column)
      {
         // Any column other than the ID and label columns returns the port type.
         if (column == PORT_ID_COLUMN)
         {
            return dialog.m_Choices[row].portId;
         }
         else if(column == PORT_LABEL_COLUMN)
         {
            return dialog.m_Choices[row].portLabel;
         }
         else
         {
            return dialog.m_Choices[row].portType;
         }
      }

      public void loadChoices()
      {
         fireTableDataChanged();
      }
   } // HostPortTableModel

   /**
    * One table row; not static, so each instance is tied to an enclosing dialog.
    */
   class HostPortChoice
   {
      String portId;
      String portLabel;
      String portType;
      public HostPortChoice(String id, String label, String type)
      {
         portId = id;
         portLabel = label;
         portType = type;
      }
   }
}
