package fr.pelnenia.impact.access;

import fr.pelnenia.impact.access.raypath.IPositionExtractorProvider;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.position.extractor.FixedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * {@link IRONode} implementation computing a {@link IPositionExtractorProvider}.
 */
public class PositionExtractorProviderNode extends AComputeNode<IPositionExtractorProvider> {

    /** Node directly supplying the {@link Impact} object. */
    private final ImpactNode impactNode;

    /** Node collecting the scan offset. */
    private final IRONode<Double> scanOffsetNode;

    /** Node collecting the index offset. */
    private final IRONode<Double> indexOffsetNode;

    /** Node collecting the transducer positionning. */
    private final TransducerPositionningNode positionningNode;

    /** Flag indicating the presence of hardware axis inversion. */
    private final boolean hardwareAxisInversion;

    /**
     * Build a new node.
     * @param impactNode Node directly supplying the {@link Impact} object.
     * @param rafaleNode Node identifying the emitting transducer.
     * @param hardwareAxisInversion Flag indicating the presence of hardware axis inversion.
     */
    public PositionExtractorProviderNode(final ImpactNode impactNode, final RafaleNode rafaleNode,
            final boolean hardwareAxisInversion) {
        // The class token identifies the value type this compute node produces.
        super(IPositionExtractorProvider.class);
        this.impactNode = impactNode;
        this.hardwareAxisInversion = hardwareAxisInversion;
        scanOffsetNode = buildScanOffsetNode(impactNode, rafaleNode);
        indexOffsetNode = buildIndexOffsetNode(impactNode, rafaleNode);
        // Positionning is looked up by the emitting transducer of the rafale, so each rafale node
        // gets the positionning of its own transducer.
        positionningNode =
                impactNode.getCalibrationNode()
                        .getRafalesNode()
                        .getMapTransducerPositionningNode()
                        .getElementNode(rafaleNode.getTransducerEmissionNode());
        final AnalysisOffsetNode offsetNode =
                impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();
        final AnalysisTransducerReferenceNode transducerReferenceNode =
                offsetNode.getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());

