/*
 * Checks the per-feature nodes of LicenseNode, whose value and validator value follow the set of
 * licensed features, and the lookup of a feature by its licensing id in the features config.
 */
package fr.m2m.capture.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.EnumSet;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class LicenseNodeTest {

    @Test
    public void withoutLicenceEveryFeatureIsRefused() {
        final LicenseNode licenseNode = new LicenseNode();
        // A new LicenseNode has no license set, so every feature and its validator must read
        // false; the feature name labels a failure.
        for (LICFeature feature : LICFeature.values()) {
            assertFalse(feature.name(), licenseNode.getFeatureNode(feature).getValue());
            assertFalse(feature.name(), licenseNode.getFeatureNode(feature).getValidatorNode().getValue());
        }
    }

    @Test
    public void onlyTheLicensedFeaturesAreGranted() throws Exception {
        final LicenseNode licenseNode = new LicenseNode();
        // Node values change on the event thread only.
        SwingUtilities.invokeAndWait(() -> licenseNode.setValue(EnumSet.of(LICFeature.LICF_TFM_16)));

        // invokeAndWait returned only after setValue had run on the event thread, so these asserts
        // see its result.
        assertTrue(licenseNode.getFeatureNode(LICFeature.LICF_TFM_16).getValue());
        assertTrue(licenseNode.getFeatureNode(LICFeature.LICF_TFM_16).getValidatorNode().getValue());
        // A feature outside the licensed set stays refused after the set changes.
        assertFalse(licenseNode.getFeatureNode(LICFeature.LICF_TFM_32).getValue());
        assertFalse(licenseNode.getFeatureNode(LICFeature.LICF_TFM_32).getValidatorNode().getValue());
    }

    @Test
    public void featuresAreLookedUpByLicensingId() {
        final FeaturesConfig config = LicensingConfigFactory.createFeaturesConfig();

        // The lowercase id is expected to find TFM16, and an unknown id gives null rather than an
        // exception.
        assertEquals(LicensingConfigFactory.EFeature.TFM16, config.getKey("f0005"));
        assertEquals(null, config.getKey("F9999"));
    }
}
