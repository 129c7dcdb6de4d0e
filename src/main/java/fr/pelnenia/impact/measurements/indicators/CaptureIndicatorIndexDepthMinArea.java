/*
 * Provides the index of the minimum depth over an area, computed only in relecture; acquisition
 * always yields NaN. The relecture algorithm hands the search to CaptureIndicatorAlgoArea when a
 * ray path exists and exactly three scan cursors are set. It then converts to inches if requested
 * and chooses which shot and sequence numbers go into the CaptureRelIndicatorResult, based on how
 * many shots and sequences the source holds. getEnumUnits narrows the choice to DEGREE for a
 * nozzle geometry with increment along theta on a two-axis setup.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorResult;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Indicator for the calculation of the indication of the depth map computed from Tofcorrected of the area.
 * 
 *
 */
public class CaptureIndicatorIndexDepthMinArea extends ACaptureIndicator {

    public CaptureIndicatorIndexDepthMinArea() {
        super(CaptureMeasIdentite.MEASURE_INDEX_DEPTH_MIN_AREA, EnumDataType.INDEX_DEPTH_MIN_AREA);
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

            // Unlike the increment cursor indicator, a non-nozzle geometry gets no fixed list here
            // and falls through to the preference-ordered parent units.
            if (ImpactTools.isIncrementAlongTheta(geometrieNode.getValue(), trajectoryNode.getValue(), null) && ImpactTools.isNozzle(geometrieNode.getValue())) {
                List<EnumUnit> units = new ArrayList<EnumUnit>();
                units.add(EnumUnit.DEGREE);
                return units;
            }
        }
        return getOrganisedEnumUnits(super.getEnumUnits(), GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
    }

    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
        return new ACaptureAcqAlgo() {

            @Override
            public PeakIndicator run() throws InterruptedException {
                // Acquisition never computes this indicator: the caller's peakIndicator is set to
                // NaN and returned.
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

                // check
                if (consign == null) {
                    // A null consign yields a null result, not a result object.
                    return null;
                }

                // result
                Double resultValue = Double.NaN;
                // gather shot and sequence numbers for the result counter queue
                Integer shotValue = null;
                Integer skewValue = null;

                // Storage to return position ,value if ok
                Integer seqValueAlgo = null;
                // These are filled only by the area search, so they stay null when the search does
                // not run.
                Integer shotValueAlgo = null;

                // if tofd we don't need to compute
                if (!consign.isTofd) {
                    // has ray path
                    if (consign.hasRayPath) {
                        // only when three scan cursors are set
                        if (consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorCount == 3) {
                            // The search runs only with exactly three scan cursors; with any other
                            // count, resultValue stays NaN and becomes null below.
                            CaptureIndicatorAlgoArea captureIndicatorAlgoDepthArea = new CaptureIndicatorAlgoArea();
                            CaptureIndicatorAlgoArea.AreaResult area = captureIndicatorAlgoDepthArea.getResults(consign, new CaptureIndicatorAlgoArea.ICheckCancel() {

                                @Override
                                public void checkCancel() throws InterruptedException {
                                    // The callback forwards to this algorithm's checkCancelled, so
                                    // a cancel interrupts the area search with
                                    // InterruptedException.
                                    checkCancelled();

                                }
                            });
                            resultValue = area.indexDepthMin;
                            shotValueAlgo = area.shotDepthMin;
                            seqValueAlgo = area.seqDepthMin;
                        }
                        // The inch conversion runs whenever hasRayPath is set, even when the area
                        // search was skipped.
                        if (consign.unit == EnumUnit.INCH) {
                            DistanceInchUnit inchUnit = new DistanceInchUnit();
                            resultValue = inchUnit.getDisplayed(resultValue);
                        }
                    }
                }

                // get the number sequence an shot for count queue
                final int nbTir = consign.src.getNbTir();
                final int nbSequence = consign.src.getNbSequence();
                if (!Double.isNaN(resultValue)) {
                    // If both counts are above one, the search's shot and sequence go to shotValue
                    // and skewValue. If only shots are above one, shotValue comes from the search
                    // and skewValue is 0. If only sequences are above one, the sequence number is
                    // reported as shotValue with skewValue 0. If both are at most one, both stay
                    // null. For example, nbTir 1, nbSequence 4 and seqDepthMin 2 give shotValue 2
                    // and skewValue 0.
                    if (nbTir > 1 && nbSequence > 1) {
                        shotValue = shotValueAlgo;
                        skewValue = seqValueAlgo;
                    } else if (nbTir > 1) {
                        shotValue = shotValueAlgo;
                        skewValue = 0;
                    } else if (nbSequence > 1) {
                        shotValue = seqValueAlgo;
                        skewValue = 0;
                    }
                } else {
                    // A NaN value is reported as null, and its shot and skew stay null.
                    resultValue = null;
                }

                // The constructor takes skew first, then value, then shot.
                return new CaptureRelIndicatorResult(skewValue, resultValue, shotValue);
            }
        };
    }
}
