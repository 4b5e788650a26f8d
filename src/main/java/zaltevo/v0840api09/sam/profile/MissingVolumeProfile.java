/*
 * Appends the missing-volume section of the profile from the ghost volume infos held by the
 * facade's storage array info. A header and a count line come first; when there is at least one
 * missing volume, summary and details subsections follow, the details being a one-column table
 * with one world wide name line per volume built by buildMissingVolumeProfileFor.
 */
package zaltevo.v0840api09.sam.profile;

import zaltevo.v0840api09.sam.jal.GhostVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.dmv.util.TextTablePrinter;

/**
  Creates a dynamic profile summary of the missing volumes.
 */

class MissingVolumeProfile
{
	private StorageArrayFacade m_Facade;
	
	MissingVolumeProfile( StorageArrayFacade facade )
	{
		m_Facade = facade;
	}
	
	/**
	  Builds the missing volume profile section of the passed in missing volume object.
	 */

	static String buildMissingVolumeProfileFor( GhostVolumeInfo info )
	{
		// The resource label and the world wide name string are joined by one space.
		StringBuffer tempString = new StringBuffer(ProfileResource.getString("PROFILE_MISSING_VOLUME_WW_NAME" )+" ");
		tempString.append( info.getWorldWideNameString() );

		return tempString.toString();	
	}	//-- buildMissingVolumeProfileFor


	void buildMissingVolumeSection( StringBuffer finalString )
	{
		Object[] args = new Object[1];   //array to contain an argument for a parameterized string
		String[] rowData = new String[1];
		String[] colHeader = new String[1];
		GhostVolumeInfo[] ghostVolumeInfo = m_Facade.getStorageArrayInfo().getGhostVolumeInfos();
		m_Facade.getStorageArrayInfo();
		// Only getTableData is appended below, so this single-space header never shows up in the
		// section.
		colHeader[0] = " ";

		// With no missing volumes, the section is just the title, a count of 0, the see-other-tab
		// line and a blank line, with no subsections or table.
		if( ghostVolumeInfo.length == 0 )
		{
			//create header only and return
			Profile.appendIndentedString( finalString, ProfileResource.getString("PROFILE_MISSING_VOLUMES"),0);
			args[0] = Integer.toString(ghostVolumeInfo.length);
			Profile.appendIndentedString(finalString, ProfileResource.getString("PROFILE_NUM_MISSING_VOLUMES"),args,1);
			Profile.appendIndentedString(finalString, ProfileResource.getString("PROFILE_SEE_OTHER_TAB"),1);
			finalString.append( Profile.m_NewLine );
			return;
		}

		Profile.appendIndentedString( finalString, ProfileResource.getString("PROFILE_MISSING_VOLUMES"),0);
		finalString.append( Profile.m_NewLine );
		Profile.appendIndentedString(finalString, ProfileResource.getString("PROFILE_SUMMARY_SUBSECTION"),0 );

		args[0] = Integer.toString( ghostVolumeInfo.length );
		Profile.appendIndentedString(finalString, ProfileResource.getString("PROFILE_NUM_MISSING_VOLUMES"),args,1);
		Profile.appendIndentedString(finalString, ProfileResource.getString("PROFILE_SEE_OTHER_TAB"),1);
		finalString.append( Profile.m_NewLine );

		Profile.appendIndentedString(finalString, ProfileResource.getString("PROFILE_DETAILS_SUBSECTION"), 0 );
		TextTablePrinter printer = new TextTablePrinter( colHeader );
		printer.setMaxColWidths( Profile.SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH);

		for( int x=0; x < ghostVolumeInfo.length; x++ )
		{
			// The same one-element rowData array is refilled for each row.
			rowData[0] = buildMissingVolumeProfileFor( ghostVolumeInfo[x] );
			printer.addRowData( rowData );
			printer.setIndentation(3);
		}
		finalString.append( printer.getTableData() );
		finalString.append( Profile.m_NewLine );
	}


}//-- class MissingVolumeProfile
