/*
 * ScanState subtype that adds the rectified and persistent flags. The shared scan arguments go to
 * ScanState first, then the two flags are stored in final fields.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumScanType;

public class ScanAScanState extends ScanState {
    public final boolean rectified;
    public final boolean persistent;

    public ScanAScanState(BoundsState bounds,
            EnumScanType scanType,
            int numRafale,
            int numPorte,
            int numTir,
            boolean rotation,
            boolean isometry,
            boolean zoomLinked,
            boolean paletteShowed,
            ScanLimitationsState scanLimitations,
            ScanTransformState scanTransform,
            boolean rectified,
            boolean persistent) {
        super(bounds,
                scanType,
                numRafale,
                numPorte,
                numTir,
                rotation,
                isometry,
                zoomLinked,
                paletteShowed,
                scanLimitations,
                scanTransform);
        // The two flags are independent; setting one places no constraint on the other.
        this.rectified = rectified;
        this.persistent = persistent;
    }

    public final boolean getRectified() {
        return this.rectified;
    }
    
    public final boolean getPersistent() {
        return this.persistent;
    }
}
