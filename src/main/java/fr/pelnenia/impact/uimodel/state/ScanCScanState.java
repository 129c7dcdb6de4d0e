/*
 * ScanMecaState subtype, two levels below ScanState, that adds an EnumDataType. Its constructor
 * forwards the eleven ScanState arguments plus dataLossEnabled to ScanMecaState, then stores
 * dataType.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumScanType;

public class ScanCScanState extends ScanMecaState {
    public final EnumDataType dataType;

    public ScanCScanState(BoundsState bounds,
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
            boolean dataLossEnabled,
            EnumDataType dataType) {
        // The twelfth forwarded argument, dataLossEnabled, is consumed by ScanMecaState rather
        // than ScanState, so it must stay last in this call.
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
        this.dataType = dataType;
    }

    public final EnumDataType getDataType() {
        return this.dataType;
    }


}
