/*
 * Extends ChamferNotStraightState with two angle and r pairs plus h2; spacing, heelWidth and s go
 * to the parent as given. Each added value is a double stored once without checks and read through
 * a final getter.
 */
package fr.pelnenia.impact.uimodel.state;

public class ChamferDoubleUState extends ChamferNotStraightState {

	public final double angle1;
	public final double r1;
	public final double angle2;
	public final double r2;
	public final double h2;

	public ChamferDoubleUState(
			double spacing, double heelWidth, double s,
			double angle1, double r1, double angle2, double r2, double h2) {
		super(spacing, heelWidth, s);
		this.angle1 = angle1;
		this.r1 = r1;
		this.angle2 = angle2;
		this.r2 = r2;
		this.h2 = h2;
	}

	public final double getAngle1() {
		return this.angle1;
	}

	public final double getR1() {
		return this.r1;
	}

	public final double getAngle2() {
		return this.angle2;
	}

	public final double getR2() {
		return this.r2;
	}

	public final double getH2() {
		return this.h2;
	}

}
