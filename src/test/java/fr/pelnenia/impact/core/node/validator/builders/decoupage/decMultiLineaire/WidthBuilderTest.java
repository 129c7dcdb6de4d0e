/*
 * Checks that the width validator of a multi-line dicing node is evaluated again when only the
 * pitch changes. Class setup puts a Hibernate validator into ImpactValidator and starts GekkoUtil
 * on proxies whose platform limits are all zero, false or null; teardown clears them. On the Swing
 * event thread, the test sets a dicing with pitch 0.6 and width 1.0, reads the width validator,
 * sets the pitch to 2.0, and reads the same validator again.
 */
package fr.pelnenia.impact.core.node.validator.builders.decoupage.decMultiLineaire;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import fr.m2m.hal.IHAL;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import jakarta.validation.Validation;
import m2m.capture.application.IApplication;

public class WidthBuilderTest {

	/** The bean validator and an application whose instrument limits the validators read when built. */
	@BeforeClass
	public static void installValidatorAndApplication() {
		ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
				.messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
		// Each platform method returns 0, 0.0, false or null according to its return type, so no
		// instrument limit constrains the width.
		IPlatformProperties platform = (IPlatformProperties) Proxy.newProxyInstance(WidthBuilderTest.class.getClassLoader(),
				new Class<?>[] { IPlatformProperties.class },
				(p, m, a) -> m.getReturnType() == int.class ? 0 : m.getReturnType() == double.class ? 0.0 : m.getReturnType() == boolean.class ? false : null);
		// Only getPlatformProperties yields a value; all other HAL calls return null.
		IHAL hal = (IHAL) Proxy.newProxyInstance(WidthBuilderTest.class.getClassLoader(), new Class<?>[] { IHAL.class },
				(p, m, a) -> m.getName().equals("getPlatformProperties") ? platform : null);
		GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(WidthBuilderTest.class.getClassLoader(), new Class<?>[] { IApplication.class },
				(p, m, a) -> m.getName().equals("getHAL") ? hal : null));
	}

	@AfterClass
	public static void forgetApplication() {
		// Passing null removes the proxy application for the classes that run after this one.
		GekkoUtil.initialize(null);
	}

	@Test
	public void widthIsCheckedAgainWhenOnlyThePitchChanges() throws Exception {
		DecMultiLineaire dicing = new DecMultiLineaire();
		dicing.setPitch(0.6);
		dicing.setLargeur(1.0);
		// The node starts empty, and its value is set later on the event thread.
		DecMultiLineaireNode node = NodeFactory.getInstance().createPropertyNode(null, null, DecMultiLineaire.class);
		boolean[] valid = new boolean[2];
		// Setting the value and reading the validator happen in one event-thread task, so no other
		// event can run between them.
		SwingUtilities.invokeAndWait(() -> {
			node.setValue(dicing);
			// The validator instance is kept, so the second read shows whether this same object
			// reacted to the pitch node.
			IValidatorNode<Double> width = node.getLargeurNode().getValidatorNode();
			valid[0] = width.getValue();
			// a pitch wider than the width, the width left as it was
			node.getPitchNode().setValue(2.0);
			valid[1] = width.getValue();
		});
		// A pitch of 0.6 under a width of 1.0 is valid; a pitch of 2.0 over the unchanged width of
		// 1.0 is not.
		assertTrue(valid[0]);
		assertFalse(valid[1]);
	}
}
