/*
 * Data file object for ".cal" files, bound to the shared TCG controller.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

public class TCGDataFile extends AImpactFileDataFile {

	/**
	 * Default constructor
	 * @param impactDataFile
	 */
	public TCGDataFile(File impactDataFile) {
		super(TCGFileController.getSingleton(), impactDataFile );
	}

}
