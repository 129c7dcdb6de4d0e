/*
 * Finds, on reviewed data, the scan position where the uncorrected indicator depth is smallest
 * over the selected C-scan domain; during acquisition it gives no value. getEnumUnits chooses the
 * units offered, based on the global context. buildRelAlgo returns a task that walks every data
 * accessor of the domain. For each accessor, the task turns a valid time of flight into a depth,
 * using the ray path moved into the local control frame. It keeps the scan position of the
 * smallest depth along with its amplitude, tof, shot and sequence, converts that position from the
 * source unit to the requested one, and passes it to computeResult.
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
import fr.pelnenia.impact.imagerie.ibst.unit.DegreeUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.SecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.scanning.ScanningRadialUnit;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDomainDefinition;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureInterval;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

import java.util.ArrayList;
import java.util.List;

/**
 * Indicateur : position de balayage correspondant à la profondeur minimale sur le C-scan
 */
public class CaptureIndicatorScanDepthMinCscan extends ACaptureIndicator {

    /**
     * Holds only SECONDS, added by the constructor. getEnumUnits returns this list as it is for
     * TIME trajectories and whenever ImpactTools.isCodeurMeca does not hold.
     */
    private final List<EnumUnit> unitsTime = new ArrayList<>();

    /**
     * Passes the measure identity and data type to the parent, then fills unitsTime, which
     * getEnumUnits returns in its seconds cases.
     */
    public CaptureIndicatorScanDepthMinCscan() {
        super(CaptureMeasIdentite.MEASURE_SCAN_DEPTH_MIN_CSCAN, EnumDataType.SCAN_DEPTH_MIN_C_SCAN);
        unitsTime.add(EnumUnit.SECONDS);
    }

    @Override
    public boolean isAvailableAcquisition() {
        return true;
    }

    @Override
    public boolean isAvailableRelecture() {
        return true;
    }

    /**
     * Chooses the display units from the global context on every call, so the list follows the
     * current setup. When isCodeurMeca holds, a TIME trajectory gives seconds. Scanning along
     * theta gives degrees only on a nozzle, and otherwise degrees, millimetres and inches in that
     * order. Any other case uses the parent's units ordered by the preferred distance unit. When
     * isCodeurMeca does not hold, the result is seconds.
     */
    @Override
    public List<EnumUnit> getEnumUnits() {
        // Starts empty so that the theta branches can append to it; the seconds branches replace
        // it with the shared unitsTime list.
        List<EnumUnit> listEnumUnit = new ArrayList<>();

        if (ImpactTools.isCodeurMeca(DefaultContext.getGlobalContext().getImpactNode().getValue())) {
            final GeometrieNode gNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
            final MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
            // En secondes lors d'une consigne de focalisation en temps
            if (trajectoryNode.getTypeTrajectoryNode().getValue() == EnumTypeTrajectory.TIME) {
                listEnumUnit = unitsTime;
            }
            // En nappe
            else if (ImpactTools.isScanningAlongTheta(gNode.getValue(), trajectoryNode.getValue(), null)) {
                // En nappe sur une tuyère, on ne va que en °
                if (ImpactTools.isNozzle(gNode.getValue())) {
                    listEnumUnit.add(EnumUnit.DEGREE);
                }
                else {
                    listEnumUnit.add(EnumUnit.DEGREE);
                    listEnumUnit.add(EnumUnit.MILIMETER);
                    listEnumUnit.add(EnumUnit.INCH);
                }
            }
            // Autres cas
            else {
                // Returns early and hands the ordering to getOrganisedEnumUnits, using the
                // distance unit chosen in the preferences node.
                return this.getOrganisedEnumUnits(super.getEnumUnits(), GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
            }
        }
        else {
            listEnumUnit = unitsTime;
        }
        return listEnumUnit;
    }

    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
        // The minimum-depth position needs the whole reviewed domain, so the acquisition algorithm
        // always reports NaN.
        return new ACaptureAcqAlgo() {

            @SuppressWarnings("synthetic-access")
            @Override
            public PeakIndicator run() throws InterruptedException {
                // Pas de valeur en acquisition
                peakIndicator.setValue(Double.NaN);
                return peakIndicator;
            }
        };
    }

