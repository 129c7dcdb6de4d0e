/*
 * Computes the WCD distance indicator from the positions of the data, reference and measure
 * cursors, for both acquisition and review. Each algorithm reads the soundpath cursor snapshot,
 * checks that enough cursors are placed for the cursor type, and calls
 * ImpactRaypathTools.computeEchoDistance with a raypath and a raw cursor position. The two-cursor
 * types return the absolute difference of two such distances. Gate or part settings that exclude
 * the measure, or too few cursors, give NaN. The result is converted to inches when requested, and
 * only cursor type D reports a shot.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorResult;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.List;

/**
 * Registered under MEASURE_WCD_CURSOR with data type WCD_CURSOR, and available in both acquisition
 * and review.
 */
public class CaptureIndicatorWcdCursor extends ACaptureIndicator {

    public CaptureIndicatorWcdCursor() {
        super(CaptureMeasIdentite.MEASURE_WCD_CURSOR, EnumDataType.WCD_CURSOR);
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
        // The list is reordered around the user's preferred distance unit, which is read from the
        // application model on every call.
        return getOrganisedEnumUnits(super.getEnumUnits(),
                GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
    }

    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(PeakIndicator peakIndicator, CaptureAcqIndicatorConsign consign) {
        // The returned algorithm keeps peakIndicator and consign and only computes when run() is
        // called, writing into that same indicator.
        return new ACaptureAcqAlgo() {

            @Override
            public PeakIndicator run() throws InterruptedException {
                // With no consign, the indicator comes back exactly as received, with no value,
                // shot or skew set.
                if (consign == null) {
                    return peakIndicator;
                }
                // -- Initialisation du tir d'origine
                Peak peak = new Peak();
                double value = 0;
                peak.skewIndex = consign.skewIndex;
                // Cursor indexes can exceed the shot count, so they are reduced modulo shotCount;
                // for example, data index 17 with 8 shots gives shot 1.
                peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex % consign.shotCount;
                // -- Est ce une donnee delta gate, synchronisee, une onde ou un guide onde ?
                CaptureMeasUtil.CursorSnapShot snapShotTmp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath);

                RayPath3D raypathData = null;
                RayPath3D raypathReference = null;
                RayPath3D raypathMeasure = null;

                // Each raypath comes from its own cursor's shot, and each can be reshaped for a
                // synchronised gate on its own.
                // Without trajets they stay null.
                if (consign.modelImmutable.hasTrajets()) {
                    raypathData      = consign.modelImmutable.getRayPath3D(consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex
                            % consign.shotCount);
                    raypathReference = consign.modelImmutable.getRayPath3D(consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex
                            % consign.shotCount);
                    raypathMeasure   = consign.modelImmutable.getRayPath3D(consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorMeasureIndex
                            % consign.shotCount);

                    // Because && binds tighter than ||, this reads as "delta gate, or a non-null
                    // synchronised gate".
                    if (ImpactTools.isDeltaGateId(consign.gate) || consign.porte != null
                            && consign.porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) {
                        raypathData = ImpactRaypathTools.getRayPathforSynchronizedGate(raypathData, consign.inputSegment);
                        raypathReference = ImpactRaypathTools.getRayPathforSynchronizedGate(raypathReference, consign.inputSegment);
                        raypathMeasure = ImpactRaypathTools.getRayPathforSynchronizedGate(raypathMeasure, consign.inputSegment);
                    }
                }

                // These settings give NaN for every cursor type, whatever raypaths were prepared
                // above.
                if (ImpactTools.isDeltaGateId(consign.gate) || consign.isTofd || !consign.isWeld || !consign.hasRayPath || consign.isNozzle) {
                    value = Double.NaN;
                } else {

                    switch (consign.cursorType) {
                        case D:

                            // Type D needs at least one soundpath cursor. Otherwise the value is
                            // NaN and the shot falls back to 0.
                            if(snapShotTmp.cursorCount == 0){
                                value = Double.NaN;
                                peak.shot = 0;
                            } else {
                                value = ImpactRaypathTools.computeEchoDistance(consign.model, raypathData, snapShotTmp.cursorRawData,
                                        consign.transducerPositionning, consign.repereControl);
                                peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex % consign.shotCount;
                            }
                            break;

                        case M:
                            // With exactly two cursors, M is taken from the reference raypath and
                            // raw reference position. With three or more, it is taken from the
                            // measure ones, and the shot follows whichever cursor was used.
                            if (snapShotTmp.cursorCount < 2) {
                                value = Double.NaN;
                                peak.shot = 0;
                            } else if (snapShotTmp.cursorCount == 2) {
                                value = ImpactRaypathTools.computeEchoDistance(consign.model, raypathReference,snapShotTmp.cursorRawReference,
                                        consign.transducerPositionning, consign.repereControl);
                                peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex % consign.shotCount;
                            } else {
                                value = ImpactRaypathTools.computeEchoDistance(consign.model, raypathMeasure, snapShotTmp.cursorRawMeasure,
                                        consign.transducerPositionning, consign.repereControl);
                                peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorMeasureIndex % consign.shotCount;
                            }
                            break;

                        case R:

                            // R only yields a value once three cursors are placed.
                            if (snapShotTmp.cursorCount < 3) {
                                value = Double.NaN;
                                peak.shot = 0;
                            } else {
                                value = ImpactRaypathTools.computeEchoDistance(consign.model, raypathReference,
                                        snapShotTmp.cursorRawReference, consign.transducerPositionning, consign.repereControl);
                                peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex % consign.shotCount;
                            }
                            break;

                        case M_R:

                            // The order of subtraction does not matter because of the absolute
                            // value; for example, M at 42.0 and R at 30.5 give 11.5. peak.shot
                            // keeps its initial data-cursor value in this case.
                            if (snapShotTmp.cursorCount < 3) {
                                value = Double.NaN;
                                peak.shot = 0;
                            } else {
                                final double valueM = ImpactRaypathTools.computeEchoDistance(consign.model, raypathMeasure,
                                        snapShotTmp.cursorRawMeasure, consign.transducerPositionning, consign.repereControl);
                                final double valueR = ImpactRaypathTools.computeEchoDistance(consign.model, raypathReference,
                                        snapShotTmp.cursorRawReference, consign.transducerPositionning, consign.repereControl);
                                value = Math.abs(valueM - valueR);

                            }
                            break;

                        case M_D:
                            // M_D needs two cursors, and its M operand is chosen exactly as in
                            // case M: reference when there are two cursors, measure when there are
                            // more.
                            if (snapShotTmp.cursorCount < 2) {
                                value = Double.NaN;
                                peak.shot = 0;
                            } else {
                                final double valueD = ImpactRaypathTools.computeEchoDistance(consign.model, raypathData, snapShotTmp.cursorRawData,
                                        consign.transducerPositionning, consign.repereControl);
                                double valueM;
                                if (snapShotTmp.cursorCount == 2) {
                                    valueM = ImpactRaypathTools.computeEchoDistance(consign.model, raypathReference, snapShotTmp.cursorRawReference,
                                            consign.transducerPositionning, consign.repereControl);
                                } else {
                                    valueM = ImpactRaypathTools.computeEchoDistance(consign.model, raypathMeasure, snapShotTmp.cursorRawMeasure,
                                            consign.transducerPositionning, consign.repereControl);
                                }

                                value = Math.abs(valueM - valueD);
                            }
                            break;

                        case R_D:

                            // R_D needs three cursors. It takes the absolute difference between
                            // the reference and data distances.
                            if (snapShotTmp.cursorCount < 3) {
                                value = Double.NaN;
                                peak.shot = 0;
                            } else {
                                final double valueD = ImpactRaypathTools.computeEchoDistance(consign.model, raypathData, snapShotTmp.cursorRawData,
                                        consign.transducerPositionning, consign.repereControl);
                                final double valueR = ImpactRaypathTools.computeEchoDistance(consign.model, raypathReference, snapShotTmp.cursorRawReference,
                                        consign.transducerPositionning, consign.repereControl);
                                value = Math.abs(valueR - valueD);
                            }
                            break;

                        default:
                            // Any other cursor type makes run() throw instead of returning a
                            // value.
                            throw new RuntimeException();
                    }
                }

                // The conversion runs after every branch, so NaN results pass through it as well.
                if (consign.unit == EnumUnit.INCH) {
                    final DistanceInchUnit inchUnit = new DistanceInchUnit();
                    value = inchUnit.getDisplayed(value);
                }

                peakIndicator.setValue(value);
                // Only type D exposes a shot. Every other type reports -1, even when a branch
                // above assigned peak.shot.
                if (consign.cursorType != CaptureMeasCurseur.D){
                    peakIndicator.setShot(-1);
                } else {
                    peakIndicator.setShot(peak.shot);
                }
                peakIndicator.setSkew(peak.skewIndex);

                return peakIndicator;
            }
        };
    }

