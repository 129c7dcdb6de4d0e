/*
 * Wraps a two-dimensional array of saturation records, each with a status and one flag per sample
 * and per channel.
 */
package fr.pelnenia.impact.model.data.frame.data;

import fr.pelnenia.impact.core.constant.SaturationStatus;

public class SaturationAccessor{

    public static class Saturation{
        /**
         * Stays DISABLED until a caller sets it; the flag arrays start all false.
         */
        public SaturationStatus status = SaturationStatus.DISABLED;
        public boolean [] statusBitPerSample;
        public int sampleCount;

        public boolean [] statusBitPerChannel;
        public int channelCount;

        public Saturation(int sampleCount, int channelCount){
            this.sampleCount = sampleCount;
            this.channelCount = channelCount;
            statusBitPerChannel = new boolean[channelCount];
            statusBitPerSample = new boolean[sampleCount];
        }
    }

    private final Saturation[][] saturation;

    public SaturationAccessor(Saturation[][] saturation){
        // The array is stored and returned as is, so changes through either reference are shared.
        this.saturation = saturation;
    }

    public Saturation[][] getSaturation() {
        return saturation;
    }
}
