/*
 * Carries out the volume group script commands: deleting a group and setting its controller owner.
 * Each command refreshes the facade and array info through ExecutorUtils, resolves the group
 * number with getVolumeGroup, and on any problem formats a resource message with the parser's
 * current line, passes it to handleError and returns. Deleting works by removing the group's
 * volumes one at a time; setting the owner validates every attribute before the single facade
 * call.
 */
package zaltevo.v0840api09.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;

import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * When invoked, this object will execute commands.
 *
 */
public class VolumeGroupExecutor 
{
    StorageArrayFacade m_Facade = null;
    StorageArrayInfo   m_SArrayInfo = null;

    private ExecutorUtils   m_ExecutorUtils = null;
    private String          m_ErrorString = null;
    private ScriptParser    m_Parser = null;
    private PrintWriter     m_Out = null;
    
    /**
     * Scratch MessageFormat arguments, refilled before each format call; the three-slot array
     * holds the volume label, the group number and the line.
     */
    private Object[]  m_OneArgument = new Object[1];
    private Object[]  m_TwoArguments = new Object[2];
    private Object[]  m_ThreeArguments = new Object[3];

    /**
     * Constructor, pass in the facade to use to execute the commands, and the parser which
     * is parsing the input.
     */
    VolumeGroupExecutor(final StorageArrayFacade theFacade, 
            final ScriptParser   theParser,
            final Writer         theWriter,
            final ExecutorUtils  theExecutorUtils)
    {
    m_Facade = theFacade;
    m_Out = new PrintWriter(theWriter, true);
    m_Parser = theParser;
    m_ExecutorUtils = theExecutorUtils;
    m_SArrayInfo = m_Facade.getStorageArrayInfo();
    }

    /**
     * Command to delete a group
     *
     * @param i_Group
     * @throws ScriptException
     */
    void deleteVolumeGroup(int i_Group) throws ScriptException
    {
      VolumeGroupInfo groupInfo = null;
      VolumeInfo[]    volumes = null;
      ManagementObjectReference volumeRef = null;
      ManagementObjectReference groupRef = null;

      Trace.println(15, "Delete volume group command called.");
      
      m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
      m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();
      // The volume list is read after the refresh, so it matches the group looked up next.
      volumes = m_SArrayInfo.getVolumeInfos();
      groupInfo = m_ExecutorUtils.getVolumeGroup(i_Group);

      if (groupInfo == null)
      {
        m_TwoArguments[0] = new Integer(i_Group);
        m_TwoArguments[1] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_VOL_GROUP_DEL_VOL_GROUP"),
            m_TwoArguments);
        m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_GROUP");
        m_ExecutorUtils.handleError(4, m_ErrorString, null);
        return;
      }
    
      groupRef = groupInfo.getReference();

      // The group is emptied by deleting each volume whose group reference equals the group's
      // reference; no other facade call is made here. A group with no volumes leads to no facade
      // call.
      for (int i = 0; i < volumes.length; i++)
      {
        if (groupRef.equals(volumes[i].getVolumeGroupInfo().getReference()))
        {
          Trace.printf(15, "Attempting to delete volume %s",volumes[i].getUserAssignedLabel());
          try
          {
            // The first failed delete ends the loop, and volumes deleted before it stay deleted.
            m_Facade.deleteVolume(volumes[i].getVolumeRef());
          }
          catch (ManagementOperationFailedException exception)
          {
        	  
            m_ThreeArguments[0] = volumes[i].getUserAssignedLabel();
            m_ThreeArguments[1] = new Integer(i_Group);
            m_ThreeArguments[2] = new Integer(m_Parser.getLine());
        	  
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DELETING_VOL_DEL_VOL_GROUP"),
                m_ThreeArguments);
            m_ExecutorUtils.handleError(2, m_ErrorString, exception);
            return;
          }
        }
      }
    }

    /**
     * Command to set the owner of a group
     *
     * @param i_GroupNum
     * @param i_AttributeList
     * @throws ScriptException
     */
    void setVolumeGroup(int i_GroupNum, Vector i_AttributeList) throws ScriptException
    {
      StringAttributeValuePair stringAttrib = null;
      VolumeGroupInfo theGroup = null;
      ControllerInfo  contr = null;
      boolean ownerSet = false;
      String owner = null;
      Enumeration iter = null;
      Attribute attribute = null;		

      Trace.printf(15, "Set volume group command called for group.", new Integer(i_GroupNum));
      m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
      m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();

      theGroup = m_ExecutorUtils.getVolumeGroup(i_GroupNum);

      if (theGroup == null)
      {
        m_TwoArguments[0] = new Integer(i_GroupNum);
        m_TwoArguments[1] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_VOLUME_INFO_SET_VOL_GROUP"), 
            m_TwoArguments);
        m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_GROUP");
        m_ExecutorUtils.handleError(4, m_ErrorString, null);
        return;
      }

      // Only the owner attribute is accepted. If it is given twice, the last value wins, and any
      // other type stops the command before the array is changed.
      iter = i_AttributeList.elements();
        
      while (iter.hasMoreElements() == true)
      {
        attribute = (Attribute)iter.nextElement();

        switch(attribute.getAttributeType())
        {
        case 12: /* group owner */
          ownerSet = true;
          stringAttrib = (StringAttributeValuePair)attribute;
          owner = stringAttrib.getValue();
          break;
          
        default:
          /* invalid attribute passed by the user */
          m_OneArgument[0] = new Integer(m_Parser.getLine());
          m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SET_VOL_GROUP"), 
              m_OneArgument);
          m_ExecutorUtils.handleError(4,m_ErrorString,null);
          return;
        }	
      }
      
      // With an empty attribute list nothing is assigned and the method returns without calling
      // the facade.
      if (ownerSet)
      {
        // The owner string is resolved to a controller; a null result is reported as an unknown
        // controller.
        contr = m_ExecutorUtils.getControllerInfo(owner);

        if (contr == null)
        {
          m_TwoArguments[0] = owner;
          m_TwoArguments[1] = new Integer(m_Parser.getLine());
          m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_CONT_SET_VOL_GROUP"), 
              m_TwoArguments);
          m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_CONTROLLER");
          m_ExecutorUtils.handleError(4, m_ErrorString, null);
          return;
        }

        Trace.printf(15, "Attempting to set group owner to %s.", owner);

        try
        {
      	  m_Facade.assignVolumeGroupOwnership(theGroup, contr);
        }
        catch (ManagementOperationFailedException exception)
        {
      	  m_TwoArguments[0] = new Integer(i_GroupNum);
          m_TwoArguments[1] = new Integer(m_Parser.getLine());
          
          m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_ASSIGNING_VOL_GROUP"),m_TwoArguments);
          m_ExecutorUtils.handleError(2, m_ErrorString, exception);
        }        
      }      
    }

    /**
     * @param theWriter The writer to use for output.
     */
    void setWriter(final Writer theWriter)
    {
      // The old PrintWriter is dropped without being closed, so its underlying writer stays open.
      m_Out = null;
      m_Out = new PrintWriter(theWriter, true);
      return;
    }

}
