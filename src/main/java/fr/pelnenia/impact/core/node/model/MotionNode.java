/*
 * Step node for a Motion object, built on EtapeNode. It exposes the motion's references and
 * trajectory as typed child nodes and its timeDelay values as a list of Double nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionReferences;
import fr.pelnenia.impact.uimodel.MotionTrajectory;

public class MotionNode extends EtapeNode<Motion> {

    public MotionNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Motion> cl) {
        super(parentNode, keyProperty, cl);
    }

    public MotionReferencesNode getReferencesNode() {
        // The cast relies on the "references" child being built as a MotionReferencesNode.
        return (MotionReferencesNode) getChildNode("references", MotionReferences.class);
    }

    public MotionTrajectoryNode getTrajectoryNode() {
        return (MotionTrajectoryNode) getChildNode("trajectory", MotionTrajectory.class);
    }
    
    public ListPropertyNode<Double> getTimeDelayListNode() {
        return getChildListNode("timeDelay", Double.class);
    }
}
