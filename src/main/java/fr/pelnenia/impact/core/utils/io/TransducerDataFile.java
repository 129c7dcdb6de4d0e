/*
 * Ties a transducer data file to the single shared transducer controller, so every copy it creates
 * is again a transducer data file.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

public class TransducerDataFile extends EquipmentDataFile<TransducerDataFileController> {

	/**
	 * Default constructor
	 * @param equipmentFile
	 */
	public TransducerDataFile(File equipmentFile) {
		super(TransducerDataFileController.getSingleton(), equipmentFile);
	}

	/**
	 * Builds the destination data file object of the same transducer kind for a given file.
	 */
	@Override
	protected IImpactDataFile createImpactDataFile(File destinationFile) { return new TransducerDataFile(destinationFile); }
	
}
