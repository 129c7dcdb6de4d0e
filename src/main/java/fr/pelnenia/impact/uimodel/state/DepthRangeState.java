/*
 * A RangeState variant holding a start and an end as doubles; the constructor does not require
 * start to be at most end.
 */
package fr.pelnenia.impact.uimodel.state;

public class DepthRangeState extends RangeState {

    public final double start;

    public final double end;

    public DepthRangeState( double start,
                            double end ) {

        this.start = start;
        this.end = end;

    }

    public final double getStart() {
        return this.start;
    }

    public final double getEnd() {
        return this.end;
    }

}
