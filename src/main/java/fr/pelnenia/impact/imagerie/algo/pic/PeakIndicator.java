/*
 * Mutable holder that pairs a double value with salvo, gate, shot and skew integers, through plain
 * getters and setters that do no checks.
 */
package fr.pelnenia.impact.imagerie.algo.pic;

public class PeakIndicator {

    private int salvo, gate, shot, skew;
    private double value;

    public PeakIndicator() {
        // Defaults: salvo, gate and shot are -1, while skew and value are 0.
        this(-1, -1, -1, 0, 0d);
    }

    /**
     * Takes skew before shot, unlike the five-argument constructor, yet each argument is still
     * stored in its matching field; value starts at 0.
     */
    public PeakIndicator(final int salvo, final int gate, final int skew, final int shot) {
        this(salvo, gate, shot, skew, 0d);
    }

    public PeakIndicator(final int salvo, final int gate, final int shot, final int skew, final double value) {
        this.salvo = salvo;
        this.gate = gate;
        this.shot = shot;
        this.skew = skew;
        this.value = value;
    }

    public int getSalvo() {
        return this.salvo;
    }

    public void setSalvo(final int salvo) {
        this.salvo = salvo;
    }

    public int getGate() {
        return this.gate;
    }

    public void setGate(final int gate) {
        this.gate = gate;
    }

    public int getShot() {
        return this.shot;
    }

    public void setShot(final int shot) {
        this.shot = shot;
    }

    public double getValue() {
        return this.value;
    }

    public void setValue(final double value) {
        this.value = value;
    }

    public int getSkew() {
        return this.skew;
    }

    public void setSkew(final int skew) {
        this.skew = skew;
    }
}
