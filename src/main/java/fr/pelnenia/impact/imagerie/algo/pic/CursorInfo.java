/*
 * Holds one cursor reading, with time of flight, amplitude, shot and sequence numbers, as public
 * mutable fields behind the ICursorInfo interface; the INVALID instance carries infinite values so
 * that isValid is false for it.
 */
package fr.pelnenia.impact.imagerie.algo.pic;

public class CursorInfo implements ICursorInfo {

    public boolean valid;
    public int shot;
    public int seq;
    public double tof;
    public double amp;

    /**
     * Built with infinite amplitude and time and Short.MIN_VALUE indices, so isValid returns false
     * even apart from its flag.
     */
    public static CursorInfo INVALID = new CursorInfo(false, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
            Short.MIN_VALUE, Short.MIN_VALUE);
    
    public CursorInfo(boolean valid, double tof, double amp, int shot, int seq) {
        this.valid = valid;
        this.tof = tof;
        this.amp = amp;
        this.seq = seq;
        this.shot = shot;
    }

    /**
     * False when either value is infinite, otherwise the stored flag.
     */
    @Override
    public boolean isValid() {
        if (Double.isInfinite(amp) || Double.isInfinite(tof))
            return false;
        return valid;
    }

    @Override
    public boolean isNoData() {
        return false;
    }

    @Override
    public boolean isNotDetected() {
        return false;
    }

    @Override
    public boolean isSynchroLoss() {
        return false;
    }

    @Override
    public double getAmp() {
        return amp;
    }

    @Override
    public double getTof() {
        return tof;
    }

    @Override
    public int getShot() {
        return shot;
    }

    @Override
    public int getSeq() {
        return seq;
    }

    /**
     * Compares amplitude, time of flight, shot and sequence; the valid flag is not compared.
     */
    @Override
    public boolean equals(Object object) {
        CursorInfo cursorInfo = (CursorInfo) object;
        if (this.amp == cursorInfo.amp && this.tof == cursorInfo.tof && this.shot == cursorInfo.shot && this.seq == cursorInfo.seq)
            return true;
        else
            return false;
    }
    @Override
    public ICursorInfo copy() {
        // Passes fields in constructor order: valid, tof, amp, shot, seq.
        return new CursorInfo(this.valid, this.tof, this.amp, this.shot, this.seq);
    }
}
