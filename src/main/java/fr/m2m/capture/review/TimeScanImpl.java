/*
 * Describes a scan driven by time: the main axis is fixed to Y and the second to X. The duration
 * and step come from the trajectory's time axis. Only the impact, specimen and transducers go to
 * the base class; the axis is kept here for the two getters.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.ITimedScan;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A scan driven by time: the scan axis runs along Y, the index axis along X.
 */
public class TimeScanImpl extends AScanImpl implements ITimedScan {

    private final TrajectoryTimeAxis axis;

    public TimeScanImpl(Impact impact, TrajectoryTimeAxis axis, IFrameAccess frameAccess, Set<Integer> triggerIds,
            AcquisitionInfoProperties acqInfoProperties, ISpecimen specimen, List<ITransducer> transducers,
            Map<ITransducer, Integer> transducerToSalvoIdMap) {
        super(impact, specimen, transducers);
        this.axis = axis;
    }

    @Override
    public EAxisDirection getMainAxisDirection() {
        return EAxisDirection.Y;
    }

    @Override
    public EAxisDirection getSecondAxisDirection() {
        return EAxisDirection.X;
    }

    @Override
    public double getDuration() {
        // Duration and step are read from the axis at each call, not copied at construction.
        return axis.getDuration();
    }

    @Override
    public double getStep() {
        return axis.getStep();
    }

    @Override
    public ITimedScan asTimedScan() {
        return this;
    }
}
