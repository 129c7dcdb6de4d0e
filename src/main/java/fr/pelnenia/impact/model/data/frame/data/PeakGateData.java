/*
 * Keeps, for each of shotCount shots, a peak amplitude, sample index and validity flag in three
 * parallel arrays written together by setPeak.
 */
package fr.pelnenia.impact.model.data.frame.data;

public class PeakGateData {
    private final int shotCount;
    private final float[] amplitudes;
    private final int[] sampleIndices;
    private final boolean[] validities;

    public PeakGateData(int shotCount) {
        this.shotCount = shotCount;
        amplitudes = new float[shotCount];
        sampleIndices = new int[shotCount];
        validities = new boolean[shotCount];
    }

    public int getShotCount() {
        return shotCount;
    }

    /**
     * shotIndex must lie in 0 to shotCount - 1 or an ArrayIndexOutOfBoundsException is thrown;
     * shots never set read as 0, 0 and false.
     */
    public void setPeak(int shotIndex, int sampleIndex, float amplitude, boolean validity) {
        sampleIndices[shotIndex] = sampleIndex;
        amplitudes[shotIndex] = amplitude;
        validities[shotIndex] = validity;
    }

    public float getPeakAmplitude(int shotIndex) {
        return amplitudes[shotIndex];
    }

    public int getPeakSampleIndex(int shotIndex) {
        return sampleIndices[shotIndex];
    }

    public boolean isPeakValid(int shotIndex) {
        return validities[shotIndex];
    }
}
