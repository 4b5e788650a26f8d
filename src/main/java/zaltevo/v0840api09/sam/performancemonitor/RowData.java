package zaltevo.v0840api09.sam.performancemonitor;

/**
 * The RowData class holds one row for the data vectors of monitored virtual disks and controllers.
 */
abstract class RowData
{

	protected String m_DeviceName;
	protected long m_TotalIOs;
	protected double m_ReadPercentage;
	protected double m_CacheHitPercentage;
	protected double m_CurrentKBperSecond;
	protected double m_MaximumKBperSecond;
	protected double m_CurrentIOsPerSecond;
	protected double m_MaximumIOsPerSecond;
	protected long m_TotalKB;
	protected final int ONE_KILOBYTE = 1024;

	/**
	 * Builds one empty underlying <code>RowData</code> for each controller specified in
	 * <code>controllerSpecifier</code>, followed by one for each of its volumes, plus a final
	 * array totals row.
	 *
	 * @param controllerSpecifier The controller and controller info that describes the data
	 *							  requested to this point.
	 */
	static RowData[] buildDefaultRowData(ControllerSpecifier[] controllerSpecifier)
	{
		RowData [] retDataItem = null; // VolumeRowData, ControllerRowData and ArrayTotalsRowData items
		zaltevo.v0840api09.symbol.Location physicalLocation = null;
		int slot = 0;
		zaltevo.v0840api09.sam.jal.VolumeInterface currentVolume = null;
		String deviceName = null;


		if (controllerSpecifier != null)
		{
			// The array size is one entry per controller, plus one for the totals row, plus each
			// controller's volumes. For example, two controllers with 3 and 1 volumes give 2 + 1 +
			// 3 + 1 = 7 entries.
			int numDataItems = controllerSpecifier.length + 1; // +1 for the Array Totals Row

			// Count the number of devices included and allocate space for each of these
			for(int ctlrIndex = 0; ctlrIndex < controllerSpecifier.length; ctlrIndex++)
				numDataItems += controllerSpecifier[ctlrIndex].getVolumeInfoCount();

			// Reserve a vector of data items
			retDataItem = new RowData[numDataItems];

			// Build a default datum for each controller and its virtual disks
			int returnDataIndex = 0;
			// Each controller row is followed directly by its own volume rows, and the totals row
			// always comes last.
			for(int ctlrIndex = 0; ctlrIndex < controllerSpecifier.length; ctlrIndex++)
			{
			  physicalLocation = controllerSpecifier[ctlrIndex].getControllerInfo().getPhysicalLocation();

			  // The slot is not reset inside the loop. When the location is null, the previous
			  // controller's slot is reused, or 0 for the first controller.
			  if(physicalLocation != null)
				  slot = physicalLocation.getSlot();

			  deviceName = new String(Resource.getString("CONTROLLER_LABEL"));
			  // The slot number is part of the resource key; for example, slot 1 looks up
			  // "CONTROLLER_SLOT_1_LABEL". Each slot therefore needs its own key in the bundle.
			  deviceName = deviceName + Resource.getString("CONTROLLER_SLOT_" + slot + "_LABEL");
			  retDataItem[returnDataIndex] = new ControllerRowData(controllerSpecifier[ctlrIndex], deviceName);
			  returnDataIndex++;

			  for (int volumeIndex = 0; volumeIndex < controllerSpecifier[ctlrIndex].getVolumeInfoCount(); volumeIndex++)
			  {
				currentVolume = controllerSpecifier[ctlrIndex].getVolumeInfoAtIndex(volumeIndex);
				deviceName = new String(Resource.getString("VOLUME_LABEL") + currentVolume.getDisplayLabel());
				// A volume row keeps the controller and the index of the volume within it, not the
				// volume object.
				retDataItem[returnDataIndex] = new VolumeRowData(controllerSpecifier[ctlrIndex], volumeIndex, deviceName);
				returnDataIndex++;
			  }
			}

			// Add the "array total" bottom row
			retDataItem[returnDataIndex] = new ArrayTotalsRowData(controllerSpecifier);
		}

		// This returns null when no specifiers are given. An empty specifier array yields a single
		// totals row.
		return retDataItem;
	}//end of buildDefaultRowData().


	/**
	 * Computes the current statistics for this row.
	 */
	public abstract void computeData();

	/**
	 * Returns the current hit percentage in the controller cache.
	 *
	 * @return cacheHitPercentage
	 */
	public double getCacheHitPercentage()
	{
		return m_CacheHitPercentage;
	}

	/**
	 * Returns the current IOs per second.
	 *
	 * @return currentIOsPerSecond
	 */
	public double getCurrentIOsPerSecond()
	{
		return m_CurrentIOsPerSecond;
	}

	/**
	 * Returns the current kilobytes per second.
	 *
	 * @return currentKBperSecond
	 */
	public double getCurrentKBperSecond()
	{
		return m_CurrentKBperSecond;
	}

	/**
	 * Returns the name of the device that this RowData object is accumulating data for.
	 *
	 * @return deviceName
	 */
	public String getDeviceName()
	{
		return m_DeviceName;
	}

	/**
	 * Returns the Maximum IOs per second.
	 *
	 * @return The maximum IOs per second.
	 */
	public double getMaximumIOsPerSecond()
	{
		return m_MaximumIOsPerSecond;
	}

	/**
	 * Returns the Maximum kilobytes per second.
	 *
	 * @return The maximum kilobytes per second.
	 */
	public double getMaximumKBperSecond()
	{
		return m_MaximumKBperSecond;
	}

	/**
	 * Returns the current percentage of reads compared to total IO's.
	 *
	 * @return readPercentage
	 */
	public double getReadPercentage()
	{
		return m_ReadPercentage;
	}

	/**
	 * Returns the count of all IOs that the device has experienced.
	 *
	 * @return totalIOs
	 */
	public long getTotalIOs()
	{
		return m_TotalIOs;
	}

	/**
	 * Zeroes out the current statistics.
	 */
	public void zeroData()
	{
		// The device name is left unchanged; only the statistics are cleared.
		m_TotalIOs = 0;
		m_ReadPercentage = 0;
		m_CacheHitPercentage = 0;
		m_CurrentKBperSecond = 0;
		m_MaximumKBperSecond = 0;
		m_CurrentIOsPerSecond = 0;
		m_MaximumIOsPerSecond = 0;
		m_TotalKB = 0;
	}
}
