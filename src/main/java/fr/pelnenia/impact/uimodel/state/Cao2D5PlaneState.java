/*
 * Extends Cao2D5State with an int direction and a dimExtrusion; dxfContent and the six bounds go
 * to the parent as given, and direction is stored unchecked, so any int value is accepted.
 */
package fr.pelnenia.impact.uimodel.state;

public class Cao2D5PlaneState extends Cao2D5State {

	public final int direction;
	public final double dimExtrusion;

	public Cao2D5PlaneState(
			String dxfContent,
			double minX, double maxX,
			double minY, double maxY,
			double minZ, double maxZ,
			int direction, double dimExtrusion) {
		super(dxfContent, minX, maxX, minY, maxY, minZ, maxZ);
		this.direction = direction;
		this.dimExtrusion = dimExtrusion;
	}

	public final int getDirection() {
		return this.direction;
	}

	public final double getDimExtrusion() {
		return this.dimExtrusion;
	}

}
