/*
 * Checks wedge rules without launching the application: the straight and curved angle-height
 * algorithms against synthetic bottom echoes, the inclined wedge's validators, the TRL wedge check
 * per transducer, the refraction formula, and a wedge saved to and read back from a library
 * folder. installValidatorAndApplication runs first and installs a bean validator and a proxy
 * application whose platform properties answer with zeros or null; forgetApplication clears it
 * afterwards. Node values are set through invokeAndWait on the Swing thread. probe() and echoes()
 * share ELEMENTS and PITCH, so the synthetic echo times fit the probe that the model reports.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.core.utils.io.WedgeDataFileController;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.prepverif.sabot.algo.AlgoAngleHeightCurvedWedge;
import fr.pelnenia.impact.presenter.prepverif.sabot.algo.AlgoAngleHeightStraightWedge;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Transducers;
import fr.pelnenia.impact.uimodel.InfoVersion;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.privenex.capture.repository.CaptureWedgeRepositoryBuilder;
import jakarta.validation.Validation;
import m2m.capture.application.IApplication;

/**
 * The wedge screens: the angle and height measurement from the echo times of the wedge's bottom
 * seen by each element of the probe with the wedge's L-wave velocity, the refraction of the wedge
 * angle into the specimen, and a wedge kept in the wedge library.
 */
public class WedgeRulesTest {

	/** L-wave velocity of the wedge, m/s. */
	private static final double WEDGE_SPEED = 2337;
	/**
	 * ELEMENTS and PITCH serve both the probe and the synthetic echoes, which keeps the two
	 * consistent when either changes.
	 */
	private static final int ELEMENTS = 16;
	private static final double PITCH = 0.6;