        // Dependencies make this node recompute when any of these inputs change; the positionning
        // node and the impact node are not registered here.
        addDependency(scanOffsetNode);
        addDependency(indexOffsetNode);
        addDependency(transducerReferenceNode.getOrientationNode());
        // The start values of the encoded first and second axes and of the increment axis are
        // dependencies only; they are not read directly in computePropertyValue.
        addDependency(offsetNode.getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getStartNode());
        addDependency(offsetNode.getTrajectoryNode().getSecondAxisNode().getEncodedAxisNode().getStartNode());
        addDependency(offsetNode.getTrajectoryNode().getSecondAxisNode().getIncrementAxisNode().getStartNode());

    }

    @Override
    protected IPositionExtractorProvider computePropertyValue() {

        // The trajectory mode and the enabled flags are all read from this one Impact snapshot, so
        // the three extractors are built from consistent settings.
        final Impact impact = impactNode.getValue();

        final IPositionExtractor firstAxisPositionExtractor;
        final IPositionExtractor secondAxisPositionExtractor;
        final IPositionExtractor thirdAxisPositionExtractor;

        // Only Time and Scanning modes are handled; any other mode throws
        // UnsupportedOperationException at compute time rather than at construction.
        switch (GekkoPosUtil.getTrajectoryMode(impact)) {
            case Time: {
                firstAxisPositionExtractor = GekkoPosUtil.getTimePositionExtractor(impact);
                // In time mode only the first axis moves; the other two axes are pinned to
                // position 0.0.
                secondAxisPositionExtractor = new FixedPositionExtractor(0.0);
                thirdAxisPositionExtractor = new FixedPositionExtractor(0.0);
                break;
            }
            case Scanning: {
                // A disabled scan axis yields a constant 0.0 position and its offset node value is
                // not read.
                if (GekkoPosUtil.isScanningEnabled(impact)) {
                    firstAxisPositionExtractor =
                            GekkoPosUtil.getScanningPositionExtractor(impact, scanOffsetNode.getValue(),
                                    hardwareAxisInversion);
                } else {
                    firstAxisPositionExtractor = new FixedPositionExtractor(0.0);
                }
                if (GekkoPosUtil.isIncrementEnabled(impact)) {
                    secondAxisPositionExtractor =
                            GekkoPosUtil.getIncrementPositionExtractor(impact, indexOffsetNode.getValue(),
                                    hardwareAxisInversion);
                } else {
                    secondAxisPositionExtractor = new FixedPositionExtractor(0.0);
                }
                // The skew axis gets an offset of 0, unlike the scan and increment axes which use
                // the combined group and transducer offsets.
                thirdAxisPositionExtractor = GekkoPosUtil.getSkewPositionExtractor(impact, 0, hardwareAxisInversion);
                break;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }

        // The provider captures the extractors chosen above; a new provider is built on every
        // recompute.
        return new IPositionExtractorProvider() {

            @Override
            public IPositionExtractor getFirstAxisPositionExtractor() {
                return firstAxisPositionExtractor;
            }

            @Override
            public IPositionExtractor getSecondAxisPositionExtractor() {
                return secondAxisPositionExtractor;
            }

            @Override
            public IPositionExtractor getThirdAxisPositionExtractor() {
                return thirdAxisPositionExtractor;
            }
        };

    }

    /**
     * Build the node for the scan offset.
     * The result combines the "scan group" offset
     * and the "scan transducer" offset.
     * @param impactNode Node supplying the {@link Impact} object.
     * @param rafaleNode Node identifying the emitting transducer.
     * @return The expected node.
     */
    private static IRONode<Double> buildScanOffsetNode(final ImpactNode impactNode, final RafaleNode rafaleNode) {

        // Source nodes
        final AnalysisOffsetNode analysisOffsetNode =
                impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();
        // Group offset is shared by all transducers of the layout; the transducer offset below is
        // specific to the emitting transducer.
        final IRONode<Double> scanGroupOffsetNode = analysisOffsetNode.getGroupReferenceNode().getScanOffsetNode();
        final IRONode<Double> scanTransducerOffsetNode =
                analysisOffsetNode.getMapTransducerReferenceNode()
                        .getElementNode(rafaleNode.getTransducerEmissionNode())
                        .getScanOffsetNode();

        // Aggregated node
        return new OffsetNode(impactNode, scanGroupOffsetNode, scanTransducerOffsetNode);
    }

    /**
     * Build the node for the index offset.
     * The result combines the "index group" offset
     * and the "index transducer" offset.
     * @param impactNode Node supplying the {@link Impact} object.
     * @param rafaleNode Node identifying the emitting transducer.
     * @return The expected node.
     */
    private static IRONode<Double> buildIndexOffsetNode(final ImpactNode impactNode, final RafaleNode rafaleNode) {

        // Source nodes
        final AnalysisOffsetNode analysisOffsetNode =
                impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();
        final IRONode<Double> indexGroupOffsetNode = analysisOffsetNode.getGroupReferenceNode().getIndexOffsetNode();
        final IRONode<Double> indexTransducerOffsetNode =
                analysisOffsetNode.getMapTransducerReferenceNode()
                        .getElementNode(rafaleNode.getTransducerEmissionNode())
                        .getIndexOffsetNode();

        // Aggregated node
        return new OffsetNode(impactNode, indexGroupOffsetNode, indexTransducerOffsetNode);
    }

    /**
     * Internal class aggregating the values
     * of the group offset and transducer offset nodes.
     */
    private static class OffsetNode extends AComputeNode<Double> {

        // Source nodes
        private final ImpactNode impactNode;
        private final IRONode<Double> groupOffsetNode;
        private final IRONode<Double> transducerOffsetNode;

        /**
         * Build a new node.
         * @param impactNode Node directly supplying the {@link Impact} object.
         * @param groupOffsetNode Node collecting the group offset.
         * @param transducerOffsetNode Node collecting the transducer offset.
         */
        public OffsetNode(final ImpactNode impactNode, final IRONode<Double> groupOffsetNode,
                final IRONode<Double> transducerOffsetNode) {
            // OffsetNode recomputes whenever either source offset changes; the impact node is read
            // but not registered as a dependency.
            super(Double.class);
            this.impactNode = impactNode;
            this.groupOffsetNode = groupOffsetNode;
            this.transducerOffsetNode = transducerOffsetNode;
            addDependency(groupOffsetNode);
            addDependency(transducerOffsetNode);
        }

        @Override
        protected Double computePropertyValue() {
            // The final value is whatever ImpactTools.computeOffset derives from the impact and
            // both offsets.
            return ImpactTools.computeOffset(impactNode.getValue(), groupOffsetNode.getValue(),
                    transducerOffsetNode.getValue());
        }
    }
}
