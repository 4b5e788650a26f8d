package zaltevo.v0840api09.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeInfo;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Vector;
import zaltevo.v0840api09.symbol.ControllerStatus;

/**
 * The state capture of the upload command: the same shell commands, on every controller, as the
 * Tools state capture, written to one file under the same headers. It runs in the script's own
 * thread and has no window; a command that fails is named in the script output and the capture
 * goes on, except after a wrong password (30), which ends it.
 */
class SEStateCaptureRequester
{
	/**
	 * The commands run before and after the per-volume ones, each with the key of its
	 * description in the state capture bundle.
	 */
	private static final String[][] CMD_LIST_1 = {
		{ "moduleList", "MODULE_LIST_DESCRIPTION" },
		{ "arrayPrintSummary", "ARRAY_PRINT_SUMMARY_DESCRIPTION" },
		{ "cfgUnitList", "CFG_UNIT_LIST_DESCRIPTION" }
	};
	private static final String[][] CMD_LIST_2 = {
		{ "ghsList", "GHS_LIST_DESCRIPTION" },
		{ "printBatteryAge", "PRINT_BATTERY_AGE_DESCRIPTION" },
		{ "dstDevs", "DST_DEVS_DESCRIPTION" },
		{ "cfgPhyList", "CFG_PHY_LIST_DESCRIPTION" },
		{ "spmShowMaps", "SPM_SHOW_MAPS_DESCRIPTION" },
		{ "spmShow", "SPM_SHOW_DESCRIPTION" },
		{ "getObjectGraph_MT,0", "GET_OBJECT_GRAPH_MT_0_DESCRIPTION" },
		{ "getObjectGraph_MT,1", "GET_OBJECT_GRAPH_MT_1_DESCRIPTION" },
		{ "getObjectGraph_MT,2", "GET_OBJECT_GRAPH_MT_2_DESCRIPTION" },
		{ "getObjectGraph_MT,3", "GET_OBJECT_GRAPH_MT_3_DESCRIPTION" },
		{ "getObjectGraph_MT,4", "GET_OBJECT_GRAPH_MT_4_DESCRIPTION" },
		{ "getObjectGraph_MT,5", "GET_OBJECT_GRAPH_MT_5_DESCRIPTION" },
		{ "getObjectGraph_MT,6", "GET_OBJECT_GRAPH_MT_6_DESCRIPTION" },
		{ "getObjectGraph_MT,7", "GET_OBJECT_GRAPH_MT_7_DESCRIPTION" },
		{ "getObjectGraph_MT,8", "GET_OBJECT_GRAPH_MT_8_DESCRIPTION" },
		{ "ccmStateAnalyze,8", "CCM_STATE_ANALYZE_8_DESCRIPTION" },
		{ "fcDevs,1", "FC_DEVS_1_DESCRIPTION" },
		{ "fcDevs,7", "FC_DEVS_7_DESCRIPTION" },
		{ "i", "I_DESCRIPTION" }
	};

	private String m_FileName = null;

	private PrintWriter m_Out = null;

	private StorageArrayFacade m_Facade = null;

	/**
	 * The descriptions, headers and messages are those of the Tools state capture.
	 */
	private static String captureString(String key)
	{
		return zaltevo.v0840api09.sam.toolsbroker.statecapture.Resource.getString(key);
	}

	SEStateCaptureRequester(String fileName, PrintWriter out, StorageArrayFacade facade)
	{
		m_FileName = fileName;
		m_Out = out;
		m_Facade = facade;
	}

	/**
	 * Runs the whole capture and returns when the file is written and closed.
	 */
	void startStateCapture()
	{
		Object[] args = new Object[3];
		Vector commands = new Vector();
		Vector controllers = new Vector();
		ControllerInfo[] allControllers = m_Facade.getStorageArrayInfo().getControllerInfos();
		VolumeInfo[] volumes = m_Facade.getStorageArrayInfo().getVolumeInfos();
		FileWriter writer = null;

		Trace.println(15, "Starting state capture to " + m_FileName);

		// Controllers whose status value is 3 are left out, as in the Tools state capture.
		for (int i = 0; i < allControllers.length; i++)
		{
			if (allControllers[i].getStatus().getValue() != ControllerStatus.CONT_STAT_REMOVED)
			{
				controllers.addElement(allControllers[i]);
			}
		}

		for (int i = 0; i < CMD_LIST_1.length; i++)
		{
			commands.addElement(new String[] { CMD_LIST_1[i][0], captureString(CMD_LIST_1[i][1]) });
		}
		for (int i = 0; i < volumes.length; i++)
		{
			args[0] = Integer.toString(volumes[i].getVolumeHandle());
			commands.addElement(new String[] { "vdShow," + args[0],
				MessageFormat.format(captureString("VD_SHOW_DESCRIPTION"), args) });
		}
		for (int i = 0; i < CMD_LIST_2.length; i++)
		{
			commands.addElement(new String[] { CMD_LIST_2[i][0], captureString(CMD_LIST_2[i][1]) });
		}

		try
		{
			writer = new FileWriter(m_FileName);
		}
		catch (IOException e)
		{
			args[0] = m_FileName;
			m_Out.println(MessageFormat.format(
				Resource.getString("SE_STATE_CAPTURE_FILE_ERROR"), args));
			return;
		}

		try
		{
			for (int cmd = 0; cmd < commands.size(); cmd++)
			{
				String[] command = (String[])commands.elementAt(cmd);

				for (int ctrl = 0; ctrl < controllers.size(); ctrl++)
				{
					ControllerInfo controller = (ControllerInfo)controllers.elementAt(ctrl);
					String failure = null;

					args[0] = command[1];
					args[1] = controller.getControllerSlotName();
					StringBuffer result = new StringBuffer(MessageFormat.format(captureString("CMD_HEADER"), args));

					try
					{
						result.append(m_Facade.exeShellCommand(controller, command[0]));
					}
					catch (ManagementOperationFailedException e)
					{
						int errValue = e.getJALReturnCode().getValue();

						args[0] = command[1];
						args[1] = e.toString();
						args[2] = SamResource.getErrorString(e.getJALReturnCode());
						result.append(MessageFormat.format(captureString("EXE_MOF_MSG"), args));
						args[1] = controller.getControllerSlotName();
						// A wrong password ends the capture; these codes mean the controller can't
						// be reached.
						if (errValue == 30)
						{
							m_Out.println(args[2]);
							return;
						}
						else if (errValue == 1007 || errValue == 1008 || errValue == 1010 || errValue == 1011)
						{
							failure = MessageFormat.format(captureString("EXE_UNREACHABLE_MSG"), args);
						}
						else
						{
							failure = MessageFormat.format(captureString("EXE_GENERAL_FAIL_MSG"), args);
						}
					}
					catch (UnsupportedEncodingException e)
					{
						args[0] = command[1];
						args[1] = controller.getControllerSlotName();
						failure = MessageFormat.format(captureString("EXE_GENERAL_FAIL_MSG"), args);
					}

					if (failure != null)
					{
						m_Out.println(failure);
					}
					writer.write(result.toString());
				}
			}
		}
		catch (IOException e)
		{
			Trace.printStackTrace(79, e);
			m_Out.println(captureString("EXE_WRITE_FAIL_MSG"));
		}
		finally
		{
			try
			{
				writer.close();
			}
			catch (IOException e)
			{
				m_Out.println(captureString("ERROR_CLOSE_FILE_MSG"));
			}
		}
	}
}
