/*
 * Builds acquisition settings for a single-salvo phased-array calibration test whose channel
 * pattern is chosen by the model's test type. create maps that type to a salvo generator mode and
 * sets emission delay laws only in the one-emitter case. It then fills in gains, filters, gates
 * and repetition rate the same way the custom-channel producer does. The result is built through a
 * generic generator with a trigger at timer frequency 30. Only the reception-only type wraps the
 * result in GekkoGenericFwGenericExpertOverride, and createSafe is not supported and always
 * throws.
 */
package fr.pelnenia.impact.presenter.calibration.bart;

import fr.pelnenia.impact.application.bart.GekkoGenericFwGenericExpertOverride;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerTools;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAAllChannelsGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SettingsDataGenericGenerator;
import fr.m2m.hal.settings.data.implementations.generator.TriggerDisplayOnTimerGenerator;
import fr.m2m.hal.settings.data.interfaces.ESignalType;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.ITransducerEmission;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

import java.util.Map;

public class SettingsDataProducerPAAllChannels implements ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> {

	@Override
	public IFullSettingsData createSafe(IImmutableModelImpact[] inputData) {
		throw new UnsupportedOperationException();
	}

	@Override
	public IFullSettingsData create(IImmutableModelImpact[] inputData) {
		// Same one-element rule as the custom-channel producer: any other array length throws
		// before anything is built.
		if (inputData.length != 1) {
			throw new RuntimeException("Must have only one salvo !");
		}

		IImmutableModelImpact model = inputData[0];

		SettingsDataGenericGenerator generator = new SettingsDataGenericGenerator();

		TriggerDisplayOnTimerGenerator triggerGenerator = new TriggerDisplayOnTimerGenerator();
		triggerGenerator.timerFrequency = 30;

		SalvoPAAllChannelsGenerator salvoPAAllChannelsGenerator = new SalvoPAAllChannelsGenerator();
		salvoPAAllChannelsGenerator.transducerEmission =
				SettingsGeneratorDataProducerGeneric.createTransducerEmission(model);

		salvoPAAllChannelsGenerator.transducerReception =
				SettingsGeneratorDataProducerGeneric.createTransducerReception(model);

		// Declared without a value so that every switch branch must assign it. The default branch
		// throws instead, and the compiler rejects any branch that leaves it unset.
		boolean isAlwaysRxModeEnabled;
		
		// E_ONE_R_ONE sets per-channel delay laws. E_ALL_R_ONE leaves the generator's emission
		// delay map as it was. E_NONE_R_ONE is the only case that selects the wrapped result. Any
		// other test type throws UnsupportedOperationException.
		switch (model.getCalibrationBart().getTestPA().getEnumTypeTest()) {
			case E_ONE_R_ONE : {
				salvoPAAllChannelsGenerator.mode = SalvoPAAllChannelsGenerator.ModePA.E1_R1;
				isAlwaysRxModeEnabled = false;

				// Must run after the emission transducer is assigned above, because the delay ramp
				// walks that transducer's active channels.
				setEmissionDelayLaws(
						salvoPAAllChannelsGenerator.emissionDelays, 
						salvoPAAllChannelsGenerator.transducerEmission,
						model.getCalibrationBart().getTestPA().getEmissionDelayOffset());

				break;
			}

			case E_ALL_R_ONE : {
				salvoPAAllChannelsGenerator.mode = SalvoPAAllChannelsGenerator.ModePA.EALL_R1;
				isAlwaysRxModeEnabled = false;

				break;
			}

			case E_NONE_R_ONE : {
				salvoPAAllChannelsGenerator.mode = SalvoPAAllChannelsGenerator.ModePA.R1_ONLY;
				isAlwaysRxModeEnabled = true;

				break;
			}

			default :
				throw new UnsupportedOperationException();
		}

		Gain gain = model.getGain();
		salvoPAAllChannelsGenerator.analogicGainOnElementaryChannel = gain.getGainAnaElementaire();
		salvoPAAllChannelsGenerator.firstNumericGainOnSum = gain.getGainNumSomme();
		salvoPAAllChannelsGenerator.secondNumericGainOnSum = gain.getGainNumAjustement();

		salvoPAAllChannelsGenerator.beamBalancingGains = model.getBeamBalancingGains();

		salvoPAAllChannelsGenerator.signalType =
				model.isEnvelopMode()
				? ESignalType.ENVELOPE
				: ESignalType.HF;

		initializeFirFilter(salvoPAAllChannelsGenerator, model);

		salvoPAAllChannelsGenerator.iirFilterEnabled = model.isIIREnabled();

		salvoPAAllChannelsGenerator.numerisationGate = CollectionUtil.find(model.getGates(), new CollectionUtil.IMatcher<IGate>() {
			@Override
			public boolean match(IGate gate) {
				return gate.getId() == ModelConstants.NUMERIZATION_GATE_ID;
			}
		});

		salvoPAAllChannelsGenerator.peakGate = CollectionUtil.find(model.getGates(), new CollectionUtil.IMatcher<IGate>() {
			@Override
			public boolean match(IGate gate) {
				return gate.getId() == 0;
			}
		});

		// Scaled by one millionth, so a manual rate of 500 becomes 0.0005.
		salvoPAAllChannelsGenerator.prf = model.getPRFManual() * 1e-6;

		generator.setTriggerGenerator(triggerGenerator);
		generator.addSalvoGenerator(salvoPAAllChannelsGenerator);
		generator.setAmplitudeRefValue(model.getAmplitudeRefValue());

		IFullSettingsDataGeneric fullSettingsData = generator.createFullSettingsData();

		// True only for E_NONE_R_ONE. The custom-channel producer instead decides this from an
		// empty reception channel set.
		if (isAlwaysRxModeEnabled) {
			return new GekkoGenericFwGenericExpertOverride(fullSettingsData, true, false);
		} else {
			return fullSettingsData;
		}
	}

	/**
	 * Rebuilds the map as a linear delay ramp. It clears the old entries, gives the first active
	 * channel 0, and gives each following channel the previous delay plus emissionDelayOffset, in
	 * the order getActiveChannels iterates. With channels 3, 5, 7 and an offset of 2.5, the map
	 * becomes 3 to 0.0, 5 to 2.5 and 7 to 5.0. With no active channels the map ends empty, and an
	 * offset of zero gives every channel 0.
	 */
	private void setEmissionDelayLaws(
			Map<Integer, Double> emissionDelayMap,
			ITransducerEmission transducerEmission,
			double emissionDelayOffset) {
		emissionDelayMap.clear();

		double offset = 0.;

		for (int channel : transducerEmission.getActiveChannels()) {
			emissionDelayMap.put(channel, offset);
			offset += emissionDelayOffset;
		}
	}

	/**
	 * Sets the salvo generator's FIR to the one built from the model by
	 * SettingsGeneratorDataProducerTools.
	 */
	private void initializeFirFilter(SalvoPAAllChannelsGenerator salvoPAAllChannelsGenerator, IImmutableModelImpact model) {
		salvoPAAllChannelsGenerator.fir = SettingsGeneratorDataProducerTools.createFIR(model);
	}
}
