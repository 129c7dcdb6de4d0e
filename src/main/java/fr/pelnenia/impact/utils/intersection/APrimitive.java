/*
 * Holds the two flags shared by primitives: absorbent hits, which IntersectionScene treats as the
 * ray vanishing, off by default, and bidirectionality, on by default.
 */
package fr.pelnenia.impact.utils.intersection;

public abstract class APrimitive implements IPrimitive {
    protected boolean absorbHit = false;
    protected boolean bidirectional = true;

    public void setAbsorbance(boolean absorbance) {
        absorbHit = absorbance;
    }

    public boolean isAbsorbent() {
        return absorbHit;
    }

    public void setBidirectionality(boolean bidirectional) {
        this.bidirectional = bidirectional;
    }

    public boolean isBidirectional() {
        return bidirectional;
    }
}
