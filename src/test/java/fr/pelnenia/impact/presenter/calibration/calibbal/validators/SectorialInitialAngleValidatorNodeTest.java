/*
 * Checks that the initial-angle validator accepts -20.0 when the final-angle node holds no value,
 * with the activity always true.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.validators;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.TrueActivity;

/**
 * The initial angle of a sectorial sweep against its final angle.
 */
public class SectorialInitialAngleValidatorNodeTest {

	@Test
	public void anInitialAngleWithTheFinalAngleClearedIsAccepted() {
		INode<Double> initialAngle = NodeFactory.getInstance().createExternalNode(-20.0);
		// A Double node created from its type only, so it holds no angle.
		INode<Double> finalAngle = NodeFactory.getInstance().createExternalNode(Double.class);
		assertTrue(new SectorialInitialAngleValidatorNode(initialAngle, finalAngle, TrueActivity.get()).verify(-20.0));
	}
}