    @Override
    public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
        // The consign is captured here and only read when run executes.
        return new ACaptureRelAlgo() {

            @Override
            public ICaptureRelIndicatorResult run() throws InterruptedException {
                // A null consign gives a null result, not a NaN value.
                if (consign == null) {
                    return null;
                }
                final AmpTof ampTof = new AmpTof();

                // Math.min and Math.max put the bounds in order, so a source whose minimum is
                // stored above its maximum still gives an ordered interval; for example, 40 and 10
                // become [10, 40]. The scan interval below does the same.
                final CaptureInterval captureIntervalInc = new CaptureInterval(Math.min(consign.src.getIncrementMin(), consign.src
                        .getIncrementMax()), Math.max(consign.src.getIncrementMin(), consign.src.getIncrementMax()));
                final CaptureInterval captureIntervalBal = new CaptureInterval(Math.min(consign.src.getBalayageMin(), consign.src
                        .getBalayageMax()), Math.max(consign.src.getBalayageMin(), consign.src.getBalayageMax()));
                // The sequence and shot intervals cover every index from 0 to count minus one; for
                // example, 4 shots give [0, 3].
                final CaptureInterval captureIntervalSeq = new CaptureInterval(0, consign.src.getNbSequence() - 1);
                final CaptureInterval captureIntervalShot = new CaptureInterval(0, consign.src.getNbTir() - 1);

                final CaptureDomainDefinition captureDomainDefinition = new CaptureDomainDefinition(consign.src, captureIntervalInc,
                        captureIntervalBal, captureIntervalSeq, captureIntervalShot, true);

                // resultValue tracks the smallest depth so far and scanDepthMin its scan position.
                // If no accessor has a valid tof, scanDepthMin stays NaN and computeResult
                // receives NaN.
                double resultValue = Double.NaN, scanDepthMin = Double.NaN;
                // One instance is reused for all accessors and overwritten in place, so the fields
                // of the current minimum are copied into ampTof straight away.
                final MutableAmpMaxTofData mutableAmpMaxTofData = new MutableAmpMaxTofData();

                // itérateur sur les data accessors du domaine
                final IDataAccessorIterator iter = consign.src.getDataAccessorIterator(captureDomainDefinition, Flags.valueOf(1), consign.src.getMaskOnde());
                // Depth needs a ray path and non-TOFD data. Otherwise both the loop and the unit
                // conversion are skipped, and computeResult gets NaN with an unfilled ampTof.
                if (!consign.isTofd && consign.hasRayPath) {
                    while (iter.hasNext()) {
                        // Checked once per accessor, so a cancel request stops a long domain scan
                        // between samples.
                        checkCancelled();
                        final IDataAccessor data = iter.next();
                        data.getAmpMaxTofValue(mutableAmpMaxTofData);
                        // Samples whose tof is infinite or NaN are skipped and can never become
                        // the minimum.
                        if (!Double.isInfinite(mutableAmpMaxTofData.getTof()) && !Double.isNaN(mutableAmpMaxTofData.getTof())) {
                            // The control frame depends on the mechanical increment and scan
                            // indices of each sample, so it is rebuilt inside the loop.
                            final Repere3D repere = Repere3D.fromArray(consign.src.getRepereControle(data.getNumIncMec(), data.getNumBalMec()));
                            final RayPath3D raypath = data.getRayPath3D();
                            // Works on a clone so that the in-place transform below leaves the
                            // accessor's own ray path unchanged.
                            final double[] localTrajectories = raypath.trajectoires.clone();
                            // The array holds x, y, z triples, so length / 3 points with stride 3
                            // are moved by the inverse of the control frame; for example, 9 values
                            // give 3 points.
                            Transformation3D.repereInv(repere).applyOnPoints(localTrajectories, 0, localTrajectories.length / 3, 3);
                            final RayPath3D localRaypath = new RayPath3D(localTrajectories, raypath.tps);
                            final double depth;

                            // The depth is computed on the local ray path at this sample's tof,
                            // for the source's input segment and the consign's impact, rafale,
                            // salvo and gate.
                            depth = ImpactRaypathTools.getIndicatorUncorrectedDepth(consign.currentImpact, consign.rafale, mutableAmpMaxTofData.getTof(),
                                    consign.src.getNumInputSegment(), localRaypath, consign.salvo, consign.gate, true);

                            // Any comparison with NaN is false, so the isNaN test lets the first
                            // depth in. After that, only a strictly smaller depth replaces it, so
                            // ties keep the earlier sample; for example, depths 12.0, 8.5, 8.5
                            // keep the first 8.5.
                            if (depth < resultValue || Double.isNaN(resultValue)) {
                                resultValue = depth;
                                // The stored position is the mechanical scan position plus the
                                // scan offset, still in the source unit.
                                scanDepthMin = data.getPosBalMec() + consign.offsetScan;
                                ampTof.tof = mutableAmpMaxTofData.getTof();
                                ampTof.amp = mutableAmpMaxTofData.getAmplitudeMax();
                                // The shot and the electronic scan number record which sample gave
                                // the minimum.
                                ampTof.shot = data.getNumTir();
                                ampTof.sequence = data.getNumBalElec();
                            }
                        }
                    }

                    // conversion de l'unite,
                    if (consign.enumUnitDataSrc == EnumUnit.MILIMETER || consign.enumUnitDataSrc == EnumUnit.INCH) {
                        if (consign.unit == EnumUnit.MILIMETER) {
                            MilimeterUnit unit = MilimeterUnit.get();
                            scanDepthMin = unit.getDisplayed(scanDepthMin);
                        }
                        else if (consign.unit == EnumUnit.DEGREE) {
                            // calcul de l'angle sur une data src cartesienne
                            if (consign.radius != null && !Double.isNaN(consign.radius.doubleValue())) {
                                ScanningRadialUnit degreeUnit = new ScanningRadialUnit(0, consign.radius);
                                scanDepthMin = degreeUnit.getDisplayed(scanDepthMin);
                            }
                            else {
                                scanDepthMin = Double.NaN;
                            }
                        }
                        else if (consign.unit == EnumUnit.INCH) {
                            DistanceInchUnit inchUnit = new DistanceInchUnit();
                            scanDepthMin = inchUnit.getDisplayed(scanDepthMin);
                        }
                        else if (consign.unit == EnumUnit.SECONDS) {
                            SecondUnit secondUnit = SecondUnit.get();
                            scanDepthMin = secondUnit.getDisplayed(scanDepthMin);
                        }
                    }
                    else if (consign.enumUnitDataSrc == EnumUnit.DEGREE) {

                        // For an angular source, millimetre and inch targets first apply getRaw of
                        // a radial unit built on the radius to get the distance, then convert it.
                        // Without a valid radius they give NaN.
                        if (consign.unit == EnumUnit.MILIMETER) {
                            // calcul le x en mm sur une data src angulaire
                            if (consign.radius != null && !Double.isNaN(consign.radius.doubleValue())) {
                                ScanningRadialUnit degreeUnit = new ScanningRadialUnit(0, consign.radius);
                                scanDepthMin = degreeUnit.getRaw(scanDepthMin);
                                MilimeterUnit unit = MilimeterUnit.get();
                                scanDepthMin = unit.getDisplayed(scanDepthMin);
                            }
                            else {
                                scanDepthMin = Double.NaN;
                            }
                        }
                        else if (consign.unit == EnumUnit.DEGREE) {
                            // Degree to degree applies only the display conversion of DegreeUnit.
                            DegreeUnit degreeUnit = DegreeUnit.get();
                            scanDepthMin = degreeUnit.getDisplayed(scanDepthMin);
                        }
                        else if (consign.unit == EnumUnit.INCH) {
                            // calcul le x en pouces sur une data src angulaire
                            if (consign.radius != null && !Double.isNaN(consign.radius.doubleValue())) {
                                ScanningRadialUnit degreeUnit = new ScanningRadialUnit(0, consign.radius);
                                scanDepthMin = degreeUnit.getRaw(scanDepthMin);
                                DistanceInchUnit inchUnit = new DistanceInchUnit();
                                scanDepthMin = inchUnit.getDisplayed(scanDepthMin);
                            }
                            else {
                                scanDepthMin = Double.NaN;
                            }
                        }
                        else if (consign.unit == EnumUnit.SECONDS) {
                            SecondUnit secondUnit = SecondUnit.get();
                            scanDepthMin = secondUnit.getDisplayed(scanDepthMin);
                        }
                    }
                    else {
                        // Unité source non gérée
                        scanDepthMin = Double.NaN;
                    }
                }
                // Reached on every path where the consign is not null, including when the loop is
                // skipped, so computeResult always gets the final position (possibly NaN) and the
                // ampTof of the minimum.
                return computeResult(consign, scanDepthMin, ampTof);
            }
        };
    }
}
