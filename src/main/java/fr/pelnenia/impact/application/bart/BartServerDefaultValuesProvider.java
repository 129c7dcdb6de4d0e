/*
 * Provides, through one eagerly created instance, default BART server models for a test mode or a
 * shot count. Each create call first stores the platform's maximum PA channel count in a static
 * field and then returns a lightweight DefaultModel holding only a PA flag, a shot count and the
 * platform properties. The model's getters build fresh emission, reception and gate objects on
 * every call from static defaults. They read that static channel count at call time, so a model
 * reflects the count from the most recent create call, which must happen before any getter is
 * used.
 */
package fr.pelnenia.impact.application.bart;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.m2m.bart.actions.EnumTestMode;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.settings.data.implementations.FIROff;
import fr.m2m.hal.settings.data.implementations.Gate;
import fr.m2m.hal.settings.data.implementations.TransducerEmission;
import fr.m2m.hal.settings.data.implementations.TransducerReception;
import fr.m2m.hal.settings.data.implementations.generator.SalvoOneConvGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAAllChannelsGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAOneChannelGenerator;
import fr.m2m.hal.settings.data.interfaces.EAverageMode;
import fr.m2m.hal.settings.data.interfaces.EPeakDetectionMode;
import fr.m2m.hal.settings.data.interfaces.ESignalType;
import fr.m2m.hal.settings.data.interfaces.EThresholdType;
import fr.m2m.hal.settings.data.interfaces.IFIR;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.ITransducerEmission;
import fr.m2m.hal.settings.data.interfaces.ITransducerReception;

public class BartServerDefaultValuesProvider {
	private static double GAIN_ANA_ELEMENTAIRE = 30;
	private static double GAIN_NUM_SOMME = 0;

	private static double TIMER_FREQUENCY = 30;

	/**
	 * No initializer, so this stays 0 until a create call runs; models read it lazily, not at
	 * construction.
	 */
	private static int PA_CHANNEL_COUNT;
	private static int CONV_CHANNEL_COUNT = 1;
	private static int FIRST_CHANNEL = 0;
	private static int CHANNEL_ACTIVE_INDEX = 0;
	
	private static double PULSE_REPETTION_FREQUENCY = 8;
	
	private static double DIGITALIZING_DELAY = 0;
	private static double DIGITALIZING_DEPTH = 20;

	private static int TRANSMISSION_TRANSDUCER_PULSE_WIDTH = 300;
	private static double SAMPLING_FREQUENCY = 100;
	
	private static ESignalType SIGNAL_TYPE = ESignalType.HF;
	private static double TRANSMISSION_TRANSDUCER_CENTRAL_FREQUENCY = 5;

	private static BartServerDefaultValuesProvider SINGLETON = new BartServerDefaultValuesProvider();
	
	
	public static BartServerDefaultValuesProvider getBartServerDefaultValuesProvider() {
		return SINGLETON;
	}
	
	private BartServerDefaultValuesProvider() {
	}

