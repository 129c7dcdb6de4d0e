/*
 * Provides the index of the minimum depth over a C-scan domain; acquisition always reports NaN.
 * The relecture algorithm walks every data point of the source over its increment, balayage,
 * sequence and shot ranges and skips points whose tof is infinite or NaN. It expresses each ray
 * path in the local frame of its mechanical position and keeps the point with the smallest
 * uncorrected depth. That point's index is offsetIndex plus its increment position, plus an echo
 * ray path term in one-axis setups. The index is converted to inches if requested and passed to
 * computeResult with that point's amplitude, tof, shot and sequence.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessor;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDomainDefinition;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureInterval;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

import java.util.ArrayList;
import java.util.List;

/**
 * Image indicator calculation context "Index of the minimum depth" for a C-Scan
 * 
 * 
 */
public class CaptureIndicatorIndexDepthMinCscan extends ACaptureIndicator {

    public CaptureIndicatorIndexDepthMinCscan() {
        super(CaptureMeasIdentite.MEASURE_INDEX_DEPTH_MIN_CSCAN, EnumDataType.INDEX_DEPTH_MIN_C_SCAN);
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

            // Only a nozzle geometry with increment along theta on a two-axis setup is limited to
            // DEGREE; every other case uses the preference-ordered parent units.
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
                // store shot position and shot sequence if the result is valid
                AmpTof ampTof = new AmpTof();

                // amplitudeMaxTof
                final CaptureInterval captureIntervalInc = new CaptureInterval(Math.min(consign.src.getIncrementMin(), consign.src.getIncrementMax()),
                        Math.max(consign.src.getIncrementMin(), consign.src.getIncrementMax()));

                // Each bound pair is ordered so the interval runs low to high; for example,
                // increment bounds 50 and 10 give the interval 10 to 50. The sequence and shot
                // intervals cover indexes 0 to count minus one.
                final CaptureInterval captureIntervalBal = new CaptureInterval(Math.min(consign.src.getBalayageMin(), consign.src.getBalayageMax()),
                        Math.max(consign.src.getBalayageMin(), consign.src.getBalayageMax()));

                final CaptureInterval captureIntervalSeq = new CaptureInterval(0, (consign.src.getNbSequence() - 1));
                final CaptureInterval captureIntervalShot = new CaptureInterval(0, (consign.src.getNbTir() - 1));

                final CaptureDomainDefinition captureDomainDefinition = new CaptureDomainDefinition(consign.src, captureIntervalInc, captureIntervalBal, captureIntervalSeq,
                        captureIntervalShot, true);

                MutableAmpMaxTofData mutableAmpMaxTofData = new MutableAmpMaxTofData();
                // The iterator is built before the isTofd and hasRayPath test, so it exists even
                // when the loop never runs.
                IDataAccessorIterator iter = consign.src.getDataAccessorIterator(captureDomainDefinition, Flags.valueOf(1), consign.src.getMaskOnde());

                // result
                Double resultValue = Double.NaN;
                // resultValue holds the running minimum depth and is never returned. indexDepthMin
                // is the index of that minimum, and it is what goes to computeResult.
                double indexDepthMin = Double.NaN;

                // if tofd we don't need to compute
                if (!consign.isTofd && consign.hasRayPath) {
                    while (iter.hasNext()) {
                        // Checked once per data point, so a long walk over the domain can be
                        // cancelled between points.
                        checkCancelled();

                        IDataAccessor data = iter.next();
                        // mutableAmpMaxTofData is refilled in place for each point, so the values
                        // of a new minimum are stored in ampTof before the next point overwrites
                        // them.
                        data.getAmpMaxTofValue(mutableAmpMaxTofData);
                        // check if inf
                        if (!Double.isInfinite(mutableAmpMaxTofData.getTof()) && !Double.isNaN(mutableAmpMaxTofData.getTof())) {

                            // raypath expressed in the local frame
                            final Repere3D repere = Repere3D.fromArray(consign.src.getRepereControle(data.getNumIncMec(), data.getNumBalMec()));
                            RayPath3D raypath = data.getRayPath3D();
                            // The trajectories are cloned before being transformed, so the
                            // accessor's ray path keeps its coordinates. The flat array holds
                            // length / 3 points of three coordinates each, moved by the inverse of
                            // the control frame at this point's increment and balayage indexes.
                            double localTrajectories[] = raypath.trajectoires.clone();
                            Transformation3D.repereInv(repere).applyOnPoints(localTrajectories, 0, localTrajectories.length / 3, 3);
                            RayPath3D localRaypath = new RayPath3D(localTrajectories, raypath.tps.clone());
                            double depth = ImpactRaypathTools.getIndicatorUncorrectedDepth(consign.currentImpact, consign.rafale, mutableAmpMaxTofData.getTof(),
                                    consign.src.getNumInputSegment(), localRaypath, consign.salvo, consign.gate, true);
                            // resultValue starts as NaN and depth < NaN is false, so the first
                            // valid depth enters through the equals test, which for Double treats
                            // NaN as equal to NaN. After that, only a strictly smaller depth
                            // replaces it; depths 12, 8, 8 and 15 keep the 8 from the second
                            // point.
                            if (depth < resultValue || resultValue.equals(Double.NaN)) {
                                resultValue = depth;

                                // Two-axis setups are tested first; their index is the mechanical
                                // increment position plus offsetIndex.
                                if (consign.isTwoAxes) {
                                    indexDepthMin = data.getPosIncMec() + consign.offsetIndex;
                                } else if (consign.isOneAxe) {
                                    // calcul du rpd ici!
                                    indexDepthMin = data.getPosIncMec() + consign.offsetIndex;
                                    // For a gate where isDeltaGateId holds, the rpd term stays 0,
                                    // so the index is the position plus offsetIndex only.
                                    double rpdValue = 0;
                                    if (!ImpactTools.isDeltaGateId(consign.gate)) {
                                        rpdValue = ImpactRaypathTools.computeEchoRaypath(consign.currentImpact, localRaypath, mutableAmpMaxTofData.getTof(),
                                                consign.transducerPositionning);
                                    }
                                    indexDepthMin += rpdValue;
                                } else {
                                    // For a setup that is neither two-axis nor one-axis, the index
                                    // of each new minimum is NaN, although the depth minimum is
                                    // still tracked.
                                    indexDepthMin = Double.NaN;
                                }

                                // set ampTof
                                ampTof.tof = mutableAmpMaxTofData.getTof();
                                ampTof.amp = mutableAmpMaxTofData.getAmplitudeMax();
                                ampTof.shot = data.getNumTir();
                                ampTof.sequence = data.getNumBalElec();
                            }
                        }
                    }
                    // Only indexDepthMin is converted. Because the conversion sits inside the
                    // computation branch, an isTofd or no-ray-path consign passes NaN unconverted.
                    if (consign.unit == EnumUnit.INCH) {
                        DistanceInchUnit inchUnit = new DistanceInchUnit();
                        indexDepthMin = inchUnit.getDisplayed(indexDepthMin);
                    }
                }
                // computeResult receives the index and ampTof. For isTofd, no ray path, or no
                // valid point, these are NaN and the initial ampTof.
                return computeResult(consign, indexDepthMin, ampTof);
            }
        };
    }

}
