/*
 * Checks that the shot-count validator of the focal-law screen accepts an empty value when the
 * sectorial sweep is the active one. The setup installs a bean validator and a proxy application
 * whose HAL reports a selected firmware, and the teardown clears that application again.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.validators;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import fr.m2m.hal.IHAL;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import jakarta.validation.Validation;
import m2m.capture.application.IApplication;

/**
 * The shot-count check of the focal-law screen.
 */
public class NbShotValidatorNodeTest {

	/** The bean validator the model facade installs at start, and an instrument with a firmware selected. */
	@BeforeClass
	public static void installValidatorAndApplication() {
		// ParameterMessageInterpolator lets Hibernate Validator build messages without an
		// expression-language implementation.
		ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
				.messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
		// The HAL proxy answers TRUE to isFirmwareSelected and null to every other call.
		IHAL hal = (IHAL) Proxy.newProxyInstance(NbShotValidatorNodeTest.class.getClassLoader(), new Class<?>[] { IHAL.class },
				(p, m, a) -> m.getName().equals("isFirmwareSelected") ? Boolean.TRUE : null);
		// The application proxy's only non-null answer is getHAL, which returns the HAL proxy
		// above.
		GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(NbShotValidatorNodeTest.class.getClassLoader(),
				new Class<?>[] { IApplication.class }, (p, m, a) -> m.getName().equals("getHAL") ? hal : null));
	}

	@AfterClass
	public static void forgetApplication() {
		// Clears the stub so later test classes do not inherit it.
		GekkoUtil.initialize(null);
	}

	@Test
	public void anEmptyShotCountOfTheActiveSweepIsAccepted() throws Exception {
		BalayageNode<Balayage> balayageNode = NodeFactory.getInstance().createPropertyNode(null, null, Balayage.class);
		// The sweep value is set on the event thread, where the node expects its writes.
		SwingUtilities.invokeAndWait(() -> balayageNode.setValue(new BalayageSectoriel()));
		NbShotValidatorNode validator = new NbShotValidatorNode(balayageNode.getBalayageSectorielNode().getNbTirNode(), balayageNode,
				EnumTypeBalayage.SECTORIEL);
		boolean[] valid = new boolean[1];
		// verify(null) stands for an empty shot-count field.
		SwingUtilities.invokeAndWait(() -> valid[0] = validator.verify(null));
		assertTrue(valid[0]);
	}
}
