/*
 * ScanMecaState subtype with no fields of its own. Its constructor forwards all twelve arguments
 * unchanged, so it differs from ScanMecaState only by its type.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumScanType;

public class ScanDScanState extends ScanMecaState {

    /**
     * Takes exactly the ScanMecaState parameter list, in the same order.
     */
    public ScanDScanState(BoundsState bounds,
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
                scanTransform,
                dataLossEnabled);
    }

}