	/**
	 * Conventional modes get one shot, since CONV_CHANNEL_COUNT is also 1. Single-channel and
	 * all-channel PA modes get one shot, and the scan modes get one shot per PA channel, so 64
	 * channels give 64 shots. Any mode not listed returns null.
	 */
	public IBartServerModel createDefaultValuesFor(EnumTestMode testMode, IPlatformProperties pd) {
		PA_CHANNEL_COUNT = pd.getCountOfPAChannelMax();
		switch (testMode) {
			case CONV_TX_ALL_RX_NO:
			case NO_DISPLAY_CONV_TX_ALL_RX_NO:
				return new DefaultModel(false, 1, pd);
			case CONV_TX_NO_RX_ALL:
			case NO_DISPLAY_CONV_TX_NO_RX_ALL:
			case CONV_TX_ALL_RX_ALL:
			case NO_DISPLAY_CONV_TX_ALL_RX_ALL:
				return new DefaultModel(false, CONV_CHANNEL_COUNT, pd);
			case PA_TX_ALL_RX_NO:
			case NO_DISPLAY_PA_TX_ALL_RX_NO:
			case PA_TX_1_CH_RX_NO:
			case NO_DISPLAY_PA_TX_1_CH_RX_NO:
			case PA_TX_NO_RX_ALL:
			case NO_DISPLAY_PA_TX_NO_RX_ALL:
			case PA_TX_NO_RX_1_CH:
			case NO_DISPLAY_PA_TX_NO_RX_1_CH:
			case PA_TX_1_CH_RX_1_CH:
			case NO_DISPLAY_PA_TX_1_CH_RX_1_CH:
				return new DefaultModel(true, 1, pd);
			case PA_TX_SCAN_ELTS_RX_NO:
			case NO_DISPLAY_PA_TX_SCAN_ELTS_RX_NO:
			case PA_TX_ALL_RX_SCAN_ELTS:
			case NO_DISPLAY_PA_TX_ALL_RX_SCAN_ELTS:
			case PA_TX_SCAN_ELTS_RX_SCAN_ELTS:			
			case NO_DISPLAY_PA_TX_SCAN_ELTS_RX_SCAN_ELTS:
			case PA_TX_NO_RX_SCAN_ELTS:				
			case NO_DISPLAY_PA_TX_NO_RX_SCAN_ELTS:
				return new DefaultModel(true, PA_CHANNEL_COUNT, pd);
			default:
				return null;
		}
	}

	/**
	 * This overload also refreshes the PA channel count from the given platform properties.
	 */
	public IBartServerModel createDefaultValuesFor(int shotCount, IPlatformProperties pd) {
		// Always builds a PA model with the caller's shot count, whatever the test mode.
		PA_CHANNEL_COUNT = pd.getCountOfPAChannelMax();
		return new DefaultModel(true, shotCount, pd);
	}
	
	/**
	 * Channels are mapped one to one from 0 to count minus 1; a conventional transducer gets only
	 * 0→0, and a 64-channel PA gets 0→0 through 63→63. The pulse voltage is the platform minimum
	 * for the chosen transducer kind.
	 */
	private static ITransducerEmission createTransducerEmission(boolean isPA, IPlatformProperties pd) {
		TransducerEmission transducerEmission = new TransducerEmission();
		transducerEmission.isPhasedArray = isPA;
		int channelCount = isPA ? PA_CHANNEL_COUNT : CONV_CHANNEL_COUNT;
		for (int channel = FIRST_CHANNEL; channel < channelCount; channel++)
			transducerEmission.channelsMapping.put(channel, channel);
		transducerEmission.pulseTension = isPA ? pd.getPaPulseTensionMin() : pd.getConvPulseTensionMin();
		transducerEmission.pulseWidth = TRANSMISSION_TRANSDUCER_PULSE_WIDTH;
		transducerEmission.centralFrequency = TRANSMISSION_TRANSDUCER_CENTRAL_FREQUENCY;
		return transducerEmission;
	}

	/**
	 * Uses the same identity channel mapping as emission, sampled at 100 with averaging and TOFD
	 * turned off.
	 */
	private static ITransducerReception createTransducerReception(boolean isPA) {
		TransducerReception transducerReception = new TransducerReception();
		transducerReception.isPhasedArray = isPA;
		int channelCount = isPA ? PA_CHANNEL_COUNT : CONV_CHANNEL_COUNT;
		for (int channel = FIRST_CHANNEL; channel < channelCount; channel++)
			transducerReception.channelsMapping.put(channel, channel);
		transducerReception.samplingFrequency = SAMPLING_FREQUENCY;
		transducerReception.tofd = false;
		transducerReception.averageMode = EAverageMode.DISABLED;
		return transducerReception;
	}
	
