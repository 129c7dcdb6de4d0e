/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.overwritter.AFullSettingsDataATFMOverwritter): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.overwritter;

import fr.m2m.hal.settings.data.interfaces.ITransducerEmission;
import fr.m2m.hal.settings.data.interfaces.ITransducerReception;
import fr.m2m.hal.settings.data.interfaces.ITrigger;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.implementations.Coder;
import fr.m2m.hal.settings.data.implementations.ZoneATFMMaterial;
import fr.m2m.hal.settings.data.implementations.ZoneATFMWater;

/** ATFM settings that answer from wrapped settings; subclasses replace some of the values. */
public abstract class AFullSettingsDataATFMOverwritter implements IFullSettingsDataATFM {

	protected final IFullSettingsDataATFM data;

	public AFullSettingsDataATFMOverwritter(IFullSettingsDataATFM data) {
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
	public double getPrf() {
		return data.getPrf();
	}

	@Override
	public ITransducerEmission getTransducerEmission() {
		return data.getTransducerEmission();
	}

	@Override
	public ITransducerReception getTransducerReception() {
		return data.getTransducerReception();
	}

	@Override
	public ZoneATFMWater getWaterZone() {
		return data.getWaterZone();
	}

	@Override
	public ZoneATFMMaterial getMaterialZone() {
		return data.getMaterialZone();
	}

	@Override
	public double getSamplingDelay() {
		return data.getSamplingDelay();
	}

	@Override
	public double getSamplingDepth() {
		return data.getSamplingDepth();
	}
}
