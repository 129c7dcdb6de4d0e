package fr.pelnenia.impact.util;

import static org.junit.Assert.assertTrue;

import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;

import java.io.File;
import java.util.List;

import org.junit.Test;

/**
 * The recording modes offered for a model are chosen from its salvoes: a depth gate in any salvo
 * other than an FTP or ATFM one counts, whatever the order of the salvoes.
 */
public class DataFileToolsTest {

	@Test
	public void depthGateAfterAnFtpSalvoIsFound() throws Exception {
		// The helper is set up once per JVM; tests that find it present reuse it.
		if (ModelImpactFileHelper.getSingleton() == null) {
			ModelImpactFileHelper.initialization(new CaptureReviewAdapterFactory());
		}
		// The path is relative to the working directory.
		Impact impact = ModelImpactFileHelper.getSingleton().load(Impact.class, new File("repository/wizards/Plain PE.capture_wiz/root.xml"));
		List<Rafale> salvoes = impact.getCalibration().getRafales().getRafale();
		// Deep clones keep the two salvoes from sharing gates or calibration.
		Rafale ftp = salvoes.get(0).deepClone();
		CalibrationBalayage scan = new CalibrationBalayage();
		scan.setBalayage(new FTP());
		ftp.setCalibTirs(scan);
		Rafale withDepthGate = salvoes.get(0).deepClone();
		// Only the second salvo gets a depth gate.
		withDepthGate.getPortes().getPorte().get(0).setRange(new DepthRange());
		// Order matters: the FTP salvo, which does not count, comes first.
		salvoes.clear();
		salvoes.add(ftp);
		salvoes.add(withDepthGate);

		assertTrue(DataFileTools.containsDepthGate(impact));
	}
}
