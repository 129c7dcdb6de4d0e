/*
 * Mutable pair of doubles, amplitudeMax and tof, read and written through plain getters and
 * setters; both are 0.0 until set, and toString prints them after the simple class name.
 */
package fr.pelnenia.civa.util.data;

public final class MutableAmpMaxTofData {
    private double amplitudeMax;
    private double tof;

    public double getAmplitudeMax() {
        return amplitudeMax;
    }

    public void setAmplitudeMax(double amplitudeMax) {
        this.amplitudeMax = amplitudeMax;
    }

    public double getTof() {
        return tof;
    }

    public void setTof(double tof) {
        this.tof = tof;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() +
            "[" +
            "amplitudeMax=" + Double.toString(amplitudeMax) +
            ",tof=" + Double.toString(tof) +
            "]";
    }
}
