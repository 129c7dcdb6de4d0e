/*
 * Ties a wedge data file to the single shared wedge controller, so every copy it creates is again
 * a wedge data file.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

public class WedgeDataFile extends EquipmentDataFile<WedgeDataFileController> {

	/**
	 * Default constructor
	 * @param equipmentFile
	 */
	public WedgeDataFile(File equipmentFile) {
		super(WedgeDataFileController.getSingleton(), equipmentFile);
	}

	/**
	 * Gives the destination data file object, of the same wedge kind, for a file.
	 */
	@Override
	protected IImpactDataFile createImpactDataFile(File destinationFile) { return new WedgeDataFile(destinationFile); }
	
}
