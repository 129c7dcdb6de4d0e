package fr.pelnenia.apiCivaUT.geom2d;

/**
 * Circular arc of the plane from (x1, y1) to (x2, y2) passing through (xi, yi).
 */
public final class Arc2 {

	private final double x1;
	private final double y1;
	private final double xi;
	private final double yi;
	private final double x2;
	private final double y2;

	/**
	 * Points are stored as given; nothing checks that the three of them define a circle.
	 */
	private Arc2(final double x1, final double y1, final double xi, final double yi, final double x2,
			final double y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.xi = xi;
		this.yi = yi;
		this.x2 = x2;
		this.y2 = y2;
	}

	/** The arc from (x1, y1) to (x2, y2) through the intermediate point (xi, yi). */
	public static Arc2 makeFromPassingPoint(final double x1, final double y1, final double xi,
			final double yi, final double x2, final double y2) {
		// The intermediate point sets which of the two arcs between the end points is meant.
		return new Arc2(x1, y1, xi, yi, x2, y2);
	}

	/**
	 * Coordinates in the order start, intermediate, end, as passed to makeFromPassingPoint.
	 */
	public double getX1() {
		return x1;
	}

	public double getY1() {
		return y1;
	}

	public double getXi() {
		return xi;
	}

	public double getYi() {
		return yi;
	}

	public double getX2() {
		return x2;
	}

	public double getY2() {
		return y2;
	}
}
