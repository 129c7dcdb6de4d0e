/*
 * Loads the Plain PE wizard model and gives its acquisition layout a new gate palette map holding
 * two palettes for each of gates 0 and 32 of salvo 0. It then runs the redundancy check on the
 * first salvo of the calibration and reads back the gate ids that remain, in list order.
 */
package fr.pelnenia.impact.util.coherency;

import static org.junit.Assert.assertEquals;

import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.GatePaletteMap;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The coherency check of the Plain PE wizard's model drops duplicated gate palettes: each gate of
 * the salvo (its gate 0 and the digitisation gate 32) keeps its first palette.
 */
public class ModelCoherencyTest {

	@Test
	public void everyGateKeepsOneOfItsDuplicatedPalettes() throws Exception {
		// The model helper is a shared singleton, so it is initialised only when no earlier test
		// in the same JVM has done it.
		if (ModelImpactFileHelper.getSingleton() == null) {
			ModelImpactFileHelper.initialization(new CaptureReviewAdapterFactory());
		}
		Impact impact = ModelImpactFileHelper.getSingleton().load(Impact.class, new File("repository/wizards/Plain PE.capture_wiz/root.xml"));
		GatePaletteMap palettes = new GatePaletteMap();
		// A fresh map replaces the palettes the wizard file held, so the check sees only the four
		// palettes added below.
		impact.getApplication().getFamilleApp().getLayoutAcquisition().setGatePaletteMap(palettes);
		// In the order 0, 32, 0, 32 each duplicate comes after its first copy, so a surviving
		// order of 0, 32 matches the first two entries.
		for (int gateId : new int[] { 0, 32, 0, 32 }) {
			GatePalette palette = new GatePalette();
			palette.setSalvoId(0);
			palette.setGateId(gateId);
			palette.setTofColorMap(new ColorMap());
			palette.setDepthColorMap(new ColorMap());
			palettes.getGatePalette().add(palette);
		}

		// The check runs against the first salvo of the wizard's calibration, and every palette
		// above carries salvoId 0.
		ModelCoherency.checkRedundancyGateColorMap(impact, null, impact.getCalibration().getRafales().getRafale().get(0), 0, false);

		// Gate ids are collected in list order, so the assertion checks both how many palettes
		// remain and their order.
		List<Integer> gateIds = new ArrayList<>();
		for (GatePalette palette : palettes.getGatePalette()) {
			gateIds.add(palette.getGateId());
		}
		assertEquals(List.of(0, 32), gateIds);
	}
}
