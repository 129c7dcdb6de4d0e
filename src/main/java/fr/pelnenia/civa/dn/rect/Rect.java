/*
 * Rectangle stored as two final corner points with value equality and a matching hash; corners are
 * kept as given, not sorted.
 */
package fr.pelnenia.civa.dn.rect;

import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.util.Objects;

/**
 * Rectangle of the plane given by two opposite corners (immutable).
 */
public final class Rect {

	private final Point2d point1;
	private final Point2d point2;

	public Rect(final Point2d point1, final Point2d point2) {
		this.point1 = point1;
		this.point2 = point2;
	}

	/** The rectangle of corners (xmin, ymin) and (xmax, ymax). */
	public Rect(final double xmin, final double ymin, final double xmax, final double ymax) {
		// No ordering check: xmin > xmax or ymin > ymax is stored as given.
		this(new Point2d(xmin, ymin), new Point2d(xmax, ymax));
	}

	public Point2d getPoint1() {
		return point1;
	}

	public Point2d getPoint2() {
		return point2;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Rect)) {
			return false;
		}
		final Rect other = (Rect) obj;
		// Objects.equals lets null corners compare without throwing; corners are matched in order,
		// so the same area given by swapped corners compares unequal unless the points are equal.
		return Objects.equals(point1, other.point1) && Objects.equals(point2, other.point2);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields equals compares, so equal rectangles get equal hashes.
		return Objects.hash(point1, point2);
	}

	@Override
	public String toString() {
		return "Rect[" + point1 + ", " + point2 + "]";
	}
}
