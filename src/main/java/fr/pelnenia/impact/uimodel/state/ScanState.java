/*
 * Base immutable state for a scan view, extended by ScanAScanState, Scan3DState, ScanSScanState
 * and ScanMecaState, and through those by ScanCScanState, ScanDScanState and ScanMultiPlanState.
 * It holds bounds, an EnumScanType, three int selectors, four view flags, the scan limitations and
 * a scan transform. Every subclass constructor forwards these eleven values in this exact order.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumScanType;

public class ScanState implements IState {
    public final BoundsState bounds;
    /**
     * scanType is a separate argument, not derived from the subclass, so the enum value and the
     * runtime class are set independently.
     */
    public final EnumScanType scanType;
    /**
     * numRafale, numPorte and numTir are plain ints with no range check; negative values are kept
     * as given.
     */
    public final int numRafale;
    public final int numPorte;
    public final int numTir;
    public final boolean rotation;
    public final boolean isometry;
    public final boolean zoomLinked;
    public final boolean paletteShowed;
    /**
     * scanLimitations and scanTransform are stored by reference; a null passes through, and the
     * getters return it.
     */
    public final ScanLimitationsState scanLimitations;
    public final ScanTransformState scanTransform;

    public ScanState(BoundsState bounds,
            EnumScanType scanType,
            int numRafale,
            int numPorte,
            int numTir,
            boolean rotation,
            boolean isometry,
            boolean zoomLinked,
            boolean paletteShowed,
            ScanLimitationsState scanLimitations,
            ScanTransformState scanTransform) {
        this.bounds = bounds;
        this.scanType = scanType;
        this.numRafale = numRafale;
        this.numPorte = numPorte;
        this.numTir = numTir;
        this.rotation = rotation;
        this.isometry = isometry;
        this.zoomLinked = zoomLinked;
        this.paletteShowed = paletteShowed;
        this.scanLimitations = scanLimitations;
        this.scanTransform = scanTransform;
    }

    public final BoundsState getBounds() {
        return this.bounds;
    }

    public final EnumScanType getScanType() {
        return this.scanType;
    }

    public final int getNumRafale() {
        return this.numRafale;
    }

    public final int getNumPorte() {
        return this.numPorte;
    }

    public final int getNumTir() {
        return this.numTir;
    }

    public final boolean getRotation() {
        return this.rotation;
    }

    public final boolean getIsometry() {
        return this.isometry;
    }

    public final boolean getZoomLinked() {
        return this.zoomLinked;
    }

    public final boolean getPaletteShowed() {
        return this.paletteShowed;
    }

    public final ScanLimitationsState getScanLimitations() {
        return this.scanLimitations;
    }

    public final ScanTransformState getScanTransform() {
        return this.scanTransform;
    }

}
