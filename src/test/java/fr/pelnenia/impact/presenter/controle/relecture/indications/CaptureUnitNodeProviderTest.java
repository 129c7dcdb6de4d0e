package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;

import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

/** The material loss unit of the indication table: the percentage of the part's thickness lost. */
public class CaptureUnitNodeProviderTest {

	@Test
	public void materialLossFollowsAChangeOfThickness() throws Exception {
		final double[] displayed = new double[2];
		// Node values change on the Swing thread.
		SwingUtilities.invokeAndWait(() -> {
			INode<Double> thickness = NodeFactory.getInstance().createExternalNode(20.0);
			// The unit is built on the thickness node itself, so it follows later changes without
			// being rebuilt.
			CaptureUnitNodeProvider.MaxMaterialLossUnitNode unit = new CaptureUnitNodeProvider.MaxMaterialLossUnitNode(thickness);
			// With 15 left of 20, (20 − 15) / 20 = 25 % of the thickness is lost.
			displayed[0] = unit.getValue().getDisplayed(15);
			thickness.setValue(10.0);
			displayed[1] = unit.getValue().getDisplayed(5);
		});
		Assert.assertEquals(25.0, displayed[0], 1e-9);
		// 5 left of 10 is half the thickness lost.
		Assert.assertEquals(50.0, displayed[1], 1e-9);
	}
}
