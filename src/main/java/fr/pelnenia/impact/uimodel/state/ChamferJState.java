/*
 * Extends AsymmetricChamferState with one angle and one r; spacing, heelWidth, orientation and s
 * pass to the parent in that order, and the two added doubles are stored unchecked.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

public class ChamferJState extends AsymmetricChamferState {

	public final double angle;
	public final double r;

	public ChamferJState(
			double spacing, double heelWidth, EnumOrientationChamfer orientation, double s,
			double angle, double r) {
		super(spacing, heelWidth, orientation, s);
		this.angle = angle;
		this.r = r;
	}

	public final double getAngle() {
		return this.angle;
	}

	public final double getR() {
		return this.r;
	}

}
