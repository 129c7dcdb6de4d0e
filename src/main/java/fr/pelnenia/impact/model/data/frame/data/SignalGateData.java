/*
 * Stores one float array of samples per shot, either all the same length or each sized from its
 * own count.
 */
package fr.pelnenia.impact.model.data.frame.data;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

public class SignalGateData {

    private final float[][] samples;

    public SignalGateData(int shotCount, int sampleCount) {
        samples = new float[shotCount][sampleCount];
    }

    public SignalGateData(int shotCount, int[] sampleCounts) {
        samples = new float[shotCount][];
        // sampleCounts needs an entry for every shot index, and each entry sets that shot's
        // length.
        for (int shotIndex : MathUtil.count(shotCount)) {
            samples[shotIndex] = new float[sampleCounts[shotIndex]];
        }
    }

    public int getShotCount() {
        return samples.length;
    }

    public int getSampleCount(int shotIndex) {
        return samples[shotIndex].length;
    }

    public float[] getSamples(int shotIndex) {
        return samples[shotIndex];
    }
}
