/*
 * Builds two salvo node trees and reads whether the height and width fields of each tree's FTP
 * node are valid. One tree's FTP carries an empty FtpInfo and the other's carries none. Class
 * setup puts a Hibernate bean validator into the ImpactValidator singleton and starts GekkoUtil on
 * chained proxies: application, then HAL, then platform properties. Class teardown clears that
 * application. Node values are set and validator values read inside SwingUtilities.invokeAndWait,
 * so each step has run on the Swing event thread before the test goes on.
 */
package fr.pelnenia.impact.core.node.validator.builders.balayage.ftp;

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
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Rafale;
import jakarta.validation.Validation;
import m2m.capture.application.IApplication;

/**
 * The FTP zone size fields of a salvo are valid only once the salvo's FTP information is known.
 */
public class FTPResolutionBuilderTest {

	/**
	 * The bean validator the model facade installs at start, and an application whose instrument
	 * limits the node validators read when they are first built.
	 */
	@BeforeClass
	public static void installValidatorAndApplication() {
		// ParameterMessageInterpolator builds constraint messages without needing an expression
		// language implementation on the class path.
		ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
				.messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
		// Each platform method returns the zero of its primitive return type (0, 0.0 or false),
		// and null for any other type, so every limit read here is zero.
		IPlatformProperties platform = (IPlatformProperties) Proxy.newProxyInstance(FTPResolutionBuilderTest.class.getClassLoader(),
				new Class<?>[] { IPlatformProperties.class },
				(p, m, a) -> m.getReturnType() == int.class ? 0 : m.getReturnType() == double.class ? 0.0 : m.getReturnType() == boolean.class ? false : null);
		// The HAL proxy answers only getPlatformProperties, with the platform proxy above; any
		// other call returns null.
		IHAL hal = (IHAL) Proxy.newProxyInstance(FTPResolutionBuilderTest.class.getClassLoader(), new Class<?>[] { IHAL.class },
				(p, m, a) -> m.getName().equals("getPlatformProperties") ? platform : null);
		GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(FTPResolutionBuilderTest.class.getClassLoader(), new Class<?>[] { IApplication.class },
				(p, m, a) -> m.getName().equals("getHAL") ? hal : null));
	}

	@AfterClass
	public static void forgetApplication() {
		// Passing null drops the proxy application that this class set up.
		GekkoUtil.initialize(null);
	}

	/**
	 * Nests FTP in CalibrationBalayage and then in Rafale, so the FTP information reaches the
	 * nodes only through the salvo value.
	 */
	private static FTPNode ftpNode(FtpInfo info) throws Exception {
		FTP ftp = new FTP();
		ftp.setFtpInfo(info);
		CalibrationBalayage calibrationBalayage = new CalibrationBalayage();
		calibrationBalayage.setBalayage(ftp);
		Rafale rafale = new Rafale();
		rafale.setCalibTirs(calibrationBalayage);
		RafaleNode rafaleNode = NodeFactory.getInstance().createPropertyNode(null, null, Rafale.class);
		// invokeAndWait returns only once the node tree holds the salvo, so the child nodes read
		// below reflect it.
		SwingUtilities.invokeAndWait(() -> rafaleNode.setValue(rafale));
		return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
	}

	@Test
	public void eachFieldOfEachSalvoIsCheckedAgainstItsOwnSalvo() throws Exception {
		// An empty FtpInfo counts as known information; null counts as unknown.
		FTPNode known = ftpNode(new FtpInfo());
		FTPNode unknown = ftpNode(null);
		// A one-slot-per-check array lets the event-thread lambda hand its results back to the
		// test thread.
		boolean[] valid = new boolean[4];
		SwingUtilities.invokeAndWait(() -> {
			valid[0] = known.getHauteurNode().getValidatorNode().getValue();
			valid[1] = known.getLargeurNode().getValidatorNode().getValue();
			valid[2] = unknown.getHauteurNode().getValidatorNode().getValue();
			valid[3] = unknown.getLargeurNode().getValidatorNode().getValue();
		});
		// Both fields of the salvo with information pass, and both fields of the salvo without it
		// fail, so each validator reads its own salvo and not the other one.
		assertTrue(valid[0]);
		assertTrue(valid[1]);
		assertFalse(valid[2]);
		assertFalse(valid[3]);
	}
}
