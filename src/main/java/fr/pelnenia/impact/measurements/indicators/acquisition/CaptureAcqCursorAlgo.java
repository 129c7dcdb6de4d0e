/*
 * Acquisition indicator algorithm that reads its value from a snapshot of the placed cursors
 * instead of from signal data, and writes that value into the PeakIndicator it was built with. run
 * takes the snapshot for one dimension and hands it to a subclass hook for conversion when it is
 * not in the consign's unit. By cursor kind it then reports one cursor position (D, M, R) or the
 * absolute distance between two (M_D, M_R, R_D), giving NaN when too few cursors are placed.
 */
package fr.pelnenia.impact.measurements.indicators.acquisition;

import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class CaptureAcqCursorAlgo extends ACaptureAcqAlgo {
    /**
     * Dimension whose snapshot supplies the value; the shot always comes from the Shot dimension's
     * snapshot.
     */
    final EnumDimension cursorType;
    final CaptureAcqIndicatorConsign consign;
    final PeakIndicator peakIndicator;



    public CaptureAcqCursorAlgo(EnumDimension cursorType, PeakIndicator peakIndicator, CaptureAcqIndicatorConsign consign)
    {
        this.peakIndicator = peakIndicator;
        this.cursorType = cursorType;
        this.consign = consign;
    }

    @Override
    public PeakIndicator run() throws InterruptedException {
        // Without a consign the PeakIndicator is returned untouched.
        if (consign == null) {
            return peakIndicator;
        }

        Peak peak;
        peak = new Peak();
        peak.skewIndex = consign.skewIndex;

        CaptureMeasUtil.CursorSnapShot snapShot;

        double ret = 0;

        CaptureMeasUtil.CursorSnapShot snapShotTmp = consign.cursorAllSnapShot.mapCursor.get(cursorType);


        // The base transformSnapShot throws, so a subclass must override it whenever the snapshot
        // unit can differ from consign.unit or needTransformSnapShot returns true.
        if(snapShotTmp.cursorUnit != consign.unit || needTransformSnapShot())
            snapShot = transformSnapShot(snapShotTmp, consign.unit);
        else
            snapShot = snapShotTmp;

        // The kind comes from consign.cursorType, which is separate from the cursorType field that
        // chose the dimension.
        switch(consign.cursorType) {
            case D:
                if(snapShot.cursorCount == 0){
                    ret = Double.NaN;
                    peak.shot = 0;
                }
                else{
                    ret = snapShot.cursorData;
                    // Snapshot index taken modulo the shot count; index 37 with shotCount 16 gives
                    // shot 5.
                    peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex % consign.shotCount;
                }
                break;
            case M:
                if(snapShot.cursorCount < 2) {
                    ret = Double.NaN;
                    peak.shot = 0;
                }
                else if(snapShot.cursorCount == 2){
                    ret = snapShot.cursorReference;
                    peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex % consign.shotCount;
                }
                else{
                    ret = snapShot.cursorMeasure;
                    peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorMeasureIndex % consign.shotCount;
                }

                break;
            case R:
                if(snapShot.cursorCount < 3){
                    ret = Double.NaN;
                    peak.shot = 0;
                }
                else{
                    ret = snapShot.cursorReference;
                    peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex % consign.shotCount;
                }
                break;
            case M_D:
                if(snapShot.cursorCount < 2){
                    ret = Double.NaN;
                }
                else if(snapShot.cursorCount == 2){
                    // The same two-cursor rule holds here, so M_D is the distance from the
                    // reference value when only two cursors are placed.
                    ret = Math.abs(snapShot.cursorReference - snapShot.cursorData);
                }
                else{
                    ret = Math.abs(snapShot.cursorMeasure - snapShot.cursorData);
                }
                peak.shot = 0;
                break;
            case M_R:
                if(snapShot.cursorCount < 3){
                    ret = Double.NaN;
                }
                else{
                    ret = Math.abs(snapShot.cursorMeasure - snapShot.cursorReference);
                }
                peak.shot = 0;
                break;
            case R_D:
                if(snapShot.cursorCount < 3){
                    ret = Double.NaN;
                }
                else{
                    ret = Math.abs(snapShot.cursorData - snapShot.cursorReference);
                }
                peak.shot = 0;
                break;
            default:
                throw new RuntimeException();
        }

        peakIndicator.setValue(ret);
        // Only D reports a shot; every other kind sets -1, even where M or R worked out a shot
        // above.
        if(consign.cursorType != CaptureMeasCurseur.D)
            peakIndicator.setShot(-1);
        else
            peakIndicator.setShot(peak.shot);
        peakIndicator.setSkew(peak.skewIndex);

        return peakIndicator;
    }

    /**
     * Hook for subclasses; returning true forces transformSnapShot even when the units already
     * match.
     */
    protected boolean needTransformSnapShot() {
        return false;
    }

    protected CaptureMeasUtil.CursorSnapShot transformSnapShot(CaptureMeasUtil.CursorSnapShot snapShotTmp, EnumUnit unitTo) throws InterruptedException {
        throw new UnsupportedOperationException("To @Override");
    }
}
