/*
 * SweepState subtype that describes an angular sweep by an auto flag, initial and final angles,
 * and an angle step. Its constructor makes no explicit super call, so the SweepState no-argument
 * constructor runs first.
 */
package fr.pelnenia.impact.uimodel.state;

public class SectorialSweepState extends SweepState {
    public final boolean auto;
    public final double initialAngle;
    public final double finalAngle;
    /**
     * No check relates the step to the angle span; a zero step, or a final angle below the initial
     * one, is stored as given.
     */
    public final double angleStep;

    public SectorialSweepState(boolean auto,
            double initialAngle,
            double finalAngle,
            double angleStep) {
        this.auto = auto;
        this.initialAngle = initialAngle;
        this.finalAngle = finalAngle;
        this.angleStep = angleStep;
    }

    public final boolean getAuto() {
        return this.auto;
    }

    public final double getInitialAngle() {
        return this.initialAngle;
    }

    public final double getFinalAngle() {
        return this.finalAngle;
    }

    public final double getAngleStep() {
        return this.angleStep;
    }

}
