/*
 * Answers the scan geometry questions shared by every scan kind from the motion and calibration
 * settings of the Impact. Offsets use the scan offset for the main axis direction given by the
 * subclass and the index offset for any other direction. Transducer lookups go from the review
 * ITransducer back to its model through TransducerImpl. Subclasses give the axis directions and
 * override whichever as... cast applies to them.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.model.transducer.TransducerImpl;
import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.EInspectedFace;
import fr.m2m.capture.review.scan.IEncodedScan;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.scan.ITimedScan;
import fr.m2m.capture.review.specimen.IGeometry;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.Collections;
import java.util.List;

/**
 * What every kind of scan reads the same way from the motion settings: offsets along the scan
 * (main) and index (second) axes, and where each transducer stands.
 */
abstract class AScanImpl implements IScan {

    protected final Impact impact;
    protected final ISpecimen specimen;
    private final List<ITransducer> transducers;

    protected AScanImpl(Impact impact, ISpecimen specimen, List<ITransducer> transducers) {
        this.impact = impact;
        this.specimen = specimen;
        // The caller's list is wrapped, not copied, so later changes to it still show through the
        // returned view.
        this.transducers = Collections.unmodifiableList(transducers);
    }

    @Override
    public List<ITransducer> getTransducers() {
        return transducers;
    }

    @Override
    public double getGroupOffset(EAxisDirection direction) {
        final GroupReference group = impact.getReglage().getMotion().getReferences().getGroupReference();
        // Any direction but the main one gets the index offset: with a main axis along Y, both X
        // and THETA return the index offset.
        return direction == getMainAxisDirection() ? group.getScanOffset() : group.getIndexOffset();
    }

    @Override
    public double getTransducerOffset(ITransducer transducer, EAxisDirection direction) {
        final TransducerReference reference = ImpactTools.findAcquisitionTransducerReference(impact, model(transducer));
        return direction == getMainAxisDirection() ? reference.getScanOffset() : reference.getIndexOffset();
    }

    @Override
    public double getTransducerOrientation(ITransducer transducer) {
        return ImpactTools.findAcquisitionTransducerReference(impact, model(transducer)).getOrientation();
    }

    @Override
    public EInspectedFace getInspectedFace(ITransducer transducer) {
        final EnumInspectionFace face = positionning(transducer).getInspectionFace();
        // Only P_1_B and P_2_B count as the bottom face; any other value, null included, gives
        // TOP.
        return (face == EnumInspectionFace.P_1_B || face == EnumInspectionFace.P_2_B) ? EInspectedFace.BOTTOM : EInspectedFace.TOP;
    }

    /**
     * The geometry of the specimen, or for an assembly the part the transducer stands on.
     */
    @Override
    public IGeometry getInspectedGeometry(ITransducer transducer) {
        final IGeometry geometry = specimen.getGeometry();
        if (geometry.asAssembly() == null) {
            return geometry;
        }
        final EnumInspectionFace face = positionning(transducer).getInspectionFace();
        // P_2_A and P_2_B stand on the secondary part of the assembly; every other face, null
        // included, stands on the main part.
        return (face == EnumInspectionFace.P_2_A || face == EnumInspectionFace.P_2_B) ? geometry.asAssembly().getSecondaryGeometry()
                : geometry.asAssembly().getMainGeometry();
    }

    /**
     * Both casts return null here; a subclass that is an encoded or timed scan overrides the
     * matching one to return itself.
     */
    @Override
    public IEncodedScan asEncodedScan() {
        return null;
    }

    @Override
    public ITimedScan asTimedScan() {
        return null;
    }

    private TransducerPositionning positionning(ITransducer transducer) {
        return ImpactTools.findTransducerPositionning(impact.getCalibration(), model(transducer));
    }

    private static fr.pelnenia.impact.uimodel.Transducer model(ITransducer transducer) {
        // Works only for transducers built as TransducerImpl; any other ITransducer implementation
        // throws ClassCastException.
        return ((TransducerImpl) transducer).getModel();
    }
}