	/**
	 * The bean validator the model facade installs at start, and an application whose instrument
	 * limits the node validators read when they are first built (none of them used here).
	 */
	@BeforeClass
	public static void installValidatorAndApplication() {
		ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
				.messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
		// Each proxied method answers with the zero of an int, double or boolean return type, and
		// with null for any other type.
		IPlatformProperties platform = (IPlatformProperties) Proxy.newProxyInstance(WedgeRulesTest.class.getClassLoader(),
				new Class<?>[] { IPlatformProperties.class },
				(p, m, a) -> m.getReturnType() == int.class ? 0 : m.getReturnType() == double.class ? 0.0 : m.getReturnType() == boolean.class ? false : null);
		// The only path answered is getHAL on the application, then getPlatformProperties on the
		// HAL; every other method returns null.
		IHAL hal = (IHAL) Proxy.newProxyInstance(WedgeRulesTest.class.getClassLoader(), new Class<?>[] { IHAL.class },
				(p, m, a) -> m.getName().equals("getPlatformProperties") ? platform : null);
		GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(WedgeRulesTest.class.getClassLoader(), new Class<?>[] { IApplication.class },
				(p, m, a) -> m.getName().equals("getHAL") ? hal : null));
	}

	@AfterClass
	public static void forgetApplication() {
		// Passing null clears the installed application, so later test classes do not see the
		// proxy.
		GekkoUtil.initialize(null);
	}

	/** The measurement model the wedge screen hands to the algorithms: its emission probe and wedge velocity. */
	private static IModelImpact model() throws Exception {
		Transducer transducer = probe();
		TransducerNode node = NodeFactory.getInstance().createPropertyNode(null, null, Transducer.class);
		// The node is created first and then filled on the Swing thread.
		SwingUtilities.invokeAndWait(() -> node.setValue(transducer));
		// Only the two named methods are answered. Any other call throws
		// UnsupportedOperationException with the method's name, so an algorithm that calls
		// something new fails here visibly.
		return (IModelImpact) Proxy.newProxyInstance(WedgeRulesTest.class.getClassLoader(), new Class<?>[] { IModelImpact.class },
				(p, m, a) -> switch (m.getName()) {
				case "getVitesseSabotOndeL" -> WEDGE_SPEED;
				case "getTransducerNode" -> node;
				default -> throw new UnsupportedOperationException(m.getName());
				});
	}

	/** A linear array of 16 elements at a 0.6 mm pitch, 0.1 mm apart and 10 mm wide: 9.5 mm long. */
	private static Transducer probe() {
		DecMultiLineaire dicing = new DecMultiLineaire();
		dicing.setNbElements(ELEMENTS);
		dicing.setPitch(PITCH);
		dicing.setEspaceInter(0.1);
		dicing.setLargeur(10);
		Sonde probe = new Sonde();
		probe.setDecoupage(dicing);
		Transducer transducer = new Transducer();
		transducer.setSonde(probe);
		return transducer;
	}

	/** Round-trip times (us) of the echo of a flat wedge bottom at the given angle and height (mm) under each element. */
	private static double[][] echoes(double angleDeg, double height) {
		// Converts m/s to mm/us, so that millimetres divided by it give microseconds.
		double speed = WEDGE_SPEED * 0.001;
		double[][] echoes = new double[ELEMENTS][2];
		for (int i = 0; i < ELEMENTS; i++) {
			// This centres the elements on the probe's middle: for 16 elements at 0.6 mm, x runs
			// from −4.5 to +4.5 mm.
			double x = i * PITCH - (ELEMENTS - 1) * PITCH / 2;
			echoes[i][0] = i;
			// Each row is {element index, time}. For 10° and 5 mm, element 0 gives 2 × (4.924 −
			// 0.781) / 2.337 ≈ 3.545 us, and element 15 gives 2 × (4.924 + 0.781) / 2.337 ≈ 4.883
			// us.
			echoes[i][1] = 2 * (height * Math.cos(Math.toRadians(angleDeg)) + x * Math.sin(Math.toRadians(angleDeg))) / speed;
		}
		return echoes;
	}

	@Test
	public void straightWedgeAngleAndHeightComeBackFromTheEchoesOfItsBottom() throws Exception {
		// The algorithm is given the exact echoes of the wedge it must find, so angle and height
		// must come back to 1e-9.
		AlgoAngleHeightStraightWedge algo = new AlgoAngleHeightStraightWedge(null, null, model(), 3, 0.01);
		double[][] echoes = echoes(10, 5);
		assertTrue(algo.compute(0, 0, echoes));
		assertEquals(10.0, algo.getAngle(), 1e-9);
		assertEquals(5.0, algo.getHeight(), 1e-9);
		// The curve drawn over the echoes is the one measured.
		double[][] curve = algo.getEstimatedCurve();
		for (int i = 0; i < ELEMENTS; i++) {
			assertArrayEquals(echoes[i], curve[i], 1e-9);
		}
	}

	@Test
	public void echoesThatCannotComeFromAWedgeGiveNoMeasure() throws Exception {
		IModelImpact model = model();
		AlgoAngleHeightStraightWedge straight = new AlgoAngleHeightStraightWedge(null, null, model, 3, 0.01);
		// Times growing by 1 us per element: a bottom sloping faster than the wave travels.
		double[][] tooSteep = new double[ELEMENTS][];
		for (int i = 0; i < ELEMENTS; i++) {
			// In the echoes() model, time grows by 2 × 0.6 × sin(angle) / 2.337 us per element, at
			// most about 0.51 us; 1 us per element would need sin(angle) ≈ 1.95.
			tooSteep[i] = new double[] { i, 10 + i };
		}
		assertFalse(straight.compute(0, 0, tooSteep));
		// A null echo array is rejected with false, not with an exception.
		assertFalse(straight.compute(0, 0, null));

		// A curved wedge's circle needs three echoes at least.
		AlgoAngleHeightCurvedWedge curved = new AlgoAngleHeightCurvedWedge(null, null, model, 50, 1e-6, 1000);
		assertFalse(curved.compute(0, 0, new double[][] { { 0, 5 }, { 1, 5 } }));
		assertEquals(AlgoAngleHeightCurvedWedge.AlgoAngleHeightResult.NON_CONVERGENCE, curved.getResult());
	}

	@Test
	public void inclinedWedgeHoldsTheProbeOnItsSlope() throws Exception {
		// This is a 30° inclined wedge with Hb 6 mm on a 200 × 200 × 20 mm plate. The node tree is
		// built from the whole Impact, so the wedge's validators can read the probe mounted on it.
		SabotIncline geometry = new SabotIncline();
		geometry.setAngle(30);
		geometry.setVitesse(WEDGE_SPEED);
		geometry.setTypeOnde(EnumTypeOnde.ONDE_L);
		geometry.setLongueur(40);
		geometry.setLargeur(20);
		geometry.setA(15);
		geometry.setB(10);
		geometry.setC(5);
		geometry.setHb(6);
		Sabot wedge = new Sabot();
		wedge.setGeometrieSabot(geometry);
		Transducer transducer = probe();
		transducer.setSabot(wedge);
		Transducers transducers = new Transducers();
		transducers.getTransducer().add(transducer);
		Parallelepipede plate = new Parallelepipede();
		plate.setLongueur(200);
		plate.setLargeur(200);
		plate.setEpaisseur(20);
		PieceParametrique specimen = new PieceParametrique();
		specimen.setGeometrie(plate);
		specimen.setMateriau(new Materiau());
		PrepVerif prepVerif = new PrepVerif();
		prepVerif.setTransducers(transducers);
		prepVerif.setPiece(specimen);
		Impact impact = new Impact();
		impact.setPrepVerif(prepVerif);
		ImpactNode impactNode = NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
		SwingUtilities.invokeAndWait(() -> impactNode.setValue(impact));
		// Transducer nodes are fetched by index from the list node built from the transducers
		// list.
		TransducerNode transducerNode = (TransducerNode) impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode().getNodeAt(Transducer.class, 0);
		SabotInclineNode node = transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode();

		// The height under the middle of the probe must clear its raised half: sin(30) x 9.5 / 2 = 2.375 mm.
		assertTrue(node.getHbNode().getValidatorNode().getValue());
		SwingUtilities.invokeAndWait(() -> node.getHbNode().setValue(2.3));
		assertFalse(node.getHbNode().getValidatorNode().getValue());
		// Hb goes back to its valid value before the length and width checks.
		SwingUtilities.invokeAndWait(() -> node.getHbNode().setValue(6.0));

		// The wedge must be as long as the probe and as wide as its elements.
		assertTrue(node.getLongueurNode().getValidatorNode().verify(40.0));
		// verify tests a candidate value without setting it; 9 mm is shorter than the 9.5 mm
		// probe.
		assertFalse(node.getLongueurNode().getValidatorNode().verify(9.0));
		assertTrue(node.getLargeurNode().getValidatorNode().verify(10.0));
		// 10 mm equals the element width, and 9 mm is narrower.
		assertFalse(node.getLargeurNode().getValidatorNode().verify(9.0));
	}

	@Test
	public void eachTransducerIsCheckedForItsOwnTrlWedge() throws Exception {
		Transducers transducers = new Transducers();
		for (int i = 0; i < 2; i++) {
			Transducer transducer = probe();
			Sabot wedge = new Sabot();
			// Both wedges are flat, so neither has TRL geometry.
			wedge.setGeometrieSabot(new SabotPlat());
			transducer.setSabot(wedge);
			transducers.getTransducer().add(transducer);
		}
		// The second probe is a TRL one on a wedge without TRL geometry.
		transducers.getTransducer().get(1).getSonde().setConfigurationSonde(new ConfigSondeTRL());
		PrepVerif prepVerif = new PrepVerif();
		prepVerif.setTransducers(transducers);
		Impact impact = new Impact();
		impact.setPrepVerif(prepVerif);
		ImpactNode impactNode = NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
		SwingUtilities.invokeAndWait(() -> impactNode.setValue(impact));
		TransducerNode first = (TransducerNode) impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode().getNodeAt(Transducer.class, 0);
		TransducerNode second = (TransducerNode) impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode().getNodeAt(Transducer.class, 1);

		boolean[] valid = new boolean[2];
		SwingUtilities.invokeAndWait(() -> {
			// Each transducer's TRL node follows its own probe: the first has no TRL configuration
			// and passes, while the second is TRL and fails.
			valid[0] = UiSabotGeometriePr.getValidTRLWedgeNode(first).getValue();
			valid[1] = UiSabotGeometriePr.getValidTRLWedgeNode(second).getValue();
		});
		assertTrue(valid[0]);
		assertFalse(valid[1]);
	}

	@Test
	public void wedgeAngleRefractsIntoTheSpecimenMaterialByItsWaveVelocity() {
		SabotIncline wedge = new SabotIncline();
		wedge.setVitesse(WEDGE_SPEED);
		wedge.setTypeOnde(EnumTypeOnde.ONDE_T);
		Materiau steel = new Materiau();
		steel.setVitesseOndeL(5900);
		steel.setVitesseOndeT(3240);
		PieceParametrique specimen = new PieceParametrique();
		specimen.setMateriau(steel);

		// Snell: sin(r) = 3240 / 2337 x sin(36 deg).
		double expected = Math.toDegrees(Math.asin(3240 / WEDGE_SPEED * Math.sin(Math.toRadians(36))));
		assertEquals(expected, ImpactTools.computeRefractionAngle(wedge, specimen, 36), 1e-9);
		// Past the critical angle no wave enters the specimen.
		assertTrue(Double.isNaN(ImpactTools.computeRefractionAngle(wedge, specimen, 50)));
		// The L wave bends further than the T wave.
		wedge.setTypeOnde(EnumTypeOnde.ONDE_L);
		// With ONDE_L the specimen's 5900 m/s is used: 5900 / 2337 × sin 36° ≈ 1.48, again above
		// 1.
		assertTrue(Double.isNaN(ImpactTools.computeRefractionAngle(wedge, specimen, 36)));
		// Without a parametric specimen there is nothing to refract into.
		assertEquals(-1.0, ImpactTools.computeRefractionAngle(wedge, (fr.pelnenia.impact.uimodel.Piece) null, 36), 0);
	}

	/**
	 * Each test gets a fresh folder, removed after it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void wedgeSavedInTheLibraryIsListedAndReadBack() throws Exception {
		// The file helper is a process-wide singleton, set up here only if nothing earlier in this
		// JVM did.
		if (ModelImpactFileHelper.getSingleton() == null) {
			ModelImpactFileHelper.initialization(new CaptureReviewAdapterFactory());
		}
		CaptureWedgeRepositoryBuilder builder = new CaptureWedgeRepositoryBuilder();
		builder.setExternalPath(folder.getRoot().getAbsolutePath());
		File library = new File(builder.getLibrary().getExternalPath());
		// The library directory must not exist yet under the new root, because mkdirs returns
		// false when it already does.
		assertTrue(library.mkdirs());

		SabotIncline geometry = new SabotIncline();
		geometry.setAngle(36);
		geometry.setVitesse(WEDGE_SPEED);
		geometry.setTypeOnde(EnumTypeOnde.ONDE_T);
		geometry.setLongueur(40);
		geometry.setLargeur(20);
		geometry.setA(15);
		geometry.setHb(6);
		Sabot wedge = new Sabot();
		wedge.setIdNom("AngleBeam");
		wedge.setGeometrieSabot(geometry);
		InfoVersion version = new InfoVersion();
		version.setSoftwareVersion("3.4.0");
		wedge.setCreationVersion(version);

		WedgeDataFileController controller = WedgeDataFileController.getSingleton();
		// The file name and extension come from the same controller that lists and names the
		// library files below.
		File file = new File(library, "AngleBeam" + controller.getDefaultExtension());
		ModelImpactFileHelper.getSingleton().save(wedge, Sabot.class, file);

		// The library holds exactly this one file.
		assertEquals(java.util.List.of(file), controller.getFileList(library));
		assertEquals("AngleBeam", controller.getName(file));
		assertEquals("3.4.0", controller.getFileVersion(file));
		Sabot read = ModelImpactFileHelper.getSingleton().loadSabotWithCache(file);
		// deepEquals compares the read wedge with the saved one as a whole; the exact field checks
		// below then pin the inclined geometry's values.
		assertTrue(read.deepEquals(wedge));
		SabotIncline readGeometry = (SabotIncline) read.getGeometrieSabot();
		assertEquals(36.0, readGeometry.getAngle(), 0);
		assertEquals(WEDGE_SPEED, readGeometry.getVitesse(), 0);
		assertEquals(6.0, readGeometry.getHb(), 0);
	}
}
