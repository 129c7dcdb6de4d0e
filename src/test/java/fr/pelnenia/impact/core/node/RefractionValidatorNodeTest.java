/*
 * Checks that RefractionValidatorNode accepts a 30-degree L-wave electronic scan over a flat wedge
 * at speed 2330 while the material node has no value, so that the part's L and T speed nodes are
 * empty. The bean validator is installed in ImpactValidator once for the class, before any node is
 * built, and node values are set and verified on the Swing thread.
 */
package fr.pelnenia.impact.core.node;

import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.BeforeClass;
import org.junit.Test;

import jakarta.validation.Validation;

import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.SabotPlat;

/**
 * The refraction check of the scan screens, against the wedge speed and the part's wave speeds.
 */
public class RefractionValidatorNodeTest {

	/** The bean validator the model facade installs at start, which the property nodes consult. */
	@BeforeClass
	public static void installValidator() {
		// ParameterMessageInterpolator lets Hibernate Validator interpolate messages without an
		// expression-language implementation.
		ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
				.messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
	}

	@Test
	public void wedgeSpeedSetBeforeThePartSpeedsPassesTheCheck() throws Exception {
		// The nodes have no parent and no context cursor, so each stands alone.
		BalayageNode<Balayage> balayageNode = NodeFactory.getInstance().createPropertyNode(null, null, Balayage.class);
		GeometrieSabotNode<GeometrieSabot> sabotNode = NodeFactory.getInstance().createPropertyNode(null, null, GeometrieSabot.class);
		// The material node is never given a value, so its L and T speed nodes stay empty.
		MateriauNode materiauNode = NodeFactory.getInstance().createPropertyNode(null, null, Materiau.class);
		BalayageElectronique balayage = new BalayageElectronique();
		balayage.setAngle(30);
		balayage.setTypeOnde(EnumTypeOnde.ONDE_L);
		GeometrieSabot sabot = new SabotPlat();
		sabot.setVitesse(2330);
		// No material yet: the part's L and T speeds are empty.
		SwingUtilities.invokeAndWait(() -> {
			balayageNode.setValue(balayage);
			sabotNode.setValue(sabot);
		});
		// The validator reads the scan node, the wedge speed node and both part speed nodes.
		RefractionValidatorNode validator = new RefractionValidatorNode(balayageNode, sabotNode.getVitesseNode(),
				materiauNode.getVitesseOndeLNode(), materiauNode.getVitesseOndeTNode(), TrueActivity.get(), EnumTypeBalayage.ELECTRONIQUE);
		boolean[] valid = new boolean[1];
		// The check runs on the event dispatch thread, and its result is carried out through the
		// array.
		SwingUtilities.invokeAndWait(() -> valid[0] = validator.verify(balayageNode.getValue()));
		assertTrue(valid[0]);
	}
}
