/*
 * Checks the probe screen's validators on model nodes built from plain transducers. It covers gap
 * against pitch and width for a linear array, the element count derived from linear or matrix
 * dicing, the dicing allowed for a TOFD probe, and channel overlap or overflow between two probes.
 * A class-level setup installs a Hibernate bean validator and a proxy application. Its HAL reports
 * 32 emission and 64 reception channels, and its facade serves the static impactNode, which only
 * the channel test assigns. Node values are changed on the Swing event thread through set, and the
 * application is cleared after the class.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import static org.junit.Assert.assertEquals;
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
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.DecMultiNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;
import fr.pelnenia.impact.util.ImpactTools;
import jakarta.validation.Validation;
import m2m.capture.application.IApplication;
import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport.EnumValidityState;

/**
 * The probe screen's dicing rules: a linear array's gap and width against its pitch, the dicing a
 * TOFD probe may have, and the instrument channels the probes of an application take.
 */
public class ProbeDicingRulesTest {

	/** The impact whose probes the application holds. */
	private static ImpactNode impactNode;

	/**
	 * The bean validator the model facade installs at start, and an application on an instrument
	 * of 32 phased-array channels (the element count rule reads it when the validators are first
	 * built).
	 */
	@BeforeClass
	public static void installValidatorAndApplication() {
		// The parameter message interpolator lets messages be built without an expression
		// language.
		ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
				.messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
		IPlatformProperties platform = (IPlatformProperties) Proxy.newProxyInstance(ProbeDicingRulesTest.class.getClassLoader(),
				new Class<?>[] { IPlatformProperties.class }, (p, m, a) -> switch (m.getName()) {
				// With 32 emission channels, two 16-element arrays at 1-16 and 17-32 fill the
				// instrument exactly.
				case "getCountOfPAChannelEmissionMax" -> 32;
				case "getCountOfMUXPAChannelReceptionMax" -> 64;
				// The other limits are read when the validators are built, and not used here.
				default -> m.getReturnType() == int.class ? 0 : m.getReturnType() == double.class ? 0.0 : m.getReturnType() == boolean.class ? false : null;
				});
		// The HAL answers only getPlatformProperties; any other call throws.
		IHAL hal = proxy(IHAL.class, "getPlatformProperties", platform);
		IFacade facade = (IFacade) Proxy.newProxyInstance(ProbeDicingRulesTest.class.getClassLoader(), new Class<?>[] { IFacade.class },
				(p, m, a) -> {
					// impactNode is read at each call, so the facade returns the node the channel
					// test assigns later, not the null the field holds now.
					if (m.getName().equals("getImpactNode")) {
						return impactNode;
					}
					throw new UnsupportedOperationException(m.getName());
				});
		GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(ProbeDicingRulesTest.class.getClassLoader(), new Class<?>[] { IApplication.class },
				(p, m, a) -> switch (m.getName()) {
				case "getHAL" -> hal;
				case "getImpactModelFacade" -> facade;
				default -> throw new UnsupportedOperationException(m.getName());
				}));
	}

	@AfterClass
	public static void forgetApplication() {
		// Removes the proxy application so later test classes start without it.
		GekkoUtil.initialize(null);
	}

	/**
	 * Builds a transducer whose probe has a linear dicing with the given element count, pitch, gap
	 * and first channel, and a width fixed at 10.
	 */
	private static Transducer linearArray(int elements, double pitch, double gap, int firstChannel) {
		DecMultiLineaire dicing = new DecMultiLineaire();
		dicing.setNbElements(elements);
		dicing.setPitch(pitch);
		dicing.setEspaceInter(gap);
		dicing.setLargeur(10);
		// With 16 elements, a first channel of 1 covers channels 1-16 and 17 covers 17-32.
		dicing.setFirstChannel(firstChannel);
		Sonde probe = new Sonde();
		probe.setDecoupage(dicing);
		Transducer transducer = new Transducer();
		transducer.setSonde(probe);
		return transducer;
	}

	/**
	 * Runs the change on the Swing event thread and waits for it, so the next assertion reads
	 * updated validators.
	 */
	private static void set(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	public void linearArrayGapStaysBelowItsPitchAndItsWidthReachesIt() throws Exception {
		TransducerNode node = NodeFactory.getInstance().createPropertyNode(null, null, Transducer.class);
		set(() -> node.setValue(linearArray(16, 0.6, 0.1, 1)));
		DecMultiLineaireNode dicing = node.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode();
		IValidatorNode<Double> gap = dicing.getEspaceInterNode().getValidatorNode();
		// The screen's own pitch-gap validator is built beside the model's gap validator, and the
		// two must agree in each case below.
		IValidatorNode<Double> screenPitchGap = UiDecoupageMultiLineairePr.buildPitchGapValidatorNode(dicing.getPitchNode(), dicing.getEspaceInterNode());

		// Gap 0.1 under pitch 0.6 passes both rules.
		assertTrue(gap.getValue());
		assertTrue(screenPitchGap.getValue());
		// 16 elements of 0.5 mm with 15 gaps of 0.1 mm: 9.5 mm, shown alike on the probe screen and in the 3D view.
		assertEquals(9.5, DecMultiLineaireNode.computeLongueur(dicing.getValue()), 1e-9);
		// The helper used for the 3D view must agree with computeLongueur: 16 x 0.6 - 0.1 = 9.5.
		assertEquals(9.5, ImpactTools.computeDecoupageLength(dicing.getValue()), 1e-9);

		// A gap as wide as the pitch leaves no element.
		set(() -> dicing.getEspaceInterNode().setValue(0.6));
		// Both validators reject a gap equal to the pitch, not only one greater than it.
		assertFalse(gap.getValue());
		assertFalse(screenPitchGap.getValue());
		// A pitch widened past it makes it right again.
		set(() -> dicing.getPitchNode().setValue(1.0));
		// With pitch 1.0 and gap 0.6 each element is 0.4 wide; both validators accept again, so
		// they follow the pitch node as well as the gap.
		assertTrue(gap.getValue());
		assertTrue(screenPitchGap.getValue());

		// The element width across the array must reach the pitch.
		IValidatorNode<Double> width = dicing.getLargeurNode().getValidatorNode();
		// Candidate widths are checked against the current pitch of 1.0: a width equal to the
		// pitch passes and 0.9 fails.
		assertTrue(width.verify(1.0));
		assertFalse(width.verify(0.9));
	}

	@Test
	public void elementCountFollowsTheDicing() throws Exception {
		TransducerNode node = NodeFactory.getInstance().createPropertyNode(null, null, Transducer.class);
		set(() -> node.setValue(linearArray(16, 0.6, 0.1, 1)));
		DecMultiNode<DecMulti> dicing = node.getSondeNode().getDecoupageNode().getDecMultiNode();
		// The read-only count sits on the generic dicing node and follows whichever concrete
		// dicing it holds.
		IRONode<Integer> count = dicing.getNbElementsNode();
		assertEquals(16, count.getValue().intValue());

		set(() -> dicing.getDecMultiLineaireNode().getNbElementNode().setValue(32));
		// Changing the element count through the linear dicing's own node updates the generic
		// count.
		assertEquals(32, count.getValue().intValue());

		// A matrix of 4 by 6 elements, then 4 by 8.
		DecMultiMatriciel matrix = new DecMultiMatriciel();
		matrix.setNbEltLargeur(4);
		matrix.setNbEltLongueur(6);
		set(() -> node.getSondeNode().getDecoupageNode().setValue(matrix));
		assertEquals(24, count.getValue().intValue());
		set(() -> dicing.getDecMultiMatricielNode().getNbEltLongueurNode().setValue(8));
		// Changing only the length to 8 gives 4 x 8 = 32.
		assertEquals(32, count.getValue().intValue());
	}

	@Test
	public void tofdProbeTakesOnlyAMonoElementDicing() throws Exception {
		Transducer tofd = linearArray(16, 0.6, 0.1, 1);
		// A TOFD configuration on a probe that still has a linear array dicing.
		tofd.getSonde().setConfigurationSonde(new ConfigSondeTOFD());
		TransducerNode node = NodeFactory.getInstance().createPropertyNode(null, null, Transducer.class);
		set(() -> node.setValue(tofd));
		IValidatorNode<Transducer> probeType = UiDecoupageMultiLineairePr.buildProbeTypeValidatorNode(node);
		assertFalse(probeType.getValue());

		DecMonoRectangle mono = new DecMonoRectangle();
		mono.setLongueur(6);
		mono.setLargeur(6);
		set(() -> node.getSondeNode().getDecoupageNode().setValue(mono));
		// Once the dicing is replaced by a 6 by 6 mono rectangle, the same validator accepts the
		// probe.
		assertTrue(probeType.getValue());
	}

	@Test
	public void probesTakeChannelsOfTheInstrumentWithoutSharingThem() throws Exception {
		// The impact holds two 16-element probes at channels 1 and 17, and a calibration with one
		// salvo.
		Impact impact = new Impact();
		PrepVerif prepVerif = new PrepVerif();
		Transducers transducers = new Transducers();
		transducers.getTransducer().add(linearArray(16, 0.6, 0.1, 1));
		transducers.getTransducer().add(linearArray(16, 0.6, 0.1, 17));
		prepVerif.setTransducers(transducers);
		impact.setPrepVerif(prepVerif);
		Calibration calibration = new Calibration();
		Rafales rafales = new Rafales();
		rafales.getRafale().add(new Rafale());
		calibration.setRafales(rafales);
		impact.setCalibration(calibration);
		// The static field is assigned here, before its value is set and before the channel
		// validator is built, because the facade proxy returns it.
		impactNode = NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
		set(() -> impactNode.setValue(impact));

		TransducerChannelValidatyNode channels = new TransducerChannelValidatyNode(impactNode.getPrepVerifNode().getTransducersNode(),
				fr.pelnenia.impact.core.utils.TrueActivity.get(), 2);
		// The second probe's linear dicing, taken from the transducer list at index 1.
		DecMultiLineaireNode second = ((TransducerNode) impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode()
				.getNodeAt(Transducer.class, 1)).getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode();

		// Channels 1-16 and 17-32.
		assertEquals(EnumValidityState.VALID, channels.getValue());
		// Channels 10-25 are shared with the first probe.
		set(() -> second.getFirstChannelEmissionNode().setValue(10));
		// Starting the second array at 10 puts channels 10-16 on both probes, and that overlap is
		// only a warning.
		assertEquals(EnumValidityState.WARNING, channels.getValue());
		// Channels 18-33 go past the instrument's last channel.
		set(() -> second.getFirstChannelEmissionNode().setValue(18));
		// From 18 the second array runs to 18 + 16 - 1 = 33, past the 32 emission channels, and
		// this is invalid rather than a warning even though the overlap is gone.
		assertEquals(EnumValidityState.INVALID, channels.getValue());
	}

	/**
	 * Builds a proxy of the given interface that answers one named method with a fixed value.
	 * Every other method throws UnsupportedOperationException, including toString, equals and
	 * hashCode, so any unexpected call fails the test.
	 */
	private static <T> T proxy(Class<T> type, String method, Object value) {
		return type.cast(Proxy.newProxyInstance(ProbeDicingRulesTest.class.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> {
					if (m.getName().equals(method)) {
						return value;
					}
					throw new UnsupportedOperationException(m.getName());
				}));
	}
}
