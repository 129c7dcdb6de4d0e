/*
 * Ties a specimen data file to the single shared specimen controller, so every copy it creates is
 * again a specimen data file.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

public class SpecimenDataFile extends EquipmentDataFile<SpecimenDataFileController> {

	/**
	 * Default constructor
	 * @param equipmentFile
	 */
	public SpecimenDataFile(File equipmentFile) {
		super(SpecimenDataFileController.getSingleton(), equipmentFile);
	}

	/**
	 * Supplies the destination data file object, of the same specimen kind, for a given file.
	 */
	@Override
	protected IImpactDataFile createImpactDataFile(File destinationFile) { return new SpecimenDataFile(destinationFile); }
}
