/*
 * Extends CalibrationAmplitudeState with a list of Zone2DState, a PorteState, a manual flag, a
 * ThresholdState and a BeamBalancingState. The first eight constructor arguments go to the parent
 * unchanged, and the rest are stored in final fields that final getters return.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumDacMode;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;

import java.util.List;

public class CalibrationAmplitudeMultiState extends CalibrationAmplitudeState {

	/**
	 * Holds the list reference exactly as passed, not a copy, so the field is final but the list
	 * contents can still change through any other holder of that same reference.
	 */
	public final List<Zone2DState> zones;
	public final PorteState porte;

	public final boolean manual;
	public final ThresholdState threshold;
	public final BeamBalancingState beamBalancing;

	public CalibrationAmplitudeMultiState(
			EnumEtatEtape etat, double depart, double profondeur,
			GainState gain, EnumDacMode dacMode, DacState dac,
			boolean on, double tcgPrf,
			List<Zone2DState> zones, PorteState porte, boolean manual,
			ThresholdState threshold, BeamBalancingState beamBalancing) {
		super(etat, depart, profondeur, gain, dacMode, dac, on, tcgPrf);
		this.zones = zones;
		this.porte = porte;
		this.manual = manual;
		this.threshold = threshold;
		this.beamBalancing = beamBalancing;
	}

	public final List<Zone2DState> getZones() {
		return this.zones;
	}

	public final PorteState getPorte() {
		return this.porte;
	}

	public final boolean getManual() {
		return this.manual;
	}

	public final ThresholdState getThreshold() {
		return this.threshold;
	}

	public final BeamBalancingState getBeamBalancing() {
		return this.beamBalancing;
	}

}
