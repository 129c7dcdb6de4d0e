/*
 * Adjusts a depth node along a ray path whose abscissa decreases with time and checks the time
 * written to it.
 */
package fr.pelnenia.impact.presenter.tools.graphic.node;

import static org.junit.Assert.assertEquals;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.impact.core.node.AdjustableNode;
import fr.pelnenia.impact.core.node.NodeFactory;

import org.junit.Test;

public class VerticalDepthNodeTest {

	@Test
	public void adjustOnRaypathRunningTowardsSmallerAbscissa() {
		// From x 10 at time 0 to x 0 at time 10: abscissa 4 is reached at time 6.
		RayPath raypath = new RayPath(new double[] {10, 0, 0, 5}, new double[] {0, 10});
		AdjustableNode<Double> depthNode = new AdjustableNode<>(NodeFactory.getInstance().createNode(0.));
		VerticalDepthNode node = new VerticalDepthNode(NodeFactory.getInstance().createNode(raypath), depthNode);

		// The abscissa falls by 1 per time unit, so going from 10 down to 4 takes 6; that time is
		// what the depth node must hold.
		node.adjust(4.);

		assertEquals(6., depthNode.getValue(), 1e-9);
	}
}
