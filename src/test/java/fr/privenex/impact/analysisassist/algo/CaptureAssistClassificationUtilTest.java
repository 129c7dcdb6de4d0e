/*
 * Checks the classification helper: the geometric echo class for a family under each flag value,
 * the mapping from saved names back to constants, and properties of the last constant.
 */
package fr.privenex.impact.analysisassist.algo;

import fr.privenex.impact.analysisassist.algo.CaptureAssistClassificationUtil.CaptureTypeClassification;
import fr.privenex.impact.analysisassist.algo.CaptureAssistClassificationUtil.CaptureTypeFamily;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Assert;
import org.junit.Test;

public class CaptureAssistClassificationUtilTest {

    @Test
    public void innerWallGeometryIsTheRootEchoForVAndTheCapEchoForDoubleV() {
        // Flag true gives the inner echo and false the outer echo; the embedded family gives an
        // empty list.
        Assert.assertEquals(Collections.singletonList(CaptureTypeClassification.InnerGeomEcho),
                CaptureAssistClassificationUtil.getClassifGeomFromFamily(CaptureTypeFamily.InnerWall, true));
        Assert.assertEquals(Collections.singletonList(CaptureTypeClassification.OutterGeomEcho),
                CaptureAssistClassificationUtil.getClassifGeomFromFamily(CaptureTypeFamily.InnerWall, false));
        Assert.assertTrue(CaptureAssistClassificationUtil.getClassifGeomFromFamily(CaptureTypeFamily.Embedded, true).isEmpty());
    }

    @Test
    public void savedNamesComeBackInOrderAndAnUnknownNameIsRefused() {
        // Names map to constants in the order given.
        Assert.assertEquals(Arrays.asList(CaptureTypeClassification.Slag, CaptureTypeClassification.Porosity),
                CaptureAssistClassificationUtil.transformList(Arrays.asList("Slag", "Porosity")));
        try {
            // "Crack" is no constant name; the test expects IllegalArgumentException, so reaching
            // fail means the call returned.
            CaptureAssistClassificationUtil.transformList(Collections.singletonList("Crack"));
            Assert.fail();
        } catch (IllegalArgumentException expected) {
            // not a classification name
        }
    }

    @Test
    public void potentialDefectRunsLastWithItsPairedAlgorithm() {
        CaptureTypeClassification[] all = CaptureTypeClassification.values();
        // values() lists constants in declaration order, so a constant declared after this one
        // would become the one tested here.
        CaptureTypeClassification last = all[all.length - 1];
        Assert.assertTrue(last.isPotential());
        Assert.assertTrue(last.hasAppairedAlgo());
        Assert.assertFalse(CaptureTypeClassification.RootCrack.isApplicableForX());
    }
}
