/*
 * Runs the detection algorithm built from a consign on a short synthetic signal with two echoes,
 * once with no tempo and once with a tempo wide enough to merge them. The signal is served sample
 * by sample from SAMPLES with a time step of 1, and each detected echo gives its peak amplitude
 * and the one-based sample number of that peak.
 */
package fr.pelnenia.impact.segmentation.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSignalAcquisition;
import fr.pelnenia.impact.uimodel.EnumProcessingType;

import org.junit.Test;

public class CaptureSegDetectionAlgoNormalTest {

    /** Two echoes above the noise (-20 dB of 100 %, so 0.1) with three quiet samples between them. */
    private static final float[] SAMPLES = {0f, 0.5f, 0.9f, 0.4f, 0f, 0f, 0f, 0.3f, 0.6f, 0.2f, 0f};

    /**
     * Only the tempo varies between tests; the other consign values stay fixed.
     */
    private static ICaptureSegDetectionResult detect(final double tempo) {
        final CaptureSegDetectionConsign consign = new CaptureSegDetectionConsign(100, -6, -12, -20, 0,
                EnumProcessingType.SMOOTH, null, tempo, false);
        final CaptureSignalAcquisition signal = new CaptureSignalAcquisition();
        signal.dt = 1;
        signal.signal = new ARegularSignalData(0f, 1f, SAMPLES.length) {
            @Override
            protected float getSampleValue(final int index) {
                return SAMPLES[index];
            }

        };
        return CaptureSegDetectionAlgoFactory.build(consign).computeDetection(signal);
    }

    @Test
    public void eachEchoGivesItsMaximumAsOneBasedSample() {
        final ICaptureSegDetectionResult result = detect(0);
        assertTrue(result.valid());
        assertEquals(2, result.getList().size());
        assertEquals(0.9, result.getList().get(0).amplitude, 1e-6);
        // 0.9 sits at index 2 of SAMPLES, hence sample 3 counted from one; likewise 0.6 at index 8
        // gives 9.
        assertEquals(3, result.getList().get(0).numEchCentral);
        assertEquals(0.6, result.getList().get(1).amplitude, 1e-6);
        assertEquals(9, result.getList().get(1).numEchCentral);
    }

    @Test
    public void echoesCloserThanTheTempoAreMergedKeepingTheHighest() {
        final ICaptureSegDetectionResult result = detect(10);
        // The two peaks, at samples 3 and 9, are 6 apart, within the tempo of 10, so only the
        // higher one remains.
        assertEquals(1, result.getList().size());
        assertEquals(0.9, result.getList().get(0).amplitude, 1e-6);
        assertEquals(3, result.getList().get(0).numEchCentral);
    }
}
