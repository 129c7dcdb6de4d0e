/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataATFMAgregator): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.agregator;

import fr.m2m.hal.settings.data.interfaces.ITrigger;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsAcquisitionTrigger;
import fr.m2m.hal.settings.data.implementations.Coder;
import fr.m2m.hal.settings.data.implementations.overwritter.AFullSettingsDataATFMOverwritter;

/** The ATFM settings with the acquisition trigger and coder laid over them. */
public class FullSettingsDataATFMAgregator extends AFullSettingsDataATFMOverwritter {

	private IPartialSettingsAcquisitionTrigger acquisitionTrigger;

	public FullSettingsDataATFMAgregator(IFullSettingsDataATFM data) {
		super(data);
	}

	public void setPartialSettings(IPartialSettingsAcquisitionTrigger partialSettings) {
		acquisitionTrigger = partialSettings;
	}

	@Override
	public ITrigger getTrigger() {
		return acquisitionTrigger != null && acquisitionTrigger.getTrigger() != null ? acquisitionTrigger.getTrigger() : super.getTrigger();
	}

	@Override
	public Coder getCoder() {
		return acquisitionTrigger != null && acquisitionTrigger.getCoder() != null ? acquisitionTrigger.getCoder() : super.getCoder();
	}
}