	/**
	 * Every shot gets the same delay and depth, so shotCount 3 produces three delays of 0 and
	 * three depths of 20; signal and peak outputs are both enabled.
	 */
	private static IGate createNumerisationGate(int shotCount) {
		Gate gateDisplay = new Gate();
		gateDisplay.id = 0x20;
		gateDisplay.synchroId = 0;
		gateDisplay.isReferentGateForSynchro = false;
		gateDisplay.isSynchronized = false;
		gateDisplay.thresholdType = EThresholdType.ABSOLUTE;
		gateDisplay.peakDetectionMode = EPeakDetectionMode.PEAK_MAX;
		gateDisplay.threshold = 0.;
		gateDisplay.setAllDelays(shotCount, DIGITALIZING_DELAY);
		gateDisplay.setAllDepths(shotCount, DIGITALIZING_DEPTH);
		gateDisplay.enableSignal(1);
		gateDisplay.enablePeak();
		return gateDisplay;
	}
	
	/**
	 * Each getter returns a newly built object, so callers may modify the result without affecting
	 * later calls or other models.
	 */
	private static class DefaultModel implements IBartServerModel {
		private final boolean isPA;
		private final int shotCount;
		private final IPlatformProperties pd;
		
		public DefaultModel(boolean isPA, int shotCount, IPlatformProperties pd) {
			this.isPA = isPA;
			this.shotCount = shotCount;
			this.pd = pd;
		}

		@Override
		public int getShotCount() {
			return shotCount;
		}

		@Override
		public ITransducerEmission getTransducerEmission() {
			return createTransducerEmission(isPA, pd);
		}

		@Override
		public ITransducerReception getTransducerReception() {
			return createTransducerReception(isPA);
		}

		@Override
		public double getPRF() {
			// The stored default is scaled by 0.001, so 8 yields 0.008.
			return PULSE_REPETTION_FREQUENCY * 0.001;
		}

		@Override
		public double getSamplingFrequency() {
			return SAMPLING_FREQUENCY;
		}

		@Override
		public IFIR getFIR() {
			return new FIROff();
		}

		@Override
		public double getFIRCenterFrequency() {
			// Builds an emission just to read its pulse width (300), then asks the application's
			// global HAL platform tools to convert it, so the application and its HAL must already
			// be set up.
			return GekkoUtil.getApplication().getHAL().getPlatformTools().computeCentralFrequency(getTransducerEmission().getPulseWidth());
		}

		@Override
		public double getGainAnaElementaire() {
			return GAIN_ANA_ELEMENTAIRE;
		}

		@Override
		public double getGainNumSomme() {
			return GAIN_NUM_SOMME;
		}

		@Override
		public double getTimerFrequency() {
			return TIMER_FREQUENCY;
		}

		@Override
		public ESignalType getSignalType() {
			return SIGNAL_TYPE;
		}

		@Override
		public IGate getNumerisationGate() {
			return createNumerisationGate(shotCount);
		}

		/**
		 * These three mode getters throw on every call, so callers of the default model must not
		 * use them.
		 */
		@Override
		public SalvoPAAllChannelsGenerator.ModePA getModePA() {
			throw new UnsupportedOperationException();
		}

		@Override
		public SalvoPAOneChannelGenerator.ModePA1Chan getModePA1Chan() {
			throw new UnsupportedOperationException();
		}

		@Override
		public SalvoOneConvGenerator.ModeConv getModeConv() {
			throw new UnsupportedOperationException();
		}

		/**
		 * Emission and reception both report channel index 0 as active.
		 */
		@Override
		public int getChannelEmissionActiveIndex() {
			return CHANNEL_ACTIVE_INDEX;
		}

		@Override
		public int getChannelReceptionActiveIndex() {
			return CHANNEL_ACTIVE_INDEX;
		}

		@Override
		public double getDigitDelay() {
			return DIGITALIZING_DELAY;
		}

		@Override
		public double getDepth() {
			return DIGITALIZING_DEPTH;
		}

		/**
		 * Per-channel emission and reception delays are 0 for every index; the index is ignored.
		 */
		@Override
		public double getDelayReception(int channelIndex) {
			return 0.0;
		}

		@Override
		public double getDelayEmission(int channelIndex) {
			return 0.0;
		}
	}
}
