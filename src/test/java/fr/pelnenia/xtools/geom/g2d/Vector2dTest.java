/*
 * Checks signed angles between unit axes, how an affine transform treats points and vectors, the
 * cross-product sign, a squared distance and the NaN regularity test.
 */
package fr.pelnenia.xtools.geom.g2d;

import java.awt.geom.AffineTransform;

import org.junit.Assert;
import org.junit.Test;

public class Vector2dTest {

	private static final double EPS = 1e-12;

	@Test
	public void angleIsSignedFromThisVectorToTheOther() {
		Assert.assertEquals(Math.PI / 2, Vector2d.OX.getAngle(Vector2d.OY), EPS);
		Assert.assertEquals(-Math.PI / 2, Vector2d.OY.getAngle(Vector2d.OX), EPS);
	}

	@Test
	public void transformMovesPointsButOnlyRotatesAndScalesVectors() {
		final AffineTransform tr = AffineTransform.getTranslateInstance(10, 20);
		// Translate then scale: (1, 1) scales to (2, 3); the point then moves to (12, 23), while
		// the vector stays (2, 3).
		tr.scale(2, 3);
		Assert.assertEquals(new Point2d(12, 23), new Point2d(1, 1).getTransformed(tr));
		Assert.assertEquals(new Vector2d(2, 3), new Vector2d(1, 1).getTransformed(tr));
	}

	@Test
	public void crossProductSignGivesTheTurn() {
		Assert.assertTrue(Vector2d.crossProduct(Vector2d.OX, Vector2d.OY) > 0);
		Assert.assertEquals(25., Point2d.distancePow2(Point2d.O, new Point2d(3, 4)), EPS);
		Assert.assertFalse(new Point2d(Double.NaN, 0).isRegular());
	}
}
