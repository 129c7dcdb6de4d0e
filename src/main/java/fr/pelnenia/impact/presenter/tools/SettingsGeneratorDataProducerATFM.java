/*
 * Turns a single-salvo impact model into the full ATFM acquisition settings. It first sets the
 * common trigger, coder, PRF and calibration. It then works out the wedge reference offset and
 * tilt from the emission wedge's shape, and the transducers and pitch from the probe. Last come
 * the sampling, the water and material zone grids, the profiler options and the gains. The offset
 * and water height it computes place the centres of both zones.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IImmutableModelImpact.EnumModeER;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.util.ATFMTools;
import fr.m2m.hal.settings.data.implementations.TransducerEmission;
import fr.m2m.hal.settings.data.implementations.TransducerReception;
import fr.m2m.hal.settings.data.implementations.ZoneATFMMaterial;
import fr.m2m.hal.settings.data.implementations.ZoneATFMWater;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataATFM;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

public class SettingsGeneratorDataProducerATFM implements ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> {

	/**
	 * When this node reads true, the profiler runs and no bypass depth is sent; when false, the
	 * water height becomes the bypass depth.
	 */
	private final IRONode<Boolean> profileEnableNode;

	public SettingsGeneratorDataProducerATFM(IRONode<Boolean> profileEnableNode) {
		this.profileEnableNode = profileEnableNode;
	}

	@Override
	public IFullSettingsData createSafe(IImmutableModelImpact[] inputData) {
		// Adds no checks of its own, so it throws exactly as create does.
		return create(inputData);
	}

	@Override
	public IFullSettingsData create(IImmutableModelImpact[] inputData) {
		IImmutableModelImpact modelStatic = inputData[0];

		// Only a one-element array is accepted; any other length ends in an exception.
		if (inputData.length != 1)
			throw new RuntimeException("ATFM mode works only with one salvo.");

		FullSettingsDataATFM atfmConfig = new FullSettingsDataATFM();

		atfmConfig.trigger = SettingsGeneratorDataProducerTools.createTrigger(modelStatic);
		atfmConfig.coder = SettingsGeneratorDataProducerGeneric.createCoder(modelStatic);
		atfmConfig.acquisitionAutoStop = modelStatic.isAcquisitionAutoStopped();
		// Scales the manual PRF by 1e-6, so 5000 becomes 0.005.
		atfmConfig.prf = modelStatic.getPRFManual() * 1e-6; // in MHz

		atfmConfig.transducerCalibration = SettingsGeneratorDataProducerGeneric.createTransducerCalibration(modelStatic);

		// Wedge geometry
		GeometrieSabot geometrieSabot = modelStatic.getTransducer(EnumModeER.EMISSION).getSabot().getGeometrieSabot();
		EnumRepereSabot repereSabot = modelStatic.getTransducer(EnumModeER.EMISSION).getRepereTransducer().getRepereSabot();
		double waterHeight = ATFMTools.getWaterHeight(modelStatic.getTransducer(EnumModeER.EMISSION));
		double offsetRepereSabot;
		double tilt;

		// The wedge reference offset moves the zone centres along x. A flat wedge of length 40
		// gives 20 for AVANT, 0 for EMERGENCE and -20 for ARRIERE, and has no tilt.
		if (geometrieSabot instanceof SabotPlat) {
			SabotPlat sabotPlat = (SabotPlat) geometrieSabot;
			switch (repereSabot) {
			case AVANT:
				offsetRepereSabot = sabotPlat.getLongueur() / 2.0;
				break;
			case EMERGENCE:
				offsetRepereSabot = 0.0;
				break;
			case ARRIERE:
				offsetRepereSabot = -sabotPlat.getLongueur() / 2.0;
				break;
			default:
				throw new UnsupportedOperationException();
			}
			tilt = 0.0;
		} else if (geometrieSabot instanceof SabotIncline) {
			SabotIncline sabotIncline = (SabotIncline) geometrieSabot;
			switch (repereSabot) {
			case AVANT:
				// An inclined wedge with B=10, A=4 and length 30 gives 10 for AVANT, 6 for
				// EMERGENCE and -20 for ARRIERE.
				offsetRepereSabot = sabotIncline.getB();
				break;
			case EMERGENCE:
				offsetRepereSabot = sabotIncline.getB() - sabotIncline.getA();
				break;
			case ARRIERE:
				offsetRepereSabot = sabotIncline.getB() - sabotIncline.getLongueur();
				break;
			default:
				throw new UnsupportedOperationException();
			}

			//ATFM Multiperio
			if ((modelStatic.getTransducer(EnumModeER.EMISSION).getSonde().getDecoupage() instanceof DecMulti))
			{
				DecMulti decMulti = (DecMulti) modelStatic.getTransducer(EnumModeER.EMISSION).getSonde().getDecoupage();
				// The tilt takes the wedge angle's sign from the probe's x inversion, so a 30
				// angle becomes -30 when inverted. Only a DecMulti cut is accepted here.
				double inversion = decMulti.isXinversion()?-1.0:1.0;
				tilt = inversion*sabotIncline.getAngle();
			}
			else
			{
				throw new UnsupportedOperationException();
			}	
				
			
		} else {
			throw new RuntimeException("ATFM can work only with a wedge");
		}

		// Create transducers
		TransducerEmission transducerEmission = SettingsGeneratorDataProducerGeneric.createTransducerEmission(modelStatic);
		TransducerReception transducerReception = SettingsGeneratorDataProducerGeneric.createTransducerReception(modelStatic);
		atfmConfig.transducerEmission = transducerEmission;
		atfmConfig.transducerReception = transducerReception;

		// This cast requires the emission probe cut to be a DecMultiLineaire, for flat and
		// inclined wedges alike; any other cut throws ClassCastException.
		DecMultiLineaire decMultiLin = (DecMultiLineaire) modelStatic.getTransducer(EnumModeER.EMISSION).getSonde().getDecoupage();
		atfmConfig.transducer_pitch = decMultiLin.getPitch();

		// Sampling
		atfmConfig.samplingDelay = modelStatic.getDigitDelay();
		// Depth is the sample count times the sampling period, so 1000 samples at 0.01 give 10.
		atfmConfig.samplingDepth = modelStatic.getDigitDepth() * modelStatic.getSamplingPeriod();

		// ATFM
		ATFM atfm = modelStatic.getATFM();

		// Grid steps come from the zone size and its time-of-flight counts. Index 0 holds the x
		// step and index 1 the z step, as the zones below read them.
		double[] water_raw_step = ATFMTools.getStep(atfm.getZoneProfileWidth(),
				atfm.getZoneProfileHeight(),
				atfm.getZoneProfileFtpInfo().getCountOfTofX(),
				atfm.getZoneProfileFtpInfo().getCountOfTofY());

		double[] material_raw_step = ATFMTools.getStep(atfm.getZoneInspectionWidth(),
				atfm.getZoneInspectionHeight(),
				atfm.getZoneInspectionFtpInfo().getCountOfTofX(),
				atfm.getZoneInspectionFtpInfo().getCountOfTofY());

		{
			// Water zone
			ZoneATFMWater waterZone = atfmConfig.waterZone = new ZoneATFMWater();
			// The water zone uses the wedge material speed, not the part speed.
			waterZone.speed = modelStatic.getTransducer(EnumModeER.EMISSION).getSabot().getGeometrieSabot().getVitesse();
			// With an offset of 6, an x offset of 2, a depth of 5 and a water height of 3, the
			// centre is x=8, z=8.
			waterZone.center_x = offsetRepereSabot + atfm.getZoneProfileXOffset(); // z axis of wedge to x center
			waterZone.center_z = atfm.getZoneProfileDepth() + waterHeight;
			waterZone.waterHeight = waterHeight;
			waterZone.size_x = atfm.getZoneProfileWidth();
			waterZone.size_z = atfm.getZoneProfileHeight();
			waterZone.raw_step_x = water_raw_step[0];
			waterZone.raw_step_z = water_raw_step[1];
			waterZone.interpolation_x = atfm.getOptions().getWaterZone().getInterpolationX();
			waterZone.interpolation_z = atfm.getOptions().getWaterZone().getInterpolationZ();
		}

		{
			// Material zone
			ZoneATFMMaterial materialZone = atfmConfig.materialZone = new ZoneATFMMaterial();

			// Only an inclined wedge set to ONDE_T uses the part's T-wave speed; a flat wedge
			// always takes the L-wave speed.
			if ((geometrieSabot instanceof SabotIncline) && ((SabotIncline) geometrieSabot).getTypeOnde() == EnumTypeOnde.ONDE_T) {
				materialZone.speed = modelStatic.getVitessePieceOndeT();
			} else {
				materialZone.speed = modelStatic.getVitessePieceOndeL();
			}

			materialZone.center_x = offsetRepereSabot + atfm.getZoneInspectionXOffset(); // z axis of wedge to x center
			materialZone.center_z = atfm.getZoneInspectionDepth() + waterHeight;
			materialZone.waterHeight = waterHeight;
			materialZone.size_x = atfm.getZoneInspectionWidth();
			materialZone.size_z = atfm.getZoneInspectionHeight();
			materialZone.raw_step_x = material_raw_step[0];
			materialZone.raw_step_z = material_raw_step[1];
			materialZone.interpolation_x = atfm.getOptions().getMaterialZone().getInterpolationX();
			materialZone.interpolation_z = atfm.getOptions().getMaterialZone().getInterpolationZ();
			materialZone.envelopEnabled = modelStatic.isEnvelopMode();
		}

		// Profiler
		atfmConfig.profiler_polynom_order = atfm.getOptions().getWaterZone().getProfilerPolynomOrder();
		atfmConfig.profiler_polynom_range = atfm.getOptions().getWaterZone().getProfilerPolynomRange();
		atfmConfig.profiler_amplitude_threshold = atfm.getOptions().getWaterZone().getProfilerAmplitudeThreshold();
		// With profiling enabled the bypass depth is NaN. Otherwise the profiler is bypassed at
		// the computed water height.
		atfmConfig.profiler_bypass_depth = profileEnableNode.getValue() ? Double.NaN : waterHeight;

		// Transducer tilt
		atfmConfig.transducer_tilt = tilt;

		// Gain analog
		atfmConfig.analogicGainOnElementaryChannel = modelStatic.getGain().getGainAnaElementaire();

		// Gain numeric
		atfmConfig.firstNumericGainOnSum = modelStatic.getGain().getGainNumSomme();
		atfmConfig.secondNumericGainOnSum = modelStatic.getGain().getGainNumAjustement();

		// Gain atfm
		atfmConfig.numericGainOnSumOfProfil = modelStatic.getGainNumATFMProfil();

		return atfmConfig;
	}
}
