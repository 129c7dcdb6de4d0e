/*
 * Extends CalibrationAmplitudeState with one PorteState and one EnumDisplayDac value. The
 * constructor passes its first eight arguments to the parent unchanged and stores the last two in
 * final fields, so an instance never changes after construction, and each getter returns its field
 * as stored.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumDacMode;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class CalibrationAmplitudeMonoState extends CalibrationAmplitudeState {

	public final PorteState porte;
	public final EnumDisplayDac displayDacMode;

	public CalibrationAmplitudeMonoState(
			EnumEtatEtape etat,
			double depart,
			double profondeur,
			GainState gain,
			EnumDacMode dacMode, DacState dac,
			boolean on, double tcgPrf,
			PorteState porte, EnumDisplayDac displayDacMode) {
		super(etat, depart, profondeur, gain, dacMode, dac, on, tcgPrf);
		this.porte = porte;
		this.displayDacMode = displayDacMode;
	}

	public final PorteState getPorte() {
		return this.porte;
	}

	public final EnumDisplayDac getDisplayDacMode() {
		return this.displayDacMode;
	}

}
