/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataGenericAgregator): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.agregator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import fr.m2m.hal.settings.data.interfaces.ISalvoBase;
import fr.m2m.hal.settings.data.interfaces.ITrigger;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsAcquisitionTrigger;
import fr.m2m.hal.settings.data.implementations.Coder;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsDataStreamEnabled;
import fr.m2m.hal.settings.data.implementations.overwritter.AFullSettingsDataGenericOverwritter;
import fr.m2m.hal.settings.data.implementations.overwritter.SalvoViews;

/** The settings with partial settings laid over them: trigger and coder, FMC streaming of a salvo. */
public class FullSettingsDataGenericAgregator extends AFullSettingsDataGenericOverwritter {

	private IPartialSettingsAcquisitionTrigger acquisitionTrigger;
	private final Map<Integer, Boolean> fmcEnabled = new TreeMap<>();

	public FullSettingsDataGenericAgregator(IFullSettingsDataGeneric data) {
		super(data);
	}

	public void setPartialSettings(IPartialSettingsAcquisitionTrigger partialSettings) {
		acquisitionTrigger = partialSettings;
	}

	public void setPartialSettings(PartialSettingsDataStreamEnabled partialSettings) {
		fmcEnabled.put(partialSettings.salvoIdx, partialSettings.isFMCEnabled);
	}

	@Override
	public ITrigger getTrigger() {
		return acquisitionTrigger != null && acquisitionTrigger.getTrigger() != null ? acquisitionTrigger.getTrigger() : super.getTrigger();
	}

	@Override
	public Coder getCoder() {
		return acquisitionTrigger != null && acquisitionTrigger.getCoder() != null ? acquisitionTrigger.getCoder() : super.getCoder();
	}

	@Override
	public List<ISalvoBase> getSalvoes() {
		List<ISalvoBase> salvoes = new ArrayList<>(super.getSalvoes());
		for (Map.Entry<Integer, Boolean> e : fmcEnabled.entrySet())
			if (e.getKey() < salvoes.size())
				salvoes.set(e.getKey(), SalvoViews.withFMCEnabled(salvoes.get(e.getKey()), e.getValue()));
		return salvoes;
	}
}
