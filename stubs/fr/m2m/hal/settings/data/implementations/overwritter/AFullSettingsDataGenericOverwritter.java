/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.overwritter.AFullSettingsDataGenericOverwritter): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.overwritter;

import java.util.List;
import fr.m2m.hal.settings.data.interfaces.ISalvoBase;
import fr.m2m.hal.settings.data.interfaces.ITrigger;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.hal.settings.data.implementations.Coder;
import fr.m2m.hal.settings.data.implementations.TransducerCalibration;

/** Settings that answer from wrapped settings; subclasses replace some of the values. */
public abstract class AFullSettingsDataGenericOverwritter implements IFullSettingsDataGeneric {

	protected final IFullSettingsDataGeneric data;

	public AFullSettingsDataGenericOverwritter(IFullSettingsDataGeneric data) {
		this.data = data;
	}

	@Override
	public ITrigger getTrigger() {
		return data.getTrigger();
	}

	@Override
	public Coder getCoder() {
		return data.getCoder();
	}

	@Override
	public boolean isAcquisitionAutoStop() {
		return data.isAcquisitionAutoStop();
	}

	@Override
	public List<ISalvoBase> getSalvoes() {
		return data.getSalvoes();
	}

	@Override
	public boolean isSaturationDetectionEnabled() {
		return data.isSaturationDetectionEnabled();
	}

	@Override
	public double getAmplitudeRefValue() {
		return data.getAmplitudeRefValue();
	}

	@Override
	public List<TransducerCalibration> getTransducerCalibrations() {
		return data.getTransducerCalibrations();
	}
}
