/*
 * Computes the increment cursor indicator (MEASURE_INDEX_CURSOR) for acquisition and for
 * relecture, and lists the units it can be shown in. buildAcqAlgo and buildRelAlgo both return
 * anonymous cursor algorithms on EnumDimension.Increment. Their transformSnapShot works on a new
 * snapshot filled from the incoming one. It blanks that snapshot when consign.isTofd is set. For
 * one-axis setups it adds the CaptureIndicatorRpdCursor offsets for the D, M and R cursors, and
 * CaptureIndicatorScanCursor.convertCursorData then converts the result to the requested unit. The
 * rpd runs share the caller's consign: cursorType, and in relecture also unit, is switched for
 * each run and restored afterwards, so any other reader of that consign sees the temporary values
 * during the call.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqCursorAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelCursorAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.collection.list.array.IntArrayList;

import java.util.ArrayList;
import java.util.List;

/**
 * Image indicator calculation context "CURSEUR"
 *
 */
public class CaptureIndicatorIndexCursor extends ACaptureIndicator {

    public CaptureIndicatorIndexCursor() {
        super(CaptureMeasIdentite.MEASURE_INDEX_CURSOR, EnumDataType.INDEX_CURSOR);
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
        // A fixed list is returned only when isCodeurMeca and isTwoAxes hold and the increment is
        // along theta. A nozzle geometry then offers DEGREE alone, and any other geometry offers
        // DEGREE, MILIMETER and INCH in that order.
        if (ImpactTools.isCodeurMeca(DefaultContext.getGlobalContext().getImpactNode().getValue()) && ImpactTools.isTwoAxes(DefaultContext.getGlobalContext().getImpactNode().getValue())) {
            GeometrieNode geometrieNode = DefaultContext.getGlobalContext()
                    .getImpactNode()
                    .getPrepVerifNode()
                    .getPieceNode()
                    .getPieceParametriqueNode()
                    .getGeometrieNode();

            MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext()
                    .getImpactNode()
                    .getReglageNode()
                    .getMotionNode()
                    .getTrajectoryNode();

            if (ImpactTools.isIncrementAlongTheta(geometrieNode.getValue(), trajectoryNode.getValue(), null)) {
                if (ImpactTools.isNozzle(geometrieNode.getValue())) {
                    List<EnumUnit> units = new ArrayList<EnumUnit>();
                    units.add(EnumUnit.DEGREE);
                    return units;
                } else {
                    List<EnumUnit> units = new ArrayList<EnumUnit>();
                    units.add(EnumUnit.DEGREE);
                    units.add(EnumUnit.MILIMETER);
                    units.add(EnumUnit.INCH);
                    return units;
                }

            }
        }
        // Every other case falls through to here, including a two-axis setup whose increment is
        // not along theta: the parent's units are organised around the distance unit chosen in the
        // preferences.
        return getOrganisedEnumUnits(super.getEnumUnits(), GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
    }

    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
        // The anonymous subclass captures peakIndicator and consign and reuses both for every
        // snapshot it transforms, including the nested rpd runs below.
        return new CaptureAcqCursorAlgo(EnumDimension.Increment, peakIndicator, consign) {

            @Override
            protected boolean needTransformSnapShot() {
                return true;
            }

            @Override
            protected CaptureMeasUtil.CursorSnapShot transformSnapShot(CaptureMeasUtil.CursorSnapShot snapShotTmp, EnumUnit unit) throws InterruptedException {
                // All edits below go to this new snapshot, which setEqualTo fills from
                // snapShotTmp; snapShotTmp itself is not assigned to.
                CaptureMeasUtil.CursorSnapShot cursorSnapShot = new CaptureMeasUtil.CursorSnapShot();
                cursorSnapShot.setEqualTo(snapShotTmp);

                // SI TOFD ON NE CALCULE RIEN
                if (consign.isTofd) {
                    // With isTofd, all three cursor values become NaN and the method returns
                    // before any encoder read, rpd offset or unit conversion.
                    cursorSnapShot.cursorData = Double.NaN;
                    cursorSnapShot.cursorMeasure = Double.NaN;
                    cursorSnapShot.cursorReference = Double.NaN;
                    return cursorSnapShot;
                }

                // EN MILIMETRE ( EST IMPOSE ABS [mm])
                int[] encoders = consign.frameReaderManager.getEncoders();
                // Only cursorData is rebuilt from the frame reader's current encoders and time;
                // cursorMeasure and cursorReference keep the values carried over from snapShotTmp.
                float time = consign.frameReaderManager.getTime();
                cursorSnapShot.cursorData = consign.incrementPositionExtractor.getPosition(time, new IntArrayList(encoders));
                // The extracted position goes to an index and back again, so cursorData ends up as
                // the position the accessor stores for that index rather than the raw extracted
                // value.
                int inedex = consign.incrementPositionAccessor.getIndex(cursorSnapShot.cursorData);
                cursorSnapShot.cursorData = consign.incrementPositionAccessor.getPosition(inedex);
                // if 1 axe , ajout offset index rpd
                if (consign.isOneAxe) {
                    // In the one-axis case, an rpd acquisition algorithm runs once per cursor: D
                    // adds to cursorData, M to cursorMeasure and R to cursorReference, each
                    // against the same consign and peakIndicator.
                    CaptureIndicatorRpdCursor rpdCursor = new CaptureIndicatorRpdCursor();
                    // cursorType is saved because the three runs overwrite it on the shared
                    // consign. If a run throws InterruptedException, the restore after them is not
                    // reached.
                    CaptureMeasCurseur save = consign.cursorType;
                    {
                        consign.cursorType = CaptureMeasCurseur.D;
                        PeakIndicator resultRpd = rpdCursor.buildAcqAlgo(peakIndicator, consign).run();
                        // A NaN rpd result leaves the cursor value unchanged rather than making it
                        // NaN. For example, cursorData 12.0 plus an rpd of 3.5 gives 15.5, while a
                        // NaN rpd keeps 12.0.
                        if (!Double.isNaN(resultRpd.getValue())) {
                            cursorSnapShot.cursorData += resultRpd.getValue();
                        }
                    }
                    {
                        consign.cursorType = CaptureMeasCurseur.M;
                        PeakIndicator resultRpd = rpdCursor.buildAcqAlgo(peakIndicator, consign).run();
                        if (!Double.isNaN(resultRpd.getValue())) {
                            cursorSnapShot.cursorMeasure += resultRpd.getValue();
                        }
                    }
                    {
                        consign.cursorType = CaptureMeasCurseur.R;
                        PeakIndicator resultRpd = rpdCursor.buildAcqAlgo(peakIndicator, consign).run();
                        if (!Double.isNaN(resultRpd.getValue())) {
                            cursorSnapShot.cursorReference += resultRpd.getValue();
                        }
                    }
                    // on remet la position
                    consign.cursorType = save;
                }
                // en fonction de la dimension sur l'axe secondaire
                CaptureIndicatorScanCursor.convertCursorData(cursorSnapShot, consign.secondAxisUnitDataSrc, unit, consign.radius);
                // The snapshot returned here has already been converted from
                // consign.secondAxisUnitDataSrc to the requested unit, with consign.radius, by the
                // call just above.
                return cursorSnapShot;
            }
        };
    }

