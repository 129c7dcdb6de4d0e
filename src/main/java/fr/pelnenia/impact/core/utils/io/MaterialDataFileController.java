/*
 * Handles material data files that use the ".mat" extension. One lazily created instance serves
 * every MaterialDataFile. It builds data file objects, reads the creation software version through
 * the model file helper, and lets every material file through the license check.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.hal.exceptions.HALFileAccessException;

import java.io.File;
import java.io.IOException;

public class MaterialDataFileController extends EquipmentDataFileController {

	/**
	 * Set on the first call to getSingleton; each later call returns this same instance.
	 */
	private static MaterialDataFileController SINGLETON = null;
	
	/**
	 * Get the singleton
	 * @return
	 */
	public static MaterialDataFileController getSingleton() {
		if (MaterialDataFileController.SINGLETON==null)
			MaterialDataFileController.SINGLETON = new MaterialDataFileController();
		return MaterialDataFileController.SINGLETON;
	}
	
	private MaterialDataFileController() {
		super(".mat");
	}
	
	@Override
	public IImpactDataFile getImpactDataFileFrom(File impactFile) {
		return new MaterialDataFile(impactFile);
	}

	@Override
	public String getCreationSoftwareVersion(File file) {
		// An IOException from reading is rethrown as HALFileAccessException for the file. No
		// throws clause is needed here, so that exception is unchecked.
		try {
			return ModelImpactFileHelper.getSingleton().readMateriauSoftwareVersion(file);
		} catch (IOException e) {
			throw new HALFileAccessException(file, e);
		}
	}

	/**
	 * Always true, so a material file is never blocked by licensing, whatever the licenseTools or
	 * file.
	 */
	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File file) {
		// No license for materials
		return true;
	}
	
}
