/*
 * Describes an encoder-driven scan from up to two trajectory axes of the settings, the specimen
 * and the scanner. The main direction follows from the first axis unit, the specimen shape and the
 * trajectory orientation. The second direction is then derived from the main one. Each axis is
 * exposed through a ScanAxis view that reads the trajectory axis on demand and finds its encoder
 * among the scanner's encoded axes by input.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.EAxisSign;
import fr.m2m.capture.review.scan.IEncodedScan;
import fr.m2m.capture.review.scan.IScanAxis;
import fr.m2m.capture.review.scanner.IEncodedAxis;
import fr.m2m.capture.review.scanner.IScanner;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A scan driven by encoders. An axis in degrees turns around the specimen (THETA); on a plate the
 * scan axis runs along X when the scan goes across the specimen, along Y otherwise; on a curved
 * specimen a linear axis runs along Y.
 */
public class EncodedScanImpl extends AScanImpl implements IEncodedScan {

    private final TrajectoryEncodedAxis firstAxis;
    private final TrajectoryEncodedAxis secondAxis;
    private final IScanner scanner;

    public EncodedScanImpl(Impact impact, TrajectoryAxis firstAxis, TrajectoryAxis secondAxis, IFrameAccess frameAccess,
            Set<Integer> triggerIds, AcquisitionInfoProperties acqInfoProperties, ISpecimen specimen, List<ITransducer> transducers,
            Map<ITransducer, Integer> transducerToSalvoIdMap, IScanner scanner) {
        super(impact, specimen, transducers);
        // The first axis must be a TrajectoryEncodedAxis or the cast throws ClassCastException; a
        // second axis of any other kind, or null, leaves secondAxis null.
        this.firstAxis = (TrajectoryEncodedAxis) firstAxis;
        this.secondAxis = (secondAxis instanceof TrajectoryEncodedAxis) ? (TrajectoryEncodedAxis) secondAxis : null;
        this.scanner = scanner;
    }

    private boolean isPlate() {
        // Any geometry whose asPlane is null counts as curved in the direction rules below.
        return specimen.getGeometry().asPlane() != null;
    }

    @Override
    public EAxisDirection getMainAxisDirection() {
        // Checked first, so an axis in degrees gives THETA whatever the specimen or orientation.
        if (firstAxis.getUnit() == EnumUnit.DEGREE) {
            return EAxisDirection.THETA;
        }
        if (isPlate() && impact.getReglage().getMotion().getTrajectory().getOrientation() == EnumOrientation.ACROSS) {
            return EAxisDirection.X;
        }
        return EAxisDirection.Y;
    }

    @Override
    public EAxisDirection getSecondAxisDirection() {
        // Worked cases: a plate scanned across has main X and second Y, and a plate scanned
        // otherwise has main Y and second X. A curved specimen with a linear first axis has main Y
        // and second THETA. A second axis in degrees gives THETA in every case.
        final EAxisDirection main = getMainAxisDirection();
        if (secondAxis != null && secondAxis.getUnit() == EnumUnit.DEGREE) {
            return EAxisDirection.THETA;
        }
        if (main == EAxisDirection.Y) {
            return isPlate() ? EAxisDirection.X : EAxisDirection.THETA;
        }
        return EAxisDirection.Y;
    }

    @Override
    public IScanAxis getMainAxis() {
        // Each call wraps the axis in a new ScanAxis; the view reads the trajectory axis when
        // asked, so it stores no values.
        return new ScanAxis(firstAxis);
    }

    @Override
    public IScanAxis getSecondAxis() {
        return secondAxis != null ? new ScanAxis(secondAxis) : null;
    }

    @Override
    public IEncodedScan asEncodedScan() {
        return this;
    }

    private List<IEncodedAxis> encoders() {
        final List<IEncodedAxis> list = new ArrayList<>();
        // A missing scanner, or one that none of the four casts match, yields an empty list. The
        // casts are tried in order, and the first match alone supplies the encoders.
        if (scanner == null) {
            return list;
        } else if (scanner.asBasicScanner() != null) {
            list.addAll(scanner.asBasicScanner().getEncodedAxis());
        } else if (scanner.asRollScanner() != null) {
            list.addAll(scanner.asRollScanner().getEncodedAxis());
        } else if (scanner.asRotatingArmScanner() != null) {
            list.addAll(scanner.asRotatingArmScanner().getEncodedAxis());
        } else if (scanner.asNozzleScanner() != null) {
            list.addAll(scanner.asNozzleScanner().getEncodedAxis());
        }
        return list;
    }

    private final class ScanAxis implements IScanAxis {

        private final TrajectoryEncodedAxis axis;

        ScanAxis(TrajectoryEncodedAxis axis) {
            this.axis = axis;
        }

        @Override
        public double getStart() {
            return axis.getStart();
        }

        @Override
        public double getEnd() {
            return axis.getEnd();
        }

        @Override
        public double getLength() {
            // The length comes from ImpactTools.computeDistance on the whole axis, not from end
            // minus start.
            return ImpactTools.computeDistance(axis);
        }

        @Override
        public double getStep() {
            return axis.getStep();
        }

        @Override
        public EAxisSign getSign() {
            return axis.isInverted() ? EAxisSign.NEGATIVE : EAxisSign.POSITIVE;
        }

        /** The encoder of the scanner on the input of this axis, null if none. */
        @Override
        public IEncodedAxis getEncodedAxis() {
            // Rebuilds the encoder list on each call and returns the first encoder whose input
            // matches this axis input, compared with ==.
            for (IEncodedAxis encoder : encoders()) {
                if (encoder.getInput() == axis.getInput()) {
                    return encoder;
                }
            }
            return null;
        }
    }
}
