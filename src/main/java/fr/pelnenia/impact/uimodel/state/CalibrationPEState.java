/*
 * Extends CalibrationTirsState with a RaypathContainer, a trajetsNominal value and a
 * BeamCharacteristicsState, passing etat, depart, profondeur and gain to the parent.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class CalibrationPEState extends CalibrationTirsState {

	public final RaypathContainer raypaths;
	/**
	 * Typed as Object, so code reading it must cast to whatever type the builder stored; the class
	 * itself places no limit on what is held.
	 */
	public final Object trajetsNominal;
	public final BeamCharacteristicsState beamCharacteristics;

	public CalibrationPEState(EnumEtatEtape etat, double depart, double profondeur, GainState gain, RaypathContainer raypaths, Object trajetsNominal, BeamCharacteristicsState beamCharacteristics) {
		super(etat, depart, profondeur, gain);
		this.raypaths = raypaths;
		this.trajetsNominal = trajetsNominal;
		this.beamCharacteristics = beamCharacteristics;
	}

	public final RaypathContainer getRaypaths() {
		return this.raypaths;
	}

	public final Object getTrajetsNominal() {
		return this.trajetsNominal;
	}

	public final BeamCharacteristicsState getBeamCharacteristics() {
		return this.beamCharacteristics;
	}

}
