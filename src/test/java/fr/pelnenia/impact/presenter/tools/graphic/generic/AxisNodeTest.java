/*
 * Checks that an AxisNode built on the origin with 0.5 gives a director at 60 degrees from the x
 * axis, since arccos 0.5 is 60 degrees.
 */
package fr.pelnenia.impact.presenter.tools.graphic.generic;

import static org.junit.Assert.assertEquals;

import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import org.junit.Test;

public class AxisNodeTest {

	@Test
	public void cosineOfOneHalfGivesAnAxisAtSixtyDegrees() {
		AxisNode node = new AxisNode(NodeFactory.getInstance().createNode(new Point2d(0, 0)), 0.5);

		Vector2d director = node.getValue().getDirector();

		assertEquals(60., Math.toDegrees(Math.atan2(director.getY(), director.getX())), 1e-9);
	}
}
