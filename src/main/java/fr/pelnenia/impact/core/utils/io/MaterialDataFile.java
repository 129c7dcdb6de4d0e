/*
 * Ties a material data file to the single shared material controller, so any copy it creates is
 * again a material data file.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

public class MaterialDataFile extends EquipmentDataFile<MaterialDataFileController> {

	/**
	 * Default constructor
	 * @param equipmentFile
	 */
	public MaterialDataFile(File equipmentFile) {
		super(MaterialDataFileController.getSingleton(), equipmentFile);
	}

	/**
	 * Called with the destination file whenever a new data file object of the same kind is needed.
	 */
	@Override
	protected IImpactDataFile createImpactDataFile(File destinationFile) { return new MaterialDataFile(destinationFile); }
}
