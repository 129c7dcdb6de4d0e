/*
 * ScanState subtype that adds an EnumDisplayRebond value; ScanMultiPlanState extends it and
 * forwards its displayRebond here. The constructor passes the eleven shared scan values to
 * ScanState, then stores the enum.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumDisplayRebond;
import fr.pelnenia.impact.uimodel.EnumScanType;

public class ScanSScanState extends ScanState {
    /**
     * Stored as given, including null, since nothing checks it.
     */
    public final EnumDisplayRebond displayRebond;

    public ScanSScanState(BoundsState bounds,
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
            EnumDisplayRebond displayRebond) {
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
        this.displayRebond = displayRebond;
    }

    public final EnumDisplayRebond getDisplayRebond() {
        return this.displayRebond;
    }

}
