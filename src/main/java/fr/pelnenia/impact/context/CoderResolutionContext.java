/*
 * Calibration context for one coder axis. Resolution, the calibrated flag and the inverted flag
 * are edited on local clone nodes; entry or reset copies them from the AxeCodeurNode, and validate
 * writes them back. Input and displacement type are read straight from the axis, the coder type
 * comes from the enclosing CodeurNode, and distance lives only in this context.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.EnumDisplacement;

public class CoderResolutionContext implements ICoderCalibrationContext, IManageContext {

    private final AxeCodeurNode axeCodeurNode;

    private final INumberNode<Double> resolutionCloneNode;

    private final INode<Boolean> resolutionCalibratedCloneNode;

    private final INode<Boolean> invertedCloneNode;

    private final INumberNode<Double> distanceLocalNode;

    public CoderResolutionContext(AxeCodeurNode axeCodeurNode){
        this.axeCodeurNode=axeCodeurNode;
        // The clone starts at 0.0 but takes the default validator of the axis resolution node, so
        // edits are checked against the same rules as on the axis.
        this.resolutionCloneNode=NodeFactory.getInstance().createNumberNode(0.0,axeCodeurNode.getResolutionNode().getDefaultValidator());
        this.resolutionCalibratedCloneNode=NodeFactory.getInstance().createExternalNode(false);
        this.invertedCloneNode=NodeFactory.getInstance().createExternalNode(false);
        // Starts at 100.0; entry, reset and validate never copy it to or from the axis.
        distanceLocalNode=NodeFactory.getInstance().createNumberNode(100.0);
    }

    public IRONode<CodeurMecaNode.CoderMecaType> getCoderTypeNode(){
        // Walks up from the axis to its root CodeurNode to reach the mechanical coder type, so the
        // axis must sit under a CodeurNode.
        return RootNodeUtilities.getRootNode(axeCodeurNode, CodeurNode.class).getCodeurMecaNode().getTypeNode();
    }

    @Override
    public INumberNode<Double> getResolutionNode() {
        return resolutionCloneNode;
    }

    @Override
    public INode<Boolean> getResolutionCalibratedNode() {
        return resolutionCalibratedCloneNode;
    }

    @Override
    public INode<Boolean> getInvertedNode() {
        return invertedCloneNode;
    }

    @Override
    public IRONode<Integer> getInputNode() {
        return axeCodeurNode.getInputNode();
    }

    @Override
    public IRONode<EnumDisplacement> getDisplacementTypeNode() {
        return axeCodeurNode.getAxisTypeNode().getEnumDisplacementNode();
    }

	@Override
	public INumberNode<Double> getDistanceNode() {
		return distanceLocalNode;
	}

    @Override
    public void entry() {
        getResolutionNode().setValue( axeCodeurNode.getResolutionNode().getValue());
        getResolutionCalibratedNode().setValue( axeCodeurNode.getResolutionCalibratedNode().getValue());
        getInvertedNode().setValue( axeCodeurNode.getInvertedNode().getValue());
    }

    @Override
    public void undo() {}
    
    public void reset() {
        // Same copy as entry, exposed so callers can drop edits in the clones without going
        // through the context lifecycle.
        getResolutionNode().setValue( axeCodeurNode.getResolutionNode().getValue());
        getResolutionCalibratedNode().setValue( axeCodeurNode.getResolutionCalibratedNode().getValue());
        getInvertedNode().setValue( axeCodeurNode.getInvertedNode().getValue());
    }

    @Override
    public void validate() {
        // Writes the resolution, then the calibrated flag, then the inverted flag back to the axis
        // nodes, committing the calibration.
        axeCodeurNode.getResolutionNode().setValue(getResolutionNode().getValue());
        axeCodeurNode.getResolutionCalibratedNode().setValue( getResolutionCalibratedNode().getValue());
        axeCodeurNode.getInvertedNode().setValue( getInvertedNode().getValue());
    }


    @Override
    public boolean isModified() {
        return  axeCodeurNode.getResolutionNode().getValue()!=getResolutionNode().getValue()||
                axeCodeurNode.getResolutionCalibratedNode().getValue()!=getResolutionCalibratedNode().getValue()||
                axeCodeurNode.getInvertedNode().getValue()!=getInvertedNode().getValue();
    }

}
