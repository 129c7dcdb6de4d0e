/*
 * Extends ChamferKState with a single r value; the other seven arguments pass to ChamferKState
 * unchanged and in the same order.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

public class ChamferKUVState extends ChamferKState {

	public final double r;

	public ChamferKUVState(
			double spacing, double heelWidth, EnumOrientationChamfer orientation, double s,
			double angle1, double h, double angle2,
			double r) {
		super(spacing, heelWidth, orientation, s, angle1, h, angle2);
		this.r = r;
	}

	public final double getR() {
		return this.r;
	}

}