    @Override
    public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(CaptureRelIndicatorConsign consign) {
        return new ACaptureRelAlgo() {

            @Override
            public ICaptureRelIndicatorResult run() throws InterruptedException {

                // -- Consign NULL
                if (consign == null) {
                    // A null consign yields a null result rather than a NaN result.
                    return null;
                }

                // -- Initialisation AmpTof et result
                final AmpTof amptTof = new AmpTof();
                Double resultValue = Double.NaN;
                int shootingCursor;
                // The data cursor index is kept unreduced here; it is split into shot and sequence
                // only at the end.
                shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;

                // When the measure is excluded, resultValue stays NaN and shootingCursor stays at
                // the data cursor index.
                if (consign.isTofd || ImpactTools.isDeltaGateId(consign.gate) || !consign.isWeld || !consign.hasRayPath || consign.isNozzle) {

                } else {

                    CaptureMeasUtil.CursorSnapShot snapShotTmp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath);

                    switch (consign.cursorType) {
                        case D:

                            if (snapShotTmp.cursorCount == 0) {
                                resultValue = Double.NaN;
                                shootingCursor = 0;
                            } else {
                                resultValue = ImpactRaypathTools.computeEchoDistance(consign.currentImpact, consign.localRaypathData,snapShotTmp.cursorRawData,
                                        consign.transducerPositionning, consign.repereControlData);
                                shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;
                            }
                            break;

                        case M:
                            // As in acquisition, with two cursors M uses the reference cursor, and
                            // with three it uses the measure cursor.
                            if (snapShotTmp.cursorCount < 2) {
                                resultValue = Double.NaN;
                                shootingCursor = 0;
                            } else if (snapShotTmp.cursorCount == 2){
                                resultValue = ImpactRaypathTools.computeEchoDistance(consign.currentImpact, consign.localRaypathReference, snapShotTmp.cursorRawReference,
                                        consign.transducerPositionning, consign.repereControlReference);
                                shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex;
                            } else {
                                resultValue = ImpactRaypathTools.computeEchoDistance(consign.currentImpact, consign.localRaypathMeasure, snapShotTmp.cursorRawMeasure,
                                        consign.transducerPositionning, consign.repereControlMeasure);
                                shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorMeasureIndex;
                            }
                            break;

                        case R:

                            if (snapShotTmp.cursorCount < 3) {
                                resultValue = Double.NaN;
                                shootingCursor = 0;
                            } else {
                                resultValue = ImpactRaypathTools.computeEchoDistance(consign.currentImpact, consign.localRaypathReference, snapShotTmp.cursorRawReference,
                                        consign.transducerPositionning, consign.repereControlReference);
                                shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex;
                            }
                            break;

                        case M_R:

                            // Two-cursor types reset shootingCursor to 0 once a value is computed,
                            // since no single shot applies to a difference.
                            if (snapShotTmp.cursorCount < 3) {
                                resultValue = Double.NaN;
                                shootingCursor = 0;
                            } else {
                                final double wcdMeasure = ImpactRaypathTools.computeEchoDistance(consign.currentImpact, consign.localRaypathMeasure, snapShotTmp.cursorRawMeasure,
                                        consign.transducerPositionning, consign.repereControlMeasure);
                                final double wcdReference = ImpactRaypathTools.computeEchoDistance(consign.currentImpact, consign.localRaypathReference, snapShotTmp.cursorRawReference,
                                        consign.transducerPositionning, consign.repereControlReference);
                                resultValue = Math.abs(wcdMeasure - wcdReference);
                                shootingCursor = 0;
                            }
                            break;

                        case M_D:
                            // In review, M_D requires three cursors and always uses the measure
                            // cursor. Acquisition, by contrast, accepts two cursors and then falls
                            // back to the reference.
                            if (snapShotTmp.cursorCount < 3) {
                                resultValue = Double.NaN;
                                shootingCursor = 0;
                            } else {
                                final double wcdMeasure = ImpactRaypathTools.computeEchoDistance(consign.currentImpact, consign.localRaypathMeasure, snapShotTmp.cursorRawMeasure,
                                        consign.transducerPositionning, consign.repereControlMeasure);
                                final double wcdData = ImpactRaypathTools.computeEchoDistance(consign.currentImpact, consign.localRaypathData, snapShotTmp.cursorRawData,
                                        consign.transducerPositionning, consign.repereControlData);
                                resultValue = Math.abs(wcdMeasure - wcdData);
                                shootingCursor = 0;
                            }
                            break;

                        case R_D:
                            if (snapShotTmp.cursorCount < 3) {
                                resultValue = Double.NaN;
                                shootingCursor = 0;
                            } else {
                                final double wcdReference = ImpactRaypathTools.computeEchoDistance(consign.currentImpact, consign.localRaypathReference, snapShotTmp.cursorRawReference,
                                        consign.transducerPositionning, consign.repereControlReference);
                                final double wcdData = ImpactRaypathTools.computeEchoDistance(consign.currentImpact, consign.localRaypathData, snapShotTmp.cursorRawData,
                                        consign.transducerPositionning, consign.repereControlData);
                                resultValue = Math.abs(wcdReference - wcdData);
                                shootingCursor = 0;
                            }
                            break;

                        default:
                            throw new RuntimeException();
                    }

                }

                // -- Gestion des unites
                if (consign.unit == EnumUnit.INCH) {
                    final DistanceInchUnit inchUnit = new DistanceInchUnit();
                    resultValue = inchUnit.getDisplayed(resultValue);
                }

                // -- Calcul des valeurs de sortie
                if (consign.src.getNbSequence() > 1 && consign.src.getNbTir() > 1) {
                    shootingCursor %= consign.src.getNbTir();
                    shootingCursor += consign.skewIndex * consign.src.getNbTir();
                    amptTof.sequence = consign.skewIndex;
                    amptTof.shot = shootingCursor;
                } else {
                    int tirIndex = shootingCursor % consign.src.getNbTir();
                    int sequenceIndex = shootingCursor / consign.src.getNbTir();
                    amptTof.sequence = sequenceIndex;
                    amptTof.shot = tirIndex;
                }

                // computeResult comes from the parent class and combines the consign, the value
                // and the AmpTof positions into a result.
                final CaptureRelIndicatorResult captureRelIndicatorResult = computeResult(consign, resultValue, amptTof);

                // For types other than D, the result is rebuilt with only the skew and value, and
                // its third field is set to null.
                if (consign.cursorType != CaptureMeasCurseur.D){
                    return new CaptureRelIndicatorResult(captureRelIndicatorResult.getSkewValue(),
                            captureRelIndicatorResult.getResultValue(), null);
                }

                return captureRelIndicatorResult;
            }
        };
    }

}
