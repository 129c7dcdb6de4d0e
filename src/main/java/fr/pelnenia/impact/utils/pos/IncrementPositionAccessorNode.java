/*
 * Computes the accessor for positions along a trajectory's increment axis, choosing a carto
 * accessor sized from the Rafale's shots and sequences or a plain increment accessor. The coder,
 * trajectory, Rafale and skew nodes are stored for reading. The constructor registers the second
 * axis's increment and encoded parameters and the skew. It also registers the emission side's
 * DecMultiLineaire element count and pitch, and the Balayage node's electronic, FTP and ATFM
 * inspection-zone parameters. Computation reads the trajectory, Rafale and transducer and
 * delegates the building to ImpactTools.
 */
package fr.pelnenia.impact.utils.pos;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Node to retrieve increment axis position accessor.
 * */
public class IncrementPositionAccessorNode extends AComputeNode<IAxisPositionAccessor> {

    private final CodeurNode codeurNode;
    private final IRONode<MotionTrajectory> trajectoryNode;
    private final RafaleNode rafaleNode;
    private final IRONode<Double> skewNode;

    /**
     * Convenience form that takes all six increment and encoded start, end and step nodes from the
     * trajectory's second axis.
     */
    public IncrementPositionAccessorNode(final CodeurNode codeurNode,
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
     * Full form: the parameter nodes are registered as dependencies only, not stored; the compute
     * step reads the trajectory whole.
     */
    public IncrementPositionAccessorNode(final CodeurNode codeurNode,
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

        // The DecMultiLineaire node is reached through the emission transducer node's Sonde,
        // Decoupage and DecMulti chain. Only its NbElement and Pitch nodes are registered.
        DecMultiLineaireNode decMultiLineaireNode = rafaleNode.getTransducerEmissionNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode();
        addDependency(decMultiLineaireNode.getNbElementNode());
        addDependency(decMultiLineaireNode.getPitchNode());

        // Registers the BalayageElectronique PremierElement, Ouverture and Pas nodes, the FTP
        // OffsetX, Largeur and FtpInfo nodes, and the ATFM inspection-zone X offset, width and FTP
        // info. The ATFM profile variant registers the profile-zone nodes instead.
        BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
        addDependency(balayageNode.getBalayageElectroniqueNode().getPremierElementNode());
        addDependency(balayageNode.getBalayageElectroniqueNode().getOuvertureNode());
        addDependency(balayageNode.getBalayageElectroniqueNode().getPasNode());
        addDependency(balayageNode.getFTPNode().getOffsetXNode());
        addDependency(balayageNode.getFTPNode().getLargeurNode());
        addDependency(balayageNode.getFTPNode().getFtpInfoNode());
        addDependency(balayageNode.getATFMNode().getZoneInspectionXOffsetNode());
        addDependency(balayageNode.getATFMNode().getZoneInspectionWidthNode());
        addDependency(balayageNode.getATFMNode().getZoneInspectionFtpInfoNode());
    }

    @Override
    protected IAxisPositionAccessor computePropertyValue() {

        final IAxisPositionAccessor result;
        final MotionTrajectory trajectory = this.trajectoryNode.getValue();
        final Rafale rafale = this.rafaleNode.getValue();
        final Transducer transducer = this.rafaleNode.getTransducerEmissionNode().getValue();
        // Only a missing trajectory gives a null accessor here. A missing Rafale still yields the
        // plain increment accessor, whereas IncrementAtfmProfilePositionAccessorNode returns null
        // when either is absent.
        if (trajectory == null) {
            result = null;
        } else if (rafale != null && ImpactTools.isCarto(transducer, trajectory, rafale) && codeurNode.getCodeurMecaNode().getBrasSinusNode().getValue() == null) {
            // Shots are multiplied by sequences to give the count passed on; for example, 64 shots
            // and 3 sequences give 192.
            int shotCount = ImpactTools.getShotCount(rafale) * ImpactTools.getSequenceCount(rafale);
            result = ImpactTools.buildCartoIncrementPositionAccessor(trajectory, this.skewNode.getValue(), rafale, shotCount);
        } else {
            // Used for non-carto data, when a BrasSinus value is set, or when the Rafale is null.
            result = ImpactTools.buildIncrementPositionAccessor(trajectory);
        }
        return result;
    }

}
