/*
 * Works on the plane x = 2 with normal DX. It covers line and segment intersections, which are
 * null when parallel or out of reach, inclusion of lines, signed distance and orthogonal
 * projection. It also covers the four-point coplanarity test and the first hit of a segment on an
 * infinite cylinder around the Y axis.
 */
package fr.pelnenia.math.geom3d;

import org.junit.Assert;
import org.junit.Test;

public class Plan3DTest {

	private static final double EPS = 1e-12;

	/** The plane x = 2. */
	private final Plan3D plan = new Plan3D(new Point3D(2, 0, 0), Direction3D.DX);

	@Test
	public void lineCrossesThePlaneWhereXIsTwo() {
		final Droite3D droite = new Droite3D(new Point3D(0, 0, 0), new Point3D(1, 1, 0));
		// The line through the origin and (1, 1, 0) reaches x = 2 at twice its step, at (2, 2, 0).
		Assert.assertTrue(plan.calculerIntersection(droite).estEgal(new Point3D(2, 2, 0), EPS));
	}

	@Test
	public void parallelLineHasNoIntersection() {
		final Droite3D droite = new Droite3D(new Point3D(0, 0, 0), new Point3D(0, 1, 0));
		// A line along Y stays at x = 0, parallel to the plane and outside it, so no point is
		// returned.
		Assert.assertNull(plan.calculerIntersection(droite));
		Assert.assertFalse(plan.includes(droite));
		// Both points of this line have x = 2, so the line lies in the plane.
		Assert.assertTrue(plan.includes(new Droite3D(new Point3D(2, 0, 0), new Point3D(2, 1, 5))));
	}

	@Test
	public void segmentStoppingBeforeThePlaneHasNoIntersection() {
		// The segment ends at x = 1, short of x = 2; its line would cross the plane but the
		// segment does not.
		Assert.assertNull(plan.calculerIntersection(new Segment3D(new Point3D(0, 0, 0), new Point3D(1, 0, 0))));
		// A segment from x = 0 to x = 4 crosses the plane at its midpoint.
		Assert.assertTrue(plan.calculerIntersection(new Segment3D(new Point3D(0, 0, 0), new Point3D(4, 0, 0)))
				.estEgal(new Point3D(2, 0, 0), EPS));
	}

	@Test
	public void distanceIsSignedAlongTheNormal() {
		// The origin lies 2 away on the side opposite the normal DX, hence -2.
		Assert.assertEquals(-2., plan.computeDistance(Point3D.ORIGINE), EPS);
		// The projection replaces only X with 2, so (5, 1, 1) goes to (2, 1, 1).
		Assert.assertTrue(plan.calculerProjeteOrthogonal(new Point3D(5, 1, 1)).estEgal(new Point3D(2, 1, 1), EPS));
	}

	@Test
	public void coplanarPoints() {
		// All four points have z = 0.
		Assert.assertTrue(Plan3D.coplanaire(new Point3D(0, 0, 0), new Point3D(1, 0, 0), new Point3D(0, 1, 0),
				new Point3D(3, 7, 0)));
		// (0, 0, 1) leaves the z = 0 plane of the first three points.
		Assert.assertFalse(Plan3D.coplanaire(new Point3D(0, 0, 0), new Point3D(1, 0, 0), new Point3D(0, 1, 0),
				new Point3D(0, 0, 1)));
	}

	@Test
	public void segmentHitsTheCylinderOnItsNearSide() {
		// Radius 1 around the Y axis means the points with x² + z² = 1.
		final InfiniteCylinderOnYAxis cylinder = new InfiniteCylinderOnYAxis(1.);
		// Running from x = -3 to 3 at z = 0, the segment meets the cylinder first at x = -1.
		final Point3D hit = cylinder.computeFirstIntersectionPoint(
				new Segment3D(new Point3D(-3, 5, 0), new Point3D(3, 5, 0)));
		Assert.assertTrue(hit.estEgal(new Point3D(-1, 5, 0), EPS));
		// At z = 2 the segment stays outside radius 1 along its whole length.
		Assert.assertNull(cylinder.computeFirstIntersectionPoint(
				new Segment3D(new Point3D(-3, 0, 2), new Point3D(3, 0, 2))));
	}
}
