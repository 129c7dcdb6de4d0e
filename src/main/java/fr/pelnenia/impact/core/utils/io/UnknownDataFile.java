/*
 * Placeholder data file for folders no controller recognises: invalid and never loadable.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

public class UnknownDataFile extends AImpactFileDataFile {

	/**
	 * Default constructor
	 * @param folder
	 */
	public UnknownDataFile(File folder) {
		// Has no controller, so members relying on one are not expected to work.
		super(null, folder);
	}

	@Override
	public boolean isValid() { return false; }

	@Override
	public boolean canBeLoaded(ILicenseTools licenseTools) { return false; }
	
}
