/*
 * A RangeState subtype holding a start and an end; the constructor does not check that start lies
 * below end.
 */
package fr.pelnenia.impact.uimodel.state;

import lombok.Getter;

public class SoundpathRangeState extends RangeState {
    @Getter public final double start;
    @Getter public final double end;
    
    
    public SoundpathRangeState(double start, double end) {
        super();
        this.start = start;
        this.end = end;
    }
    
    
}
