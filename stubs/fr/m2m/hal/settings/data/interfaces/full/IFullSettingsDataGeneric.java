/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces.full;

import java.util.List;
import fr.m2m.hal.settings.data.interfaces.ISalvoBase;
import fr.m2m.hal.settings.data.implementations.TransducerCalibration;

/** Settings of the standard and TFM firmwares: one salvo per model. */
public interface IFullSettingsDataGeneric extends IFullSettingsData {

	List<ISalvoBase> getSalvoes();

	boolean isSaturationDetectionEnabled();

	double getAmplitudeRefValue();

	List<TransducerCalibration> getTransducerCalibrations();
}
