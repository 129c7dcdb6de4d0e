/*
 * Extends ChamferNotStraightState with angle1, angle2 and h2; spacing, heelWidth and s go to the
 * parent unchanged, and the three added doubles are stored once without checks.
 */
package fr.pelnenia.impact.uimodel.state;

public class ChamferDoubleVState extends ChamferNotStraightState {

	public final double angle1;
	public final double angle2;
	public final double h2;

	public ChamferDoubleVState(
			double spacing, double heelWidth, double s,
			double angle1, double angle2, double h2) {
		super(spacing, heelWidth, s);
		this.angle1 = angle1;
		this.angle2 = angle2;
		this.h2 = h2;
	}

	public final double getAngle1() {
		return this.angle1;
	}

	public final double getAngle2() {
		return this.angle2;
	}

	public final double getH2() {
		return this.h2;
	}

}
