/*
 * Works the Mappings view of the array window: host groups, hosts, host ports and LUN mappings are
 * defined, changed and moved, and the results are checked in the view's tree and table and in the
 * array's state read through the facade. openMappingsView opens a fresh ArrayStandIn, coupler and
 * MainFrame, switches to the Mappings tab and closes the start-up help box. Most tests then call
 * the view's MappingExecutor on the event thread through open, which returns the newly shown
 * dialog of the expected type. Other tests build the array's state directly through the
 * StorageArrayFacade. Tree nodes are found by label among the visible rows, and every wait polls
 * until the asynchronous refresh shows up.
 */
package zaltevo.v0840api09.sam.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.button;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.closeWindow;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.components;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.messageOf;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.onEventThread;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.waitFor;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.waitForMessageBoxEndingWith;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.waitForWindow;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ArrayStandIn;
import zaltevo.dmv.util.ConfirmationBox;
import zaltevo.shared.DeviceCoupler;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ClusterInfo;
import zaltevo.v0840api09.sam.jal.HostInfo;
import zaltevo.v0840api09.sam.jal.HostPortInfo;
import zaltevo.v0840api09.sam.jal.JALReturnCode;
import zaltevo.v0840api09.sam.jal.LunMappingInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeCandidateInfo;
import zaltevo.v0840api09.sam.main.ArrayWindowFixture;
import zaltevo.v0840api09.sam.main.MainFrame;
import zaltevo.v0840api09.symbol.RAIDLevel;

/**
 * The Mappings View of the array window, as the enterprise window opens the window (the array's
 * device coupler), against the array stand-in on 127.0.0.1 (a fresh array each test; needs a
 * display: run under Xvfb). The Mappings menu's jobs go through the view's MappingExecutor and
 * the dialogs it opens, and the facade carries them to the stand-in, where storage partitioning
 * stays disabled.
 */
public class MappingsViewTest
{
    private ArrayStandIn m_StandIn;
    private DeviceCoupler m_Coupler;
    private MainFrame m_Frame;
    /**
     * The view, its executor and its facade are taken from the frame once in setup. The tests
     * drive the executor and read or change the array through the facade.
     */
    private MappingView m_View;
    private MappingExecutor m_Executor;
    private StorageArrayFacade m_Facade;

    @BeforeClass
    public static void dataDirectory()
    {
        // This class keeps its own data directory, separate from the other window test classes.
        ArrayWindowFixture.dataDirectory("mappingsviewtest");
    }

