package fr.pelnenia.impact.presenter.accueil.merge;

import static org.junit.Assert.assertFalse;

import fr.pelnenia.impact.presenter.accueil.merge.CaptureMergeComparator.MergeStitching;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PrepVerif;

import org.junit.Test;

/**
 * A reference capture recorded without an encoder is compared with one that has an encoder: the
 * scanner criterion says they differ instead of failing.
 */
public class CaptureMergeComparatorTest {

	@Test
	public void captureWithoutEncoderIsNotScannerSimilar() {
		Impact withoutEncoder = new Impact();
		withoutEncoder.setPrepVerif(new PrepVerif());
		Impact withEncoder = new Impact();
		withEncoder.setPrepVerif(new PrepVerif());
		// Only the second capture gets a Codeur; the first keeps none.
		withEncoder.getPrepVerif().setCodeur(new Codeur());

		// The comparison must return false, not throw, when one side has no encoder.
		assertFalse(MergeStitching.Scanner_Stitching.isSimilar(withoutEncoder, withEncoder));
	}
}
