/*
 * Builds the position extractor used during scanning from the motion trajectory, the mechanical
 * coder and a reset position. The constructor registers dependencies on the encoded input, unit
 * and inversion of the first trajectory axis. It also registers the input, start, resolution,
 * inversion and unit nodes of every coder axis up to the hardware's maximum scanner count, so a
 * change to any of them rebuilds the extractor.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.util.ImpactTools;

public class ScanningPositionExtractorNode extends AComputeNode<IPositionExtractor> {

    private final MotionTrajectoryNode trajectoryNode;
    private final CodeurMecaNode coderNode;
    private final IRONode<Double> resetPositionNode;
    
    public ScanningPositionExtractorNode(MotionTrajectoryNode trajectoryNode,
            CodeurMecaNode coderNode, IRONode<Double> resetPositionNode) {
        super(IPositionExtractor.class);
        this.trajectoryNode = trajectoryNode;
        this.coderNode = coderNode;
        this.resetPositionNode = resetPositionNode;
        
        addDependency(trajectoryNode.getFirstAxisNode());
        addDependency(trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getInputNode());
        addDependency(trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getUnitNode());
        addDependency(trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getInvertedNode());
        
        
        // The loop covers the maximum number of coder axes the hardware allows, so a change on any
        // of those axes triggers a rebuild.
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
         // The reset position is negated into an offset: a reset at 12.5 gives an offset of -12.5,
         // and no reset gives 0.
         if (resetPositionNode.getValue() != null) {
              offset = -resetPositionNode.getValue();
          } else {
              offset = 0.;
          }
        return ImpactTools.buildScanningPositionExtractor(trajectoryNode.getValue(), coderNode.getValue(), offset, true);
    }

}
