package fr.pelnenia.impact.util;

import static org.junit.Assert.assertEquals;

import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AppPropertiesManager;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Transducer;

import java.io.File;
import java.lang.reflect.Proxy;

import m2m.capture.application.IApplication;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The ray path the review converts a pulse-echo recording's times with (the UT engine's, as the
 * program computes and keeps it for a single-element salvo) puts the back-wall echo of the Plain
 * PE wizard (a 10 mm delay line, a 20 mm steel plate) at the depth the live A-scan's own
 * conversion gives it: the plate's thickness.
 */
public class RaypathContainerToolsTest {

	@AfterClass
	public static void forgetApplication() {
		// Clears the application handed to GekkoUtil so that later tests in the same JVM cannot
		// reach the proxy.
		GekkoUtil.initialize(null);
	}

	@Test
	public void backWallEchoReadsTheSameDepthInReviewAsLive() throws Exception {
		IAppProperties properties = new AppPropertiesManager(new File("repository/cfg/application.properties"), false, EnumPlatform.GEKKO_EMU,
				IPlatformProperties.Revision.UNKNOWN, EnumMuxUS.MUX_64x64);
		// Only getAppProperties is answered. Every other IApplication method returns null, which
		// fails on unboxing if that method returns a primitive.
		GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IApplication.class },
				(p, m, a) -> m.getName().equals("getAppProperties") ? properties : null));
		// The helper is a per-JVM singleton that another test may already have set up.
		if (ModelImpactFileHelper.getSingleton() == null) {
			ModelImpactFileHelper.initialization(new CaptureReviewAdapterFactory());
		}
		Impact impact = ModelImpactFileHelper.getSingleton().load(Impact.class, new File("repository/wizards/Plain PE.capture_wiz/root.xml"));
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(0);
		PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
		Transducer transducer = rafale.getTransducerReception();
		SabotPlat delayLine = (SabotPlat) transducer.getSabot().getGeometrieSabot();
		double thickness = ((Parallelepipede) piece.getGeometrie()).getEpaisseur();
		// round trip (us) through the delay line and the plate, mm and m/s
		double backWall = 2000 * delayLine.getHauteur() / delayLine.getVitesse() + 2000 * thickness / piece.getMateriau().getVitesseOndeL();

		RaypathContainer.Raypath review = RaypathContainerTools.computeRaypathsMono(impact, rafale).getRaypath(0, 3);
		double live = NativeRaypathTools.computeCartesianDepth(ImpactTools.computeTrajet(piece, transducer, 0), backWall);
		// The first check ties the live conversion to the thickness, so a failure of the second
		// check alone points at the review's raypath.
		assertEquals(thickness, live, 1e-6);
		assertEquals(live, NativeRaypathTools.computeCartesianDepth(review, backWall), 1e-6);
	}
}
