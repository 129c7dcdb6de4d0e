/*
 * Builds a parametric piece node that holds a nozzle geometry and a multi-validator node. It hands
 * both to the dimension-list state node through a proxy context and counts the dimensions in the
 * resulting state. The bean validator is installed once for the class, before any node is created.
 */
package fr.pelnenia.impact.v3d.statenodes.specimen;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.BeforeClass;
import org.junit.Test;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import jakarta.validation.Validation;

/**
 * The dimensions drawn on the specimen in the 3D view.
 */
public class V3DSpecimenDimensionListStateNodeTest {

	/** The bean validator the model facade installs at start. */
	@BeforeClass
	public static void installValidator() {
		// ParameterMessageInterpolator fills in message parameters without needing the Jakarta
		// Expression Language.
		ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
				.messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
	}

	/** A nozzle specimen gets its six dimensions (two diameters, two lengths, two thicknesses). */
	@Test
	public void aNozzleHasSixDimensions() throws Exception {
		// Casting through Object gets past the compile-time check between the factory's declared
		// return type and PieceParametriqueNode.
		PieceParametriqueNode pieceNode = (PieceParametriqueNode) (Object) NodeFactory.getInstance().createPropertyNode(null, null, PieceParametrique.class);
		PieceParametrique piece = new PieceParametrique();
		// A Nozzle with default values is enough, because the test counts dimensions and does not
		// look at their sizes.
		piece.setGeometrie(new Nozzle());
		// setValue runs on the Swing event thread, and invokeAndWait blocks until it has finished,
		// so the node holds the piece before the state node reads it.
		SwingUtilities.invokeAndWait(() -> pieceNode.setValue(piece));
		IRONode<?> validityNode = NodeFactory.getInstance().createMultiValidatorNode();
		// The proxy answers only getPieceNode and getValidityNode and returns null for every other
		// method, so the test relies on the state node needing only these two.
		IV3DImpactContext context = (IV3DImpactContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IV3DImpactContext.class },
				(p, m, a) -> m.getName().equals("getPieceNode") ? pieceNode : m.getName().equals("getValidityNode") ? validityNode : null);

		// The last argument is a consumer that does nothing here.
		V3DSpecimenDimensionListStateNode stateNode = new V3DSpecimenDimensionListStateNode(TrueActivity.get(), context, s -> { });

		assertEquals(6, stateNode.getState().getSize());
	}
}
