/*
 * Builds the acquisition settings for a single-salvo test where the emission and reception channel
 * sets are taken directly from the model. create copies the transducers, per-channel delays,
 * gains, filters, gates and repetition rate from the model into one salvo generator set to CUSTOM
 * mode. It adds that generator and a trigger with timer frequency 30 to a generic generator, then
 * builds the settings. When the reception transducer has no active channels, the result is wrapped
 * in GekkoGenericFwGenericExpertOverride before it is returned. createSafe is not supported and
 * always throws.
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
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SettingsDataProducerExRyChannels implements ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> {

	@Override
	public IFullSettingsData createSafe(IImmutableModelImpact[] inputData) {
		throw new UnsupportedOperationException();
	}

	@Override
	public IFullSettingsData create(IImmutableModelImpact[] inputData) {
		// Only a one-element array is accepted. Any other length, including empty, throws here,
		// and a null array fails with a NullPointerException when its length is read.
		if (inputData.length != 1) {
			throw new RuntimeException("Must have only one salvo !");
		}

		IImmutableModelImpact model = inputData[0];

		SettingsDataGenericGenerator generator = new SettingsDataGenericGenerator();

		TriggerDisplayOnTimerGenerator triggerGenerator = new TriggerDisplayOnTimerGenerator();
		triggerGenerator.timerFrequency = 30;

		SalvoPAAllChannelsGenerator salvoPAAllChannelsGenerator = new SalvoPAAllChannelsGenerator();
		salvoPAAllChannelsGenerator.transducerEmission = SettingsGeneratorDataProducerGeneric
				.createTransducerEmission(model);

		salvoPAAllChannelsGenerator.transducerReception = SettingsGeneratorDataProducerGeneric
				.createTransducerReception(model);

		// The custom scan holds a single step whose first set is the model's emission channels and
		// whose second set is its reception channels, in that order.
		List<List<Set<Integer>>> scan = new ArrayList<>();
		List<Set<Integer>> sets = new ArrayList<>();
		scan.add(sets);

		Set<Integer> eChannels = model.getEmissionChannels();
		Set<Integer> rChannels = model.getReceptionChannels();

		sets.add(eChannels);
		sets.add(rChannels);
		
		// This must follow the reception transducer assignment above because it reads that
		// transducer's active channels. An empty reception set selects the wrapped result at the
		// end of the method.
		boolean isAlwaysRxModeEnabled = salvoPAAllChannelsGenerator.transducerReception.getActiveChannels().size() == 0;
		
		// Delays are read for the zero indices and stored only for active channels, keyed by
		// channel number and widened to double. Each active channel number must be a valid index
		// into the returned array, or the loop throws ArrayIndexOutOfBoundsException.
		float[] delaysE = model.getListRetardsEmission(0, 0, 0);
		for (int index : salvoPAAllChannelsGenerator.transducerEmission.getActiveChannels()) {
			salvoPAAllChannelsGenerator.emissionDelays.put(index, (double) delaysE[index]);
		}

		float[] delaysR = model.getListRetardsReception(0, 0, 0, 0);
		for (int index : salvoPAAllChannelsGenerator.transducerReception.getActiveChannels()) {
			salvoPAAllChannelsGenerator.receptionDelays.put(index, (double) delaysR[index]);
		}
		
		salvoPAAllChannelsGenerator.mode = SalvoPAAllChannelsGenerator.ModePA.CUSTOM;
		salvoPAAllChannelsGenerator.setCustomScan(scan);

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

		// Looks up the model gate whose id equals the numerisation gate constant. The peak gate
		// below is found the same way, as the gate with id 0.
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

		// Scales the model's manual repetition rate by one millionth, so 2000 becomes 0.002.
		salvoPAAllChannelsGenerator.prf = model.getPRFManual() * 1e-6;

		generator.setTriggerGenerator(triggerGenerator);
		generator.addSalvoGenerator(salvoPAAllChannelsGenerator);
		generator.setAmplitudeRefValue(model.getAmplitudeRefValue());

		// The trigger, the salvo and the amplitude reference are all set on the generator before
		// this single build call.
		IFullSettingsDataGeneric fullSettingsData = generator.createFullSettingsData();

		if (isAlwaysRxModeEnabled) {
			return new GekkoGenericFwGenericExpertOverride(fullSettingsData, true, false);
		} else {
			return fullSettingsData;
		}
	}

	/**
	 * Stores on the salvo generator the FIR that SettingsGeneratorDataProducerTools builds from
	 * the model.
	 */
	private void initializeFirFilter(SalvoPAAllChannelsGenerator salvoPAAllChannelsGenerator, IImmutableModelImpact model) {
		salvoPAAllChannelsGenerator.fir = SettingsGeneratorDataProducerTools.createFIR(model);
	}
}
