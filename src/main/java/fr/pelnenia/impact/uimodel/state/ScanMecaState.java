/*
 * Intermediate ScanState subtype that adds a dataLossEnabled flag; ScanCScanState and
 * ScanDScanState extend it, so both carry the flag. The constructor passes the eleven shared scan
 * values to ScanState and then stores the flag.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumScanType;

public class ScanMecaState extends ScanState {
    public final boolean dataLossEnabled;

    public ScanMecaState(BoundsState bounds,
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
            boolean dataLossEnabled) {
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
        // Assigned only after super returns, as Java requires the parent constructor call to come
        // first.
        this.dataLossEnabled = dataLossEnabled;
    }

    public final boolean getDataLossEnabled() {
        return this.dataLossEnabled;
    }
}
