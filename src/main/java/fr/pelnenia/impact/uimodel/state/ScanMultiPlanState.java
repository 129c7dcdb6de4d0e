/*
 * ScanSScanState subtype that adds an int index; through its parents it carries every ScanState
 * field plus displayRebond. Construction forwards twelve arguments up the chain, with
 * displayRebond last, then stores index.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumDisplayRebond;
import fr.pelnenia.impact.uimodel.EnumScanType;

public class ScanMultiPlanState extends ScanSScanState {
    public final int index;

    public ScanMultiPlanState(BoundsState bounds,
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
            EnumDisplayRebond displayRebond,
            int index) {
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
                displayRebond);
        // There is no range check: any int, including a negative value, is stored as given.
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

}
