/*
 * Captures one snapshot of a storage array's configuration: a header, controller records keyed by
 * serial number and volume group records keyed by wwn, plus the bundle's configuration generation
 * and the capture time. buildCSVString() renders the whole snapshot. buildCSVString(newRecord)
 * renders only the header if it changed, plus the per-key differences, using the base class's
 * table comparison.
 */
package zaltevo.v0840api09.sam.recoveryprofile;

import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.symbol.ObjectBundle;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;

import java.util.Hashtable;

//-----------------------------------------------------------------------------

public class
RecoveryProfileRecord
    extends RecoveryProfileRecordBase
{

    private long m_TimeStamp;
    private RecoveryProfileHeaderRecord m_Header;
    private Hashtable m_VolumeGroups = new Hashtable();
    private Hashtable m_Controllers = new Hashtable();
	private long m_GenNumber;

    //-------------------------------------------------------------------------

    public
    RecoveryProfileRecord(
        ObjectBundle bundle, StorageArrayInfo storageArrayInfo)
    {
		// A duplicate serial number or wwn keeps only the last entry, since Hashtable.put replaces
		// the earlier one.
		RecoveryProfileVolumeGroupRecord volumeGroupRecord = null;
		RecoveryProfileControllerRecord controllerRecord = null;
		ControllerInfo [] controllerInfos = null;
		VolumeGroupInfo [] volumeGroupInfos = null;

		//	TIME STAMP
		m_TimeStamp = System.currentTimeMillis();
        //	HEADER
        m_Header = new RecoveryProfileHeaderRecord(storageArrayInfo);

		//	get generation number from bundle
		m_GenNumber = bundle.getConfigGeneration();
        //	CONTROLLER
        zaltevo.v0840api09.sam.jal.ControllerInfo controllerInfo[] =
            storageArrayInfo.getControllerInfos();
        for (int i = 0; i < controllerInfo.length; i++)
        {
            controllerRecord = new RecoveryProfileControllerRecord(
                controllerInfo[i]); 
            m_Controllers.put(controllerInfo[i].getSerialNumber(),
                controllerRecord);
        }

        //	VOLUME GROUP
        zaltevo.v0840api09.sam.jal.VolumeGroupInfo volumeGroupInfo[] =
            storageArrayInfo.getVolumeGroupInfos();
        for (int i = 0; i < volumeGroupInfo.length; i++)
        {
            volumeGroupRecord = new RecoveryProfileVolumeGroupRecord(
                volumeGroupInfo[i], storageArrayInfo);
            m_VolumeGroups.put(volumeGroupRecord.getWwn(), volumeGroupRecord);
        }
    }

    //-------------------------------------------------------------------------

    public String
    buildCSVString()
    {
        // Lines come in the order header, controllers, volume groups; within each table, Hashtable
        // iteration order decides the line order.
        StringBuffer returnString = new StringBuffer();
        returnString.append(m_Header.buildCSVString());
        returnString.append(buildString(m_Controllers));
        returnString.append(buildString(m_VolumeGroups));

        return returnString.toString();
    }

    //-------------------------------------------------------------------------

    public String
    buildCSVString(RecoveryProfileRecord newRecord)
    {
        // This record is the reference and newRecord the current state. Keys found only here are
        // flagged missing on this record's own entries, keys found only in newRecord appear in
        // full, and changed keys contribute getDifferences output. The result is an empty string
        // when nothing differs.
        StringBuffer returnString = new StringBuffer();
        Hashtable hDiff = null;

        //	HEADER
        if ( !m_Header.equals(newRecord.m_Header))
        {
            returnString.append(newRecord.m_Header.buildCSVString());
        }
        //	CONTROLLER
        hDiff = buildDifferencesTable(m_Controllers, newRecord.m_Controllers);
        // The missing flags set by buildDifferencesTable stay on this record, so a later
        // buildCSVString() on it prints those entries in their missing form.
        returnString.append(buildString(hDiff));
        //	VOLUME GROUP
        hDiff =
            buildDifferencesTable(m_VolumeGroups, newRecord.m_VolumeGroups);
        returnString.append(buildString(hDiff));

        return returnString.toString();
    }

    //-------------------------------------------------------------------------

	public long
	getGenNumber()
	{
		return m_GenNumber;
	}

    //-------------------------------------------------------------------------

	public String
	getUserAssignedLabel()
	{
		return m_Header.getUserAssignedLabel();
	}
    
    //-------------------------------------------------------------------------

	public String
	getWwn()
	throws RecoveryProfileException
	{
		if (m_Header == null)
		{
			// Throws rather than returning null, so callers such as the cache never get a null wwn
			// from this path.
			throw new RecoveryProfileException(
				"Unable to get WWN from  record");
		}
		else
		{
			//	return the wwn for this storage array record
			return m_Header.getWwn();
		}

	}
}
