/*
 * Builds a parametric piece node whose steel material has a longitudinal speed of 5900 and a
 * transverse speed of 3230, and an external transducer node whose inclined wedge carries a wave
 * type. A TofdSpecimenSpeedNode is then read over the two. Replacing the transducer with one whose
 * wedge carries ONDE_T changes the same node's value from 5900 to 3230, so the speed follows the
 * transducer node without being rebuilt. Class setup installs a Hibernate validator and a proxy
 * application; teardown clears it. Node values are set on the Swing event thread.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.depth.node;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jakarta.validation.Validation;

import fr.m2m.hal.IHAL;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Transducer;
import m2m.capture.application.IApplication;

/**
 * The specimen speed of a TOFD depth: the specimen's speed for the wave type of the probe's wedge.
 */
public class TofdSpecimenSpeedNodeTest {

	/**
	 * The bean validator the model facade installs at start, which the property nodes consult, and
	 * an instrument of 32 phased-array channels, whose limits the validators read when first built.
	 */
	@BeforeClass
	public static void installValidatorAndApplication() {
		ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
				.messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
		// Only the two channel counts have set values; every other method returns 0, 0.0, false or
		// null according to its return type.
		Object platform = proxy(IPlatformProperties.class, (p, m, a) -> switch (m.getName()) {
		case "getCountOfPAChannelEmissionMax" -> 32;
		case "getCountOfMUXPAChannelReceptionMax" -> 64;
		default -> m.getReturnType() == int.class ? 0 : m.getReturnType() == double.class ? 0.0 : m.getReturnType() == boolean.class ? false : null;
		});
		// Both proxies ignore the method name: the HAL answers every call with the platform proxy,
		// and the application answers every call with the HAL.
		Object hal = proxy(IHAL.class, (p, m, a) -> platform);
		GekkoUtil.initialize((IApplication) proxy(IApplication.class, (p, m, a) -> hal));
	}

	@AfterClass
	public static void forgetApplication() {
		GekkoUtil.initialize(null);
	}

	/**
	 * Builds a proxy of one interface, loaded by this test class's loader.
	 */
	private static Object proxy(Class<?> type, java.lang.reflect.InvocationHandler handler) {
		return Proxy.newProxyInstance(TofdSpecimenSpeedNodeTest.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	/**
	 * Builds the chain Transducer, Sabot, SabotIncline, so the wave type is reached only through
	 * the wedge geometry.
	 */
	private static Transducer probeOnWedge(EnumTypeOnde waveType) {
		SabotIncline wedge = new SabotIncline();
		wedge.setTypeOnde(waveType);
		Sabot sabot = new Sabot();
		sabot.setGeometrieSabot(wedge);
		Transducer transducer = new Transducer();
		transducer.setSabot(sabot);
		return transducer;
	}

	@Test
	public void speedFollowsTheWaveTypeOfTheTransducer() throws Exception {
		Materiau steel = new Materiau();
		steel.setVitesseOndeL(5900);
		steel.setVitesseOndeT(3230);
		PieceParametrique piece = new PieceParametrique();
		piece.setMateriau(steel);
		PieceParametriqueNode pieceNode = NodeFactory.getInstance().createPropertyNode(null, null, PieceParametrique.class);
		// An external node is used so that its value can be replaced later with a transducer
		// carrying another wave type.
		INode<Transducer> transducerNode = NodeFactory.getInstance().createExternalNode(probeOnWedge(EnumTypeOnde.ONDE_L));
		SwingUtilities.invokeAndWait(() -> pieceNode.setValue(piece));

		// Read right after construction, with an ONDE_L wedge the speed is steel's longitudinal
		// 5900; a delta of 0 requires the exact value.
		TofdSpecimenSpeedNode speed = new TofdSpecimenSpeedNode(pieceNode, transducerNode);
		assertEquals(5900, speed.getValue(), 0);
		// Only the transducer node's value changes, and the unchanged speed node then gives
		// steel's transverse 3230.
		SwingUtilities.invokeAndWait(() -> transducerNode.setValue(probeOnWedge(EnumTypeOnde.ONDE_T)));
		assertEquals(3230, speed.getValue(), 0);
	}
}
