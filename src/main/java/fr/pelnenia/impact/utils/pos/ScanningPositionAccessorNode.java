/*
 * Computes the accessor for positions along a trajectory's scanning axis. It builds a time-based
 * accessor when ImpactTools reports time scanning and the general scanning accessor otherwise.
 * Only the trajectory node is stored; the first axis's time duration and step, and its encoded
 * start, end and step nodes, are registered as dependencies.
 */
package fr.pelnenia.impact.utils.pos;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Node to retrieve scanning axis position accessor.
 * */
public class ScanningPositionAccessorNode extends AComputeNode<IAxisPositionAccessor> {

    private final IRONode<MotionTrajectory> trajectoryNode;

    /**
     * Convenience form that pulls the five parameter nodes from the trajectory's first axis, using
     * both its time and encoded sub-axes.
     */
    public ScanningPositionAccessorNode(final MotionTrajectoryNode trajectoryNode) {
        this(trajectoryNode,
             trajectoryNode.getFirstAxisNode().getTimeAxisNode().getDurationNode(),
             trajectoryNode.getFirstAxisNode().getTimeAxisNode().getStepNode(),
             trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getStartNode(),
             trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getEndNode(),
             trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getStepNode());
    }

    /**
     * The five parameter nodes are registered but not kept; computation reads only the trajectory.
     */
    public ScanningPositionAccessorNode(final IRONode<MotionTrajectory> trajectoryNode,
                                        final IRONode<Double> timeDurationNode,
                                        final IRONode<Double> timeStepNode,
                                        final IRONode<Double> encodedStartNode,
                                        final IRONode<Double> encodedEndNode,
                                        final IRONode<Double> encodedStepNode) {
        super(IAxisPositionAccessor.class);
        this.trajectoryNode = trajectoryNode;
        addDependency(timeDurationNode);
        addDependency(timeStepNode);
        addDependency(encodedStartNode);
        addDependency(encodedEndNode);
        addDependency(encodedStepNode);
    }

    @Override
    protected IAxisPositionAccessor computePropertyValue() {

        final IAxisPositionAccessor result;
        final MotionTrajectory trajectory = this.trajectoryNode.getValue();
        // Without a trajectory nothing is built and the value is null. Otherwise isTimeScanning
        // decides which of the two ImpactTools builders runs.
        if (trajectory == null) {
            result = null;
        } else if (ImpactTools.isTimeScanning(trajectory)) {
            result = ImpactTools.buildTimePositionAccessor(trajectory);
        } else {
            result = ImpactTools.buildScanningPositionAccessor(trajectory);
        }
        return result;
    }

}
