/*
 * Handles transducer data files with the ".probe" extension through one lazily created instance.
 * It creates TransducerDataFile objects and reads the creation version through the model file
 * helper. For licensing it loads the transducer from cache and runs it through the coherency
 * check. It then asks the license tools about the resulting model.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.hal.exceptions.HALFileAccessException;
import fr.m2m.hal.exceptions.HALInvalidDataException;

import java.io.File;
import java.io.IOException;

public class TransducerDataFileController extends EquipmentDataFileController {

	private static final String EXTENSION = ".probe";
	/**
	 * Created on the first getSingleton call and returned on every later one.
	 */
	private static TransducerDataFileController SINGLETON = null;
	
	/**
	 * Get the singleton
	 * @return
	 */
	public static TransducerDataFileController getSingleton() {
		if (TransducerDataFileController.SINGLETON==null)
			TransducerDataFileController.SINGLETON = new TransducerDataFileController();
		return TransducerDataFileController.SINGLETON;
	}
	
	private TransducerDataFileController() {
		super(EXTENSION);
	}
	
	@Override
	public IImpactDataFile getImpactDataFileFrom(File impactFile) {
		return new TransducerDataFile(impactFile);
	}

	@Override
	public String getCreationSoftwareVersion(File file) {
		try {
			// A read IOException is rethrown as the unchecked HALFileAccessException for the file.
			return ModelImpactFileHelper.getSingleton().readTransducerSoftwareVersion(file);
		} catch (IOException e) {
			throw new HALFileAccessException(file, e);
		}
	}

	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File probeFile) {
		Transducer probe = null;
		try {
			// A load failure is reported as a file access error, separately from invalid content
			// below.
			probe = ModelImpactFileHelper.getSingleton().loadTransducerWithCache(probeFile);
		} catch (IOException e) {
			throw new HALFileAccessException(probeFile, e);
		}
		try {
			// Any exception from the coherency check is rethrown as HALInvalidDataException, so
			// callers can tell bad content from unreadable files. A null result returns false.
			probe = ModelCoherency.checkModelEquipmentCoherency(null, probe);
		} catch (Exception e) {
			throw new HALInvalidDataException(probeFile, e);
		}
		if (probe != null)
			return licenseTools.isLicenseAvailableForModel(probe);
		else
			return false;
	}
	
}
