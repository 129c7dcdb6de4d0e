/*
 * Checks FeatureMetaData.readResponseXML, which reads a features document and keeps only the
 * features of the asked type and status; a null document makes it throw.
 */
package fr.m2m.capture.license;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FeatureMetaDataTest {

    @Test
    public void onlyFeaturesOfTheAskedStatusAreRead() throws Exception {
        final String xml = "<features>"
                + "<feature id=\"F0005\" type=\"feat\" status=\"activated\"/>"
                + "<feature id=\"F0006\" type=\"feat\" status=\"deactivated\"/>"
                + "</features>";

        // Both entries have type feat, but only F0005 is activated, so the list holds one feature.
        final FeatureMetaData meta = FeatureMetaData.readResponseXML(xml, FeatureData.EFeaturetype.FEATTYPE_FEAT,
                FeatureData.EFeatureStatus.FEATSTATE_ACTIVATED);

        assertEquals(1, meta.getListFeature().size());
        assertEquals("F0005", meta.getListFeature().get(0).getId());
    }

    /**
     * Any Exception passes, so the test does not fix which failure a null document raises.
     */
    @Test(expected = Exception.class)
    public void missingFeatureListIsAnError() throws Exception {
        FeatureMetaData.readResponseXML(null, FeatureData.EFeaturetype.FEATTYPE_FEAT,
                FeatureData.EFeatureStatus.FEATSTATE_ACTIVATED);
    }
}
