/*
 * Computes the accessor for positions along a trajectory's increment axis, choosing between a
 * carto accessor built from the Rafale's ATFM zone profile and a plain increment accessor. The
 * coder, trajectory, Rafale and skew nodes are stored for reading. The constructor also registers
 * the coder's BrasSinus node, the second axis's increment and encoded parameters, the skew, the
 * emission transducer and three ATFM zone-profile nodes. computePropertyValue reads the
 * trajectory, Rafale and transducer, then hands the chosen case to ImpactTools.
 */
package fr.pelnenia.impact.utils.pos;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Node to retrieve increment axis position accessor.
 * */
public class IncrementAtfmProfilePositionAccessorNode extends AComputeNode<IAxisPositionAccessor> {

    private final CodeurNode codeurNode;
    private final IRONode<MotionTrajectory> trajectoryNode;
    private final RafaleNode rafaleNode;
    private final IRONode<Double> skewNode;

    /**
     * Convenience form: the six increment and encoded start, end and step nodes all come from the
     * trajectory's second axis. Callers only supply the coder, trajectory, skew and Rafale nodes.
     */
    public IncrementAtfmProfilePositionAccessorNode(final CodeurNode codeurNode,
                                                    final MotionTrajectoryNode trajectoryNode,
                                                    final IRONode<Double> skewNode,
                                                    final RafaleNode rafaleNode) {
        this(codeurNode,
             trajectoryNode,
             trajectoryNode.getSecondAxisNode().getIncrementAxisNode().getStartNode(),
             trajectoryNode.getSecondAxisNode().getIncrementAxisNode().getEndNode(),
             trajectoryNode.getSecondAxisNode().getIncrementAxisNode().getStepNode(),
             trajectoryNode.getSecondAxisNode().getEncodedAxisNode().getStartNode(),
             trajectoryNode.getSecondAxisNode().getEncodedAxisNode().getEndNode(),
             trajectoryNode.getSecondAxisNode().getEncodedAxisNode().getStepNode(),
             skewNode,
             rafaleNode);
    }

    /**
     * Full form: the six axis parameter nodes are registered as dependencies but not stored.
     * Computation reads the trajectory as a whole instead.
     */
    public IncrementAtfmProfilePositionAccessorNode(final CodeurNode codeurNode,
                                                    final IRONode<MotionTrajectory> trajectoryNode,
                                                    final IRONode<Double> incrementStartNode,
                                                    final IRONode<Double> incrementEndNode,
                                                    final IRONode<Double> incrementStepNode,
                                                    final IRONode<Double> encodedStartNode,
                                                    final IRONode<Double> encodedEndNode,
                                                    final IRONode<Double> encodedStepNode,
                                                    final IRONode<Double> skewNode,
                                                    final RafaleNode rafaleNode) {
        super(IAxisPositionAccessor.class);
        this.codeurNode = codeurNode;
        this.trajectoryNode = trajectoryNode;
        this.rafaleNode = rafaleNode;
        this.skewNode = skewNode;

        addDependency(codeurNode.getCodeurMecaNode().getBrasSinusNode());
        addDependency(incrementStartNode);
        addDependency(incrementEndNode);
        addDependency(incrementStepNode);
        addDependency(encodedStartNode);
        addDependency(encodedEndNode);
        addDependency(encodedStepNode);
        addDependency(skewNode);

        addDependency(rafaleNode.getTransducerEmissionNode());

        // The ATFM node is reached through the Rafale's CalibrationTirs, CalibrationBalayage and
        // Balayage chain. Its zone-profile FTP info, X offset and width are registered; the carto
        // branch reads the FTP info from the ATFM taken from the Rafale.
        ATFMNode atfmNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
        addDependency(atfmNode.getZoneProfileFtpInfoNode());
        addDependency(atfmNode.getZoneProfileXOffsetNode());
        addDependency(atfmNode.getZoneProfileWidthNode());
    }

    @Override
    protected IAxisPositionAccessor computePropertyValue() {
        final IAxisPositionAccessor result;
        final MotionTrajectory trajectory = this.trajectoryNode.getValue();
        final Rafale rafale = this.rafaleNode.getValue();
        final Transducer transducer = this.rafaleNode.getTransducerEmissionNode().getValue();
        // A missing Rafale or trajectory yields a null accessor, which AxisPositionCountNode, for
        // one, reads as a count of 0.
        if (rafale == null || trajectory == null) {
            result = null;
        } else if (ImpactTools.isCarto(transducer, trajectory, rafale) && codeurNode.getCodeurMecaNode().getBrasSinusNode().getValue() == null) {
            ATFM atfm = ImpactTools.getBalayageATFM(rafale);
            // The shot count here comes from the ATFM zone profile's FTP info.
            // IncrementPositionAccessorNode instead multiplies the Rafale's shot and sequence
            // counts.
            int nbTirFTP = FTPTools.getNbTir(atfm.getZoneProfileFtpInfo());
            result = ImpactTools.buildCartoIncrementAtfmProfilePositionAccessor(trajectory, this.skewNode.getValue(), atfm, nbTirFTP);
        } else {
            // Fallback for non-carto data and for any case where a BrasSinus value is present;
            // only the trajectory is needed.
            result = ImpactTools.buildIncrementPositionAccessor(trajectory);
        }
        return result;
    }

}
