/*
 * Stores an origin and two axes U and V in one nine-value array and derives the third axis W from
 * them on each call, as the cross product U x V.
 */
package fr.pelnenia.apiCivaUT.math;

/**
 * Position given by an origin (x0, y0, z0) and two axes U and V; the third axis is W = U x V.
 */
final class Position implements IPosition {

	/**
	 * Layout: indices 0 to 2 hold the origin, 3 to 5 the axis U and 6 to 8 the axis V.
	 */
	private final double[] values;

	Position(final double x0, final double y0, final double z0, final double ux, final double uy,
			final double uz, final double vx, final double vy, final double vz) {
		this.values = new double[] {x0, y0, z0, ux, uy, uz, vx, vy, vz};
	}

	@Override
	public double[] getValues() {
		// A clone, so changes to the returned array do not reach this position.
		return values.clone();
	}

	@Override
	public double getX0() {
		return values[0];
	}

	@Override
	public double getY0() {
		return values[1];
	}

	@Override
	public double getZ0() {
		return values[2];
	}

	@Override
	public double getUx() {
		return values[3];
	}

	@Override
	public double getUy() {
		return values[4];
	}

	@Override
	public double getUz() {
		return values[5];
	}

	@Override
	public double getVx() {
		return values[6];
	}

	@Override
	public double getVy() {
		return values[7];
	}

	@Override
	public double getVz() {
		return values[8];
	}

	@Override
	public double getWx() {
		// Example: U = (1, 0, 0) and V = (0, 1, 0) give W = (0, 0, 1); W has unit length only when
		// U and V are unit and perpendicular.
		return getUy() * getVz() - getUz() * getVy();
	}

	@Override
	public double getWy() {
		return getUz() * getVx() - getUx() * getVz();
	}

	@Override
	public double getWz() {
		return getUx() * getVy() - getUy() * getVx();
	}
}
