/*
 * A WeldState subtype for tee welds, built from two TeeWeldChamferState and two BackStripState
 * objects plus the doubles t and e, all final and set once.
 */
package fr.pelnenia.impact.uimodel.state;

import lombok.Getter;

public class TeeWeldState extends WeldState {
    @Getter public final TeeWeldChamferState teeWeldChamfer1;
    @Getter public final TeeWeldChamferState teeWeldChamfer2;
    @Getter public final double t;
    @Getter public final BackStripState backStrip1;
    @Getter public final BackStripState backStrip2;
    @Getter public final double e;
    
    /**
     * The numbered chamfer and back-strip pairs are positional; passing them in swapped order
     * compiles and simply exchanges which one each getter returns.
     */
    public TeeWeldState(TeeWeldChamferState teeWeldChamfer1, TeeWeldChamferState teeWeldChamfer2, double t,
            BackStripState backStrip1, BackStripState backStrip2, double e) {
        super();
        this.teeWeldChamfer1 = teeWeldChamfer1;
        this.teeWeldChamfer2 = teeWeldChamfer2;
        this.t = t;
        this.backStrip1 = backStrip1;
        this.backStrip2 = backStrip2;
        this.e = e;
    }
    
    
}
