package fr.pelnenia.impact.presenter.controle;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.BeforeClass;
import org.junit.Test;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.RangeNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.uimodel.DistanceAndDepthRange;
import fr.pelnenia.impact.uimodel.Range;
import jakarta.validation.Validation;

/**
 * The end time of a gate for each ray path, on a gate set by a distance-and-depth area.
 */
public class TimeGateEndListNodeTest {

	/** The bean validator the model facade installs at start, which the property nodes consult. */
	@BeforeClass
	public static void installValidator() {
		ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
				.messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
	}

	@Test
	public void theEndTimeFollowsTheAreaEndDepth() throws Exception {
		RangeNode rangeNode = (RangeNode) NodeFactory.getInstance().createPropertyNode(null, null, Range.class);
		DistanceAndDepthRange area = new DistanceAndDepthRange();
		// The distances -1 to 1 bracket the ray, which stays at x = 0 all the way down.
		area.setStartDistance(-1);
		area.setEndDistance(1);
		area.setStartDepth(10);
		area.setEndDepth(20);
		SwingUtilities.invokeAndWait(() -> rangeNode.setValue(area));
		// one ray path straight down, 100 mm in 40 us
		TimeGateEndListNode endTimes = new TimeGateEndListNode(rangeNode, new NCopyListRONode<>(NodeFactory.getInstance().createExternalNode(
				new RayPath3D(new double[] { 0, 0, 0, 0, 0, 100 }, new double[] { 0, 40 })), NodeFactory.getInstance().createExternalNode(1)));
		// The ray covers 100 mm in 40 us, which is 0.4 us per mm. An end depth of 20 mm gives 20 ×
		// 0.4 = 8 us.
		assertEquals(8.0, endTimes.getValueAt(0), 1e-3);

		SwingUtilities.invokeAndWait(() -> rangeNode.getDistanceAndDepthRangeNode().getEndDepthNode().setValue(30.0));
		// This empty task runs after any update the depth change queued on the Swing thread, so
		// the end time is read only once it is recomputed.
		SwingUtilities.invokeAndWait(() -> { });
		// The new end depth of 30 mm gives 30 × 0.4 = 12 us.
		assertEquals(12.0, endTimes.getValueAt(0), 1e-3);
	}
}
