/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.full;

import java.util.ArrayList;
import java.util.List;
import fr.m2m.hal.settings.data.interfaces.ISalvoBase;
import fr.m2m.hal.settings.data.interfaces.ITrigger;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.hal.settings.data.implementations.Coder;
import fr.m2m.hal.settings.data.implementations.TransducerCalibration;
import fr.m2m.hal.settings.data.implementations.Trigger;

public class FullSettingsDataGeneric implements IFullSettingsDataGeneric {

	public ITrigger trigger = new Trigger();
	public Coder coder = new Coder();
	public boolean acquisitionAutoStop;
	public double amplitudeRefValue;
	public boolean isSaturationDetectionEnabled;
	public final List<TransducerCalibration> transducerCalibrations = new ArrayList<>();
	public final List<ISalvoBase> salvoes = new ArrayList<>();

	@Override
	public ITrigger getTrigger() {
		return trigger;
	}

	@Override
	public Coder getCoder() {
		return coder;
	}

	@Override
	public boolean isAcquisitionAutoStop() {
		return acquisitionAutoStop;
	}

	@Override
	public List<ISalvoBase> getSalvoes() {
		return salvoes;
	}

	@Override
	public boolean isSaturationDetectionEnabled() {
		return isSaturationDetectionEnabled;
	}

	@Override
	public double getAmplitudeRefValue() {
		return amplitudeRefValue;
	}

	@Override
	public List<TransducerCalibration> getTransducerCalibrations() {
		return transducerCalibrations;
	}
}
