/*
 * Segment of the plane kept as the two end points given to the static factory, in that order; the
 * getters return each coordinate unchanged.
 */
package fr.pelnenia.apiCivaUT.geom2d;

/**
 * Segment of the plane from (x1, y1) to (x2, y2).
 */
public final class Seg2 {

	private final double x1;
	private final double y1;
	private final double x2;
	private final double y2;

	private Seg2(final double x1, final double y1, final double x2, final double y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	/**
	 * No check is made: a zero-length segment (equal ends) or swapped ends are stored as given.
	 */
	public static Seg2 make(final double x1, final double y1, final double x2, final double y2) {
		return new Seg2(x1, y1, x2, y2);
	}

	public double getX1() {
		return x1;
	}

	public double getY1() {
		return y1;
	}

	public double getX2() {
		return x2;
	}

	public double getY2() {
		return y2;
	}
}