    @Before
    public void openMappingsView() throws Exception
    {
        // The array must be up before the coupler for its address is made, and the frame is opened
        // through that coupler.
        m_StandIn = ArrayWindowFixture.startStandIn("127.0.0.1", "stubs/array1.txt");
        m_Coupler = ArrayWindowFixture.coupler("127.0.0.1");
        m_Frame = ArrayWindowFixture.openFrame(m_Coupler);
        m_View = m_Frame.m_MappingView;
        // The executor and the facade are taken from the view, so that the tests work on the same
        // objects the menus use.
        m_Executor = m_View.getMappingExecutor();
        m_Facade = m_View.m_StorageArrayFacade;

        // the user picks the window's Mappings tab; an array without hosts gets the start-up help
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // Selects the view in the frame's first JTabbedPane, which is what a user's click
                // on the Mappings tab does.
                components(m_Frame, JTabbedPane.class).get(0).setSelectedComponent(m_View);
                return null;
            }
        });
        // The new array has no hosts, so the start-up help box comes up. It is found by the end of
        // its title and closed, so that later waits for boxes do not pick it up.
        closeWindow(waitForMessageBoxEndingWith(Resource.getString("MAPPING_STARTUP_TITLE")));
    }

    @After
    public void shutdown() throws Exception
    {
        ArrayWindowFixture.shutdown(m_StandIn, m_Coupler, m_Frame);
    }

    @Test
    public void definesHostGroupHostAndPortAndRenamesTheHost() throws Exception
    {
        // The group must be in the tree before it is selected. The host is then defined with the
        // group as the current selection, which puts the host in that group.
        define(true, "Cluster_A");
        waitForNode("Cluster_A");
        select("Cluster_A");
        define(false, "Host_1");
        waitForNode("Host_1");
        ClusterInfo cluster = m_Facade.getStorageArrayInfo().getClusterInfoFor("Cluster_A");
        // The host's group is compared by array reference, not by label.
        assertEquals(cluster.getReference(),
                     m_Facade.getStorageArrayInfo().getHostInfoFor("Host_1").getClusterInfo().getReference());

        // a port with the first identifier that the array lists as unnamed
        select("Host_1");
        final HostPortCreateDialog portDialog = (HostPortCreateDialog) open(new Callable<Object>()
        {
            public Object call()
            {
                // Opens the port dialog for the selected host.
                m_Executor.displayCreateHostPortDialog(m_View.m_CurrentSelection);
                return null;
            }
        }, HostPortCreateDialog.class);
        waitFor("the unnamed host port identifiers", new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The list is filled after the dialog opens. More than one item means the array's
                // unnamed identifiers have arrived behind the item at index 0.
                return portDialog.m_PortIDCombo.getItemCount() > 1;
            }
        });
        final String portId = onEventThread(new Callable<String>()
        {
            public String call()
            {
                // Picks the first identifier, adds it, and returns its text so that it can be
                // compared with the array's record.
                portDialog.m_PortIDCombo.setSelectedIndex(1);
                portDialog.m_AddButton.doClick();
                return (String) portDialog.m_PortIDCombo.getItemAt(1);
            }
        });
        // The test expects the new port's node to be labelled Host_11, and it reads the port from
        // the array under that same label.
        waitForNode("Host_11");
        HostPortInfo port = m_Facade.getStorageArrayInfo().getHostPortInfoFor("Host_11");
        // The array writes the identifier with colons, so both sides drop the colons and are
        // lowercased before comparing.
        assertEquals(portId.toLowerCase(), port.getHostPortIdentifier().replace(":", "").toLowerCase());
        assertEquals("Host_1", port.getHostInfo().getHostLabel());
        // The port dialog stays open after Add, so it is closed before the rename.
        closeWindow(portDialog);

        select("Host_1");
        final RenameDialog renameDialog = (RenameDialog) open(new Callable<Object>()
        {
            public Object call()
            {
                m_Executor.renameSelectedNode(m_View.m_CurrentSelection);
                return null;
            }
        }, RenameDialog.class);
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                renameDialog.m_NameField.setText("Host_9");
                renameDialog.m_OkButton.doClick();
                return null;
            }
        });
        // After the rename, the node shows the new label and the array no longer knows the old
        // name.
        waitForNode("Host_9");
        assertNull(m_Facade.getStorageArrayInfo().getHostInfoFor("Host_1"));
    }

    @Test
    public void mapsAVolumeToTheDefaultGroupAtLunZeroAndChangesItsLun() throws Exception
    {
        createUnmappedVolume("Data_1");
        // This node appears only once the view has an unmapped volume, so waiting for it makes
        // sure the new volume reached the view.
        waitForNode(Resource.getString("UNDEFINED_MAPPINGS_NODE"));
        select(Resource.getString("DEFAULT_GROUP_NODE"));
        final DefineMappingDialog defineDialog = (DefineMappingDialog) open(new Callable<Object>()
        {
            public Object call()
            {
                m_Executor.displayCreateMappingDialog(m_View.m_CurrentSelection);
                return null;
            }
        }, DefineMappingDialog.class);
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // LUN 0 is chosen, and the volume is picked in the table by its label before Add
                // is pressed.
                defineDialog.m_LunComboBox.setSelectedItem(new Integer(0));
                selectVolume(defineDialog, "Data_1");
                button(defineDialog, Resource.getString("ADD")).doClick();
                return null;
            }
        });
        waitFor("the volume mapped to the default group", new Callable<Boolean>()
        {
            public Boolean call()
            {
                // One row in the table means the default group now holds the mapping.
                return m_View.m_MappingsTable.getRowCount() == 1;
            }
        });
        // The array's side must agree: its only default-group mapping has LUN 0 and the volume
        // Data_1.
        LunMappingInfo mapping = LunMappingInfo.getDefaultMappings(m_Facade.getStorageArrayInfo())[0];
        assertEquals(0, mapping.getLun());
        assertEquals("Data_1", mapping.getVolumeInfo().getUserAssignedLabel());
        closeWindow(defineDialog);

        // the mapping selected in the table gets LUN 5
        final ChangeMappingDialog changeDialog = (ChangeMappingDialog) open(new Callable<Object>()
        {
            public Object call()
            {
                // The row is selected first, because changeMapping works on the view's current
                // selection, which follows the table.
                m_View.m_MappingsTable.setRowSelectionInterval(0, 0);
                m_Executor.changeMapping(m_View.m_CurrentSelection);
                return null;
            }
        }, ChangeMappingDialog.class);
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                changeDialog.m_LunComboBox.setSelectedItem(new Integer(5));
                button(changeDialog, Resource.getString("OK")).doClick();
                return null;
            }
        });
        // The change needs a confirmation, and the array is only updated after OK in that box.
        final ConfirmationBox confirmation = (ConfirmationBox) waitForWindow(ConfirmationBox.class);
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                button(confirmation, "OK").doClick();
                return null;
            }
        });
        waitFor("the mapping at LUN 5", new Callable<Boolean>()
        {
            public Boolean call()
            {
                // Polls the array until its single default mapping has moved to LUN 5.
                LunMappingInfo[] mappings = LunMappingInfo.getDefaultMappings(m_Facade.getStorageArrayInfo());
                return mappings.length == 1 && mappings[0].getLun() == 5;
            }
        });
    }

    @Test
    public void theChangeDialogOffersTheMappingsCurrentLun() throws Exception
    {
        createUnmappedVolume("Data_1");
        waitForNode(Resource.getString("UNDEFINED_MAPPINGS_NODE"));
        // Maps the only volume at LUN 7 directly through the facade. Passing null as the last
        // argument leaves the mapping in the default group, as the table check below expects.
        m_Facade.createLUNMapping(m_Facade.getStorageArrayInfo().getVolumeInfos()[0].getVolumeRef(), 7, 15, null);
        select(Resource.getString("DEFAULT_GROUP_NODE"));
        waitFor("the mapping in the default group", new Callable<Boolean>()
        {
            public Boolean call()
            {
                return m_View.m_MappingsTable.getRowCount() == 1;
            }
        });
        final ChangeMappingDialog changeDialog = (ChangeMappingDialog) open(new Callable<Object>()
        {
            public Object call()
            {
                m_View.m_MappingsTable.setRowSelectionInterval(0, 0);
                m_Executor.changeMapping(m_View.m_CurrentSelection);
                return null;
            }
        }, ChangeMappingDialog.class);
        // the dialog opens on the mapping's own LUN, so OK with only a new host keeps the LUN
        assertEquals(new Integer(7), onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // Reads the LUN the dialog offers first. It must be the mapping's own LUN, 7.
                return changeDialog.m_LunComboBox.getSelectedItem();
            }
        }));
    }

    @Test
    public void theDefineDialogListsAHostAddedWhileItIsOpen() throws Exception
    {
        createUnmappedVolume("Data_1");
        waitForNode(Resource.getString("UNDEFINED_MAPPINGS_NODE"));
        select(Resource.getString("DEFAULT_GROUP_NODE"));
        final DefineMappingDialog dialog = (DefineMappingDialog) open(new Callable<Object>()
        {
            public Object call()
            {
                m_Executor.displayCreateMappingDialog(m_View.m_CurrentSelection);
                return null;
            }
        }, DefineMappingDialog.class);
        // The host is added through the facade while the dialog is open, so the dialog's host list
        // cannot yet include it.
        m_Facade.createHost("Host_1", null);
        waitForNode("Host_1");
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                selectVolume(dialog, "Data_1");
                button(dialog, Resource.getString("ADD")).doClick();
                return null;
            }
        });
        // done() rebuilds the dialog's host list after the mapping is added
        waitFor("Host_1 in the dialog's host list", new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The host list also holds entries that are not HostInfo, so only HostInfo items
                // are compared by label.
                for (int i = 0; i < dialog.m_HostsCombo.getItemCount(); i++)
                {
                    if (dialog.m_HostsCombo.getItemAt(i) instanceof HostInfo
                        && "Host_1".equals(((HostInfo) dialog.m_HostsCombo.getItemAt(i)).getHostLabel()))
                        return true;
                }
                return false;
            }
        });
    }

    @Test
    public void aDuplicateHostNameIsRefusedWithTheArraysError() throws Exception
    {
        m_Facade.createHost("Host_1", null);
        waitForNode("Host_1");

        // Defines a host with a name the array already has. The array refuses it.
        CreateClusterDialog dialog = define(false, "Host_1");
        // The refusal must be shown as the ERROR box with the error string for return code 57.
        assertEquals(SamResource.getErrorString(new JALReturnCode(57)), messageOf(waitForMessageBoxEndingWith(
            SamResource.getGlobalString("ERROR"))));
        assertEquals(1, m_Facade.getStorageArrayInfo().getHostInfos().length);
        // The array still has just one host, and the dialog stays open, so the user can type
        // another name.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aMappingToAHostIsRefusedByThePartitionsCheck() throws Exception
    {
        m_Facade.createHost("Host_1", null);
        waitForNode("Host_1");
        createUnmappedVolume("Data_1");
        waitForNode(Resource.getString("UNDEFINED_MAPPINGS_NODE"));
        // without storage partitioning only the default group's menu defines mappings; its dialog
        // still lists the hosts
        select("Host_1");
        // With a host selected, the view must not offer to define mappings.
        assertFalse(m_View.canDefineMappings());
        select(Resource.getString("DEFAULT_GROUP_NODE"));
        final DefineMappingDialog dialog = (DefineMappingDialog) open(new Callable<Object>()
        {
            public Object call()
            {
                m_Executor.displayCreateMappingDialog(m_View.m_CurrentSelection);
                return null;
            }
        }, DefineMappingDialog.class);
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // Selects the last HostInfo in the list, so the mapping targets a host and not the
                // default group.
                for (int i = 0; i < dialog.m_HostsCombo.getItemCount(); i++)
                {
                    if (dialog.m_HostsCombo.getItemAt(i) instanceof HostInfo)
                        dialog.m_HostsCombo.setSelectedIndex(i);
                }
                selectVolume(dialog, "Data_1");
                button(dialog, Resource.getString("ADD")).doClick();
                return null;
            }
        });
        // The array refuses the mapping with the error string for return code 95, and no mapping
        // is left behind.
        assertEquals(SamResource.getErrorString(new JALReturnCode(95)), messageOf(waitForMessageBoxEndingWith(
            SamResource.getGlobalString("ERROR"))));
        assertEquals(0, m_Facade.getStorageArrayInfo().getLunMappingInfos().length);
    }

    @Test
    public void movesAHostOutOfItsHostGroup() throws Exception
    {
        // The group and the host in it are built through the facade. Each waits for its node, so
        // that selecting the host finds it.
        m_Facade.createCluster("Cluster_A");
        waitForNode("Cluster_A");
        m_Facade.createHost("Host_1", m_Facade.getStorageArrayInfo().getClusterInfoFor("Cluster_A"));
        waitForNode("Host_1");
        select("Host_1");
        final MoveHostDialog dialog = (MoveHostDialog) open(new Callable<Object>()
        {
            public Object call()
            {
                m_Executor.moveHostOrHostPort(m_View.m_CurrentSelection);
                return null;
            }
        }, MoveHostDialog.class);
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // m_NullCluster is the dialog's entry for no group. Choosing it and pressing OK
                // leads to a confirmation box.
                dialog.m_ClusterCombo.setSelectedItem(dialog.m_NullCluster);
                button(dialog, Resource.getString("OK")).doClick();
                return null;
            }
        });
        final ConfirmationBox confirmation = (ConfirmationBox) waitForWindow(ConfirmationBox.class);
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                button(confirmation, "OK").doClick();
                return null;
            }
        });
        // a host of no group is a node of the array
        waitFor("the host under the array node", new Callable<Boolean>()
        {
            public Boolean call()
            {
                // A path of two components is the array's root node followed by the host, so the
                // host now sits directly under the array.
                return path("Host_1").getPathCount() == 2;
            }
        });
        // The array must agree that the host has no group.
        assertNull(m_Facade.getStorageArrayInfo().getHostInfoFor("Host_1").getClusterInfo());
    }

    @Test
    public void movesAHostPortToAnotherHostWithTheDefaultHostType() throws Exception
    {
        m_Facade.createHost("Host_1", null);
        waitForNode("Host_1");
        m_Facade.createHost("Host_2", null);
        waitForNode("Host_2");
        // Creates an eight-byte identifier with the array's default host port type, on Host_1.
        // Both hosts already exist, so either can own the port.
        m_Facade.createHostPort(new byte[] {0x10, 0, 0, 0, 0, 0, 0, 1}, "Port_1",
            m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex(),
            m_Facade.getStorageArrayInfo().getHostInfoFor("Host_1"));
        waitForNode("Port_1");
        select("Port_1");
        final MoveHostPortDialog dialog = (MoveHostPortDialog) open(new Callable<Object>()
        {
            public Object call()
            {
                m_Executor.moveHostOrHostPort(m_View.m_CurrentSelection);
                return null;
            }
        }, MoveHostPortDialog.class);
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // The move to Host_2 is set and confirmed with OK. No confirmation box is waited
                // for in this case.
                dialog.m_HostCombo.setSelectedItem(m_Facade.getStorageArrayInfo().getHostInfoFor("Host_2"));
                button(dialog, Resource.getString("OK")).doClick();
                return null;
            }
        });
        waitFor("the port under Host_2", new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The port's node must now have Host_2's node as its parent.
                return MappingView.labelOf(path("Port_1").getParentPath().getLastPathComponent()).equals("Host_2");
            }
        });
    }

    @Test
    public void replacesAHostPortWithTheIdentifierTypedBeforeEnter() throws Exception
    {
        m_Facade.createHost("Host_1", null);
        waitForNode("Host_1");
        m_Facade.createHostPort(new byte[] {0x10, 0, 0, 0, 0, 0, 0, 1}, "Port_1",
            m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex(),
            m_Facade.getStorageArrayInfo().getHostInfoFor("Host_1"));
        waitForNode("Port_1");
        select("Port_1");
        final ReplaceHostPortDialog dialog = (ReplaceHostPortDialog) open(new Callable<Object>()
        {
            public Object call()
            {
                m_Executor.replaceHostPort(m_View.m_CurrentSelection);
                return null;
            }
        }, ReplaceHostPortDialog.class);
        // the prompt and the array's four logged-in unnamed ids, while the dialog is open
        waitFor("the unnamed host port identifiers", new Callable<Boolean>()
        {
            public Boolean call()
            {
                // Five items are the prompt plus the four unnamed identifiers the array lists. The
                // count is reached only after the list is filled asynchronously.
                return dialog.m_PortIDCombo.getItemCount() == 5;
            }
        });
        // the first id is picked, then the second typed over it and Enter pressed
        final String typed = onEventThread(new Callable<String>()
        {
            public String call()
            {
                // The first identifier is picked, then the editor's text is overwritten with the
                // second one. Enter is sent straight to the editor, so the typed text and not the
                // selected item must be the value used.
                dialog.m_PortIDCombo.setSelectedIndex(1);
                JTextField editor = (JTextField) dialog.m_PortIDCombo.getEditor().getEditorComponent();
                editor.setText((String) dialog.m_PortIDCombo.getItemAt(2));
                editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                                                  KeyEvent.VK_ENTER, '\n'));
                // Returns the editor's text after Enter, which is the identifier the port must end
                // up with.
                return editor.getText();
            }
        });
        waitFor("the port with the typed identifier", new Callable<Boolean>()
        {
            public Boolean call()
            {
                HostPortInfo port = m_Facade.getStorageArrayInfo().getHostPortInfoFor("Port_1");
                // Waits until the array lists Port_1 with an identifier other than the one it was
                // created with, which is the eight bytes above written in hex without colons.
                return port != null && !port.getHostPortIdentifier().replace(":", "").equalsIgnoreCase("1000000000000001");
            }
        });
        // The new identifier must equal the typed text once colons and case are ignored.
        assertEquals(typed.toLowerCase(), m_Facade.getStorageArrayInfo().getHostPortInfoFor("Port_1")
            .getHostPortIdentifier().replace(":", "").toLowerCase());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Types the name into the dialog the executor opens to define a host group (hostGroup true)
     * or a host (in the selected host group) and adds it; the dialog stays open.
     */
    private CreateClusterDialog define(final boolean hostGroup, final String name) throws Exception
    {
        // The host dialog is cast to CreateClusterDialog as well, so it must be one. Both kinds
        // are driven through the same name field and Add button.
        final CreateClusterDialog dialog = (CreateClusterDialog) open(new Callable<Object>()
        {
            public Object call()
            {
                if (hostGroup)
                    m_Executor.displayCreateClusterDialog();
                else
                    m_Executor.displayCreateHostDialog(m_View.m_CurrentSelection);
                return null;
            }
        }, hostGroup ? CreateClusterDialog.class : CreateHostDialog.class);
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                dialog.m_NameField.setText(name);
                dialog.m_AddButton.doClick();
                return null;
            }
        });
        // The dialog is returned open, so that callers can check it, as the duplicate-name test
        // does.
        return dialog;
    }

    private void createUnmappedVolume(String name) throws Exception
    {
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        // Takes the third RAID 5 candidate by drive count, which fails with an index error if the
        // array offers fewer than three.
        VolumeCandidateInfo candidate = m_Facade.getVolumeCandidatesByDriveCount(new RAIDLevel(RAIDLevel.RAID5), info)[2];
        // Creates the volume on the first controller, with 1L << 30 (1073741824) as its capacity
        // and the first supported segment size. The volume is made through the facade, so it is
        // not mapped yet.
        m_Facade.createVolume(info.getControllerInfos()[0], candidate, name, 1L << 30,
            info.getFeatureParameters().getSupportedSegSizes()[0], 1, false, true);
    }

    /** Selects the node of the view's tree with that label. */
    private void select(final String label) throws Exception
    {
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // The path must already be in a visible row of the tree. With no such row, path
                // returns null and null is set as the selection.
                m_View.m_TopologyTree.setSelectionPath(path(label));
                return null;
            }
        });
    }

    private void waitForNode(final String label) throws Exception
    {
        // Polls until a visible row of the tree carries the label, since the view rebuilds its
        // tree after each change on the array.
        waitFor("the node " + label + " in the mappings view", new Callable<Boolean>()
        {
            public Boolean call()
            {
                return path(label) != null;
            }
        });
    }

    private TreePath path(String label)
    {
        // Only visible rows are searched, so nodes under collapsed parents are not found. The
        // first row whose label matches wins.
        for (int row = 0; row < m_View.m_TopologyTree.getRowCount(); row++)
        {
            TreePath path = m_View.m_TopologyTree.getPathForRow(row);
            if (MappingView.labelOf(path.getLastPathComponent()).equals(label))
                return path;
        }
        return null;
    }

    /** Runs the opening on the event thread and waits for the new window of that type. */
    private Window open(Callable<Object> opening, final Class<? extends Window> type) throws Exception
    {
        // The windows already open are listed first, so that only a window that appears after the
        // opening counts. A dialog of the same type that was already showing is ignored.
        final List<Window> before = Arrays.asList(Window.getWindows());
        onEventThread(opening);
        final AtomicReference<Window> found = new AtomicReference<Window>();
        waitFor("a " + type.getSimpleName(), new Callable<Boolean>()
        {
            public Boolean call()
            {
                for (Window window : Window.getWindows())
                {
                    // A window counts only if it has the right type, is showing, and was not in
                    // the earlier list. The first such window is returned.
                    if (type.isInstance(window) && window.isShowing() && !before.contains(window))
                    {
                        found.set(window);
                        return true;
                    }
                }
                return false;
            }
        });
        return found.get();
    }

    /** Selects the row of the volume in the dialog's volume table. */
    private static void selectVolume(DefineMappingDialog dialog, String name)
    {
        // Compares column 0 of each row with the name and selects the first row that matches. If
        // no row matches, an AssertionError is thrown so the test fails.
        for (int row = 0; row < dialog.m_VolumeTable.getRowCount(); row++)
        {
            if (name.equals(dialog.m_VolumeTable.getValueAt(row, 0)))
            {
                dialog.m_VolumeTable.setRowSelectionInterval(row, row);
                return;
            }
        }
        throw new AssertionError("no volume " + name + " to map");
    }
}
