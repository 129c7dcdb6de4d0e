/*
 * Picks the transducer offset that matches the orientation of a trajectory axis: the scan offset
 * for an axis oriented ALONG, the index offset for one oriented ACROSS. It depends on the
 * orientation and on both offsets, so it recomputes when any of them changes.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.uimodel.EnumOrientation;

/**
 * Node that handle the value of reference to transducer
 */
public class ScanningTransducerOffsetNode extends AComputeNode<Double> {

    private final TrajectoryAxisNode axisNode;
    private final ATransducerReferenceNode referenceNode;
    
    public ScanningTransducerOffsetNode(TrajectoryAxisNode axisNode, ATransducerReferenceNode referenceNode) {
        super(Double.class);
        
        this.axisNode = axisNode;
        this.referenceNode = referenceNode;
        
        addDependency(axisNode.getOrientationNode());
        addDependency(referenceNode.getScanOffsetNode());
        addDependency(referenceNode.getIndexOffsetNode());
    }
    
    @Override
    protected Double computePropertyValue() {
        // Any other orientation throws UnsupportedOperationException, and a null orientation makes
        // the switch throw NullPointerException.
        switch(axisNode.getOrientationNode().getValue()) {
        case ALONG:
            return referenceNode.getScanOffsetNode().getValue();
        case ACROSS:
            return referenceNode.getIndexOffsetNode().getValue();
        default:
            throw new UnsupportedOperationException();
        }
    }

}
