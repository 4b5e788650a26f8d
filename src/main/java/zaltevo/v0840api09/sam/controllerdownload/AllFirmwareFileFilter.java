package zaltevo.v0840api09.sam.controllerdownload;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.util.DownloadablePackageWrapper;
import zaltevo.v0840api09.sam.util.FileNotDownloadableException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.filechooser.FileFilter;

/**
 * This File filter can be passed to the Filechooser class in order
 * to restrict the files shown to those that represent firmware.
 */
class AllFirmwareFileFilter extends FileFilter {
	/**
	 * Accept files that represent firmware.
	 */
	public boolean accept(File fileToCheck) {

		// Starts false, so a path that is neither a directory nor a regular file, or a file that
		// cannot be wrapped, is hidden.
		boolean acceptable = false;

		// Directories pass regardless of content so the user can still browse into folders.
		if (fileToCheck.isDirectory()) // accept all directories
		{
			acceptable = true;
		} else if (fileToCheck.isFile()) {
			// Use the DownloadablePackageWrapper to determine
			// if this file can be wrapped and also has
			// firmware.
			try {
				// Every wrapping failure below is only traced, never thrown out of accept, so a
				// bad file just drops out of the list.
				DownloadablePackageWrapper dpw = new DownloadablePackageWrapper(
						fileToCheck);
				// accept this file if it contains firmware
				if (dpw.containsFirmwareImage())
					acceptable = true;
			} catch (FileNotDownloadableException fnde) {
				Trace
						.println(79,
								"is not a Downloadable Package.");
				Trace.printStackTrace(79, fnde);
			} catch (FileNotFoundException fnfe) {
				if (Trace.isTracing(79))
					Trace.println(79,
							"FileNotFoundException attempting to wrap "
									+ fileToCheck.getPath());
				Trace.printStackTrace(79, fnfe);
			} catch (IOException ioe) {
				if (Trace.isTracing(79))
					Trace.println(79,
							"IOException attempting to wrap "
									+ fileToCheck.getPath());
				Trace.printStackTrace(79, ioe);
			} catch (Exception e) {
				if (Trace.isTracing(79))
					Trace.println(79,
							"Unknown Exception attempting to wrap "
									+ fileToCheck.getPath());
				Trace.printStackTrace(79, e);
			}
		}
		return acceptable;
	}

	/**
	 * Return a description of this file filter
	 * 
	 * @return The description of this file filter
	 */
	public String getDescription() {
		return Resource.getString("ALL_FIRMWARE_FILE_FILTER_DESCRIPTION");
	}
}
