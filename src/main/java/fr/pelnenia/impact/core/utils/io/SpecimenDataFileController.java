/*
 * Handles specimen data files with the ".part" extension through one lazily created instance. It
 * creates SpecimenDataFile objects and reads the creation version through the model file helper.
 * The license check loads the piece, passes it through the equipment coherency check, and asks the
 * license tools about the resulting model.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.hal.exceptions.HALFileAccessException;

import java.io.File;
import java.io.IOException;

public class SpecimenDataFileController extends EquipmentDataFileController {

	private static final String EXTENSION = ".part";
	/**
	 * Created on the first getSingleton call; each later call returns it.
	 */
	private static SpecimenDataFileController SINGLETON = null;
	
	/**
	 * Get the singleton
	 * @return
	 */
	public static SpecimenDataFileController getSingleton() {
		if (SpecimenDataFileController.SINGLETON==null)
			SpecimenDataFileController.SINGLETON = new SpecimenDataFileController();
		return SpecimenDataFileController.SINGLETON;
	}
	
	private SpecimenDataFileController() {
		super(EXTENSION);
	}
	
	@Override
	public IImpactDataFile getImpactDataFileFrom(File impactFile) {
		return new SpecimenDataFile(impactFile);
	}

	@Override
	public String getCreationSoftwareVersion(File file) {
		try {
			// A read IOException surfaces as the unchecked HALFileAccessException naming the file.
			return ModelImpactFileHelper.getSingleton().readPieceSoftwareVersion(file);
		} catch (IOException e) {
			throw new HALFileAccessException(file, e);
		}
	}

	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File specimenFile) {		
		Piece specimen = null;
		try {
			// Uses the helper's cached load, so repeated checks on one file may not reread it.
			specimen = ModelImpactFileHelper.getSingleton().loadPieceWithCache(specimenFile);
		} catch (IOException e) {
			throw new HALFileAccessException(specimenFile, e);
		}		
		// Only the IOException from loading is wrapped; an exception thrown by the coherency check
		// propagates as it is. A null result makes the file unlicensed and returns false.
		specimen = ModelCoherency.checkModelEquipmentCoherency(null, specimen);
		if (specimen != null)
			return licenseTools.isLicenseAvailableForModel(specimen);
		else
			return false;
	}

}
