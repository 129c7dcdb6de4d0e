/*
 * Groups a RafalesState and a CalibrationBartState under one etat; the nested CalibrationBartState
 * carries its own separate etat, which this class neither compares nor keeps in step with its own.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class CalibrationState extends EtapeState {

	public final RafalesState rafales;
	public final CalibrationBartState calibBart;

	public CalibrationState(EnumEtatEtape etat, RafalesState rafales, CalibrationBartState calibBart)  {
		super(etat);
		this.rafales = rafales;
		this.calibBart = calibBart;
	}

	public final RafalesState getRafales() {
		return this.rafales;
	}

	public final CalibrationBartState getCalibBart() {
		return this.calibBart;
	}

}
