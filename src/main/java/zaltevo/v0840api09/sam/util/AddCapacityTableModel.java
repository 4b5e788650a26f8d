package zaltevo.v0840api09.sam.util;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.symbol.DriveStatus;
import zaltevo.v0840api09.symbol.SCSIDriveAddress;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Supplies drive information to the AddCapacityTable.
 */
public class AddCapacityTableModel extends AbstractTableModel {
	/**
	 * Holds only the drives that pass the constructor's filter; a row index is a position in this
	 * vector.
	 */
	private Vector m_DriveInfos = new Vector(0);

	// Max number of columns to display
	private int MAX_COLUMNS;

	// Constants for column offsets
	private static final int CAPACITY_COLUMN = 4;
	/**
	 * These are model column indexes. For Fibre tables only displayed columns 0 to 2 exist, and
	 * column 2 is mapped to CAPACITY_COLUMN.
	 */
	private static final int ID_COLUMN = 3;
	private static final int CHANNEL_COLUMN = 2;
	private static final int SLOT_COLUMN = 1;
	private static final int TRAY_COLUMN = 0;
	private boolean m_IsFibre;

	/**
	 * Constructs the AddCapacityTable from an array of DriveInfos. Only those
	 * drives that match the following conditions will be added:
	 * <ul>
	 * <li>Drive is available</li>
	 * <li>Drive is NOT a hot spare</li>
	 * <li>Drive status value is not 6</li>
	 * <li>Drive has tray information</li>
	 * </ul>
	 * 
	 * @param di
	 *            an array of DriveInfos
	 * @param isFibre
	 *            a boolean to check if the drive is Fibre or not
	 */
	public AddCapacityTableModel(DriveInfo[] di, boolean isFibre) {
		// The conditions are tested left to right, so status and location are read only for
		// available drives that are not hot spares. A null array, element or location info throws
		// NullPointerException.
		for (int i = 0; i < di.length; i++) {
			if (di[i].getAvailable() && !di[i].getHotSpare()
					&& (di[i].getStatus().getValue() != DriveStatus.DRIVE_STAT_REMOVED)
					&& (di[i].getLocationInfo().getTrayInfo() != null))
				m_DriveInfos.addElement(di[i]);
		}

		m_IsFibre = isFibre;

		// Fibre tables show tray, slot and capacity, which is 3 columns. All others show the 5
		// model columns.
		if (m_IsFibre) {
			MAX_COLUMNS = 3;
		} else {
			MAX_COLUMNS = 5;
		}
	}

	/**
	 * Maps a displayed column to its model column; for Fibre drives the
	 * channel and ID columns are hidden.
	 * 
	 * @param column
	 *            the offset of a particular table model column
	 * @return integer of adjusted amount
	 */
	private int adjustColumnNumber(int column) {
		int adjustedVal = column;

		// Non-Fibre columns pass through unchanged. For Fibre, displayed 0 and 1 are unchanged, 2
		// becomes 4, and any other value is traced and returned as is.
		if (m_IsFibre) {
			switch (column) {
			case TRAY_COLUMN:
			case SLOT_COLUMN:
				break;
			case CHANNEL_COLUMN:
				adjustedVal = CAPACITY_COLUMN; // CAPACITY column will be in
												// CHANNEL column place
				break;
			default:
				Trace.println(8,
						"AddCapacityTableModel#adjustColumnNumber - invalid column number!");
				break;
			}
		}
		return adjustedVal;
	}

	/**
	 * Filled on first use by getColumnClass and shared by all instances.
	 */
	static Class integerClass;

	static Class stringClass;

	/**
	 * Turns the checked ClassNotFoundException into an Error, so callers need not declare it.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Tray, slot, channel and ID report Integer. Capacity and unknown columns report String. The
	 * column is mapped first, so Fibre column 2 reports String.
	 */
	public Class getColumnClass(int column) {
		column = adjustColumnNumber(column);

		Class myClass;
		switch (column) {
		case TRAY_COLUMN:
			myClass = integerClass != null ? integerClass
					: (integerClass = loadClass("java.lang.Integer"));
			break;
		case SLOT_COLUMN:
			myClass = integerClass != null ? integerClass
					: (integerClass = loadClass("java.lang.Integer"));
			break;
		case CHANNEL_COLUMN:
			myClass = integerClass != null ? integerClass
					: (integerClass = loadClass("java.lang.Integer"));
			break;
		case ID_COLUMN:
			myClass = integerClass != null ? integerClass
					: (integerClass = loadClass("java.lang.Integer"));
			break;
		case CAPACITY_COLUMN:
			myClass = stringClass != null ? stringClass
					: (stringClass = loadClass("java.lang.String"));
			break;
		default:
			myClass = stringClass != null ? stringClass
					: (stringClass = loadClass("java.lang.String"));
			break;
		}
		return myClass;
	}

	public int getColumnCount() {
		return MAX_COLUMNS;
	}

	/**
	 * Returns null for a column outside the five model columns.
	 */
	public String getColumnName(int column) {
		String displayString = null;
		column = adjustColumnNumber(column);

		switch (column) {
		case TRAY_COLUMN:
			displayString = Resource.getString("ADD_CAPACITY_TRAY");
			break;
		case SLOT_COLUMN:
			displayString = Resource.getString("ADD_CAPACITY_SLOT");
			break;
		case CHANNEL_COLUMN:
			displayString = Resource.getString("ADD_CAPACITY_CHANNEL");
			break;
		case ID_COLUMN:
			displayString = Resource.getString("ADD_CAPACITY_ID");
			break;
		case CAPACITY_COLUMN:
			displayString = Resource.getString("ADD_CAPACITY_CAPACITY");
			break;
		}

		return displayString;
	}

	/**
	 * Returns the DriveInfo for the drive on a particular row.
	 * 
	 * @param row
	 *            the row of the particular row to get
	 * @return a DriveInfo object
	 */
	public DriveInfo getDriveInfoAt(int row) {
		// A row at or past the end gives null instead of throwing. A negative row still reaches
		// elementAt and throws.
		if (row >= m_DriveInfos.size())
			return null;

		return (DriveInfo) m_DriveInfos.elementAt(row);
	}

	public int getRowCount() {
		return m_DriveInfos.size();
	}

	public Object getValueAt(int row, int column) {
		String displayString = null;
		if (row >= m_DriveInfos.size())
			return null;

		DriveInfo di = (DriveInfo) m_DriveInfos.elementAt(row);
		column = adjustColumnNumber(column);

		switch (column) {
		case TRAY_COLUMN:
			// Tray info cannot be null here, because the constructor drops drives without it.
			return new Integer(di.getLocationInfo().getTrayInfo().getTrayId());
		case SLOT_COLUMN:
			return new Integer(di.getLocationInfo().getSlot());
		// Drives with no SCSI address fall out of the switch and show a null cell.
		case CHANNEL_COLUMN: // Only show channel for SCSI drives
			SCSIDriveAddress scsi = di.getInterfaceType().getScsi();
			if (scsi != null)
				return new Integer(scsi.getChannel());
			break;
		case ID_COLUMN:
			scsi = di.getInterfaceType().getScsi();
			if (scsi != null)
				return new Integer(scsi.getId());
			break;
		case CAPACITY_COLUMN:
			// Capacity is the only column returned as a String, formatted from usable capacity.
			displayString = SamResource.createCapacityString(
					di.getUsableCapacity());
			break;
		}

		return displayString;
	}

	/**
	 * Return if the cell is editable. Always returns false.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
}
