/*
 * Extends ChamferKState with two values r1 and r2; the first seven constructor arguments go to
 * ChamferKState in its own order, so spacing through angle2 must keep that sequence.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

public class ChamferKUUState extends ChamferKState {

	public final double r1;
	public final double r2;

	public ChamferKUUState(
			double spacing, double heelWidth, EnumOrientationChamfer orientation, double s,
			double angle1, double h, double angle2,
			double r1, double r2) {
		super(spacing, heelWidth, orientation, s, angle1, h, angle2);
		this.r1 = r1;
		this.r2 = r2;
	}

	public final double getR1() {
		return this.r1;
	}

	public final double getR2() {
		return this.r2;
	}

}