    @Override
    public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
        // This is the relecture counterpart. It reads no encoders, so cursorData is the value from
        // the snapshot plus, for one axis, the rpd offset.
        return new CaptureRelCursorAlgo(EnumDimension.Increment, consign) {

            @Override
            protected boolean needTransformSnapShot() {
                return true;
            }

            @Override
            protected CaptureMeasUtil.CursorSnapShot transformSnapShot(CaptureMeasUtil.CursorSnapShot snapShotTmp, EnumUnit unit) throws InterruptedException {
                CaptureMeasUtil.CursorSnapShot cursorSnapShot = new CaptureMeasUtil.CursorSnapShot();
                cursorSnapShot.setEqualTo(snapShotTmp);


                // SI TOFD ON NE CALCULE RIEN
                if (consign.isTofd) {
                    // Same shortcut as in acquisition: with isTofd, the values become NaN and
                    // cursorUnit stays as copied.
                    cursorSnapShot.cursorData = Double.NaN;
                    cursorSnapShot.cursorMeasure = Double.NaN;
                    cursorSnapShot.cursorReference = Double.NaN;
                    return cursorSnapShot;
                }

                // if 1 axe , ajout offset index rpd
                if (consign.isOneAxe) {
                    CaptureMeasCurseur save = consign.cursorType;
                    // unit is saved together with cursorType. It is forced to MILIMETER once
                    // before the D run and stays so for the M and R runs, so all three offsets
                    // come back in millimetres.
                    EnumUnit saveUnit = consign.unit;
                    CaptureIndicatorRpdCursor rpdCursor = new CaptureIndicatorRpdCursor();
                    {
                        consign.cursorType = CaptureMeasCurseur.D;
                        consign.unit = EnumUnit.MILIMETER;
                        ICaptureRelIndicatorResult resultRpd = rpdCursor.buildRelAlgo(consign).run();
                        // A null result value skips the addition, so a missing rpd leaves that
                        // cursor as read.
                        if (resultRpd.getResultValue() != null) {
                            cursorSnapShot.cursorData += resultRpd.getResultValue();
                        }
                    }
                    {
                        consign.cursorType = CaptureMeasCurseur.M;
                        ICaptureRelIndicatorResult resultRpd = rpdCursor.buildRelAlgo(consign).run();
                        if (resultRpd.getResultValue() != null) {
                            cursorSnapShot.cursorMeasure += resultRpd.getResultValue();
                        }
                    }
                    {
                        consign.cursorType = CaptureMeasCurseur.R;
                        ICaptureRelIndicatorResult resultRpd = rpdCursor.buildRelAlgo(consign).run();
                        if (resultRpd.getResultValue() != null) {
                            cursorSnapShot.cursorReference += resultRpd.getResultValue();
                        }
                    }

                    // on remet la position
                    consign.cursorType = save;
                    consign.unit = saveUnit;

                    // si unité vaut none et que l'on a un rpd alors c'est mm
                    if (cursorSnapShot.cursorUnit == EnumUnit.NONE) {
                        // Millimetre offsets were just added, so a snapshot with no unit is
                        // labelled MILIMETER, which makes the conversion start from millimetres. A
                        // snapshot that already had a unit keeps it.
                        cursorSnapShot.cursorUnit = EnumUnit.MILIMETER;
                    }
                }

                // en fonction de la dimension sur l'axe secondaire
                CaptureIndicatorScanCursor.convertCursorData(cursorSnapShot, cursorSnapShot.cursorUnit, unit, consign.radius);
                // Unlike acquisition, the conversion takes the snapshot's own cursorUnit as its
                // source, possibly set just above, and converts to unit with consign.radius.
                return cursorSnapShot;
            }
        };
    }
}
