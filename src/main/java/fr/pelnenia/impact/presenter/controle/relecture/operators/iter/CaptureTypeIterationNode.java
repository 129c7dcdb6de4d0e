/*
 * Compute node that picks between peak and signal iteration from a force flag, the source and a
 * time interval. The choice is remade whenever one of these three input nodes changes.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;

public class CaptureTypeIterationNode extends AComputeNode<CaptureTypeIteration> {

  final IRONode<ICaptureInterval> intervalTimeNode;
  final IRONode<IIBSTSrc> srcNode;
  final IRONode<Boolean> forceTypeIterationDataNode;

  public CaptureTypeIterationNode(IRONode<ICaptureInterval> intervalTimeNode, IRONode<IIBSTSrc> srcNode,
      IRONode<Boolean> forceTypeIterationDataNode) {
    super(CaptureTypeIteration.class, intervalTimeNode, srcNode, forceTypeIterationDataNode);
    this.srcNode = srcNode;
    this.intervalTimeNode = intervalTimeNode;
    this.forceTypeIterationDataNode = forceTypeIterationDataNode;
  }

  @Override
  protected CaptureTypeIteration computePropertyValue() {
    // When the flag is set, PEAK is returned before the source or interval is read.
    if (forceTypeIterationDataNode.getValue()) {
      return CaptureTypeIteration.PEAK;
    }
    final IIBSTSrc src = srcNode.getValue();
    final ICaptureInterval interval = intervalTimeNode.getValue();
    if (!src.hasSignals()) {
      return CaptureTypeIteration.PEAK;
    }
    // SIGNAL is chosen when the interval cuts into the source time range at either end. For
    // example, with a source spanning 0 to 100 and an interval of 10 to 100, the minimum check
    // selects SIGNAL. An interruption falls through to PEAK.
    try {
      if (interval.getMin() > src.getTpsMin()) {
        return CaptureTypeIteration.SIGNAL;
      }
      if (interval.getMax() < src.getTpsMax()) {
        return CaptureTypeIteration.SIGNAL;
      }
    } catch (InterruptedException e) {
    }
    return CaptureTypeIteration.PEAK;
  }

}
