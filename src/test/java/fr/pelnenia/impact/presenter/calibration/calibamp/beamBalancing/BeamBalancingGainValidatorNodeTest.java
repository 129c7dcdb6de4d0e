package fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.TrueActivity;

/**
 * The gain field of the beam-balancing edit popup: a cleared field leaves the gain empty.
 */
public class BeamBalancingGainValidatorNodeTest {

	@Test
	public void aClearedGainIsInvalid() {
		// The source node holds null, as a cleared field leaves it; the validator must report
		// false.
		BeamBalancingGainValidatorNode validator = new BeamBalancingGainValidatorNode(
				NodeFactory.getInstance().createExternalNode(Double.class, null, true), TrueActivity.get());

		assertFalse(validator.getValue());
	}
}
