/*
 * ScanState subtype that adds three display flags. The first eleven constructor arguments go to
 * ScanState in the same order, and the flags are stored afterwards. Every field is final, so
 * changing a flag means building a new instance.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumScanType;

public class Scan3DState extends ScanState {
    public final boolean displaySignals;
    public final boolean displayBeams;
    public final boolean displayDataProjection;

    public Scan3DState(BoundsState bounds,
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
            boolean displaySignals,
            boolean displayBeams,
            boolean displayDataProjection) {
        // Argument order matters: rotation, isometry, zoomLinked and paletteShowed are all
        // boolean, so swapping two of them still compiles but fills the wrong fields.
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
        this.displaySignals = displaySignals;
        this.displayBeams = displayBeams;
        this.displayDataProjection = displayDataProjection;
    }

    public final boolean getDisplaySignals() {
        return this.displaySignals;
    }

    public final boolean getDisplayBeams() {
        return this.displayBeams;
    }

    public final boolean getDisplayDataProjection() {
        return this.displayDataProjection;
    }

}
