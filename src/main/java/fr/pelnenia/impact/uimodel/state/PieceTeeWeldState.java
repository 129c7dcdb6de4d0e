/*
 * A GeometrieState holding seven doubles, l1, l2, l3, l4, angle, e1 and e2. Each is assigned by
 * position and returned by its own getter.
 */
package fr.pelnenia.impact.uimodel.state;

public class PieceTeeWeldState extends GeometrieState {
    public final double l1;
    public final double l2;
    public final double l3;
    public final double l4;
    public final double angle;
    public final double e1;
    public final double e2;

    /**
     * All seven parameters are doubles, so the compiler cannot catch a reordering, and callers
     * must pass them exactly as l1, l2, l3, l4, angle, e1, e2. No range or sign check is applied
     * to angle or to any other value.
     */
    public PieceTeeWeldState(double l1, double l2, double l3, double l4, double angle, double e1, double e2) {
        this.l1 = l1;
        this.l2 = l2;
        this.l3 = l3;
        this.l4 = l4;
        this.angle = angle;
        this.e1 = e1;
        this.e2 = e2;
    }

    public final double getL1() {
        return this.l1;
    }

    public final double getL2() {
        return this.l2;
    }

    public final double getL3() {
        return this.l3;
    }

    public final double getL4() {
        return this.l4;
    }

    public final double getAngle() {
        return this.angle;
    }

    public final double getE1() {
        return this.e1;
    }

    public final double getE2() {
        return this.e2;
    }
}
