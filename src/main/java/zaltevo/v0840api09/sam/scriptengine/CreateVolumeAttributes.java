package zaltevo.v0840api09.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.symbol.RAIDLevel;
import zaltevo.v0840api09.symbol.RepositoryFullPolicy;
import zaltevo.v0840api09.symbol.VolumeUsage;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The parameters of a create volume or create snapshot command, taken out of the parser's
 * attribute Vector into fields the executors query. A field stays null when its parameter was not
 * given, except where noted.
 */
class CreateVolumeAttributes
{
	String userLabel = null;

	RAIDLevel raidLevel = null;

	/** In bytes. */
	Long capacity = null;

	/**
	 * In bytes. 0 when not given (the usage hint's size is used then); null when the size given
	 * is not one the array supports, which the executors report with the supported sizes.
	 */
	Integer segmentSize = new Integer(0);

	/** Null when not given, or when the array has no controller of that name. */
	ControllerInfo owner = null;

	Integer readAheadMultiplier = null;

	VolumeUsage usageHint = null;

	/**
	 * Whether the array maps the new volume by itself. Without a partitions feature the volume is
	 * mapped, with one it is left for the mapping commands, unless the script says otherwise.
	 */
	boolean mapping = true;

	/** False when the script asks for no warning about the volume soft limit. */
	boolean enforceSoftLimit = true;

	String repositoryUserLabel = null;

	Integer repositoryDriveCount = null;

	Integer driveSpecVolumeGroup = null;

	Integer repositoryPercentOfBase = null;

	RepositoryFullPolicy repositoryFullPolicy = null;

	Integer warningThreshPercent = null;

	CreateVolumeAttributes(Vector attributeList, StorageArrayFacade facade, ScriptParser parser,
		ExecutorUtils executorUtils)
	{
		Enumeration attributes = attributeList.elements();
		Attribute attribute = null;

		mapping = !facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled();

		while (attributes.hasMoreElements())
		{
			attribute = (Attribute)attributes.nextElement();

			switch (attribute.getAttributeType())
			{
				case 13: // user label
					userLabel = ((StringAttributeValuePair)attribute).getValue();
					break;

				case ScriptParser.A_RAID_LEVEL:
					raidLevel = ExecutorUtils.getRaidLevel(((IntegerAttributeValuePair)attribute).getValue());
					break;

				case ScriptParser.A_CAPACITY: // as the byte count
					capacity = Long.valueOf(((StringAttributeValuePair)attribute).getValue());
					break;

				case ScriptParser.A_SEGMENT_SIZE: // in KB
					segmentSize = executorUtils.getSupportedSize(
						((IntegerAttributeValuePair)attribute).getValue(), 14);
					break;

				case 12: // owning controller
					owner = executorUtils.getControllerInfo(((StringAttributeValuePair)attribute).getValue());
					break;

				case 27: // read ahead multiplier
					readAheadMultiplier = new Integer(((IntegerAttributeValuePair)attribute).getValue());
					break;

				case ScriptParser.A_USAGE_HINT:
					usageHint = ExecutorUtils.getUsageHint(((StringAttributeValuePair)attribute).getValue());
					break;

				case ScriptParser.A_MAPPING:
					mapping = ((BooleanAttributeValuePair)attribute).getValue();
					break;

				case ScriptParser.A_NO_WARNING:
					enforceSoftLimit = false;
					break;

				case ScriptParser.A_REPOSITORY_USER_LABEL:
					repositoryUserLabel = ((StringAttributeValuePair)attribute).getValue();
					break;

				case ScriptParser.A_REPOSITORY_DRIVE_COUNT:
					repositoryDriveCount = new Integer(((IntegerAttributeValuePair)attribute).getValue());
					break;

				case ScriptParser.A_VOLUME_GROUP:
					driveSpecVolumeGroup = new Integer(((IntegerAttributeValuePair)attribute).getValue());
					break;

				case ScriptParser.A_REPOSITORY_PERCENT: // percent of the base volume
					repositoryPercentOfBase = new Integer(((IntegerAttributeValuePair)attribute).getValue());
					break;

				case 39: // repository full policy
					repositoryFullPolicy = ExecutorUtils.getRepositoryFullPolicy(
						((StringAttributeValuePair)attribute).getValue());
					break;

				case 36: // warning threshold percent
					warningThreshPercent = new Integer(((IntegerAttributeValuePair)attribute).getValue());
					break;

				default:
					Trace.println(15, "Create volume attribute of unknown type "
						+ attribute.getAttributeType() + " ignored.");
					break;
			}
		}
	}
}
