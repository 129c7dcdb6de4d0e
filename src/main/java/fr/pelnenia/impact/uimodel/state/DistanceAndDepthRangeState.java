/*
 * A RangeState variant that holds a distance interval and a depth interval, each as a start and
 * end double. DepthRangeState, by contrast, holds only one start and end pair.
 */
package fr.pelnenia.impact.uimodel.state;

public class DistanceAndDepthRangeState extends RangeState {

    public final double startDistance;

    public final double endDistance;

    public final double startDepth;

    public final double endDepth;


    /**
     * The argument order is startDistance, endDistance, startDepth, endDepth; because all four are
     * doubles, swapping a pair still compiles.
     */
    public DistanceAndDepthRangeState( double startDistance,
                                       double endDistance,
                                       double startDepth,
                                       double endDepth ) {

        this.startDistance = startDistance;
        this.endDistance = endDistance;
        this.startDepth = startDepth;
        this.endDepth = endDepth;

    }

    public final double getStartDistance() {
        return this.startDistance;
    }

    public final double getEndDistance() {
        return this.endDistance;
    }

    public final double getStartDepth() {
        return this.startDepth;
    }

    public final double getEndDepth() {
        return this.endDepth;
    }

}
