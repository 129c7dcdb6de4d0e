/*
 * Checks point position in two boundary cases: on a horizontal edge, and level with two vertices.
 */
package fr.pelnenia.xtools.geom.g2d;

import org.junit.Assert;
import org.junit.Test;

public class PolygonTest {

	@Test
	public void aPointOnAHorizontalEdgeIsOnTheEdge() {
		final Polygon square = new Polygon(new Point2d(0, 0), new Point2d(2, 0), new Point2d(2, 2), new Point2d(0, 2));
		Assert.assertEquals(Polygon.Position.EDGE, square.getPosition(new Point2d(1, 2)));
	}

	@Test
	public void aPointLevelWithTwoVerticesIsInside() {
		final Polygon diamond = new Polygon(new Point2d(1, 0), new Point2d(2, 1), new Point2d(1, 2), new Point2d(0, 1));
		// (1.5, 1) shares its y with the vertices (2, 1) and (0, 1).
		Assert.assertEquals(Polygon.Position.INSIDE, diamond.getPosition(new Point2d(1.5, 1)));
	}
}
