/*
 * Extends AsymmetricChamferState with angle1, h and angle2, and serves as the base of
 * ChamferKUUState, ChamferKUVState and ChamferKVUState, which pass these three values back through
 * this constructor in the same order.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

public class ChamferKState extends AsymmetricChamferState {

	public final double angle1;
	public final double h;
	public final double angle2;

	public ChamferKState(
			double spacing, double heelWidth, EnumOrientationChamfer orientation, double s,
			double angle1, double h, double angle2) {
		super(spacing, heelWidth, orientation, s);
		this.angle1 = angle1;
		this.h = h;
		this.angle2 = angle2;
	}

	public final double getAngle1() {
		return this.angle1;
	}

	public final double getH() {
		return this.h;
	}

	public final double getAngle2() {
		return this.angle2;
	}

}
