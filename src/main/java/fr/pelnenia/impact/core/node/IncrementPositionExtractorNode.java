/*
 * Computes a position extractor for increment-based motion from the trajectory node, the
 * mechanical coder node and an optional reset position. The constructor registers as dependencies
 * the inputs the computation reads: the second trajectory axis with its encoded and increment
 * sub-nodes, and every coder axis with its input, start, resolution, inversion and unit nodes.
 * computePropertyValue turns the reset position into an offset and hands the trajectory value, the
 * coder value and that offset to ImpactTools.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.util.ImpactTools;

public class IncrementPositionExtractorNode extends AComputeNode<IPositionExtractor> {

	private final MotionTrajectoryNode trajectoryNode;
	private final CodeurMecaNode coderNode;
	private final IRONode<Double> resetPositionNode;

	public IncrementPositionExtractorNode(
			MotionTrajectoryNode trajectoryNode, 
			CodeurMecaNode coderNode, 
			IRONode<Double> resetPositionNode) {
		super(IPositionExtractor.class);
		this.trajectoryNode = trajectoryNode;
		this.coderNode = coderNode;
		this.resetPositionNode = resetPositionNode;
		
		// use only second axis
		addDependency(trajectoryNode.getSecondAxisNode());
		addDependency(trajectoryNode.getSecondAxisNode().getEncodedAxisNode().getInputNode());
		addDependency(trajectoryNode.getSecondAxisNode().getEncodedAxisNode().getUnitNode());
		addDependency(trajectoryNode.getSecondAxisNode().getEncodedAxisNode().getInvertedNode());
		addDependency(trajectoryNode.getSecondAxisNode().getIncrementAxisNode().getStepNode());
		addDependency(trajectoryNode.getSecondAxisNode().getIncrementAxisNode().getUnitNode());
		addDependency(trajectoryNode.getSecondAxisNode().getIncrementAxisNode().getInvertedNode());

		// Coder axes are registered by index up to the hardware scanner maximum, not by a count
		// read from coderNode.
		for (int coderAxisIndex : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
			addDependency(coderNode.getAxeNode(coderAxisIndex));
			addDependency(coderNode.getAxeNode(coderAxisIndex).getInputNode());
			addDependency(coderNode.getAxeNode(coderAxisIndex).getStartNode());
			addDependency(coderNode.getAxeNode(coderAxisIndex).getResolutionNode());
			addDependency(coderNode.getAxeNode(coderAxisIndex).getInvertedNode());
			addDependency(coderNode.getAxeNode(coderAxisIndex).getAxisTypeNode().getEnumUnitNode());
		}
		addDependency(resetPositionNode);
	}

	@Override
	protected IPositionExtractor computePropertyValue() {
		double offset;
		// A null reset position gives no offset; otherwise the offset is its negation, so a reset
		// at 12.5 yields an offset of -12.5.
		if(resetPositionNode.getValue() != null){
			offset = -resetPositionNode.getValue();
		}else{
			offset = 0;
		}
		return ImpactTools.buildIncrementPositionExtractor(this.trajectoryNode.getValue(), this.coderNode.getValue(), offset, true);
	}

}
