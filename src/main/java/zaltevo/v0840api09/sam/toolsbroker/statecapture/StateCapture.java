package zaltevo.v0840api09.sam.toolsbroker.statecapture;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;
import zaltevo.v0840api09.symbol.ControllerStatus;

public class StateCapture extends Thread
{

  	/**
  	 * Column indexes into the rows of CMD_LIST_1 and CMD_LIST_2.
  	 */
  	private static final int CMD = 0;

  	private static final int DESCRIPTION = 1;

	private static final int INIT_PERCENT = 3;

	private static final String[][] CMD_LIST_1 = { {
			"moduleList", "MODULE_LIST_DESCRIPTION"
		}, {
			"arrayPrintSummary", "ARRAY_PRINT_SUMMARY_DESCRIPTION"
		}, {
			"cfgUnitList", "CFG_UNIT_LIST_DESCRIPTION"
		}
	};
	private static final String[][] CMD_LIST_2 = { {
			"ghsList", "GHS_LIST_DESCRIPTION"
		}, {
			"printBatteryAge", "PRINT_BATTERY_AGE_DESCRIPTION"
		}, {
			"dstDevs", "DST_DEVS_DESCRIPTION"
		}, {
			"cfgPhyList", "CFG_PHY_LIST_DESCRIPTION"
		}, {
			"spmShowMaps", "SPM_SHOW_MAPS_DESCRIPTION"
		}, {
			"spmShow", "SPM_SHOW_DESCRIPTION"
		}, {
			"getObjectGraph_MT,0", "GET_OBJECT_GRAPH_MT_0_DESCRIPTION"
		}, {
			"getObjectGraph_MT,1", "GET_OBJECT_GRAPH_MT_1_DESCRIPTION"
		}, {
			"getObjectGraph_MT,2", "GET_OBJECT_GRAPH_MT_2_DESCRIPTION"
		}, {
			"getObjectGraph_MT,3", "GET_OBJECT_GRAPH_MT_3_DESCRIPTION"
		}, {
			"getObjectGraph_MT,4", "GET_OBJECT_GRAPH_MT_4_DESCRIPTION"
		}, {
			"getObjectGraph_MT,5", "GET_OBJECT_GRAPH_MT_5_DESCRIPTION"
		}, {
			"getObjectGraph_MT,6", "GET_OBJECT_GRAPH_MT_6_DESCRIPTION"
		}, {
			"getObjectGraph_MT,7", "GET_OBJECT_GRAPH_MT_7_DESCRIPTION"
		}, {
			"getObjectGraph_MT,8", "GET_OBJECT_GRAPH_MT_8_DESCRIPTION"
		}, {
			"ccmStateAnalyze,8", "CCM_STATE_ANALYZE_8_DESCRIPTION"
		}, {
			"fcDevs,1", "FC_DEVS_1_DESCRIPTION"
		}, {
			"fcDevs,7", "FC_DEVS_7_DESCRIPTION"
		}, {
			"i", "I_DESCRIPTION"
		}
	};

	private StateCaptureUI m_Parent; // A StateCapture is created by a StateCaptureUI

	private volatile boolean m_Cancelled = false; // Indicate if the user clicks cancel button.

	private StorageArrayFacade m_Facade = null;

	private StorageArrayInfo m_SAInfo = null;

	private ControllerInfo[] m_Controllers;

	private FileWriter m_Writer; // An open file handle for the write operations

	private Vector m_CmdList;

	StateCapture(StateCaptureUI scUI, StorageArrayFacade facade, FileWriter fileWriter)
	{
		m_Parent = scUI;
		m_Cancelled = false;
		m_Facade = facade;
		m_SAInfo = m_Facade.getStorageArrayInfo();
		m_Controllers = m_SAInfo.getControllerInfos();
		m_Writer = fileWriter;

		// Leave out controllers whose status value is 3
		Vector vControllers = new Vector(2, 1);
		for (int i = 0; i < m_Controllers.length; i++)
		{
			// Controllers with status value 3 are left out of every command.
			if (m_Controllers[i].getStatus().getValue() != ControllerStatus.CONT_STAT_REMOVED)
			{
				vControllers.addElement(m_Controllers[i]);
			}
		}
		// The array is replaced only when some controller was filtered out.
		if (m_Controllers.length != vControllers.size())
		{
			m_Controllers = new ControllerInfo[vControllers.size()];
			vControllers.copyInto(m_Controllers);
		}
	}

