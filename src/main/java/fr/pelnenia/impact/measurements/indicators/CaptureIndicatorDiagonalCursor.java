/*
 * Computes the straight-line distance between two review cursors in the plane of depth and
 * distance. During acquisition the value is always NaN. In review, for non-TOFD E, FTP and S scans
 * with a ray path, the number of scan cursors and the cursor type choose which two cursor
 * positions are compared. The result is their Euclidean distance, converted to inch on request.
 * For cursor types other than D, the result is rebuilt with its third component set to null.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorResult;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.List;

/**
 * Indicator of data type DIAGONAL_CURSOR, offered in both acquisition and review.
 */
public class CaptureIndicatorDiagonalCursor extends ACaptureIndicator {

    public CaptureIndicatorDiagonalCursor() {
        super(CaptureMeasIdentite.MEASURE_DIAGONAL_CURSOR, EnumDataType.DIAGONAL_CURSOR);
    }

    @Override
    public boolean isAvailableAcquisition() {
        return true;
    }

    @Override
    public boolean isAvailableRelecture() {
        return true;
    }

    @Override
    public List<EnumUnit> getEnumUnits() {
        // Units are ordered around the distance unit chosen in the application preferences.
        return getOrganisedEnumUnits(super.getEnumUnits(),
                GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
    }

    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
        return new ACaptureAcqAlgo() {
            @Override
            public PeakIndicator run() throws InterruptedException {
                // Acquisition has no cursors to measure between, so the value is always NaN.
                peakIndicator.setValue(Double.NaN);
                return peakIndicator;
            }
        };
    }

    @Override
    public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
        return new ACaptureRelAlgo() {
            @Override
            public ICaptureRelIndicatorResult run() throws InterruptedException {
                // Without a consign there is nothing to compute, and null is returned.
                if (consign == null) return null;
                AmpTof ampTof = new AmpTof();
                preCompute(ampTof, consign);
                Double resultValue = Double.NaN;
                // Outside TOFD and these three scan types, or without a ray path, the value stays
                // NaN and no inch conversion runs.
                if (!consign.isTofd && (consign.enumScanType == EnumScanType.E_SCAN || consign.enumScanType == EnumScanType.FTP_SCAN || consign.enumScanType == EnumScanType.S_SCAN) && consign.hasRayPath) {
                    // les profondeurs
                    final double profondeurMesZ = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Depth).cursorRawMeasure;
                    final double profondeurMesX = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Distance).cursorRawMeasure;
                    final double profondeurRefZ = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Depth).cursorRawReference;
                    final double profondeurRefX = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Distance).cursorRawReference;
                    final double profondeurEchoZ = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Depth).cursorRawData;
                    final double profondeurEchoX = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Distance).cursorRawData;

                    // The number of scan cursors decides which pairs exist. One cursor gives NaN.
                    // Two cursors allow only reference against data. Three cursors allow all three
                    // pairs. Any other count throws InterruptedException, which aborts run.
                    switch (consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorCount) {
                        case 1:
                            resultValue = Double.NaN;
                            break;
                        case 2:
                            // With two cursors only MsD yields a value, taken between the
                            // reference and data cursors. Every other type gives NaN.
                            if (consign.cursorType == CaptureMeasCurseur.MsD) {
                                final double deltaX = profondeurRefX - profondeurEchoX;
                                final double deltaZ = profondeurRefZ - profondeurEchoZ;
                                // For example, deltaX 3 and deltaZ 4 give a distance of 5.
                                resultValue = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
                            } else
                                resultValue = Double.NaN;
                            break;
                        case 3:
                            // With three cursors, MsD compares measure with data, MsR compares
                            // reference with measure, and RsD compares reference with data. Any
                            // other type gives NaN.
                            if (consign.cursorType == CaptureMeasCurseur.MsD) {
                                final double deltaX = profondeurMesX - profondeurEchoX;
                                final double deltaZ = profondeurMesZ - profondeurEchoZ;
                                resultValue = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
                            } else if (consign.cursorType == CaptureMeasCurseur.MsR) {
                                final double deltaX = profondeurRefX - profondeurMesX;
                                final double deltaZ = profondeurRefZ - profondeurMesZ;
                                resultValue = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
                            } else if (consign.cursorType == CaptureMeasCurseur.RsD) {
                                final double deltaX = profondeurRefX - profondeurEchoX;
                                final double deltaZ = profondeurRefZ - profondeurEchoZ;
                                resultValue = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
                            } else
                                resultValue = Double.NaN;
                            break;
                        default:
                            throw new InterruptedException();
                    }
                    // The value is in the raw cursor unit until converted for display in inch
                    // here.
                    if (consign.unit==EnumUnit.INCH) {
                        DistanceInchUnit u = new DistanceInchUnit();
                        resultValue = u.getDisplayed(resultValue);
                    }
                }
                // computeResult runs even when the value is NaN, so a skew value is still
                // reported.
                CaptureRelIndicatorResult captureRelIndicatorResult = computeResult(consign, resultValue, ampTof);

                // Every cursor type other than D returns only the skew value and the result value,
                // with null as the third component.
                if (consign.cursorType != CaptureMeasCurseur.D) {
                    return new CaptureRelIndicatorResult(captureRelIndicatorResult.getSkewValue(), captureRelIndicatorResult.getResultValue(), null);
                } else
                    return captureRelIndicatorResult;
            }
        };
    }
}
