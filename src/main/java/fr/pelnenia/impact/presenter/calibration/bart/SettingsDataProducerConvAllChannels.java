/*
 * Builds full acquisition settings for conventional channels: one single-channel salvo generator
 * per channel, each configured from that channel's own model, all driven by a timer trigger at
 * frequency 30. create walks the first transducerConvCountMax models. For each one it copies
 * transducers, gains, filters, signal type, test mode, gates and PRF into a SalvoOneConvGenerator.
 * SettingsDataGenericGenerator then produces the settings.
 */
package fr.pelnenia.impact.presenter.calibration.bart;

import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerTools;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.hal.settings.data.implementations.TransducerEmission;
import fr.m2m.hal.settings.data.implementations.TransducerReception;
import fr.m2m.hal.settings.data.implementations.generator.SalvoOneConvGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SettingsDataGenericGenerator;
import fr.m2m.hal.settings.data.implementations.generator.TriggerDisplayOnTimerGenerator;
import fr.m2m.hal.settings.data.interfaces.ESignalType;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

public class SettingsDataProducerConvAllChannels implements ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> {

	/**
	 * This is the number of channels, and of salvos, that create builds. The model array passed in
	 * must hold at least this many entries or indexing fails.
	 */
	private final int transducerConvCountMax;

	public SettingsDataProducerConvAllChannels(int transducerConvCountMax) {
		this.transducerConvCountMax = transducerConvCountMax;
	}

	@Override
	public IFullSettingsData createSafe(IImmutableModelImpact[] modelImpactList) {
		// Only create builds settings; calling this variant always fails.
		throw new UnsupportedOperationException();
	}

	@Override
	public IFullSettingsData create(IImmutableModelImpact[] modelImpactList) {
		SettingsDataGenericGenerator settingsGenerator = new SettingsDataGenericGenerator();

		// Timer param
		TriggerDisplayOnTimerGenerator triggerDispOnTimerGen = new TriggerDisplayOnTimerGenerator();
		triggerDispOnTimerGen.timerFrequency = 30;
		settingsGenerator.setTriggerGenerator(triggerDispOnTimerGen);

		// Salvo generators are added in channel order, so salvo i is built from
		// modelImpactList[i].
		for (int iChannelConv = 0; iChannelConv < this.transducerConvCountMax; iChannelConv++) {
			IImmutableModelImpact modelImpact = modelImpactList[iChannelConv];
			SalvoOneConvGenerator salvoOneConvGen = new SalvoOneConvGenerator();
			TransducerEmission transducerEmission = SettingsGeneratorDataProducerGeneric.createTransducerEmission(modelImpact);
			TransducerReception transducerReception = SettingsGeneratorDataProducerGeneric.createTransducerReception(modelImpact);

			salvoOneConvGen.transducerEmission = transducerEmission;
			salvoOneConvGen.transducerReception = transducerReception;

			Gain gain = modelImpact.getGain();
			salvoOneConvGen.analogicGainOnElementaryChannel = gain.getGainAnaElementaire();
			salvoOneConvGen.firstNumericGainOnSum = gain.getGainNumSomme();
			salvoOneConvGen.secondNumericGainOnSum = gain.getGainNumAjustement();
			salvoOneConvGen.beamBalancingGains = modelImpact.getBeamBalancingGains();
			initializeFirFilter(salvoOneConvGen, modelImpact);

			salvoOneConvGen.iirFilterEnabled = modelImpact.isIIREnabled();

			salvoOneConvGen.signalType = modelImpact.isEnvelopMode() ? ESignalType.ENVELOPE : ESignalType.HF ;

			// Only the two conventional test types map to a generator mode; any other value aborts
			// the whole build.
			switch (modelImpact.getCalibrationBart().getTestConv().getEnumTypeTestConv()) {
			case E_X_R_ONE:
				salvoOneConvGen.mode = SalvoOneConvGenerator.ModeConv.Ex_R;
				break;
			case E_ONE_R_ONE:
				salvoOneConvGen.mode = SalvoOneConvGenerator.ModeConv.E_R;
				break;
			default:
				throw new UnsupportedOperationException();
			}

			// The digitization gate and the peak gate are looked up by id in the model's gate
			// list; the peak gate is gate 0.
			salvoOneConvGen.numerisationGate = (IGate) CollectionUtil.find(modelImpact.getGates(), new CollectionUtil.IMatcher<IGate>() {
				@Override
				public boolean match(IGate gate) {
					return gate.getId() == ModelConstants.NUMERIZATION_GATE_ID;
				}
			});

			salvoOneConvGen.peakGate = (IGate) CollectionUtil.find(modelImpact.getGates(), new CollectionUtil.IMatcher<IGate>() {
				@Override
				public boolean match(IGate gate) {
					return gate.getId() == 0;
				}
			});

			// PRF is scaled by 1E-6, e.g. 1000 becomes 0.001.
			salvoOneConvGen.prf = modelImpact.getPRFManual() * 1E-6;

			settingsGenerator.addSalvoGenerator(salvoOneConvGen);

			// This is set on every pass, so the value kept is the one from the last channel's
			// model.
			settingsGenerator.setAmplitudeRefValue(modelImpact.getAmplitudeRefValue());
		}

		return settingsGenerator.createFullSettingsData();
	}

	/**
	 * FIR coefficients come from the shared tools helper, separately from the IIR flag set after
	 * this call.
	 */
	private void initializeFirFilter(SalvoOneConvGenerator salvoOneConvGen, IImmutableModelImpact modelImpact) {
		salvoOneConvGen.fir = SettingsGeneratorDataProducerTools.createFIR(modelImpact);
	}
}
