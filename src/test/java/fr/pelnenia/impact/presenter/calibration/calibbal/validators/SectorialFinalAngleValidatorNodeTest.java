/*
 * Checks that the final-angle validator accepts 40.0 when the initial-angle node holds no value,
 * with the activity always true.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.validators;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.TrueActivity;

/**
 * The final angle of a sectorial sweep against its initial angle.
 */
public class SectorialFinalAngleValidatorNodeTest {

	@Test
	public void aFinalAngleWithTheInitialAngleClearedIsAccepted() {
		INode<Double> finalAngle = NodeFactory.getInstance().createExternalNode(40.0);
		// A Double node created from its type only, so it holds no angle.
		INode<Double> initialAngle = NodeFactory.getInstance().createExternalNode(Double.class);
		assertTrue(new SectorialFinalAngleValidatorNode(finalAngle, initialAngle, TrueActivity.get()).verify(40.0));
	}
}
