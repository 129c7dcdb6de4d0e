package fr.pelnenia.impact.access;

import fr.m2m.hal.exceptions.HALInvalidDataException;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.ImpactProperties;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;

import java.io.IOException;

/**
 * The property entries stored with an inspection (acquisition, hardware and platform info), read
 * once. An entry missing from the inspection leaves its properties at their defaults; an entry
 * that cannot be read throws {@link HALInvalidDataException}.
 */
public class CaptureInspectionPropertyManager {

	/**
	 * Built empty, so an entry that is absent leaves the getters on their defaults.
	 */
	private final AcquisitionInfoProperties acqInfoProperties = new AcquisitionInfoProperties();
	private final HardwareInfoProperties hwInfoProperties = new HardwareInfoProperties();
	private final PlateformProperties plateformInfoProperties = new PlateformProperties();

	public CaptureInspectionPropertyManager(IInspectionImpactDataFile inspectionImpactDataFile) {
		// Read in this order; a read failure throws out of the constructor, and the entries after
		// it are not loaded.
		load(acqInfoProperties, inspectionImpactDataFile.getAcqInfoEntry());
		load(hwInfoProperties, inspectionImpactDataFile.getHardwareInfoEntry());
		load(plateformInfoProperties, inspectionImpactDataFile.getPlateformInfoEntry());
	}

	private static void load(ImpactProperties properties, IEntry entry) {
		// An absent entry is not an error; its properties stay empty.
		if (entry.exists()) {
			try {
				properties.load(entry);
			} catch (IOException e) {
				// Carries the entry along with the cause, so the caller sees which entry failed.
				throw new HALInvalidDataException(entry, e);
			}
		}
	}

	public AcquisitionInfoProperties getAcqInfoProperties() {
		return acqInfoProperties;
	}

	public HardwareInfoProperties getHwInfoProperties() {
		return hwInfoProperties;
	}

	public PlateformProperties getPlateformInfoProperties() {
		return plateformInfoProperties;
	}
}