	private void buildCmdList()
	{
		int numCmds = CMD_LIST_1.length;
		Object[] args1 = new Object[1];

		VolumeInfo[] volInfos = null;

		m_CmdList = new Vector(numCmds, 1);

		//Add commands from CMD_LIST_1 to m_CmdList first
		for (int currCmd = 0; currCmd < numCmds; currCmd++)
		{
			m_CmdList.addElement(new ShellCmd(CMD_LIST_1[currCmd][CMD], Resource.getString(CMD_LIST_1[currCmd][DESCRIPTION])));
		}

		// Add vdShow,<#> to m_CmdList for each volume
		zaltevo.v0840api09.sam.jal.VolumeInfo[] volumeInfos = m_SAInfo.getVolumeInfos();

		numCmds = volumeInfos.length;
		for (int iVol = 0; iVol < numCmds; iVol++)
		{
			// The volume handle is used both in the command text and, through args1, in its
			// description.
			args1[0] = Integer.toString(volumeInfos[iVol].getVolumeHandle());
			m_CmdList.addElement(new ShellCmd("vdShow," + args1[0], MessageFormat.format(Resource.getString("VD_SHOW_DESCRIPTION"),
					args1)));
		}

		//Add the rest commands from CMD_LIST_2 to m_CmdList
		numCmds = CMD_LIST_2.length;
		for (int currCmd = 0; currCmd < numCmds; currCmd++)
		{
			m_CmdList.addElement(new ShellCmd(CMD_LIST_2[currCmd][CMD], Resource.getString(CMD_LIST_2[currCmd][DESCRIPTION])));
		}
	}

	/**
	 * Every exit from run() goes through here, so the writer is always closed by this thread. A
	 * close failure is reported at 100%.
	 */
	private void cleanup()
	{
		try
		{
			m_Writer.close();
		}
		catch (IOException e)
		{
			m_Parent.updateProgress(100, Resource.getString("ERROR_CLOSE_FILE_MSG"));
		}
	}

