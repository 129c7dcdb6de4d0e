/*
 * Checks that the boolean node UiWeldPr builds for a weld's HAZ width reads true once a width of
 * 10.0 is entered on a weld with only a Haz set. Node values are set on the Swing event thread
 * through invokeAndWait, and the validator is installed once before the test runs.
 */
package priroVio.presenter.panels.assistants.specimen;

import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.BeforeClass;
import org.junit.Test;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.uimodel.Haz;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.WeldSTS;
import jakarta.validation.Validation;

public class UiWeldPrTest {

	@BeforeClass
	public static void installValidator() {
		// ParameterMessageInterpolator fills in message parameters without needing an
		// expression-language implementation.
		ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
				.messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
	}

	@Test
	public void hazWidthWithNoChamferGetsTheBasicCheck() throws Exception {
		WeldSTS weld = new WeldSTS();
		// Only the Haz is set on this weld; no other weld part is given.
		weld.setHaz(new Haz());
		PieceParametrique piece = new PieceParametrique();
		piece.setWeld(weld);
		PieceParametriqueNode node = NodeFactory.getInstance().createPropertyNode(null, null, PieceParametrique.class);
		// The piece is set before the weld node is read, so that node reflects this piece's weld.
		SwingUtilities.invokeAndWait(() -> node.setValue(piece));
		WeldSTSNode weldNode = node.getWeldNode().getWeldSTSNode();
		IRONode<Boolean> haz = UiWeldPr.buildWidthHazValidatorNode(weldNode, node);
		// The width is set after the validator node exists, so the assertion reads its value after
		// the change.
		SwingUtilities.invokeAndWait(() -> weldNode.getHazNode().getWidthNode().setValue(10.0));
		assertTrue(haz.getValue());
	}
}
