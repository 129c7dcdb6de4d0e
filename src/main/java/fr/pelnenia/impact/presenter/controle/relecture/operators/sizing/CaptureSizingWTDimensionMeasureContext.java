/*
 * Wraps the WT dimension measure in a lazy node and ties that node to the indication status node
 * and a force-compute node. The constructor registers the algorithm factory's buildNewAlgo as the
 * node's producer, getMeasureLazyNode exposes that node, and release takes back the force-compute
 * dependency.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;

public class CaptureSizingWTDimensionMeasureContext implements ICaptureSizingWTDimensionMeasureContext {
   public CaptureSizingWTDimensionMeasureContext(ICaptureAlgoFactory<ICaptureSizingWTDimensionMeasure> algoFactory, INode<NodeStatus> statusNode, IRONode<Boolean> forceComputeNode) {
      this.forceComputeNode = forceComputeNode;

      // The node builds the algorithm through buildNewAlgo; this constructor never builds it. The
      // force-compute node is its single listed dependency.
      nodeAsynch = NodeFactory.getInstance().createLazyNode(
              ICaptureSizingWTDimensionMeasure.class,
              algoFactory::buildNewAlgo,
              statusNode,
              new IRONode[]{forceComputeNode});
   }

   @Override
   public ILazyNode<ICaptureSizingWTDimensionMeasure> getMeasureLazyNode()   {
      return nodeAsynch;
   }
   private final ILazyNode<ICaptureSizingWTDimensionMeasure> nodeAsynch;
   /**
    * Kept only so release can remove the same dependency that was given to the lazy node.
    */
   private final IRONode<Boolean> forceComputeNode;
   @Override
   public void release() {
      // Only the force-compute node is named here; the status node passed at construction is not
      // part of this call.
      nodeAsynch.removeDependencies(forceComputeNode);
   }
}
