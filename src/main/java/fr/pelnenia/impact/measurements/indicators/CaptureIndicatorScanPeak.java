/*
 * Gives the scan position of the peak, both live during acquisition and on reviewed data.
 * getEnumUnits offers units based on the trajectory type, scanning along theta and nozzle
 * geometry. The acquisition task picks the shots to search, finds the peak through an FTP, ATFM or
 * gate search, and for a valid tof reads the current scan position from the frame encoders and
 * time. The review task fills an AmpTof through preCompute, then reads the scan position at the
 * cursor indices, adding the scan offset except for seconds. Both tasks convert the position from
 * the source axis unit to the requested unit, and give NaN for an invalid tof, TOFD or snapshot
 * data.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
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
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.collection.list.array.IntArrayList;

import java.util.ArrayList;
import java.util.List;

/**
 * Indicateur : position de balayage du pic
 */
public class CaptureIndicatorScanPeak extends ACaptureIndicator {

    /**
     * Holds only SECONDS, added by the constructor. getEnumUnits returns this list as it is for
     * TIME trajectories and when isCodeurMeca does not hold.
     */
    private final List<EnumUnit> unitsTime = new ArrayList<>();

    /**
     * Passes the measure identity and data type to the parent, then fills unitsTime for the
     * seconds cases of getEnumUnits.
     */
    public CaptureIndicatorScanPeak() {
        super(CaptureMeasIdentite.MEASURE_SCAN_PEAK, EnumDataType.SCAN_PEAK);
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
     * Chooses the display units on every call from the global context. When isCodeurMeca holds, a
     * TIME trajectory gives seconds. Scanning along theta gives degrees on a nozzle, and otherwise
     * degrees, millimetres and inches. Any other case uses the parent's units ordered by the
     * preferred distance unit. When isCodeurMeca does not hold, the result is seconds.
     */
    @Override
    public List<EnumUnit> getEnumUnits() {
        // Starts empty so that the theta branches can append to it; the seconds branches replace
        // it with unitsTime.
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
                // Returns early, ordering the parent's units by the distance unit set in the
                // preferences node.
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
        // The task is built now but searches the current frame only when run is called. It fills
        // and returns the same peakIndicator it was given.
        return new ACaptureAcqAlgo() {

            @SuppressWarnings("synthetic-access")
            @Override
            public PeakIndicator run() throws InterruptedException {
                Peak peak = new Peak();
                final int[] shots;

                // PEAK searches only the consign's shot, wrapped into range: shot 7 with 4 shots
                // gives index 3, while peak.shot keeps 7. MAX_PEAK searches every shot from 0 to
                // shotCount minus one and does not set peak.shot here. Any other algorithm type
                // throws UnsupportedOperationException.
                switch (consign.algoType) {
                case PEAK:
                    shots = new int[1];
                    // shotCount has to be non-zero here, because an int modulo by zero throws
                    // ArithmeticException.
                    shots[0] = consign.shot % consign.shotCount;
                    peak.shot = consign.shot;
                    break;
                case MAX_PEAK:
                    shots = new int[consign.shotCount];
                    for (int i = 0; i < consign.shotCount; i++) {
                        shots[i] = i;
                    }
                    break;
                default:
                    throw new UnsupportedOperationException();
                }
                // The skew index is set on the peak before the search and written again to the
                // indicator at the end.
                peak.skewIndex = consign.skewIndex;

                // The FTP flag takes priority over ATFM. Only when neither is set is the gate
                // search used, which also needs the immutable model, the gate, the shot count and
                // the signal form. Each search returns the peak that replaces the local one.
                if (consign.isFTP) {
                    peak = computeFtpMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak);
                }
                else
                // enumDataType n'est pas un FTP
                if (consign.isATFM) {
                    peak = computeAtfmMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak, consign);
                }
                else
                // enumDataType n'est pas un FTP ou un ATFM
                {
                    peak = computeGateMaxPeak(consign.frameReaderManager, consign.modelImmutable, consign.salvo, consign.gate, shots, consign.shotCount, consign.signalForm, peak);
                }
                // The value defaults to 0, but every branch below either sets NaN or overwrites it
                // with a position.
                double value = 0;
                // pas de valeur : tof invalide, tofd ou snapshot
                if (peak.tof == 0 || Double.isInfinite(peak.tof) || Double.isNaN(peak.tof) || consign.isTofd || consign.isSnapshot) {
                    value = Double.NaN;
                }
                else {
                    // The position comes from the frame reader's current encoder values and time,
                    // passed to the scanning position extractor, so it is the position of the
                    // frame being acquired.
                    final int[] encoders = consign.frameReaderManager.getEncoders();
                    final float time = consign.frameReaderManager.getTime();
                    value = consign.scanningPositionExtractor.getPosition(time, new IntArrayList(encoders));

                    // conversion de l'unite,
                    if (consign.firstAxisUnitDataSrc == EnumUnit.MILIMETER || consign.firstAxisUnitDataSrc == EnumUnit.INCH) {
                        if (consign.unit == EnumUnit.MILIMETER) {
                            MilimeterUnit unit = MilimeterUnit.get();
                            value = unit.getDisplayed(value);
                        }
                        else if (consign.unit == EnumUnit.DEGREE) {
                            // calcul de l'angle sur une data src cartesienne
                            if (consign.radius != null && !Double.isNaN(consign.radius.doubleValue())) {
                                ScanningRadialUnit degreeUnit = new ScanningRadialUnit(0, consign.radius);
                                value = degreeUnit.getDisplayed(value);
                            }
                        }
                        else if (consign.unit == EnumUnit.INCH) {
                            DistanceInchUnit inchUnit = new DistanceInchUnit();
                            value = inchUnit.getDisplayed(value);
                        }
                        else if (consign.unit == EnumUnit.SECONDS) {
                            SecondUnit secondUnit = SecondUnit.get();
                            value = secondUnit.getDisplayed(value);
                        }
                    }
                    else if (consign.firstAxisUnitDataSrc == EnumUnit.DEGREE) {

                        // For an angular source, millimetre and inch targets first apply getRaw of
                        // a radial unit built on the radius, then convert the result; without a
                        // valid radius they give NaN.
                        if (consign.unit == EnumUnit.MILIMETER) {
                            // calcul le x en mm sur une data src angulaire
                            if (consign.radius != null && !Double.isNaN(consign.radius.doubleValue())) {
                                ScanningRadialUnit degreeUnit = new ScanningRadialUnit(0, consign.radius);
                                value = degreeUnit.getRaw(value);
                                MilimeterUnit unit = MilimeterUnit.get();
                                value = unit.getDisplayed(value);
                            }
                            else {
                                value = Double.NaN;
                            }
                        }
                        else if (consign.unit == EnumUnit.DEGREE) {
                            // Degree to degree applies only the display conversion of DegreeUnit.
                            DegreeUnit degreeUnit = DegreeUnit.get();
                            value = degreeUnit.getDisplayed(value);
                        }
                        else if (consign.unit == EnumUnit.INCH) {
                            // calcul le x en pouces sur une data src angulaire
                            if (consign.radius != null && !Double.isNaN(consign.radius.doubleValue())) {
                                ScanningRadialUnit degreeUnit = new ScanningRadialUnit(0, consign.radius);
                                value = degreeUnit.getRaw(value);
                                DistanceInchUnit inchUnit = new DistanceInchUnit();
                                value = inchUnit.getDisplayed(value);
                            }
                            else {
                                value = Double.NaN;
                            }
                        }
                        else if (consign.unit == EnumUnit.SECONDS) {
                            SecondUnit secondUnit = SecondUnit.get();
                            value = secondUnit.getDisplayed(value);
                        }
                    }
                    else {
                        // Unité source non gérée
                        value = Double.NaN;
                    }
                }
                // The shot written is peak.shot: the consign's unwrapped shot for PEAK, or
                // whatever the search left in it for MAX_PEAK. The skew comes straight from the
                // consign.
                peakIndicator.setValue(value);
                peakIndicator.setShot(peak.shot);
                peakIndicator.setSkew(consign.skewIndex);
                return peakIndicator;
            }
        };
    }

    @Override
    public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
        // The consign is captured here and read only when run executes.
        return new ACaptureRelAlgo() {

            @Override
            public ICaptureRelIndicatorResult run() throws InterruptedException {
                // A null consign gives a null result, not NaN.
                if (consign == null) {
                    return null;
                }
                final AmpTof ampTof = new AmpTof();
                // preCompute has to fill ampTof first, because the validity test below reads
                // ampTof.tof and computeResult receives the same object.
                preCompute(ampTof, consign);

                // Boxed Double, so each += and each conversion below unboxes and reboxes the
                // value.
                Double resultValue = Double.NaN;

                // pas de valeur : tof invalide, tofd ou snapshot
                if (ampTof.tof == 0 || Double.isInfinite(ampTof.tof) || Double.isNaN(ampTof.tof) || consign.isTofd || consign.isSnapshot) {
                    resultValue = Double.NaN;
                }
                else {
                    // The position is the source's scan coordinate at the current increment and
                    // scan cursor indices.
                    resultValue = consign.src.getBalayage(consign.incrementCursorDataIndex, consign.scanningCursorDataIndex);
                    // conversion de l'unite,
                    if (consign.enumUnitDataSrc == EnumUnit.MILIMETER || consign.enumUnitDataSrc == EnumUnit.INCH) {
                        // The scan offset is added in the source unit before conversion for
                        // millimetre, degree and inch targets; for example, a raw 120.0 with an
                        // offset of 5.0 becomes getDisplayed(125.0). The SECONDS branches add no
                        // offset.
                        if (consign.unit == EnumUnit.MILIMETER) {
                            resultValue += consign.offsetScan;
                            MilimeterUnit unit = MilimeterUnit.get();
                            resultValue = unit.getDisplayed(resultValue);
                        }
                        else if (consign.unit == EnumUnit.DEGREE) {
                            resultValue += consign.offsetScan;
                            // calcul de l'angle sur une data src cartesienne
                            if (consign.radius != null && !Double.isNaN(consign.radius.doubleValue())) {
                                ScanningRadialUnit degreeUnit = new ScanningRadialUnit(0, consign.radius);
                                resultValue = degreeUnit.getDisplayed(resultValue);
                            }
                        }
                        else if (consign.unit == EnumUnit.INCH) {
                            resultValue += consign.offsetScan;
                            DistanceInchUnit inchUnit = new DistanceInchUnit();
                            resultValue = inchUnit.getDisplayed(resultValue);
                        }
                        else if (consign.unit == EnumUnit.SECONDS) {
                            SecondUnit secondUnit = SecondUnit.get();
                            resultValue = secondUnit.getDisplayed(resultValue);
                        }
                    }
                    else if (consign.enumUnitDataSrc == EnumUnit.DEGREE) {

                        // For an angular source, the offset is added in degrees first. getRaw of a
                        // radial unit built on the radius then turns the angle into a distance,
                        // which is then converted to millimetres; without a valid radius the
                        // result is NaN.
                        if (consign.unit == EnumUnit.MILIMETER) {
                            resultValue += consign.offsetScan;
                            // calcul le x en mm sur une data src angulaire
                            if (consign.radius != null && !Double.isNaN(consign.radius.doubleValue())) {
                                ScanningRadialUnit degreeUnit = new ScanningRadialUnit(0, consign.radius);
                                resultValue = degreeUnit.getRaw(resultValue);
                                MilimeterUnit unit = MilimeterUnit.get();
                                resultValue = unit.getDisplayed(resultValue);
                            }
                            else {
                                resultValue = Double.NaN;
                            }
                        }
                        else if (consign.unit == EnumUnit.DEGREE) {
                            resultValue += consign.offsetScan;
                            DegreeUnit degreeUnit = DegreeUnit.get();
                            resultValue = degreeUnit.getDisplayed(resultValue);
                        }
                        else if (consign.unit == EnumUnit.INCH) {
                            // Same sequence as the millimetre branch above, ending in inches:
                            // offset in degrees, then getRaw with the radius, then
                            // DistanceInchUnit; without a valid radius the result is NaN.
                            resultValue += consign.offsetScan;
                            // calcul le x en pouces sur une data src angulaire
                            if (consign.radius != null && !Double.isNaN(consign.radius.doubleValue())) {
                                ScanningRadialUnit degreeUnit = new ScanningRadialUnit(0, consign.radius);
                                resultValue = degreeUnit.getRaw(resultValue);
                                DistanceInchUnit inchUnit = new DistanceInchUnit();
                                resultValue = inchUnit.getDisplayed(resultValue);
                            }
                            else {
                                resultValue = Double.NaN;
                            }
                        }
                        else if (consign.unit == EnumUnit.SECONDS) {
                            SecondUnit secondUnit = SecondUnit.get();
                            resultValue = secondUnit.getDisplayed(resultValue);
                        }
                    }
                    else {
                        // Unité source non gérée
                        resultValue = Double.NaN;
                    }
                }
                // Every path with a non-null consign ends here, so computeResult always gets the
                // converted position, possibly NaN, together with the ampTof filled by preCompute.
                return computeResult(consign, resultValue, ampTof);
            }
        };
    }

}