	public void run()
	{
		int numCmds;

		int numControllers;

		int iCtrl;

		double percentStep;

		double percentCompleted;

		String[] slots;

		Enumeration list = null;

		String msg;

		Object[] args = new Object[3];

		boolean cmdSucceed;

		boolean ctrlUnreachable;

		Trace.println(59, "Entering StateCapture::run()");

		buildCmdList();

		//Prepare for the loop
		numControllers = m_Controllers.length;
		slots = new String[numControllers];
		for (int i = 0; i < numControllers; i++)
		{
			slots[i] = m_Controllers[i].getControllerSlotName();
		}

		numCmds = m_CmdList.size();

		// "+ 0.01" is to handle the case where percentStep is something like 0.99999964
		percentStep = 97.0 / numCmds / numControllers + 0.01;
		percentCompleted = (double) INIT_PERCENT;

		// Let's start the loop
		for (list = m_CmdList.elements(); list.hasMoreElements();)
		{
			// Cancel is checked only between commands, so a command that has started still runs on
			// every controller.
			if (m_Cancelled)
			{
				Trace.println(59, "User clicks cancel.");
				cleanup();
				return;
			}
			ShellCmd cmd = (ShellCmd) list.nextElement();

			for (iCtrl = 0; iCtrl < numControllers; iCtrl++)
			{
				// Construct the heading for this exe result
				args[0] = cmd.getDescription();
				args[1] = slots[iCtrl];
				// The header is built before the command runs. Any error text is appended to the
				// same buffer, so the file always gets the header.
				StringBuffer cmdResult = new StringBuffer(MessageFormat.format(Resource.getString("CMD_HEADER"), args));

				// Log "Start execution of *** against *** command..." to the progress area
				msg = MessageFormat.format(Resource.getString("EXE_START_MSG"), args);
				m_Parent.updateProgress((int) percentCompleted, msg);

				cmdSucceed = true;
				ctrlUnreachable = false;

				try
				{
					cmdResult.append(m_Facade.exeShellCommand(m_Controllers[iCtrl], cmd.getCmd()));
				}
				catch (ManagementOperationFailedException e)
				{
					Trace.printStackTrace(79, e);
					cmdSucceed = false;

					// Format the error log and store it to the cmdResult
					args[0] = cmd.getDescription();
					args[1] = e.toString();
					args[2] = SamResource.getErrorString(e.getJALReturnCode());
					cmdResult.append(MessageFormat.format(Resource.getString("EXE_MOF_MSG"), args));

					// Error code 30 aborts the whole capture
					int errValue = e.getJALReturnCode().getValue();
					// Code 30 stops the whole capture. The file is closed and the UI is cancelled
					// without the final 100% update.
					if (errValue == 30)
					{
						cleanup();
						m_Parent.cancel();
						return;
					}
					// These error codes mean the current controller can't be reached
					else if (errValue == 1007
							|| errValue == 1008
							|| errValue == 1010
							|| errValue == 1011)
					{
						// An unreachable controller only changes the progress message. The loop
						// still goes on to the next controller.
						ctrlUnreachable = true;
					}
				}
				catch (UnsupportedEncodingException e)
				{
					Trace.printStackTrace(79, e);
					cmdSucceed = false;

					args[0] = cmd.getDescription();
				}

				// Record the result to be added into the percentCompleted
				percentCompleted += percentStep;
				// The step is rounded up, so the total can pass 100. It is held at 99 so that 100
				// is only reported after every result has been written.
				if ((int) percentCompleted >= 100)
				{
					// Set percentCompleted to 99% to indicate "not complete yet"
					percentCompleted = 99.0;
				}
				// Log the result of current command to the progress area
				args[0] = cmd.getDescription();
				args[1] = slots[iCtrl];

				if (cmdSucceed)
				{
					msg = MessageFormat.format(Resource.getString("EXE_COMPLETE_MSG"), args);
				}
				else if (ctrlUnreachable)
				{
					msg = MessageFormat.format(Resource.getString("EXE_UNREACHABLE_MSG"), args);
				}
				else
				{
					msg = MessageFormat.format(Resource.getString("EXE_GENERAL_FAIL_MSG"), args);
				}
				m_Parent.updateProgress((int) percentCompleted, msg);

				// Write the cmdResult to the file
				try
				{
					// A failed write closes the file and ends the run.
					m_Writer.write(cmdResult.toString());
				}
				catch (IOException e)
				{
					Trace.println(79, "Writes to file fails.");
					Trace.printStackTrace(79, e);
					msg = Resource.getString("EXE_WRITE_FAIL_MSG");
					m_Parent.updateProgress((int) percentCompleted, msg);
					cleanup();
					return;
				}
			}
		}

		// All commands have run on every controller and been written to the file
		m_Parent.updateProgress(100, "\n");

		cleanup();

		return;
	}

	public void setCancelled()
	{
		m_Cancelled = true;
	}

	/**
	 * Pairs the exact shell command text with the localized description shown in headers and
	 * progress messages.
	 */
	private class ShellCmd {

		private String m_Cmd; // The command string exactly as will be sent to exeShellCommand()

		private String m_Description; // The description string of this command such they can be put to the progress area

		ShellCmd(String cmd, String description)
		{
			m_Cmd = cmd;
			m_Description = description;
		}

		String getCmd()
		{
			return m_Cmd;
		}

		String getDescription()
		{
			return m_Description;
		}
	}
}
