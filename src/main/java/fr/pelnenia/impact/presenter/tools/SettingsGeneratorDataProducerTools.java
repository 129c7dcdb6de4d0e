package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IImmutableModelImpact.EnumModeER;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.m2m.hal.settings.data.implementations.FIRBandPass;
import fr.m2m.hal.settings.data.implementations.FIRDefault;
import fr.m2m.hal.settings.data.implementations.FIRHighPass;
import fr.m2m.hal.settings.data.implementations.FIRLowPass;
import fr.m2m.hal.settings.data.implementations.FIROff;
import fr.m2m.hal.settings.data.implementations.Trigger;
import fr.m2m.hal.settings.data.interfaces.ETriggerType;
import fr.m2m.hal.settings.data.interfaces.IFIR;
import fr.m2m.hal.settings.data.interfaces.ITrigger;

public class SettingsGeneratorDataProducerTools
{

	/**
	 * Always returns a timer trigger at the visualization frequency with a coder step of 0,
	 * whatever the model holds.
	 */
	public static ITrigger createTrigger( IImmutableModelImpact modelStatic )
	{
		// Coder type and step
		// TODO: do not overwrite with TIMER if something else was set
		// TODO: configure trigger from the model
		Trigger trigger = new Trigger();
		trigger.type = ETriggerType.TIMER;
		trigger.timerFrequency = trigger.visualizationTimerFrequency;
		trigger.coderStep = 0;

		// Done
		return trigger;
	}

	/**
	 * Returns the probe's own filter only when both the probe filter and the model FIR flag are on
	 * and the parameters and their type exist.
	 */
	public static IFIR createFIR(IImmutableModelImpact model) {
		 Sonde sonde = model.getTransducer(EnumModeER.RECEPTION).getSonde();
		 boolean isFilterOn = sonde.isFilterOn() && model.isFIREnabled();
		 
		if (isFilterOn && sonde.getFirFilter() != null && sonde.getFirFilter().getParameters() != null
				&& sonde.getFirFilter().getParameters().getType() != null) {
			// User-defined filter of the probe
			switch (sonde.getFirFilter().getParameters().getType()) {
			case BANDPASS:
				FIRBandPass firBandPass = new FIRBandPass();
				firBandPass.minFreq = sonde.getFirFilter().getParameters().getFreqMin();
				firBandPass.maxFreq = sonde.getFirFilter().getParameters().getFreqMax();
				return firBandPass;
			case HIGHPASS:
				FIRHighPass firHighPass = new FIRHighPass();
				firHighPass.minFreq = sonde.getFirFilter().getParameters().getFreqMin();
				return firHighPass;
			case LOWPASS:
				FIRLowPass firLowPass = new FIRLowPass();
				firLowPass.maxFreq = sonde.getFirFilter().getParameters().getFreqMax();
				return firLowPass;
			default:
				// Any filter type other than band, high or low pass is unsupported.
				throw new UnsupportedOperationException();
			}
		}
		// Without a usable probe filter, the model flag alone chooses between the default filter
		// and no filter.
		return model.isFIREnabled() ? new FIRDefault() : new FIROff();
	}
}
