package fr.pelnenia.impact.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.pelnenia.impact.uimodel.Beam;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;

import java.io.File;

import org.junit.Test;

/**
 * The TCG export made from the Plain PE wizard's salvo, and the beam balancing gains a salvo with
 * two skew planes sends to the acquisition.
 */
public class ImpactCalibrationToolsTest {

	/** Saving a TCG cleans the saved copy of the transducer, never the one the open model holds. */
	@Test
	public void tcgModelLeavesTheLiveTransducerCalibrated() throws Exception {
		// The helper is set up once per JVM; tests that find it present reuse it.
		if (ModelImpactFileHelper.getSingleton() == null) {
			ModelImpactFileHelper.initialization(new CaptureReviewAdapterFactory());
		}
		Impact impact = ModelImpactFileHelper.getSingleton().load(Impact.class, new File("repository/wizards/Plain PE.capture_wiz/root.xml"));
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(0);
		Transducer live = rafale.getTransducerEmission();
		// Precondition: the wizard's transducer starts with a zero calibration.
		assertNotNull(live.getZeroCalibration());

		Impact tcg = ImpactCalibrationTools.makeTcgModel(rafale, impact);

		assertNull(tcg.getPrepVerif().getTransducers().getTransducer().get(0).getZeroCalibration());
		// The live transducer keeps its zero calibration and balancing, so only a copy may be
		// cleaned.
		assertNotNull(live.getZeroCalibration());
		assertNotNull(live.getEquilibrage());
	}

	/** One beam per shot of a plane: both planes of 2 shots get the beams' gains. */
	@Test
	public void beamBalancingGainsFillEverySkewPlane() {
		BeamBalancing beamBalancing = new BeamBalancing();
		for (int shot = 0; shot < 2; shot++) {
			Beam beam = new Beam();
			beam.setShotId(shot);
			// Shots 0 and 1 get gains 3 and 4.
			beam.setGain(3 + shot);
			beamBalancing.getBeams().add(beam);
		}
		// 4 gains for 2 shots a plane: 3 and 4 repeat for each plane.
		assertArrayEquals(new double[] { 3, 4, 3, 4 }, ImpactCalibrationTools.getBeamBalancingGains(beamBalancing, true, 4, 2), 0.0);
	}
}
