package priroVio.presenter.panels.assistants.specimen;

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
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ChamferV;
import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Haz;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.WeldSTS;
import jakarta.validation.Validation;
import m2m.capture.application.IApplication;

/**
 * The specimen wizard's limits: a pipe's wall inside its radius, and a butt weld's gap, cap and
 * heat-affected zone inside the plate or pipe that carries it.
 */
public class SpecimenWeldLimitsTest {

	/**
	 * The bean validator the model facade installs at start, and an application whose instrument
	 * limits the node validators read when they are first built (none of them used here).
	 */
	@BeforeClass
	public static void installValidatorAndApplication() {
		// Node validation goes through this validator. ParameterMessageInterpolator builds
		// messages without needing an expression-language implementation.
		ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
				.messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
		// Every int, double and boolean getter answers 0, 0.0 or false, so no primitive-returning
		// call meets a null.
		IPlatformProperties platform = (IPlatformProperties) Proxy.newProxyInstance(SpecimenWeldLimitsTest.class.getClassLoader(),
				new Class<?>[] { IPlatformProperties.class },
				(p, m, a) -> m.getReturnType() == int.class ? 0 : m.getReturnType() == double.class ? 0.0 : m.getReturnType() == boolean.class ? false : null);
		IHAL hal = (IHAL) Proxy.newProxyInstance(SpecimenWeldLimitsTest.class.getClassLoader(), new Class<?>[] { IHAL.class },
				(p, m, a) -> m.getName().equals("getPlatformProperties") ? platform : null);
		GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(SpecimenWeldLimitsTest.class.getClassLoader(), new Class<?>[] { IApplication.class },
				(p, m, a) -> m.getName().equals("getHAL") ? hal : null));
	}

	@AfterClass
	public static void forgetApplication() {
		// Clears the application so that later test classes start without it.
		GekkoUtil.initialize(null);
	}

	/**
	 * A node over a steel piece of the given geometry. With a chamfer it carries a butt weld with
	 * a 2 mm gap and a default HAZ; with null there is no weld.
	 */
	private static PieceParametriqueNode specimen(Geometrie geometry, Chamfer chamfer) throws Exception {
		Materiau steel = new Materiau();
		steel.setVitesseOndeL(5900);
		steel.setVitesseOndeT(3240);
		PieceParametrique piece = new PieceParametrique();
		piece.setMateriau(steel);
		piece.setGeometrie(geometry);
		if (chamfer != null) {
			chamfer.setSpacing(2);
			WeldSTS weld = new WeldSTS();
			weld.setChamfer(chamfer);
			weld.setHaz(new Haz());
			piece.setWeld(weld);
		}
		// The value is set on the event thread, like every node change in these tests.
		PieceParametriqueNode node = NodeFactory.getInstance().createPropertyNode(null, null, PieceParametrique.class);
		set(() -> node.setValue(piece));
		return node;
	}

	private static Parallelepipede plate() {
		Parallelepipede plate = new Parallelepipede();
		plate.setLongueur(100);
		plate.setLargeur(100);
		// A 100 x 100 mm plate with a 20 mm wall; the wall sets the chamfer height in the cap
		// widths below.
		plate.setEpaisseur(20);
		return plate;
	}

	private static CylindreExterne pipe(EnumOrientation orientation) {
		CylindreExterne pipe = new CylindreExterne();
		// Outer radius 50 and wall 10 leave a 40 mm bore radius, so a gap along the pipe must stay
		// under 2 x 40 = 80 mm.
		pipe.setRayonExterne(50);
		pipe.setEpaisseur(10);
		pipe.setLongueur(300);
		pipe.setSecteurAngulaire(360);
		pipe.setOrientation(orientation);
		return pipe;
	}

	/**
	 * invokeAndWait returns only once r has run on the event thread, so the next read sees the
	 * change. An exception thrown in r comes back wrapped.
	 */
	private static void set(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	public void pipeWallStaysInsideItsRadius() throws Exception {
		PieceParametriqueNode node = specimen(pipe(EnumOrientation.ALONG), null);
		// The same validator node is read after each edit, so its value must follow later changes
		// to the geometry.
		IRONode<Boolean> pipeScreen = UiPipePr.buildValidatorNode(node, false);
		assertTrue(pipeScreen.getValue());

		// A wall as thick as the radius leaves no bore.
		set(() -> node.getGeometrieNode().getCylindreExterneNode().getEpaisseurNode().setValue(50.0));
		assertFalse(pipeScreen.getValue());
		// A larger pipe takes it again.
		set(() -> node.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode().setValue(60.0));
		// A 60 mm radius with the 50 mm wall leaves a 10 mm bore.
		assertTrue(pipeScreen.getValue());
	}

	@Test
	public void hazBesideTheCapFitsOnThePlate() throws Exception {
		Parallelepipede plate = plate();

		// A symmetric 90 degree V over the 20 mm wall with a 2 mm gap: a cap of 2 + 2 x 20 = 42 mm,
		// leaving (100 - 42) / 2 = 29 mm on each side.
		ChamferV v = new ChamferV();
		v.setAngle(90);
		PieceParametriqueNode withV = specimen(plate, v);
		WeldSTSNode weldV = withV.getWeldNode().getWeldSTSNode();
		assertEquals(42.0, weldV.getChamferNode().getHeelWidthNode().getValue(), 1e-9);
		IRONode<Boolean> hazV = UiWeldPr.buildWidthHazValidatorNode(weldV, withV);
		set(() -> weldV.getHazNode().getWidthNode().setValue(29.0));
		// 29 mm equals the room on each side and passes, so the limit includes equality.
		assertTrue(hazV.getValue());
		set(() -> weldV.getHazNode().getWidthNode().setValue(29.5));
		assertFalse(hazV.getValue());

		// An asymmetric 45 degree Y: a cap of 2 + 20 = 22 mm standing on one side of the gap,
		// 100 / 2 - (22 - 2 / 2) = 29 mm.
		ChamferY y = new ChamferY();
		y.setAngle(45);
		PieceParametriqueNode withY = specimen(plate, y);
		WeldSTSNode weldY = withY.getWeldNode().getWeldSTSNode();
		assertEquals(22.0, weldY.getChamferNode().getHeelWidthNode().getValue(), 1e-9);
		IRONode<Boolean> hazY = UiWeldPr.buildWidthHazValidatorNode(weldY, withY);
		set(() -> weldY.getHazNode().getWidthNode().setValue(29.0));
		// Here too 29 mm, exactly the room left, passes, and 29.5 fails.
		assertTrue(hazY.getValue());
		set(() -> weldY.getHazNode().getWidthNode().setValue(29.5));
		assertFalse(hazY.getValue());
	}

	@Test
	public void heelWidthFollowsTheChamferOnceItsDataNodesAreListed() throws Exception {
		Parallelepipede plate = plate();
		ChamferV v = new ChamferV();
		v.setAngle(90);
		WeldSTSNode weld = specimen(plate, v).getWeldNode().getWeldSTSNode();

		// The data nodes are listed first, as the model does before the screen reads the heel width.
		weld.getChamferNode().getAllDataChamferNodes();
		// The node is taken once and read again after the angle change, so it must give the new
		// width without being fetched again.
		IRONode<Double> heelWidth = weld.getChamferNode().getHeelWidthNode();
		assertEquals(42.0, heelWidth.getValue(), 1e-9);
		// A 60 degree V: 2 + 2 x 20 x tan(30) = 25.09 mm.
		set(() -> weld.getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferVNode().getAngleNode().setValue(60.0));
		assertEquals(2 + 40 * Math.tan(Math.toRadians(30)), heelWidth.getValue(), 1e-9);
	}

	@Test
	public void weldAlongAPipeFitsItsBoreAndItsSector() throws Exception {
		ChamferV v = new ChamferV();
		v.setAngle(90);
		PieceParametriqueNode node = specimen(pipe(EnumOrientation.ALONG), v);
		WeldSTSNode weld = node.getWeldNode().getWeldSTSNode();

		// The gap stays inside the bore: 2 x (50 - 10) = 80 mm.
		IRONode<Boolean> gap = UiWeldPr.buildGapValidatorNode(weld, node);
		set(() -> weld.getChamferNode().getSpacingNode().setValue(79.0));
		// 79 passes and 80 fails, so the bound on the gap is strict.
		assertTrue(gap.getValue());
		set(() -> weld.getChamferNode().getSpacingNode().setValue(80.0));
		assertFalse(gap.getValue());
		set(() -> weld.getChamferNode().getSpacingNode().setValue(2.0));

		// Both HAZ sides and the 22 mm cap (2 + 2 x 10), as chords of the 50 mm radius, must fit in a
		// 90 degree sector: 2 x 2 asin(w / 100) + 2 asin(22 / 100) < pi / 2 holds up to w = 27.8.
		IRONode<Boolean> haz = UiWeldPr.buildWidthHazValidatorNode(weld, node);
		set(() -> node.getGeometrieNode().getCylindreExterneNode().getSecteurAngulaireNode().setValue(90.0));
		set(() -> weld.getHazNode().getWidthNode().setValue(27.5));
		// At 27.5 mm: 4 asin(0.275) + 2 asin(0.22) = 1.558 < 1.571. At 28 mm the sum is 1.579.
		assertTrue(haz.getValue());
		set(() -> weld.getHazNode().getWidthNode().setValue(28.0));
		assertFalse(haz.getValue());
	}

	@Test
	public void gapFollowsThePipeOrientation() throws Exception {
		ChamferV v = new ChamferV();
		v.setAngle(90);
		PieceParametriqueNode node = specimen(pipe(EnumOrientation.ACROSS), v);
		WeldSTSNode weld = node.getWeldNode().getWeldSTSNode();

		// Across the pipe the bore does not bound the gap; along it, the gap stays under
		// 2 x (50 - 10) = 80 mm.
		IRONode<Boolean> gap = UiWeldPr.buildGapValidatorNode(weld, node);
		set(() -> weld.getChamferNode().getSpacingNode().setValue(90.0));
		// Across the pipe a 90 mm gap passes, even though it is over the 80 mm bore bound.
		assertTrue(gap.getValue());
		set(() -> node.getGeometrieNode().getCylindreExterneNode().getOrientationNode().setValue(EnumOrientation.ALONG));
		// Only the orientation changes, and the same validator node now fails, so it must follow
		// the orientation node.
		assertFalse(gap.getValue());
	}
}
