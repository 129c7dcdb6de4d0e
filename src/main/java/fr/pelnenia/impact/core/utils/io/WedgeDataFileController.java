/*
 * Handles wedge data files with the ".wedge" extension through one lazily created instance. It
 * creates WedgeDataFile objects and reads their creation version through the model file helper. It
 * lets every wedge file through the license check.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.hal.exceptions.HALFileAccessException;

import java.io.File;
import java.io.IOException;

public class WedgeDataFileController extends EquipmentDataFileController {

	private static final String EXTENSION = ".wedge";
	/**
	 * Set on the first getSingleton call and reused by every later one.
	 */
	private static WedgeDataFileController SINGLETON = null;
	
	/**
	 * Get the singleton
	 * @return
	 */
	public static WedgeDataFileController getSingleton() {
		if (WedgeDataFileController.SINGLETON==null)
			WedgeDataFileController.SINGLETON = new WedgeDataFileController();
		return WedgeDataFileController.SINGLETON;
	}
	
	private WedgeDataFileController() {
		super(EXTENSION);
	}
	
	@Override
	public IImpactDataFile getImpactDataFileFrom(File impactFile) {
		return new WedgeDataFile(impactFile);
	}

	@Override
	public String getCreationSoftwareVersion(File file) {
		try {
			// An IOException while reading becomes the unchecked HALFileAccessException naming the
			// file.
			return ModelImpactFileHelper.getSingleton().readSabotSoftwareVersion(file);
		} catch (IOException e) {
			throw new HALFileAccessException(file, e);
		}
	}

	/**
	 * Always true, whatever licenseTools or file is passed.
	 */
	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File idmFile) {
		// Not required for sabots
		return true;
	}

}
