/*
 * Computes the transducer frame used as the raypath reference for one acquisition sample,
 * identified by its timer and encoder values, and returns it as a double array. Positions are read
 * from three extractors. For encoded trajectories, the axis start and scan/index offsets are
 * subtracted. The positions then go with the specimen, encoder, motion references and transducer
 * data to ImpactReferenceTools. All impact state is read again on each call.
 */
package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.m2m.capture.collection.list.IntList;

public class BasicRaypathReferenceComputer implements IRaypathReferenceComputer {

    private final Impact impact;
    private final PieceParametrique specimen;
    private final Rafale rafale;
    private final IPositionExtractor firstAxisPositionExtractor;
    private final IPositionExtractor secondAxisPositionExtractor;
    private final IPositionExtractor thirdAxisPositionExtractor;

    public BasicRaypathReferenceComputer(
            Impact impact,
            PieceParametrique specimen,
            Rafale rafale,
            IPositionExtractor firstAxisPositionExtractor,
            IPositionExtractor secondAxisPositionExtractor,
            IPositionExtractor thirdAxisPositionExtractor
    ) {
        this.impact = impact;
        this.specimen = specimen;
        this.rafale = rafale;
        this.firstAxisPositionExtractor = firstAxisPositionExtractor;
        this.secondAxisPositionExtractor = secondAxisPositionExtractor;
        this.thirdAxisPositionExtractor = thirdAxisPositionExtractor;
    }

    @Override
    public double[] computeReference(float timer, IntList coders) {
        // The burst's reception transducer selects both the transducer reference and its
        // positioning.
        Transducer transducer = rafale.getTransducerReception();
        Codeur codeur = impact.getPrepVerif().getCodeur();
        Motion motion = impact.getReglage().getMotion();
        AnalysisOffset analysisOffset = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();

        TransducerReference transducerReference = ImpactTools.findTransducerReference(impact, transducer);
        TransducerPositionning transducerPositionning = ImpactTools.findTransducerPositionning(impact.getCalibration(), transducer);

        // All three extractors are queried on every call, even when the third value ends up
        // unused.
        double firstAxisPosition = firstAxisPositionExtractor.getPosition(timer, coders);
        double secondAxisPosition = secondAxisPositionExtractor.getPosition(timer, coders);
        double thirdAxisPosition = thirdAxisPositionExtractor.getPosition(timer, coders);

        TrajectoryAxis firstAxis = motion.getTrajectory().getFirstAxis();
        // Offsets are subtracted only when the first axis is encoded; otherwise both positions
        // pass through unchanged. Example: start 10, computed offset 2, raw position 25 gives 25 -
        // (10 + 2) = 13.
        if (firstAxis instanceof TrajectoryEncodedAxis) {
            firstAxisPosition -= ((TrajectoryEncodedAxis) firstAxis).getStart() + ImpactTools.computeOffset(impact, analysisOffset.getGroupReference().getScanOffset(), transducerReference.getScanOffset());

            TrajectoryAxis secondAxis = motion.getTrajectory().getSecondAxis();
            // Increment and encoded second axes both lose their start plus the index offset. Any
            // other axis type keeps its raw position.
            if (secondAxis instanceof TrajectoryIncrementAxis)
                secondAxisPosition -= ((TrajectoryIncrementAxis) secondAxis).getStart() + ImpactTools.computeOffset(impact, analysisOffset.getGroupReference().getIndexOffset(), transducerReference.getIndexOffset());
            else if (secondAxis instanceof TrajectoryEncodedAxis) {
                secondAxisPosition -= ((TrajectoryEncodedAxis) secondAxis).getStart() + ImpactTools.computeOffset(impact, analysisOffset.getGroupReference().getIndexOffset(), transducerReference.getIndexOffset());
            }
        }

        // The third axis position is used only for the sinus-arm setup; otherwise 0 is passed.
        Repere3D repere = ImpactReferenceTools.computeTransducerOriginReference(
                specimen,
                codeur,
                motion.getReferences().getSpecimenReference(),
                analysisOffset.getGroupReference(),
                motion.getTrajectory(),
                transducerReference,
                impact.getPrepVerif().getTransducers().getTransducer(),
                transducerPositionning.getInspectionFace(),
                firstAxisPosition,
                secondAxisPosition,
                ImpactTools.isBrasSinus(impact) ? thirdAxisPosition : 0
        );

        // X and Z are kept and Y is rebuilt as Vz × Vx, which makes the frame right-handed
        // whatever direction the computed Y had. Y is a unit vector only if Vx and Vz are unit and
        // perpendicular.
        repere = new Repere3D(repere.getOrigine(), repere.getVx(), repere.getVz().cross(repere.getVx()), repere.getVz());

        // The layout of the returned array is defined by Repere3D.toArray.
        return Repere3D.toArray(repere);
    }
}
